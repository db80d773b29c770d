/*
 * Drives the user tab: it shows either a logged-out or a logged-in panel, restores or fetches the
 * signed-in user's profile, and routes taps on the menu entries to other screens. Each resume
 * first replays any result that LoginTask left in pendingAction while the fragment was paused.
 * refreshState then reads the stored access token; with a valid token it tries the profile JSON
 * saved in settings and otherwise starts a LoginTask, whose success path through showProfile saves
 * that JSON for later resumes. AvatarCallback and LogoutClickListener reach into the
 * package-private view fields to update the avatar and panels.
 */
package com.lorririo.warvideostation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoadCallback;
import com.lorririo.common.ImageLoader;
import com.lorririo.data.AccessToken;
import com.lorririo.data.DataManager;
import com.lorririo.data.UserInfo;
import com.ncc.sdk.offerwall.NccOfferWallAPI;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;

public class UserTabFragment extends Fragment implements View.OnClickListener {
	View loggedOutPanel;
	View loggedInPanel;
	ImageView avatar;
	private TextView nicknameView;
	private TextView signatureView;
	Button logoutButton;
	/**
	 * 0 means nothing is pending; LoginTask sets 1 or 2 when it finishes while the fragment is not
	 * resumed, and showProfile and showLoginFailed put it back to 0.
	 */
	int pendingAction = 0;
	private View rootView;
	private View historyEntry;
	private View favoriteEntry;
	private View settingsEntry;
	private View aboutEntry;
	private View tiebaEntry;
	private View suggestionEntry;
	private View updateEntry;
	private View rateEntry;
	private View offerWallEntry;
	private View subscribeEntry;
	private View subscribeDivider;
	/**
	 * Token loaded by the last refreshState; the favorite and suggestion taps check it and pass
	 * its token string on to the next screen.
	 */
	private AccessToken userInfo;

	private void refreshState() 
	{
		userInfo = App.getInstance().loadAdConfig();
		if (App.getInstance().isTokenValid(userInfo)) {
			logoutButton.setVisibility(View.VISIBLE);
			
			// A saved profile fills the panel without a network login; a LoginTask starts only
			// when no stored profile can be parsed.
			if (restoreSession()) {
				fillUserInfo();
				loggedInPanel.setVisibility(View.VISIBLE);
				loggedOutPanel.setVisibility(View.GONE);
			} else {
				loggedInPanel.setVisibility(View.GONE);
				loggedOutPanel.setVisibility(View.VISIBLE);
				// The logged-out panel stays up until LoginTask reports back through showProfile
				// or showLoginFailed.
				new LoginTask(this, userInfo.getToken()).start();
			}
		} else {
			logoutButton.setVisibility(View.GONE);
			loggedInPanel.setVisibility(View.GONE);
			loggedOutPanel.setVisibility(View.VISIBLE);

			// A negative token state shows the login error toast; any other state just leaves the
			// logged-out panel.
			int state = App.getInstance().getTokenState(userInfo);
			if (state < 0) 
			{
				CommonUtils.showToast(R.string.login_error_info);
			}
		}
	}

