/*
 * Stores and reads the user's profile, login and registration values in the app's private
 * SharedPreferences file, which is named after the package. getInstance must be called first with
 * a Context: it opens the preferences and one shared Editor, and every getter and setter then
 * works through those static fields. Each setter writes one key and commits synchronously, so the
 * value is on disk when the call returns. Each getter reads one key and returns a fallback default
 * when the key is absent. clearAll wipes the whole file at once.
 */
package pelnetro.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>This Class Used to store user information locally
 */
public class SharePref {

    /**
     * Created eagerly when the class loads; it carries no state of its own, because all state
     * lives in the static fields below, so every caller gets the same object.
     */
    private static SharePref sharePref = new SharePref();
    /**
     * Null until the first getInstance call; every getter dereferences it, so calling a getter
     * before getInstance throws a NullPointerException.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * One Editor is obtained once and reused by every setter and by clearAll; like
     * sharedPreferences, it stays null until getInstance runs.
     */
    private static SharedPreferences.Editor editor;

    /**
     * These strings are the names the values are persisted under; renaming one leaves previously
     * saved data under the old key, and the matching getter then returns its default.
     */
    private static final String USER_MOBILE = "user_mobile";
    private static final String USER_SECURITY_HASH = "user_security_hash";
    private static final String USER_LOGIN_SALT = "user_login_salt";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_NAME = "user_name";
    private static final String USER_ID = "user_id";
    /**
     * Boolean flag key, read back by isRegisterSucessfully with a default of false.
     */
    private static final String USER_REGISTED_SUCESSFULLY = "register_sucessfully";
    private static final String SUPPORT_NUMBER = "support_number";
    private static final String IS_PROFILE_FILL = "is_profile_fill";
    /**
     * Coupon length is kept as a string, and getCouponLength falls back to "0".
     */
    private static final String COUPON_LENGTH = "coupon_length";
    private static final String USER_MOBILE_SECOUNDARY = "user_mobile_secondary";
    private static final String USER_FIRM_NAME = "user_firm_name:";
    private static final String USER_ADDRESS1 = "user_address1";
    private static final String USER_ADDRESS2 = "user_address2";
    private static final String USER_ADDRESS3 = "user_address3";
    private static final String USER_ADDRESS_LANDMARK = "user_address_landmark";
    private static final String USER_ADDRESS_CITY = "user_address_city";
    private static final String PINCODE_ID = "pincode_id";
    private static final String STATES_ID = "states_id";
    private static final String DATE_OF_JOINING = "date_of_joining";
    private static final String USER_TYPES_ID = "user_types_id";
    private static final String STATES_NAME = "states_name";
    private static final String GROUPS_ID = "groups_id";
    private static final String PINCODE = "pincode";


    private SharePref() {

    }

    /**
     * Only the Context from the first call is used, to open the file named after the package in
     * MODE_PRIVATE; later calls ignore their Context and return the same instance.
     */
    public static SharePref getInstance(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        return sharePref;
    }

    /**
     * clear() removes every key in this preferences file, not only the ones listed above.
     * Afterwards each getter returns its default, for example isRegisterSucessfully() gives false
     * and getCouponLength() gives "0".
     */
    public void clearAll() {
        editor.clear();
        editor.commit();
    }

    /**
     * Every setter follows this pattern: put one value, then commit(), which writes to disk on the
     * calling thread before returning.
     */
    public void setUserMobile(String value) {
        editor.putString(USER_MOBILE, value);
        editor.commit();

    }

    public void setUserSecurityHash(String value) {
        editor.putString(USER_SECURITY_HASH, value);
        editor.commit();
    }

    public void setUserLoginSalt(String value) {
        editor.putString(USER_LOGIN_SALT, value);
        editor.commit();
    }

    public void setUserEmail(String value) {
        editor.putString(USER_EMAIL, value);
        editor.commit();
    }

    public void setUserName(String value) {
        editor.putString(USER_NAME, value);
        editor.commit();
    }

    public void setUserId(String value) {
        editor.putString(USER_ID, value);
        editor.commit();
    }
    /**
     * The value must be non-null, because it is unboxed to the primitive boolean that putBoolean
     * takes.
     */
    public void setRegisterSucessfully(Boolean value) {
        editor.putBoolean(USER_REGISTED_SUCESSFULLY, value);
        editor.commit();
    }

    public void setSupportNumber(String value) {
        editor.putString(SUPPORT_NUMBER, value);
        editor.commit();
    }

    /**
     * Same unboxing rule as setRegisterSucessfully; read back by isProfileFill with a default of
     * false.
     */
    public void setIsProfileFill(Boolean value) {
        editor.putBoolean(IS_PROFILE_FILL, value);
        editor.commit();
    }

    public void setUserAddress1(String value) {
        editor.putString(USER_ADDRESS1, value);
        editor.commit();
    }

