package pelnetro.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pelnetro.com.model.Subject;
import pelnetro.com.presenter.LoginPresenter;
import pelnetro.com.presenter.QuestionPresenter;
import pelnetro.com.utils.SharePref;
import pelnetro.com.view.LoginView;
import pelnetro.com.view.QuestionView;
import pelnetro.stub.PortalStub;

/**
 * Starts the web API stand-in once for each Robolectric sandbox (each has its own copy of these
 * classes and of Constant) and points the setting at it before every test, so that Constant.mainUrl,
 * read when the sandbox first loads Constant, names this sandbox's stand-in. Waits for the app's
 * answers, which come back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The mobile number that logIn and the login tests sign in with.
     */
    protected static final String STAFF_MOBILE = "9876543210";
    protected static PortalStub portal;
    protected Application app;

    @Before
    public void startPortal() throws Exception {
        if (portal == null) {
            portal = PortalStub.start(0, "stubs/portal-seed.json");
        }
        System.setProperty("pelnetro.api.url", portal.url());
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Replies are posted from ServerExecuteApi's worker threads. Each pass therefore runs
            // whatever has reached the main looper, then sleeps 10 ms and tries again.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The condition is checked before the deadline, so one that holds on the last pass
            // still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    protected static void awaitToast(String text) throws Exception {
        // Only the latest toast is compared, so a matching toast already replaced by another is
        // missed.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs the field staff member in through LoginPresenter, as the login screen does. */
    protected void logIn() throws Exception {
        // The first call waits for onLoginSucess, the OTP step; the second waits for onOtpSucess.
        AtomicBoolean otpSent = new AtomicBoolean(), loggedIn = new AtomicBoolean();
        LoginPresenter presenter = new LoginPresenter(new LoginView() {
            public void onValidation(String message) {}
            public void onLoginSucess(String message) { otpSent.set(true); }
            public void onLoginError(String message) {}
            public void onOtpSucess(String message) { loggedIn.set(true); }
            public void onReOtp(String message) {}
        }, app);
        presenter.login(STAFF_MOBILE, "0", "");
        await(otpSent::get);
        presenter.login(STAFF_MOBILE, "2", portal.otpFor(STAFF_MOBILE));
        // After this, SharePref holds the hash and salt that saveSteps and the upload read.
        await(loggedIn::get);
    }

    /** Saves the given profile steps of a dealer through QuestionPresenter, with plain answers. */
    protected void saveSteps(String dealerId, int... steps) throws Exception {
        AtomicInteger saved = new AtomicInteger();
        QuestionPresenter presenter = new QuestionPresenter(new QuestionView() {
            public void onError(String message) {}
            public void onSucess(String message) { saved.incrementAndGet(); }
            public void showLoading() {}
            public void hideLoading() {}
            public void onLoadForm(ArrayList<Subject> subjects, JSONObject one, JSONObject two, JSONObject three, JSONObject four) {}
            public void onLoadPicode(String pincode, String pincodeId, String statesId, ArrayList<Subject> a, ArrayList<Subject> b) {}
        }, app);
        // Call logIn first, because the hash and salt come from SharePref.
        String hash = SharePref.getInstance(app).getUserSecurityHash(), salt = SharePref.getInstance(app).getUserLoginSalt();
        // All steps are sent at once and can answer in any order. onError is not counted, so a
        // step that fails ends in a timeout.
        for (int step : steps) {
            if (step == 1) {
                presenter.formSubmitOne(hash, salt, dealerId, "1", "1", "Yes", "", "Yes", "", "", "Yes", "Yes", "", "[]", "No");
            } else if (step == 2) {
                presenter.formSubmitTwo(hash, salt, dealerId, "2", "Firm", "Dealer", "Mr.", "First", "Last", "9800000000", "", "", "1", "", "str11", "City");
            } else if (step == 3) {
                presenter.formSubmitThree(hash, salt, dealerId, "3", "No", "", "");
            } else {
                presenter.formSubmitFour(hash, salt, dealerId, "4", "No", "", "", "");
            }
        }
        await(() -> saved.get() == steps.length);
    }

    /** Logs in and picks the dealer, as a tap on a search row does. */
    protected void chooseDealer(String dealerId) throws Exception {
        logIn();
        // Overwrites the user id that login stored with the chosen dealer's id.
        SharePref.getInstance(app).setUserId(dealerId);
    }

    /** Starts a step screen and waits for its saved form, which sets the step bar's icons. */
    protected static <T extends Activity> T start(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        Button stepOne = (Button) activity.findViewById(R.id.dealerquestion_stepone_tv);
        // Index 2 is the right-hand drawable, which stays null until the saved form has arrived.
        await(() -> stepOne.getCompoundDrawables()[2] != null);
        return activity;
    }

    /** The drawable shown at the right of a step button or image row. */
    protected static int icon(TextView view) {
        // Throws if the view has no right-hand drawable.
        return shadowOf(view.getCompoundDrawables()[2]).getCreatedFromResId();
    }
}
