/*
 * Shows the first page of a four-step dealer questionnaire, restores its saved answers and submits
 * new ones. onCreate asks QuestionPresenter to load the form using the user id, security hash and
 * login salt stored in SharePref. The presenter answers through the QuestionView callbacks:
 * onLoadForm colours the four step tabs, fills the language spinner and re-checks the saved radio
 * buttons, text fields and checkboxes. Radio listeners wired in initViews show or hide follow-up
 * fields, and because restoring an answer calls setChecked, those listeners also run while the
 * form loads. Submit collects each answer as the text of the chosen control and passes it to
 * formSubmitOne; onSucess then either closes the screen or moves on to StepTwoActivity.
 */
package pelnetro.com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the QuestionView for its own presenter, so load and submit results come back through the
 * callback methods near the end of the class.
 */
public class StepOneActivity extends BaseActivity implements QuestionView {
    /**
     * Created once in onCreate and used both to load the saved answers and to submit new ones, so
     * both calls go through the same presenter instance.
     */
    QuestionPresenter questionPresenter;
    /**
     * Step tabs: oq2 to oq4 open the other step screens, and onLoadForm colours all four according
     * to the completion flags.
     */
    Button oq1, oq2, oq3, oq4;
    EditText
            qthree_owner, qthree_ownermob, qtwo_remarks, otherbrand;
    /**
     * q7rg holds the answer that submit sends as que6_answer and that onLoadForm restores from the
     * que6 key.
     */
    RadioGroup q2rg, q3rg, q4rg, q5rg, q7rg;
    RadioButton q2_redio_y,
            q2_redio_n,
            q3_redio_y,
            q3_redio_n,
            q4_redio_y,
            q4_redio_n,
            q5_redio_y,
            q5_redio_n,
            q7_redio_y,
            q7_redio_n;
    Spinner spr;
    Button submit;
    /**
     * Set from the spinner on each submit. It stays null until then, and it remains null when the
     * spinner has no selection.
     */
    Subject selectedSubject = null;
    /**
     * Multi-choice options. Submit sends the labels of the ticked boxes as a JSON array, and
     * onLoadForm ticks them again by comparing their labels, ignoring case.
     */
    CheckBox ck1,
            ck2,
            ck3, ck4, ck5, ck6, ck7, ck8, ck9, ck10, ck11, ck12, ck13;
    /**
     * qqq1 is shown only while q2 and q4 are both answered Yes, and qqq6 is shown while q5 is Yes.
     */
    LinearLayout qqq1, qqq4, qqq6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, because every findViewById there searches
        // this layout.
        setContentView(R.layout.activity_step_one);
        questionPresenter = new QuestionPresenter(
                this,
                this);
        // onLoadForm writes into the views bound by initViews, so the load result is expected to
        // arrive after initViews has run. The three credentials are read from SharePref again on
        // every call.
        questionPresenter.loadForm(SharePref.getInstance(getApplicationContext()).getUserSecurityHash(), SharePref.getInstance(getApplicationContext()).getUserLoginSalt(), SharePref.getInstance(getApplicationContext()).getUserId());

