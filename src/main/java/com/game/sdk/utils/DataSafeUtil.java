/*
 * Builds MD5 signatures for API parameters from an id or device id, a shared static code and a
 * caller key; code is set by initCode or randomCode.
 */
package com.game.sdk.utils;

import java.security.SecureRandom;

/**
 * 用作接口参数的加密
 */
public class DataSafeUtil {
	public final static int SEED =10000;
	
	public static int code;
	
	public static int defaultCode;
	
	public static String getApiToken(String id, long currentTime, String KEY) {
		// currentTime does not enter the hash; only id, code and KEY do.
		return Md5Util.md5(id+code+KEY);
	}

	public static void initCode(int newCode) {
		// Zero or negative values leave the current code unchanged.
		if (newCode > 0) {
			code = newCode;
		} 
	}

	public static String getIdentifyKey(String deviceId, String KEY) {
		return Md5Util.md5(Md5Util.md5(deviceId)+KEY);
	}

	public static void randomCode() {
			code = new SecureRandom().nextInt();

	}

}
