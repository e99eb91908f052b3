/*
 * Binds a list of member search results into grid or list rows and wires each row's buttons to
 * chat, favorite, send-interest, crush and profile actions. mLayoutChecker is fixed for each
 * adapter and picks one of two listener sets in getView: the five OLD_ screen types get chat,
 * interest, favorite and photo taps, and every other type also gets a crush request on the photo
 * frame. Network work runs in AsyncTask subclasses that call WebService and read results back from
 * static parser fields such as JsonParsingUserDetails.errcode. The send-interest and staggered
 * tasks find their row through the shared mPosition field, while the profile and favorite tasks
 * take the position as an execute argument. After a crush answer, callfxnforupdatevalue reloads
 * the list for the current screen type, points gDataValue at the static
 * JsonParsingSearchResults.userList and redraws.
 */
package com.miterix.adapter;

import android.annotation.SuppressLint;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvneZa.DialogActivity;
import com.EvneZa.GlobalVariables;
import com.EvneZa.LoginActivity;
import com.EvneZa.MemberSearchActivity;
import com.EvneZa.MyMatchesActivity;
import com.EvneZa.R;
import com.EvneZa.SendInterestActivity;
import com.EvneZa.UserProfileDetails;
import com.EvneZa.WhatsappChatActivity;
import com.miterix.staggered_gridview.StaggerMain_secondActivity;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are drawn from gDataValue. The fields url, message, flag and holder are shared between
 * getView, the click listeners and the AsyncTask subclasses, so whichever of them wrote last
 * decides what the next reader sees.
 */
public class Adapter_Any_SearchResults extends BaseAdapter {

    private Context mContext;
    /**
     * Row index handed from a click listener to sendinterestActivity and
     * staggermain_secondActivity. It is written only in onClick handlers, just before a task is
     * started.
     */
    private int mPosition;
    /**
     * mResource is the row layout id inflated in getView. mLayoutChecker is compared with
     * GlobalVariables screen constants to choose listeners, the favorite icon and the reload
     * request in callfxnforupdatevalue.
     */
    private int mResource, mLayoutChecker;
    /**
     * The constructor stores the caller's list reference, so addAll grows that same list object.
     * After a reload this field points at the static JsonParsingSearchResults.userList instead.
     */
    private ArrayList<JsonParsingSearchResults.SearchResults> gDataValue;
    private String TAG = Adapter_Any_SearchResults.class.getSimpleName();
    /**
     * Last computed avatar address. getView writes it for each row it binds, and
     * sendinterestActivity recomputes it for its own row before passing it on, because by then the
     * field holds the value of whichever row was bound last.
     */
    String url = "";
    /**
     * Text for the network or error alert, overwritten by each task just before it is shown.
     */
    private String message = "";
    private String result1 = "";
    /**
     * Set to "1" by the send-interest button before sendinterestActivity starts. onPostExecute
     * checks it: "1" opens SendInterestActivity, and any other value opens
     * StaggerMain_secondActivity.
     */
    private String flag;
    /**
     * Holder of the row most recently bound by getView, replaced on every call. Click handlers
     * write favValue through this field, so they reach that last row; the favorite icon itself is
     * redrawn from the data by getView.
     */
    ViewHolder holder;

    /**
     * Keeps the context for inflating, dialogs and starting activities. No copy of data is made.
     */
    public Adapter_Any_SearchResults(Context context, int resource, ArrayList<JsonParsingSearchResults.SearchResults>
            data, int Layoutchecker) {
        mContext = context;
        mResource = resource;
        gDataValue = data;
        mLayoutChecker = Layoutchecker;
    }

    @Override
    public int getCount() {
        // Row count follows gDataValue, including after a reload swaps in the static list or
        // addAll appends to it.
        return gDataValue.size();
    }

    @Override
    public Object getItem(int position) {
        return gDataValue.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids refer to slots, not members, and change meaning
        // when the list is replaced.
        return position;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only once per inflated view.
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, the layout params of the XML root element are not applied during
            // inflation; the parent assigns its own when the view is attached.
            view = layoutInflater.inflate(mResource, null);
            holder = new ViewHolder();
            holder.backgroungimage = (ImageView) view.findViewById(R.id.item_image);
            holder.distance = (TextView) view.findViewById(R.id.distance_txt);
            holder.photoCount = (TextView) view.findViewById(R.id.txt_photo_count);
            holder.framePhotoCount = (FrameLayout) view.findViewById(R.id.frameLayout);
            holder.sendinterest = (ImageView) view.findViewById(R.id.emozisendinterest1);
            holder.contactchat = (ImageView) view.findViewById(R.id.chatcontact);
            holder.sendfav = (ImageView) view.findViewById(R.id.img_favorite_new);
            holder.name = (TextView) view.findViewById(R.id.item_text);
            holder.profession = (TextView) view.findViewById(R.id.textView6);
            holder.rel_send_proposal = (RelativeLayout) view.findViewById(R.id.rel_send_proposal);
            holder.rel_chat = (RelativeLayout) view.findViewById(R.id.rel_chat);
            holder.rel_crush = (RelativeLayout) view.findViewById(R.id.rel_crush);
            holder.rel_favorite = (RelativeLayout) view.findViewById(R.id.rel_favorite);

            // Storing the holder as the tag is what lets the else branch below recover it from
            // convertView.
            view.setTag(holder);

        } else {
            view = convertView;
            // A recycled view keeps the listeners and texts of the row it last showed; everything
            // below sets them again for the new position.
            holder = (ViewHolder) view.getTag();
        }

