/*
 * Builds request parameter maps for a dealer-profile questionnaire and a pincode lookup, sends
 * each through ServerExecuteApi.Parse, and turns the JSON replies into callbacks on a
 * QuestionView. Every request method calls showLoading on the view, fills a HashMap with its
 * arguments under fixed keys, and hands it to Parse with a Constant URL and the one shared
 * responseListener. The listener tells replies apart only by the URL name it gets back, so the
 * four form submissions, which all use UpdateDealerProfile, share one reply path. Failures while
 * parsing a reply are printed and produce no view callback.
 */
package pelnetro.com.presenter;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.google.gson.Gson;

import pelnetro.com.model.Subject;
import pelnetro.com.server.Constant;
import pelnetro.com.server.ServerExecuteApi;
import pelnetro.com.view.QuestionView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the view and context for the life of the presenter; the listener reads questionView when
 * each reply arrives, so every reply goes to the view held at that moment.
 */
public class QuestionPresenter {
    QuestionView questionView;
    Context context;

    public QuestionPresenter(QuestionView questionView, Context context) {
        this.questionView = questionView;
        this.context = context;
    }

    /**
     * Sends the first form's answers to UpdateDealerProfile. Each argument goes in unchanged under
     * the key of the same name, spelling included, so renaming a key changes what is sent; a null
     * argument is stored as a null map value.
     */
    public void formSubmitOne(String user_security_hash, String user_login_salt, String dealer_id, String form_type,
                              String languages_id, String legel_consent, String ground_team_remarks, String firm_owner_status,
                              String owner_name, String owner_mobile, String selling_cigrate_status, String selling_gpi_cigrate_status,
                              String user_sell_other_brand_name, String user_sell_gpi_brand, String sell_panvilas_status) {
        // showLoading is called again just before the request. Neither call is matched here by a
        // hide; the listener dismisses the loading state only when the request fails.
        questionView.showLoading();
        HashMap<String, String> data = new HashMap<>();
        data.put("user_security_hash", user_security_hash);
        data.put("user_login_salt", user_login_salt);
        data.put("dealer_id", dealer_id);
        data.put("form_type", form_type);
        data.put("languages_id", languages_id);
        data.put("legel_consent", legel_consent);
        data.put("ground_team_remarks", ground_team_remarks);
        data.put("firm_owner_status", firm_owner_status);
        data.put("owner_name", owner_name);
        data.put("owner_mobile", owner_mobile);
        data.put("selling_cigrate_status", selling_cigrate_status);
        data.put("selling_gpi_cigrate_status", selling_gpi_cigrate_status);
        data.put("user_sell_other_brand_name", user_sell_other_brand_name);
        data.put("user_sell_gpi_brand", user_sell_gpi_brand);
        data.put("sell_panvilas_status", sell_panvilas_status);

        questionView.showLoading();
        // Every form submission passes the same literal "login" and the same URL, so the reply
        // cannot say which of the four forms it answers.
        ServerExecuteApi.Parse(context, "login", Constant.UpdateDealerProfile, data, responseListener);
    }

    /**
     * Sends the second form's firm, contact and address fields under the same fixed-key scheme as
     * formSubmitOne, to the same endpoint.
     */
    public void formSubmitTwo(String user_security_hash, String user_login_salt, String dealer_id, String form_type,
                              String user_firm_name, String user_firm_trader, String user_title, String user_fname,
                              String user_lname, String user_mobile, String user_mobile_secondary, String user_email,
                              String national_pincode_id, String user_address_locality, String user_address_post_office, String user_city_name) {
        questionView.showLoading();
        HashMap<String, String> data = new HashMap<>();
        data.put("user_security_hash", user_security_hash);
        data.put("user_login_salt", user_login_salt);
        data.put("dealer_id", dealer_id);
        data.put("form_type", form_type);
        data.put("user_firm_name", user_firm_name);
        data.put("user_firm_trader", user_firm_trader);
        data.put("user_title", user_title);
        data.put("user_fname", user_fname);
        data.put("user_lname", user_lname);
        data.put("user_mobile", user_mobile);
        data.put("user_mobile_secondary", user_mobile_secondary);
        data.put("user_email", user_email);
        data.put("national_pincode_id", national_pincode_id);
        data.put("user_address_locality", user_address_locality);
        data.put("user_address_post_office", user_address_post_office);
        data.put("user_city_name", user_city_name);
        questionView.showLoading();
        ServerExecuteApi.Parse(context, "login", Constant.UpdateDealerProfile, data, responseListener);
    }

