package com.gallarex.crystalball.permission;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * App-wide context holder and facts about the running app: process name, version and label.
 */
public final class AppUtils {
    private static Context context;

    /**
     * Keeps the application context for code that has none (e.g. DensityUtils).
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Name of the current process: the running process entry with our pid, else the first part of
     * /proc/self/cmdline. Null when neither can be read.
     */
    public static String getProcessName(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"))) {
            // The arguments are separated by NUL characters; the first one is the process name.
            String line = reader.readLine();
            return line == null ? null : line.split("\u0000")[0].trim();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The manifest's versionName, or null when the package is not found.
     */
    public static String getVersionName(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The application label, e.g. the manifest's android:label.
     */
    public static String getAppName(Context ctx) {
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }
}
