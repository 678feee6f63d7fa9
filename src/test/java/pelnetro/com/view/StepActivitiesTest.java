package pelnetro.com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pelnetro.com.AppTestBase;
import pelnetro.com.R;
import pelnetro.com.model.Subject;
import pelnetro.com.server.Constant;

public class StepActivitiesTest extends AppTestBase {

    private static String started(Activity activity) throws Exception {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String chosen(Spinner spinner) {
        return ((Subject) spinner.getSelectedItem()).getSubject_name();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void stepOneNeedsALanguageSubmitsAndRestoresItsAnswers() throws Exception {
        chooseDealer("503");
        StepOneActivity first = start(StepOneActivity.class);
        assertEquals(5, first.spr.getAdapter().getCount());
        first.submit.performClick();
        assertEquals("Select Preferred Language", ShadowToast.getTextOfLatestToast());

        first.spr.setSelection(3);
        first.q2_redio_y.setChecked(true);
        first.q4_redio_y.setChecked(true);
        assertEquals(View.VISIBLE, first.qqq1.getVisibility());
        assertEquals(View.GONE, first.qtwo_remarks.getVisibility());
        first.q3_redio_n.setChecked(true);
        assertEquals(View.VISIBLE, first.qthree_owner.getVisibility());
        first.qthree_owner.setText("Suresh");
        first.qthree_ownermob.setText("9800011111");
        first.qtwo_remarks.setText("Met the manager");
        first.q5_redio_y.setChecked(true);
        assertEquals(View.VISIBLE, first.qqq6.getVisibility());
        first.ck2.setChecked(true);
        first.ck5.setChecked(true);
        first.q7_redio_n.setChecked(true);
        first.submit.performClick();
        assertEquals(StepTwoActivity.class.getName(), started(first));
        assertEquals("Step 1 saved successfully", ShadowToast.getTextOfLatestToast());

        StepOneActivity again = start(StepOneActivity.class);
        assertEquals("Gujarati", chosen(again.spr));
        assertTrue(again.q2_redio_y.isChecked() && again.q3_redio_n.isChecked() && again.q4_redio_y.isChecked()
                && again.q5_redio_y.isChecked() && again.q7_redio_n.isChecked());
        assertEquals("Suresh", text(again.qthree_owner));
        assertEquals("9800011111", text(again.qthree_ownermob));
        assertEquals("Met the manager", text(again.qtwo_remarks));
        assertTrue(again.ck2.isChecked() && again.ck5.isChecked());
        assertFalse(again.ck1.isChecked());

        again.q5_redio_n.setChecked(true);
        again.otherbrand.setText("Local Brand");
        again.submit.performClick();
        assertEquals(StepTwoActivity.class.getName(), started(again));
        StepOneActivity third = start(StepOneActivity.class);
        assertTrue(third.q5_redio_n.isChecked());
        assertEquals("Local Brand", text(third.otherbrand));
    }

    @Test
    public void stepOneReportsAFailedLoadAndStillAsksForALanguage() throws Exception {
        chooseDealer("503");
        String detail = Constant.GetDealerDetail;
        Constant.GetDealerDetail = portal.url() + "missing";
        try {
            StepOneActivity activity = Robolectric.buildActivity(StepOneActivity.class).setup().get();
            awaitToast("Request failed, please try again");
            activity.submit.performClick();
            assertEquals("Select Preferred Language", ShadowToast.getTextOfLatestToast());
        } finally {
            Constant.GetDealerDetail = detail;
        }
    }

    @Test
    public void stepOneOfACompleteProfileSavesTheRecordAndCloses() throws Exception {
        chooseDealer("506");
        saveSteps("506", 1, 2, 3, 4);
        StepOneActivity activity = start(StepOneActivity.class);
        activity.spr.setSelection(2);
        activity.submit.performClick();
        awaitToast("Record saved successfully");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stepTwoPrefillsLooksUpThePincodeAndRestoresItsAnswers() throws Exception {
        chooseDealer("504");
        StepTwoActivity first = start(StepTwoActivity.class);
        assertEquals("Om Sai Traders", text(first.firmName));
        assertEquals("Mr.", chosen(first.titleSpr));
        assertTrue(first.qtwo_dealer_rb.isChecked());
        assertEquals("411005", text(first.pincode));
        assertEquals("Pune", text(first.discrict));

        first.pincode.requestFocus();
        first.pincode.setText("380009");
        await(() -> "Ahmedabad".equals(text(first.discrict)));
        assertEquals("Gujarat", text(first.state));
        assertEquals(4, first.localitySpr.getAdapter().getCount());
        assertEquals("Select Locality", chosen(first.localitySpr));
        first.localitySpr.setSelection(2);
        first.titleSpr.setSelection(3);
        first.qtwo_hawker_rb.setChecked(true);
        first.fName.setText("Vikram");
        first.submit.performClick();
        assertEquals(StepThreeActivity.class.getName(), started(first));

        StepTwoActivity again = start(StepTwoActivity.class);
        assertEquals("Vikram", text(again.fName));
        assertEquals("Ms.", chosen(again.titleSpr));
        assertTrue(again.qtwo_hawker_rb.isChecked());
        assertEquals("Gulbai Tekra", chosen(again.localitySpr));
        assertEquals("380009", text(again.pincode));
        assertEquals("Ahmedabad", text(again.discrict));
    }

    @Test
    public void stepThreeShowsTheWalletOnYesAndRestoresItsAnswersAndImageRows() throws Exception {
        chooseDealer("505");
        StepThreeActivity first = start(StepThreeActivity.class);
        first.q1_redio_y.setChecked(true);
        assertEquals(View.VISIBLE, first.stepthree_qone_spr.getVisibility());
        assertEquals(View.VISIBLE, first.qtwo_edt.getVisibility());
        first.q1_redio_n.setChecked(true);
        assertEquals(View.GONE, first.stepthree_qone_spr.getVisibility());
        assertEquals(View.GONE, first.qtwo_edt.getVisibility());
        first.q1_redio_y.setChecked(true);
        first.stepthree_qone_spr.setSelection(4);
        first.qtwo_edt.setText("9800022222");
        first.submit.performClick();
        assertEquals(StepFourActivity.class.getName(), started(first));

        StepThreeActivity again = start(StepThreeActivity.class);
        assertTrue(again.q1_redio_y.isChecked());
        assertEquals("BHIM App", chosen(again.stepthree_qone_spr));
        assertEquals("9800022222", text(again.qtwo_edt));
        assertEquals(R.drawable.upload, icon(again.q3));
        assertEquals(R.drawable.upload, icon(again.q5));
    }

    @Test
    public void stepFourShowsTheHelperOnYesSubmitsClosesAndRestores() throws Exception {
        chooseDealer("503");
        StepFourActivity first = start(StepFourActivity.class);
        first.q1_redio_y.setChecked(true);
        assertEquals(View.VISIBLE, first.q2.getVisibility());
        assertEquals(View.VISIBLE, first.q3.getVisibility());
        first.q2.setText("Anil");
        first.q3.setText("9800033333");
        first.q4.setText("Helper on weekends");
        first.submit.performClick();
        awaitToast("Step 4 saved successfully");
        assertTrue(first.isFinishing());

        StepFourActivity again = start(StepFourActivity.class);
        assertTrue(again.q1_redio_y.isChecked());
        assertEquals("Anil", text(again.q2));
        assertEquals("9800033333", text(again.q3));
        assertEquals("Helper on weekends", text(again.q4));
    }

    @Test
    public void stepBarMarksDoneOpenAndOtherStepsAndOpensEachStep() throws Exception {
        chooseDealer("501");
        saveSteps("501", 1);
        StepThreeActivity activity = start(StepThreeActivity.class);
        Button[] bar = {activity.oq1, activity.oq2, activity.oq3, activity.oq4};
        int[] colours = {R.color.sel, R.color.unsel, R.color.sel_sel, R.color.unsel};
        for (int i = 0; i < bar.length; i++) {
            assertEquals(app.getResources().getColor(colours[i]), ((ColorDrawable) bar[i].getBackground()).getColor());
            assertEquals(i == 0 ? R.drawable.step_icon_one : R.drawable.step_icon_two, icon(bar[i]));
        }
        activity.oq1.performClick();
        assertEquals(StepOneActivity.class.getName(), started(activity));
        activity.oq2.performClick();
        assertEquals(StepTwoActivity.class.getName(), started(activity));
        activity.oq4.performClick();
        assertEquals(StepFourActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }
}
