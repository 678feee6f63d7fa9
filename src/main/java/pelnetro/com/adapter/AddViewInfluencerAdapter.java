/*
 * Binds a list of Dealer records to ListView rows, showing name, email, code, mobile, city, a
 * profile-status icon and a profile picture. getCount and getItem read the shared items list
 * directly. getView inflates a row once, caches its child views in a ViewHolder tag, and refills
 * them each time the row is recycled. Each field is set in its own try block, so one failing
 * getter still leaves the rest of the row filled.
 */
package pelnetro.com.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import pelnetro.com.R;
import pelnetro.com.model.Dealer;

import java.util.ArrayList;

/**
 * AddViewInfluencerAdapter is a android adapter class for added influencer data view
 */

public class AddViewInfluencerAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * This is the caller's list itself, not a copy, so adding or removing entries changes what
	 * getCount and getView report.
	 */
	private ArrayList<Dealer> items;




	/**
	 * Built from the activity once in the constructor and reused for every inflate.
	 */
	private LayoutInflater mLayoutInflater;

	public AddViewInfluencerAdapter(Activity activity,
									ArrayList<Dealer> dealers, ListView listView) {
		this.activity = activity;
		this.items = dealers;
		this.listView = listView;
		mLayoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows its position rather than its dealer
		// when the list is reordered.
		return position;
	}

	/**
	 * Shared across getView calls and overwritten on each one, so it holds only the most recently
	 * bound row's dealer.
	 */
	Dealer dealer;


	/**
	 * Caches the child views of one inflated row so that a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView firamname, name, mobile, code,address;
		ImageView image;
		ImageView profileStatus;
	}
	ListView listView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means there is no row to recycle, so one is inflated using parent for
		// layout params but not attached to it (false).
		if (convertView == null) {

			convertView = mLayoutInflater.inflate(R.layout.list_addview_incluencer, parent, false);
			holder = new ViewHolder();
			holder.firamname = (TextView) convertView.findViewById(R.id.listretailer_firm_tv);
			holder.name = (TextView) convertView.findViewById(R.id.listretailer_name_tv);
			holder.mobile = (TextView) convertView.findViewById(R.id.listretailer_mobile_tv);
			holder.address = (TextView) convertView.findViewById(R.id.listretailer_address_tv);
			holder.code = (TextView) convertView.findViewById(R.id.listretailer_code_tv);
			holder.image = (ImageView) convertView.findViewById(R.id.listretailer_image_iv);
			holder.profileStatus = (ImageView) convertView.findViewById(R.id.listretailer_profilestatus_iv);
			convertView.setTag(holder);

		} else {


			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips all binding, so a recycled row keeps showing the previous dealer's
		// values.
		dealer = items.get(position);
		if (dealer != null) {
			try {
				// The firamname view shows user_name and the name view shows user_email; prefixing
				// "" turns a null getter result into the text "null" instead of an exception.
				holder.firamname.setText(""+dealer.getUser_name());

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				holder.name.setText(""+dealer.getUser_email());

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				holder.code.setText(""+dealer.getUser_code());
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				holder.mobile.setText(""+dealer.getUser_mobile());
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				holder.address.setText(""+dealer.getUser_city_name());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A recycled row starts from the layout's icon, which status values other than "1" to
			// "4" keep.
			holder.profileStatus.setImageResource(R.drawable.a);
			// A null status makes toString throw, and the catch only logs it, so the icon set just
			// above stays.
			try {
				if (dealer.getUser_profile_status().toString().equalsIgnoreCase("1")) {
					holder.profileStatus.setImageResource(R.drawable.a);
				} else if (dealer.getUser_profile_status().toString().equalsIgnoreCase("2")) {
					holder.profileStatus.setImageResource(R.drawable.b);
				} else if (dealer.getUser_profile_status().toString().equalsIgnoreCase("3")) {
					holder.profileStatus.setImageResource(R.drawable.c);
				} else if (dealer.getUser_profile_status().toString().equalsIgnoreCase("4")) {
					holder.profileStatus.setImageResource(R.drawable.d);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// user_img shows while the picture loads and also if the load fails; if building
				// the request throws, the catch loads that same drawable directly.
				Picasso.with(activity).load(dealer.getProfile_pic()).error(R.drawable.user_img).
						placeholder(R.drawable.user_img).into(holder.image);

			}catch (Exception e)
			{
				Picasso.with(activity).load(R.drawable.user_img).error(R.drawable.user_img).
						placeholder(R.drawable.user_img).into(holder.image);

				e.printStackTrace();
			}


			listView.invalidateViews();
		}

		return convertView;
	}





}
