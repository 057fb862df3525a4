// Stand-in for SocialAuth Android's SocialAuthError (the real Twitter service can't be reached here).
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {

    private static final long serialVersionUID = 1L;

    public SocialAuthError(String message, Exception cause) {
        super(message, cause);
    }
}
