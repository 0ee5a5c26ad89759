/*
 * Keeps three things persisted as strings in CacheStore under fixed keys: the list of zodiac
 * signs, the user's chosen sign and the last fetched horoscope detail. The sign list is seeded
 * from the bundled horoscope.json asset on first use and parsed from the cache after that. The
 * chosen sign is read into myHoroscope when the singleton is built and updated by saveMyHoroscope.
 * fetchDetail rereads the chosen sign, asks the API for that sign's reading, stores a non-null
 * result as Gson JSON and hands it to the callback. loadCachedDetail can later restore that result
 * without a network call.
 */
package com.gallarex.crystalball.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gallarex.crystalball.api.ApiCallback;
import com.gallarex.crystalball.api.ApiClient;
import com.gallarex.crystalball.bean.HoroscopeBean;
import com.gallarex.crystalball.bean.HoroscopeDataBean;
import com.gallarex.crystalball.cache.CacheStore;
import com.gallarex.crystalball.callback.ObjectCallback;
import com.gallarex.crystalball.permission.AssetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoroscopeRepository {
    private Context appContext;
    private HoroscopeRepository(Context context) {
        appContext = context;
        // The saved sign is read at construction, so myHoroscope is ready when getInstance
        // returns. It is null if nothing was saved or the stored JSON fails to parse.
        myHoroscope = loadMyHoroscope();
    }

    private static HoroscopeRepository instance;
    public static HoroscopeRepository getInstance(Context context) {

        //先检查实例是否存在，如果不存在才进入下面的同步块
        if (instance == null) {
            //同步块，线程安全的创建实例
            synchronized (HoroscopeRepository.class) {
                //再次检查实例是否存在，如果不存在才真正的创建实例
                if (instance == null) {
                    // The application context is stored rather than the caller's, because this
                    // instance lives as long as the process.
                    instance = new HoroscopeRepository(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public final List<HoroscopeBean> loadHoroscopes() {
        String cache = CacheStore.getInstance(appContext).getString("crystalball_horoscope");
        // An empty or missing cache entry copies the asset into the cache, so later calls skip the
        // asset read.
        if(TextUtils.isEmpty(cache)) {
            cache = AssetUtils.readAsset(appContext,"horoscope.json");
            CacheStore.getInstance(appContext).putString("crystalball_horoscope",cache);
        }
        try {
            JSONArray json = new JSONArray(cache);
            // 12 is only the starting capacity, and the list grows if the array is longer.
            List<HoroscopeBean> data = new ArrayList<>(12);
            for(int i=0;i < json.length();i++) {
                JSONObject obj = json.optJSONObject(i);
                // Entries that are not JSON objects are skipped instead of failing the whole load.
                if(obj != null) {
                    data.add(new HoroscopeBean(obj));
                }
            }
            return data;
        }catch(Exception e) {
            e.printStackTrace();
        }
        // Any parse failure ends here, so callers must handle null as well as an empty list.
        return null;
    }

    public HoroscopeBean myHoroscope;

    public final void fetchDetail(final ObjectCallback callback) {
        String zodiacName;
        // Reads the sign from the cache again rather than from the myHoroscope field, so the
        // request follows the last saved value.
        HoroscopeBean myHoroscope = loadMyHoroscope();
        if(myHoroscope != null) {
            zodiacName = myHoroscope.name;
        } else {
            //默认aries
            zodiacName = "aries";
        }
        ApiClient.getInstance().fetchHoroscope(zodiacName, new ApiCallback() {
            @Override
            public final void onSuccess(Object result) {
                HoroscopeDataBean bean = (HoroscopeDataBean) result;
                // Only a non-null result overwrites the cached detail, which keeps an earlier
                // detail when the fetch returns null. The callback still receives the null.
                if(bean != null) {
                    Gson gson = new Gson();
                    CacheStore.getInstance(appContext).putString("crystalball_horoscope_detail", gson.toJson(bean));
                }

                if(callback != null) {
                    callback.onResult(bean);
                }
            }

            @Override
            public final void onServerError(int code, String message) {
                if(callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public final void onFailure() {
                if(callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    public final void saveMyHoroscope(HoroscopeBean zodiacSign) {

        // Null is ignored, which leaves both the field and the stored value unchanged.
        if(zodiacSign == null) return;

        // The field and the cache are updated together, so readers in this process see the same
        // sign as the next launch will.
        myHoroscope = zodiacSign;
        JSONObject json = zodiacSign.toJSONObject();
        CacheStore.getInstance(appContext).putString("crystalball_my_horoscope", json.toString());
    }

    public final HoroscopeBean loadMyHoroscope() {
        String cache = CacheStore.getInstance(appContext).getString("crystalball_my_horoscope");
        try {
            if(!TextUtils.isEmpty(cache) && cache != null) {
                JSONObject json = new JSONObject(cache);
                return new HoroscopeBean(json);
            }
        }catch(JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public final HoroscopeDataBean loadCachedDetail() {
        String cache = CacheStore.getInstance(appContext).getString("crystalball_horoscope_detail");
        if(!TextUtils.isEmpty(cache) && cache != null) {
            Gson gson = new Gson();
            // Unlike the other loaders, a Gson parse error here is not caught and propagates to
            // the caller.
            return gson.fromJson(cache, HoroscopeDataBean.class);
        }
        return null;
    }
}
