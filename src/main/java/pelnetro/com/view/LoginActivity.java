/*
 * Runs mobile-number login with a one-time-code step through LoginPresenter, which is given this
 * activity as both Context and LoginView. On API 23 and above, startup either requests seven
 * runtime permissions or, if they are all held already, checks for a network connection. The login
 * button sends the number with "0"; onLoginSucess then opens a non-cancelable dialog whose resend
 * button sends "1" and whose OK button sends "2" with the typed code. onOtpSucess closes that
 * dialog and replaces this screen with SearchDealerActivity.
 */
package pelnetro.com.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import pelnetro.com.R;
import pelnetro.com.presenter.LoginPresenter;
import pelnetro.com.utils.Utils;

/**
 * <p>This Activity is used to do user login into the application or
 * rendered as an intermediate gateway for un-authenticated user.
 */

public class LoginActivity extends Activity implements LoginView {

    /**
     * Matched in onRequestPermissionsResult; results arriving with any other request code are
     * ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    EditText mobileNumber;
    Button loginBtn;
    LoginPresenter loginPresenter;
    EditText otpEdit;
    /**
     * The trimmed number is shown in the OTP dialog; it is set on every valid login click, before
     * the request is sent.
     */
    String mMobile;
    /**
     * Only assigned in onLoginSucess, so onOtpSucess depends on onLoginSucess having run first;
     * the field refers to the most recently built dialog.
     */
    Dialog otpDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginBtn = (Button) findViewById(R.id.signUp);
        mobileNumber = (EditText) findViewById(R.id.login_emailormobile_edt);
        loginPresenter = new LoginPresenter(this, this);

        // Runtime permissions exist only from API 23, so on older devices neither the permission
        // request nor this network check runs here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.INTERNET,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        },
                        PERMISSION_REQUEST_CODE
                );
            } else if (!Utils.isNetwork(LoginActivity.this)) {
                Utils.showNetworkAlert(LoginActivity.this);
            }
        }

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(Utils.buttonClickAnimation());
                // Only the length is checked, and it must be exactly ten characters; for example,
                // a nine-digit entry shows the toast and sends no request.
                if (mobileNumber.getText().length() != 10) {
                    Utils.customeToast(LoginActivity.this, "Please enter correct mobile number");
                } else {
                    mMobile = mobileNumber.getText().toString().trim();
                    // Starts the flow with "0" and an empty code; the OTP dialog later repeats
                    // this call with "1" or "2".
                    loginPresenter.login(mobileNumber.getText().toString(), "0", "");
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity; overridePendingTransition then
        // applies the custom exit animations to that finish.
        super.onBackPressed();
        overridePendingTransition(R.anim.finish_anmi, R.anim.finish_anmi2);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                // The platform delivers empty result arrays when the request is interrupted, and
                // in that case nothing happens.
                if (grantResults.length > 0) {
                    // Indices 0 to 6 follow the order of the array passed to requestPermissions,
                    // from INTERNET to CAMERA; reordering that array means updating these indices.
                    boolean internetAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean accessNetworkStateAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean phoneStateAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean fineLocationAccepted = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean coarseLocationAccepted = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                    boolean StorageAccepted = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                    boolean CameraAccepted = grantResults[6] == PackageManager.PERMISSION_GRANTED;

                    if (internetAccepted && accessNetworkStateAccepted && phoneStateAccepted
                            && fineLocationAccepted && coarseLocationAccepted && StorageAccepted && CameraAccepted) {
                        // Once everything is granted, the same network check as at startup runs.
                        if (!Utils.isNetwork(LoginActivity.this)) {
                            Utils.showNetworkAlert(LoginActivity.this);
                        }
                    } else {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The rationale is checked for coarse location only. If it is true, a
                            // dialog appears whose OK button requests all seven permissions again.
                            // If it is false, for example after the user chose not to be asked
                            // again, nothing more happens.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.INTERNET,
                                                                    Manifest.permission.ACCESS_NETWORK_STATE,
                                                                    Manifest.permission.READ_PHONE_STATE,
                                                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                    Manifest.permission.CAMERA
                                                            },
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }

                        }
                    }
                }
                break;
        }
    }


    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // The Cancel button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(LoginActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * Returns true only when all seven permissions are granted; a single missing one makes
     * onCreate request the whole set again.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        int result3 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int result4 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int result5 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int result6 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);

        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED &&
                result3 == PackageManager.PERMISSION_GRANTED &&
                result4 == PackageManager.PERMISSION_GRANTED &&
                result5 == PackageManager.PERMISSION_GRANTED &&
                result6 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onValidation(String message) {
        Utils.customeToast(this, message);
    }

    /**
     * Builds a fresh dialog on every call. Resend dismisses it right after sending its request, so
     * a new dialog appears only if this callback fires again.
     */
    @Override
    public void onLoginSucess(String message) {
        Utils.customeToast(this, message);
        final Dialog dialog = new Dialog(this);
        otpDialog = dialog;
        // requestWindowFeature has to come before setContentView, because window features cannot
        // be requested once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
        dialog.setContentView(R.layout.dialog_otp);

        TextView mo = (TextView) dialog.findViewById(R.id.dialogotp_mobile_tv);
        otpEdit = (EditText) dialog.findViewById(R.id.dialogotp_otp_edt);
        Button ok = (Button) dialog.findViewById(R.id.dialogotp_ok_btn);
        Button cancel = (Button) dialog.findViewById(R.id.dialogotp_cancel_btn);
        Button resendOtp = (Button) dialog.findViewById(R.id.dialogotp_reotp_btn);
        // mMobile was assigned by the login click before the first request, so it holds the
        // trimmed number.
        mo.setText("" + mMobile);

        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both resend and OK read the number from the input field at click time, not from
                // mMobile, so later edits to the field are sent.
                loginPresenter.login(mobileNumber.getText().toString(), "1", "");
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK does not dismiss the dialog; it stays open until onOtpSucess closes it, so
                // after an error toast the user can type the code again.
                loginPresenter.login(mobileNumber.getText().toString(), "2", otpEdit.getText().toString());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Back presses and outside touches no longer close the dialog; only Cancel, resend or
        // onOtpSucess do.
        dialog.setCancelable(false);
    }

    @Override
    public void onLoginError(String message) {
        Utils.customeToast(this, message);
    }

    @Override
    public void onOtpSucess(String message) {
        // Shows fixed text and ignores the message argument.
        Utils.customeToast(this, "Login Sucessfully");
        otpDialog.dismiss();
        Intent intent = new Intent(LoginActivity.this, SearchDealerActivity.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so pressing back in
        // SearchDealerActivity does not return here.
        finish();
        overridePendingTransition(R.anim.start_screen_anmi, R.anim.start_screen_anmi2);
    }

    @Override
    public void onReOtp(String message) {
        Utils.customeToast(this, message);
    }


}
