/*
 * Lets the user pick one gallery image and add it to their own photos. The choose button starts a
 * gallery pick with request code 1, and onActivityResult stores the picked file's path in
 * imagePath and previews it. The upload button refuses while imagePath is still empty or the
 * device is offline; otherwise AsynAddPhoto sends the file. Its parsed answer goes to showAnswer,
 * which shows the server's message and, on Ok, runs UserDetailsAsyn to reload the user's details
 * before opening the given next screen and finishing the current one. showAnswer and
 * UserDetailsAsyn are static, so another screen can run the same sequence with its own next
 * intent.
 */
package com.EvneZa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.miterix.staggered_gridview.StaggerMainActivity;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;

import org.json.JSONObject;

/**
 * Adds a photo to the signed-in user's own images. The user picks an image from the gallery, it is
 * uploaded through WebService.addPhoto, and after the server's message the profile is reloaded and
 * the photo slider opens again with the new image. Started by StaggerMainActivity.addImage with
 * the extras name and userid.
 */
public class AddPhoto extends AppCompatActivity {
    Context mContext;
    ImageView image;
    String name, userid;
    /**
     * Empty means no image has been chosen yet, and the upload click checks this before any
     * network work starts.
     */
    String imagePath = "";
    private JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_photo);
        mContext = this;
        name = getIntent().getStringExtra("name");
        userid = getIntent().getStringExtra("userid");
        image = (ImageView) findViewById(R.id.add_photo_image);

        findViewById(R.id.add_photo_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is the only code onActivityResult acts on; any other code or a
                // cancelled pick leaves imagePath unchanged.
                startActivityForResult(i, 1);
            }
        });
        findViewById(R.id.add_photo_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePath.equals("")) {
                    Toast.makeText(mContext, "Please choose a photo first", Toast.LENGTH_SHORT).show();
                } else if (new ConnectionDetector(mContext).isConnectingToInternet()) {
                    // Connectivity is checked here on the UI thread, so AsynAddPhoto only starts
                    // when a connection is reported.
                    new AsynAddPhoto().execute();
                } else {
                    Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //the gallery pick: keep the file path of the chosen image and show it//
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // Without a cursor or a first row the path can't be read, and imagePath then keeps its
            // previous value, so an earlier pick stays the one to be uploaded.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            // The DATA column gives a file path on disk, which both decodeFile and the upload take
            // instead of the content Uri.
            imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
    }

    //AsynTask for upload the photo//
    private class AsynAddPhoto extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setMessage("waiting...");
            // Not cancelable, so the dialog stays until onPostExecute dismisses it after the
            // upload call returns.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The upload sends the name, an empty string, "0" and the chosen path; parsing
                // happens inside the try, so a parse failure also lands in the catch.
                String jsonString = new WebService(mContext).addPhoto("addPhoto", name, "", "0", imagePath);
                jsonObject = new JSONObject(jsonString);
            } catch (Exception e) {
                // On failure jsonObject keeps what it held before, which is null on a first
                // attempt, and showAnswer then ends in its catch with the failure toast.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
            // CLEAR_TOP removes the activities above an existing StaggerMainActivity in the task,
            // so the photo slider comes back without this screen left above it.
            showAnswer(AddPhoto.this, jsonObject, userid,
                    new Intent(mContext, StaggerMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /** Shows the server's errstr; Ok reloads the user's details and then opens next (AddImageActivity too). */
    static void showAnswer(final Activity screen, JSONObject answer, final String userid, final Intent next) {
        try {
            // Any exception while building the dialog, such as a null answer or a missing errstr
            // key, skips the dialog and shows the toast, so no reload and no next screen follow.
            new AlertDialog.Builder(screen, ProgressDialog.THEME_HOLO_LIGHT)
                    .setMessage(answer.getString("errstr"))
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The reload starts only after the user confirms, so the next screen
                            // never opens before the message has been dismissed with Ok.
                            new UserDetailsAsyn(screen, userid, next).execute();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(screen, "Upload failed, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    //AsynTask for reload user details and open the next screen//
    private static class UserDetailsAsyn extends AsyncTask<Void, Void, Void> {
        final Activity screen;
        final String userid;
        final Intent next;
        ProgressDialog progress;

        UserDetailsAsyn(Activity screen, String userid, Intent next) {
            this.screen = screen;
            this.userid = userid;
            this.next = next;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(screen, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setMessage("waiting...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The return value is not read; the call is made to refresh the stored user
                // details, and a failure is only logged, so next still opens.
                new WebService(screen).userDetails1(userid, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
            // next is started from the screen that showed the dialog, which is then finished so
            // back does not return to it.
            screen.startActivity(next);
            screen.finish();
        }
    }
}
