/*
 * Lazily creates one shared instance, and provides a consumer that takes an uploaded image URL,
 * deletes the local image file and asks the server to detect faces in that image.
 * FaceDetectConsumer.accept always deletes the file first. It then either reports failure at once
 * or posts an encrypted request to /v1/face/detect whose response is routed into the
 * FaceResultCallback. Failures reach the callback as onFaceResult(null, null), and success passes
 * the URL with the parsed FaceResult.
 */
package com.gallarex.crystalball.service;

import com.gallarex.crystalball.api.ApiCallback;
import com.gallarex.crystalball.api.ApiClient;
import com.gallarex.crystalball.bean.face.FaceResult;
import com.gallarex.crystalball.bean.http.EBody;
import com.gallarex.crystalball.callback.FaceResultCallback;
import com.gallarex.crystalball.callback.ObjectConsumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppSingleton {
    private static AppSingleton instance;
    /**
     * Returns the same object on every call after the first, and nothing in this class resets
     * instance.
     */
    public static AppSingleton getInstance() {
        //先检查实例是否存在，如果不存在才进入下面的同步块
        if (instance == null) {
            //同步块，线程安全的创建实例
            synchronized (AppSingleton.class) {
                //再次检查实例是否存在，如果不存在才真正的创建实例
                if (instance == null) {
                    instance = new AppSingleton();
                }
            }
        }

        return instance;
    }

    /**
     * Holds the singleton, the local image file and the result callback. The callback may be null,
     * and then every outcome is dropped.
     */
    public static final class FaceDetectConsumer implements ObjectConsumer {
        final AppSingleton singleton;
        final File file;
        final FaceResultCallback callback;
        public FaceDetectConsumer(AppSingleton singleton, File file, FaceResultCallback callback) {
            this.singleton = singleton;
            this.file = file;
            this.callback = callback;
        }

        @Override
        public final void accept(Object o) {
            // The file is removed before the argument is checked, so it is gone even when no URL
            // was produced.
            if (this.file.exists()) {
                this.file.delete();
            }

            if (o != null) {
                // A non-null argument must be a String image URL, and any other type throws
                // ClassCastException here.
                final String imageUrl = (String) o;
                ApiClient client = ApiClient.getInstance();
                ApiCallback apiCallback = new ApiCallback() {
                    @Override
                    public final void onFailure() {
                        if (callback != null) {
                            callback.onFaceResult(null, null);
                        }

                    }

                    @Override
                    public final void onServerError(int code, String message) {
                        if (callback != null) {
                            callback.onFaceResult(null, null);
                        }

                    }

                    @Override
                    public final void onSuccess(Object result) {
                        // The cast relies on the response callback below being built for
                        // FaceResult.class.
                        FaceResult faceResult = (FaceResult) result;
                        if (callback != null) {
                            callback.onFaceResult(imageUrl, faceResult);
                        }

                    }
                };
                Map<String, String> map = new HashMap<>();
                map.put("image_url", imageUrl);
                // Asks only for the gender and ethnicity attributes.
                map.put("return_attributes", "gender,ethnicity");
                map.put("format", "0");
                // The same path string is used to encrypt the body and to build the response
                // callback, so change both together if the endpoint moves.
                EBody params = ApiClient.encryptBody("/v1/face/detect", "POST", null, map);
                client.service.postEntry(ApiClient.defaultHeaders(), params)
                        .enqueue(client.newCallback("/v1/face/detect", apiCallback, FaceResult.class));
            } else if (this.callback != null) {
                this.callback.onFaceResult(null, null);
            }

        }
    }
}
