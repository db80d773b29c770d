/*
 * Mutable holder for a build's summary strings and hero name. Only owner is fixed at construction;
 * every other field stays null until set.
 */
package com.lorririo.warvideostation;

/**
 * Display data for the summary of one equipment build; owner is the fragment that built it.
 */
public class MainEquipInfo {
    public String title;
    public String value;
    public String tips;
    public String coreValue;
    public String coreDetail;
    public String lateValue;
    public String lateDetail;
    public String hero;
    final HeroEquipFragment owner;

    public MainEquipInfo(HeroEquipFragment context) {
        owner = context;
    }
}
