// Stand-in for the AppsFlyer SDK (not available here): the conversion listener interface the app implements.
package com.appsflyer;

import java.util.Map;

/** Receives install attribution results from AppsFlyerLib. */
public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
