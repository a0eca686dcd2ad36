/*
 * Shared mutable screen size, held in static ints that are zero until written.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * <p>悬浮窗使用的屏幕尺寸，由 FloatWindowController 写入
 */
public class GameAssistContant {
    public static int screenWidth;
    public static int screenHeight;
}
