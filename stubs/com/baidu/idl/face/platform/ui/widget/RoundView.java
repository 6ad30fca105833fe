// Stand-in for the face SDK UI's round face-frame view contract (com.baidu.idl.face.platform.ui.widget.RoundView).
package com.baidu.idl.face.platform.ui.widget;

import android.graphics.Rect;

public interface RoundView {
    void processDrawState(boolean draw);

    Rect getFaceRoundRect();
}
