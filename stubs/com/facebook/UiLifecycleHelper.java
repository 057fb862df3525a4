// Stand-in for the Facebook Android SDK's UiLifecycleHelper (the real Facebook service can't be reached here).
// It keeps an active session and lets the status callback hear it while the caller is resumed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session.setActiveSession(new Session());
        }
    }

    public void onResume() {
        Session.getActiveSession().addCallback(callback);
    }

    public void onPause() {
        Session.getActiveSession().removeCallback(callback);
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** No Facebook app answers here, so there is no result to hand to the dialog callback. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
    }

    /** No result ever comes back for a call (see onActivityResult), so none is kept. */
    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
    }
}
