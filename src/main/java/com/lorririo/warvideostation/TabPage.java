/*
 * Tab identifiers passed to HomeTabFragment's onTabLoaded and onTabFailed.
 */
package com.lorririo.warvideostation;

enum TabPage
{
	PageGamer, PageMatch, PageZhibo, PageOther
}
