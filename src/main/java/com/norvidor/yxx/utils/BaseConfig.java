/*
 * Builds a lowercase MD5 signature from a fixed number followed by a static key.
 */
package com.norvidor.yxx.utils;

// 参数
public class BaseConfig {

    private static String key = "YOUR_API_KEY";


    public static long getTime(){
        return 1483589139052L;
    }

    public static String getS(){
        return MD5Util.getMD5(getTime() + key).toLowerCase();
    }

}
