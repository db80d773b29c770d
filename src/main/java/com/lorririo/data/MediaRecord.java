package com.lorririo.data;

import java.io.Serializable;

/**
 * Serializable record of six public text fields. Any field may be null.
 */
public class MediaRecord implements Serializable {

    public String id;
    public String title;
    public String category;
    public String url;
    public String description;

    public String coverUrl;
}
