/*
 * Forwards to the given controller's showInviteView and does nothing when the controller is null.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

public class ListenerDispatcher {

    public void dispatch(FloatWindowController floatWindowController) {
        if (floatWindowController != null) {
            floatWindowController.showInviteView();
        }
    }
}
