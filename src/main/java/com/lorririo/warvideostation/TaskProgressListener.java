/*
 * Callback interface reporting integer progress values and a separate finish event.
 */
package com.lorririo.warvideostation;

public interface TaskProgressListener {
    public void onProgress(int progress);

    public void onFinish();
}
