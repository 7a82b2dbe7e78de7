/*
 * Reports a rooted device by looking for an executable su binary. isRootSystem1 checks a fixed
 * list of system directories, isRootSystem2 checks each directory on the PATH variable; both
 * return true at the first hit and log and return false on an exception.
 */
package com.game.sdk.utils;

import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class RootUtil {

	private static List getSystemPaths() {
		return Arrays.asList(System.getenv("PATH").split(":"));
	}

	/**
	 * @return true if root system
	 */
	public static boolean isRootSystem1() {
		final String[] paths = {"/system/bin/","/system/xbin/",
				"/system/sbin/","/sbin/","/vendor/bin/"};
		try {
			for (String path : paths) {
				// Every listed directory ends in '/', so plain concatenation gives paths such as
				// "/system/bin/su".
				File f = new File(path+"su");
				// Both tests must pass; an su file that is not executable does not count.
				if (f.exists() && f.canExecute()) {
					return true;
				}
			}
		} catch (Exception e) {
			Log.e("catch", "err: ", e);
		}
		return false;
	}

	/**
	 * 方法二
	 * 
	 * @return true if root system
	 */
	public static boolean isRootSystem2() {
		List searchPaths = Arrays.asList(System.getenv("PATH").split(":"));
		try {
			for (int i = 0; i < searchPaths.size(); i++) {
				// The two-argument File constructor adds the separator, so PATH entries without a
				// trailing '/' still work.
				File f = new File((String) searchPaths.get(i), "su");
				System.out.println("f.getAbsolutePath():" + f.getAbsolutePath());
				if (f.exists() && f.canExecute()) {
					return true;
				}
			}
		} catch (Exception e) {
			Log.e("catch", "err: ", e);
		}
		return false;
	}
}