    /**
     * Third form: e-wallet status, name and number, sent with the same four identifying keys that
     * every form submission starts with.
     */
    public void formSubmitThree(String user_security_hash, String user_login_salt, String dealer_id, String form_type,
                                String ewallet_status, String ewallet_name, String ewallet_number) {
        questionView.showLoading();
        HashMap<String, String> data = new HashMap<>();
        data.put("user_security_hash", user_security_hash);
        data.put("user_login_salt", user_login_salt);
        data.put("dealer_id", dealer_id);
        data.put("form_type", form_type);
        data.put("ewallet_status", ewallet_status);
        data.put("ewallet_name", ewallet_name);
        data.put("ewallet_number", ewallet_number);
        questionView.showLoading();
        ServerExecuteApi.Parse(context, "login", Constant.UpdateDealerProfile, data, responseListener);
    }

    /**
     * Fourth form also sends ground_team_remarks, the key formSubmitOne uses, so both forms write
     * a value under the same name.
     */
    public void formSubmitFour(String user_security_hash, String user_login_salt, String dealer_id, String form_type,
                               String secondary_helper_status, String ground_team_remarks, String secondary_helper_name, String secondary_helper_number) {
        questionView.showLoading();
        HashMap<String, String> data = new HashMap<>();
        data.put("user_security_hash", user_security_hash);
        data.put("user_login_salt", user_login_salt);
        data.put("dealer_id", dealer_id);
        data.put("form_type", form_type);
        data.put("secondary_helper_status", secondary_helper_status);
        data.put("ground_team_remarks", ground_team_remarks);
        data.put("secondary_helper_name", secondary_helper_name);
        data.put("secondary_helper_number", secondary_helper_number);
        questionView.showLoading();
        ServerExecuteApi.Parse(context, "login", Constant.UpdateDealerProfile, data, responseListener);
    }

    /**
     * Requests the dealer's stored details; the reply fills the language list and up to four saved
     * answer objects through onLoadForm.
     */
    public void loadForm(String user_security_hash, String user_login_salt, String dealer_id) {
        questionView.showLoading();
        HashMap<String, String> data = new HashMap<>();
        data.put("user_security_hash", user_security_hash);
        data.put("user_login_salt", user_login_salt);
        data.put("dealer_id", dealer_id);
        questionView.showLoading();
        ServerExecuteApi.Parse(context, "login", Constant.GetDealerDetail, data, responseListener);
    }

    /**
     * Looks up a pincode alone, with no security hash or salt in the map; the reply is routed to
     * onLoadPicode.
     */
    public void getPincodeById(String pincode) {
        questionView.showLoading();
        HashMap<String, String> data = new HashMap<>();
        data.put("pincode", pincode);
        questionView.showLoading();
        ServerExecuteApi.Parse(context, "login", Constant.GetDistrictStateByPincode, data, responseListener);
    }

