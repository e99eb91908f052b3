/*
 * Shows the user's profile images in a swipeable pager, reading them from the shared list
 * JsonParsingUserDetails.Image_Arr. When the first entry's thumbnail is one of the two default
 * avatar paths, it is removed from that shared list before the adapter is built, so other code
 * using the list sees the removal too. If the list ends up empty, the pager still shows one page
 * with the bundled default image.
 */
package com.EvneZa;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UserGallery extends AppCompatActivity {

	private UserGallery mContext;

	private ViewPager avatarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usergallery);

		mContext = this;

		avatarView = (ViewPager) findViewById(R.id.pic);

		String defImg = "";
		try {
			// On an empty list get(0) throws; defImg then stays "" and matches neither default
			// path, so nothing is removed.
			defImg = JsonParsingUserDetails.Image_Arr.get(0).thumbnail;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (defImg
					.equals("images/default_female1.png")
					|| defImg
					.equals("images/default_male1.png"))
				JsonParsingUserDetails.Image_Arr.remove(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(
				JsonParsingUserDetails.Image_Arr);

		avatarView.setAdapter(pagerAdapter);

	}
	@Override
	protected void onResume() {
		super.onResume();

	}

	public void backpres(View v) {
		finish();
	}  
	private class ImagePagerAdapter extends PagerAdapter {

		List<JsonParsingUserDetails.parseUserdetailsImage> PagerList;

		public ImagePagerAdapter(ArrayList<JsonParsingUserDetails.parseUserdetailsImage> imageArr) {
			// Keeps a reference to the list passed in, so the removal made in onCreate shows up
			// here.
			PagerList = imageArr;
		}

		@Override
		public int getCount() {
			// if more one image, show pager to select another image
			// if the image list is empty, show the default image
			return PagerList.size() > 0 ? PagerList.size() : 1 ;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView itself, as returned by instantiateItem.
			return view == (ImageView) object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Context context = UserGallery.this;
			int padding = context.getResources().getDimensionPixelSize(
					R.dimen.padding_medium);

			ImageView image = new ImageView(UserGallery.this);
			image.setPadding(padding, padding, padding, padding);

			String url = "";
			try {
				// With an empty list the url stays "" and the page falls back to the bundled
				// default image. Otherwise the url is GlobalVariables.URLAvatar followed by that
				// entry's thumbnail path.
				if (PagerList.size() > 0)
					url = (GlobalVariables.URLAvatar + PagerList.get(position).thumbnail);
			} catch (Exception ignored) {}

			// Picasso shows the progress animation while loading and the default image if the
			// download fails.
			try {
				if (url.isEmpty())
					image.setImageResource(R.drawable.defaultimg);
				else
					Picasso.with(mContext).load(url).placeholder(R.anim.progress_animation).error(R.drawable.defaultimg).into(image);
			} catch (Exception ignored) {}
			((ViewPager) container).addView(image, 0);
			// The view has already been added to the container, so destroyItem can later remove
			// the same object.
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}
	}
}
