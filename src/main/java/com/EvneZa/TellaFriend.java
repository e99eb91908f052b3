/*
 * Shows a share screen whose toolbar icon captures the current window as an image, writes it to a
 * Screenshots folder on external storage, and offers it to other apps through a share chooser. The
 * click handler relies on store having set the static dirPath before it builds the file path from
 * it.
 */
package com.EvneZa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TellaFriend extends AppCompatActivity {
	private TextView email, sms, twitter, sharefb;
	private String FBMessage;
	private Context context;
	private static String dirPath;
	private ImageView toolbarImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tellafriend);
		context = this;

		TextView text = (TextView) findViewById(R.id.textcopyright1);
		text.setText("Copyright © 2016. All Rights Reserved.");

		toolbarImg = (ImageView) findViewById(R.id.toolImgFilter);
		toolbarImg.setVisibility(View.VISIBLE);
		toolbarImg.setImageResource(R.drawable.ic_share_friend);

		toolbarImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Any failure in capturing, storing or sharing is caught here, so the user
					// sees nothing when it happens.
					Bitmap ss = getScreenShot(v);
					store(ss, "Image");
					File imagePath = new File(dirPath, "Image" + ".jpg");
					shareImage(imagePath);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
		GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
		GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
		GlobalVariables.footerText.setText("Share with World");
		GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);

		// The back icon only finishes this activity.
		GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	public Bitmap convertimage(View v) {
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.sc_asw);
		return icon;
	}

	/**
	 * Copies the drawing cache with createBitmap so the image stays valid after the cache is
	 * disabled again; it captures the whole window, not just the clicked view.
	 */
	public static Bitmap getScreenShot(View view) {
		View screenView = view.getRootView();
		screenView.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
		screenView.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * Creates the folder if needed and overwrites any earlier file with the same name; a write
	 * error is rethrown as RuntimeException after the finally block closes the stream.
	 */
	public static void store(Bitmap bm, String fileName) {
		dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots";
		File dir = new File(dirPath);
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(dirPath, fileName + ".jpg");
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			// PNG is lossless, so the quality value 85 has no effect, and the bytes are PNG even
			// though the name ends in .jpg.
			bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
			fOut.flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void shareImage(File file) {
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "EvneZa App");
		intent.putExtra(Intent.EXTRA_TEXT, "I like EvneZa App , check it out. http://bit.ly/2O6Blto");
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		startActivity(Intent.createChooser(intent, "Share Screenshot"));
	}

}
