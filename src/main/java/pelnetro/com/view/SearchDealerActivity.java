/*
 * Lets the user search dealers by name or mobile number, then either geotag the chosen dealer or
 * go straight to StepOneActivity. On creation it sends a dashboard request, whose reply may raise
 * an update prompt and an offer popup. Pressing Done in the search field sends a paged search, and
 * the Load More footer asks for the next page. The dashboard, search and geotag requests all hand
 * their replies to the one responseListener, which tells them apart only by the API name constant.
 * The chosen dealer's id is written to SharePref on click, and the geotag request later reads it
 * back from there.
 */
package pelnetro.com.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.androidnetworking.error.ANError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import pelnetro.com.R;
import pelnetro.com.adapter.AddViewInfluencerAdapter;
import pelnetro.com.model.Dealer;
import pelnetro.com.server.Constant;
import pelnetro.com.server.ServerExecuteApi;
import pelnetro.com.server.ServerExecuteApi.ApiResponseListener;
import pelnetro.com.utils.GPSTracker;
import pelnetro.com.utils.SharePref;
import pelnetro.com.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchDealerActivity extends BaseActivity {

	EditText searchEdt;
	LinearLayout linear;
	ListView listView;
	ProgressDialog pd;
	/**
	 * Holds the dealers parsed from the latest search reply. It is replaced by a new empty list on
	 * each search, so a Load More reply replaces the rows on screen rather than adding to them.
	 */
	ArrayList<Dealer> list;
	Button btnLoadMore;
	/**
	 * Zero-based page index sent as "start". The keyboard search resets it to 0 and Load More adds
	 * one, so three Load More taps after a search send "1", "2" and "3".
	 */
	int current_page = 0;
	/**
	 * Recreated on each item click and again inside showGeoTagDialog; the dialog's buttons read
	 * the second instance.
	 */
	GPSTracker gpsHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_search);
		initViews();
		setHeading("Dealer", R.drawable.back_icon);
		list = new ArrayList<>();

		// ADDING FOOTER VIEW IN LIST
		btnLoadMore = new Button(this);
		btnLoadMore.setText("Load More");
		listView.addFooterView(btnLoadMore);
		btnLoadMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Load More asks for the next page of whatever text is in the field now, even if
				// it was changed after the last search.
				current_page++;
				searchDealers(searchEdt.getText().toString());
			}
		});

		// API CALLING
		HashMap<String, String> data = new HashMap<>();
		// If reading preferences throws, the request still goes out with whatever keys were put
		// before the failure.
		try {
			data.put("user_security_hash", SharePref.getInstance(getApplicationContext()).getUserSecurityHash());
			data.put("user_login_salt", SharePref.getInstance(getApplicationContext()).getUserLoginSalt());
		} catch (Exception e) {
			e.printStackTrace();
		}
		ServerExecuteApi.Parse(SearchDealerActivity.this, "commsearch", Constant.Dashboard, data, responseListener);

		// Claims the gesture from the parent on press and releases it on lift, so an enclosing
		// scroller does not take the list's drags.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Disallow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					// Allow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}

				// Handle ListView touch events.
				v.onTouchEvent(event);
				return true;
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dealer is read from the adapter on screen, which a pending or empty search
				// leaves in place while list is rebuilt.
				Dealer dealer = (Dealer) parent.getItemAtPosition(position);
				// Stored before branching because the geotag request takes dealer_id from
				// SharePref, not from this dealer object.
				SharePref.getInstance(SearchDealerActivity.this).setUserId(dealer.getUser_id());
				// Only a status equal to "0", ignoring case, opens the geotag path; any other
				// value goes straight to StepOneActivity.
				if (dealer.getUser_geotag_status().equalsIgnoreCase("0")) {
					gpsHelper = new GPSTracker(SearchDealerActivity.this);
					// Without a usable location the settings alert is shown instead, and no geotag
					// dialog opens.
					if (gpsHelper.canGetLocation()) {
						showGeoTagDialog(dealer.getUser_id(), dealer.getUser_name(),
								dealer.getUser_city_name(), dealer.getUser_mobile(),
								dealer.getUser_email());
					} else {
						gpsHelper.showSettingsAlert();
					}
				} else {
					Intent intent = new Intent(SearchDealerActivity.this, StepOneActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.start_screen_anmi, R.anim.start_screen_anmi2);
				}
			}
		});
	}

	private void initViews() {
		searchEdt = (EditText) findViewById(R.id.search_search_edt);
		linear = (LinearLayout) findViewById(R.id.search_tip_linear_la);
		listView = (ListView) findViewById(R.id.search_list);
		searchEdt.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Done action is acted on; handled stays false, so the action is reported
				// unconsumed and the system's default Done handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Only a truly empty field is rejected; a field of spaces has length above
					// zero and is searched.
					if (searchEdt.getText().length() < 1)
						Utils.customeToast(SearchDealerActivity.this, "Please enter mobile no or name");
					else {
						// Reset first so a fresh search always asks for page "0", whatever page
						// Load More had reached.
						current_page = 0;
						searchDealers(searchEdt.getText().toString());
					}
				}
				return handled;
			}
		});
	}

	public void searchDealers(String searchname) {
		// The list is rebuilt on every call; item clicks read the adapter on screen, not this list.
		list = new ArrayList<>();
		HashMap<String, String> data = new HashMap<>();
		try {
			data.put("user_security_hash", SharePref.getInstance(getApplicationContext()).getUserSecurityHash());
			data.put("user_login_salt", SharePref.getInstance(getApplicationContext()).getUserLoginSalt());
			data.put("search_keyword", searchname);
			// Sent as the fixed value "1" on every search.
			data.put("search_type", "1");
			// The page number is sent as text; "start" is "0" after a fresh search from the
			// keyboard, because the editor action resets current_page before calling here, and
			// Load More advances it by one.
			data.put("start", "" + current_page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The SearchDealer constant is what routes this reply to the first branch of
		// responseListener.
		ServerExecuteApi.Parse(SearchDealerActivity.this, "commsearch", Constant.SearchDealer, data, responseListener);
	}

	ApiResponseListener responseListener = new ApiResponseListener() {

		@Override
		public void onResponse(String responce, String APINAME, Gson gson) {
			// Each reply is matched to its request only by APINAME, so a new request type needs
			// its own branch here.
			if (APINAME.equals(Constant.SearchDealer)) {
				try {
					JSONObject jObject = new JSONObject(responce);
					String serverCode = jObject.getString("code");
					String message = jObject.getString("message");
					// Any code other than "1" clears the list's adapter and shows the server's
					// message.
					if (!serverCode.equalsIgnoreCase("1")) {
						listView.setAdapter(null);
						Utils.customeToast(SearchDealerActivity.this, message);
						return;
					}
					// If "data" is missing or not an array, optJSONArray gives null, the length
					// call throws, and the outer catch leaves the screen as it was.
					JSONArray jsonArray = jObject.optJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						Dealer dealer = new Dealer();
						// Each field has its own try, so one missing key leaves only that field
						// unset and the dealer is still added.
						try {
							dealer.setUser_id(jsonArray.getJSONObject(i).getString("user_id"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							dealer.setUser_name(jsonArray.getJSONObject(i).getString("user_name"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							dealer.setUser_mobile(jsonArray.getJSONObject(i).getString("user_mobile"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							dealer.setUser_email(jsonArray.getJSONObject(i).getString("user_email"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							dealer.setUser_city_name(jsonArray.getJSONObject(i).getString("user_city_name"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							dealer.setUser_code(jsonArray.getJSONObject(i).getString("user_code"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							dealer.setProfile_pic(jsonArray.getJSONObject(i).getString("profile_pic"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							dealer.setUser_geotag_status(jsonArray.getJSONObject(i).getString("user_geotag_status"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							dealer
									.setUser_profile_status(jsonArray.getJSONObject(i).getString("user_profile_status"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						list.add(dealer);
					}
					// An empty data array sets no adapter, so the earlier rows stay on screen.
					if (list.size() > 0) {
						AddViewInfluencerAdapter adapter = new AddViewInfluencerAdapter(SearchDealerActivity.this, list,
								listView);
						listView.setAdapter(adapter);
					}
					// Load More shows only when more than one dealer came back: a page of 2 shows
					// it, while pages of 1 or 0 hide it.
					if (list.size() > 1) {
						btnLoadMore.setVisibility(View.VISIBLE);
					} else {
						btnLoadMore.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (APINAME.equals(Constant.Dashboard)) {
				JSONObject jObject;
				try {
					jObject = new JSONObject(responce);
					String serverCode = jObject.getString("code");
					// A code other than "1" skips both the version check and the popup without any
					// message.
					if (serverCode.equalsIgnoreCase("1")) {
						try {
							String current_version = jObject.getString("current_version");
							PackageInfo pinfo;
							pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
							// The installed version code becomes text and is compared for plain
							// equality, so any difference, higher or lower, raises the prompt:
							// installed 12 against "13" or "11" prompts, and against "12" it does
							// not.
							String versionCode = pinfo.versionCode + "";
							if (!versionCode.equalsIgnoreCase(current_version)) {
								AlertDialog.Builder builder = new AlertDialog.Builder(SearchDealerActivity.this);
								// The prompt has only an Update button and cannot be cancelled, so
								// it stays until the user goes to the store.
								builder.setTitle("Update App").setIcon(android.R.drawable.ic_dialog_alert)
										.setCancelable(false)
										.setMessage(
												" You are using an old version of the app. Kindly update to enjoy new features.")
										.setPositiveButton("Update", new DialogInterface.OnClickListener() {
											// open the app's store page
											public void onClick(DialogInterface dialog, int id) {
												dialog.dismiss();
												final String appPackageName = getPackageName();
												try {
													// The market scheme opens the store app; if no
													// activity handles it, the web store page is opened
													// instead.
													startActivity(new Intent(Intent.ACTION_VIEW,
															Uri.parse("market://details?id=" + appPackageName)));
												} catch (ActivityNotFoundException anfe) {
													startActivity(new Intent(Intent.ACTION_VIEW,
															Uri.parse("https://play.google.com/store/apps/details?id="
																	+ appPackageName)));
												}

											}
										});
								AlertDialog alert = builder.create();
								alert.show();
								alert.setCancelable(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Parsed in its own try, so a failed version check does not stop the
						// popup.
						JSONObject popup;
						try {
							popup = jObject.getJSONObject("popup");
							// A missing "popup" key throws and is caught; an empty popup object
							// shows nothing.
							if (popup.length() != 0) {
								// Defaults stay empty strings when a key is absent, so the dialog
								// still shows with blank text.
								String Header = "";
								String Footer = "";
								String PicPath = "";
								try {
									Header = popup.getString("Header");
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									Footer = popup.getString("Footer");
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									PicPath = popup.getString("PicPath");
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Both the update prompt and this popup can open from the same
								// reply.
								startScreenOffer(responce, Header, Footer, PicPath);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else if (APINAME.equals(Constant.DealerGeoTag)) {
				try {
					JSONObject jObject = new JSONObject(responce);
					String serverCode = jObject.getString("code");
					String message = jObject.getString("message");
					// On code "1" the server message is shown and StepOneActivity opens; other
					// codes do nothing visible.
					if (serverCode.equalsIgnoreCase("1")) {
						// SHOW THE STEP ONE ACTIVITY
						Utils.customeToast(SearchDealerActivity.this, message);
						Intent intent = new Intent(SearchDealerActivity.this, StepOneActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.start_screen_anmi, R.anim.start_screen_anmi2);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onError(ANError error) {
			// Every failed request, whether search, dashboard or geotag, gets this same message.
			Utils.customeToast(SearchDealerActivity.this, "Request failed, please try again");
		}

		@Override
		public void onApiProgress(long process, long total) {

		}

	};

	/**
	 * Builds a borderless dialog on a transparent background with a title, text and image; it
	 * cannot be cancelled, and only Got It dismisses it.
	 */
	private void startScreenOffer(String responce, String str_title, String str_description, String str_pupup_imageURL) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
		dialog.setContentView(R.layout.dialog_app_start);
		TextView hearder = (TextView) dialog.getWindow().findViewById(R.id.startdialog_hearing_tv);
		final TextView description = (TextView) dialog.getWindow().findViewById(R.id.startdialog_description_tv);
		final ImageView popup_offer_image = (ImageView) dialog.getWindow().findViewById(R.id.startdialog_image_iv);
		Button gotIt = (Button) dialog.getWindow().findViewById(R.id.startdialog_gotit_btn);

		gotIt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		hearder.setText("" + str_title);
		description.setText("" + str_description);

		try {
			// The loading drawable shows while the image loads and if it fails; if load itself
			// throws for this path, the catch shows that drawable directly.
			Picasso.with(this).load(str_pupup_imageURL).error(R.drawable.loading).placeholder(R.drawable.loading)
					.into(popup_offer_image);
		} catch (Exception e) {
			Picasso.with(this).load(R.drawable.loading).error(R.drawable.loading).placeholder(R.drawable.loading)
					.into(popup_offer_image);
			e.printStackTrace();
		}

		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Shows the dealer's name, city, mobile and email with the current coordinates; Update sends
	 * the geotag request only when a location fix exists.
	 */
	private void showGeoTagDialog(String id, String name, String addrs, String phn, String emal) {
		gpsHelper = new GPSTracker(SearchDealerActivity.this);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.geo_tag_update);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView geo_name = (TextView) dialog.findViewById(R.id.dialog_geo_update_name);
		geo_name.setText(name);
		TextView address = (TextView) dialog.findViewById(R.id.dialog_geo_update_address);
		address.setText(addrs);
		TextView mobile = (TextView) dialog.findViewById(R.id.dialog_geo_update_mobile);
		mobile.setText(phn);
		TextView email = (TextView) dialog.findViewById(R.id.dialog_geo_update_email);
		email.setText(emal);
		TextView latlongtv = (TextView) dialog.findViewById(R.id.dialog_geo_update_latlong_tv);
		// These coordinates are read when the dialog is built; the request reads them again at
		// click time, so the values sent may differ.
		latlongtv.setText("Latitude:- " + gpsHelper.getLatitude() + "\n" + "Longitude:- " + gpsHelper.getLongitude());

		Button update = (Button) dialog.findViewById(R.id.dialog_geo_tag_update_btn);
		Button cancel = (Button) dialog.findViewById(R.id.dialog_geo_tag_cancel_btn);

		update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No fix is assumed only when both values are exactly 0.0; latitude 0.0 with
				// longitude 77.5 passes and is sent.
				if (gpsHelper.getLatitude() == 0.0 && gpsHelper.getLongitude() == 0.0) {
					Utils.customeToast(SearchDealerActivity.this, "Not able to fatch location , Please try later");
					gpsHelper.showSettingsAlert();
				} else {
					// Dismissed before the request is sent, so after a failed request the user
					// must pick the dealer again.
					dialog.dismiss();
					HashMap<String, String> data = new HashMap<>();
					// CALL THE DEALER GEO TAG API
					try {
						data.put("user_security_hash",
								SharePref.getInstance(getApplicationContext()).getUserSecurityHash());
						data.put("user_login_salt", SharePref.getInstance(getApplicationContext()).getUserLoginSalt());
						data.put("dealer_id", SharePref.getInstance(getApplicationContext()).getUserId());
						// Coordinates are sent as decimal text from string concatenation, so 12.97
						// becomes "12.97".
						data.put("check_in_latitude", gpsHelper.getLatitude() + "");
						data.put("check_in_longitude", gpsHelper.getLongitude() + "");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The reply goes to the DealerGeoTag branch, which opens StepOneActivity on
					// success.
					ServerExecuteApi.Parse(SearchDealerActivity.this, "commsearch", Constant.DealerGeoTag, data,
							responseListener);
				}
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// A null dialog throws here and the catch swallows it, so onPause always completes.
			pd.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Guarded by a null check here rather than a catch as in onPause.
		if (pd != null)
			pd.dismiss();
	}
}
