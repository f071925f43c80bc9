/*
 * App-wide constants: broadcast and intent keys, request-signing settings, paging size, a few
 * mutable static flags, and folder paths under external storage. The signing values are read by
 * HttpRequest when it builds GET requests. The storage paths are built from the app name, which is
 * read from the application resources when this class is first loaded.
 */
package com.velrelix.grade.stu.config;

import android.os.Environment;

import com.velrelix.grade.stu.R;

/**
 *常量
 */
public class Constants {
    /**
     * Broadcast action used to signal an update.
     */
    public static final String UP_DATA_ID = "com.velrelix.stu.update"; // 更新广播


    /**
     * Charset name for encoding request data.
     */
    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * 请求签名参数
     */
    public static final String secret = "SIGN_SECRET_PLACEHOLDER";
    /**
     * Signing method names; HttpRequest passes the MD5 one to SignUtils together with secret.
     */
    public static final String SIGN_METHOD_MD5 = "MD5";
    public static final String SIGN_METHOD_HMAC = "HMAC";

    /**
     * 环信communicationActivity界面,传值时的key
     */
    public static final String EXTRA_User_Nick = "userNick";
    /**
     * 环信账号密码
     */
    public static final String EASEPWD = "EASE_PASSWORD_PLACEHOLDER";
    /**
     * 网络请求的页面大小
     */
    public static final int PageSize = 5;
    /**
     * Mutable and shared across the app, so any class can change it; it is not final.
     */
    public static Boolean UP_LOADING = true;//表示是否在上传图片
    /**
     * Starts true and stays true until some caller sets it false.
     */
    public static Boolean isFrist = true;//标识是否为刚登录后的第一次获取联系人列表

    /**
     * Starts empty; callers branch on whatever value they store here.
     */
    public static String isNewMsg = "";//根据值做信息的判断

    /**
     * alias和tag
     */
    public static final String MEMBER_ID_ALIAS = "memberId_alias";
    /**
     * Keys for the push alias and tag tied to the member.
     */
    public static final String MEMBER_ID_TAG = "memberId_tag";

    /**
     * contact changed
     */
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    /**
     * group changed
     */
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";

    /**
     * Event names for a removed account and a login conflict.
     */
    public static final String ACCOUNT_REMOVED = "account_removed";

    public static final String ACCOUNT_CONFLICT = "conflict";
    /**
     * Name of an app data store.
     */
    public static final String APP_DATA_STORE = "app_data_store";
    public static final String BUGLY_APPID = "BUGLY_APPID_PLACEHOLDER";

    /**
     * Read once, when the class loads; the paths below stay fixed to this folder name even if the
     * resource changes later.
     */
    public static String root = DzqcStu.getInstance().getResources().getString(R.string.app_name);
    // 文件存储
    public static final String filePath = Environment.getExternalStorageDirectory() + "/" + root + "/taskfile";
    public static final String userIcon = Environment.getExternalStorageDirectory() + "/" + root + "/userpic";
    public static final String projectIcon = Environment.getExternalStorageDirectory() + "/" + root + "/projectpic";
    public static final String raiseIcon = Environment.getExternalStorageDirectory() + "/" + root + "/raisepic";
    public static final String certificationPic = Environment.getExternalStorageDirectory() + "/" + root + "/certificationPic";
    public static final String loanPic = Environment.getExternalStorageDirectory() + "/" + root + "/loanPic";
    public static final String apkPath = Environment.getExternalStorageDirectory() + "/" + root + "/apk";
    public static final String downPicPath = Environment.getExternalStorageDirectory() + "/" + root + "/Picture";

    /**
     * 消息内容扩展字段
     */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    /**
     * Fixed identifiers for the special list items.
     */
    public final static String NEW_FRIENDS_USERNAME = "item_new_friends";
    public final static String GROUP_USERNAME = "item_groups";
    public final static String CHAT_ROOM = "item_chatroom";
    public final static String CHAT_ROBOT = "item_robots";

}