        // True for every screen type except the five OLD_ constants. Because mLayoutChecker never
        // changes for an adapter, all its rows take the same branch.
        if (mLayoutChecker != GlobalVariables.OLD_YOUR_CRUSH && mLayoutChecker != GlobalVariables.OLD_MUTUAL_CRUSH && mLayoutChecker != GlobalVariables.OLD_MY_FAV && mLayoutChecker != GlobalVariables.OLD_FAV_BY
                && mLayoutChecker != GlobalVariables.OLD_NEARBY) {

            holder.framePhotoCount.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mPosition is one field shared by the whole adapter. staggermain_secondActivity
                    // reads it in doInBackground and sendinterestActivity when it is created, so it
                    // must be set before execute(), and a later tap on another row changes the row
                    // a pending staggermain_secondActivity uses.
                    mPosition = position;
                    // MY_MATCHES and MY_MATCHES_AFTERSEARCH open the staggered detail screen; all
                    // other types go through sendinterestActivity, whose result depends on flag.
                    if (mLayoutChecker == GlobalVariables.MY_MATCHES_AFTERSEARCH || mLayoutChecker == GlobalVariables.MY_MATCHES) {
                        new staggermain_secondActivity().execute();
                    } else {
                        new sendinterestActivity().execute();
                    }
                }
            });

            try {
                // Concatenating with an empty string turns the count into text whatever the getter
                // returns. Any exception is only logged, and the row keeps its previous count.
                holder.photoCount.setText("" + gDataValue.get(position).getPhotocount_count());
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.contactchat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Two gates come before chat: an account whose ACTIVATE_FLAG is "0" gets the
                    // activation dialog, and one with JsonParsingGetUserConfig.isexpired "1" gets
                    // the subscription dialog. Only then does WhatsappChatActivity open, with the
                    // member's id, name and age and an empty msgpid.
                    if (GlobalVariables.ACTIVATE_FLAG.equals("0")) {
                        DialogActivity.showCustomDialog(
                                mContext.getString(R.string.activateText),
                                mContext);
                    } else if (JsonParsingGetUserConfig.isexpired.equals("1")) {
                        DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText), mContext);
                    } else {
                        Intent whatsI = new Intent(
                                mContext,
                                WhatsappChatActivity.class);
                        whatsI.putExtra(
                                "userTo",
                                gDataValue.get(
                                        position)
                                        .getUserid());
                        whatsI.putExtra(
                                "name", gDataValue.get(position)
                                        .getName());
                        whatsI.putExtra(
                                "age", gDataValue.get(position)
                                        .getAge());
                        whatsI.putExtra("msgpid", "");

                        mContext
                                .startActivity(whatsI);
                    }
                }
            });

            holder.backgroungimage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position travels as the execute argument, so this task does not depend
                    // on mPosition and a later tap elsewhere cannot change its row.
                    new showUserDetails().execute(position);
                }
            });

            holder.sendfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Toggles the favorite locally before asking the server. When the stored
                        // favoriting user id equals the logged-in id, for example "42" and "42",
                        // the mark is cleared to ""; otherwise it is set to the logged-in id.
                        // notifyDataSetChanged then redraws the heart from the changed data, and
                        // AddtoFav sends the request. If the getter throws, the local data stays
                        // unchanged but the redraw and the request still run.
                        if (gDataValue.get(position).getFavusersfromuserid().equalsIgnoreCase(LoginActivity.userid + "")) {
                            holder.favValue = "remove";
                            gDataValue.get(position).setFavusersfromuserid("");
                        } else {
                            holder.favValue = "add";
                            gDataValue.get(position).setFavusersfromuserid(LoginActivity.userid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyDataSetChanged();
                    new AddtoFav().execute(position);
                }
            });

            holder.sendinterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The connection check comes first so no progress dialog appears while
                    // offline. mPosition and flag must be set before the task is created, because
                    // sendinterestActivity copies mPosition in its field initializer and reads
                    // flag in onPostExecute.
                    if (GlobalVariables.connection.isConnectingToInternet()) {
                        mPosition = position;
                        flag = "1";
                        new sendinterestActivity().execute();
                    } else {
                        Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Replaces the listener set above: the photo frame sends a crush request
            holder.framePhotoCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A confirmation dialog guards the crush request. Only "Yes" sends it; "No"
                    // just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, 3);
                    builder.setMessage("If you express a crush on someone, we will let you know if they also like you back.")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The member id is read on the UI thread when "Yes" is
                                    // pressed, so the background thread never touches gDataValue
                                    // for this request.
                                    final String crushUserId = "" + gDataValue.get(position).userid;
                                    new AsyncTask<Void, Void, String>() {
                                        @Override
                                        protected String doInBackground(Void... voids) {
                                            WebService obj = new WebService(mContext);
                                            // Returns the server's JSON text, which onPostExecute
                                            // parses on the UI thread.
                                            return obj.sendLiprequest(crushUserId);
                                        }

                                        @Override
                                        protected void onPostExecute(String jsonResult) {
                                    try {
                                        // The reply's "errstr" value is shown whether the server
                                        // reports success or not. Pressing "Ok" triggers the list
                                        // reload. A reply that fails to parse as JSON is only
                                        // logged, so no dialog and no reload follow.
                                        final JSONObject jObject = new JSONObject(jsonResult);
                                        new AlertDialog.Builder(mContext, 3)
                                                .setMessage(jObject.getString("errstr"))
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        callfxnforupdatevalue();
                                                    }
                                                })
                                                .show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                        }
                                    }.execute();


                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
        } else {
            // The OLD_ screen types set no listener on the photo frame, so tapping it there does
            // nothing. The chat, interest, favorite and photo handlers below work the same way as
            // those in the first branch.
            holder.contactchat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (GlobalVariables.ACTIVATE_FLAG.equals("0")) {
                        DialogActivity.showCustomDialog(
                                mContext.getString(R.string.activateText),
                                mContext);
                    } else if (JsonParsingGetUserConfig.isexpired.equals("1")) {
                        DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText), mContext);
                    } else {
                        Intent whatsI = new Intent(
                                mContext,
                                WhatsappChatActivity.class);
                        whatsI.putExtra(
                                "userTo",
                                gDataValue.get(
                                        position)
                                        .getUserid());
                        whatsI.putExtra(
                                "name", gDataValue.get(position)
                                        .getName());
                        whatsI.putExtra(
                                "age", gDataValue.get(position)
                                        .getAge());
                        whatsI.putExtra("msgpid", "");

                        mContext
                                .startActivity(whatsI);
                    }
                }
            });
            holder.sendinterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalVariables.connection.isConnectingToInternet()) {
                        mPosition = position;
                        flag = "1";
                        new sendinterestActivity().execute();
                    } else {
                        Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.sendfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same local toggle as in the first branch: a matching logged-in id clears
                        // the mark, anything else sets it, and the redraw happens before the
                        // server call.
                        if (gDataValue.get(position).getFavusersfromuserid().equalsIgnoreCase(LoginActivity.userid + "")) {
                            holder.favValue = "remove";
                            gDataValue.get(position).setFavusersfromuserid("");
                        } else {
                            holder.favValue = "add";
                            gDataValue.get(position).setFavusersfromuserid(LoginActivity.userid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    notifyDataSetChanged();

                    new AddtoFav().execute(position);

                }
            });

            holder.backgroungimage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new showUserDetails().execute(position);
                }
            });

        }
        try {
            // Runs for both branches and replaces the count text set in the first branch, without
            // the string concatenation used there.
            holder.photoCount.setText(gDataValue.get(position).getPhotocount_count());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String displayName = "";
        try {
            // If the getter throws, displayName stays "" and the name line below starts with a
            // comma.
            displayName = gDataValue.get(position).getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The server's literal string "null" means no profession, and the text is cleared for
            // it.
            if (!gDataValue.get(position).getProfession().equalsIgnoreCase("null")) {
                holder.profession.setText(gDataValue.get(position).getProfession());
            } else {
                holder.profession.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With a gender, the line reads name, age and the gender's first letter in upper case,
            // for example "Asha, 27, F" for "female". Without one, an age of "0" gives the name
            // alone and any other age gives "Asha, 27". The empty catch leaves the row's previous
            // text in place.
            if (gDataValue.get(position).getGender().length() > 0) {
                String genderFirstLetter = gDataValue.get(position).getGender().substring(0, 1).toUpperCase();
                holder.name.setText(displayName + ", " + gDataValue.get(position).getAge() + ", " + genderFirstLetter);
            } else {
                if (gDataValue.get(position).age.equals("0")) {
                    holder.name.setText(displayName);
                } else {
                    holder.name.setText(displayName + ", " + gDataValue.get(position).getAge());
                }

            }

        } catch (Exception e) {
        }

        try {
            // Both inner branches set the same drawable, so the icon depends only on whether the
            // logged-in user favorited this member. favValue is set to the action the next tap
            // would take.
            if (gDataValue.get(position).getFavusersfromuserid().equalsIgnoreCase(LoginActivity.userid + "")) {
                if (mLayoutChecker != GlobalVariables.OLD_YOUR_CRUSH && mLayoutChecker != GlobalVariables.OLD_MUTUAL_CRUSH && mLayoutChecker != GlobalVariables.OLD_MY_FAV && mLayoutChecker != GlobalVariables.OLD_FAV_BY
                        && mLayoutChecker != GlobalVariables.OLD_NEARBY) {
                    holder.sendfav.setImageResource(R.drawable.navi_interest);
                } else {
                    holder.sendfav.setImageResource(R.drawable.navi_interest);
                }
                holder.favValue = "remove";
            } else {
                if (mLayoutChecker != GlobalVariables.OLD_YOUR_CRUSH && mLayoutChecker != GlobalVariables.OLD_MUTUAL_CRUSH && mLayoutChecker != GlobalVariables.OLD_MY_FAV && mLayoutChecker != GlobalVariables.OLD_FAV_BY
                        && mLayoutChecker != GlobalVariables.OLD_NEARBY) {
                    holder.sendfav.setImageResource(R.drawable.ic_heart_n_2);
                } else {
                    holder.sendfav.setImageResource(R.drawable.ic_heart_n_2);
                }
                holder.favValue = "add";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Use the member's own avatar, otherwise a gender-based default image
        try {
            // The member's own avatar is used only when the thumb is not empty and is neither of
            // the two default paths, and the avatar is neither empty nor the community default.
            // Otherwise "Male" or "M" in any case gives the male default, and every other gender
            // value, empty included, gives the female default. Example: thumb "" and gender "m"
            // leads to default_male.png. On an exception url keeps the previous row's address.
            if (!gDataValue.get(position).getThumb().equals("images/avatar/default_thumb.jpg")
                    && !gDataValue.get(position).getAvatar().equals("")
                    && !gDataValue.get(position).getThumb().equals("")
                    && !gDataValue.get(position).getThumb().equals("components/com_community/assets/default.jpg")
                    && !gDataValue.get(position).getAvatar().equals("components/com_community/assets/default.jpg")) {
                url = GlobalVariables.URLAvatar + gDataValue.get(position).getAvatar();
            } else if (gDataValue.get(position).getGender().equalsIgnoreCase("Male") || gDataValue.get(position).getGender().equalsIgnoreCase("M")) {
                url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
            } else {
                url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Picasso loads asynchronously and shows the placeholder until the image arrives or
            // the error drawable if loading fails. A new request for the same ImageView replaces
            // the one left from the view's previous row.
            Picasso.with(mContext).load(url).error(R.drawable.defaultimg)
                    .placeholder(R.anim.progress_animation)
                    .into(holder.backgroungimage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Sends the favorite request for the position passed to execute. The same addtoFavourite call
     * is made for adding and removing, since holder.favValue is not sent, and its answer is only
     * shown as a toast.
     */
    @SuppressLint("StaticFieldLeak")
    public class AddtoFav extends AsyncTask<Integer, Void, String> {

        @Override
        protected String doInBackground(Integer... params) {
            WebService webService = new WebService(mContext);
            // gDataValue is read on the background thread here, so the row must still exist at
            // that index when the task runs.
            return webService.addtoFavourite(gDataValue.get(params[0]).getUserid());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jObject = new JSONObject(s);
                // The toast shows the server's "errstr" text. A reply that is not JSON is only
                // logged and the already changed local mark stays as it is.
                Toast.makeText(mContext, "" + jObject.getString("errstr"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches details for the row at mPosition and then opens StaggerMain_secondActivity.
     * mPosition is read only when doInBackground runs, not when the task is created.
     */
    private class staggermain_secondActivity extends AsyncTask<String, Void, String> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelable, so the user can close the dialog with back while the request is still
            // running.
            progress = new ProgressDialog(mContext, 3);
            progress.setMessage("waiting...");
            progress.setCancelable(true);
            progress.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                WebService webService = new WebService(mContext);

                // The analytics id comes from the static JsonParsingSearchResults.userList, and
                // the details request uses gDataValue. Both name the same member only while the
                // two lists hold the same rows. The analytics call has its own try, so a failure
                // there does not stop the details request.
                webService.putMydetailFrirbaseAnalytic(TAG,
                        "json_show_user_details_new.php", 0 + "",
                        JsonParsingSearchResults.userList.get(mPosition).userid);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                Log.e("TOTO", "click userid:" + gDataValue.get(mPosition).getUserid());
                WebService webService = new WebService(mContext);

                // The return value is discarded. The staggered screen is opened without extras,
                // whatever this call produced.
                webService.userDetails(gDataValue.get(mPosition).getUserid(),
                        "" + 0);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Checked because the cancelable dialog may already have been closed by the user.
            if (progress.isShowing()) {
                progress.dismiss();
            }

            // Opens the screen whether or not the details request threw.
            mContext.startActivity(new Intent(mContext, StaggerMain_secondActivity.class));

        }
    }

    /**
     * Fetches details for the copied row and then, depending on flag and the server's error code,
     * opens SendInterestActivity, shows the error text or opens the staggered screen.
     */
    private class sendinterestActivity extends
            AsyncTask<String, Void, String> {
        ProgressDialog progress;
        // Row taken when the task is created, so a later tap on another row does not change it.
        private final int mPosition = Adapter_Any_SearchResults.this.mPosition;
        /**
         * Set only when the details request throws, which makes onPostExecute show the network
         * alert instead of reading the parser fields.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(mContext, 3);
            progress.setMessage("waiting...");
            progress.setCancelable(true);
            progress.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                WebService webService = new WebService(mContext);

                // Analytics failures are caught separately so they cannot set failed or block the
                // details request.
                webService.putMydetailFrirbaseAnalytic(TAG,
                        "json_show_user_details_new.php", 0 + "",
                        gDataValue.get(mPosition).getUserid());

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                Log.e("TOTO", "click userid:" + gDataValue.get(mPosition).getUserid());
                WebService webService = new WebService(mContext);

                // errcode and errstr are static fields of JsonParsingUserDetails. This task reads
                // them after its userDetails call, so they hold whatever that class last stored.
                webService.userDetails(gDataValue.get(mPosition).getUserid(),
                        "" + 0);

            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progress.isShowing()) {
                progress.dismiss();
            }
            try {
                if (failed) {
                    message = GlobalVariables.networkMessage;
                    GlobalVariables.connection
                            .showNetworkAlert(message);
                } else if (flag.equalsIgnoreCase("1")) {

                    // Only code "100" opens SendInterestActivity with the member's id, name and
                    // avatar address; any other code shows errstr.
                    if (JsonParsingUserDetails.errcode.equals("100")) {
                        try {
                            // Same avatar rule as in getView, applied to this task's own row so
                            // the address handed on matches the member being contacted.
                            if (!gDataValue.get(mPosition).getThumb().equals("images/avatar/default_thumb.jpg")
                                    && !gDataValue.get(mPosition).getAvatar().equals("")
                                    && !gDataValue.get(mPosition).getThumb().equals("")
                                    && !gDataValue.get(mPosition).getThumb().equals("components/com_community/assets/default.jpg")
                                    && !gDataValue.get(mPosition).getAvatar().equals("components/com_community/assets/default.jpg")) {
                                url = GlobalVariables.URLAvatar + gDataValue.get(mPosition).getAvatar();
                            } else if (gDataValue.get(mPosition).getGender().equalsIgnoreCase("Male") || gDataValue.get(mPosition).getGender().equalsIgnoreCase("M")) {
                                url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                            } else {
                                url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mContext.startActivity(new Intent(mContext, SendInterestActivity.class)
                                .putExtra("userid", gDataValue.get(mPosition).getUserid())
                                .putExtra("name", gDataValue.get(mPosition).getName())
                                .putExtra("url", url));
                    } else {
                        try {
                            message = "" + JsonParsingUserDetails.errstr;
                            // The OK button has an empty handler, so pressing it only closes the
                            // dialog.
                            AlertDialog alertDialog = new AlertDialog.Builder(mContext,3).create();
                            alertDialog.setMessage(message);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                } else {
                    // Reached when flag is anything but "1". The static
                    // UserProfileDetails.userimage is set before the screen opens so that screen
                    // can read it.
                    UserProfileDetails.userimage = "image";

                    mContext.startActivity(new Intent(mContext, StaggerMain_secondActivity.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches details for a tapped photo and, when the request and server code allow, opens
     * UserProfileDetails for that member.
     */
    private class showUserDetails extends AsyncTask<Integer, Void, String> {
        // Position of the tapped item, kept for opening its profile afterwards
        int clickedPosition;
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the app-wide dialog in GlobalVariables.progress, which onPostExecute dismisses
            // on every branch that gets that far.
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(Integer... integers) {
            // Copied into a field so onPostExecute can find the same row after the background
            // work.
            clickedPosition = integers[0];
            try {
                WebService webService = new WebService(mContext);

                webService.putMydetailFrirbaseAnalytic(TAG,
                        "json_show_user_details_new.php", 0 + "",
                        gDataValue.get(integers[0]).getUserid());

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                Log.e("TOTO", "click userid:" + gDataValue.get(clickedPosition).getUserid());
                WebService webService = new WebService(mContext);
                webService.userDetails(gDataValue.get(integers[0]).getUserid(),
                        "" + 0);

            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            // Returns the shared message field; onPostExecute does not use it.
            return message;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Connectivity is checked again after the request, so losing the connection
                // meanwhile shows the network alert even if the request itself finished. Online, a
                // thrown request gives the network alert, code "-1" shows errstr, and any other
                // code opens the profile with "requesteduserid".
                if (GlobalVariables.connection.isConnectingToInternet()) {


                    if (failed) {
                        message = GlobalVariables.networkMessage;
                        GlobalVariables.connection
                                .showNetworkAlert(message);

                    } else if (JsonParsingUserDetails.errcode.equals("-1")) {
                        message = "" + JsonParsingUserDetails.errstr;
                        GlobalVariables.connection
                                .showNetworkAlert(message);

                    } else {
                        Intent i = new Intent(mContext,
                                UserProfileDetails.class);
                        i.putExtra("requesteduserid", gDataValue.get(clickedPosition).getUserid());
                        mContext.startActivity(i);
                    }
                    GlobalVariables.progress.dismiss();

                } else {
                    GlobalVariables.progress.dismiss();
                    message = GlobalVariables.networkMessage;
                    GlobalVariables.connection
                            .showNetworkAlert(message);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Appends to the current backing list object, whether the caller's original list or the static
     * userList after a reload, then redraws. Passing null makes addAll throw.
     */
    public void addAll(ArrayList<JsonParsingSearchResults.SearchResults> newItem) {
        gDataValue.addAll(newItem);
        notifyDataSetChanged();
    }

    /**
     * One per inflated row, attached as its tag so lookups happen once. distance, photo, sendcrush
     * and the rel_ layouts are filled in getView only where their ids are looked up.
     */
    class ViewHolder {
        public TextView distance;
        public ImageView photo;
        public TextView photoCount;
        public FrameLayout framePhotoCount;

        /**
         * Holds "add" or "remove", the action the next favorite tap would take, set both by
         * binding and by the tap handlers.
         */
        String favValue;

        ImageView backgroungimage, sendfav, sendcrush, contactchat, sendinterest;
        TextView name, profession;

        public RelativeLayout rel_send_proposal, rel_chat, rel_crush, rel_favorite;
    }


    // Reloads the list that belongs to the current screen type
    private void callfxnforupdatevalue() {
        // Every branch except MY_MATCHES_AFTERSEARCH follows one pattern: log an analytics event,
        // then send a NewWebController request whose arguments and task code depend on the screen
        // type. On success gDataValue becomes the static JsonParsingSearchResults.userList. On
        // both success and error the list is redrawn and GlobalVariables.progress is dismissed.
        if (mLayoutChecker == GlobalVariables.FAV_BY) {
            GlobalVariables.connection.showProgressDialog(mContext);
            try {

                WebService webService = new WebService(mContext);

                webService.putUserSearchListFirebaseAnalytic(TAG,
                        "json_usersearchlistnew.php", "", "15", 0 + "", "", "",
                        "", "", "", "",
                        "", "", "", "",
                        "", "", "",
                        "", 0 + "", "", "", "", "", "", "");

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            new NewWebController(mContext, 7,
                    NewWebController.getSearchUser.geturl("",
                            "15", 0 + "", "", "", "", "", "", "", "", "",
                            "", "", "", "", "", "", 0 + "", "",
                            "", "", ""),
                    new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String result, int taskcode) {
                            Log.e(TAG, "RESULT(Success):" + result);

                            // From here on the adapter shows the static list object itself, so a
                            // later addAll appends into that shared list.
                            gDataValue = JsonParsingSearchResults.userList;
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // FAV_BY is the only branch that toasts the reply's "result"
                                // value. A reply without that key is only logged, and the redraw
                                // still follows.
                                Toast.makeText(mContext, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();
                        }

                        @Override
                        public void onError(String error, int taskcode) {
                            Log.e(TAG, "RESULT(Error):" + error);
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();
                        }
                    });
        } else if (mLayoutChecker == GlobalVariables.OLD_FAV_BY) {
            try {

                WebService webService = new WebService(mContext);

                webService.putUserSearchListFirebaseAnalytic(TAG,
                        "json_usersearchlistnew.php", "", "15", 0 + "", "", "",
                        "", "", "", "",
                        "", "", "", "",
                        "", "", "",
                        "", 0 + "", "", "", "", "", "", "");

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            new NewWebController(mContext, 7,
                    NewWebController.getSearchUser.geturl("",
                            "15", 0 + "", "", "", "", "", "", "", "", "",
                            "", "", "", "", "", "", 0 + "", "",
                            "", "", ""),
                    new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String result, int taskcode) {
                            Log.e(TAG, "RESULT(Success):" + result);

                            gDataValue = JsonParsingSearchResults.userList;
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();
                        }

                        @Override
                        public void onError(String error, int taskcode) {
                            Log.e(TAG, "RESULT(Error):" + error);
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();
                        }
                    });
        } else if (mLayoutChecker == GlobalVariables.MY_FAV) {
            GlobalVariables.connection.showProgressDialog(mContext);
            try {

                WebService webService = new WebService(mContext);

                webService.putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php",
                        "", "3", 0 + "", "", "", "",
                        "", "", "", "", "", "", "",
                        "", "", "", "",
                        0 + "", "", "", "", "", "", "");

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            new NewWebController(mContext, 7, NewWebController.getSearchUser.geturl("", "3", 0 + "", "", "", "", "", "", "", "", "", "", "", ""
                            , "", "", "", 0 + "", "", "", "", ""),
                    new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String result, int taskcode) {
                            Log.e(TAG, "RESULT(Success):" + result);

                            gDataValue = JsonParsingSearchResults.userList;
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();
                        }

                        @Override
                        public void onError(String error, int taskcode) {
                            Log.e(TAG, "RESULT(Error):" + error);
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();
                        }
                    });
        } else if (mLayoutChecker == GlobalVariables.MY_MATCHES) {
            // MY_MATCHES uses a different URL builder and task code and passes MyMatchesActivity's
            // static gender and match id.
            GlobalVariables.connection.showProgressDialog(mContext);
            try {

                WebService webService = new WebService(mContext);

                webService.putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "1", 0 + "", "", "", "",
                        "", "", "", MyMatchesActivity.mGender + "", "", "", "",
                        "", "", "", "",
                        "", "", "", "", "", "", MyMatchesActivity.mMatchId);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            new NewWebController(mContext,
                    9, NewWebController.getSearchUserMatches.geturl("", "1", 0 + "", "", "", "", "", "", "", MyMatchesActivity.mGender + "",
                            "", "", "", "", "", "", "", "", "", "", "", "",
                            MyMatchesActivity.mMatchId),
                    new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String result, int taskcode) {
                            Log.e(TAG, "RESULT(Success):" + result);

                            gDataValue = JsonParsingSearchResults.userList;
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();
                        }

                        @Override
                        public void onError(String error, int taskcode) {
                            Log.e(TAG, "RESULT(Error):" + error);
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();
                        }
                    });
        } else if (mLayoutChecker == GlobalVariables.INTEREST_RECEIVE) {
            GlobalVariables.connection.showProgressDialog(mContext);
            try {

                WebService webService = new WebService(mContext);

                webService.putUserSearchListFirebaseAnalytic(TAG,
                        "json_usersearchlistnew.php", "", "8", 0 + "", "", "", "",
                        "", "", "",
                        "", "", "", "",
                        "", "", "",
                        "", 0 + "", "", "", "", "", "recieved", "");

            } catch (Exception e1) {
                e1.printStackTrace();
            }


            new NewWebController(mContext, 8,
                    NewWebController.getInterestUser.geturl("", "8", 0 + "", "", "", "", "", "", "", "",
                            "", "", "", "", "", "", "", 0 + "",
                            "", "", "", "", "recieved"),
                    new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String result, int taskcode) {
                            Log.e(TAG, "RESULT(Success):" + result);

                            gDataValue = JsonParsingSearchResults.userList;
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();
                        }

                        @Override
                        public void onError(String error, int taskcode) {
                            Log.e(TAG, "RESULT(Error):" + error);
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();
                        }
                    });
        } else if (mLayoutChecker == GlobalVariables.INTEREST_SENT) {
            GlobalVariables.connection.showProgressDialog(mContext);
            try {

                WebService webService = new WebService(mContext);

                webService.putUserSearchListFirebaseAnalytic(TAG,
                        "json_usersearchlistnew.php", "", "8", 0 + "", "", "", "",
                        "", "", "", "",
                        "", "", "", "",
                        "", "", "",
                        0 + "", "", "", "", "", "sent", "");

            } catch (Exception e1) {
                e1.printStackTrace();
            }


            new NewWebController(mContext, 8,
                    NewWebController.getInterestUser.geturl("", "8", 0 + "", "", "", "", "", "", "", "",
                            "", "", "", "", "", "", "", 0 + "",
                            "", "", "", "", "sent"),
                    new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String result, int taskcode) {
                            Log.e(TAG, "RESULT(Success):" + result);

                            gDataValue = JsonParsingSearchResults.userList;
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();
                        }

                        @Override
                        public void onError(String error, int taskcode) {
                            Log.e(TAG, "RESULT(Error):" + error);
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();
                        }
                    });
        } else if (mLayoutChecker == GlobalVariables.MY_MATCHES_AFTERSEARCH) {

            // Re-runs the member search on a background thread instead of using NewWebController.
            new callSearchReferesh().execute();

        } else {
            // Default for any screen type not listed above, including the OLD_ types other than
            // OLD_FAV_BY.
            GlobalVariables.connection.showProgressDialog(mContext);
            try {

                WebService webService = new WebService(mContext);

                webService.putUserSearchListFirebaseAnalytic(TAG,
                        "json_usersearchlistnew.php", "", "3", 0 + "", "", "", "",
                        "", "", "", "",
                        "", "", "", "",
                        "", "", "",
                        0 + "", "", "", "", "", "", "");

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            new NewWebController(mContext,
                    7, NewWebController.getSearchUser.geturl("", "3", 0 + "", "", "", "", "", "", "", "", "", "", "", ""
                            , "", "", "", 0 + "", "", "", "", ""),
                    new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String result, int taskcode) {
                            Log.e(TAG, "RESULT(Success):" + result);

                            gDataValue = JsonParsingSearchResults.userList;
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();

                        }

                        @Override
                        public void onError(String error, int taskcode) {
                            Log.e(TAG, "RESULT(Error):" + error);
                            notifyDataSetChanged();
                            GlobalVariables.progress.dismiss();
                        }
                    });
        }
    }

    /**
     * Repeats the search using the criteria held in MemberSearchActivity's static fields,
     * including its current startidx, then shows the refreshed static list.
     */
    class callSearchReferesh extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                WebService webService = new WebService(mContext);

                // Analytics failures are caught so the search still runs.
                webService.putUserSearchListFirebaseAnalytic(TAG,
                        "json_usersearchlistnew.php", MemberSearchActivity.nameS, MemberSearchActivity.profilesearchS,
                        MemberSearchActivity.startidx,
                        MemberSearchActivity.interestedInS, MemberSearchActivity.lookingforS, MemberSearchActivity.aboutMeS,
                        MemberSearchActivity.iAmAS, MemberSearchActivity.fromAgeS, MemberSearchActivity.toAgeS,
                        MemberSearchActivity.sexS, MemberSearchActivity.relationshipS, MemberSearchActivity.languageS,
                        MemberSearchActivity.intersetS,
                        MemberSearchActivity.religionS, MemberSearchActivity.upbringingS,
                        MemberSearchActivity.cityS, MemberSearchActivity.countryS,
                        MemberSearchActivity.photoprofilesS, MemberSearchActivity.testi,
                        MemberSearchActivity.mothertongue, "", "", "", "");

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            WebService webService = new WebService(mContext);


            // The return value is not used. onPostExecute relies on
            // JsonParsingSearchResults.userList, read after this call.
            webService.searchUser(MemberSearchActivity.nameS, MemberSearchActivity.profilesearchS,
                    MemberSearchActivity.startidx,
                    MemberSearchActivity.interestedInS, MemberSearchActivity.lookingforS, MemberSearchActivity.aboutMeS,
                    MemberSearchActivity.iAmAS, MemberSearchActivity.fromAgeS, MemberSearchActivity.toAgeS,
                    MemberSearchActivity.sexS, MemberSearchActivity.relationshipS, MemberSearchActivity.languageS,
                    MemberSearchActivity.intersetS,
                    MemberSearchActivity.religionS, MemberSearchActivity.upbringingS,
                    MemberSearchActivity.cityS, MemberSearchActivity.countryS,
                    MemberSearchActivity.photoprofilesS, MemberSearchActivity.testi, MemberSearchActivity.mothertongue,
                    MemberSearchActivity.activitys, MemberSearchActivity.neartrng, "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "");
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e(TAG, "RESULT(Success):" + aVoid);

            // Same swap as in the NewWebController callbacks: the adapter now shows the static
            // list, and the progress dialog opened in onPreExecute is closed.
            gDataValue = JsonParsingSearchResults.userList;
            notifyDataSetChanged();
            GlobalVariables.progress.dismiss();
        }
    }
}
