// Stand-in for the maker's native encoder com.crystalball.encryption.JNIUtils (its .so is not available
// here): a plain encoding, the same scheme standin.BackendServer reads and writes.
// Request envelope (EBody.data): Base64 of the JSON {"method","path","headers":{..},"data":{..}}.
// Reply payload (the bytes the caller has already Base64-decoded from EResult.data): Base64 of the
// UTF-8 JSON {"code","message","data"}.
package com.crystalball.encryption;

import android.content.Context;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class JNIUtils {

    /** Encodes one request; the pair arrays are flattened [k1, v1, k2, v2, ...]. */
    public static String startEncript(Context context, int[] randomKeys, String empty, String method, String path,
                                      String[] headerPairs, String[] dataPairs, String[] extra, int[] extraInts, int flag) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("method", method);
        envelope.addProperty("path", path);
        envelope.add("headers", toObject(headerPairs));
        envelope.add("data", toObject(dataPairs));
        return encode(envelope.toString());
    }

    /** Decodes the first len bytes of a reply; bytes outside the scheme give an empty array. */
    public static byte[] decodeServerData(Context context, byte[] buf, int len) {
        try {
            return Base64.getDecoder().decode(new String(buf, 0, len, StandardCharsets.US_ASCII));
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    /** The scheme's encoding of a text. */
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The scheme's decoding; throws IllegalArgumentException for text outside it. */
    public static String decode(String text) {
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }

    private static JsonObject toObject(String[] pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }
}
