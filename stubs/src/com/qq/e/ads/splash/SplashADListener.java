// Stand-in for the Tencent GDT ads SDK's splash listener (com.qq.e.ads.splash.SplashADListener).
package com.qq.e.ads.splash;

public interface SplashADListener
{
    void onADPresent();

    void onADDismissed();

    void onNoAD(int errorCode);
}
