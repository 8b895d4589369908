/*
 * Test-host stand-in, not app code: under Robolectric 4.18.1 at SDK 35, PackageMonitor's register
 * reaches IPackageManager.registerPackageMonitorCallback, which Robolectric does not implement, so
 * ShareActionProvider.setShareIntent throws. This shadow makes register and unregister do nothing.
 */
package com.norriren.numberwordswriterlite;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {
    @Implementation
    protected void register(Context context, UserHandle user, Handler handler) {
    }

    @Implementation
    protected void unregister() {
    }
}
