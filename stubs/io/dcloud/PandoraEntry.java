// Stand-in for the DCloud uni-app host's entry screen (io.dcloud.PandoraEntry).
// A plain Activity that shows it is the uni-app host; the uni-app pages themselves are not run here.
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PandoraEntry extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("uni-app host");
        setContentView(text);
    }
}
