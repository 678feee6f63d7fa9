/*
 * Base activity that shows the shared action-bar layout and lets subclasses install a titled
 * toolbar. setHeading finds its views by id, so it must run while a content view containing
 * actionbar_tv, actionbar_la and toolbar is set. Both the header area and the toolbar's navigation
 * icon close the screen with the same exit animation.
 */
package pelnetro.com.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelnetro.com.R;

public class BaseActivity extends AppCompatActivity {

    TextView actionBarTv;
    LinearLayout actionBarLa;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actionbar);
    }

    /**
     * Puts value both into the header text and into the toolbar title. iconRes becomes the
     * navigation icon, and each of the two click targets finishes the activity.
     */
    protected void setHeading(String value, int iconRes) {
        actionBarTv = (TextView) findViewById(R.id.actionbar_tv);
        actionBarTv.setText(value);
        actionBarLa = (LinearLayout) findViewById(R.id.actionbar_la);
        actionBarLa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition comes right after finish() so the custom animation
                // pair replaces the default exit transition.
                finish();
                overridePendingTransition(R.anim.finish_anmi, R.anim.finish_anmi2);
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(value);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(iconRes);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.finish_anmi, R.anim.finish_anmi2);
            }
        });
    }
}
