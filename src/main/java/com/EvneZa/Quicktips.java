/*
 * Opens the quick tips screen and at once sends a like for notificationId in the background,
 * through WebService.likeNotification, with the reply parsed by JsonParsingNotifictionOnTime.
 * onPostExecute then reads that parser's static errcode; "0" sets sucsses_response to 1. An
 * exception in either step shows the shared network message as a toast. Back closes this screen
 * and opens MyProfileDetails.
 */
package com.EvneZa;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.fragment.FragmentDrawer;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingNotifictionOnTime;

public class Quicktips extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    Context mContext;
    public TextView quicktips;
    /**
     * Starts at 0 and becomes 1 only when the like call returns errcode "0".
     */
    int sucsses_response = 0;
    String notificationId = "", quotes = "Quotes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quicktips);
        mContext = this;

        new likedNotifiaction().execute();
    }

    private void displayView(int position) {
        BaseActivity act = new BaseActivity(this, position);

    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, and MyProfileDetails is then started as a
        // new screen.
        super.onBackPressed();
        startActivity(new Intent(Quicktips.this, MyProfileDetails.class));
    }

    class likedNotifiaction extends AsyncTask<Void, Void, Void> {
        /**
         * Set when the request or the parsing throws; onPostExecute then shows the toast and
         * returns without reading the static fields.
         */
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                WebService wb = new WebService(mContext);
                new JsonParsingNotifictionOnTime(wb.likeNotification(notificationId));
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (failed) {
                Toast.makeText(mContext, "" + GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                String msg = JsonParsingNotifictionOnTime.errstr;
                // If reading errcode throws, the catch below shows the same network toast as a
                // failed request.
                if (JsonParsingNotifictionOnTime.errcode.equalsIgnoreCase("0")) {
                    sucsses_response = 1;
                }

            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(mContext, "" + GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }


}
