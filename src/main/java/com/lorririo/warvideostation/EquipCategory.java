/*
 * A serializable holder for one build, made entirely of public strings.
 */
package com.lorririo.warvideostation;

import java.io.Serializable;

/**
 * One equipment build of a hero, as ActivityHeroEquip.parseEquips reads it: each field is a key
 * of the build's JSON object. itemIds holds three groups of three item ids, "aaa,bbb,ccc|..."
 * (start items, items, tenet items).
 */
public class EquipCategory implements Serializable {
    /**
     * parseEquips fills every public field of this class by name, so adding a public field makes
     * any stored build that lacks that key fail to parse.
     */
    public String startValue;
    public String startDetail;
    public String bootValue;
    public String bootDetail;
    public String tenetName;
    public String tenetValue;
    public String tenetDetail;
    public String campName;
    public String campValue;
    public String campDetail;
    public String itemIds;
    public String mainTitle;
    public String mainValue;
    public String mainTips;
    public String coreValue;
    public String coreDetail;
    public String lateValue;
    public String lateDetail;
}
