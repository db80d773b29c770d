package com.lorririo.data;

/**
 * The video a program entry refers to.
 */
public class VideoRef {
}
