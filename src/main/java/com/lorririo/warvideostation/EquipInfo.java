/*
 * Plain holder that pairs a name with a url through public mutable fields.
 */
package com.lorririo.warvideostation;

public class EquipInfo {
    public String name;
    public String url;
}
