/*
 * Applied to each request: the host is compared case-insensitively with the gateway host. Only
 * matching requests get a fresh timestamp and UUID nonce, a signature computed over them, and five
 * X-Ca headers on a rebuilt request.
 */
package com.iflytek.icola.lib_base.net.interceptors;

import android.util.Base64;

import com.iflytek.icola.lib_base.net.NetConfigs;

import java.io.IOException;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Signs requests sent to the API gateway host (NetConfigs.NET_GATE_*): app id, stage, timestamp,
 * nonce and an HMAC-SHA256 of them with the method and path under the gateway secret. Other
 * requests pass unchanged.
 */
public class NetGateInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (NetConfigs.NET_GATE_HOST == null || !NetConfigs.NET_GATE_HOST.equalsIgnoreCase(request.url().host())) {
            return chain.proceed(request);
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = UUID.randomUUID().toString();
        // The fields are joined by newlines in this fixed order. encodedPath carries no query
        // string, so query parameters are not covered by the signature.
        String toSign = request.method() + "\n" + request.url().encodedPath() + "\n" + NetConfigs.NET_GATE_APPID
                + "\n" + NetConfigs.NET_GATE_STAGE + "\n" + timestamp + "\n" + nonce;
        // header() replaces any header of the same name already on the request.
        Request signed = request.newBuilder()
                .header("X-Ca-Key", NetConfigs.NET_GATE_APPID)
                .header("X-Ca-Stage", NetConfigs.NET_GATE_STAGE == null ? "" : NetConfigs.NET_GATE_STAGE)
                .header("X-Ca-Timestamp", timestamp)
                .header("X-Ca-Nonce", nonce)
                .header("X-Ca-Signature", sign(toSign, NetConfigs.NET_GATE_SECRET_KEY))
                .build();
        return chain.proceed(signed);
    }

    /**
     * Computes the HMAC-SHA256 of text under the UTF-8 bytes of secret and returns it as
     * single-line Base64. Any crypto failure becomes an IOException, so the call fails the way a
     * network error would.
     */
    private static String sign(String text, String secret) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes("UTF-8"), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IOException("net gate sign failed", e);
        }
    }
}
