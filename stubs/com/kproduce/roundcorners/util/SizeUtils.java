// Replacement for the not-served library RoundCorners' size helper (package com.kproduce.roundcorners.util):
// dp to pixels with the device's density.
package com.kproduce.roundcorners.util;

import android.content.Context;

public final class SizeUtils {
    private SizeUtils() {
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
