/*
 * Plain holder of six public string fields, with no behavior.
 */
package com.lorririo.warvideostation;

public class HeroData {
    public String name;
    public String description;
    public String image;
    public String url;
    public String title;
    public String tags;
}
