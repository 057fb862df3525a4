// Stand-in for the Facebook Android SDK's FacebookDialog (the real Facebook service can't be reached here).
// The share dialog belongs to the Facebook app; present() starts nothing and returns a PendingCall.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class FacebookDialog {

    private static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public interface Callback {
        void onError(PendingCall pendingCall, Exception error, Bundle data);

        void onComplete(PendingCall pendingCall, Bundle data);
    }

    public static class PendingCall {
    }

    /** The share content is the Facebook app's to post, so the builder keeps none of it. */
    public static class ShareDialogBuilder {
        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setLink(String link) {
            return this;
        }

        public ShareDialogBuilder setApplicationName(String applicationName) {
            return this;
        }

        public ShareDialogBuilder setCaption(String caption) {
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }

    private FacebookDialog() {
    }

    /** True only where the Facebook app is installed. */
    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Nothing can be reached from here, so nothing is started. */
    public PendingCall present() {
        return new PendingCall();
    }
}
