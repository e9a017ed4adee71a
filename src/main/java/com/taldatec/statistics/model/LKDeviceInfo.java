/*
 * Gathers a snapshot of device, SIM, hardware and storage details into string fields, built once
 * per process by the first getInstance call. The constructor hands the advertising-id lookup to a
 * pool thread, then runs every other DeviceUtils lookup on the calling thread and picks dvid from
 * the identifiers gathered so far. The ad id may arrive after dvid is chosen; setGoogleAdId can
 * later move dvid to it when no IMEI exists. toMap and getDeviceIds fill and return the same
 * reused map, so each call replaces what the previous call returned.
 */
package com.taldatec.statistics.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taldatec.statistics.util.DeviceUtils;
import com.taldatec.statistics.util.Logger;
import com.taldatec.statistics.util.ThreadPoolManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class LKDeviceInfo {
	/**
	 * Volatile so that the double-checked read in getInstance cannot see a half-built object
	 * published by another thread.
	 */
	private static volatile LKDeviceInfo _instance = null;
	private String countryCode = ""; 
	private String language = ""; 
	private String serviceProvider = ""; 
	private String macAddr = ""; 
	private String imei = ""; 
	private String imei2 = ""; 
	private String IMSI = ""; 
	private String phoneModel = ""; 
	private String brandName = ""; 
	private String serial = ""; 
	/**
	 * Volatile because it is written by the constructor and by setGoogleAdId, which may run on
	 * different threads.
	 */
	private volatile String dvid = ""; 
	private String androidId = ""; 
	private String idfa = ""; 
	private String idfv = ""; 
	private String screenResolution = ""; 
	private String phoneRadio = ""; 
	private String OS = ""; 
	private String OSVersion = ""; 
	private String OSCode = ""; 
	private String GPS = ""; 
	private String networkType = ""; 
	private String jailbreak = ""; 
	private String cpuType = ""; 
	private String cpuModel = ""; 
	private String simCountry = ""; 
	private String simOperator = "";  
	private String simOperatorName = ""; 
	private String simSerialNumber = "";
	/**
	 * Volatile because the pool thread started in the constructor writes it while other threads
	 * may read it.
	 */
	private volatile String googleAdId = ""; 
	private String CPUCores = ""; 
	private String CPUFreq = ""; 
	private String batteryCapacity = ""; 
	private String batteryLevel = ""; 
	private String frontCamera = ""; 
	private String backCamera = ""; 
	private String RAMTotal = ""; 
	private String RAMAvail = ""; 
	private String ROMTotal = ""; 
	private String ROMAvail = ""; 
	private String SDCardTotal = ""; 
	private String SDCardAvail = ""; 
	private String ip = ""; 
	private String GPUModle = ""; 
	private String GPUMemorySize = ""; 
	private String GPUVersion = ""; 
	
	/**
	 * One map shared by toMap and getDeviceIds; both clear it before filling, so a caller holding
	 * an earlier result sees its contents replaced.
	 */
	private Map<String,String> deviceInfo = new HashMap<String,String>();

	/**
	 * Only the Activity of the first successful call is used; later arguments are ignored once the
	 * instance exists, and the constructor's lookups run on that first caller's thread.
	 */
	public static LKDeviceInfo getInstance(Activity activity) {
		if (_instance == null) {
			synchronized (LKDeviceInfo.class) {
				if (_instance == null) {
					_instance = new LKDeviceInfo(activity);
				}
			}
		}
		return _instance;
	}
	
	private LKDeviceInfo(final Activity activity){	
		// The advertising-id lookup runs asynchronously, so googleAdId stays "" until this task
		// finishes, and may still be "" when dvid is chosen below.
		ThreadPoolManager.EXECUTOR.execute(new Runnable() {
			public void run() {
				/**
				 * 获取GooleAdId
				 * */
				try{
					// Loaded by reflection so the class works without the ads library on the
					// classpath; a missing class throws and lands in the catch below.
					Class<?> infoClz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
					Method method = infoClz.getMethod("getAdvertisingIdInfo", Context.class);
					// The target is a static method, so Method.invoke ignores the receiver
					// argument and only the Context matters.
					Object info = method.invoke(method, activity);
					String adInfo = info.toString();
					if(!TextUtils.isEmpty(adInfo)) {
						// Takes the text between the first "{" and the first "}"; for "Info{abc}"
						// start is 4+1=5 and end is 8, giving "abc". With no "}" the end is -1,
						// substring throws, and the catch leaves googleAdId unchanged.
						int startIndex = adInfo.indexOf("{") + 1;
						int endIndex = adInfo.indexOf("}");
						googleAdId = adInfo.substring(startIndex, endIndex);
						Logger.d("------------------------googleadid=" + googleAdId);
					}
				}catch(Exception e) {
					// Any failure, including a missing class, a null result or a bad substring
					// range, leaves googleAdId at its previous value, "" on first run.
					Logger.w("Acquire phone google adid failed.");
				}
			}
		});

		// From here on every lookup runs on the caller's thread before getInstance returns.
		countryCode = DeviceUtils.getCountryCode();
		language = DeviceUtils.getLanguage();
		serviceProvider = DeviceUtils.getServiceProvider(activity); 
		macAddr = DeviceUtils.getMacAdrr(); 
		imei = DeviceUtils.getImei(activity);
		imei2 = DeviceUtils.getIMEI2(activity); 
		IMSI = DeviceUtils.getIMSI(activity); 
		phoneModel = DeviceUtils.getPhoneModel(); 
		brandName = DeviceUtils.getBrandName(); 
		serial = DeviceUtils.getSerial(); 
		androidId = DeviceUtils.getAndroidId(activity); 
		idfa = ""; 
		idfv = ""; 
		screenResolution = DeviceUtils.getScreenResolution(activity);
		phoneRadio = DeviceUtils.getPhoneRadio(activity); 
		OS = DeviceUtils.getOS(); 
		OSVersion = DeviceUtils.getOSVersion(); 
		OSCode = DeviceUtils.getOSCode(); 
		GPS = DeviceUtils.getGPS(activity); 
		networkType = DeviceUtils.getNetworkType(activity); 
		// Stored as the text "true" or "false".
		jailbreak = String.valueOf(DeviceUtils.isJailBreak()); 
		cpuType = DeviceUtils.getCpuType(); 
		cpuModel = DeviceUtils.getCpuModel(); 
		simCountry = DeviceUtils.getSimCountryIso(activity); 
		simOperator = DeviceUtils.getSimOperator(activity); 
		simSerialNumber = DeviceUtils.getSimSerialNumber(activity); 
		
		/**
		 * 获取设备DevId
		 * */		
		if(TextUtils.isEmpty(imei)){
			// Priority for dvid is imei, then imei2, then the ad id, then androidId; e.g. imei ""
			// and imei2 "X" gives "X", while both empty and no ad id yet gives androidId.
			if(TextUtils.isEmpty(imei2)){
				// Depends on whether the pool task has already written googleAdId; if not,
				// androidId is used until setGoogleAdId runs.
				if(TextUtils.isEmpty(googleAdId)){
					dvid = androidId;
				}else{
					dvid = googleAdId;
				}
			}
			else{
				dvid = imei2;
			}
		}else{
			dvid=imei;
		}
		
		/**
		 * 获取cpu核心
		 * */
		CPUCores = String.valueOf(DeviceUtils.getNumCores());
		/**
		 * 获取cpu频率
		 * */
		CPUFreq = DeviceUtils.getCurCpuFreq();
		/**
		 * 获取电池容量
		 * */
		batteryCapacity = DeviceUtils.total + "mAh";
		/**
		 * 获取电池剩余
		 * */
		batteryLevel = DeviceUtils.percent + "%";
		
		// These six values are filled once here and never refreshed, so they reflect memory and
		// storage at construction time.
		RAMTotal = DeviceUtils.getTotalMemorySize(activity); 
		RAMAvail = DeviceUtils.getAvailableMemory(activity); 
		ROMTotal = DeviceUtils.getInternalMemorySize(activity); 
		ROMAvail = DeviceUtils.getAvailableInternalMemorySize(activity); 
		SDCardTotal = DeviceUtils.getExternalMemorySize(activity); 
		SDCardAvail = DeviceUtils.getAvailableExternalMemorySize(activity); 
		
	}
	
	
	public String getCountryCode() {
		return countryCode;
	}

	public String getLanguage() {
		return language;
	}

	public String getServiceProvider() {
		return serviceProvider;
	}

	public String getMacAddr() {
		return macAddr;
	}

	/**
	 * Unlike setGoogleAdId, this leaves dvid as it is, even when the new IMEI would rank first.
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}
	
	public String getImei() {
		return imei;
	}

	/**
	 * Also leaves dvid untouched.
	 */
	public void setImei2(String imei2) {
		this.imei2 = imei2;
	}
	
	public String getImei2() {
		return imei2;
	}

	public String getIMSI() {
		return IMSI;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getSerial() {
		return serial;
	}

	/**
	 * Chosen in the constructor by the imei, imei2, ad id, androidId order, and possibly moved to
	 * the ad id later by setGoogleAdId.
	 */
	public String getDvid() {
		return dvid;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getIdfa() {
		return idfa;
	}

	public String getIdfv() {
		return idfv;
	}

	public String getScreenResolution() {
		return screenResolution;
	}

	public String getPhoneRadio() {
		return phoneRadio;
	}

	public String getOS() {
		return OS;
	}

	public String getOSVersion() {
		return OSVersion;
	}

	public String getOSCode() {
		return OSCode;
	}

	public String getGPS() {	
		return GPS;
	}

	public String getNetworkType() {
		return networkType;
	}

	public String getJailbreak() {
		return jailbreak;
	}

	public String getCpuType() {
		return cpuType;
	}

	public String getCpuModel() {
		return cpuModel;
	}

	public String getSimCountry() {
		return simCountry;
	}

	public String getSimOperator() {
		return simOperator;
	}

	public String getSimSerialNumber() {
		return simSerialNumber;
	}

	/**
	 * Can overwrite the value written by the background lookup, and that lookup may in turn
	 * overwrite this one. Whichever runs last wins. Without an IMEI, a known ad id is the dvid.
	 */
	public void setGoogleAdId(String googleAdId) {
		this.googleAdId = googleAdId;
		if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(imei2) && !TextUtils.isEmpty(googleAdId)) {
			dvid = googleAdId;
		}
	}
	
	public String getGoogleAdId() {
		return googleAdId;
	}

	public String getCPUCores() {
		return CPUCores;
	}

	public String getCPUFreq() {
		return CPUFreq;
	}

	/**
	 * Built at construction as DeviceUtils.total followed by "mAh", e.g. 3000 gives "3000mAh";
	 * never refreshed.
	 */
	public String getBatteryCapacity() {
		return batteryCapacity;
	}

	/**
	 * Built at construction as DeviceUtils.percent followed by "%", e.g. 57 gives "57%".
	 */
	public String getBatteryLevel() {
		return batteryLevel;
	}

	public String getFrontCamera() {
		return frontCamera;
	}

	public String getBackCamera() {
		return backCamera;
	}

	public String getRAMTotal() {
		return RAMTotal;
	}

	public String getRAMAvail() {
		return RAMAvail;
	}

	public String getROMTotal() {
		return ROMTotal;
	}

	public String getROMAvail() {
		return ROMAvail;
	}

	public String getSDCardTotal() {
		return SDCardTotal;
	}

	public String getSDCardAvail() {
		return SDCardAvail;
	}

	public String getIp() {
		return ip;
	}

	public String getGPUModle() {
		return GPUModle;
	}

	/**
	 * The three GPU fields are set only through these setters; until then they stay "".
	 */
	public void setGPUModle(String gPUModle) {
		GPUModle = gPUModle;
	}

	public String getGPUMemorySize() {
		return GPUMemorySize;
	}

	public void setGPUMemorySize(String gPUMemorySize) {
		GPUMemorySize = gPUMemorySize;
	}

	public String getGPUVersion() {
		return GPUVersion;
	}

	public void setGPUVersion(String gPUVersion) {
		GPUVersion = gPUVersion;
	}

	@Override
	public String toString() {
		// Lists every field except simOperatorName, which toMap does include.
		return "LKDeviceInfo [countryCode=" + countryCode + ", language="
				+ language + ", serviceProvider=" + serviceProvider
				+ ", macAddr=" + macAddr + ", imei=" + imei + ", imei2="
				+ imei2 + ", IMSI=" + IMSI + ", phoneModel=" + phoneModel
				+ ", brandName=" + brandName + ", serial=" + serial + ", dvid="
				+ dvid + ", androidId=" + androidId + ", idfa=" + idfa
				+ ", idfv=" + idfv + ", screenResolution=" + screenResolution
				+ ", phoneRadio=" + phoneRadio + ", OS=" + OS + ", OSVersion="
				+ OSVersion + ", OSCode=" + OSCode + ", GPS=" + GPS
				+ ", networkType=" + networkType + ", jailbreak=" + jailbreak
				+ ", cpuType=" + cpuType + ", cpuModel=" + cpuModel
				+ ", simCountry=" + simCountry + ", simOperator=" + simOperator
				+ ", simSerialNumber=" + simSerialNumber + ", googleAdId="
				+ googleAdId + ", CPUCores=" + CPUCores + ", CPUFreq="
				+ CPUFreq + ", batteryCapacity=" + batteryCapacity
				+ ", batteryLevel=" + batteryLevel + ", frontCamera="
				+ frontCamera + ", backCamera=" + backCamera + ", RAMTotal="
				+ RAMTotal + ", RAMAvail=" + RAMAvail + ", ROMTotal="
				+ ROMTotal + ", ROMAvail=" + ROMAvail + ", SDCardTotal="
				+ SDCardTotal + ", SDCardAvail=" + SDCardAvail + ", ip=" + ip
				+ ", GPUModle=" + GPUModle + ", GPUMemorySize=" + GPUMemorySize
				+ ", GPUVersion=" + GPUVersion + "]";
	}
	
	/**
	 * Returns the shared deviceInfo map, not a copy; a later toMap or getDeviceIds call clears and
	 * refills the same object.
	 */
	public Map<String,String> toMap(){
		deviceInfo.clear();
		
		deviceInfo.put("countryCode", countryCode);
		deviceInfo.put("language", language);
		deviceInfo.put("serviceProvider", serviceProvider);
		deviceInfo.put("macAddr", macAddr);
		deviceInfo.put("imei", imei);
		deviceInfo.put("imei2", imei2);
		deviceInfo.put("IMSI", IMSI);
		deviceInfo.put("phoneModel", phoneModel);
		deviceInfo.put("brandName", brandName);
		deviceInfo.put("serial", serial);
		deviceInfo.put("dvid", dvid);
		deviceInfo.put("androidId", androidId);
		deviceInfo.put("idfa", idfa);
		deviceInfo.put("idfv", idfv);
		deviceInfo.put("screenResolution", screenResolution);
		deviceInfo.put("phoneRadio", phoneRadio);
		deviceInfo.put("OS", OS);
		deviceInfo.put("OSVersion", OSVersion);
		deviceInfo.put("OSCode", OSCode);
		deviceInfo.put("GPS", GPS);
		deviceInfo.put("networkType", networkType);
		deviceInfo.put("jailbreak", jailbreak);
		deviceInfo.put("cpuType", cpuType);
		deviceInfo.put("cpuModel", cpuModel);
		deviceInfo.put("simCountry", simCountry);
		deviceInfo.put("simOperator", simOperator);
		deviceInfo.put("simOperatorName", simOperatorName);
		deviceInfo.put("simSerialNumber", simSerialNumber);
		deviceInfo.put("googleAdId", googleAdId);
		deviceInfo.put("CPUCores", CPUCores);
		deviceInfo.put("CPUFreq", CPUFreq);
		deviceInfo.put("batteryCapacity", batteryCapacity);
		deviceInfo.put("batteryLevel", batteryLevel);
		deviceInfo.put("frontCamera", frontCamera);
		deviceInfo.put("backCamera", backCamera);
		deviceInfo.put("RAMTotal", RAMTotal);
		deviceInfo.put("RAMAvail", RAMAvail);
		deviceInfo.put("ROMTotal", ROMTotal);
		deviceInfo.put("ROMAvail", ROMAvail);
		deviceInfo.put("SDCardTotal", SDCardTotal);
		deviceInfo.put("SDCardAvail", SDCardAvail);
		deviceInfo.put("ip", ip);
		deviceInfo.put("GPUModle", GPUModle);
		deviceInfo.put("GPUMemorySize", GPUMemorySize);
		deviceInfo.put("GPUVersion", GPUVersion);
		return deviceInfo;
	}
	
	/**
	 * Uses the same map as toMap, so calling this empties any map previously returned by toMap
	 * down to these five identifiers.
	 */
	public Map<String,String> getDeviceIds(){
		deviceInfo.clear();
		deviceInfo.put("imei", imei);
		deviceInfo.put("imei2", imei2);
		deviceInfo.put("androidId", androidId);
		deviceInfo.put("googleAdId", googleAdId);
		deviceInfo.put("idfa", idfa);
		return deviceInfo;
	}
	
}
