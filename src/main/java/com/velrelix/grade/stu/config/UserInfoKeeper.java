/*
 * Static store for the login session: token, login state, user name and password, first-login
 * flag, current user info, and chat account id, name and avatar. Every getter and setter goes
 * through initShaerPreferences, which opens one SharedPreferences file on the first call and
 * caches it. Setters write with commit, so the value is on disk before they return. Getters fall
 * back to defaults when a key is missing: "-1" for the token, 0 for the ints, and "" for the
 * strings.
 */
package com.velrelix.grade.stu.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 此存储用于保存: </br> token及登录用户信息</br>
 **/
public class UserInfoKeeper {
	/**
	 * Cached after the first call, so the file name and mode chosen then hold for the rest of the
	 * process.
	 */
	public static SharedPreferences appSharedPreferences = null;

	/**
	 * 初始化SharedPreferences
	 **/
	public static SharedPreferences initShaerPreferences() {
		// The file name and mode come from AppInfoKeeper, not from this class's getMode.
		if (appSharedPreferences == null) {
			appSharedPreferences = DzqcStu.getInstance().getSharedPreferences(
					AppInfoKeeper.getLoginCode(),
					AppInfoKeeper.getMode());
		}
		return appSharedPreferences;
	}

	/**
	 * 获取SharedPreferences存储格式, 默认是MODE_PRIVATE
	 **/
	@SuppressWarnings("deprecation")
	public static int getMode() {
		// GINGERBREAD is API 9, so MODE_MULTI_PROCESS is chosen on API 10 and above. For example,
		// SDK 8 or 9 gets MODE_PRIVATE.
		int mode = Context.MODE_PRIVATE;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			mode = Context.MODE_MULTI_PROCESS;
		}
		return mode;
	}

	/**
	 * 存储token
	 * 
	 * @param context
	 * @param Token
	 */
	public static void keepToken(Context context, String Token) {

		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("token", Token);
		// commit writes synchronously; its boolean result is not checked.
		editor.commit();
	}

	/**
	 * 获取token, 没有时返回"-1"
	 * 
	 * @param context
	 */
	public static String getToken(Context context) {

		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		// "-1" means no token is stored; HttpRequest checks for it and then sends an empty token.
		return sp.getString("token", "-1");

	}

	/**
	 * token有变化时更新token
	 * 
	 * @param currenttoken
	 */
	public static void updToken(String currenttoken) {
		// Writes only when the value differs, so repeated calls with the same token cause no disk
		// write.
		String oldToken = getToken(DzqcStu.getInstance());
		if (oldToken == null || !oldToken.equals(currenttoken)) {
			keepToken(DzqcStu.getInstance(), currenttoken);
		}
	}

	/**
	 * 设置登录标识
	 * 
	 * @param loginCode
	 */
	public static void setLoginState(int loginCode) {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		SharedPreferences.Editor editor = sp.edit();
		// The int code is stored as given; 0 comes back when none was ever set.
		editor.putInt("loginState", loginCode);
		editor.commit();
	}

	/**
	 * 获取登录标识
	 */
	public static int getLoginState() {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		// Returns 0 if setLoginState was never called.
		return sp.getInt("loginState", 0);
	}

	/**
	 * 设置登录时的用户名
	 * 
	 * @param userName
	 */
	public static void setLoginUserName(String userName) {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		SharedPreferences.Editor editor = sp.edit();
		// Values are stored as plain strings under the keys "UserName" and "UserPwd".
		editor.putString("UserName", userName);
		editor.commit();
	}

	/**
	 * 获取登录时的用户名
	 */
	public static String getLoginUserName() {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		return sp.getString("UserName", "");
	}
	
	/**
	 * 设置登录时的密码
	 * 
	 * @param userPwd
	 */
	public static void setLoginUserPwd(String userPwd) {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("UserPwd", userPwd);
		editor.commit();
	}
	
	/**
	 * 获取登录时的密码
	 */
	public static String getLoginUserPwd() {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		return sp.getString("UserPwd", "");
	}
	
	/**
	 * 第一次登录标识
	 */
	public static int isFirstLogin() {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		// Returns 0 until setFirstLogin stores another value.
		return sp.getInt("firstLogin", 0);
	}
	
	/**
	 * 设置第一次登录标识
	 * 
	 * @param firstLogin
	 */
	public static void setFirstLogin(int firstLogin) {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("firstLogin", firstLogin);
		editor.commit();
	}

	/**
	 * 获取当前登录用户的基本信息
	 */
	public static String getCurrentUserInfo() {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		// Returns whatever string setCurrentUserInfo stored, or "" if nothing was stored.
		return sp.getString("currentUser", "");
	}

	/**
	 * 设置当前登录用户的基本信息
	 * 
	 * @param currentUser
	 */
	public static void setCurrentUserInfo(String currentUser) {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("currentUser", currentUser);
		editor.commit();
	}

	/**
	 * 设置环信id
	 * 
	 * @param EaseUi
	 */
	public static void setEaseUiId(String EaseUi) {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		SharedPreferences.Editor editor = sp.edit();
		// The chat id, name and avatar URL use the keys "EaseId", "EaseName" and "EaseUrl", each
		// defaulting to "".
		editor.putString("EaseId", EaseUi);
		editor.commit();
	}

	/**
	 * 获取环信id
	 */
	public static String getEaseUiId() {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		return sp.getString("EaseId", "");
	}

	/**
	 * 设置环信昵称
	 * 
	 * @param easeName
	 */
	public static void setEaseName(String easeName) {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("EaseName", easeName);
		editor.commit();
	}

	/**
	 * 获取环信昵称
	 */
	public static String getEaseName() {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		return sp.getString("EaseName", "");
	}

	/**
	 * 设置环信头像
	 * 
	 * @param url
	 */
	public static void setEaseUrl(String url) {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("EaseUrl", url);
		editor.commit();
	}

	/**
	 * 获取环信头像
	 */
	public static String getEaseUrl() {
		SharedPreferences sp = UserInfoKeeper.initShaerPreferences();
		return sp.getString("EaseUrl", "");
	}
}
