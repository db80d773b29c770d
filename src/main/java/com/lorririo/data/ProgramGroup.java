/*
 * Holds a list of ProgramEntry objects together with total, count, name and start values, each set
 * through its own setter.
 */
package com.lorririo.data;

import java.util.ArrayList;
import java.util.List;

public class ProgramGroup {
	private int total;
	private List<ProgramEntry> items;
	private int count;
	private String name;
	private int start;
	
	/**
	 * Creates an empty ArrayList on the first call when none is set, so it never returns null and
	 * callers can add to the returned list directly.
	 */
	public List<ProgramEntry> getItems() {
		if(items == null){
			items = new ArrayList<ProgramEntry>();
		}
		return items;
	}

	public void setStart(int start) {
		this.start = start;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
}
