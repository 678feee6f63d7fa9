/*
 * Validates a mobile number, posts it with an SMS type and OTP to the login endpoint through
 * ServerExecuteApi, and turns the JSON reply into LoginView callbacks. login sends the request and
 * passes responseListener as the callback. The listener checks the API name, reads "code" and
 * "message", and picks a path: "2" reports success with the server message, "1" copies the profile
 * fields under "data" into SharePref and then reports OTP success, and any other code passes the
 * message to onLoginError. Parse failures and network errors both end in onLoginError with one
 * fixed retry message.
 */
package pelnetro.com.presenter;

import android.content.Context;

import com.androidnetworking.error.ANError;
import com.google.gson.Gson;

import pelnetro.com.server.Constant;
import pelnetro.com.server.ServerExecuteApi;
import pelnetro.com.utils.SharePref;
import pelnetro.com.view.LoginView;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginPresenter
{
    /**
     * Receives every validation, success and error callback; it is set once in the constructor.
     */
    LoginView loginView;
    /**
     * Passed to the request call and to each SharePref.getInstance lookup.
     */
    Context context;
    public LoginPresenter(LoginView loginView,Context context) {
        this.loginView=loginView;
        this.context=context;
    }
    /**
     * mobile must be non-null because its length is read first; sms_type and user_otp are sent
     * exactly as given.
     */
    public void login(String mobile,String sms_type,String user_otp)
    {
        // Only a length of exactly 10 characters passes, and digits are not checked: "98765" (5)
        // and "+919876543210" (13) both get onValidation, and no request is made.
        if(mobile.length()!=10)
        {
            loginView.onValidation("Please enter correct mobile number");

        }
        else {
            HashMap<String, String> data = new HashMap<String, String>();
            try {
                // user_device_type is always "1"; a null argument is stored as a null map value.
                data.put("user_device_type", "1");
                data.put("user_mobile", mobile);
                data.put("sms_type", sms_type);
                data.put("user_otp", user_otp);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // login returns nothing, so the view learns the outcome only through
            // responseListener's callbacks.
            ServerExecuteApi.Parse(context,"login", Constant.Login, data, responseListener);

        }
    }
    /**
     * Shared by every call to login on this presenter and keeps no per-request state.
     */
    ServerExecuteApi.ApiResponseListener responseListener=new ServerExecuteApi.ApiResponseListener()
    {

        // A network or HTTP failure is reported to the view as a login error.
        @Override
        public void onError(ANError message) {
            loginView.onLoginError("Request failed, please try again");
        }

        // Upload progress is not reported to the view for login.
        @Override
        public void onApiProgress(long uploaded, long total) {

        }

        @Override
        public void onResponse(String myResponse, String APINAME, Gson gson) {
            // Replies under any other API name are dropped with no callback to the view.
            if (APINAME.equals(Constant.Login)) {
                try {
                    JSONObject jsonObject = new JSONObject(myResponse);
                    // A missing "code" or "message" key makes getString throw. The error then
                    // lands in the outer catch and gives the generic error instead of the server
                    // message.
                    String mCode = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Codes are compared as strings: "2" gives success with nothing saved, "1"
                    // saves the account data below, and anything else, such as "0", passes the
                    // server message to onLoginError.
                    if (mCode.equalsIgnoreCase("2")) {
                        loginView.onLoginSucess(message);
                    } else if (mCode.equalsIgnoreCase("1")) {
                        // If "data" is absent or is not an object, this throws to the outer catch,
                        // so nothing is saved and onOtpSucess is never called.
                        JSONObject jsonObj = jsonObject.getJSONObject("data");
                        // Each field is saved in its own try, so a missing key skips only that one
                        // setter; the other fields are still stored and the flow still reaches
                        // onOtpSucess.
                        try {
                            SharePref.getInstance(context).setUserSecurityHash(jsonObj.getString("user_security_hash"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setUserLoginSalt(jsonObj.getString("user_login_salt"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setUserId(jsonObj.getString("user_id"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setUserEmail(jsonObj.getString("user_email"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setGroupsId(jsonObj.getString("groups_id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setUserFirmName(jsonObj.getString("user_firm_name"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setUserMobile(jsonObj.getString("user_mobile"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The stored name is first and last joined by one space, so "A" and
                            // "B" become "A B"; if either key is missing, the whole name is
                            // skipped.
                            SharePref.getInstance(context).setUserName(jsonObj.getString("user_first_name") + " " + jsonObj.getString("user_last_name"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setUserMobileSecoundary(jsonObj.getString("user_mobile_secondary"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setPincodeId(jsonObj.getString("pincode_id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setUserFirmName(jsonObj.getString("user_firm_name"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setPincode(jsonObj.getString("pincode_id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setUserAddressLandmark(jsonObj.getString("user_address_landmark"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setStatesName(jsonObj.getString("state_name"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setStatesId(jsonObj.getString("state_id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setUserAddress1(jsonObj.getString("user_address_line1"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setUserAddress2(jsonObj.getString("user_address_line2"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setUserAddress3(jsonObj.getString("user_address_line3"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setUserAddressCity(jsonObj.getString("user_address_city"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setDateOfJoining(jsonObj.getString("date_of_joining"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharePref.getInstance(context).setUserTypesId(jsonObj.getString("user_types_id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The registered flag is set after all the field writes above have been
                        // attempted, however many of them were skipped.
                        try {
                            SharePref.getInstance(context).setRegisterSucessfully(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Called with an empty string, and only after every SharePref write has
                        // been attempted.
                        loginView.onOtpSucess("");
                    } else {
                        loginView.onLoginError(message);
                    }
                } catch (Exception e) {
                    // Any JSON failure, including a body that is not JSON, is logged and reported
                    // with the same fixed text that network errors use.
                    e.printStackTrace();
                    loginView.onLoginError("Request failed, please try again");
                }
            }
        }
    };
}