	/**
	 * Only the positive button logs out, through LogoutClickListener.
	 */
	private void showLogoutDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.logout_message);
		builder.setNegativeButton("取消", new LogoutCancelListener(this));
		builder.setPositiveButton("确定",  new LogoutClickListener(this));
		builder.create().show();
	}
	
	/**
	 * Stores the user as JSON in settings, where restoreSession parses it on a later refreshState.
	 */
	private void saveSession(UserInfo user) {
		String info = DataManager.getInstance().userToJson(user);
		App.getSettings().setLoginUserInfo(info);
	}

	private void fillUserInfo() {
		nicknameView.setText(DataManager.getInstance().getUserInfo().getName());
		String intro = DataManager.getInstance().getUserInfo().getDescription();
		// A null or empty description falls back to the default signature text.
		if (intro == null || intro.length() == 0) {
			intro = getString(R.string.default_signature);
		}
		signatureView.setText(intro);

		String portrait = DataManager.getInstance().getUserInfo()
				.getAvatarLarge();
		// Only a null large avatar falls back to the plain avatar URL; an empty one is passed on
		// unchanged.
		if (portrait == null) {
			portrait = DataManager.getInstance().getUserInfo().getAvatar();
		}
		// The image arrives later through AvatarCallback, which sets it on avatar.
		ImageLoader.getInstance().display(avatar, portrait, avatarCallback);
	}

	/**
	 * Returns true only when settings hold a non-empty user JSON that parseUserInfo accepts; a
	 * JSONException is printed and counts as no saved session.
	 */
	private boolean restoreSession() 
	{
		boolean restored = false;
		String info = App.getSettings().getLoginUserInfo();
		if (!TextUtils.isEmpty(info)) {
			try {
				DataManager.getInstance().parseUserInfo(info);
				restored = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return restored;
	}

	/**
	 * Storing an empty string makes the isEmpty check in restoreSession fail, so no profile is
	 * restored from settings afterwards.
	 */
	final void clearSession() {
		App.getSettings().setLoginUserInfo("");
	}

	/**
	 * Called directly by LoginTask or replayed from onResume; it expects DataManager to already
	 * hold the loaded user, and saves it for restoreSession.
	 */
	final void showProfile() {
		pendingAction = 0;
		this.fillUserInfo();
		this.loggedOutPanel.setVisibility(View.GONE);
		this.loggedInPanel.setVisibility(View.VISIBLE);
		this.saveSession(DataManager.getInstance().getUserInfo());
	}

	final void showLoginFailed() {
		pendingAction = 0;
		CommonUtils.showToast(R.string.login_failed);
	}

	/**
	 * Looks up each panel and entry once and makes this fragment their click handler; the fields
	 * stay valid because rootView is kept across view recreation.
	 */
	protected void initViews(View contentView) 
	{
		loggedOutPanel = contentView.findViewById(R.id.user_logged_out_area);
		loggedInPanel = contentView.findViewById(R.id.user_logged_in_area);
		avatar = (ImageView) contentView.findViewById(R.id.user_avatar);
		nicknameView = (TextView) contentView.findViewById(R.id.user_nickname);
		signatureView = (TextView) contentView
				.findViewById(R.id.user_signature);
		logoutButton = (Button) contentView.findViewById(R.id.user_logout);
		logoutButton.setOnClickListener(this);

		Button loginButton = (Button) contentView
				.findViewById(R.id.user_weibo_login_btn);
		loginButton.setOnClickListener(this);

		offerWallEntry = contentView.findViewById(R.id.user_show_offer_wall);
		offerWallEntry.setOnClickListener(this);

		historyEntry = contentView.findViewById(R.id.user_history);
		historyEntry.setOnClickListener(this);

		favoriteEntry = contentView.findViewById(R.id.user_favorite);
		favoriteEntry.setOnClickListener(this);

		settingsEntry = contentView.findViewById(R.id.user_settings);
		settingsEntry.setOnClickListener(this);

		aboutEntry = contentView.findViewById(R.id.user_about);
		aboutEntry.setOnClickListener(this);

		tiebaEntry = contentView.findViewById(R.id.user_tieba);
		tiebaEntry.setOnClickListener(this);

		suggestionEntry = contentView.findViewById(R.id.user_suggestion);
		suggestionEntry.setOnClickListener(this);

		updateEntry = contentView.findViewById(R.id.user_update);
		updateEntry.setOnClickListener(this);

		rateEntry = contentView.findViewById(R.id.user_rate);
		rateEntry.setOnClickListener(this);
		
		subscribeEntry = contentView.findViewById(R.id.user_subscribe);
		subscribeEntry.setOnClickListener(this);		
		subscribeDivider = contentView.findViewById(R.id.user_subscribe_divider);
		
		// The subscribe entry and its divider stay visible only in debug mode.
		if (!App.isDebugMode())
		{
			subscribeEntry.setVisibility(View.GONE);
			subscribeDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Login, favorites, tieba, suggestion, update and rate first check the network state and show
	 * the network error toast when it is negative; the other entries open without that check.
	 */
	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.user_weibo_login_btn) 
		{
			if (CommonUtils.getNetworkState() < 0) {
				CommonUtils.showToast(R.string.network_runtime_error);
			} else 
			{
				Intent intent = new Intent(getActivity(), ActivityLogin.class);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.user_logout) {
			showLogoutDialog(getActivity());
		} else if (v.getId() == R.id.user_show_offer_wall) {
			NccOfferWallAPI.open(getActivity(), null);
		} else if (v.getId() == R.id.user_history) {
			Intent intent = new Intent(getActivity(), ActivityHistory.class);
			startActivity(intent);
		} else if (v.getId() == R.id.user_favorite) 
		{
			if (CommonUtils.getNetworkState() < 0) {
				CommonUtils.showToast(R.string.network_runtime_error);
			} else {
				// Favorites and suggestions need a valid token, passed as the intent_token extra;
				// both show the same user_favorite_error toast otherwise.
				if (App.getInstance().isTokenValid(userInfo)) {
					Intent intent = new Intent(getActivity(),
							ActivityFavorite.class);
					intent.putExtra("intent_token",
							userInfo.getToken());
					startActivity(intent);
				} else {
					CommonUtils.showToast(R.string.user_favorite_error);
				}
			}
		} else if (v.getId() == R.id.user_subscribe) 
		{
			Intent intent = new Intent(getActivity(), ActivitySubscribe.class);
			startActivity(intent);		
		}else if (v.getId() == R.id.user_settings) 
		{
			Intent intent = new Intent(getActivity(), ActivitySetting.class);
			startActivity(intent);
		} else if (v.getId() == R.id.user_about) {
			Intent intent = new Intent(getActivity(), ActivityAbout.class);
			startActivity(intent);
		} else if (v.getId() == R.id.user_tieba) {
			if (CommonUtils.getNetworkState() < 0) {
				CommonUtils.showToast(R.string.network_runtime_error);
			} else {
				Intent intent = new Intent(getActivity(), ActivityTieba.class);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.user_suggestion) {
			if (CommonUtils.getNetworkState() < 0) {
				CommonUtils.showToast(R.string.network_runtime_error);
			} else {
				if (App.getInstance().isTokenValid(userInfo)) {
					Intent intent = new Intent(getActivity(), ActivitySug.class);
					intent.putExtra("intent_token", userInfo.getToken());
					startActivity(intent);
				} else {
					CommonUtils.showToast(R.string.user_favorite_error);
				}
			}
		} else if (v.getId() == R.id.user_update) 
		{
			if (CommonUtils.getNetworkState() < 0) 
			{
				CommonUtils.showToast(R.string.network_runtime_error);
			} else 
			{
				// Runs the update check through the Umeng agent, allowed off Wi-Fi, and reports
				// the outcome to UpdateResultListener.
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.setUpdateCheckConfig(false);
				UmengUpdateAgent.forceUpdate(getActivity());
				UmengUpdateAgent
						.setUpdateListener(new UpdateResultListener(this));
			}
		} else if (v.getId() == R.id.user_rate) {
			if (CommonUtils.getNetworkState() < 0) {
				CommonUtils.showToast(R.string.network_runtime_error);
			} else {
				// Opens the app's own store page by package name; when no app handles the market
				// scheme, startActivity throws and the score_app_error toast is shown instead.
				try {
					Uri uri = Uri.parse("market://details?id="
							+ getActivity().getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					CommonUtils.showToast(R.string.score_app_error);
				}
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept so initViews runs only once; a kept view is detached from its
		// old parent before being returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_tab_user, container,
					false);
			initViews(rootView);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A login result that arrived while paused is applied first; refreshState then re-reads
		// the token and the stored profile.
		if (pendingAction == 1) {
			showProfile();
		} else if (pendingAction == 2) {
			showLoginFailed();
		}
		refreshState();
	}

	/**
	 * Field initializers run during construction, so this callback exists before any lifecycle
	 * call reaches fillUserInfo.
	 */
	private ImageLoadCallback avatarCallback = new AvatarCallback(this);
}
