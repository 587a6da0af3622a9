package com.pridelix.banner.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Cache file names for media URLs.
 */
public class FileNameUtil {

    /**
     * The MD5 of the whole URL, so two URLs never share a file, followed by the extension of the
     * URL's last path segment (query and fragment ignored), e.g. ".../a.mp4?x=1" gives "<md5>.mp4".
     */
    public static String getFileName(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        String extension = dot >= 0 ? last.substring(dot) : "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest)) + extension;
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode()) + extension;
        }
    }
}
