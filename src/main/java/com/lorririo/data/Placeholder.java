/*
 * Empty class with no fields or methods.
 */
package com.lorririo.data;

public class Placeholder {
}
