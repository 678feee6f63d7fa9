package pelnetro.com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pelnetro.com.AppTestBase;
import pelnetro.com.R;
import pelnetro.com.server.Constant;
import pelnetro.com.utils.SharePref;

public class LoginActivityTest extends AppTestBase {
    /**
     * The seven permissions the screen is expected to request at start. Index 4 is
     * ACCESS_COARSE_LOCATION, the one denied below.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Test
    public void launcherScreenRefusesANineDigitNumberWithoutARequestAndReportsAFailedOne() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        int requests = portal.requests;
        ((EditText) activity.findViewById(R.id.login_emailormobile_edt)).setText("987654321");
        activity.findViewById(R.id.signUp).performClick();
        Thread.sleep(300);
        assertEquals("Please enter correct mobile number", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, portal.requests);

        String login = Constant.Login;
        Constant.Login = portal.url() + "missing";
        try {
            ((EditText) activity.findViewById(R.id.login_emailormobile_edt)).setText(STAFF_MOBILE);
            activity.findViewById(R.id.signUp).performClick();
            awaitToast("Request failed, please try again");
        } finally {
            Constant.Login = login;
        }
    }

    @Test
    public void startAsksForPermissionsAlertsWithoutNetworkAndRetriesAfterADenial() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the number of requested permissions is compared, not their names.
        assertEquals(PERMISSIONS.length, request.requestedPermissions.length);

        // With no active network and every permission granted, a fresh launch must show the No
        // Internet Connection alert.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Marking coarse location as needing a rationale is what makes its denial lead to the
        // retry dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // The array starts at zero, which is PERMISSION_GRANTED, so only index 4 is denied.
        int[] results = new int[PERMISSIONS.length];
        results[4] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS, results);
        android.support.v7.app.AlertDialog retry = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A different request object proves that the retry button asked for the permissions again.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void otpIsSentResentAndVerifiedByTheServersCode() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = (EditText) activity.findViewById(R.id.login_emailormobile_edt);
        mobile.setText("9000000001");
        activity.findViewById(R.id.signUp).performClick();
        // An unregistered number must fail at the send-OTP step with this message.
        awaitToast("Mobile number is not registered");

        mobile.setText(STAFF_MOBILE);
        activity.findViewById(R.id.signUp).performClick();
        awaitToast("OTP sent to " + STAFF_MOBILE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(STAFF_MOBILE, ((TextView) dialog.findViewById(R.id.dialogotp_mobile_tv)).getText().toString());

        int requests = portal.requests;
        dialog.findViewById(R.id.dialogotp_reotp_btn).performClick();
        // Resending replaces the OTP dialog with a new one, so the old dialog must be closed.
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        assertFalse(dialog.isShowing());
        assertEquals(requests + 1, portal.requests);

        Dialog resent = ShadowDialog.getLatestDialog();
        ((EditText) resent.findViewById(R.id.dialogotp_otp_edt)).setText("000000x");
        resent.findViewById(R.id.dialogotp_ok_btn).performClick();
        // A wrong OTP is rejected with this toast, and the dialog stays available for another try.
        awaitToast("Invalid OTP");

        ((EditText) resent.findViewById(R.id.dialogotp_otp_edt)).setText(portal.otpFor(STAFF_MOBILE));
        resent.findViewById(R.id.dialogotp_ok_btn).performClick();
        awaitToast("Login Sucessfully");
        assertEquals(SearchDealerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ravi Sharma", SharePref.getInstance(app).getUserName());
        assertTrue(SharePref.getInstance(app).isRegisterSucessfully());
        assertFalse(SharePref.getInstance(app).getUserSecurityHash().isEmpty());
    }
}
