/*
 * Checks which apps are installed by querying the package manager through the Devkit application
 * context. A lazily created singleton offers two lookups: one for a single package name, and one
 * that filters a comma-separated list down to the installed names. Every lookup rebuilds the
 * installed set from a fresh getInstalledPackages call. Results therefore reflect the current
 * device state, but each call scans all packages.
 */
package com.jd.lib.devkit.network;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.jd.lib.devkit.Devkit;
import com.jd.lib.devkit.utils.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 检测设备是否安装某app
 */
public class PackageTool {

    private static PackageTool instance;
    public static final String TAG = PackageTool.class.getSimpleName();

    private PackageTool() {

    }

    public static PackageTool getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists, and the
        // inner check stops two threads from both creating one.
        if (instance == null) {
            synchronized (PackageTool.class) {
                if (instance == null) {
                    instance = new PackageTool();
                }
            }
        }
        return instance;
    }

    /**
     * 判断包名是否存在
     *
     * @param packageName
     * @return
     */
    public boolean isAppExist(String packageName) {
        Set<String> packageNameSet = getInstallApps();
        // A null or empty name returns false, although the installed set has already been built.
        if (!TextUtils.isEmpty(packageName)) {
            if (packageNameSet.contains(packageName)){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断app是否存在
     *
     * @return 存在的packagename，格式为packagename1,packageName2
     */
    public String getExistApp(String configPackageName){
        Set<String> configPackageNames = getConfigPackages(configPackageName);
        Set<String> existPackageNames = getInstallApps();
        StringBuilder existSB = new StringBuilder();
        // A null set from getConfigPackages, which comes from null or empty input, skips the loop
        // and yields an empty string.
        if (configPackageNames != null && configPackageNames.size() > 0)
            for (String packageName: configPackageNames){
                if (existPackageNames.contains(packageName)){
                    existSB.append(packageName);
                    existSB.append(",");
                }

            }
        // Drops the trailing comma; for example, installed a and b give "a,b," and then "a,b". The
        // order follows HashSet iteration, not the input order.
        if (existSB.length() > 1){
            existSB.deleteCharAt(existSB.length() - 1);
        }
        return existSB.toString();
    }

    private Set<String> getConfigPackages(String configPackages) {
        Set<String> configPackageSet = null;
        if (Log.D) {
            Log.d(TAG, "ConfigPackages:" + configPackages);
        }
        if (!TextUtils.isEmpty(configPackages)) {
            // Splits on commas without trimming, so "a, b" yields "a" and " b". Duplicate names
            // collapse into one entry in the set.
            String[] packageNames = configPackages.split(",");
            configPackageSet = new HashSet<>(Arrays.asList(packageNames));
        }
        return configPackageSet;
    }

    private Set<String> getInstallApps() {
        Set<String> packageNameSet = new HashSet<>();
        // Flags 0 requests basic PackageInfo entries, and only their packageName is read.
        List<PackageInfo> packageInfos = Devkit.getApplicationContext().getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            packageNameSet.add(packageInfo.packageName);
        }
        return packageNameSet;
    }
}
