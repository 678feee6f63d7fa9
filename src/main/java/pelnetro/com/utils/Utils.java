package pelnetro.com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

/**
 * Small helpers shared by the screens: toasts, the network check and its alert, and the button
 * press animation.
 */
public class Utils {

    public static void customeToast(Context context, String message) {
        // Each call shows a new short toast.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetwork(Context context) {
        // This needs the ACCESS_NETWORK_STATE permission. With no active network,
        // getActiveNetworkInfo gives null and the check returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showNetworkAlert(Activity activity) {
        // OK only dismisses the dialog; nothing is retried.
        new AlertDialog.Builder(activity)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * A short fade, started on a button as it is pressed.
     */
    public static Animation buttonClickAnimation() {
        // Fades from full to half opacity in 100 ms. No fill-after is set, so the view returns to
        // full opacity when the animation ends.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.5f);
        animation.setDuration(100);
        return animation;
    }
}