    /**
     * Created as an instance field initialiser, so it exists before the constructor body runs and
     * before any request method can pass it to Parse. The anonymous class reads the enclosing
     * presenter's questionView at callback time.
     */
    ServerExecuteApi.ApiResponseListener responseListener = new ServerExecuteApi.ApiResponseListener() {
        @Override
        public void onResponse(String response, String APINAME, Gson gson) {
            // Branches compare APINAME with the same Constant fields the request methods pass to
            // Parse; a name matching none of the three does nothing.
            if (APINAME.equals(Constant.UpdateDealerProfile)) {
                try {
                    // Logs the raw reply at error level with an empty tag before parsing.
                    Log.e("", "" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String serverCode = jsonObject.getString("code");
                    String serverMessage = jsonObject.getString("message");
                    // Example: {"code":"3","message":"Saved"} calls onSucess("3"), not
                    // onSucess("Saved"), so the view must check the text to tell code 3 from code
                    // 1. A reply lacking code or message throws, is caught below, and reaches
                    // neither onSucess nor onError.
                    if (serverCode.equalsIgnoreCase("1")) {
                        questionView.onSucess(serverMessage);
                    } else if (serverCode.equalsIgnoreCase("3")) {
                        questionView.onSucess("3");
                    } else {
                        questionView.onError(serverMessage);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (APINAME.equals(Constant.GetDealerDetail)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String serverCode = jsonObject.getString("code");
                    String serverMessage = jsonObject.getString("message");
                    // Code 0 reports the message; codes other than 0 and 1 give no callback at
                    // all. Both checks run, but a code cannot equal both.
                    if (serverCode.equalsIgnoreCase("0")) {
                        questionView.onError(serverMessage);
                    }
                    if (serverCode.equalsIgnoreCase("1")) {
                        // language_array is required: if it is absent getJSONArray throws before
                        // onLoadForm, and the outer catch ends the branch with no callback.
                        JSONArray langArry = jsonObject.getJSONArray("language_array");
                        JSONObject oneObj = null,twoObj = null,threeObj = null,fourObj = null;
                        // Each saved-answer object is read on its own, so a missing form leaves
                        // that one null while the others still load; onLoadForm receives nulls in
                        // any of the four slots.
                        try {
                            oneObj = jsonObject.getJSONObject("form1_ans_array");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            twoObj = jsonObject.getJSONObject("form2_ans_array");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            threeObj = jsonObject.getJSONObject("form3_ans_array");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            fourObj = jsonObject.getJSONObject("form4_ans_array");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ArrayList<Subject> langList = new ArrayList<>();
                        for (int i = 0; i < langArry.length(); i++) {
                            Subject subject = new Subject();
                            try {
                                // A language entry lacking an id or name is still added, with that
                                // field left as the Subject default; an entry that is not an
                                // object throws on both reads and still adds an empty Subject.
                                subject.setSubject_id(langArry.getJSONObject(i).getString("language_id"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                subject.setSubject_name(langArry.getJSONObject(i).getString("language_name"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            langList.add(subject);
                        }
                        // The four answer objects are passed in form order, one to four.
                        questionView.onLoadForm(langList, oneObj, twoObj, threeObj, fourObj);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (APINAME.equals(Constant.GetDistrictStateByPincode)) {
                try {
                    // Starting at "" and appending means a field that fails to read is passed on
                    // as an empty string rather than null.
                    String state_name = "", district_name = "", national_pincode_id="";
                    ArrayList<Subject> localityList = new ArrayList<>();
                    ArrayList<Subject> postOfficeList = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(response);
                    String serverCode = jsonObject.getString("code");
                    // Only code 1 is handled; any other code gives the view no callback, and a
                    // reply without code throws to the outer catch.
                    if (serverCode.equalsIgnoreCase("1")) {
                        try {
                            state_name+=jsonObject.getString("state_name");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            district_name+=jsonObject.getString("district_name");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            national_pincode_id+=jsonObject.getString("national_pincode_id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // If one entry lacks national_pincode_office_locality the loop stops
                            // there, keeping the entries already added; a missing array leaves the
                            // list empty. The post office loop below behaves the same way.
                            JSONArray localityArray = jsonObject.getJSONArray("locality_array");
                            for (int i = 0; i < localityArray.length(); i++) {
                                Subject e = new Subject();
                                e.setSubject_name(localityArray.getJSONObject(i).getString("national_pincode_office_locality"));
                                localityList.add(e);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray postOfficeArray = jsonObject.getJSONArray("post_office_array");
                            for (int i = 0; i < postOfficeArray.length(); i++) {
                                Subject e = new Subject();
                                e.setSubject_name(postOfficeArray.getJSONObject(i).getString("national_pincode_office_name"));
                                postOfficeList.add(e);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Arguments go district first, then state, then the pincode id, unlike the
                        // order in which they were read.
                        questionView.onLoadPicode(district_name,state_name,national_pincode_id, localityList, postOfficeList);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // A network or HTTP failure ends the loading state and is reported to the view.
        @Override
        public void onError(ANError message) {
            // Only this path in the class calls hideLoading; the ANError details are dropped and
            // the view gets the same fixed text for every failure.
            questionView.hideLoading();
            questionView.onError("Request failed, please try again");
        }

        // Upload progress is ignored.
        @Override
        public void onApiProgress(long bytesUploaded, long totalBytes) {

        }
    };
}
