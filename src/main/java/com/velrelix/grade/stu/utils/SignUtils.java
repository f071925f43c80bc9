/*
 * Builds a request signature from sorted parameters framed by a secret. The string is hashed with
 * MD5Utils.encryptMD5 and the bytes are rendered as uppercase hex.
 */
package com.velrelix.grade.stu.utils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/**
 * 请求签名
 */
public class SignUtils {

    /**
     * 签名: secret + fun + 按key排序的(key + value) + secret, 用signMethod(MD5)加密后转大写十六进制
     */
    public static String signTopRequest(Map<String, String> params, String secret, String signMethod, String fun)
            throws IOException {
        String[] keys = params.keySet().toArray(new String[0]);
        // Sorting the keys makes the signature independent of the map's iteration order.
        Arrays.sort(keys);

        StringBuilder query = new StringBuilder();
        query.append(secret).append(fun);
        for (String key : keys) {
            // Example: params {b=2, a=1}, fun "f" and secret "s" build "sfa1b2s". A null value
            // appends "null".
            query.append(key).append(params.get(key));
        }
        query.append(secret);

        // getBytes with a charset name can throw UnsupportedEncodingException, which is a subclass
        // of IOException.
        byte[] bytes = MD5Utils.encryptMD5(query.toString().getBytes("UTF-8"));
        return byte2hex(bytes);
    }

    private static String byte2hex(byte[] bytes) {
        StringBuilder sign = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF turns a negative byte into 0-255, so -1 becomes "FF". Single
            // digits get a leading zero, so 0x0A becomes "0A".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sign.append("0");
            }
            sign.append(hex.toUpperCase());
        }
        return sign.toString();
    }
}
