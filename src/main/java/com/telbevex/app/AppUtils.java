/*
 * Static helpers that find external SD card mount points by running the mount command and scanning
 * its output. They also read this app's package name, version code and version name through
 * PackageManager.
 */
package com.telbevex.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 *  app相关的方法
 *
 */
public class AppUtils {
	/**
	 * Overwritten with the context's package name on every getPackageNmae call, so it only holds
	 * the last value read.
	 */
	private static String PACKAGE_NAME = "";
	/**
	 *  获取外置sdcard目录
	 *  
	 */
	public static List getExtSDCardPath(){
	    // Stays empty when no line matches or the command cannot run.
	    List lResult = new ArrayList();
	    try {
	        Process proc = Runtime.getRuntime().exec("mount");
	        InputStream is = proc.getInputStream();
	        InputStreamReader isr = new InputStreamReader(is);
	        BufferedReader br = new BufferedReader(isr);
	        String line;
	        while ((line = br.readLine()) != null) {
	            // Matching lines are split on single spaces and the second field is taken as the
	            // mount point. For "dev /storage/extSdCard vfat", that is /storage/extSdCard. The
	            // path is kept only if it is an existing directory.
	            if (line.contains("extSdCard"))     
	            {
	                String [] arr = line.split(" ");
	                String path = arr[1];
	                File file = new File(path);
	                if (file.isDirectory())
	                {
	                    lResult.add(path);
	                }
	            }
	        }
	        // Any exception during reading ends the loop, and the paths found so far are returned.
	        isr.close();
	    } catch (Exception e) {
	    }
	    return lResult;
	}
	
	/**
     * Get the version code of the application
     * 
     * @param mContext
     *            the context used to look up the package info
     * @return the version code of app, or -1 if not found
     */
	public static int getVersionCode(Context mContext) {
		int versionCode =-1;
		try {
			// Flag 0 requests only the basic package info, which includes versionCode.
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(getPackageNmae(mContext), 0);			
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionCode;
	}
	
	public static String getPackageNmae(Context mContext) {
		PACKAGE_NAME = mContext.getPackageName();
		return PACKAGE_NAME;
	}
	
	public static String getVersionNmae(Context mContext) {
		// Stays null if the package lookup fails.
		String versionCode = null;
		try {
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(getPackageNmae(mContext), 0);			
			versionCode = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionCode;
	}
	
}
