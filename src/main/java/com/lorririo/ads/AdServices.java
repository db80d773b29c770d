package com.lorririo.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.lorririo.application.App;
import com.ncc.sdk.offerwall.NccOfferWallAPI;
import com.umeng.update.UmengUpdateAgent;

/**
 * Wrapper over the offer wall (points), the update check and the banner. The points balance is
 * mirrored into the USER_CURRENCY setting, which the detail screen reads.
 */
public class AdServices {

	public static void initOfferWall(Activity activity) {
		NccOfferWallAPI.init(activity);
		loadPoints();
	}

	public static void destroyOfferWall(Activity activity) {
		NccOfferWallAPI.destroy(activity);
	}

	public static void checkForUpdates(Activity activity) {
		UmengUpdateAgent.update(activity);
	}

	/** Reads the balance from the offer wall into the settings. */
	public static void loadPoints() {
		App.getSettings().setUserCurrency(NccOfferWallAPI.getPoints(App.getInstance()));
	}

	/** Spends points on the offer wall; false when the balance is short. */
	public static boolean spendPoints(int amount) {
		boolean spent = NccOfferWallAPI.spendPoints(App.getInstance(), amount);
		loadPoints();
		return spent;
	}

	/** No banner SDK is bundled, so the banner space stays empty. */
	public static void showAd(Activity activity, LinearLayout container) {
	}
}
