package com.lorririo.warvideostation;

class AboutItem{
	String title;
	String url;
	final ActivityAbout owner;
	
	public AboutItem(ActivityAbout owner, String title, String url){
		this.owner = owner;
		this.title = title;
		this.url = url;
	}
}
