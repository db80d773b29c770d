/*
 * Splash screen shown before ActivityMain: it picks one of three bundled images, then requests a
 * splash ad from one of two ad SDKs. A 1800 ms timeoutTask is queued first; an ad that presents
 * cancels it and schedules dismissTask after the configured splash time, and a dismissed ad posts
 * dismissTask at once. goMainIfReady and onResume share adShown and resumed, so a first call made
 * while paused is deferred until onResume.
 */
package com.lorririo.warvideostation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.lorririo.application.App;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.util.Random;

public class ActivitySplash extends Activity implements SplashAdListener, SplashADListener
{
    /**
     * Set by the first goMainIfReady call made while paused; onResume then calls goMainIfReady
     * again.
     */
    private boolean adShown = false;
    private boolean resumed = false;
    boolean finished = false;

    private Handler splashHandler;
    private Runnable timeoutTask = new SplashDelayRunnable(this);
    private Runnable dismissTask = new SplashFallbackRunnable(this);

    private ImageView adImage;

    private void loadSplashAd()
    {
        // Main-looper handler, so the runnables run on the UI thread; it exists only after
        // loadSplashAd, which is why the callbacks test it for null.
        splashHandler = new Handler(Looper.getMainLooper());
        splashHandler.postDelayed(timeoutTask, 1800L);

        RelativeLayout splashAdContainer = (RelativeLayout)findViewById(R.id.splash_ad);
        // r is 0 to 99, so getSplashTag acts as a percentage: with a tag of 30, values 0 to 29
        // create SplashAd and the other 70 create SplashAD; a tag of 0 or less always picks
        // SplashAD.
        int r = new Random(System.currentTimeMillis()).nextInt(100);

        // the configured ratio picks between the two ad networks
        if (r < App.getSettings().getSplashTag())
        {
            new SplashAd(this, splashAdContainer, this, "", true, SplashAd.SplashType.REAL_TIME);
        }
        else
        {
            new SplashAD(this, splashAdContainer, "YOUR_TENCENT_APP_ID", "YOUR_TENCENT_SPLASH_POS_ID", this);
        }
    }

    private void showRandomImage()
    {
        adImage = (ImageView)findViewById(R.id.ad_image);
        // r is 0 to 29, giving each of the three images ten values and an equal chance.
        int r = (int)(Math.random() * 30);
        if (r < 10)
        {
            adImage.setImageResource(R.drawable.default_image_1);
        }
        else if (r < 20)
        {
            adImage.setImageResource(R.drawable.default_image_2);
        }
        else
        {
            adImage.setImageResource(R.drawable.default_image_3);
        }
    }

    /**
     * With neither resumed nor adShown set it only records adShown; the next call, or onResume,
     * then starts ActivityMain and finishes this screen.
     */
    final void goMainIfReady()
    {
        if (resumed || adShown)
        {
            startActivity(new Intent(this, ActivityMain.class));
            finish();
        }
        else
        {
            adShown = true;
        }
    }

    /**
     * SplashADListener callback, the counterpart of onAdDismissed; cancelling timeoutTask leaves
     * dismissTask as the only queued step.
     */
    @Override
    public void onADDismissed()
    {
        if (splashHandler != null && !finished)
        {
            splashHandler.removeCallbacks(timeoutTask);
            splashHandler.post(dismissTask);
        }
    }

    @Override
    public void onADPresent()
    {
        if (splashHandler != null)
        {
            splashHandler.removeCallbacks(timeoutTask);
            splashHandler.postDelayed(dismissTask, App.getSettings().getSplashTime());
        }

        // Hides the random default image once an ad is on screen.
        if (adImage != null)
            adImage.setVisibility(View.GONE);
    }

    @Override
    public void onAdClick()
    {

    }

    @Override
    public void onAdDismissed()
    {
        if (splashHandler != null && !finished)
        {
            splashHandler.removeCallbacks(timeoutTask);
            splashHandler.post(dismissTask);
        }
    }

    @Override
    public void onAdFailed(String msg)
    {

    }

    @Override
    public void onAdPresent()
    {
        if (splashHandler != null && !finished)
        {
            splashHandler.removeCallbacks(timeoutTask);
            splashHandler.postDelayed(dismissTask, App.getSettings().getSplashTime());
        }

        if (adImage != null)
            adImage.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.splash);
        showRandomImage();
        loadSplashAd();
    }

    @Override
    public void onNoAD(int errorCode)
    {

    }

    @Override
    public void onPause()
    {
        super.onPause();
        JPushInterface.onPause(this);
        resumed = false;
    }

    /**
     * resumed is set before the adShown check so the deferred goMainIfReady call goes through; the
     * JPushInterface hooks pair with onPause.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        JPushInterface.onResume(this);
        resumed = true;
        if (adShown)
            goMainIfReady();
    }

}
