/*
 * Holds the file paths, download and report addresses, APK code version and handler message codes
 * that the activity uses. In the shown code, paths starting with "/Android" are appended to the
 * external storage root. SAVE_PATH and the names built on it are absolute paths in the app files
 * directory.
 */
package com.tencent.tmgp.xiuxiandao;

public class resConfig {
	
	public static  final String ZPK_PATH = "high/package.db";
	public static  final String SO_DOWN_PATH = "/Android/data/com.tencent.tmgp.xiuxiandao/assets/libgame/libgame.so";
	public static  final String SAVE_PATH = "/data/data/com.tencent.tmgp.xiuxiandao/files/";
	public static  final String SO_SAVE_PATH = SAVE_PATH + "libgame.so";
	public static  final String RES_CONFIG_PATH = SAVE_PATH + "res_config.plist";
	public static  final String CODEVERSION_PATH = SAVE_PATH + "codeVersion.txt";
	public static  final String CODEVERSION_FILE = "/data/data/com.tencent.tmgp.xiuxiandao/files";
	public static  final String AddRes_PATH = "/Android/data/com.tencent.tmgp.xiuxiandao/assets/addres.db";
	public static  final String APK_NAME_PATH = "/Android/data/com.tencent.tmgp.xiuxiandao/assets/tsplay/" + "shushan.apk";
	public static  final String mainActivity = "com.tencent.tmgp.xiuxiandao.feishen0415";
	public static  final String LIBGAME_SO_URL = "http://res.example/flashdir/qq_res/downloads/AssetsManager/libgame.so";
	/**
	 * Parsed as an integer in deleteSo and compared with codeVersion.txt; a higher value triggers
	 * removal of the downloaded library.
	 */
	public static  final String ApkCode="31";
	public static  final String BUY_SAVE_PATH = "http://203.0.113.10:9080/sshFramePermiss/saveClientLogTest.do";
	public static  final String VERSIONNEW_TXT_URL = "http://res.example/flashdir/qq_res/downloads/AssetsManager/versionnew.txt";
	public static  final String  font_PATH = "high/font.ttf";		
	/**
	 * Message code the activity's static handler checks before showing the missing-storage dialog.
	 */
	public static  final int NOTSDCARD_HANDLE = 99;
	public static  final int NOTNET_HANDLE = 100;
	
}
