/*
 * Binds a list of sent-interest search results to rows, each showing an avatar, a name line, a
 * profession, a status icon, an interest icon and a favourite toggle. getView draws each row from
 * pagingList, and its click listeners start the background work. A tap on the avatar stores the
 * row index in mPosition and runs showUserDetails, which sends an analytics call, fetches the
 * user's details and then opens UserProfileDetails. A tap on the favourite icon flips the item's
 * favourite owner in the list, redraws at once, then sends the change with AddtoFav. pagingList
 * and the progress dialog in GlobalVariables are shared by all of these paths.
 */
package com.miterix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvneZa.GlobalVariables;
import com.EvneZa.LoginActivity;
import com.EvneZa.MessageActivity;
import com.EvneZa.R;
import com.EvneZa.UserProfileDetails;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for a list view. Item positions index directly into pagingList, which callers extend
 * through addAll.
 */
public class Adapter_Interested_Sent  extends BaseAdapter  {


    private Context mContext;
    /**
     * Holder of the row most recently bound by getView. It is reassigned on every call, so click
     * listeners that read it see the last-bound row rather than their own.
     */
    ViewHolder holder;
    /**
     * Row index for the next showUserDetails task. It is written just before the task is built,
     * because the task copies it when constructed.
     */
    private int mPosition;
    private String result;
    String result1 = "";
    /**
     * Returned by showUserDetails.doInBackground. It is set only when onPostExecute reaches the
     * network-alert branch.
     */
    private String message;
    /**
     * Passed as the screen tag in the analytics calls.
     */
    private static final String TAG = "Adapter_Interested_Sent";

    public Adapter_Interested_Sent(Context context,
                                   ArrayList<JsonParsingSearchResults.SearchResults> getset)
    {
        this.mContext=context;
        // Keeps the caller's list object itself, so addAll and the favourite toggles change the
        // caller's list too.
        pagingList = getset;
    }




    @Override
    public int getCount() {
        return pagingList.size();
    }

