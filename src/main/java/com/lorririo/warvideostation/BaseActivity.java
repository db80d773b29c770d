/*
 * Base screen that subclasses extend. onCreate inflates a shared template, puts the subclass
 * layout into it, then looks up the header, footer, toolbar and ad views. All of those buttons are
 * wired to one shared click listener. The subclass picks its layout through setLayoutResId before
 * onCreate runs. onResume and onPause keep a resumed flag and forward the lifecycle to both
 * analytics services. Subclasses also get helpers for the soft keyboard, event logging, a banner
 * ad and cancelling the running background task.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririo.ads.AdServices;
import com.lorririo.common.CommonUtils;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 基础页面
 */
@SuppressLint("InflateParams")
public class BaseActivity extends FragmentActivity {

    /**
     * Static, so one listener is shared by every instance and outlives any single screen; it is
     * set through setHost.
     */
    protected static CompletionListener host;

    protected TextView titleText;

    protected LinearLayout contentLayout;

    protected LinearLayout toolbar;

    protected RelativeLayout headerLayout;

    protected RelativeLayout footerLayout;

    protected RelativeLayout emptyLayout;

    protected TextView subtitleText;

    protected FrameLayout adContainer;

    protected Button headerBackButton;

    protected Button headerMenuButton;

    protected Button headerSearchButton;

    protected Button headerHeroButton;

    protected Button headerNewsButton;

    protected Button extraButton;

    /**
     * Task that cancelPendingLoad cancels; while it is null, cancelling does nothing.
     */
    protected HostedTask runningTask;

    /**
     * True between onResume and onPause; read through isActivityResumed.
     */
    private boolean resumed;

    /**
     * One listener handles clicks from the header buttons, the ad container and the extra button.
     */
    private View.OnClickListener clickListener = new NavClickListener(this);

    protected View.OnFocusChangeListener focusListener = new FocusBackgroundListener(this);

    /**
     * Layout placed inside the template; 0, the default, leaves the template's content area empty.
     */
    private int layoutResId;

    protected static void setHost(CompletionListener host) {
        BaseActivity.host = host;
    }

    /**
     * Must run after setupContentView, because every lookup expects the template to already be the
     * content view; a missing id would make the setOnClickListener calls throw.
     */
    protected void initViews() {
        CommonUtils.setAppRunning(true);
        // 菜单工具条
        toolbar = (LinearLayout) findViewById(R.id.bottom_linear);

        // 头部视图
        headerLayout = (RelativeLayout) findViewById(R.id.linear_header_view);

        // 中部内容
        contentLayout = (LinearLayout) findViewById(R.id.center_linear);
        // 标题
        titleText = (TextView) findViewById(R.id.header_title);
        // 末尾按钮
        headerBackButton = (Button) findViewById(R.id.button_back);
        headerBackButton.setOnClickListener(clickListener);
        // 次按钮
        headerMenuButton = (Button) findViewById(R.id.button_menu);
        headerMenuButton.setOnClickListener(clickListener);

        // 底部内容
        footerLayout = (RelativeLayout) findViewById(R.id.linear_footer_view);
        // 空记录提示栏
        emptyLayout = (RelativeLayout) findViewById(R.id.center_info);
        // 提示消息
        subtitleText = (TextView) findViewById(R.id.list_empty);
        // 广告条
        adContainer = (FrameLayout) findViewById(R.id.vg_tab_feedback);
        adContainer.setOnClickListener(clickListener);
        // 额外参数按钮
        extraButton = (Button) findViewById(R.id.extra_button);
        extraButton.setOnClickListener(clickListener);
        // The extra button starts hidden; a subclass has to show it if needed.
        extraButton.setVisibility(View.GONE);
        // 第一按钮
        headerSearchButton = (Button) findViewById(R.id.button_search);
        headerSearchButton.setOnClickListener(clickListener);
        // 第二按钮
        headerHeroButton = (Button) findViewById(R.id.vg_tab_behero);
        headerHeroButton.setOnClickListener(clickListener);
        // 第三按钮
        headerNewsButton = (Button) findViewById(R.id.vg_tab_myshow);
        headerNewsButton.setOnClickListener(clickListener);
    }

    /**
     * Call before super.onCreate, since onCreate reads this value when building the content view.
     */
    protected void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * A null view is ignored. Focus is requested first so the keyboard has a target, and
     * SHOW_IMPLICIT marks this as a request the user did not make directly.
     */
    protected void showKeyboard(View view) {
        if (view != null) {
            view.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Sends one event with a count of 1 to the Baidu stat service.
     */
    protected void logEvent(String eventId, String label) {
        StatService.onEvent(this, eventId, label, 1);
    }

    protected boolean isActivityResumed() {
        return resumed;
    }

    /**
     * Puts the ad into contentLayout, so initViews must have run first.
     */
    protected void showBanner() {
        AdServices.showAd(this, contentLayout);
    }

    protected void setupContentView() {
        View mContentView = getLayoutInflater().inflate(R.layout.main_template, null);
        // Inflating with the content area as root attaches the subclass layout inside the
        // template.
        if (layoutResId != 0) {
            LinearLayout linearContent = (LinearLayout) mContentView
                    .findViewById(R.id.main_linear_content);
            getLayoutInflater().inflate(layoutResId, linearContent);
        }
        setContentView(mContentView);
    }

    /**
     * cancel(true) also asks to interrupt the task if it is already running.
     */
    protected void cancelPendingLoad() {
        if (runningTask != null) {
            runningTask.cancel(true);
        }
    }

    /**
     * Does nothing when no view has focus or the focused view has no window token; HIDE_NOT_ALWAYS
     * keeps a keyboard that was shown forcibly.
     */
    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager && null != getCurrentFocus()
                && null != getCurrentFocus().getWindowToken()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initViews looks up the template views.
        super.onCreate(savedInstanceState);
        // set UI
        setupContentView();
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared right after super, so isActivityResumed reports false from the pause on; both
        // analytics sessions pause together.
        resumed = false;
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both analytics sessions resume together with the flag.
        resumed = true;
        StatService.onResume(this);
        MobclickAgent.onResume(this);
    }
}
