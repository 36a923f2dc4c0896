/*
 * Reports which of the package names sent in args["package_list_and"] are installed on the device.
 * It returns {"and": [{"package_name": name, "status": true/false}, ...]} in the order of the
 * input. The installed list is read once per call, and each requested name is looked up in it.
 */
package com.pelraria.busniess.nativeh5.handler;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelraria.business.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查本设备上某些包名的 App 是否安装
 */
public class InstalledPackageChecker {

    public JSONObject checkInstalledPackages(JSONObject args) {
        List<String> packageNames = new ArrayList<>();
        // A missing or non-array field leaves the list empty, giving {"and": []}. Duplicate names
        // produce duplicate entries.
        JSONArray param_list = args.optJSONArray("package_list_and");
        if (param_list != null) {
            for (int i = 0; i < param_list.length(); i++) {
                packageNames.add(param_list.optString(i));
            }
        }

        // 获取手机上已安装App的包名
        List<String> installedPkgs = getInstalledPackageNames();
        JSONArray retArray = new JSONArray();

        // 将用户传入的包名来与已安装App包名进行比较
        JSONObject retObj = new JSONObject();
        try {
            for (String pkgName : packageNames) {
                // The lookup is an exact, case-sensitive string match against the installed names.
                boolean installed = installedPkgs.contains(pkgName);
                JSONObject obj = new JSONObject();
                obj.put("package_name", pkgName);
                obj.put("status", installed);
                retArray.put(obj);
            }

            // 返回结果
            retObj.put("and", retArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retObj;
    }

    /**
     * 获取手机上所有已安装apk的包名
     */
    private List<String> getInstalledPackageNames() {
        List<String> result = new ArrayList<>();
        PackageManager manager = App.getContext().getPackageManager();
        // Flags 0 asks only for basic package info, and the package name is all that is used from
        // it.
        List<PackageInfo> packages = manager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo != null) {
                    String tmpName = packageInfo.packageName;
                    result.add(tmpName);

                }
            }
        }

        return result;
    }
}
