package com.EvneZa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.miterix.staggered_gridview.SolventViewHolders;
import com.miterix.webservice.WebService;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * One of the signed-in user's own images, opened from the photo grid (SolventViewHolders, extras
 * imageURL, imageID and position, all strings). The image can be deleted or made the profile
 * image, as in StaggerMainActivity; after the server's message the profile is reloaded and
 * MyProfileDetails opens.
 */
public class AddImageActivity extends AppCompatActivity {
    Context mContext;
    String imageURL, imageID;
    private JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_image);
        mContext = this;
        imageURL = getIntent().getStringExtra("imageURL");
        imageID = getIntent().getStringExtra("imageID");
        Picasso.with(mContext).load(imageURL).into((ImageView) findViewById(R.id.add_image_photo));

        findViewById(R.id.add_image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As on the photo slider, the last image can not be deleted.
                if (SolventViewHolders.itemList.size() > 1) {
                    new AsynImageAction().execute("delete");
                } else {
                    Toast.makeText(mContext, "can't delete this pic!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.add_image_setprofile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsynImageAction().execute("profilepic");
            }
        });
    }

    //AsynTask for delete the image or set it as profile image//
    private class AsynImageAction extends AsyncTask<String, Void, Void> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setMessage("waiting...");
            progress.setCancelable(true);
            progress.show();
        }

        @Override
        protected Void doInBackground(String... mode) {
            try {
                WebService webService = new WebService(mContext);
                String jsonString = mode[0].equals("delete") ? webService.deleteUserProfileImage(imageID)
                        : webService.setUserProfileImage(imageID);
                jsonObject = new JSONObject(jsonString);
            } catch (Exception e) {
                jsonObject = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
            if (jsonObject == null) {
                Toast.makeText(mContext, "request failed, try again!", Toast.LENGTH_SHORT).show();
                return;
            }
            AddPhoto.showAnswer(AddImageActivity.this, jsonObject, LoginActivity.userid, new Intent(mContext, MyProfileDetails.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
