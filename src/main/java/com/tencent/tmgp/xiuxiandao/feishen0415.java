/*
 * Main game activity that loads the native game library, connects the platform SDK to the activity
 * lifecycle, and offers static helpers for device, network, storage and crash reporting. A static
 * initializer first runs deleteSo to remove a downloaded library left from an older APK code
 * version. It then loads either the downloaded copy in the app files directory or the packaged
 * one. restart copies a newly downloaded library into place and schedules a relaunch. The static
 * helpers read the shared mContext, so onCreate must have run before they are used, and their UI
 * work goes through the static handler.
 */
package com.tencent.tmgp.xiuxiandao;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.tencent.msdk.api.WGPlatform;
import com.tianshenhudong.tool.JniData;
import com.tianshenhudong.tool.ShakeHandler;
import com.tshd.platform.TSPlatform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class feishen0415 extends Cocos2dxActivity{
	public static final int ANDROID_BUILD_GINGERBREAD = 9; // 2.3
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;// 2.3
	static feishen0415 mContext = null;
	/**
	 * Shows the missing-storage dialog for NOTSDCARD_HANDLE messages posted by notSDcardPrompt;
	 * other message codes fall through and are ignored.
	 */
	public static Handler handler = new Handler() {
		private byte[] appResData = null;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case resConfig.NOTSDCARD_HANDLE:
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.SDcard);
				builder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Confirming ends the whole process, not only this activity.
								System.exit(0);

							}
						});
				builder.create().show();
				break;	
			

			}
		}
	};

	
	/**
	 * The field initializer runs when the instance is built, so this refers to the activity
	 * itself; killBackgroundProcess uses it to reach the activity manager.
	 */
	private Context systemContext = this;
	private ActivityManager mActivityManager = null;
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	ShakeHandler mShakeHandler = null;
	/**
	 * Overwritten on each onNativeCrashed call and then sent as strings in that report.
	 */
	int nPlayerID = 0;
	int nPlayerGrade = 0;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject obj = (JSONObject) msg.obj;
			} else {
				int what = msg.what;
			}
		}
	};
	static {
		// Runs before any load, so a library downloaded for an older APK code version is deleted
		// first and the packaged library is used instead.
		deleteSo();
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		Log.e("111111111111", sdPath);
		String soPath = resConfig.SO_SAVE_PATH;
		File f = new File(soPath);
		// A previously downloaded library in the files directory takes priority over the one
		// packaged in the APK.
		if(f.exists()){
			Log.e("22222222", soPath);
			try{
				System.load(soPath);
			}catch(Throwable e){
				Log.e("22222222", sdPath);
				File so = new File(soPath);
				if(so.exists()){
					so.delete();
				}
				String codetext = resConfig.CODEVERSION_PATH;
				File codefile = new File(codetext);
				if(codefile.exists()){
					codefile.delete();
				}
				System.loadLibrary("game");
			}
			Log.e("22222222", soPath);
		}else{
			System.loadLibrary("game");
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A duplicate launch is closed at once, before any setup below runs; mShakeHandler then
		// stays null.
		if (WGPlatform.IsDifferentActivity(this)) {
			this.finish();
			return;
		}
		
		// The sensor-landscape orientation is only requested from API level 9 on.
		if (android.os.Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD)
			setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		// The static helpers below read mContext, so it is set before any of them can run against
		// this instance.
		mContext = this;
		JniData.mContext = this;
		// 获得初始内存 
		mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		Log.i("strat memory size", getSystemAvailableMemorySize());
		
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A full wake lock keeps the screen on; it is acquired in onResume and released in
		// onPause, so it is held only while the activity is in the foreground.
		wakeLock  = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,"My Lock"); 
		
		long size = getSDcardSize();
		Log.d("feishenaaaaaaaaaa", size + "");
        
        killBackgroundProcess();

		Log.e("open", "SDK接入 Java层初始化 START");
		TSPlatform.setContext(this);
		TSPlatform.initPlatform(this); 
		Log.e("open", "SDK接入 Java层初始化 end");
		mShakeHandler = new ShakeHandler(this);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// Both branches pass the intent to handleCallback; the check only tells the two launch
		// sources apart.
		if(WGPlatform.wakeUpFromHall(intent))
    	{
				//从大厅跳进游戏
			WGPlatform.handleCallback(intent);
    	}
    	else
    	{
				//从微信平台跳进游戏，可根据用接口返回的错误码进行相应跳转处理
			WGPlatform.handleCallback(intent);
    	}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		Log.d("onKeyDown", keyCode + "");
		return super.onKeyDown(keyCode, event);
	}
	
	// 获取系统可用内存及本进程内存占用
	private String getSystemAvailableMemorySize() {
		// 获得MemoryInfo对象            
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// 获得系统可用内存，保存在MemoryInfo对象上
		mActivityManager.getMemoryInfo(memoryInfo);
		// Free system memory in bytes, later turned into a readable size by formateFileSize.
		long memSize = memoryInfo.availMem;

		// 将系统内存转成我们认识的字符串的                 
		int myPid = android.os.Process.myPid();
		int pid[] = { myPid };
		// Per-process figures are in kilobytes and are divided by 1024.0f, so 51200 KB prints as
		// 50.0MB.
		Debug.MemoryInfo[] infos = mActivityManager.getProcessMemoryInfo(pid);
		Debug.MemoryInfo info = infos[0];
		String availMemStr = "TotalPrivateDirty:"
				+ info.getTotalPrivateDirty() / 1024.0f + "MB  TotalPss:"
				+ info.getTotalPss() / 1024.0f + "MB  TotalSharedDirty"
				+ info.getTotalSharedDirty() / 1024.0f + "MB" + " Sysfree:"
				+ formateFileSize(memSize);
		return availMemStr;
	}

	private String formateFileSize(long size) {
		return Formatter.formatFileSize(this, size);
	}

	@Override
	protected void onStart() {
		TSPlatform.onStart();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the release in onPause, so each resume holds exactly one acquisition.
		wakeLock.acquire();
		TSPlatform.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
		TSPlatform.onPause();
	}

	@Override
	protected void onStop() {
		TSPlatform.onStop();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		TSPlatform.onDestroy();
		super.onDestroy();
	}
	
	

	//cat /proc/meminfo  
	public static int getSystemTotalMemorySize(){  
	    String path = "/proc/meminfo";  
	    int initial_memory = 0;  
	    try {  
	        FileReader fr = new FileReader(path);  
	        BufferedReader reader = new BufferedReader(fr, 8192);  
	        // The first line of /proc/meminfo holds total memory, for example "MemTotal: 2048000
	        // kB".
	        String firstLine = reader.readLine();

	        // Splitting on whitespace gives ["MemTotal:", "2048000", "kB"], so items[1] / 1024
	        // yields 2000 MB; on a read error the method returns 0.
	        String[] items = firstLine.split("\\s+");  
	        for (String num : items) {  
	            Log.i(firstLine, num + "\t");  
	        }  

	        // 第一行的第二项为总内存(kB)，换算为MB
	        initial_memory=Integer.parseInt(items[1]) / 1024;  
	        reader.close();  
	    } catch (IOException e) {  
	    	
	    }  
	    return initial_memory;  
	}
	
	public static long getSDcardSize() {
        long nAvailableBlock = 0;
        long size = 0;
        long blockSize = 0;
        // Returns 0 when external storage is not mounted, and deleteSo treats that the same as no
        // storage.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 取得sdcard文件路径
            File pathFile = Environment.getExternalStorageDirectory();

            // Free space is available blocks times block size in bytes, divided by 1024 for KB;
            // for example, 1000 blocks of 4096 bytes give 4000.
            android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());

            // 获取SDCard上每个block的SIZE
            blockSize = statfs.getBlockSize();

            // 获取可供程序使用的Block的数量
            nAvailableBlock = statfs.getAvailableBlocks();

            // 计算 SDCard 剩余大小KB
            size = (int) (nAvailableBlock * blockSize / 1024);

        }

        return size;

    }
	
	
    //安装APK
    public static void installApkForPath(String ApkNamePath)
    {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The file URI joins the storage root from getSDpath with the given relative path;
            // when storage is unmounted, the root is empty and the path starts at the filesystem
            // root.
            i.setDataAndType(Uri.parse("file://" + getSDpath() + ApkNamePath), "application/vnd.android.package-archive");
            mContext.startActivity(i);
    }
    
    
	/***
	 * 杀死后台应用程序
	 */
    public void killBackgroundProcess() {
        ActivityManager activityManager = (ActivityManager) systemContext.getSystemService(Context.ACTIVITY_SERVICE);
 
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        // 我们当前的应用已经再运行了，所以我们需要过滤敲自己的进程，防止自杀
        int myPid = android.os.Process.myPid();
        // Every process except this one whose importance value is above IMPORTANCE_SERVICE,
        // meaning less important than a service process, is passed to killProcess.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
 
            if (appProcess.pid != myPid) {
                // 默认情况下，后台进程的级别都是大于300的，我们这里可以简单的做一个过滤
                // Android应用进程调度级别
    			//FOREGROUND_APP 前台进程 
    			//VISIBLE_APP 可见进程（可见但是不可通过点击） 
    			//PERCEPTIBLE_APP 可感知进程 
    			//BACKUP_APP 备份进程（应用完全关闭前用来备份数据） 
    			//SERVICE_APP 服务进程（有后台服务的不活动进程） 
    			//BACKGROUND_APP 后台进程 
    			//EMPTY_APP 空进程 
                if(appProcess.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                	android.os.Process.killProcess(appProcess.pid);
                	Log.d("haha", "Kill background process:"+appProcess.processName+" pid:"+appProcess.pid);
                   
                }
            }
        }
    }
    
    
    
    
    public static String getSDpath()
	{
		String sdpath="";
		// Returns the external storage root when mounted, otherwise an empty string; callers put
		// it in front of relative paths.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if   (sdCardExist)   
		{                                
			 sdpath = Environment.getExternalStorageDirectory().toString();     
		}  
		else   
		{ 
			 sdpath = "";
		}
		return sdpath;
	}
    
    
    public static void restart()
    {
    	// The downloaded library sits under external storage; the old copy in the files directory
    	// is deleted only when a new one exists.
    	String newStr = getSDpath() + resConfig.SO_DOWN_PATH;
		File newfile = new File(newStr);
		
		if(newfile.exists()){
			Log.e("newStr", newStr);
			File oldSo = new File(resConfig.SO_SAVE_PATH);
			if(oldSo.exists()){
				oldSo.delete();
			}
		}
		
		File saveDir = new File(resConfig.SAVE_PATH);
		// The files directory is created before the copy, because the copy target lies inside it.
		saveDir.mkdirs();
		Log.e("oldfile", newStr);
		DownloadUtil.copySdcardFile(newStr, resConfig.SO_SAVE_PATH, mContext);
		
		Intent intent = new Intent();
        //要启动的程序包名
        intent.setClassName(mContext.getPackageName(), resConfig.mainActivity);  //启动的组件
        // The alarm launches the main activity one second from now, and this activity then
        // finishes.
        PendingIntent restartIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        mContext.finish();
    }
    
	public static void onNativeCrashed(int id,int level)	
	{
		Log.e("onNativeCrashed", "onNativeCrashed" + id );
		Log.e("onNativeCrashed", "onNativeCrashed" + level );
		
		// The ID and level are stored on the activity and sent as strings; for example, 1234 and
		// 56 become "1234" and "56".
		mContext.nPlayerID = id;
		mContext.nPlayerGrade = level;
		
		HashMap<String, String>map = new HashMap<String, String>();
		map.put("playerID", mContext.nPlayerID + "");
		map.put("playerGrade", mContext.nPlayerGrade + "");
		// A failed post is only logged, so the crash service below still starts.
		try {
			CrashHandler.submitDataByHttpClientDoPost(map, resConfig.BUY_SAVE_PATH);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
        
		mContext.startService(new Intent(mContext, CrashService.class));  
	}
	
	public static void onErrorCrashed(int rescode,int recode,int pro)	
	{
		Log.e("onErrorCrashed", "onErrorCrashed");
		
		try {
			// The log buffer is cleared with logcat -c before device info is collected; a failure
			// here is only logged.
			Runtime.getRuntime().exec(new String[] { "logcat", "-c" });//清除该应用的日志
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		//获取机型等信息
		HashMap<String, String>map = new HashMap<String, String>();
		LogTask.collectDeviceInfo(mContext,map);
		
		// Produces, for example, "rescode:1, recode:2, pro:3, SDcardSize:4000", where the last
		// value is free external storage in KB.
		String downError = "rescode:" + rescode +", recode:"+recode+ ", pro:"+pro+", SDcardSize:"+getSDcardSize();	
		
		map.put("downError", downError);
		
		try {
			CrashHandler.submitDataByHttpClientDoPost(map, resConfig.BUY_SAVE_PATH);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
	
	public static void onShakeRegister()
	{
		Log.e("onShakeRegister", "onShakeRegister");
		// Skipped when the shake handler was never created, as when onCreate returned early for a
		// duplicate activity.
		if( mContext.mShakeHandler != null )
		{
			Log.e("onShakeRegister", "onShakeRegister1");
			mContext.mShakeHandler.register();
		}

	}
	
	public static void onShakeUnregister()
	{
		Log.e("onShakeUnregister", "onShakeUnregister");
		if( mContext.mShakeHandler != null )
		{
			Log.e("onShakeUnregister", "onShakeUnregister1");
			mContext.mShakeHandler.unregister();
		}

	}
	
	public static String getModelName()
	{
		Log.e("getModelName", android.os.Build.MODEL);
		return android.os.Build.MODEL;
	}
	
	
    //android 获取手机IMEI号
    public static String getIMEI()
    {
    	// Falls back to "-1" when the telephony manager reports no device ID.
    	TelephonyManager tm = (TelephonyManager) mContext.getSystemService(TELEPHONY_SERVICE);
    	String strIMEI = tm.getDeviceId();
    	if(strIMEI == null)
    	{
    		strIMEI = "-1";
    	}
		Log.e("getIMEI", strIMEI);
    	return strIMEI;
    } 
    
    public static int getNetworkType()
    {
    	TelephonyManager tm = (TelephonyManager) mContext.getSystemService(TELEPHONY_SERVICE);
    	return tm.getNetworkType();
    }
    
    public static boolean networkIsWiff()
    {
		ConnectivityManager connMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network counts as not Wi-Fi.
		NetworkInfo netinfo = connMgr.getActiveNetworkInfo();
		if (netinfo == null) {
			return false;
		}
		int type = netinfo.getType();
		return type == ConnectivityManager.TYPE_WIFI;
    }
    
    
    //安卓中获取APP本地存储路径
    public static String getAppPath()
    {
    	File pathFile = mContext.getFilesDir();
 		String appPath = pathFile.getAbsolutePath();
		Log.e("getAppPath", pathFile.getAbsolutePath());
		Log.e("getAppPath", pathFile.getPath());
		return appPath;
    }
    
    //删除so文件
    public static void deleteSo()
    {
    	// The whole check is skipped when getSDcardSize reports 0, which happens when storage is
    	// unmounted or has no free space.
    	if(getSDcardSize() <= 0){
    		return;
    	}
    	
    	String codetext = resConfig.CODEVERSION_PATH;
    	String addResPath = getSDpath() + resConfig.AddRes_PATH;
		File codefile = new File(codetext);
		File addResfile = new File(addResPath);
		if(codefile.exists()){
			//从文件中读取codver
			String codeVersion	="0";
			try{		
				//用于读取的文件流 
				FileInputStream fin = new FileInputStream(resConfig.CODEVERSION_PATH); 
				//从文件中读出的字节数目 
				int length = fin.available(); 
				//分配缓存区大小
				byte [] buffer = new byte[length]; 
				//将文件中的内容读入缓存区 
				fin.read(buffer);					
				codeVersion	= EncodingUtils.getString(buffer, "UTF-8"); 		
				fin.close(); 
			}catch(IOException e){
				e.printStackTrace(); 
			}		

			int ApkCode = Integer.parseInt(resConfig.ApkCode);
			// With ApkCode "31" and a stored "30", or with the extra resource file missing, the
			// stored version is rewritten and the downloaded library and res_config.plist are
			// deleted; a stored "31" with the resource file present keeps both.
			if(ApkCode>Integer.parseInt(codeVersion)||!addResfile.exists()){          	
				//版本升级
				saveCodeVersion(resConfig.ApkCode);
				
				String path = resConfig.SO_SAVE_PATH;
				File f = new File(path);
				if(f.exists()){
					f.delete();
				}	
				
				path = resConfig.RES_CONFIG_PATH;
				File fres = new File(path);
				if(fres.exists()){
					fres.delete();
				}	
			}
		} else{
			//版本升级
			saveCodeVersion(resConfig.ApkCode);
			
			// With no stored version file, the same reset runs unconditionally.
			String path = resConfig.SO_SAVE_PATH;
			File f = new File(path);
			if(f.exists()){
				f.delete();
			}	
			
			path = resConfig.RES_CONFIG_PATH;
			File fres = new File(path);
			if(fres.exists()){
				fres.delete();
			}	
		}		
    }
    
    
    //保存codever
    public static Boolean saveCodeVersion(String codeVersion)
    {
    	// The files directory is created first so the write can succeed on a first run; the method
    	// returns false if writing fails.
    	File saveDir = new File(resConfig.SAVE_PATH);
		saveDir.mkdirs();
		
    	String path = resConfig.CODEVERSION_PATH;
		FileOutputStream fout;
		try {
			fout = new FileOutputStream(path);
			byte [] bytes = codeVersion.getBytes(); 
			fout.write(bytes); 
			fout.close(); 
			return true;	
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}	 
    }

	public static void notSDcardPrompt(){
		Log.e("promptDialog", "start");
		Message msg = new Message();
		Bundle bd = new Bundle();
		// The message goes to the static handler, which shows the dialog; the bundle carries no
		// data.
		msg.what = resConfig.NOTSDCARD_HANDLE;
		msg.setData(bd);
		handler.sendMessage(msg);
	}
    
	// 提供一个静态的方法，用于检测当前的网络状态
    public static boolean isNetworkAvailable() {
        boolean result = false;
        try {
            // 得到连接管理器对象
            ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                result = false;
            } else {
                // 得到网络连接信息
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null) {
                    result = false;
                } else {
                    // 去进行判断网络是否连接
                    if (networkInfo.isConnected()) {
                        // Requires both isConnected and the CONNECTED state; any exception leaves
                        // the result false.
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            result = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
          e.printStackTrace();
        }
        return result;
    }
    
    public static String getPushID()
    {
    	Log.e("getPushID", "getPushID");
    	String RegistrationID = JPushInterface.getRegistrationID(mContext);	
    	Log.e("getPushID", "0000"+RegistrationID);
    	// An empty registration ID is replaced by "wu".
    	if(RegistrationID.equals("")){
    		RegistrationID = "wu";
    	}
    	Log.e("getPushID", "0000"+RegistrationID);
    	return RegistrationID;
    }
    
	public static String getJNIPackageName()
	{
		String packageName = mContext.getPackageName();
		Log.e("getPackageName", packageName );
		return packageName;
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The float view is shown each time the window gains focus; losing focus does nothing
		// here.
		if(hasFocus)
		{
			TSPlatform.showFloatView(true);
		}
	}
	
	
	public static String getDeviceInfo(){
		// Walks Build's declared fields, logging each one until FINGERPRINT is found, then returns
		// "FINGERPRINT,<value>"; if no such field exists, it returns "android_no".
		// getDeclaredFields gives no fixed order, so which fields are logged first can vary.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
		    try {
		         field.setAccessible(true); // 设置些属性是可以访问的
		         if("FINGERPRINT".equals(field.getName())){
		        	 return field.getName() + "," + field.get(null); 		         
		         }         
		         Log.d("game", field.getName() + " : " + field.get(null));   
		    } catch (Exception e) {
		        Log.e("game", "an error occured when collect crash info", e);
		    }
		}  
		return "android_no";
	}
	/**
	 * Only writes a log entry and has no other effect.
	 */
	public static void notNet(){
		Log.e("tencent","notNet--");
	}
	
	
	
}
