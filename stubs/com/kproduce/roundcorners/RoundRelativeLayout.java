// Replacement for the not-served library RoundCorners' layout (com.kproduce.roundcorners.RoundRelativeLayout),
// under its public name. This project's layouts give it no corner attributes and the code sets none, so it
// draws as a plain RelativeLayout with square corners.
package com.kproduce.roundcorners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {
    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
