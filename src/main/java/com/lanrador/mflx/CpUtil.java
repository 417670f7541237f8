/*
 * Holds one public static flag that starts true and any code can reassign.
 */
package com.lanrador.mflx;

public class CpUtil {
    // 华为买量包
    public static boolean isHuaWeiBuy = true;
}
