// Stand-in for the maker's native aging engine com.mpaging.AgingUtil (its .so is not available here): keeps
// the avatar bitmap and the chosen age, which AvatarView shows. The two obfuscated-name statics keep the
// names the app calls.
package com.mpaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;

public final class AgingUtil {
    private static final String TAG = "AgingUtilStandIn";
    static Bitmap avatar;
    static int age;
    static WeakReference<AvatarView> view;

    /** Prepares the engine's resource folder. */
    public static void O000000o(Context context) {
        resourceDir(context).mkdirs();
    }

    /** The engine's resource folder path. */
    public static String O00000Oo(Context context) {
        return resourceDir(context).getPath();
    }

    public static void nativeSetResourcePath(String path) {
        Log.i(TAG, "nativeSetResourcePath " + path);
    }

    public static void nativeSetAge(int newAge) {
        age = newAge;
        refresh();
    }

    /** Takes the bitmap as the avatar: 0 when given one, -1 for none. */
    public static int nativeCreateAvatar(Bitmap bitmap) {
        if (bitmap == null) return -1;
        avatar = bitmap;
        refresh();
        return 0;
    }

    private static File resourceDir(Context context) {
        return new File(context.getFilesDir(), "aging");
    }

    private static void refresh() {
        AvatarView v = view == null ? null : view.get();
        if (v != null) v.postInvalidate();
    }
}
