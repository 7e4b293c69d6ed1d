/*
 * Base for signed API requests: subclasses give the API id, path and optional extra params, and
 * this class turns them into a JSON body. Two payloads are built, one without and one with the
 * extra params, encoded, joined with api_ver into a sorted query string, and signed with the app
 * key. getBodyBytes yields that signed JSON as UTF-8 bytes, and a gzip helper is also provided.
 */
package com.belrenor.n4;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import com.belrenor.h4.JsonUtils;
import com.belrenor.i4.RequestBody;
import com.belrenor.core.SdkConfig;
import com.belrenor.adid.DigestUtils;
import com.belrenor.adid.EncodeUtils;

import org.json.JSONObject;

public abstract class BaseRequest {
    public abstract int getApiId();

    /**
     * Null by default; subclasses override to add fields only to the p2 payload.
     */
    public List getExtraParams() {
        return null;
    }

    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Content-Encoding", "gzip");
        headers.put("Content-Type", "application/json;charset=utf-8");
        return headers;
    }

    public abstract String getPath();

    public int getPayloadType() {
        return 0;
    }

    public RequestBody getRequestBody() {
        return null;
    }

    public JSONObject toJsonObject() {
        return JsonUtils.buildJson(getPayloadType());
    }

    public JSONObject toJsonObjectWithParams() {
        return JsonUtils.buildJson(getPayloadType(), getExtraParams());
    }

    public byte[] getBodyBytes() {
        String buildSignedQuery = buildSignedQuery();
        // Any failure in building the query yields an empty string, so the body becomes a
        // zero-length array.
        if (TextUtils.isEmpty(buildSignedQuery)) {
            return new byte[0];
        }
        try {
            return buildSignedQuery.getBytes("utf-8");
        } catch (Throwable unused) {
            // Falls back to the platform default charset if UTF-8 encoding throws.
            return buildSignedQuery.getBytes();
        }
    }

    public String buildSignedQuery() {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            String payload = EncodeUtils.encode(toJsonObject().toString());
            String payloadWithParams = EncodeUtils.encode(toJsonObjectWithParams().toString());
            hashMap.put("api_ver", "1.0");
            hashMap.put("p", payload);
            hashMap.put("p2", payloadWithParams);
            // Keys are sorted, giving api_ver=...&p=...&p2=..., so the signed string does not
            // depend on HashMap order.
            ArrayList<String> arrayList = new ArrayList<>(hashMap.size());
            arrayList.addAll(hashMap.keySet());
            Collections.sort(arrayList);
            StringBuilder sb = new StringBuilder();
            for (String str : arrayList) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(str);
                sb.append("=");
                sb.append(hashMap.get(str));
            }
            // The sign is a digest of the app key directly followed by the sorted query, then
            // added as a fourth key.
            hashMap.put("sign", DigestUtils.digest(getAppKey() + sb.toString()));
            JSONObject jsonObject = new JSONObject();
            try {
                // All four entries, including sign, go into the JSON object as strings; any
                // exception or out-of-memory here yields an empty string.
                for (String key : hashMap.keySet()) {
                    jsonObject.put(key, String.valueOf(hashMap.get(key)));
                }
                return jsonObject.toString();
            } catch (Exception unused) {
                return "";
            } catch (OutOfMemoryError unused2) {
                System.gc();
                return "";
            }
        } catch (Throwable unused3) {
            return "";
        }
    }

    public static byte[] compressGzip(String str) {
        // Null or empty input returns null rather than an empty array.
        if (str == null || str.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes("utf-8"));
            gZIPOutputStream.close();
        } catch (Throwable unused) {
        }
        // If writing or closing fails, whatever bytes reached the buffer so far are still
        // returned.
        return byteArrayOutputStream.toByteArray();
    }

    public String getAppKey() {
        return SdkConfig.getInstance().getAppKey();
    }
}
