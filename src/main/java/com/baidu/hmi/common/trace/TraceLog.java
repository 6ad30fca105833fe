/*
 * Wraps the StatService analytics SDK. init configures and starts it, and it stores the context
 * that setChannel and report read, so init must run first. id starts a builder that collects
 * string parameters. reportOnce skips an event whose id and parameters were already sent since the
 * last clear.
 */
package com.baidu.hmi.common.trace;

import android.app.Application;
import android.content.Context;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class TraceLog {

    private static Context application;
    /**
     * Keys of events already sent through reportOnce. The set is shared by all builders and is
     * emptied only by clear.
     */
    private static HashSet<String> loggedSet = new HashSet<>();

    public static void init(Application application, String appKey, boolean isDebug) {
        StatService.setAppKey(appKey);
        StatService.setDebugOn(isDebug);
        StatService.start(application);
        TraceLog.application = application;
    }

    public static void setChannel(String channel) {
        StatService.setAppChannel(application, channel, true);
    }

    public static void clear() {
        loggedSet.clear();
    }

    public static EventAdder id(String eventId) {
        return new EventAdder(eventId);
    }

    public static class EventAdder {
        HashMap<String, String> params = new HashMap<>();
        String eventId;

        public EventAdder(String eventId) {
            this.eventId = eventId;
        }

        public EventAdder add(String key, String value) {
            params.put(key, value);
            return this;
        }

        public EventAdder add(String key, int value) {
            // Ints are stored as decimal text, so 5 becomes "5".
            params.put(key, value + "");
            return this;
        }

        public void reportOnce() {
            String paramsKey = getParamsKey(eventId, params);
            if (loggedSet.contains(paramsKey)) {
                return;
            }
            loggedSet.add(paramsKey);
            report();
        }

        public void report() {
            // The event id is passed as both the id and the label, with a count of 1.
            StatService.onEvent(application, eventId, eventId, 1, params);
        }

        private static String getParamsKey(String eventId, HashMap<String, String> params) {
            // The key is the event id followed by each parameter's key and value, with no
            // separators, in HashMap iteration order. For example, id "a" with {"b":"c"} gives
            // "abc".
            StringBuilder sb = new StringBuilder(eventId);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey());
                sb.append(entry.getValue());
            }
            return sb.toString();
        }
    }
}
