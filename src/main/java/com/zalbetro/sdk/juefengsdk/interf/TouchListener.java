/*
 * The floating-window controller implements this three-phase touch callback.
 */
package com.zalbetro.sdk.juefengsdk.interf;

/**
 * 悬浮窗的触摸事件，坐标为屏幕坐标
 */
public interface TouchListener {

    void onDown(float x, float y);

    void onMove(float x, float y);

    void onUp(float x, float y);
}
