/*
 * The three outcomes of a login attempt, in declaration order.
 */
package com.lorririo.warvideostation;

/**
 * Outcome of LoginTask. checkLogin produces only SUCCESS and FAILED.
 */
enum LoginResult {
	SUCCESS, FAILED, EXCEPTION;
}
