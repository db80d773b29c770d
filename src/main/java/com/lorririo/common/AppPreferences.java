/*
 * Stores app settings and session data in two places. The default SharedPreferences for the given
 * Context holds flags, counters, login strings and the video path, and each write is committed at
 * once. A KeyValueStore created with this object holds the JSON strings and the search history.
 * Each setter and getter pair must use the same literal key, and each getter gives its own
 * fallback when the key is absent. getVideoSavePath is the one method that reads both stores and
 * can write back.
 */
package com.lorririo.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import com.lorririo.config.StoragePaths;

/**
 * SharedPreferences store
 *
 */
public final class AppPreferences{

    /**
     * Default SharedPreferences of the constructor's Context, fetched once and used by every
     * preference accessor below.
     */
    private SharedPreferences _settings;
    /**
     * Created once per instance and never replaced; it gets the JSON strings and the search
     * history instead of the preferences.
     */
    private KeyValueStore mStore;

    /**
     * The default preferences file is resolved here only, so the Context is needed only during
     * construction.
     */
    public AppPreferences(Context context){
        _settings = PreferenceManager.getDefaultSharedPreferences(context);   
        mStore = new KeyValueStore();
    }
    
    public KeyValueStore getKvStore() {
    	return mStore;
    }
    
    /**
     * Each setter follows this pattern: edit(), put under a literal key, then commit(), which
     * writes synchronously on the calling thread; the boolean it returns is ignored.
     */
    public void setThreadMaxNum(int num) {
    	_settings.edit().putInt("THREAD_MAXNUM", num).commit();
    }
    
    public void setLoginCacheTime(long time) {
    	_settings.edit().putLong("LOGIN_CACHETIME", time).commit();
    }
    
    /**
     * SharedPreferences treats putString with null as removing the key, so setLoginToken(null)
     * makes getLoginToken return "" again.
     */
    public void setLoginToken(String token) {
    	_settings.edit().putString("LOGIN_TOKEN", token).commit();
    }
    
    /**
     * The key is the prefix plus area, for example area "north" gives FREE_HERO_DETAIL_north, and
     * a null area becomes the text null inside the key; getFreeHeroDetail must build the key the
     * same way.
     */
    public void setFreeHeroDetail(String area, String json) {
    	mStore.put("FREE_HERO_DETAIL_" + area, json);
    }
    
    public void setDanmakuPlay(boolean playdanmaku){
        _settings.edit().putBoolean("DANMAKU_PLAY", playdanmaku).commit();
    }
    
    public void setHaopingTimes(int times){
        _settings.edit().putInt("HAOPING_TIMES", times).commit();
    }
    
    /**
     * The key is spelled ADVERT_CONTROLL here and in getAdvertControl; if only one of them is
     * renamed, the getter falls back to 0.
     */
    public void setAdvertControl(long advertcontrol) {
    	_settings.edit().putLong("ADVERT_CONTROLL", advertcontrol).commit();
    }
    
    public void setLoginExpires(String loginExpires) {
    	_settings.edit().putString("LOGIN_EXPIRES", loginExpires).commit();
    }
    
    public void setFreeHeroEquip(String area, String json) {
    	mStore.put("FREE_HERO_EQUIP_" + area, json);
    }
    
    public void setDownNotification(boolean downnotification){
        _settings.edit().putBoolean("DOWN_NOTIFICATION", downnotification).commit();
    }

    public boolean isDanmakuPlay(){
        return _settings.getBoolean("DANMAKU_PLAY", false);
    }
    
    public void setUserCurrency(int userCurrency){
        _settings.edit().putInt("USER_CURRENCY", userCurrency).commit();
    }
    
    public void setLoginUserInfo(String userInfo) {
    	_settings.edit().putString("LOGIN_USERINFO", userInfo).commit();
    }
    
    public void setCleanThumbnail(boolean cleanthumbnail) {
    	_settings.edit().putBoolean("CLEAN_THUMBNAIL", cleanthumbnail).commit();
    }
    
    public boolean isDownNotification(){
        return _settings.getBoolean("DOWN_NOTIFICATION", false);
    }
    
    public void setVideoSavePath(String videopath) {
    	_settings.edit().putString("VIDEO_SAVEPATH", videopath).commit();
    }
    
    public void setStrongPlayer(boolean strongPlayer){
        _settings.edit().putBoolean("STRONG_PLAYER", strongPlayer).commit();
    }
    
    public boolean isCleanThumbnail() {
    	return _settings.getBoolean("CLEAN_THUMBNAIL", false);
    }
    
    /**
     * Returns "" rather than null when no token is stored, so callers should test for emptiness,
     * not null.
     */
    public String getLoginToken() {
    	return _settings.getString("LOGIN_TOKEN", "");
    }
    
    public void setSearchHistory(String searchhistory) {
    	mStore.put("SEARCH_HISTORY", searchhistory);
    }
    
    public void setKeepScreenOn(boolean keepscreenon){
        _settings.edit().putBoolean("KEEP_SCREENON", keepscreenon).commit();
    }
    
    public String getLoginExpires() {
    	return _settings.getString("LOGIN_EXPIRES", "");
    }
    
    public void setFreeHero(String json) {
    	mStore.put("FREE_HERO", json);
    }
    
    public void setAllow2G3G(boolean allow2g3g) {
    	_settings.edit().putBoolean("ENABLE_2G3G", allow2g3g).commit();
    }
    
    public long getLoginCacheTime() {
    	return _settings.getLong("LOGIN_CACHETIME", 0);
    }
    
    public String getFreeHeroDetail(String area) {
    	return mStore.get("FREE_HERO_DETAIL_" + area);
    }
    
