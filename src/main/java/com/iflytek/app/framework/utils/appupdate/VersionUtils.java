/*
 * Judges versions two ways: parseVersionCode turns an UpdateInfo into an integer build number, and
 * isNewerVersion compares dotted version strings part by part.
 */
package com.iflytek.app.framework.utils.appupdate;

import android.text.TextUtils;

public class VersionUtils {
    /**
     * 从UpdateInfo中解析版本号
     * @param updateInfo
     * @return
     */
    public static int parseVersionCode(UpdateInfo updateInfo) {
        // Prefers versionCode; if that is empty, it uses the last dot-separated part of the
        // version name, so "2.3.15" gives 15. With neither, or a null UpdateInfo, the result is 0,
        // and a non-numeric value throws NumberFormatException.
        int archVersionCode = 0;
        if (updateInfo != null) {
            String version = updateInfo.getVersionCode();
            if (TextUtils.isEmpty(version)) {
                String versionname = updateInfo.getAppVersion();
                if (!TextUtils.isEmpty(versionname)) {
                    String[] ary = versionname.split("\\.");
                    if (ary != null && ary.length > 0) {
                        version = ary[ary.length - 1];
                    }
                }
            }
            if (TextUtils.isEmpty(version)) {
                archVersionCode = 0;
            } else {
                archVersionCode = Integer.parseInt(version);
            }
        }
        return archVersionCode;
    }

    /**
     * 比较两个版本
     * @param currentVersion
     * @param newVersion
     * @return
     */
    public static boolean isNewerVersion(String currentVersion, String newVersion) {
        boolean isNewer = false;
        if(currentVersion != null && newVersion != null){
            int curVer = 0 ;
            int serVer = 0 ;
            String[] strCurt = currentVersion.split("\\.") ;
            String[] strNew = newVersion.split("\\.") ;
            try {
                // Stops at the first unequal part, and missing parts count as 0, so "1.2" vs
                // "1.2.0" is not newer while "1.2" vs "1.10" is.
                for (int i = 0; i < Math.max(strCurt.length, strNew.length) && curVer == serVer; i++) {
                    curVer = i < strCurt.length ? Integer.valueOf(strCurt[i]) : 0 ;
                    serVer = i < strNew.length ? Integer.valueOf(strNew[i]) : 0 ;
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // After a parse error the values reached so far decide: "1.2" vs "1.x" leaves 2
                // against 1, so the result is not newer.
                if(serVer > curVer){
                    isNewer = true ;
                }
            }
        }
        return isNewer ;
    }
}