    public void setUserAddress2(String value) {
        editor.putString(USER_ADDRESS2, value);
        editor.commit();
    }

    public void setUserAddress3(String value) {
        editor.putString(USER_ADDRESS3, value);
        editor.commit();
    }
    public void setUserAddressLandmark(String value) {
        editor.putString(USER_ADDRESS_LANDMARK, value);
        editor.commit();
    }
    public void setUserAddressCity(String value) {
        editor.putString(USER_ADDRESS_CITY, value);
        editor.commit();
    }
    public void setPincodeId(String value) {
        editor.putString(PINCODE_ID, value);
        editor.commit();
    }
    public void setStatesId(String value) {
        editor.putString(STATES_ID, value);
        editor.commit();
    }
    public void setUserMobileSecoundary(String value) {
        editor.putString(USER_MOBILE_SECOUNDARY, value);
        editor.commit();
    }
    public void setCouponLength(String value) {
        editor.putString(COUPON_LENGTH, value);
        editor.commit();
    }
    public void setStatesName(String value) {
        editor.putString(STATES_NAME, value);
        editor.commit();
    }

    public void setPincode(String value) {
        editor.putString(PINCODE, value);
        editor.commit();
    }

    public void setGroupsId(String value) {
        editor.putString(GROUPS_ID, value);
        editor.commit();
    }

    public void setUserFirmName(String value) {
        editor.putString(USER_FIRM_NAME, value);
        editor.commit();
    }

    public void setDateOfJoining(String value) {
        editor.putString(DATE_OF_JOINING, value);
        editor.commit();
    }

    public void setUserTypesId(String value) {
        editor.putString(USER_TYPES_ID, value);
        editor.commit();
    }


    /**
     * String getters return "" when the key was never set or after clearAll, unless a different
     * default is given.
     */
    public String getUserTypesId() {
        return sharedPreferences.getString(USER_TYPES_ID, "");
    }

    public String getUserFirmName() {
        return sharedPreferences.getString(USER_FIRM_NAME, "");
    }

    public String getUserAddress1() {
        return sharedPreferences.getString(USER_ADDRESS1, "");
    }

    public String getUserAddress2() {
        return sharedPreferences.getString(USER_ADDRESS2, "");
    }

    public String getUserAddress3() {
        return sharedPreferences.getString(USER_ADDRESS3, "");
    }

    public String getUserAddressLandmark() {
        return sharedPreferences.getString(USER_ADDRESS_LANDMARK, "");
    }

    public String getUserAddressCity() {
        return sharedPreferences.getString(USER_ADDRESS_CITY, "");
    }

    /**
     * When no date is saved this returns prompt text rather than "", so a caller testing for an
     * empty string will not detect the unset case.
     */
    public String getDateOfJoining() {
        return sharedPreferences.getString(DATE_OF_JOINING, "Select Date Of Joining");
    }

    public String getPincodeId() {
        return sharedPreferences.getString(PINCODE_ID, "");
    }

    public String getStatesId() {
        return sharedPreferences.getString(STATES_ID, "");
    }

    public String getUserMobileSecoundary() {
        return sharedPreferences.getString(USER_MOBILE_SECOUNDARY, "");
    }

    /**
     * The default "0" means that parsing the result as an integer yields 0 when no coupon length
     * was stored.
     */
    public String getCouponLength() {
        return sharedPreferences.getString(COUPON_LENGTH, "0");
    }

    public String getStatesName() {
        return sharedPreferences.getString(STATES_NAME, "");
    }

    public String getGroupsId() {
        return sharedPreferences.getString(GROUPS_ID, "");
    }

    public String getPincode() {
        return sharedPreferences.getString(PINCODE, "");
    }

    /**
     * Stays false until setRegisterSucessfully(true) has been committed.
     */
    public boolean isRegisterSucessfully() {
        return sharedPreferences.getBoolean(USER_REGISTED_SUCESSFULLY, false);
    }
    public boolean isProfileFill() {
        return sharedPreferences.getBoolean(IS_PROFILE_FILL, false);
    }

    public String getSupportNumber() {
        return sharedPreferences.getString(SUPPORT_NUMBER, "");
    }

    public String getUserMobile() {
        return sharedPreferences.getString(USER_MOBILE, "");
    }

    /**
     * The hash and the salt are kept as plain strings under their own keys, and clearAll removes
     * them along with everything else.
     */
    public String getUserSecurityHash() {
        return sharedPreferences.getString(USER_SECURITY_HASH, "");
    }

    public String getUserLoginSalt() {
        return sharedPreferences.getString(USER_LOGIN_SALT, "");
    }

    public String getUserEmail() {
        return sharedPreferences.getString(USER_EMAIL, "");
    }

    public String getUserName() {
        return sharedPreferences.getString(USER_NAME, "");
    }

    public String getUserId() {
        return sharedPreferences.getString(USER_ID, "");
    }

}
