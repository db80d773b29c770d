package com.lorririo.danmaku;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

/**
 * 弹幕控制
 * Keeps the danmaku of each id (video id, or id_quality_index per episode) in the "danmaku"
 * preferences and draws those of the current id on the view: each one crosses the view from
 * right to left in the 5 s that follow its time, in step with the video time the player hands
 * over on start, resume and pause.
 */
public class DanmakuController {

    private static final long CROSS_MILLIS = 5000;
    private static final int ROWS = 8;

    private final DanmakuSurfaceView view;
    private final SharedPreferences store;
    private final Handler handler = new Handler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String id;
    private final List<Long> times = new ArrayList<Long>();
    private final List<String> texts = new ArrayList<String>();
    // danmaku time at startedAt; startedAt is 0 while paused
    private long baseTime;
    private long startedAt;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            view.invalidate();
            if (startedAt != 0) {
                handler.postDelayed(this, 40);
            }
        }
    };

    public DanmakuController(DanmakuSurfaceView view) {
        this.view = view;
        store = view.getContext().getSharedPreferences("danmaku", Context.MODE_PRIVATE);
        paint.setColor(Color.WHITE);
        paint.setTextSize(18 * view.getResources().getDisplayMetrics().scaledDensity);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        view.setBackground(new Layer());
    }

    /** The current danmaku time in ms. */
    long getTime() {
        return startedAt == 0 ? baseTime : baseTime + SystemClock.uptimeMillis() - startedAt;
    }

    private void load(String id) {
        if (id == null || id.equals(this.id)) {
            return;
        }
        this.id = id;
        times.clear();
        texts.clear();
        try {
            JSONArray list = new JSONArray(store.getString(id, "[]"));
            for (int i = 0; i < list.length(); i++) {
                times.add(list.getJSONObject(i).getLong("time"));
                texts.add(list.getJSONObject(i).getString("text"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void start(String id, long ms) {
        load(id);
        baseTime = ms;
        startedAt = SystemClock.uptimeMillis();
        view.setVisibility(View.VISIBLE);
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    public void resume(String id, long ms) {
        start(id, ms);
    }

    public void pause() {
        baseTime = getTime();
        startedAt = 0;
        handler.removeCallbacks(frame);
        view.invalidate();
    }

    /** Pauses and takes the danmaku off the screen; the next start loads its id again. */
    public void stop() {
        pause();
        clear();
    }

    public void clear() {
        id = null;
        times.clear();
        texts.clear();
        view.invalidate();
    }

    public void update(boolean enabled, String id, long ms, boolean playing) {
        if (!enabled) {
            pause();
            view.setVisibility(View.GONE);
        } else if (playing) {
            start(id, ms);
        } else {
            load(id);
            baseTime = ms;
            view.setVisibility(View.VISIBLE);
            view.invalidate();
        }
    }

    /** Keeps the text under the id at the time and shows it when that id is on screen. */
    public void add(String id, String text, long ms) {
        try {
            JSONArray list = new JSONArray(store.getString(id, "[]"));
            list.put(new JSONObject().put("time", ms).put("text", text));
            store.edit().putString(id, list.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (id.equals(this.id)) {
            times.add(ms);
            texts.add(text);
            view.invalidate();
        }
    }

    public void release() {
        pause();
        view.setBackground(null);
    }

    private class Layer extends Drawable {

        @Override
        public void draw(Canvas canvas) {
            long now = getTime();
            int width = getBounds().width();
            float line = paint.getFontSpacing();
            for (int i = 0; i < times.size(); i++) {
                long age = now - times.get(i);
                if (age >= 0 && age < CROSS_MILLIS) {
                    String text = texts.get(i);
                    float x = width - age * (width + paint.measureText(text)) / CROSS_MILLIS;
                    canvas.drawText(text, x, line * (i % ROWS + 1), paint);
                }
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
