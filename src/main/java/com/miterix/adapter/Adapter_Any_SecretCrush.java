/*
 * Binds each entry of a list of profile search results to a grid or list row: the name, a summary
 * line built from gender, age and profession, the avatar loaded with Picasso, and icons that show
 * whether the signed-in user has already favourited or sent a crush to that profile. The mode
 * value given at construction picks one of two sets of row controls; the five OLD_* modes use icon
 * buttons with confirmation dialogs, and every other mode uses layout buttons plus a photo-count
 * frame that fetches details and then opens a profile screen. Favourite and crush requests run
 * through WebService, and their completion calls callfxnforupdatevalue, which reloads from the
 * server only in the YOUR_CRUSH and MUTUAL_CRUSH modes and then swaps in the static list
 * JsonParsingSecreatCrush.userList. The fields holder, url and mPosition are shared across all
 * rows and are rewritten by each bind or click.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvneZa.DialogActivity;
import com.EvneZa.GlobalVariables;
import com.EvneZa.LoginActivity;
import com.EvneZa.R;
import com.EvneZa.SendInterestActivity;
import com.EvneZa.WhatsappChatActivity;
import com.miterix.staggered_gridview.StaggerMain_secondActivity;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingSecreatCrush;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Any_SecretCrush extends BaseAdapter {
    private Context mContext;
    private int mResource;
    /**
     * The caller's list is stored by reference. A successful reload in callfxnforupdatevalue
     * replaces it with the static JsonParsingSecreatCrush.userList.
     */
    private ArrayList<JsonParsingSecreatCrush.SearchResults> gDataValue;
    /**
     * Compared against GlobalVariables mode constants. It chooses which controls get listeners and
     * which icon shows the favourite state, and it decides whether a reload happens after a
     * request.
     */
    private int mLayoutChecker;
    /**
     * Hand-off slot for showUserDetails, which copies this value into its own field when the task
     * is constructed.
     */
    private int mPosition;
    /**
     * Reassigned on every getView call, so after a bind it refers to the holder of the row bound
     * last. Listeners that read this field rather than a local copy see whichever holder it points
     * to at click time.
     */
    ViewHolder holder;
    /**
     * Rebuilt for each row in getView and again in the send-interest click. Whenever the
     * computation throws, it keeps the last value written by any row.
     */
    String url = "";
    private String TAG = Adapter_Any_SecretCrush.class.getSimpleName();
    /**
     * Receives the raw reply of the favourite request made from the rel_favorite click.
     */
    String result1 = "";
    /**
     * The layout id passed as textViewResourceId is the one inflated for each new row.
     */
    public Adapter_Any_SecretCrush(Context context, int textViewResourceId, ArrayList<JsonParsingSecreatCrush.SearchResults> gridData, int alayoutChecker) {
        mContext = context;
        mResource = textViewResourceId;
        gDataValue = gridData;
        mLayoutChecker = alayoutChecker;
    }


    @Override
    public int getCount() {
        // Reads the size of whichever list is current, so the count follows a reload once
        // notifyDataSetChanged is called.
        return gDataValue.size();
    }

    @Override
    public Object getItem(int i) {
        return gDataValue.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not tied to a profile and shift when the list
        // is replaced.
        return i;
    }
    @Override
    public View getView(final int position, View arg1, ViewGroup root) {
        // A non-null view is a recycled row that already carries its ViewHolder in its tag, so the
        // lookups below are skipped for it.
        View row = arg1;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout's root layout_ attributes are not applied
            // against the grid's container.
            row = inflater.inflate(mResource, null);
            holder = new ViewHolder();
            holder.backgroungimage = (ImageView) row.findViewById(R.id.item_image);
            holder.photoCount = (TextView) row.findViewById(R.id.txt_photo_count);
            holder.framePhotoCount = (FrameLayout) row.findViewById(R.id.frameLayout);
            holder.sendinterest = (ImageView) row.findViewById(R.id.emozisendinterest);
            holder.contactchat = (ImageView) row.findViewById(R.id.chatcontact);
            holder.sendfav = (ImageView) row.findViewById(R.id.img_favorite_new);

            holder.name = (TextView) row.findViewById(R.id.item_text);
            holder.profession = (TextView) row.findViewById(R.id.textView6);
            holder.newStar = (ImageView) row.findViewById(R.id.starfavorite);
            holder.sendcrush = (ImageView) row.findViewById(R.id.img_crush);

            holder.rel_send_proposal = (RelativeLayout) row.findViewById(R.id.rel_send_proposal);
            holder.rel_chat = (RelativeLayout) row.findViewById(R.id.rel_chat);
            holder.rel_crush = (RelativeLayout) row.findViewById(R.id.rel_crush);
            holder.rel_favorite = (RelativeLayout) row.findViewById(R.id.rel_favorite);
            // Stores the holder so recycled rows can reuse the looked-up views. Rows inflated
            // before this point without a tag would fail the cast at the next line.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // The same five-mode check appears again for the favourite icon below. A new OLD_* mode
        // must be added to all three checks, or its rows get mixed controls.
        if (mLayoutChecker == GlobalVariables.OLD_YOUR_CRUSH || mLayoutChecker == GlobalVariables.OLD_MUTUAL_CRUSH || mLayoutChecker == GlobalVariables.OLD_MY_FAV || mLayoutChecker == GlobalVariables.OLD_FAV_BY || mLayoutChecker == GlobalVariables.OLD_NEARBY) {
            holder.contactchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Activation is tested before expiry, so an inactive account with an expired
                    // subscription sees only the activation message. Only when both tests pass
                    // does the chat screen open.
                    if (GlobalVariables.ACTIVATE_FLAG.equals("0")) {
                        DialogActivity.showCustomDialog(mContext.getString(R.string.activateText), mContext);
                    } else if (JsonParsingGetUserConfig.isexpired.equals("1")) {
                        DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText), mContext);
                    } else {
                        Intent intent = new Intent(mContext, WhatsappChatActivity.class);
                        // The chat screen receives the row's touserid, name and age, and msgpid is
                        // always sent as an empty string.
                        intent.putExtra("userTo", gDataValue.get(position).touserid);
                        intent.putExtra("name", gDataValue.get(position).name);
                        intent.putExtra("age", gDataValue.get(position).age);
                        intent.putExtra("msgpid", "");
                        mContext.startActivity(intent);
                    }
                }
            });
            holder.newStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The profile counts as already favourited when favusersfromuserid matches
                        // the signed-in user id compared as text, ignoring case. A null field
                        // throws here; the catch then leaves favValue as the last bind set it.
                        if (gDataValue.get(position).favusersfromuserid.equalsIgnoreCase("" + LoginActivity.userid)) {
                            ((ImageView) view).setImageResource(R.drawable.ic_pink_thumb);
                            holder.favValue = "remove";
                        } else {
                            holder.favValue = "add";
                            ((ImageView) view).setImageResource(R.drawable.ic_gray_thumb);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The prompt reads either "You want to add…" or "You want to remove…",
                    // depending on favValue. Both answers lead to the same addtoFavourite call;
                    // only the wording differs.
                    AlertDialog.Builder adb = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
                    adb.setMessage("You want to " + holder.favValue + " this profile to your favorites?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The user id is read when Yes is tapped, not when the row was
                                    // bound.
                                    final String favUserId = gDataValue.get(position).touserid;
                                    // The request runs in doInBackground, and onPostExecute shows
                                    // the reply's "result" text on the UI thread. A reply that is
                                    // not JSON or has no "result" key only prints the
                                    // JSONException, so no dialog appears and no reload follows.
                                    new AsyncTask<Void, Void, String>() {
                                        @Override
                                        protected String doInBackground(Void... params) {
                                            return new WebService(mContext).addtoFavourite(favUserId);
                                        }

                                        @Override
                                        protected void onPostExecute(String result1) {
                                    try {
                                        JSONObject obj1 = new JSONObject(result1);
                                        new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setMessage(obj1.getString("result")).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                callfxnforupdatevalue();
                                            }
                                        }).show();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                        }
                                    }.execute();
                                }
                            }).setNegativeButton("No", null).show();
                }
            });
            holder.sendinterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the device is offline, only a toast with networkMessage is shown and no
                    // screen opens.
                    if (GlobalVariables.connection.isConnectingToInternet())
                    {
                        try {
                            // A placeholder picture is assumed when the thumb is empty or one of
                            // two default paths, or the avatar is empty or the community default.
                            // In that case gender "Male" or "M" in any case picks the male
                            // default, and anything else, including "F" or empty, picks the female
                            // one. For example, an empty avatar with gender "m" gives URLAvatar
                            // plus images/avatar/default_male.png.
                            if (gDataValue.get(position).thumb.equals("images/avatar/default_thumb.jpg") || gDataValue.get(position).avatar.equals("") || gDataValue.get(position).thumb.equals("") || gDataValue.get(position).thumb.equals("components/com_community/assets/default.jpg") || gDataValue.get(position).avatar.equals("components/com_community/assets/default.jpg")) {
                                if (gDataValue.get(position).gender.equalsIgnoreCase("Male") || gDataValue.get(position).gender.equalsIgnoreCase("M"))
                                    url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                                else
                                    url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
                            } else {
                                url = GlobalVariables.URLAvatar + gDataValue.get(position).avatar;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sends userid, name and the url computed just above. If that computation
                        // threw, the url left over from an earlier row is passed instead.
                        mContext.startActivity(new Intent(mContext, SendInterestActivity.class).putExtra("userid", gDataValue.get(position).touserid).putExtra("name", gDataValue.get(position).name)
                                .putExtra("url", url));

                } else {
                        Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            holder.sendcrush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Yes sends the crush for this row's touserid through sendCrush; No only
                    // closes the dialog.
                    AlertDialog.Builder adb = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
                    adb.setMessage("If you express a crush on someone, we will let you know if they also like you back.")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The id is forced to a string.
                                    sendCrush(gDataValue.get(position).touserid + "");
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();                }
            });
        } else {
            // Non-OLD modes: tapping the photo-count frame loads the profile details in the
            // background before opening the profile screen.
            holder.framePhotoCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is kept in a field, which the task copies when it is
                    // created, so a second tap before doInBackground runs does not change it.
                    mPosition = position;
                    new showUserDetails().execute();
                }
            });
            try {
                // Appending "" turns photocount_count into text whatever its type; a failure only
                // prints the stack trace and leaves the old text in place.
                holder.photoCount.setText(gDataValue.get(position).photocount_count + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.rel_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same activation-then-expiry gate and the same extras as the
                    // OLD-mode chat icon above.
                    if (GlobalVariables.ACTIVATE_FLAG.equals("0")) {
                        DialogActivity.showCustomDialog(mContext.getString(R.string.activateText), mContext);
                    } else if (JsonParsingGetUserConfig.isexpired.equals("1")) {
                        DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText), mContext);
                    } else {
                        Intent intent = new Intent(mContext, WhatsappChatActivity.class);
                        intent.putExtra("userTo", gDataValue.get(position).touserid);
                        intent.putExtra("name", gDataValue.get(position).name);
                        intent.putExtra("age", gDataValue.get(position).age);
                        intent.putExtra("msgpid", "");
                        mContext.startActivity(intent);
                    }
                }
            });
            // A final local copy of this row's holder, so the favourite click below updates the
            // icons of the row it was bound to, whatever the shared holder field points to later.
            final ViewHolder rowHolder = holder;
            holder.rel_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Uses the same ownership test as the star icon. An existing favourite
                        // shows navi_interest with "remove", and anything else shows ic_heart_n_2
                        // with "add".
                        if (gDataValue.get(position).favusersfromuserid.equalsIgnoreCase("" + LoginActivity.userid)) {
                            rowHolder.sendfav.setImageResource(R.drawable.navi_interest);
                            rowHolder.favValue = "remove";
                        } else {
                            rowHolder.favValue = "add";
                            rowHolder.sendfav.setImageResource(R.drawable.ic_heart_n_2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The request runs inline in the click handler between showing and dismissing
                    // the shared progress dialog. The list is then reloaded without any prompt or
                    // reply dialog.
                    GlobalVariables.connection.showProgressDialog(mContext);
                    result1 = new WebService(mContext).addtoFavourite(gDataValue.get(position).touserid);
                    GlobalVariables.progress.dismiss();
                    callfxnforupdatevalue();

                }
            });
            holder.rel_send_proposal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the OLD-mode send-interest icon, the url here is built directly from
                    // the avatar path, with no gender-based default when the avatar is missing.
                    if (GlobalVariables.connection.isConnectingToInternet())
                    {
                        mContext.startActivity(new Intent(mContext, SendInterestActivity.class)
                                .putExtra("userid", gDataValue.get(position).touserid)
                                .putExtra("name", gDataValue.get(position).name)
                                .putExtra("url",  GlobalVariables.URLAvatar + gDataValue.get(position).avatar));

                    }
                    else {

                        Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                    }

                }
            });
            holder.rel_crush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Shows the same confirmation and sends the same crush request as the OLD-mode
                    // crush icon.
                    AlertDialog.Builder adb = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
                    adb.setMessage("If you express a crush on someone, we will let you know if they also like you back.")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    sendCrush(gDataValue.get(position).touserid + "");
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                }
            });
        }
        // Falls back to an empty name when reading the entry throws, so a recycled row never keeps
        // an earlier row's name.
        String name = "";
        try {
            name = gDataValue.get(position).name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.name.setText(name);

        try {
            // A profession that is empty or the literal text "null" in any case counts as missing.
            // Gender "M" becomes Male, "F" becomes Female, and any other non-empty code leaves a
            // blank word. Examples: "F", "25", no profession gives "Female, 25"; "M", "30",
            // "Engineer" gives "Male, 30, Engineer"; empty gender, age "0", "Engineer" gives
            // "Engineer". An exception here is swallowed, leaving the previous row's text in
            // place.
            if (gDataValue.get(position).profession.equalsIgnoreCase("null") || gDataValue.get(position).profession.length() <= 0) {
                if (gDataValue.get(position).gender.length() > 0) {
                    String gender = "";
                    if (gDataValue.get(position).gender.equalsIgnoreCase("M")) {
                        gender = "Male";
                    } else if (gDataValue.get(position).gender.equalsIgnoreCase("F")) {
                        gender = "Female";
                    }
                    holder.profession.setText(gender + ", " + gDataValue.get(position).age);
                } else {
                    if (gDataValue.get(position).age.equals("0"))
                        holder.profession.setText("");
                    else
                        holder.profession.setText(gDataValue.get(position).age);
                }
            } else {
                if (gDataValue.get(position).gender.length() > 0) {
                    String gender = "";
                    if (gDataValue.get(position).gender.equalsIgnoreCase("M")) {
                        gender = "Male";
                    } else if (gDataValue.get(position).gender.equalsIgnoreCase("F")) {
                        gender = "Female";
                    }
                    holder.profession.setText(gender + ", " + gDataValue.get(position).age + ", " + gDataValue.get(position).profession);
                } else {
                    if (gDataValue.get(position).age.equals("0"))
                        holder.profession.setText(gDataValue.get(position).profession);
                    else
                        holder.profession.setText(gDataValue.get(position).age + ", " + gDataValue.get(position).profession);
                }
            }
        } catch (Exception e) {
        }
        // The favourite state must be set on every bind because a recycled row still shows the
        // last row's icon. OLD modes draw it on newStar and other modes on sendfav; favValue is
        // set to match.
        try {
            if (gDataValue.get(position).favusersfromuserid.equalsIgnoreCase("" + LoginActivity.userid)) {
                if (mLayoutChecker == GlobalVariables.OLD_YOUR_CRUSH || mLayoutChecker == GlobalVariables.OLD_MUTUAL_CRUSH || mLayoutChecker == GlobalVariables.OLD_MY_FAV || mLayoutChecker == GlobalVariables.OLD_FAV_BY || mLayoutChecker == GlobalVariables.OLD_NEARBY) {
                    holder.newStar.setImageResource(R.drawable.navi_interest);
                } else {
                    holder.sendfav.setImageResource(R.drawable.navi_interest);
                }
                holder.favValue = "remove";

            } else {
                if (mLayoutChecker == GlobalVariables.OLD_YOUR_CRUSH || mLayoutChecker == GlobalVariables.OLD_MUTUAL_CRUSH || mLayoutChecker == GlobalVariables.OLD_MY_FAV || mLayoutChecker == GlobalVariables.OLD_FAV_BY || mLayoutChecker == GlobalVariables.OLD_NEARBY) {
                    holder.newStar.setImageResource(R.drawable.ic_heart_n_2);
                } else {
                    holder.sendfav.setImageResource(R.drawable.ic_heart_n_2);
                }
                holder.favValue = "add";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Compares crushtablefromuserid with the signed-in id in the same way as the favourite
            // test. The result is drawn on sendcrush in every mode.
            if (gDataValue.get(position).crushtablefromuserid.equalsIgnoreCase("" + LoginActivity.userid)) {
                holder.sendcrush.setImageResource(R.drawable.navi_interest);

            } else {
                holder.sendcrush.setImageResource(R.drawable.ic_heart_n_2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // Applies the same placeholder rule as the send-interest click, so the grid image and
            // the url passed to that screen agree. Change both together.
            if (gDataValue.get(position).thumb.equals("images/avatar/default_thumb.jpg") || gDataValue.get(position).avatar.equals("") || gDataValue.get(position).thumb.equals("") || gDataValue.get(position).thumb.equals("components/com_community/assets/default.jpg") || gDataValue.get(position).avatar.equals("components/com_community/assets/default.jpg")) {
                if (gDataValue.get(position).gender.equalsIgnoreCase("Male") || gDataValue.get(position).gender.equalsIgnoreCase("M"))
                    url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                else
                    url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
            } else {
                url = GlobalVariables.URLAvatar + gDataValue.get(position).avatar;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // fit() makes Picasso wait until the view has a size, and loading into a recycled
            // ImageView replaces its earlier request. Any failure to load shows defaultimg.
            Picasso.with(mContext).load(url).error(R.drawable.defaultimg).fit().placeholder(R.anim.progress_animation).into(holder.backgroungimage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }

    /**
     * Sends the crush in the background, then shows whatever text sits under "errstr" in the
     * reply as the outcome; Ok reloads the list.
     */
    private void sendCrush(final String crushUserId) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The request runs in doInBackground. Its raw reply reaches onPostExecute on the
                // UI thread.
                return new WebService(mContext).sendLiprequest(crushUserId);
            }

            @Override
            protected void onPostExecute(String result1) {
                try {
                    // A reply that is not JSON or has no "errstr" key only prints the exception,
                    // so no dialog is shown and the list is not reloaded.
                    JSONObject obj1 = new JSONObject(result1);
                    new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setMessage(obj1.getString("errstr")).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callfxnforupdatevalue();
                        }
                    }).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Only YOUR_CRUSH and MUTUAL_CRUSH trigger a reload; in every other mode, including all OLD_*
     * modes, nothing happens and the rows keep their old icons. Each branch shows the shared
     * progress dialog and passes the signed-in id from JsonParsingUserDetails.
     */
    private void callfxnforupdatevalue()
    {
        if (mLayoutChecker == GlobalVariables.YOUR_CRUSH) {
            GlobalVariables.connection.showProgressDialog(mContext);
            new NewWebController(mContext, 12, NewWebController.getYourLike.geturl(JsonParsingUserDetails.userid + "", "0"), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int requestCode) {
                    Log.e(TAG, "RESULT(Success):" + result);
                    // The new rows come from the static list rather than from the result string.
                    // The string is only logged.
                    gDataValue = JsonParsingSecreatCrush.userList;
                    notifyDataSetChanged();
                    GlobalVariables.progress.dismiss();
                }

                @Override
                public void onError(String result, int requestCode) {
                    Log.e(TAG, "RESULT(Error):" + result);
                    // On error the current list is kept, but the rows are still redrawn and the
                    // progress dialog is still closed.
                    notifyDataSetChanged();
                    GlobalVariables.progress.dismiss();
                }
            });
        } else if (mLayoutChecker == GlobalVariables.MUTUAL_CRUSH) {
            GlobalVariables.connection.showProgressDialog(mContext);
            new NewWebController(mContext, 13, NewWebController.getMutualLike.geturl(JsonParsingUserDetails.userid + "", "0"), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int requestCode) {
                    Log.e(TAG, "RESULT(Success):" + result);
                    // Same swap as the YOUR_CRUSH branch, under request code 13 instead of 12.
                    gDataValue = JsonParsingSecreatCrush.userList;
                    notifyDataSetChanged();
                    GlobalVariables.progress.dismiss();
                }

                @Override
                public void onError(String result, int requestCode) {
                    Log.e(TAG, "RESULT(Error):" + result);
                    notifyDataSetChanged();
                    GlobalVariables.progress.dismiss();
                }
            });
        }

    }
    /**
     * Caches the row's view lookups. favValue holds "add" or "remove" and supplies the favourite
     * prompt's wording; a view missing from the inflated layout stays null here.
     */
    class ViewHolder {
        ImageView  sendinterest, backgroungimage;
        TextView name, profession;
        public TextView photoCount;
        ImageView sendcrush, sendfav, contactchat;
        public ImageView newStar;
        String favValue;
        public RelativeLayout rel_send_proposal, rel_chat, rel_crush, rel_favorite;
        public FrameLayout framePhotoCount;
    }

    /**
     * Runs the analytics call and the detail fetch off the UI thread. Each has its own try, so a
     * failure in the first still lets the second run. The profile screen opens afterwards unless
     * the detail fetch failed.
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog progress;
        /**
         * Runs as the task is constructed inside the click handler, so each task keeps the
         * position tapped even if the adapter field changes later.
         */
        private final int mPosition = Adapter_Any_SecretCrush.this.mPosition;
        /**
         * Set only when the detail fetch throws. An analytics failure does not stop the profile
         * screen from opening.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(mContext, AlertDialog.THEME_HOLO_LIGHT);
            progress.setMessage("waiting...");
            // Cancelable only closes the dialog; the task keeps running and still opens the screen
            // or shows the toast when it finishes.
            progress.setCancelable(true);
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", gDataValue.get(mPosition).touserid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Log.e("TOTO", "click userid:" + gDataValue.get(mPosition).touserid);
                // Any reply from userDetails is not used here, and the profile screen started in
                // onPostExecute receives no extras.
                new WebService(mContext).userDetails(gDataValue.get(mPosition).touserid, "0");

            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            // Always returns null; the outcome reaches onPostExecute only through the failed flag.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Checks isShowing first because the user may already have dismissed the cancelable
            // dialog.
            if (progress.isShowing())
                progress.dismiss();
            if (failed)
                Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
            else
                mContext.startActivity(new Intent(mContext, StaggerMain_secondActivity.class));
        }
    }
}
