// Stand-in for the DCloud uni-app host's SDK instance (io.dcloud.feature.uniapp.UniSDKInstance).
// Gives modules and components their context and hands global events to the listeners the host adds.
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UniSDKInstance {

    /** Receives the global events that modules and components fire (the JS side in the real host). */
    public interface GlobalEventListener {
        void onGlobalEvent(String eventName, Map<String, Object> params);
    }

    private final Context context;
    private final List<GlobalEventListener> listeners = new CopyOnWriteArrayList<>();

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addGlobalEventListener(GlobalEventListener listener) {
        listeners.add(listener);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        for (GlobalEventListener listener : listeners) {
            listener.onGlobalEvent(eventName, params);
        }
    }
}
