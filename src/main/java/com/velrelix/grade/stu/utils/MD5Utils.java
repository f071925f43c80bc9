/*
 * Computes the 16-byte MD5 digest of a byte array with the JDK's MessageDigest.
 */
package com.velrelix.grade.stu.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    /**
     * 用MD5算法对字节数组 进行加密
     */
    public static byte[] encryptMD5(byte [] bt) throws UnsupportedEncodingException {

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest(bt);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this unchecked wrapper is not expected to
            // be reached.
            throw new RuntimeException("Huh, MD5 should be supported?",e);
        }
    }
}
