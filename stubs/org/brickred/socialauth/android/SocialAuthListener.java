// Stand-in for SocialAuth Android's SocialAuthListener (the real Twitter service can't be reached here).
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
    void onExecute(String provider, T t);

    void onError(SocialAuthError error);
}
