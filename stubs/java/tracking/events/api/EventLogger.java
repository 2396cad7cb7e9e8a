// Stand-in for the analytics tracker's client (a remote analytics service that can't be had
// here): writes screens and events to the Android log once built with logging enabled.
package tracking.events.api;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class EventLogger {
    private static final String TAG = "EventLogger";
    private static volatile boolean logEnabled;

    private EventLogger() {
    }

    public static void setCurrentScreen(String screen) {
        log("screen " + screen);
    }

    public static void logScreenEvent(String screen) {
        log("screen event " + screen);
    }

    public static void logEvent(String name, Map<String, String> params, boolean timed) {
        log("event " + name + " " + params + (timed ? " (timed)" : ""));
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.i(TAG, message);
        }
    }

    public static class Builder {
        private boolean withLog;

        public Builder withLogEnabled(boolean enabled) {
            this.withLog = enabled;
            return this;
        }

        public void build(Context context, String key) {
            logEnabled = withLog;
        }
    }
}
