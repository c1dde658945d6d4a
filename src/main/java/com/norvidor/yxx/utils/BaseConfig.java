package com.norvidor.yxx.utils;

// 参数
public class BaseConfig {

    private static String key = "YOUR_API_KEY";


    public static long getTime(){
        long t = 1483589139052L;
        return t;
    }

    public static String getS(){
        long time = getTime();
        return MD5Util.getMD5(time + key).toLowerCase();
    }

}
