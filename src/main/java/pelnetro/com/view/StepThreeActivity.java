/*
 * Shows the third page of the dealer question form. The page has a yes/no question that, for yes,
 * reveals a wallet spinner and a wallet number field, plus three labels that open an image upload
 * screen. onCreate asks QuestionPresenter to load saved data with SharePref session values. The
 * presenter calls back onLoadForm, which colours the step buttons from stepOneArray, marks each
 * image as uploaded or not, and restores answers from stepThreeArray. Submitting sends step "3"
 * with the answer, and with the wallet name and number only for yes; success opens the fourth step
 * and closes this one.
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
import android.widget.Spinner;
import android.widget.TextView;

import pelnetro.com.R;
import pelnetro.com.adapter.SubjectAdapter;
import pelnetro.com.model.Subject;
import pelnetro.com.presenter.QuestionPresenter;
import pelnetro.com.utils.SharePref;
import pelnetro.com.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class StepThreeActivity extends BaseActivity implements QuestionView {

    /**
     * Created with this activity as the context and as the QuestionView that receives results.
     */
    QuestionPresenter questionPresenter;

    /**
     * Tappable labels for three images. Their text goes into the upload screen's heading, and
     * onLoadForm sets an icon on each showing whether its image is uploaded.
     */
    TextView q3,q4,q5;
    Button submit;
    EditText qtwo_edt;
    RadioGroup q1rg;
    RadioButton q1_redio_n,q1_redio_y;
    /**
     * Holds Subject items from SubjectAdapter and is shown only while yes is chosen.
     */
    Spinner stepthree_qone_spr;
    Button oq1,oq2,oq3,oq4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_three);
        questionPresenter=new QuestionPresenter(this,this);
        // onLoadForm writes into fields that initViews assigns on the next line, so they must be
        // set before that callback runs.
        questionPresenter.loadForm(SharePref.getInstance(getApplicationContext()).getUserSecurityHash(), SharePref.getInstance(getApplicationContext()).getUserLoginSalt(), SharePref.getInstance(getApplicationContext()).getUserId());
        initViews();
        setHeading("Dealer Questions", R.drawable.back_icon);
    }

    private void initViews() {
        oq1 = (Button) findViewById(R.id.dealerquestion_stepone_tv);
        oq2 = (Button) findViewById(R.id.dealerquestion_steptwo_tv);
        oq3 = (Button) findViewById(R.id.dealerquestion_stepthree_tv);
        oq4 = (Button) findViewById(R.id.dealerquestion_stepfour_tv);
        oq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step buttons start the chosen step and finish this screen. oq3, this screen's
                // own step, gets no listener.
                Intent intent=new Intent(StepThreeActivity.this,StepOneActivity.class);
                startActivity(intent);
                finish();
            }
        });
        oq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StepThreeActivity.this,StepTwoActivity.class);
                startActivity(intent);
                finish();
            }
        });
        oq4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StepThreeActivity.this,StepFourActivity.class);
                startActivity(intent);
                finish();
            }
        });

        submit = (Button) findViewById(R.id.stepthree_submit_tv);
        q3 = (TextView) findViewById(R.id.stepthree_qthree_tv);
        q4 = (TextView) findViewById(R.id.stepthree_qfour_tv);
        q5 = (TextView) findViewById(R.id.stepthree_qfive_tv);

        q1_redio_y = (RadioButton) findViewById(R.id.stepthree_qone_y_rb);
        q1_redio_n = (RadioButton) findViewById(R.id.stepthree_qone_n_rb);
        q1rg = (RadioGroup) findViewById(R.id.stepthree_qone_rg);
        stepthree_qone_spr = (Spinner) findViewById(R.id.stepthree_qone_spr);
        qtwo_edt = (EditText) findViewById(R.id.stepthree_qtwo_edt);


        q3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // image_type 1, 2 and 3 tell the upload screen which image q3, q4 and q5 stand
                // for, and the heading is "Upload " followed by the label's current text. This
                // screen is not finished here, so it stays underneath the upload screen.
                Intent intent = new Intent(StepThreeActivity.this, ProfilePicUploadActivity.class);
                intent.putExtra("image_type", 1);
                intent.putExtra("heading_name", "Upload " + q3.getText().toString());
                startActivity(intent);
            }
        });
        q4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StepThreeActivity.this, ProfilePicUploadActivity.class);
                intent.putExtra("image_type", 2);
                intent.putExtra("heading_name", "Upload " + q4.getText().toString());
                startActivity(intent);
            }
        });
        q5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StepThreeActivity.this, ProfilePicUploadActivity.class);
                intent.putExtra("image_type", 3);
                intent.putExtra("heading_name", "Upload " + q5.getText().toString());
                startActivity(intent);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both wallet values stay empty unless the answer is yes, so a no answer, or no
                // answer at all, sends empty strings for them.
                String answer="";
                String walletName="";
                String walletNumber="";

                try {
                    // With no button chosen the id is -1, findViewById returns null and getText
                    // throws; the catch leaves answer empty.
                    int selectedId = q1rg.getCheckedRadioButtonId();
                    RadioButton rb= (RadioButton)findViewById(selectedId);
                    answer=rb.getText().toString();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The chosen label is matched case-insensitively. The spinner's selected item is
                // cast to Subject and its name becomes walletName; walletNumber is the field's raw
                // text with no checks.
                if (answer.equalsIgnoreCase("Yes")) {
                     Subject la1 = (Subject) stepthree_qone_spr.getSelectedItem();
                     walletName=la1.getSubject_name();
                     walletNumber=qtwo_edt.getText().toString();
                }



                // "3" marks the third step. The arguments after it are answer, wallet name and
                // wallet number.
                questionPresenter.formSubmitThree( SharePref.getInstance(getApplicationContext()).getUserSecurityHash(), SharePref.getInstance(getApplicationContext()).getUserLoginSalt(),SharePref.getInstance(getApplicationContext()).getUserId(),"3", answer, walletName, walletNumber);
            }
        });

        q1_redio_y.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acting only when isChecked is true means each listener runs for its own button
                // being chosen. setChecked in onLoadForm comes through here too, so a restored
                // answer also sets the visibility.
                if(isChecked)
                {
                    stepthree_qone_spr.setVisibility(View.VISIBLE);
                    qtwo_edt.setVisibility(View.VISIBLE);
                }
            }
        });
        q1_redio_n.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    // Choosing no hides the spinner and number field without clearing them; submit
                    // ignores both unless the answer is yes.
                    stepthree_qone_spr.setVisibility(View.GONE);
                    qtwo_edt.setVisibility(View.GONE);
                }
            }
        });
        // Fixed wallet choices. Their order sets the spinner positions used when the form is
        // restored, after the "Select E-wallet" entry at 0: 1 Paytm, 2 Mobikwik, 3 Freecharge,
        // 4 BHIM App, 5 Others.
        ArrayList<Subject> wallets = new ArrayList<Subject>();
        Subject subject = new Subject();
        subject.setSubject_name("Paytm");
        Subject subject1 = new Subject();
        subject1.setSubject_name("Mobikwik");
        Subject subject2 = new Subject();
        subject2.setSubject_name("Freecharge");
        Subject subject3 = new Subject();
        subject3.setSubject_name("BHIM App");
        Subject subject4 = new Subject();
        subject4.setSubject_name("Others");
        wallets.add(subject);
        wallets.add(subject1);
        wallets.add(subject2);
        wallets.add(subject3);
        wallets.add(subject4);
        try {
            Subject subject5 = new Subject();
            subject5.setSubject_name("Select E-wallet");

            // subject5 is handed to the adapter separately rather than appended to the list, so
            // the list keeps the positions the restore code relies on. A failure here is caught,
            // leaving the spinner without an adapter but the rest of the screen working.
            SubjectAdapter dAdapter = new SubjectAdapter(this,R.layout.spinner_row,wallets,subject5,true);
            stepthree_qone_spr.setAdapter(dAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // Errors only show the message and leave the form as entered.
        Utils.customeToast(this,value);

    }

    @Override
    public void onSucess(String value) {
        Utils.customeToast(this,value);
        // Success moves straight on to the fourth step and finishes this screen.
        Intent  intent = new Intent(this,StepFourActivity.class);
        startActivity(intent);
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

        try
        {
            // A status of "1" (case-insensitive) marks the step done with the sel colour and
            // step_icon_one. Anything else gets unsel and step_icon_two.
            if(stepOneArray.getString("user_profile_step1").equalsIgnoreCase("1")) {
                oq1.setBackgroundColor(getResources().getColor(R.color.sel));
                oq1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_one),null);
            } else {
                oq1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_two),null);
                oq1.setBackgroundColor(getResources().getColor(R.color.unsel)); }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            if(stepOneArray.getString("user_profile_step2").equalsIgnoreCase("1")){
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
            if(stepOneArray.getString("user_profile_step3").equalsIgnoreCase("1")) {
                oq3.setBackgroundColor(getResources().getColor(R.color.sel));
                oq3.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_one),null);
            } else {
                // This screen's own step uses sel_sel when unfinished, setting it apart from the
                // other unfinished steps.
                oq3.setBackgroundColor(getResources().getColor(R.color.sel_sel));
                oq3.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_two),null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(stepOneArray.getString("user_profile_step4").equalsIgnoreCase("1")) {
                oq4.setBackgroundColor(getResources().getColor(R.color.sel));
                oq4.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_one),null);
            } else {
                oq4.setBackgroundColor(getResources().getColor(R.color.unsel));
                oq4.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.step_icon_two),null);
            }
        }

        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // An image_statusN of "1" puts drawable c beside the label, and anything else puts the
            // upload drawable. Statuses 1 to 3 map to q3, q4 and q5, matching the image_type
            // extras.
            if(stepThreeArray.getString("image_status1").equalsIgnoreCase("1")) {
                q3.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.c),null);
            } else {
                q3.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.upload),null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(stepThreeArray.getString("image_status2").equalsIgnoreCase("1")) {
                q4.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.c),null);
            } else {
                q4.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.upload),null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            if(stepThreeArray.getString("image_status3").equalsIgnoreCase("1")) {
                q5.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.c),null);
            } else {
                q5.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.upload),null);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Restores the spinner from the saved wallet name. An empty name, or one matching none
            // of the branches, leaves the selection as initViews set it.
            String walletName=stepThreeArray.getString("que1_wallet_name");
            if(!walletName.equalsIgnoreCase("")) {
                if(walletName.equalsIgnoreCase("Paytm"))
                {
                    // For the first wallet a new adapter is built over the same five entries, but
                    // its prompt entry carries that wallet's name. Position 0 is then selected, so
                    // the spinner shows the name in the prompt slot rather than at position 1.
                    ArrayList<Subject> wallets = new ArrayList<Subject>();
                    Subject subject = new Subject();
                    subject.setSubject_name("Paytm");
                    Subject subject1 = new Subject();
                    subject1.setSubject_name("Mobikwik");
                    Subject subject2 = new Subject();
                    subject2.setSubject_name("Freecharge");
                    Subject subject3 = new Subject();
                    subject3.setSubject_name("BHIM App");
                    Subject subject4 = new Subject();
                    subject4.setSubject_name("Others");
                    wallets.add(subject);
                    wallets.add(subject1);
                    wallets.add(subject2);
                    wallets.add(subject3);
                    wallets.add(subject4);
                    try {
                        Subject subject5 = new Subject();
                        subject5.setSubject_name("Paytm");

                        SubjectAdapter dAdapter = new SubjectAdapter(this,R.layout.spinner_row,wallets,subject5,true);
                        stepthree_qone_spr.setAdapter(dAdapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stepthree_qone_spr.setSelection(0);

                }else if(walletName.equalsIgnoreCase("Mobikwik"))
                {
                    // These positions match the order of the wallet list after the prompt at 0.
                    stepthree_qone_spr.setSelection(2);
                }else if(walletName.equalsIgnoreCase("Freecharge"))
                {
                    stepthree_qone_spr.setSelection(3);
                }else if(walletName.equalsIgnoreCase("BHIM App"))
                {
                    stepthree_qone_spr.setSelection(4);
                }else if(walletName.equalsIgnoreCase("Others"))
                {
                    stepthree_qone_spr.setSelection(5);
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Only "Yes" or "No", in any case, checks a button. Checking yes runs the listener
            // that shows the spinner and number field.
            String myq1=stepThreeArray.getString("que1");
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
            // This key has no underscore between que1 and wallet, unlike que1_wallet_name above.
            // Its value goes straight into the number field.
            String value = stepThreeArray.getString("que1wallet_number");
            qtwo_edt.setText(value);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
