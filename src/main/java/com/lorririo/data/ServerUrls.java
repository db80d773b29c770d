/*
 * Pulls eight URL lists out of one text blob in which each list is a marker such as WarBaseUrl:{
 * followed by comma-separated values and closed by ,null}. The constructor cuts the text at each
 * marker it finds and hands that tail to parseSection, which fills the matching list. Each list
 * exists even when its marker is absent or the input is empty, and each getter returns the live
 * internal list.
 */
package com.lorririo.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServerUrls {

	private List<String> lscsSpeakerUrls;
	private List<String> lscsYoukuUrls;
	private List<String> stormSpeakerUrls;
	private List<String> stormYoukuUrls;
	private List<String> sc2SpeakerUrls;
	private List<String> sc2YoukuUrls;
	private List<String> warBaseUrls;
	private List<String> stormBaseUrls;
	
	public ServerUrls(String data) {
		this.lscsSpeakerUrls = new ArrayList<String>();
		this.lscsYoukuUrls = new ArrayList<String>();
		this.stormSpeakerUrls = new ArrayList<String>();
		this.stormYoukuUrls = new ArrayList<String>();
		this.sc2SpeakerUrls = new ArrayList<String>();
		this.sc2YoukuUrls = new ArrayList<String>();
		this.warBaseUrls = new ArrayList<String>();
		this.stormBaseUrls = new ArrayList<String>();
		
		if (data == null || data.length() == 0) {
			return;
		}
		
		// Only the first occurrence of each marker is read; each marker is checked on its own, so
		// their order in the text does not matter.
		if (data.contains("lscs_speaker:{")) {
			String section = data.substring(data.indexOf("lscs_speaker:{"));
			parseSection(this.lscsSpeakerUrls, section, "lscs_speaker:{", ",null}");
		}

		if (data.contains("lscs_youku:{")) {
			String section = data.substring(data.indexOf("lscs_youku:{"));
			parseSection(this.lscsYoukuUrls, section, "lscs_youku:{", ",null}");		
		}

		if (data.contains("storm_speaker:{")) {
			String section = data.substring(data.indexOf("storm_speaker:{"));
			parseSection(this.stormSpeakerUrls, section, "storm_speaker:{", ",null}");
		}

		if (data.contains("storm_youku:{")) {
			String section = data.substring(data.indexOf("storm_youku:{"));
			parseSection(this.stormYoukuUrls, section, "storm_youku:{", ",null}");
		}

		if (data.contains("sc2_speaker:{")) {
			String section = data.substring(data.indexOf("sc2_speaker:{"));
			parseSection(this.sc2SpeakerUrls, section, "sc2_speaker:{", ",null}");
		}

		if (data.contains("sc2_youku:{")) {
			String section = data.substring(data.indexOf("sc2_youku:{"));
			parseSection(this.sc2YoukuUrls, section, "sc2_youku:{", ",null}");
		}
		
		if (data.contains("WarBaseUrl:{")) {
			String section = data.substring(data.indexOf("WarBaseUrl:{"));
			parseSection(this.warBaseUrls, section, "WarBaseUrl:{", ",null}");
		}
		
		if (data.contains("StormBaseUrl:{")) {
			String section = data.substring(data.indexOf("StormBaseUrl:{"));
			parseSection(this.stormBaseUrls, section, "StormBaseUrl:{", ",null}");
		}
		
	}

	/**
	 * Takes the text between start and the first end after it and splits it on commas. Because the
	 * caller cuts the text at the marker, indexStart is 0. For WarBaseUrl:{a,b,null} the value is
	 * "a,b", giving "a" and "b", and the closing null is dropped with the end marker. An empty
	 * section, {,null}, adds one empty string. If no end marker follows, indexEnd is -1 and
	 * substring throws.
	 */
	private void parseSection(List<String> list, String data, String start, String end) {
		if (data == null || data.length() == 0) {
			return;
		}
		
		int indexStart = data.indexOf(start);
		int indexEnd = data.indexOf(end);
		String value = data.substring(indexStart + start.length(), indexEnd);
		String[] values = value.split(",");
		list.addAll(Arrays.asList(values));
	}

	public List<String> getLscsSpeakerUrls() {
		return this.lscsSpeakerUrls;
	}

	public List<String> getLscsYoukuUrls() {
		return this.lscsYoukuUrls;
	}

	public List<String> getStormSpeakerUrls() {
		return this.stormSpeakerUrls;
	}

	public List<String> getStormYoukuUrls() {
		return this.stormYoukuUrls;
	}
	
	public List<String> getSc2SpeakerUrls() {
		return this.sc2SpeakerUrls;
	}
	
	public List<String> getSc2YoukuUrls() {
		return this.sc2YoukuUrls;
	}
	
	public List<String> getWarBaseUrls() {
		return this.warBaseUrls;
	}
	
	public List<String> getStormBaseUrls() {
		return this.stormBaseUrls;
	}
	
}
