package pelnetro.com.view;

import pelnetro.com.model.Subject;

import java.util.ArrayList;

import org.json.JSONObject;

public interface QuestionView {


    void onError(String message);

    void onSucess(String message);

    void showLoading();

    void hideLoading();

    /**
     * Delivers the subject list together with four form definitions; each JSON object goes to its
     * own numbered slot.
     */
    void onLoadForm(ArrayList<Subject> subjects, JSONObject formJson1, JSONObject formJson2
            , JSONObject formJson3, JSONObject formJson4);

    /**
     * Returns the pincode lookup: district, state, the pincode id, and the locality and post
     * office lists used to fill the form.
     */
    void onLoadPicode(String district_name, String state_name, String national_pincode_id, ArrayList<Subject> localityList, ArrayList<Subject> postOfficeList);
}
