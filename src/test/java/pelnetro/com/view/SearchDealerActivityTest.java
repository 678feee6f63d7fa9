package pelnetro.com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pelnetro.com.AppTestBase;
import pelnetro.com.R;
import pelnetro.com.utils.SharePref;

public class SearchDealerActivityTest extends AppTestBase {

    private SearchDealerActivity open() throws Exception {
        logIn();
        return Robolectric.buildActivity(SearchDealerActivity.class).setup().get();
    }

    private static void search(SearchDealerActivity activity, String keyword) {
        activity.searchEdt.setText(keyword);
        activity.searchEdt.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardAsksForAnUpdateOnlyWhenTheVersionDiffersAndShowsTheOffer() throws Exception {
        portal.currentVersion = "7";
        SearchDealerActivity activity = open();
        await(() -> ShadowDialog.getShownDialogs().size() == 2);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Festive offer", text(offer.getWindow().getDecorView(), R.id.startdialog_hearing_tv));
        assertEquals("Extra margin on all orders placed this week",
                text(offer.getWindow().getDecorView(), R.id.startdialog_description_tv));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update App", shadowOf(update).getTitle());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=pelnetro.com", shadowOf(activity).getNextStartedActivity().getDataString());

        portal.currentVersion = "1";
        Robolectric.buildActivity(SearchDealerActivity.class).setup();
        await(() -> ShadowDialog.getShownDialogs().size() == 3);
        assertEquals(update, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void searchListsMatchesAndToastsForAnEmptyFieldOrNoMatch() throws Exception {
        SearchDealerActivity activity = open();
        saveSteps("505", 3, 4);
        search(activity, "");
        assertEquals("Please enter mobile no or name", ShadowToast.getTextOfLatestToast());

        search(activity, "krishna");
        await(() -> activity.listView.getAdapter() != null && activity.listView.getAdapter().getCount() == 2);
        View row = activity.listView.getAdapter().getView(0, null, activity.listView);
        assertEquals("Krishna Traders", text(row, R.id.listretailer_firm_tv));
        assertEquals("9811100005", text(row, R.id.listretailer_mobile_tv));
        assertEquals("Ahmedabad", text(row, R.id.listretailer_address_tv));
        assertEquals(R.drawable.b, shadowOf(((ImageView) row.findViewById(R.id.listretailer_profilestatus_iv)).getDrawable()).getCreatedFromResId());

        search(activity, "nobody");
        awaitToast("No dealer found");
        assertNull(((HeaderViewListAdapter) activity.listView.getAdapter()).getWrappedAdapter());
    }

    @Test
    public void loadMoreAsksForTheNextPageAndARowTappedMeanwhileOpensTheDealerShown() throws Exception {
        SearchDealerActivity activity = open();
        search(activity, "Traders");
        await(() -> activity.list.size() == 5);
        activity.btnLoadMore.performClick();
        activity.listView.performItemClick(null, 0, 0);
        assertEquals("501", SharePref.getInstance(app).getUserId());
        await(() -> activity.list.size() == 2);
        assertEquals("Mahalaxmi Traders", activity.list.get(0).getUser_name());
        assertEquals("Jai Ambe Traders", activity.list.get(1).getUser_name());
    }

    @Test
    public void openingADealerGeoTagsItFirstOrGoesStraightToStepOne() throws Exception {
        SearchDealerActivity activity = open();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        search(activity, "9811100002");
        await(() -> activity.list.size() == 1);
        activity.listView.performItemClick(null, 0, 0);
        assertEquals("GPS Settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.listView.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_geo_tag_update_btn).performClick();
        assertEquals("Not able to fatch location , Please try later", ShadowToast.getTextOfLatestToast());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.03);
        location.setLongitude(72.58);
        shadowOf(locationManager).simulateLocation(location);
        activity.listView.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Laxmi Traders", text(dialog.getWindow().getDecorView(), R.id.dialog_geo_update_name));
        assertEquals("Latitude:- 23.03\nLongitude:- 72.58", text(dialog.getWindow().getDecorView(), R.id.dialog_geo_update_latlong_tv));
        dialog.findViewById(R.id.dialog_geo_tag_update_btn).performClick();
        awaitToast("Geo tag updated successfully");
        assertEquals(StepOneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        search(activity, "9811100002");
        await(() -> activity.list.size() == 1 && "1".equals(activity.list.get(0).getUser_geotag_status()));
        activity.listView.performItemClick(null, 0, 0);
        assertEquals(StepOneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toolbarIconAndHeaderRowCloseTheScreen() throws Exception {
        SearchDealerActivity activity = open();
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());

        SearchDealerActivity again = Robolectric.buildActivity(SearchDealerActivity.class).setup().get();
        again.findViewById(R.id.actionbar_la).performClick();
        assertTrue(again.isFinishing());
    }
}
