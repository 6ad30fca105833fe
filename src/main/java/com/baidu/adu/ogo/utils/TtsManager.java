package com.baidu.adu.ogo.utils;

import android.content.Context;

import com.baidu.adu.example.TTsManager;

/**
 * Speaks guidance prompts of the walk and bike navigation screens.
 */
public class TtsManager extends TTsManager {

    public TtsManager(Context context) {
        super(context, null, null, null, false);
    }

    public void speck(String text) {
        speak(text);
    }
}
