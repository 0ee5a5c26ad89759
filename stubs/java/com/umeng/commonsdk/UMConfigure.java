// Stand-in for the Umeng common SDK (not available here): logs what it is given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigureStandIn", "init " + context.getPackageName() + " deviceType=" + deviceType);
    }
}
