/*
 * Shows an about screen with the app name and version and links to other apps of the same
 * publisher. initViews fills the version line and builds four AboutItem entries. It drops the
 * entry whose package matches this app, then binds each remaining entry to one row layout as its
 * tag and click target. onClick reads the entry back from the tag and opens its store page, or
 * shows a network error toast when there is no connection.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririo.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityAbout extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * The three row layouts, their title views and the entries are matched by index: entry i is
	 * shown in row i.
	 */
	private List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
	private List<TextView> titleViews = new ArrayList<TextView>();
	private List<AboutItem> appEntries = new ArrayList<AboutItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id is set before calling super.onCreate so the base class already has it when
		// its setup runs.
		setLayoutResId(R.layout.activity_about);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 从包管理器中获取版本名称
	 */
	private String getVersionName() {
		// Stays null when the package lookup fails, so String.format then prints "null" as the
		// version.
		String versionName = null;
		try {
			// 包的管理者
			PackageManager manager = getPackageManager();
			// 包的基本信息
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	@Override
	protected void initViews() {
		super.initViews();
		showBanner();
		titleText.setText(R.string.title_about_us);
		headerBackButton.setVisibility(View.VISIBLE);
		TextView versionText = (TextView) findViewById(R.id.version_text);
		// version_format is given two arguments: the app name first, then the version name.
		versionText.setText(String.format(getString(R.string.version_format), getString(R.string.app_name), getVersionName()));
		layouts.add((RelativeLayout) findViewById(R.id.first_layout));
		layouts.add((RelativeLayout) findViewById(R.id.second_layout));
		layouts.add((RelativeLayout) findViewById(R.id.third_layout));
		titleViews.add((TextView) findViewById(R.id.first_title));
		titleViews.add((TextView) findViewById(R.id.second_title));
		titleViews.add((TextView) findViewById(R.id.third_title));
		
		appEntries.add(new AboutItem(this, getString(R.string.dota_name), "com.lorririo.dotavideostation"));
		appEntries.add(new AboutItem(this, getString(R.string.lol_name), "com.lorririo.lolvideostation"));
		appEntries.add(new AboutItem(this, getString(R.string.war_name), "com.lorririo.warvideostation"));
		appEntries.add(new AboutItem(this, getString(R.string.storm_name), "com.lorririo.stormvideostation"));
		
		// 不显示当前应用自身
		for (int i = 0; i < appEntries.size(); i++) {
			AboutItem entry = appEntries.get(i);
			if (entry.packageName.equals(getPackageName())) {
				appEntries.remove(i);
				break;
			}
		}
		// Walks the remaining entries, so it relies on there being no more entries than the three
		// rows. Rows without an entry keep their layout text and get no click listener.
		for (int i = 0; i < appEntries.size(); i++) {
			layouts.get(i).setTag(appEntries.get(i));
			layouts.get(i).setOnClickListener(this);
			titleViews.get(i).setText(appEntries.get(i).title);
		}
	}

	@Override
	public void onClick(View v) {
		AboutItem item = (AboutItem) v.getTag();
		// A negative network state means no connection, so no intent is started.
		if(CommonUtils.getNetworkState() < 0) {
			CommonUtils.showToast(R.string.error_network);
		} else {
			try {
				// The market scheme targets an installed store app. If startActivity throws, for
				// example when nothing handles that scheme, the catch opens a web page for the
				// same package name instead.
				Uri uri = Uri.parse("market://details?id=" + item.packageName);
				Intent intent= new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			} catch (Exception ex) {
				Uri uri = Uri.parse("http://www.appchina.com/app/" + item.packageName);
				Intent intent= new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		}
	}

	
}
