/*
 * URL-encodes a parameter value as UTF-8, turning null into an empty string.
 */
package com.velrelix.grade.stu.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 参数UTF-8编码
 */
public class EncodeUtf8 {

    public static String toUtf8Format(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding. Example: "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
