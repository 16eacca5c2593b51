/*
 * Removes an installed app by package name through PackageManager.deletePackage, with no result
 * observer and no flags; when built without a context it falls back to the application context
 * from PushManager.
 */
package com.zenlalio.android.CoolThemeShop.push;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenlalio.android.CoolThemeShop.app.PushManager;

public class PackageUninstaller {
    Context context;

    public PackageUninstaller() {}

    public PackageUninstaller(Context context) {
        this.context = context;
    }

    public void uninstallPackage(String packageName) {
    	
    	if(context == null){
    		context = PushManager.getAppContext();
    	}
        PackageManager pm = context.getPackageManager();
        pm.deletePackage(packageName, null, 0);
    }
}
