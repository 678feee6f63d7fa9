package pelnetro.com.view;

/**
 * <p>This class is used to send response on the UI of Login Module
 */

public interface LoginView {

    /**
     * Callbacks the login presenter uses to report each step of the mobile number and OTP flow
     * back to the screen.
     */
    void onValidation(String message);

    void onLoginSucess(String message);

    void onLoginError(String message);

    void onOtpSucess(String message);

    void onReOtp(String message);


}
