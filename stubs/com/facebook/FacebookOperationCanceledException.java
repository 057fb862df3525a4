// Stand-in for the Facebook Android SDK's FacebookOperationCanceledException (the real Facebook service can't be reached here).
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

    private static final long serialVersionUID = 1L;

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
