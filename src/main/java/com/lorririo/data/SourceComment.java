package com.lorririo.data;

/**
 * The comment a program entry answers.
 */
public class SourceComment {
}
