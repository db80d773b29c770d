package com.lorririo.data;

/**
 * The author of a program entry.
 */
public class CommentUser {
}