        initViews();
        setHeading(
                "Dealer Questions",
                R.drawable.back_icon);
    }

    /**
     * Binds every view and wires the tab, follow-up and submit listeners. Every field used by the
     * callbacks is assigned here.
     */
    private void initViews() {
        oq1 = (Button) findViewById(R.id.dealerquestion_stepone_tv);
        oq2 = (Button) findViewById(R.id.dealerquestion_steptwo_tv);
        oq3 = (Button) findViewById(R.id.dealerquestion_stepthree_tv);
        oq4 = (Button) findViewById(R.id.dealerquestion_stepfour_tv);
        // The tab for the current step has an empty handler, so tapping it does nothing.
        oq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        oq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the other tabs replaces this screen, and finish removes this activity so
                // that Back does not return to it.
                Intent intent = new Intent(StepOneActivity.this, StepTwoActivity.class);
                startActivity(intent);
                finish();
            }
        });
        oq3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StepOneActivity.this, StepThreeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        oq4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StepOneActivity.this, StepFourActivity.class);
                startActivity(intent);
                finish();
            }
        });
        spr = (Spinner) findViewById(R.id.stepone_qone_spr);
        q2_redio_y = (RadioButton) findViewById(R.id.stepone_qtwo_y_rb);
        q2_redio_n = (RadioButton) findViewById(R.id.stepone_qtwo_n_rb);
        q3_redio_y = (RadioButton) findViewById(R.id.stepone_qthree_y_rb);
        q3_redio_n = (RadioButton) findViewById(R.id.stepone_qthree_n_rb);
        q4_redio_y = (RadioButton) findViewById(R.id.stepone_qfour_y_rb);
        q4_redio_n = (RadioButton) findViewById(R.id.stepone_qfour_n_rb);
        q5_redio_y = (RadioButton) findViewById(R.id.stepone_qfive_y_rb);
        q5_redio_n = (RadioButton) findViewById(R.id.stepone_qfive_n_rb);
        q7_redio_y = (RadioButton) findViewById(R.id.stepone_qseven_y_rb);
        q7_redio_n = (RadioButton) findViewById(R.id.stepone_qseven_n_rb);
        q2rg = (RadioGroup) findViewById(R.id.stepone_qtwo_rg);
        q3rg = (RadioGroup) findViewById(R.id.stepone_qthree_rg);
        q4rg = (RadioGroup) findViewById(R.id.stepone_qfour_rg);
        q5rg = (RadioGroup) findViewById(R.id.stepone_qfive_rg);
        q7rg = (RadioGroup) findViewById(R.id.stepone_qseven_rg);
        qthree_owner = (EditText) findViewById(R.id.stepone_qthree_owner_edt);
        qthree_ownermob = (EditText) findViewById(R.id.stepone_qthree_ownermob_edt);
        qtwo_remarks = (EditText) findViewById(R.id.stepone_qtwo_remarks_edt);
        otherbrand = (EditText) findViewById(R.id.stepone_qsix_otherbrand_edt);
        submit = (Button) findViewById(R.id.steptwo_submit_tv);
        ck1 = (CheckBox) findViewById(R.id.stepone_qsix_one_ck);
        ck2 = (CheckBox) findViewById(R.id.stepone_qsix_two_ck);
        ck3 = (CheckBox) findViewById(R.id.stepone_qsix_three_ck);
        ck4 = (CheckBox) findViewById(R.id.stepone_qsix_four_ck);
        ck5 = (CheckBox) findViewById(R.id.stepone_qsix_five_ck);
        ck6 = (CheckBox) findViewById(R.id.stepone_qsix_six_ck);
        ck7 = (CheckBox) findViewById(R.id.stepone_qsix_seven_ck);
        ck8 = (CheckBox) findViewById(R.id.stepone_qsix_eight_ck);
        ck9 = (CheckBox) findViewById(R.id.stepone_qsix_nine_ck);
        ck10 = (CheckBox) findViewById(R.id.stepone_qsix_ten_ck);
        ck11 = (CheckBox) findViewById(R.id.stepone_qsix_eleven_ck);
        ck12 = (CheckBox) findViewById(R.id.stepone_qsix_tweleve_ck);
        ck13 = (CheckBox) findViewById(R.id.stepone_qsix_threteen_ck);
        qqq1 = (LinearLayout) findViewById(R.id.qqq1);
        qqq4 = (LinearLayout) findViewById(R.id.qqq4);
        qqq6 = (LinearLayout) findViewById(R.id.qqq6);
        // Each follow-up listener acts only when its button becomes checked and ignores
        // unchecking. Choosing a button in a group unchecks its partner, and the partner's
        // listener fires at the same moment. Here, No reveals the owner name and mobile fields,
        // and Yes hides them again.
        q3_redio_n.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    qthree_owner.setVisibility(View.VISIBLE);
                    qthree_ownermob.setVisibility(View.VISIBLE);
                }


            }
        });
        q3_redio_y.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    qthree_owner.setVisibility(View.GONE);
                    qthree_ownermob.setVisibility(View.GONE);
                }

            }
        });

        // q2 and q4 together control qqq1 and the remarks field. A No on either question hides
        // qqq1 and shows the remarks field.
        q2_redio_n.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    qqq1.setVisibility(View.GONE);
                    qtwo_remarks.setVisibility(View.VISIBLE);

                }

            }
        });
        // Yes on q2 shows qqq1 only if q4 is already Yes. For example, q2 Yes with q4 No or
        // unanswered keeps qqq1 hidden and the remarks field visible.
        q2_redio_y.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (q4_redio_y.isChecked()) {
                        qqq1.setVisibility(View.VISIBLE);
                        qtwo_remarks.setVisibility(View.GONE);
                    } else {
                        qqq1.setVisibility(View.GONE);
                        qtwo_remarks.setVisibility(View.VISIBLE);
                    }


                }

            }
        });
        // No on q5 shows the free-text otherbrand field and hides the qqq6 option block, and Yes
        // reverses both.
        q5_redio_n.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    otherbrand.setVisibility(View.VISIBLE);
                    qqq6.setVisibility(View.GONE);

                }

            }
        });
        q5_redio_y.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    otherbrand.setVisibility(View.GONE);
                    qqq6.setVisibility(View.VISIBLE);

                }

            }
        });
        q4_redio_n.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    qqq1.setVisibility(View.GONE);
                    qtwo_remarks.setVisibility(View.VISIBLE);

                }

            }
        });
        // Mirrors the q2 Yes handler, so the same two answers lead to the same result whichever of
        // them is given last.
        q4_redio_y.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (q2_redio_y.isChecked()) {
                        qqq1.setVisibility(View.VISIBLE);
                        qtwo_remarks.setVisibility(View.GONE);
                    } else {
                        qqq1.setVisibility(View.GONE);
                        qtwo_remarks.setVisibility(View.VISIBLE);
                    }


                }

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every answer starts as an empty string, so a question left unanswered is sent as
                // empty and does not stop the submit.
                String que5_option = "";
                String que4_answer = "", que6_answer = "", que2_anwer = "", que2_remarks = "", que3_no_name = "", que3_no_mobile = "", que3_anwer = "", que1 = "", que5_answer = "";
                // If the selected item cannot be cast to Subject, the exception is caught and
                // selectedSubject keeps whatever value it held from an earlier submit.
                try {
                    selectedSubject = (Subject) spr.getSelectedItem();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // The adapter was built with a placeholder Subject named "Select Preferred
                // Language", so matching that name means no real language is chosen. Before the
                // form has loaded the spinner has no adapter and selectedSubject is null, which is
                // treated the same way.
                if (selectedSubject == null || selectedSubject.getSubject_name().toString().equalsIgnoreCase("Select Preferred Language")) {
                    Utils.customeToast(StepOneActivity.this, "Select Preferred Language");
                } else {
                    try {
                        // Hidden fields are still read, so text typed before a later answer hid a
                        // field is sent as well.
                        que5_option = otherbrand.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        que2_remarks = qtwo_remarks.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // que1 carries the Subject's id, not its name, and onLoadForm later turns the
                    // stored value back into a spinner position.
                    que1 = selectedSubject.getSubject_id().toString();
                    try {
                        // With nothing checked, getCheckedRadioButtonId returns -1 and
                        // findViewById returns null, so getText throws and the catch leaves the
                        // answer empty. The value sent is the button's label, and onLoadForm
                        // restores only "Yes" or "No" in any case, so the labels must read that
                        // way for a saved answer to come back.
                        int selectedId = q2rg.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton) findViewById(selectedId);
                        que2_anwer = rb.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        int selectedId = q3rg.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton) findViewById(selectedId);
                        que3_anwer = rb.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        que3_no_name = qthree_owner.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        que3_no_mobile = qthree_ownermob.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        int selectedId = q4rg.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton) findViewById(selectedId);
                        que4_answer = rb.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        int selectedId = q5rg.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton) findViewById(selectedId);
                        que5_answer = rb.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The q7 group's answer goes out as que6_answer, which matches the que6
                        // key that onLoadForm reads.
                        int selectedId = q7rg.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton) findViewById(selectedId);
                        que6_answer = rb.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The boxes are scanned in the fixed order ck1 to ck13, so the array lists the
                    // labels in that order and never in the order they were ticked.
                    ArrayList<String> checkedOptions = new ArrayList<String>();

                    try {
                        if (ck1.isChecked())
                            checkedOptions.add(ck1.getText().toString());

                        if (ck2.isChecked())
                            checkedOptions.add(ck2.getText().toString());

                        if (ck3.isChecked())
                            checkedOptions.add(ck3.getText().toString());

                        if (ck4.isChecked())
                            checkedOptions.add(ck4.getText().toString());

                        if (ck5.isChecked())
                            checkedOptions.add(ck5.getText().toString());

                        if (ck6.isChecked())
                            checkedOptions.add(ck6.getText().toString());
                        if (ck7.isChecked())
                            checkedOptions.add(ck7.getText().toString());

                        if (ck8.isChecked())
                            checkedOptions.add(ck8.getText().toString());

                        if (ck9.isChecked())
                            checkedOptions.add(ck9.getText().toString());

                        if (ck10.isChecked())
                            checkedOptions.add(ck10.getText().toString());

                        if (ck11.isChecked())
                            checkedOptions.add(ck11.getText().toString());

                        if (ck12.isChecked())
                            checkedOptions.add(ck12.getText().toString());

                        if (ck13.isChecked())
                            checkedOptions.add(ck13.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A JSONArray over a list of strings serialises to text such as ["A","C"] when
                    // the boxes labelled A and C are ticked. With nothing ticked, the string is
                    // [].
                    JSONArray jsArray = new JSONArray(checkedOptions);

                    // The fourth argument is the constant "1". The answers that follow must match
                    // the order of formSubmitOne's parameters, with the checkbox array second to
                    // last and que6_answer last.
                    questionPresenter.formSubmitOne(SharePref.getInstance(getApplicationContext())
                            .getUserSecurityHash(), SharePref.getInstance(getApplicationContext()).getUserLoginSalt(), SharePref.getInstance(getApplicationContext()).getUserId(), "1", que1, que2_anwer, que2_remarks, que3_anwer, que3_no_name, que3_no_mobile, que4_answer, que5_answer, que5_option, jsArray.toString(), que6_answer);

                }
            }
        });


    }

    /**
     * Required by QuestionView; this screen shows no progress indicator, so both loading hooks do
     * nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String value) {
        // The presenter's error text is shown as a toast, and the screen stays open so the user
        // can try again.
        Utils.customeToast(this, value);
    }

    @Override
    public void onSucess(String value) {
        // A value of "3" shows a saved message and closes the screen. Any other value is shown as
        // a toast, and the flow advances to StepTwoActivity.
        if (value.equalsIgnoreCase("3")) {
            Utils.customeToast(this, "Record saved successfully");
            finish();
        } else {
            Utils.customeToast(this, value);
            Intent intent = new Intent(StepOneActivity.this, StepTwoActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Restores the screen from the presenter's load result. Each field sits in its own try block,
     * so a missing key (getString throws JSONException) or a bad value skips just that field while
     * the rest still load.
     */
    @Override
    public void onLoadForm(ArrayList<Subject> langList, JSONObject stepOneArray, JSONObject stepTwoArray, JSONObject stepThreeArray, JSONObject stepFourArray) {
        try {
            // All four completion flags are read from stepOneArray. "1" marks a step as done with
            // the sel colour and step_icon_one, and any other value gets step_icon_two.
            String step1 = stepOneArray.getString("user_profile_step1");
            if (step1.equalsIgnoreCase("1")) {
                oq1.setBackgroundColor(getResources().getColor(R.color.sel));
                oq1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.step_icon_one), null);
            } else {
                // When its step is not done, the first tab uses the colour sel_sel, while the
                // other three tabs use unsel.
                oq1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.step_icon_two), null);
                oq1.setBackgroundColor(getResources().getColor(R.color.sel_sel));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String step2 = stepOneArray.getString("user_profile_step2");
            if (step2.equalsIgnoreCase("1")) {
                oq2.setBackgroundColor(getResources().getColor(R.color.sel));
                oq2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.step_icon_one), null);
            } else {
                oq2.setBackgroundColor(getResources().getColor(R.color.unsel));
                oq2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.step_icon_two), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String step3 = stepOneArray.getString("user_profile_step3");
            if (step3.equalsIgnoreCase("1")) {
                oq3.setBackgroundColor(getResources().getColor(R.color.sel));
                oq3.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.step_icon_one), null);
            } else {
                oq3.setBackgroundColor(getResources().getColor(R.color.unsel));
                oq3.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.step_icon_two), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String step4 = stepOneArray.getString("user_profile_step4");
            if (step4.equalsIgnoreCase("1")) {
                oq4.setBackgroundColor(getResources().getColor(R.color.sel));
                oq4.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.step_icon_one), null);
            } else {
                oq4.setBackgroundColor(getResources().getColor(R.color.unsel));
                oq4.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.step_icon_two), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String value = stepOneArray.getString("que2_remarks");
            qtwo_remarks.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The placeholder Subject is given only a name. Submit compares against that exact
            // text, ignoring case, to reject it, so the two strings must stay identical.
            Subject dummy_title = new Subject();
            dummy_title.setSubject_name("Select Preferred Language");
            SubjectAdapter dAdapter = new SubjectAdapter(StepOneActivity.this, R.layout.spinner_row, langList, dummy_title, true);

            spr.setAdapter(dAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Nothing reacts to a new selection; submit reads the selected item directly from the
            // spinner.
            spr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String step1 = stepOneArray.getString("que1");
            if (!step1.equalsIgnoreCase("")) {
                // The saved que1 is the spinner position: language ids count from 1 in list order,
                // and the "Select Preferred Language" entry sits at position 0. This only holds
                // while langList stays in the same order as the stored ids. A non-numeric value
                // throws, and the catch leaves the spinner at its default.
                int p = Integer.parseInt(step1);
                spr.setSelection(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // setChecked here fires the listeners from initViews, so restoring an answer also sets
            // the visibility of the follow-up fields. Order matters: when q2 and q4 are both saved
            // as Yes, q2's listener runs first while q4 is still unchecked and hides qqq1, then
            // q4's listener sees q2 as Yes and shows it.
            String myq2 = stepOneArray.getString("que2");
            if (!myq2.equalsIgnoreCase("")) {
                if (myq2.equalsIgnoreCase("Yes")) {
                    q2_redio_y.setChecked(true);
                } else if (myq2.equalsIgnoreCase("No")) {
                    q2_redio_n.setChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String myq3 = stepOneArray.getString("que3");
            if (!myq3.equalsIgnoreCase("")) {
                if (myq3.equalsIgnoreCase("Yes")) {
                    q3_redio_y.setChecked(true);
                } else if (myq3.equalsIgnoreCase("No")) {
                    q3_redio_n.setChecked(true);


                }
            }
            // The name and mobile are read in the same try block as que3, so if the que3 key is
            // missing they are not restored even when they are present.
            String myq3_name = stepOneArray.getString("que3_no_name");
            String myq3_mob = stepOneArray.getString("que3_no_mobile");
            qthree_owner.setText(myq3_name);
            qthree_ownermob.setText(myq3_mob);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String myq4 = stepOneArray.getString("que4");
            if (!myq4.equalsIgnoreCase("")) {
                if (myq4.equalsIgnoreCase("Yes")) {
                    q4_redio_y.setChecked(true);
                } else if (myq4.equalsIgnoreCase("No")) {
                    q4_redio_n.setChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String myq5 = stepOneArray.getString("que5");
            if (!myq5.equalsIgnoreCase("")) {
                if (myq5.equalsIgnoreCase("Yes")) {
                    q5_redio_y.setChecked(true);
                } else if (myq5.equalsIgnoreCase("No")) {
                    q5_redio_n.setChecked(true);
                    try {
                        // For a saved No, the que5_option text is put back into otherbrand, the
                        // field that the No answer makes visible.
                        String que5_option = stepOneArray.getString("que5_option");
                        otherbrand.setText(que5_option);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The same que5_option string is then split on commas, and each piece ticks the first
            // checkbox whose label matches it, ignoring case. For example, "A,B" ticks the boxes
            // labelled A and B. Pieces are not trimmed, so "A, B" leaves " B" unmatched.
            String que5_option = stepOneArray.getString("que5_option");
            List<String> queOptionList = Arrays.asList(que5_option.split(","));
            // A piece that matches no label ticks nothing, and a repeated piece just ticks the
            // same box again.
            for (int i = 0; i < queOptionList.size(); i++) {
                if (ck1.getText().toString().equalsIgnoreCase(queOptionList.get(i).toString())) {
                    ck1.setChecked(true);
                } else if (ck2.getText().toString().equalsIgnoreCase(queOptionList.get(i).toString())) {
                    ck2.setChecked(true);
                } else if (ck3.getText().toString().equalsIgnoreCase(queOptionList.get(i).toString())) {
                    ck3.setChecked(true);
                } else if (ck4.getText().toString().equalsIgnoreCase(queOptionList.get(i).toString())) {
                    ck4.setChecked(true);
                } else if (ck5.getText().toString().equalsIgnoreCase(queOptionList.get(i).toString())) {
                    ck5.setChecked(true);
                } else if (ck6.getText().toString().equalsIgnoreCase(queOptionList.get(i).toString())) {
                    ck6.setChecked(true);
                } else if (ck7.getText().toString().equalsIgnoreCase(queOptionList.get(i).toString())) {
                    ck7.setChecked(true);
                } else if (ck8.getText().toString().equalsIgnoreCase(queOptionList.get(i).toString())) {
                    ck8.setChecked(true);
                } else if (ck9.getText().toString().equalsIgnoreCase(queOptionList.get(i).toString())) {
                    ck9.setChecked(true);
                } else if (ck10.getText().toString().equalsIgnoreCase(queOptionList.get(i).toString())) {
                    ck10.setChecked(true);
                } else if (ck11.getText().toString().equalsIgnoreCase(queOptionList.get(i).toString())) {
                    ck11.setChecked(true);
                } else if (ck12.getText().toString().equalsIgnoreCase(queOptionList.get(i).toString())) {
                    ck12.setChecked(true);
                } else if (ck13.getText().toString().equalsIgnoreCase(queOptionList.get(i).toString())) {
                    ck13.setChecked(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // que6 holds the q7 group's answer, which is what submit sends as que6_answer.
            String myq7 = stepOneArray.getString("que6");
            if (!myq7.equalsIgnoreCase("")) {
                if (myq7.equalsIgnoreCase("Yes")) {
                    q7_redio_y.setChecked(true);
                } else if (myq7.equalsIgnoreCase("No")) {
                    q7_redio_n.setChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Required by QuestionView; this screen ignores pincode results.
     */
    @Override
    public void onLoadPicode(String district_name, String state_name, String national_pincode_id, ArrayList<Subject> localityList, ArrayList<Subject> postOfficeList) {

    }
}
