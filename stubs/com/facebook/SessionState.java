// Stand-in for the Facebook Android SDK's SessionState (the real Facebook service can't be reached here).
package com.facebook;

public enum SessionState {
    CREATED,
    OPENED,
    CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
