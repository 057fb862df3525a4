// Stand-in for the Facebook Android SDK's Session (the real Facebook service can't be reached here).
// Signing in is Facebook's, so opening a session here succeeds at once, without any network.
package com.facebook;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        public OpenRequest(Fragment fragment) {
        }
    }

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Makes a new active session, opens it, and tells the given callback. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session();
        setActiveSession(session);
        session.addCallback(callback);
        session.setState(SessionState.OPENED);
        return session;
    }

    public SessionState getState() {
        return state;
    }

    /** Opens this session at once: the sign-in is granted without asking Facebook. */
    public void openForRead(OpenRequest request) {
        setState(SessionState.OPENED);
    }

    public void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    private void setState(SessionState newState) {
        state = newState;
        // Copy, since a callback may add or remove callbacks while it is told
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, newState, null);
        }
    }
}
