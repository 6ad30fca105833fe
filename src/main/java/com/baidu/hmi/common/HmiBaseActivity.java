package com.baidu.hmi.common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. Each screen names itself through getPageName.
 */
public abstract class HmiBaseActivity extends AppCompatActivity {

    /**
     * Name of this page; screens override it. The class name stands in until they do.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
