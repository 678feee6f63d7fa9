/*
 * Shows, fills and submits the second of four dealer question steps: firm, trader type, title,
 * name, phones, email and address. onCreate builds a QuestionPresenter, binds the views and asks
 * the presenter to load saved answers with the stored security hash, login salt and user id.
 * onLoadForm then fills the fields and colours the four step buttons. Typing a six-digit pincode
 * calls getPincodeById, and onLoadPicode fills district and state, resets the locality list and
 * stores the pincode id. Submit gathers every field into formSubmitTwo; onSucess moves on to step
 * three, while onError only shows a toast.
 */
package pelnetro.com.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import pelnetro.com.R;
import pelnetro.com.adapter.SubjectAdapter;
import pelnetro.com.model.Subject;
import pelnetro.com.presenter.QuestionPresenter;
import pelnetro.com.utils.SharePref;
import pelnetro.com.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity is itself the QuestionView handed to the presenter, so each callback below writes
 * straight into this screen's fields.
 */
public class StepTwoActivity extends BaseActivity implements QuestionView {
    QuestionPresenter questionPresenter;

    Button oq1, oq2, oq3, oq4;
    EditText firmName, fName, lName, mob, mobSecoundary, email, pincode, city, state, discrict;
    Button submit;
    RadioGroup q2rg;
    RadioButton qtwo_dealer_rb, qtwo_semi_rb, qtwo_hawker_rb;
    Spinner titleSpr, localitySpr;
    /**
     * Pincode id sent on submit. onLoadForm sets it from saved data and onLoadPicode replaces it
     * after a lookup; it stays null until one of them runs.
     */
    String national_pincode_idd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_two);
        // Created before initViews, because initViews ends with loadForm, and its pincode watcher
        // and submit button both call this presenter.
        questionPresenter =
                new QuestionPresenter(this, this);
        initViews();
        setHeading("Dealer Questions", R.drawable.back_icon);

    }

    private void initViews() {

        oq1 = (Button) findViewById(R.id.dealerquestion_stepone_tv);
        oq2 = (Button) findViewById(R.id.dealerquestion_steptwo_tv);
        oq3 = (Button) findViewById(R.id.dealerquestion_stepthree_tv);
        oq4 = (Button) findViewById(R.id.dealerquestion_stepfour_tv);
        // Each step button opens its step and finishes this activity, so Back does not return
        // here; anything typed on this screen but not submitted is lost.
        oq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StepTwoActivity.this, StepOneActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // This button is the step already on screen, so its listener does nothing.
        oq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        oq3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StepTwoActivity.this, StepThreeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        oq4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StepTwoActivity.this, StepFourActivity.class);
                startActivity(intent);
                finish();
            }
        });

        firmName = (EditText) findViewById(R.id.steptwo_firmname_edt);
        fName = (EditText) findViewById(R.id.steptwo_fname_edt);
        lName = (EditText) findViewById(R.id.steptwo_lname_edt);
        mob = (EditText) findViewById(R.id.steptwo_mobile_edt);
        mobSecoundary = (EditText) findViewById(R.id.steptwo_smobile_edt);
        email = (EditText) findViewById(R.id.steptwo_email_edt);
        pincode = (EditText) findViewById(R.id.steptwo_pincode_edt);
        city = (EditText) findViewById(R.id.steptwo_city_edt);
        discrict = (EditText) findViewById(R.id.steptwo_district_edt);
        state = (EditText) findViewById(R.id.steptwo_state_edt);
        submit = (Button) findViewById(R.id.steptwo_submit_btn);
        qtwo_dealer_rb = (RadioButton) findViewById(R.id.steptwo_qtwo_dealer_rb);
        qtwo_semi_rb = (RadioButton) findViewById(R.id.steptwo_qtwo_semi_rb);
        qtwo_hawker_rb = (RadioButton) findViewById(R.id.steptwo_qtwo_hawker_rb);
        q2rg = (RadioGroup) findViewById(R.id.steptwo_qtwo_rg);
        titleSpr = (Spinner) findViewById(R.id.steptwo_title_spr);
        localitySpr = (Spinner) findViewById(R.id.steptwo_locality_spr);


        // This order (Mr., Mrs., Ms.) is what the setSelection indices 2 and 3 in onLoadForm
        // rely on, after the "Select Title" entry at 0.
        ArrayList<Subject> title = new ArrayList<>();
        Subject subject = new Subject();
        subject.setSubject_name("Mr.");
        Subject subject1 = new Subject();
        subject1.setSubject_name("Mrs.");
        Subject subject2 = new Subject();
        subject2.setSubject_name("Ms.");
        title.add(subject);
        title.add(subject1);
        title.add(subject2);

        // The extra Subject passed to SubjectAdapter is the placeholder shown ahead of the three
        // titles; submit turns it back into an empty title.
        try {
            Subject s = new Subject();
            s.setSubject_name("Select Title");
            SubjectAdapter dAdapter = new SubjectAdapter(this, R.layout.spinner_row, title, s, true);
            titleSpr.setAdapter(dAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            titleSpr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Watches the pincode field and calls getPincodeById once it holds exactly six characters.
        pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable mEdit) {
                // The focus check limits lookups to typing: setText in onLoadForm also fires this
                // watcher, so without the check every prefilled pincode would send a request on
                // load. Example: typing the sixth digit of 123456 hides the keyboard and requests
                // 123456; a seventh digit fails the length test and sends nothing.
                if (mEdit.length() == 6 && pincode.hasFocus()) {
                    try {
                        // A failure while hiding the keyboard is caught here, so the lookup below
                        // still runs.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pincode.getApplicationWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    questionPresenter.getPincodeById(pincode.getText().toString());
                }
            }
        });
        // Submit sends whatever is on screen; no field is checked for content before
        // formSubmitTwo.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value starts as an empty string and is read in its own try, so a failure on
                // one field leaves only that value empty and the request is still sent.
                String firm = "", firmTrader = "", userTitle = "", firstName = "",
                        lastName = "", mobile = "", mobileSecondary = "", emailId = "", pincodeId = "", locality = "",
                        cityName = "";
                try {
                    firm = firmName.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // With no radio button checked, the id is -1 and findViewById gives null. The
                    // getText call then throws, the catch swallows it, and firmTrader stays empty.
                    int selectedId = q2rg.getCheckedRadioButtonId();
                    RadioButton rb = (RadioButton) findViewById(selectedId);
                    firmTrader = rb.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The placeholder reads "Select Title" and is sent as an empty title. After
                // onLoadForm rebuilds the adapter for a saved "Mr.", the placeholder itself is
                // "Mr.", so it is sent as "Mr.".
                try {
                    Subject la1 = (Subject) titleSpr.getSelectedItem();
                    userTitle = la1.getSubject_name();
                    if (userTitle.equalsIgnoreCase("Select Title")) {
                        userTitle = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    firstName = fName.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    lastName = lName.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mobile = mob.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mobileSecondary = mobSecoundary.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    emailId = email.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The id comes from the last load or lookup, not from the pincode text.
                    // Editing the pincode to fewer than six digits still submits the previous id,
                    // and the value is null if neither onLoadForm nor onLoadPicode has set it.
                    pincodeId = national_pincode_idd;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The selected Subject's name is sent as it stands; if the spinner has no
                    // selected item, la2 is null and the catch leaves locality empty.
                    Subject la2 = (Subject) localitySpr.getSelectedItem();
                    locality = la2.getSubject_name();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    cityName = city.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The arguments are positional. The literals "2" and "str11" are passed as they
                // stand, and cityName goes last. Keep this order in step with formSubmitTwo.
                questionPresenter.formSubmitTwo(
                        SharePref.getInstance(getApplicationContext()).getUserSecurityHash(),
                        SharePref.getInstance(getApplicationContext()).getUserLoginSalt(),
                        SharePref.getInstance(getApplicationContext()).getUserId(), "2", firm, firmTrader, userTitle, firstName, lastName, mobile, mobileSecondary, emailId, pincodeId, locality, "str11", cityName);

            }
        });
        // Called last, so every view and listener exists before the presenter's reply can fill
        // them.
        questionPresenter.loadForm(
                SharePref.getInstance(getApplicationContext()).getUserSecurityHash(),
                SharePref.getInstance(getApplicationContext()).getUserLoginSalt(),
                SharePref.getInstance(getApplicationContext()).getUserId());

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Only stepTwoArray is read. Each key sits in its own try, because JSONObject.getString throws
     * when a key is absent or cannot be read as a string. A missing key therefore skips just that
     * field, and the rest still load.
     */
    @Override
    public void onLoadForm(ArrayList<Subject> langList, JSONObject stepOneArray, JSONObject stepTwoArray, JSONObject stepThreeArray, JSONObject stepFourArray) {
        try {
            // A step flag of "1" marks the step as done, shown with colour sel and step_icon_one.
            // Any other value gives unsel and step_icon_two.
            String step1 = stepTwoArray.getString("user_profile_step1");
            if (step1.equalsIgnoreCase("1")) {
                oq1.setBackgroundColor(getResources().getColor(R.color.sel));
                oq1.setCompoundDrawablesWithIntrinsicBounds(null, null, (getResources().getDrawable(R.drawable.step_icon_one)), null);
            } else {
                oq1.setCompoundDrawablesWithIntrinsicBounds(null, null, (getResources().getDrawable(R.drawable.step_icon_two)), null);
                oq1.setBackgroundColor(getResources().getColor(R.color.unsel));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String step2 = stepTwoArray.getString("user_profile_step2");
            if (step2.equalsIgnoreCase("1")) {
                oq2.setBackgroundColor((getResources().getColor(R.color.sel)));
                oq2.setCompoundDrawablesWithIntrinsicBounds(null, null, (getResources().getDrawable(R.drawable.step_icon_one)), null);
            } else {
                // Unlike the other steps, an unfinished step two uses sel_sel instead of unsel,
                // which marks it as the step on screen.
                oq2.setBackgroundColor((getResources().getColor(R.color.sel_sel)));
                oq2.setCompoundDrawablesWithIntrinsicBounds(null, null, (getResources().getDrawable(R.drawable.step_icon_two)), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String step3 = stepTwoArray.getString("user_profile_step3");
            if (step3.equalsIgnoreCase("1")) {
                oq3.setBackgroundColor((getResources().getColor(R.color.sel)));
                oq3.setCompoundDrawablesWithIntrinsicBounds(null, null, (getResources().getDrawable(R.drawable.step_icon_one)), null);
            } else {
                oq3.setBackgroundColor((getResources().getColor(R.color.unsel)));
                oq3.setCompoundDrawablesWithIntrinsicBounds(null, null, (getResources().getDrawable(R.drawable.step_icon_two)), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String step4 = stepTwoArray.getString("user_profile_step4");
            if (step4.equalsIgnoreCase("1")) {
                oq4.setBackgroundColor((getResources().getColor(R.color.sel)));
                oq4.setCompoundDrawablesWithIntrinsicBounds(null, null, (getResources().getDrawable(R.drawable.step_icon_one)), null);
            } else {
                oq4.setBackgroundColor((getResources().getColor(R.color.unsel)));
                oq4.setCompoundDrawablesWithIntrinsicBounds(null, null, (getResources().getDrawable(R.drawable.step_icon_two)), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // que6 holds the trader type, compared with the three labels ignoring case. Any other
            // value leaves the radio group as it was, and if nothing ends up checked, submit sends
            // an empty type.
            String myq6 = stepTwoArray.getString("que6");
            if (!myq6.equalsIgnoreCase("")) {
                if (myq6.equalsIgnoreCase("Dealer")) {
                    qtwo_dealer_rb.setChecked(true);
                } else if (myq6.equalsIgnoreCase("Semi Wholesaler")) {
                    qtwo_semi_rb.setChecked(true);
                } else if (myq6.equalsIgnoreCase("Hawker")) {
                    qtwo_hawker_rb.setChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String title = stepTwoArray.getString("user_title");
            if (!title.equalsIgnoreCase("")) {
                // Only the Mr. branch rebuilds the adapter, with "Mr." as the extra entry instead
                // of "Select Title". The Mrs. and Ms. branches reuse the adapter from initViews,
                // where "Select Title" is position 0, so Mrs. is 2 and Ms. is 3.
                if (title.equalsIgnoreCase("Mr.")) {
                    ArrayList<Subject> te = new ArrayList<>();
                    Subject s = new Subject();
                    s.setSubject_name("Mr.");
                    Subject s1 = new Subject();
                    s1.setSubject_name("Mrs.");
                    Subject s2 = new Subject();
                    s2.setSubject_name("Ms.");
                    te.add(s);
                    te.add(s1);
                    te.add(s2);

                    try {
                        Subject s3 = new Subject();
                        s3.setSubject_name("Mr.");
                        SubjectAdapter dAdapter = new SubjectAdapter(this, R.layout.spinner_row, te, s3, true);
                        titleSpr.setAdapter(dAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Position 0 is now this adapter's extra "Mr." entry, so the saved title shows
                    // as selected.
                    titleSpr.setSelection(0);

                } else if (title.equalsIgnoreCase("Mrs.")) {
                    titleSpr.setSelection(2);
                } else if (title.equalsIgnoreCase("Ms.")) {
                    titleSpr.setSelection(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String value = stepTwoArray.getString("user_firm_name");
            firmName.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String value = stepTwoArray.getString("user_first_name");
            fName.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String value = stepTwoArray.getString("user_last_name");
            lName.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String value = stepTwoArray.getString("user_mobile");
            mob.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String value = stepTwoArray.getString("user_mobile_secondary");
            mobSecoundary.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The locality spinner is rebuilt with one item, with the same name as its extra entry, so
        // position 0 shows the saved locality without any pincode lookup. A later lookup through
        // onLoadPicode replaces this list.
        try {
            String value = stepTwoArray.getString("user_locality_name");
            if (value != null) {
                ArrayList<Subject> lo = new ArrayList<>();
                Subject s = new Subject();
                s.setSubject_name(value);
                lo.add(s);
                Subject s3 = new Subject();
                s3.setSubject_name(value);
                SubjectAdapter dAdapter = new SubjectAdapter(this, R.layout.spinner_row, lo, s3, true);
                localitySpr.setAdapter(dAdapter);
                localitySpr.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            localitySpr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String value = stepTwoArray.getString("user_email");
            email.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String value = stepTwoArray.getString("user_email");
            email.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Keeping the saved id means an unchanged form submits the stored pincode without a
            // new lookup.
            national_pincode_idd = stepTwoArray.getString("national_pincodes_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String value = stepTwoArray.getString("district_name");
            discrict.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String value = stepTwoArray.getString("state_name");
            state.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String value = stepTwoArray.getString("user_city_full_name");
            city.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This setText also reaches the pincode watcher, which sends a lookup only if the
            // pincode field has focus at that moment.
            String value = stepTwoArray.getString("national_pincode");
            pincode.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucess(String value) {
        // The toast shows the returned message. The screen then opens step three and finishes, so
        // Back does not reopen this step.
        Utils.customeToast(this, value);
        Intent intent = new Intent(this, StepThreeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(String value) {
        // An error only shows the message; the entered values stay on screen for another submit.
        Utils.customeToast(this, value);
    }

    @Override
    public void onLoadPicode(String district_name, String state_name, String national_pincode_id, ArrayList<Subject> localityList, ArrayList<Subject> postOfficeList) {
        // A lookup overwrites district, state and the pincode id used on submit; the city field is
        // left as it was.
        discrict.setText(district_name);
        state.setText(state_name);
        national_pincode_idd = national_pincode_id;
        try {
            // The locality list is replaced by the given localities behind a "Select Locality"
            // placeholder, discarding the single saved locality from onLoadForm, so the user picks
            // a locality again.
            Subject s = new Subject();
            s.setSubject_name("Select Locality");
            SubjectAdapter dAdapter = new SubjectAdapter(this, R.layout.spinner_row, localityList, s, true);
            localitySpr.setAdapter(dAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            localitySpr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
