package com.lorririo.common;

/**
 * Marker for classes whose members are called from JavaScript and must keep their names.
 */
public interface KeepUtil {
}
