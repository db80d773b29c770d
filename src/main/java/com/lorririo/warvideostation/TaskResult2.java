package com.lorririo.warvideostation;

/**
 * Outcome of LoginTask. checkLogin produces only SUCCESS and FAILED.
 */
enum TaskResult2 {
	SUCCESS, FAILED, EXCEPTION;
}
