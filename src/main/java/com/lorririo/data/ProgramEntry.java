/*
 * Plain holder of three strings and three nested objects, filled through setters; getters are
 * offered for title, subtitle, info and detail.
 */
package com.lorririo.data;

public class ProgramEntry {
    /**
     * Every field stays null until its setter is called, because no constructor or getter supplies
     * a default.
     */
    private String title;  
    	private String subtitle; 	
    	private String author;
    private VideoRef info;      
    	private CommentUser detail;	
    	private SourceComment extra;
    
	public String getTitle() {
		return title;
	}
	
	public void setExtra(SourceComment extra) {
		this.extra = extra;
	}
	
	public void setDetail(CommentUser detail) {
		this.detail = detail;
	}
	
    public void setInfo(VideoRef info) {
		this.info = info;
	}
    
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public VideoRef getInfo() {
		return info;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}
	
	public CommentUser getDetail() {
		return detail;
	}
}
