/*
 * A single no-argument callback that fires when SDK initialization completes.
 */
package com.zalbetro.sdk.juefengsdk.interf;

/**
 * SDK初始化完成的回调
 */
public interface CompletionListener {

    void onComplete();
}