    @Override
    public Object getItem(int position) {
        return pagingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not survive inserts or removals.
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        // Rows are recycled. Only a new row inflates the layout and caches its views in a
        // ViewHolder; a recycled row gets its holder back from the tag.
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.landing_page_other, null);
            holder = new ViewHolder();
            holder.backgroungimage = (ImageView) view
                    .findViewById(R.id.item_image);
            holder.sendinterest = (ImageView) view.findViewById(R.id.emozisendinterest);
            holder.contactchat = (ImageView) view.findViewById(R.id.chatcontact);
            holder.sendfav = (ImageView) view.findViewById(R.id.starfavorite);
            holder.name = (TextView) view.findViewById(R.id.item_text);
            holder.profession = (TextView) view.findViewById(R.id.textView6);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();


        }
        try{
            // The row counts as a favourite when favusersfromuserid equals the logged-in user id
            // as text. If the field is null, the exception is caught and the icon keeps whatever
            // the recycled view last showed.
            if(pagingList.get(position).getFavusersfromuserid().equalsIgnoreCase(LoginActivity.userid+"")){
                holder.sendfav.setImageResource(R.drawable.navi_interest);
                holder.favValue = "remove";
            }else{
                holder.favValue = "add";
                holder.sendfav.setImageResource(R.drawable.heartt);
            }
        }catch (Exception e){e.printStackTrace();}

        holder.backgroungimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must run before the task is built, since showUserDetails reads mPosition in its
                // field initializer.
                mPosition = position;
                new showUserDetails().execute();
            }
        });

        holder.sendfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    // The local model is flipped before the request, so notifyDataSetChanged
                    // redraws the heart or interest icon at once without waiting for the server.
                    // An empty string marks the item as no longer a favourite.
                    if(pagingList.get(position).getFavusersfromuserid().equalsIgnoreCase(LoginActivity.userid+"")){
                        holder.favValue = "remove";
                        pagingList.get(position).setFavusersfromuserid("");
                    }else{
                        holder.favValue = "add";
                        pagingList.get(position).setFavusersfromuserid(LoginActivity.userid);
                    }
                }catch (Exception e){e.printStackTrace();}
                notifyDataSetChanged();
                // The row index is passed, and the task looks up the user id at that index when it
                // runs in the background.
                new AddtoFav().execute(position);

            }
        });
        try {
            // The literal text "null" is treated as missing. When the text is skipped, the
            // TextView is left empty.
            holder.profession.setText("");
            if (!pagingList.get(position).profession.equalsIgnoreCase("null")) {
                holder.profession.setText("" + pagingList.get(position).profession);
            }
        } catch (Exception e) {
        }
        try{
            // Status "0" means pending and "2" means declined. Any other value, including
            // unexpected ones, shows the accept icon.
            if (pagingList.get(position).status.equals("0"))
                holder.contactchat.setImageResource(R.drawable.pending);
            else if (pagingList.get(position).status.equals("2"))
                holder.contactchat.setImageResource(R.drawable.decline);
            else
                holder.contactchat.setImageResource(R.drawable.accept);
        }catch (Exception e){e.printStackTrace();}



        holder.contactchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same status mapping as the icon above, so the toast matches the icon on
                // the row.
                if (pagingList.get(position).status.equals("0"))
                    callFxnForToast("Interest has been Pending");
                else if (pagingList.get(position).status.equals("2"))
                    callFxnForToast("Interest has been Declined");
                else
                    callFxnForToast("Interest has been Accepted");

            }
        });


        try {
            String avatar = "";
            try {

                // The uploaded avatar is used only when neither the avatar nor the thumb path is
                // empty and neither is one of the known default images. Otherwise a default image
                // is picked by gender: "Male" or "M" in any case gives the male image, and any
                // other value gives the female one.
                if (!pagingList.get(position).thumb.equals("images/avatar/default_thumb.jpg") &&
                        !pagingList.get(position).avatar.equals("") && !pagingList.get(position).thumb.equals("") &&
                        !pagingList.get(position).avatar.equals(
                                "components/com_community/assets/default.jpg") && !pagingList.get(position)
                        .thumb.equals("components/com_community/assets/default.jpg")) {
                    avatar = GlobalVariables.URLAvatar + pagingList.get(position).avatar;
                } else if (pagingList.get(position).gender.equalsIgnoreCase("Male") ||
                        pagingList.get(position).gender.equalsIgnoreCase("M")) {
                    avatar = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                } else {
                    avatar = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The progress animation shows while loading, and defaultimg replaces the image if the
            // load fails.
            Picasso.with(mContext).load(avatar).placeholder(R.anim.progress_animation).error(R.drawable.defaultimg).into(holder.backgroungimage);

        } catch (Exception e) {
            e.getMessage();
        }



        try {
            // The interest icon is set only when imagepath is non-empty. interesttype "1" to "5"
            // pick an icon. Any other value leaves bckground at 0 and the cleared icon empty.
            Picasso.with(mContext).cancelRequest(holder.sendinterest);
            // Cancelling first stops a slower load started by an earlier binding of this recycled
            // view from landing on the current row.
            holder.sendinterest.setImageDrawable(null);
            if (!pagingList.get(position).imagepath.equals("")) {

                int bckground=0;
                if (pagingList.get(position).interesttype.trim().equals("1"))
                {
                    bckground= R.drawable.ic_heart_send_int;
                }
                else if (pagingList.get(position).interesttype.trim().equals("2"))
                    bckground= R.drawable.ic_coffee_send_int;
                else if (pagingList.get(position).interesttype.trim().equals("3"))
                    bckground= R.drawable.ic_rose_send_int;
                else if (pagingList.get(position).interesttype.trim().equals("4"))
                    bckground= R.drawable.ic_lips_send_int;
                else if (pagingList.get(position).interesttype.trim().equals("5"))
                    bckground= R.drawable.ic_smily_send_int;

                Picasso.with(mContext).load(bckground).placeholder(R.anim.progress_animation).error(R.drawable.defaultimg).into(holder.sendinterest);

            }
        } catch (Exception e) {
            Log.e("SearchResult Error",e.getMessage());
        }

        // Expired states "1" and "2" show the full name, age and gender. In all other states the
        // name is cut to its first 11 characters, so a 14-character name keeps 11, and the gender
        // part is dropped when it is empty.
        if (JsonParsingGetUserConfig.isexpired.equals("1") || JsonParsingGetUserConfig.isexpired.equals("2")) {
            holder.name.setText(pagingList.get(position).name + ", " + pagingList.get(position).age
                    + ", " + pagingList.get(position).gender);
        } else {
            String name = pagingList.get(position).name;
            if (name.length() > 11) {
                name = name.substring(0, 11);
                if (pagingList.get(position).gender.length() > 0) {
                    holder.name.setText(name + ", " + pagingList.get(position).age
                            + ", " + pagingList.get(position).gender);
                } else {
                    holder.name.setText(name + ", " + pagingList.get(position).age);
                }
            } else {
                if (pagingList.get(position).gender.length() > 0) {
                    holder.name.setText(name + ", " + pagingList.get(position).age
                            + ", " + pagingList.get(position).gender);
                } else {
                    holder.name.setText(name + ", " + pagingList.get(position).age);
                }
            }
        }




        try {
            String currentDate = getCurrentDateTime();
            // Both entrydate and the current time must match this pattern. A differently shaped
            // entrydate makes parse throw, and the error is only logged.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date d1 = null;



            Date d2 = null;

            try {
                d1 = format.parse(pagingList.get(position).entrydate);
                d2 = format.parse(currentDate);
                String difference = printDifference(d1, d2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }

        return view;
    }

    /**
     * Shows a short toast with the app's border colour as its background.
     */
    private void  callFxnForToast(String value) {
        Toast toast=Toast.makeText(mContext,"" + value, Toast.LENGTH_SHORT);
        View view=toast.getView();
        view.setBackgroundResource(R.color.border_color);
        TextView text=(TextView)view.findViewById(android.R.id.message);
        toast.show();
    }


    /**
     * Reorders a year-first string into day-month-year. Characters 8–9 become the day, 5–6 the
     * month and 0–3 the year, with dashes between them. The time part from index 11 on is read but
     * not returned. An input shorter than 11 characters throws StringIndexOutOfBoundsException.
     */
    String formatDate(String s) {
        String date = "";
        date = s.substring(8, 10);
        String date1 = s.substring(5, 7);
        String date2 = s.substring(0, 4);
        String date3 = s.substring(11);

        date = date + "-" + date1 + "-" + date2;
        return date;
    }


    /**
     * Appends the next page of results and redraws the list.
     */
    public void addAll(ArrayList<JsonParsingSearchResults.SearchResults> addlist) {
        pagingList.addAll(addlist);
        notifyDataSetChanged();
    }
    ArrayList<JsonParsingSearchResults.SearchResults> pagingList;


    /**
     * Caches the row's view lookups so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView backgroungimage, contactchat, sendinterest, sendfav;
        TextView name,profession;
        ImageView sendcrush;
        public String favValue = "add";
    }


    /**
     * Formats the current time in the device's default time zone using the same pattern that
     * getView parses. It returns an empty string if formatting throws.
     */
    private String getCurrentDateTime() {
        String retmessage = "";

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String formattedDate = df.format(c.getTime());
            Log.d(MessageActivity.class.getSimpleName(), "Current Date and Time : " + formattedDate);
            retmessage = formattedDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retmessage;
    }

    /**
     * Splits the gap between the two dates into whole days, hours, minutes and seconds by repeated
     * division and remainder. Only the largest non-zero unit is returned. For example, 90,061,000
     * ms is 1 day with 3,661,000 left, then 1 hour with 61,000 left, then 1 minute, giving "1 day
     * ago". If endDate is earlier than startDate, every part is zero or negative, so the result is
     * a negative seconds count.
     */
    public String printDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        Log.d(MessageActivity.class.getSimpleName(), "startDate : " + startDate);
        Log.d(MessageActivity.class.getSimpleName(), "endDate : " + endDate);
        Log.d(MessageActivity.class.getSimpleName(), "different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long yearsInMilli = daysInMilli * 365;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;
        long elapsedYears = different / yearsInMilli;
        String diff = null;

        Log.d(MessageActivity.class.getSimpleName(), "%d days, %d hours, %d minutes, %d seconds %n, %d years:"
                + elapsedDays + "," + elapsedHours + "," + elapsedMinutes + "," + elapsedSeconds + "," + elapsedYears);


        // Checked from the largest unit down, so hours, minutes and seconds appear only when every
        // larger unit is zero.
        if (elapsedDays > 0)
            diff = elapsedDays + " day ago";
        else if (elapsedHours > 0)
            diff = elapsedHours + " hour ago";
        else if (elapsedMinutes > 0)
            diff = elapsedMinutes + " minute ago";
        else
            diff = elapsedSeconds + " second ago";
        return diff;
    }



    /**
     * Loads one user's details off the main thread, then opens the profile screen for that user.
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {
        /**
         * Taken once at construction, so a later tap on another row cannot change which user this
         * task opens.
         */
        private final int mPosition = Adapter_Interested_Sent.this.mPosition;
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is dismissed in both branches of onPostExecute.
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(String... params) {
            // Request for userDetails
            try {
                WebService ws2 = new WebService(mContext);
                // A failure here is only logged and does not set failed, so the profile still
                // opens.
                ws2.putMydetailFrirbaseAnalytic(Adapter_Interested_Sent.TAG, "json_show_user_details_new.php", "0", pagingList.get(mPosition).userid);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try{
                WebService ws3 = new WebService(mContext);
                Log.e("TODO", "click userid:"+pagingList.get(mPosition).userid);
                // Only a failure of this request sets failed, which sends onPostExecute to the
                // network alert.
                ws3.userDetails(pagingList.get(mPosition).userid, "0");
            }catch (Exception e){failed = true; e.printStackTrace();}
            // onPostExecute does not read its argument, so this value has no effect on what is
            // shown.
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Connectivity is checked only after the fetch. When offline or the fetch failed, the
            // network alert is shown instead of opening the profile.
            if (GlobalVariables.connection.isConnectingToInternet() && !failed) {
                Intent intent = new Intent(mContext, UserProfileDetails.class);
                // The profile screen reads the user to show from the "requesteduserid" extra.
                intent.putExtra("requesteduserid", pagingList.get(mPosition).getUserid());
                mContext.startActivity(intent);
                GlobalVariables.progress.dismiss();
            } else {
                GlobalVariables.progress.dismiss();
                message = GlobalVariables.networkMessage;
                GlobalVariables.connection.showNetworkAlert(message);
            }
        }
    }

    /**
     * Sends the favourite toggle for one row to the server and shows the server's "errstr" text as
     * a toast.
     */
    @SuppressLint("StaticFieldLeak")
    private class AddtoFav extends AsyncTask<Integer, Void, String> {
        @Override
        protected String doInBackground(Integer... integers) {
            return (new WebService(mContext).addtoFavourite(pagingList.get(integers[0]).userid));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A reply that is not a JSON object, or that lacks "errstr", is only logged and no
                // toast is shown.
                JSONObject jobj = new JSONObject(s);
                Toast.makeText(mContext, jobj.getString("errstr"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the progress dialog, sends an analytics call, then requests the sent-interest list
     * with service code 8. On success it toasts the reply's "result" field. Both callbacks redraw
     * the list and dismiss the dialog.
     */
    private void callfxnforupdatevalue() {
        GlobalVariables.connection.showProgressDialog(mContext);

        try {
            WebService ws1 = new WebService(mContext);
            ws1.putUserSearchListFirebaseAnalytic(Adapter_Interested_Sent.TAG, "json_usersearchlistnew.php", ""
                    , "8", "0", "", "", "", "", "", "", "", "", ""
                    , "", "", "", "", "", "0", "", "", "", "", "sent", "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        NewWebController controller = new NewWebController(mContext, 8,
                NewWebController.getInterestUser.geturl("", "8", "0", "", "",
                        "", "",  "", "", "", "", "", "", "", ""
                        , "", "", "0", "", "", "", "", "sent"), new NewWebController.ServiceHitListener() {
            @Override
            public void onSuccess(String result, int serviceCode) {
                Log.e("Int_SENT", "RESULT(Success):"+result);
                try {
                    // A reply that does not parse skips the toast but still redraws the list and
                    // dismisses the dialog.
                    JSONObject jobj = new JSONObject(result);
                    Toast.makeText(mContext, jobj.getString("result"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                notifyDataSetChanged();
                GlobalVariables.progress.dismiss();
            }

            @Override
            public void onError(String errorMsg, int serviceCode) {
                Log.e("Int_SENT", "RESULT(Error):"+errorMsg);
                notifyDataSetChanged();
                GlobalVariables.progress.dismiss();

            }
        });
    }
}
