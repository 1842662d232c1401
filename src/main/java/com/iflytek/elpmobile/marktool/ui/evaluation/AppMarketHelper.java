package com.iflytek.elpmobile.marktool.ui.evaluation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppMarketHelper {
    private static final String MARKET_PREFIX = "market://details?id=";

    public static final String QQ_APP_URL = "http://app.qq.com/#id=detail&appid=YOUR_APP_ID";

    private static AppMarketHelper instance;

    /**
     * Only the first call uses its context, which must be non-null. Later calls return the same
     * instance and ignore their argument.
     */
    public static AppMarketHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppMarketHelper(context.getApplicationContext());
        }
        return instance;
    }

    private Context context;

    private AppMarketHelper(Context context) {
        this.context = context;
    }

    /**
     * NEW_TASK is required because the stored context is an application context, and starting an
     * activity from a non-activity context needs it.
     */
    private Intent buildMarketIntent(String productPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MARKET_PREFIX + productPackageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Works on the passed context, not the stored one. A null context gives an empty list. Each
     * matching activity contributes its package name, so a package with several market activities
     * appears more than once. Entries whose name cannot be read or is empty are skipped.
     */
    public ArrayList<String> getMarketPackages(Context context) {
        ArrayList<String> pkgsStringArrayList = new ArrayList<String>();
        if (context == null) {
            return pkgsStringArrayList;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        if (resolveInfoList == null || resolveInfoList.size() == 0) {
            return pkgsStringArrayList;
        }
        int size = resolveInfoList.size();
        for (int i = 0; i < size; ++i) {
            String pkgName = "";
            try {
                pkgName = resolveInfoList.get(i).activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(pkgName)) {
                pkgsStringArrayList.add(pkgName);
            }
        }
        return pkgsStringArrayList;
    }

    /**
     * The outer loop follows the input order and breaks at the first installed match. Duplicates
     * in the input stay duplicated, and names that are not installed are dropped. For example,
     * ["a","b","a"] with only "a" installed gives ["a","a"].
     */
    public ArrayList<String> filterInstalledPackages(
            ArrayList<String> pkgStrings) {
        ArrayList<String> pkgsStringArrayList = new ArrayList<String>();
        if (context == null || pkgStrings == null || pkgStrings.size() == 0) {
            return pkgsStringArrayList;
        }
        List<PackageInfo> packageInfos = context.getPackageManager()
                .getInstalledPackages(0);
        int size = packageInfos.size();
        int stringSize = pkgStrings.size();
        for (int i = 0; i < stringSize; ++i) {
            for (int j = 0; j < size; ++j) {
                String pkgNameString = pkgStrings.get(i);
                String pkgName = "";
                try {
                    pkgName = packageInfos.get(j).applicationInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(pkgName) && pkgName.equals(pkgNameString)) {
                    pkgsStringArrayList.add(pkgName);
                    break;
                }
            }
        }
        return pkgsStringArrayList;
    }

    /**
     * This is the fallback used when no market handler exists. NEW_TASK is set for the same
     * non-activity-context reason.
     */
    private Intent buildWebIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(QQ_APP_URL));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns true when at least one activity resolves the market URI for this package.
     */
    private boolean isMarketAvailable(String productPackageName) {
        Intent testIntent = buildMarketIntent(productPackageName);
        return context.getPackageManager().queryIntentActivities(testIntent, 0).size() > 0;
    }

    /**
     * An empty mustShowPackage leaves the intent open to any store. A non-empty one restricts it
     * to that package, and if that package cannot handle the URI, startActivity throws and the
     * catch only prints the trace.
     */
    public void openMarket(String mustShowPackage) {
        try {
            if (!isMarketAvailable(context.getPackageName())) {
                context.startActivity(buildWebIntent());
            } else {
                Intent intent = buildMarketIntent(context.getPackageName());
                if (!TextUtils.isEmpty(mustShowPackage)) {
                    intent.setPackage(mustShowPackage);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
