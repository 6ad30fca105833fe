package com.baidu.adu.example;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks navigation prompts through the device's text-to-speech engine. The keys and debug flag
 * are those of a cloud voice account, which the device engine does not use.
 * stop() silences prompts until resume().
 */
public class TTsManager {

    private TextToSpeech textToSpeech;
    private boolean ready;
    private boolean stopped;

    public TTsManager(Context context, String apiKey, String secretKey, String appId, boolean debug) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
                textToSpeech.setLanguage(Locale.CHINA);
                ready = true;
            }
        });
    }

    /**
     * Queues the text after anything still being spoken. Nothing is said before the engine is
     * ready, while stopped, or after onDestroy.
     */
    public void speak(String text) {
        if (ready && !stopped && textToSpeech != null) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        }
    }

    public void stop() {
        stopped = true;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    public void resume() {
        stopped = false;
    }

    public void onDestroy() {
        ready = false;
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }
}
