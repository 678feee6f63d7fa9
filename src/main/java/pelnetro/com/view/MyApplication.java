package pelnetro.com.view;

import android.app.Application;

/**
 * <p>This class used to the control from where from the application execution starts<p>
 */

public class MyApplication extends Application {

    public MyApplication() {
        // The system creates the application before any activity, so the static instance is set
        // before other code runs.
        s_instance = this;
    }

    private static MyApplication s_instance;

    public static MyApplication getApplication() {
        return s_instance;
    }
}
