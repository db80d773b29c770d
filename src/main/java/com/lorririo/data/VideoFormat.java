/*
 * Stream formats; JsonParser.parseStreams maps each one to the lowercase JSON key it reads.
 */
package com.lorririo.data;

public enum VideoFormat {

	FLV,
	MP4,
	HD2;

}
