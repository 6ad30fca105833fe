// Stand-in for the alpha-channel video view (com.baidu.searchbox.afx.AlphaVideo) used by the guide pages.
// A plain View: no video is decoded. play() checks that the source asset exists and reports a missing or
// unreadable one to the error listener.
package com.baidu.searchbox.afx;

import android.content.Context;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class AlphaVideo extends View {

    public interface OnVideoErrorListener {
        /** Returns true when the error was handled. */
        boolean onError(String errorInfo);
    }

    private OnVideoErrorListener errorListener;
    private String sourceAsset;

    public AlphaVideo(Context context) {
        super(context);
    }

    public void setOnVideoErrorListener(OnVideoErrorListener listener) {
        errorListener = listener;
    }

    public void setSourceAssets(String assetPath) {
        sourceAsset = assetPath;
    }

    public void play() {
        try (InputStream in = getContext().getAssets().open(sourceAsset)) {
            // the asset is there: playback is not rendered in this stand-in
        } catch (IOException | RuntimeException e) {
            if (errorListener != null) {
                errorListener.onError("cannot open asset " + sourceAsset + ": " + e.getMessage());
            }
        }
    }
}
