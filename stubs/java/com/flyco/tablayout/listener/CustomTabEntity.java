// Stand-in for FlycoTabLayout's CustomTabEntity (the served library is an AndroidX fork; this app is on the
// support library): one tab's title and icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
