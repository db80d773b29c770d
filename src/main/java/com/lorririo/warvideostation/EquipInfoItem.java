/*
 * Plain data for one equipment row: its texts, the hero name and the fragment that built it.
 */
package com.lorririo.warvideostation;

public class EquipInfoItem {
    public String title;
    public String value;
    public String subtitle;
    public String detail;
    public String hero;
    final HeroEquipFragment owner;

    public EquipInfoItem(HeroEquipFragment context) {
        owner = context;
    }
}
