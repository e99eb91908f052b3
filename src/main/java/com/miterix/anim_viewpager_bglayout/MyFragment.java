/*
 * A fragment for one pager page that reads its 1-based page number and an image-set flag from its
 * arguments. onCreateView sets the tagline from the static taglines in JsonParsingGetAppConfig,
 * using a built-in sentence when a tagline is empty. It makes the page's own indicator dot dark
 * and the other two light, and it sets the background from the login image set when the flag is 0
 * and from the other set otherwise. onCreate reads the arguments directly, so the fragment must be
 * created with a Bundle, as MyFragmentPagerAdapter does.
 */
package com.miterix.anim_viewpager_bglayout;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvneZa.R;
import com.miterix.webserviceHandlers.JsonParsingGetAppConfig;

public class MyFragment extends Fragment {
	/**
	 * 1-based; MyFragmentPagerAdapter stores position + 1, giving values from 1 to 3.
	 */
	int mCurrentPage;
	int mPageStatus;
	private ImageView slidingimage;

	private int[] IMAGE_IDS_LOGIN = { R.drawable.splash0, R.drawable.splash1,
			R.drawable.splash2 };
	/**
	 * Indexed by page number minus one, so with the adapter's three pages only lb1 to lb3 are
	 * reached.
	 */
	private int[] IMAGE_IDS_B_LOGIN = { R.drawable.lb1, R.drawable.lb2,
			R.drawable.lb3, R.drawable.lb4, R.drawable.lb5 };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mCurrentPage = args.getInt("current_page", 0);
		mPageStatus = args.getInt("page", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.myfragment_layout1, container, false);

		TextView taglineTextView = (TextView) v
				.findViewById(R.id.textLoginScreenAnim);
		Button radioButton1 = (Button) v.findViewById(R.id.radio_btn1);
		Button radioButton2 = (Button) v.findViewById(R.id.radio_btn2);
		Button radioButton3 = (Button) v.findViewById(R.id.radio_btn3);

		// A page number outside 1 to 3 keeps the layout's own tagline and dot backgrounds.
		switch (mCurrentPage) {
		case 1:
			if (JsonParsingGetAppConfig.imgtagline1.length() > 0) {
				taglineTextView.setText(JsonParsingGetAppConfig.imgtagline1);
			} else {
				taglineTextView.setText("Hugely popular app - does the job well.");
			}
			radioButton1.setBackgroundResource(R.drawable.darkcircle);
			radioButton2.setBackgroundResource(R.drawable.lightcircle);
			radioButton3.setBackgroundResource(R.drawable.lightcircle);
			break;
		case 2:
			if (JsonParsingGetAppConfig.imgtagline2.length() > 0) {
				taglineTextView.setText(JsonParsingGetAppConfig.imgtagline2);
			} else {
				taglineTextView.setText("Thousands of profiles - members near you.");
			}

			radioButton1.setBackgroundResource(R.drawable.lightcircle);
			radioButton2.setBackgroundResource(R.drawable.darkcircle);
			radioButton3.setBackgroundResource(R.drawable.lightcircle);
			break;
		case 3:
			if (JsonParsingGetAppConfig.imgtagline3.length() > 0) {
				taglineTextView.setText(JsonParsingGetAppConfig.imgtagline3);
			} else {
				taglineTextView
						.setText("Uploading photos and checking in everyday is the key to success here - dating gurus.");
			}
			radioButton1.setBackgroundResource(R.drawable.lightcircle);
			radioButton2.setBackgroundResource(R.drawable.lightcircle);
			radioButton3.setBackgroundResource(R.drawable.darkcircle);

			break;
		}

		// slidingimage is still null the first time the view is created, so this step only runs
		// when the view is created again. Any failure, such as a drawable that is not a
		// BitmapDrawable, is printed and ignored.
		try {
			if (slidingimage != null) {
				((BitmapDrawable) slidingimage.getDrawable()).getBitmap()
						.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		slidingimage = (ImageView) v.findViewById(R.id.ImageView3_Left);
		try {
			// The index is the page number minus one: page 2 gives index 1, which is splash1 or
			// lb2. A page number outside the array throws, is caught, and leaves the page with no
			// background.
			if (mPageStatus == 0) {
				slidingimage
						.setBackgroundResource(IMAGE_IDS_LOGIN[mCurrentPage - 1]);
			} else {
				slidingimage
						.setBackgroundResource(IMAGE_IDS_B_LOGIN[mCurrentPage - 1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops the ImageView's reference to its drawable when the fragment is destroyed.
		slidingimage.setImageDrawable(null);

	}

}
