/*
 * Backs a list of matched profiles and reads each row from the static
 * JsonParsingSearchResults.userList on every call, so the rows always reflect the last parsed
 * search. getView fills a cached row view with the profession, favourite star, avatar and name
 * line, then wires its buttons: send interest, chat, favourite and a per-row three-dot menu. A
 * send-interest tap stores the row position and flag in shared fields and starts showUserDetails,
 * which requests that user's details and then opens SendInterestActivity or shows the server
 * error. A confirmed favourite change posts to the server, and callfxnforupdatevalue then requests
 * the match list again and redraws the rows.
 */
package com.miterix.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvneZa.DialogActivity;
import com.EvneZa.GlobalVariables;
import com.EvneZa.LoginActivity;
import com.EvneZa.MyMatchesActivity;
import com.EvneZa.R;
import com.EvneZa.SendInterestActivity;
import com.EvneZa.WhatsappChatActivity;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Matches extends BaseAdapter {

    /**
     * Used as the log tag and passed as the first argument to the WebService calls below.
     */
    private String TAG = Adapter_Matches.class.getSimpleName();

    private Context mContext;
    /**
     * Holds the server error text shown by showUserDetails when the details request does not
     * return code "100".
     */
    private String message;
    /**
     * Written by showUserDetails.onPostExecute and sent to SendInterestActivity as the "url"
     * extra, so it keeps the last computed avatar URL between tasks.
     */
    private String url = "";
    /**
     * Set to "1" before each send-interest task; showUserDetails.onPostExecute acts only when it
     * equals "1".
     */
    private String flag;
    /**
     * Position of the row whose send-interest button was tapped last; each showUserDetails copies
     * it when the task is created.
     */
    private int mPosition;
    /**
     * One entry per row position, true while that row's three-dot menu list is open.
     */
    private List<Boolean> textViewVisibileState;


    public Adapter_Matches(Context mContext) {
        this.mContext = mContext;
        try {
            // Arrays.asList over a new Boolean array gives getCount() null entries, and the fill
            // turns them into false. The list is sized only here, so rows added to userList later
            // get an entry only when their menu button is tapped.
            textViewVisibileState = new ArrayList<>(Arrays.asList(new Boolean[getCount()]));
            Collections.fill(textViewVisibileState, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Reads the shared static list on every call, so notifyDataSetChanged must follow any
        // change to that list.
        return JsonParsingSearchResults.userList.size();
    }

    @Override
    public Object getItem(int location) {
        return JsonParsingSearchResults.userList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row reuses the child views cached in its ViewHolder tag; only a new row is
        // inflated and searched with findViewById.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.landing_page, null);
            holder = new ViewHolder();


            holder.backgroungimage = (ImageView) convertView.findViewById(R.id.item_image);
            holder.sendinterest = (ImageView) convertView.findViewById(R.id.emozisendinterest);
            holder.contactchat = (ImageView) convertView.findViewById(R.id.chatcontact);
            holder.sendfav = (ImageView) convertView.findViewById(R.id.starfavorite_right);

            holder.name = (TextView) convertView.findViewById(R.id.item_text);
            holder.profession = (TextView) convertView.findViewById(R.id.textView6);
            holder.newStar = (ImageView) convertView.findViewById(R.id.starfavorite);
            holder.listDataHolding = (ListView) convertView.findViewById(R.id.list_landing_page);
            // Fixed labels for the per-row menu; its adapter is built only when a row is inflated
            // and is kept by every recycled use of that view.
            String[] values = {"favourite", "View Similar", "Recommend", "Block"};
            Adapter_UserDetail3Dot adapter = new Adapter_UserDetail3Dot(mContext, R.layout.custom_userview_3dot, values);
            holder.listDataHolding.setAdapter(adapter);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Cleared first because a recycled view still shows the previous row's profession; if the
        // field is null the exception is caught and the text stays empty.
        holder.profession.setText("");
        try {
            // The server can send the literal string "null" for a missing profession. In that case
            // the text stays empty.
            if (!JsonParsingSearchResults.userList.get(position).profession.equalsIgnoreCase("null")) {
                holder.profession.setText("" + JsonParsingSearchResults.userList.get(position).profession);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The star is yellow with favValue "remove" when the row's favusersfromuserid matches the
        // logged-in user id as text (for example user 42 and "42"), and gray with "add" in every
        // other case.
        try {
            if (JsonParsingSearchResults.userList.get(position).favusersfromuserid.
                    equalsIgnoreCase("" + LoginActivity.userid)) {
                holder.newStar.setImageResource(R.drawable.ic_star_yellow);
                holder.favValue = "remove";
            } else {
                holder.favValue = "add";
                holder.newStar.setImageResource(R.drawable.ic_star_gray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This local url hides the field of the same name; only the send-interest task writes
            // the field.
            String url = "";
            String name = JsonParsingSearchResults.userList.get(position).name;
            try {
                // The uploaded avatar is used only when both thumb and avatar are non-empty and
                // neither is one of the default paths. Otherwise gender "Male" or "M" in any case
                // picks the male default image, and any other value, including empty, picks the
                // female one. If any field is null the catch leaves url empty.
                if (!JsonParsingSearchResults.userList.get(position).thumb.equals("images/avatar/default_thumb.jpg") && !JsonParsingSearchResults.userList.get(position).avatar.equals("") && !JsonParsingSearchResults.userList.get(position).thumb.equals("")
                        && !JsonParsingSearchResults.userList.get(position).avatar.equals("components/com_community/assets/default.jpg") && !JsonParsingSearchResults.userList.get(position).thumb.equals("components/com_community/assets/default.jpg")) {
                    url = GlobalVariables.URLAvatar + JsonParsingSearchResults.userList.get(position).avatar;
                } else if (JsonParsingSearchResults.userList.get(position).gender.equalsIgnoreCase("Male") ||
                        JsonParsingSearchResults.userList.get(position).gender.equalsIgnoreCase("M")) {
                    url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                } else {
                    url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Picasso loads the image asynchronously, shows the progress placeholder meanwhile and
            // shows defaultimg if loading fails.
            Picasso.with(mContext)
                    .load(url)
                    .placeholder(R.anim.progress_animation)
                    .error(R.drawable.defaultimg)
                    .into(holder.backgroungimage);


            // Names longer than 11 characters are cut to the first 11. A 14-character name keeps
            // its first 11 characters, while "Sam" stays whole. The label then gets age and gender
            // when gender is non-empty (for example "Sam, 27, F" for gender "f"), only age when
            // gender is empty but age is not, and otherwise just the name. Any exception here,
            // such as a null name, leaves the previous label in place.
            if (name.length() > 11) {
                name = name.substring(0, 11);
                if (JsonParsingSearchResults.userList.get(position).gender.length() > 0) {
                    holder.name.setText(name + ", " + JsonParsingSearchResults.userList.get(position).age + ", " + JsonParsingSearchResults.userList.get(position).gender.toUpperCase());
                } else if (JsonParsingSearchResults.userList.get(position).age.length() > 0) {
                    holder.name.setText(name + ", " + JsonParsingSearchResults.userList.get(position).age);
                } else {
                    holder.name.setText(name);
                }
            } else {
                if (JsonParsingSearchResults.userList.get(position).gender.length() > 0) {
                    holder.name.setText(name + ", " + JsonParsingSearchResults.userList.get(position).age + ", " + JsonParsingSearchResults.userList.get(position).gender.toUpperCase());
                } else if (JsonParsingSearchResults.userList.get(position).age.length() > 0) {
                    holder.name.setText(name + ", " + JsonParsingSearchResults.userList.get(position).age);
                } else {
                    holder.name.setText(name);
                }
            }
        } catch (Exception ee) {
        }

        // The position and flag go into shared fields before the task is created, because
        // showUserDetails copies mPosition at construction.
        holder.sendinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    mPosition = position;
                    flag = "1";
                    new showUserDetails().execute();

                } else {
                    Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.contactchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat is refused when the user config's isexpired is "1". Otherwise the chat
                // screen opens with the row's user id, name and age and an empty msgpid.
                if (JsonParsingGetUserConfig.isexpired.equals("1")) {
                    DialogActivity.showCustomDialog("You need a valid subscription to contact anyone ! You can buy paid subscription from My Account section.", mContext);
                } else {
                    Intent intent = new Intent(mContext, WhatsappChatActivity.class);
                    Log.e(TAG, JsonParsingSearchResults.userList.get(position).userid);
                    intent.putExtra("userTo", JsonParsingSearchResults.userList.get(position).userid);
                    intent.putExtra("name", JsonParsingSearchResults.userList.get(position).name);
                    intent.putExtra("age", JsonParsingSearchResults.userList.get(position).age);
                    intent.putExtra("msgpid", "");
                    mContext.startActivity(intent);

                }
            }
        });


        // Runs on every bind because a recycled view keeps the previous row's menu visibility and
        // icon. If the position has no entry, get throws, the catch runs, and the view keeps its
        // old state.
        try {
            if (textViewVisibileState.get(position)) {
                holder.listDataHolding.setVisibility(View.VISIBLE);
                holder.sendfav.setImageResource(R.drawable.close);
            } else {
                holder.listDataHolding.setVisibility(View.GONE);
                holder.sendfav.setImageResource(R.drawable.ic_dot_verti);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A final copy lets the anonymous listener below reach the holder.
        final ViewHolder finalHolder = holder;
        holder.newStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // favValue is worked out again at click time from the current list data, so
                    // the dialog wording follows the latest data and not an older bind of this
                    // recycled view.
                    if (JsonParsingSearchResults.userList.get(position).favusersfromuserid.
                            equalsIgnoreCase("" + LoginActivity.userid)) {
                        finalHolder.newStar.setImageResource(R.drawable.ic_star_yellow);
                        finalHolder.favValue = "remove";
                    } else {
                        finalHolder.favValue = "add";
                        finalHolder.newStar.setImageResource(R.drawable.ic_star_gray);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlertDialog alertDialog0 = new AlertDialog.Builder(mContext, 3).setMessage("You want to "
                        + finalHolder.favValue + " this profile to your favorites?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The server reply must be JSON with a "result" string,
                                        // which is shown to the user. If the request or parsing
                                        // fails, a short message is shown and the list is refreshed.
                                        final String favUserId = JsonParsingSearchResults.userList.get(position).userid;
                                        new AsyncTask<Void, Void, String>() {
                                            @Override
                                            protected String doInBackground(Void... params) {
                                                // The same server call is used whether the dialog
                                                // offered "add" or "remove"; the server's "result"
                                                // text says what happened.
                                                return new WebService(mContext).addtoFavourite(favUserId);
                                            }

                                            @Override
                                            protected void onPostExecute(String result) {
                                                try {
                                                    // The reply must parse as a JSON object with a
                                                    // "result" string. A missing key, bad JSON or a null
                                                    // result is caught below, which shows the toast and
                                                    // still reloads the list.
                                                    JSONObject object = new JSONObject(result);
                                                    AlertDialog dialog1 = new AlertDialog.Builder(mContext, 3)
                                                            .setMessage(object.getString("result"))
                                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // The list reloads only after the user taps Ok, so
                                                                    // the server message stays on screen until then.
                                                                    callfxnforupdatevalue();
                                                                }
                                                            }).show();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(mContext, "Could not update favourites. Please try again.", Toast.LENGTH_SHORT).show();
                                                    callfxnforupdatevalue();
                                                }
                                            }
                                        }.execute();
                                    }
                                }).setNegativeButton("No", null).show();
            }
        });

        holder.sendfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pads the list with false entries so the set below cannot go out of range for
                // rows added after the constructor ran.
                while (textViewVisibileState.size() <= position) {
                    textViewVisibileState.add(false);
                }
                if (textViewVisibileState.get(position)) {
                    textViewVisibileState.set(position, false);
                } else {
                    textViewVisibileState.set(position, true);
                }
                // Redraws the rows so that getView applies the toggled state, opening or closing
                // this row's menu and swapping its icon.
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    /**
     * Caches a row's child views so getView does not search the layout again on each bind;
     * favValue holds the action offered by the favourite dialog.
     */
    class ViewHolder {
        ImageView backgroungimage;
        ImageView contactchat;
        TextView name;
        ImageView sendinterest;
        ImageView sendcrush;
        ImageView sendfav;
        TextView profession;
        public ImageView newStar;
        String favValue = "add";

        public ListView listDataHolding;
    }

    /**
     * Shows a progress dialog, requests the details of the user at mPosition in the background,
     * then opens SendInterestActivity on error code "100" or shows the server's error text.
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {
        ProgressDialog progress;
        // Each task keeps the row position current when it was created.
        private final int mPosition = Adapter_Matches.this.mPosition;
        /**
         * Set only when the details request throws; onPostExecute then shows the network message
         * instead of reading the parser's error code.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress = new ProgressDialog(mContext, 3);
            progress.setMessage("waiting...");
            // Back can close the dialog without stopping the task, which is why onPostExecute
            // checks isShowing before dismissing.
            progress.setCancelable(true);
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // This first call has its own try, so its failure does not stop the details
                // request below.
                try {
                    String responseUserdetail = new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", JsonParsingSearchResults.userList.get(mPosition).userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The response is not used here; onPostExecute reads
                // JsonParsingUserDetails.errcode and errstr instead.
                String responseUserdetail = new WebService(mContext).userDetails(JsonParsingSearchResults.userList.get(mPosition).userid, "0");


            } catch (Exception ee) {
                failed = true;
                ee.printStackTrace();
            }

            // Always returns null, and onPostExecute does not read its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progress.isShowing()) {
                progress.dismiss();
            }
            // flag is set to "1" by the send-interest click before each run.
            if (flag.equalsIgnoreCase("1")) {
                if (failed) {
                    Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                } else if (JsonParsingUserDetails.errcode.equals("100")) {

                    // Uses the same five checks as getView to choose between the real avatar and a
                    // gender default, but stores the result in the field url. If an exception is
                    // thrown, url keeps the value from an earlier run.
                    try {
                        if(!JsonParsingSearchResults.userList.get(mPosition).thumb.equals("images/avatar/default_thumb.jpg") &&
                                !JsonParsingSearchResults.userList.get(mPosition).avatar.equals("") &&
                                !JsonParsingSearchResults.userList.get(mPosition).thumb.equals("") &&
                                !JsonParsingSearchResults.userList.get(mPosition).thumb.equals("components/com_community/assets/default.jpg") &&
                                !JsonParsingSearchResults.userList.get(mPosition).avatar.equals("components/com_community/assets/default.jpg"))
                        {
                            url = GlobalVariables.URLAvatar+JsonParsingSearchResults.userList.get(mPosition).avatar;
                        } else if (JsonParsingSearchResults.userList.get(mPosition).gender.equalsIgnoreCase("Male") ||
                                JsonParsingSearchResults.userList.get(mPosition).gender.equalsIgnoreCase("M")) {
                            url = GlobalVariables.URLAvatar+"images/avatar/default_male.png";
                        }else {
                            url = GlobalVariables.URLAvatar+"images/avatar/default_female.png";
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    // The user id, name and the chosen avatar URL are passed as extras to the
                    // send-interest screen.
                    mContext.startActivity(new Intent(mContext, SendInterestActivity.class)
                            .putExtra("userid", JsonParsingSearchResults.userList.get(mPosition).userid)
                            .putExtra("name", JsonParsingSearchResults.userList.get(mPosition).name)
                            .putExtra("url", url));

                } else {
                    try {
                        // The empty-string prefix turns a null errstr into the text "null" rather
                        // than a null message.
                        message = "" + JsonParsingUserDetails.errstr;

                        AlertDialog alert = new AlertDialog.Builder(mContext, 3).create();
                        alert.setMessage(message);
                        // The OK handler is empty, so the button only closes the dialog.
                        alert.setButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alert.show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Shows the shared progress dialog, makes one WebService call whose result is discarded, and
     * then sends request code 9 through NewWebController. That request uses the match search URL
     * built from MyMatchesActivity.mGender and mMatchId, and both outcomes redraw the list.
     */
    private void callfxnforupdatevalue() {
        GlobalVariables.connection.showProgressDialog(mContext);
        try {
            // Runs on the calling thread; both callers are UI click handlers.
            String result = new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "1", "0", "", "", "", "", "", "", "" + MyMatchesActivity.mGender, "", "", "", "", "", "", "", "", "", "", "", "", "", MyMatchesActivity.mMatchId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new NewWebController(mContext, 9,
                NewWebController.getSearchUserMatches.geturl("", "1", "0", "", "", "", "",
                        "", "", "" + MyMatchesActivity.mGender, "", "", "", "",
                        "", "", "", "", "", "", "", "", MyMatchesActivity.mMatchId),
                new NewWebController.ServiceHitListener() {
                    @Override
                    public void onSuccess(String serviceResponse, int requestCode) {
                        Log.e(TAG, "RESULT(Success):" + serviceResponse);
                        // Redraws on success and on error so the rows read userList again either
                        // way, and the dismiss closes the dialog opened at the start of this
                        // method.
                        notifyDataSetChanged();
                        GlobalVariables.progress.dismiss();
                    }

                    @Override
                    public void onError(String Error, int requestCode) {
                        Log.e(TAG, "RESULT(Error):" + Error);
                        notifyDataSetChanged();
                        GlobalVariables.progress.dismiss();
                    }
                });
    }
}
