/*
 * Tracks whether the current user has the super-user flag, keeping the user record as a string in
 * CacheStore and a parsed copy in memory. The constructor loads the cached copy. refreshUser
 * fetches the user from the API, stores result.toString() in the cache and reparses it with Gson
 * through loadCachedUser. When the flag turns from false to true, it posts a
 * BecomeSuperUserMessage on the EventBus. isPro reads only the in-memory copy, never the cache.
 */
package com.gallarex.crystalball.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.gallarex.crystalball.analytics.BecomeSuperUserMessage;
import com.gallarex.crystalball.api.ApiCallback;
import com.gallarex.crystalball.api.ApiClient;
import com.gallarex.crystalball.base.BaseApplication;
import com.gallarex.crystalball.bean.channal.User;
import com.gallarex.crystalball.cache.CacheStore;
import com.gallarex.crystalball.callback.ObjectConsumer;

public class ProStatusManager {
    private static ProStatusManager instance;
    public static ProStatusManager getInstance() {
        if (instance == null) {
            synchronized (ProStatusManager.class) {
                if (instance == null) {
                    instance = new ProStatusManager();
                }
            }
        }

        return instance;
    }

    private ProStatusManager() {
        loadCachedUser();
    }

    public final void refreshUser(final ObjectConsumer callback) {
        ApiCallback iCallback = new ApiCallback() {
            @Override
            public final void onSuccess(Object o) {
                User result = (User) o;
                new StringBuilder("result = ").append(result);
                if(result == null) {
                } else {
                    CacheStore.getInstance(BaseApplication.getInstance()).putString("crystalball_user_is_pro", result.toString());

                    // wasPro must be read before the reload, because isPro looks only at the
                    // in-memory user that loadCachedUser replaces.
                    boolean wasPro = isPro();
                    loadCachedUser();//reload from cache
                    boolean isNowPro = isPro();

                    // Only a false-to-true change posts the event, so a refresh while already pro,
                    // or a downgrade, posts nothing.
                    if(!wasPro && isNowPro) {
                        //notify listeners that the user just became pro
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BecomeSuperUserMessage(""));
                    }
                }

                // The callback receives the fetched user, or null for a null result. Server errors
                // and network failures also pass null below.
                if(callback != null) {
                    callback.accept(result);
                }
            }


            @Override
            public final void onServerError(int code, String message) {
                if(callback != null) {
                    callback.accept(null);
                }

            }

            @Override
            public final void onFailure() {
                if(callback != null) {
                    callback.accept(null);
                }

            }
        };
        ApiClient.getInstance().fetchUser(iCallback);
    }

    private User user;

    public final void loadCachedUser() {
        String result = CacheStore.getInstance(BaseApplication.getInstance()).getString("crystalball_user_is_pro");
        // An empty cache leaves user as it was, which is null on first start, so isPro then
        // returns false.
        if(!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            user = gson.fromJson(result, User.class);
        }
    }

    public final boolean isPro() {
        if(user != null && user.isSuperUser) {
            return true;
        } else {
            return false;
        }

    }
}
