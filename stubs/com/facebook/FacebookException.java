// Stand-in for the Facebook Android SDK's FacebookException (the real Facebook service can't be reached here).
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
