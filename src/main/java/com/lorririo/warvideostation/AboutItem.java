/*
 * Holds a title and package name together with the ActivityAbout instance that created the entry.
 */
package com.lorririo.warvideostation;

class AboutItem{
	String title;
	String packageName;
	final ActivityAbout owner;
	
	public AboutItem(ActivityAbout owner, String title, String packageName){
		this.owner = owner;
		this.title = title;
		this.packageName = packageName;
	}
}
