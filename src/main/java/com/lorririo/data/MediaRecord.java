package com.lorririo.data;

import java.io.Serializable;

/**
 * Serializable record with the same fields as MediaInfo2. Any field may be null.
 */
public class MediaRecord implements Serializable {

    public String id;
    public String title;
    public String category;
    public String url;
    public String description;

    public String coverUrl;
}
