// Stand-in for the Baidu ads SDK's splash listener (com.baidu.mobads.SplashAdListener).
package com.baidu.mobads;

public interface SplashAdListener
{
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
