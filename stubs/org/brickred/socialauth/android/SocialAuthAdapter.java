// Stand-in for SocialAuth Android's SocialAuthAdapter (the real Twitter service can't be reached here).
// Signing in is granted at once; posting fails, since nothing can be posted from here.
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;

public class SocialAuthAdapter {

    public enum Provider {
        TWITTER("twitter");

        private final String name;

        Provider(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final DialogListener dialogListener;
    private Provider currentProvider;

    public SocialAuthAdapter(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void authorize(Context context, Provider provider) {
        currentProvider = provider;
        Bundle values = new Bundle();
        values.putString("provider", provider.toString());
        dialogListener.onComplete(values);
    }

    public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareOption) {
        String provider = currentProvider != null ? currentProvider.toString() : "the provider";
        listener.onError(new SocialAuthError(
                "Nothing can be posted to " + provider + " from here: it can't be reached", null));
    }
}
