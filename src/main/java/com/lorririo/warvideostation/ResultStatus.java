/*
 * Four outcome values a task result can take, including ISRUNNING.
 */
package com.lorririo.warvideostation;

public enum ResultStatus {
	SUCCESS, FAILED, EXCEPTION, ISRUNNING
}
