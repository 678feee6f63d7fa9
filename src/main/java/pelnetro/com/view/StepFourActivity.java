/*
 * Shows the fourth page of a dealer question form. The page has one yes/no question, name and
 * mobile fields that appear only for yes, and a remarks field, and it submits them through
 * QuestionPresenter. onCreate asks the presenter to load the saved form using session values from
 * SharePref. The presenter then calls back onLoadForm, which colours the four step buttons and
 * refills the answers from stepFourArray. Submitting sends step "4" with the answers; onSucess
 * shows the message and closes the screen, while onError only shows it.
 */
package pelnetro.com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import pelnetro.com.R;
import pelnetro.com.model.Subject;
import pelnetro.com.presenter.QuestionPresenter;
import pelnetro.com.utils.SharePref;
import pelnetro.com.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class StepFourActivity extends BaseActivity implements QuestionView {

    /**
     * Built with this activity as both the context and the QuestionView, so results come back
     * through the callback methods below.
     */
    QuestionPresenter questionPresenter;

    Button submit;
    /**
     * q2 holds the name, q3 the mobile number and q4 the remarks, as read by the submit handler.
     */
    EditText q2,q3,q4;
    RadioGroup q1rg;
    RadioButton q1_redio_n,q1_redio_y;
    /**
     * One button per form page; onLoadForm colours each by its completion status.
     */
    Button oq1,oq2,oq3,oq4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_four);
        questionPresenter=new QuestionPresenter(this,this);
        // Every presenter call in this class passes the same three SharePref session values.
        // onLoadForm writes into fields that initViews assigns on the next line, so those fields
        // must be set before that callback runs.
        questionPresenter.loadForm(SharePref.getInstance(getApplicationContext()).getUserSecurityHash(),SharePref.getInstance(getApplicationContext()).getUserLoginSalt(),SharePref.getInstance(getApplicationContext()).getUserId());
        initViews();
      setHeading("Dealer Questions",R.drawable.back_icon);
    }

    private void initViews() {
        oq1 = (Button) findViewById(R.id.dealerquestion_stepone_tv);
        oq2 = (Button) findViewById(R.id.dealerquestion_steptwo_tv);
        oq3 = (Button) findViewById(R.id.dealerquestion_stepthree_tv);
        oq4 = (Button) findViewById(R.id.dealerquestion_stepfour_tv);
        oq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each step button starts its own screen and finishes this one, so moving between
                // steps replaces screens instead of stacking them.
                Intent intent=new Intent(StepFourActivity.this,StepOneActivity.class);
                startActivity(intent);
                finish();
            }
        });
        oq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StepFourActivity.this,StepTwoActivity.class);
                startActivity(intent);
                finish();
            }
        });
        oq3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StepFourActivity.this,StepThreeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // This screen's own step button has an empty handler, so tapping the current step does
        // nothing.
        oq4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        submit = (Button) findViewById(R.id.stepfour_submit_btn);
        q2 = (EditText) findViewById(R.id.stepfour_qtwo_edt);
        q3 = (EditText) findViewById(R.id.stepfour_qthree_edt);
        q4 = (EditText) findViewById(R.id.stepfour_qfour_edt);
        q1_redio_y = (RadioButton) findViewById(R.id.stepfour_qone_y_rb);
        q1_redio_n = (RadioButton) findViewById(R.id.stepfour_qone_n_rb);
        q1rg = (RadioGroup) findViewById(R.id.stepfour_qone_rg);
        q1_redio_y.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acting only when isChecked is true means each listener handles just its own
                // button being chosen. setChecked in onLoadForm also comes through here, so a
                // restored yes shows the name and mobile fields.
                if(isChecked)
                {
                    q2.setVisibility(View.VISIBLE);
                    q3.setVisibility(View.VISIBLE);
                }
            }
        });
        q1_redio_n.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    // Choosing no hides name and mobile but keeps their text, so whatever they
                    // hold is still read and sent on submit.
                    q2.setVisibility(View.GONE);
                    q3.setVisibility(View.GONE);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value starts empty, so a failed read still submits an empty string and
                // does not stop the request.
                String answer = "";
                String name = "";
                String mobile = "";
                String remarks = "";
                try {
                    name = q2.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mobile = q3.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    remarks = q4.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    // With no button chosen the group returns -1, findViewById gives null and
                    // getText throws; the catch then leaves answer empty. What gets sent is the
                    // chosen button's label text, not its id.
                    int selectedId = q1rg.getCheckedRadioButtonId();
                    RadioButton rb= (RadioButton)findViewById(selectedId);

                    answer=rb.getText().toString();


                }catch (Exception e)
                {
                    e.printStackTrace();
                }


                // "4" marks the fourth step. The arguments after it run answer, remarks, name,
                // mobile, which is not the q2, q3, q4 field order.
                questionPresenter.formSubmitFour(SharePref.getInstance(getApplicationContext()).getUserSecurityHash(),SharePref.getInstance(getApplicationContext()).getUserLoginSalt(),SharePref.getInstance(getApplicationContext()).getUserId(),"4",answer,remarks,name,mobile);
            }
        });
    }

    /**
     * The loading hooks are empty, so no progress indicator shows while the presenter works.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String value) {
        Utils.customeToast(this,value);

    }

    @Override
    public void onSucess(String value) {

        Utils.customeToast(this,value);
        finish();

    }

    /**
     * Part of QuestionView but not used on this page.
     */
    @Override
    public void onLoadPicode(String district_name, String state_name, String national_pincode_id, ArrayList<Subject> localityList, ArrayList<Subject> postOfficeList) {

    }

    @Override
    public void onLoadForm(ArrayList<Subject> langList, JSONObject stepOneArray, JSONObject stepTwoArray,JSONObject stepThreeArray,JSONObject stepFourArray) {

        try {
            // A status of "1" (case-insensitive) counts as done and gets the sel background with
            // step_icon_one on the right. Any other value gets unsel with step_icon_two.
            if(stepFourArray.getString("user_profile_step1").equalsIgnoreCase("1")) {
                oq1.setBackgroundColor(getResources().getColor(R.color.sel));
                oq1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_one),null);
            } else {
                oq1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_two),null);
                oq1.setBackgroundColor(getResources().getColor(R.color.unsel)); }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(stepFourArray.getString("user_profile_step2").equalsIgnoreCase("1")){
                oq2.setBackgroundColor(getResources().getColor(R.color.sel));
                oq2.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_one),null);
            } else {
                oq2.setBackgroundColor(getResources().getColor(R.color.unsel));
                oq2.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_two),null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(stepFourArray.getString("user_profile_step3").equalsIgnoreCase("1")) {
                oq3.setBackgroundColor(getResources().getColor(R.color.sel));
                oq3.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_one),null);
            } else {
                oq3.setBackgroundColor(getResources().getColor(R.color.unsel));
                oq3.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_two),null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(stepFourArray.getString("user_profile_step4").equalsIgnoreCase("1")) {
                oq4.setBackgroundColor(getResources().getColor(R.color.sel));
                oq4.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_one),null);
            } else {
                // For this screen's own step, an unfinished status uses sel_sel instead of unsel,
                // so the current page stands out from the other unfinished steps.
                oq4.setBackgroundColor(getResources().getColor(R.color.sel_sel));
                oq4.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_two),null);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only "Yes" or "No", in any case, checks a button; an empty or other value leaves the
            // group unchosen. Checking a button runs the listeners set in initViews, so the
            // visibility of name and mobile follows the restored answer.
            String myq1=stepFourArray.getString("que1");
            if(!myq1.equalsIgnoreCase(""))
            {
                if(myq1.equalsIgnoreCase("Yes"))
                {
                    q1_redio_y.setChecked(true);
                }else if(myq1.equalsIgnoreCase("No"))
                {
                    q1_redio_n.setChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // que1_remarks fills q4, que1_name fills q2 and que1_mobile fills q3.
            String value =stepFourArray.getString("que1_remarks");
            q4 .setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String value = stepFourArray.getString("que1_name");
            q2.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String value = stepFourArray.getString("que1_mobile");
            q3.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
