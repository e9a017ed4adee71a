/*
 * Reads this app's package name, version code, version name and first-install time once from
 * PackageManager and keeps them in a process-wide instance. appendPackageName can extend the
 * stored package name afterwards, and toMap exposes the four values as a reused map.
 */
package com.taldatec.statistics.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class LKPackageInfo {
	private static volatile LKPackageInfo _instance = null;
	private String packageName = "";
	private String versionCode = "";
	private String versionName = "";
	private String firstInstallTime = "";
	Map<String,String> packageInfo = new HashMap<String,String>();
	
	/**
	 * Only the first call's Context is used; double-checked locking on the volatile field builds
	 * the instance at most once.
	 */
	public static LKPackageInfo getInstance(Context context) {
		if(_instance == null){
			synchronized (LKPackageInfo.class) {
				if (_instance == null){
					_instance = new LKPackageInfo(context);
				}
			}
		}
		return _instance;
	}
	

	private LKPackageInfo(Context context){
		PackageInfo packageinfo = null;
		try {
			// Asks PackageManager about the app's own package with no extra flags.
			packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionCode = String.valueOf(packageinfo.versionCode);
		versionName = packageinfo.versionName;
		packageName = packageinfo.packageName;
		// firstInstallTime is milliseconds since the epoch, stored as decimal text.
		firstInstallTime = String.valueOf(packageinfo.firstInstallTime);
	}

	/**
	 * 为包名追加后缀
	 */
	public void appendPackageName(String pack_suffix) {
		// Appends at most once: "com.a" with ".x" becomes "com.a.x", and repeating the call
		// changes nothing. A name already ending in the suffix is left as is.
		if (!packageName.endsWith(pack_suffix)) {
			packageName = packageName + pack_suffix;
		}
	}

	/**
	 * 获取应用包名
	 * 
	 * @return String packageName  包名
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * 获取应用版本号
	 * 
	 * @return String versionCode  版本号
	 */
	public String getVersionCode() {
		return versionCode;
	}

	/**
	 * 获取应用版本号名称
	 * 
	 * @return String versionName  版本号名称
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * 获取应用首次安装时间
	 * @return String  首次安装时间
	 */
	public String getFirstInstallTime() {
		return firstInstallTime;
	}
	
	/**
	 * 获取字符串化后的包信息
	 * 
	 * @return String 字符串化后的包信息
	 */
	@Override
	public String toString() {
		return "LKPackageInfo [packageName=" + packageName + ", versionCode="
				+ versionCode + ", versionName=" + versionName
				+ ", firstInstallTime=" + firstInstallTime + "]";
	}
	
	/**
	 * Returns the same map each time after clearing and refilling it, so earlier results change
	 * too.
	 */
	public Map<String,String> toMap(){
		packageInfo.clear();
		packageInfo.put("packageName", packageName);
		packageInfo.put("versionCode", versionCode);
		packageInfo.put("versionName", versionName);
		packageInfo.put("firstInstallTime", firstInstallTime);
		
		return packageInfo;
	}

}
