/*
 * Outcomes that the app's background tasks return to their result handlers.
 */
package com.lorririo.warvideostation;

public enum TaskResult
{
  SUCCESS,  FAILED,  EXCEPTION,  ISRUNNING;
}