    public void setDanmakuSwitch(boolean danmakuswitch){
        _settings.edit().putBoolean("DANMAKU_SWITCH", danmakuswitch).commit();
    }
    
    public String getLoginUserInfo() {
    	return _settings.getString("LOGIN_USERINFO", "");
    }
    
    public String getFreeHeroEquip(String area) {
    	return mStore.get("FREE_HERO_EQUIP_" + area);
    }
    
    public void setHaopingTips(boolean haopingtips){
        _settings.edit().putBoolean("HAOPING_TIPS", haopingtips).commit();
    }
    
    /**
     * Checks three places in turn: the preferences value, then the VIDEO_SAVEPATH entry of the
     * key-value store, then StoragePaths.videosPath. Only the last step writes back, saving the
     * default into the preferences so the next call stops at the first step. A value found in the
     * key-value store is returned without being copied into the preferences. TextUtils.isEmpty
     * treats null and "" alike at each step.
     */
    public String getVideoSavePath() {
    	String savepath = _settings.getString("VIDEO_SAVEPATH", "");
    	if(TextUtils.isEmpty(savepath)){
    		savepath = mStore.get("VIDEO_SAVEPATH");
    		if(TextUtils.isEmpty(savepath)){
    			setVideoSavePath(StoragePaths.videosPath);
    			return StoragePaths.videosPath;
    		}
    	}
    	return savepath;
    }

    public void setGamerSave(String json){
        mStore.put("GAMER_SAVE", json);
    }
    
    public void setPlayMultiSetting(boolean playmulti){
        _settings.edit().putBoolean("PLAYMULTI_SETTING", playmulti).commit();
    }

    public long getAdvertControl() {
    	return _settings.getLong("ADVERT_CONTROLL", 0);
    }
    
    public void setMatchSave(String json){
        mStore.put("MATCH_SAVE", json);
    }

    public String getSearchHistory(){
        return mStore.get("SEARCH_HISTORY");
    }
    
    public boolean isStrongPlayer(){
        return _settings.getBoolean("STRONG_PLAYER", false);
    }
    
    public boolean isKeepScreenOn(){
        return _settings.getBoolean("KEEP_SCREENON", false);
    }
    
    public boolean isAllow2G3G() {
    	return _settings.getBoolean("ENABLE_2G3G", false);
    }
    
    /**
     * Falls back to 2 when no value was stored; any int saved by setThreadMaxNum, including 0 or a
     * negative, is returned unchanged.
     */
    public int getThreadMaxNum(){
    	return _settings.getInt("THREAD_MAXNUM", 2);
    }

    /**
     * Unlike the other boolean getters here, this one defaults to true, so the switch reads as on
     * until false is stored.
     */
    public boolean isDanmakuSwitch(){
        return _settings.getBoolean("DANMAKU_SWITCH", true);
    }
    
    public boolean isHaopingTips(){
        return _settings.getBoolean("HAOPING_TIPS", false);
    }
    
    public int getHaopingTimes(){
        return _settings.getInt("HAOPING_TIMES", 0);
    }

    public String getFreeHero() {
    	return mStore.get("FREE_HERO");
    }

    public String getGamerSave(){
        return mStore.get("GAMER_SAVE");
    }
    
    public String getMatchSave(){
    	return mStore.get("MATCH_SAVE");
    }
    
    public int getUserCurrency(){
    	return _settings.getInt("USER_CURRENCY", 0);
    }
    
    public boolean isPlayMultiSetting(){
    	return _settings.getBoolean("PLAYMULTI_SETTING", false);
    }
    
    /**
     * This key and the two below are only read in this class, so each returns its fallback (70,
     * 70, 3000) unless a value is already present in the preferences.
     */
    public int getBannerTag() {
    	return _settings.getInt("BANNER_TAG", 70);
    }
    
    public int getSplashTag() {
    	return _settings.getInt("SPLASH_TAG", 70);
    }
    
    /**
     * SPLASH_TIME must be stored as a long; getLong on a key saved as another type throws
     * ClassCastException.
     */
    public long getSplashTime() {
    	return _settings.getLong("SPLASH_TIME", 3000);
    }

    /** Id of the user the downloads are kept for; never null ("" when none is stored). */
    public String getUserId() {
    	return _settings.getString("USER_ID", "");
    }

    /** Whether leaving the main screen also stops the downloads. */
    public boolean shouldShutdownHttp() {
    	return _settings.getBoolean("SHUTDOWN_HTTP", false);
    }
    
    public void setSoundEnabled(boolean enabled){
        _settings.edit().putBoolean("SOUND_ENABLED", enabled).commit();
    }
    
    public boolean isSoundEnabled(){
        return _settings.getBoolean("SOUND_ENABLED", false);
    }
    
    public void setVibrateEnabled(boolean enabled){
        _settings.edit().putBoolean("VIBRATE_ENABLED", enabled).commit();
    }
    
    public boolean isVibrateEnabled(){
        return _settings.getBoolean("VIBRATE_ENABLED", false);
    }
    
    public void setAutoUpdate(boolean enabled){
        _settings.edit().putBoolean("AUTO_UPDATE", enabled).commit();
    }
    
    public boolean isAutoUpdate(){
        return _settings.getBoolean("AUTO_UPDATE", false);
    }
    
    public void setShowCover(boolean enabled){
        _settings.edit().putBoolean("SHOW_COVER", enabled).commit();
    }
    
    public boolean isShowCover(){
        return _settings.getBoolean("SHOW_COVER", false);
    }
    
    public void setAutoPlay(boolean enabled){
        _settings.edit().putBoolean("AUTO_PLAY", enabled).commit();
    }
    
    public boolean isAutoPlay(){
        return _settings.getBoolean("AUTO_PLAY", false);
    }
}
