/*
 * Adapter that shows search-result profiles in a list. It also starts the network tasks behind
 * each row's buttons. getView inflates a row or reuses a recycled one through ViewHolder.
 * mLayoutChecker picks which set of click listeners is wired; outside the OLD_ layouts the row
 * also gets a distance label. Clicks write the row index into mPosition (and flag, for
 * send-interest) before starting an AsyncTask, which copies the index, fetches user details
 * through WebService and opens the next activity. Favourite toggles change the row's data at once,
 * redraw, then call the server through addtoFav, which leaves the reply in result1.
 */
package com.miterix.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvneZa.DialogActivity;
import com.EvneZa.GlobalVariables;
import com.EvneZa.LoginActivity;
import com.EvneZa.R;
import com.EvneZa.SendInterestActivity;
import com.EvneZa.UserProfileDetails;
import com.EvneZa.WhatsappChatActivity;
import com.miterix.staggered_gridview.StaggerMain_secondActivity;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.miterix.webserviceHandlers.JsonParsingsearchResultsNoLogin;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Binds the search result entries to the search list view.
 */

public class Adapter_Any_SearchResultsNoLogin extends BaseAdapter {
    /**
     * Backing list, kept by reference from the constructor, so addAll also grows the caller's
     * list. The refresh callbacks in callfxnforupdatevalue swap it for
     * JsonParsingsearchResultsNoLogin.userList.
     */
    private ArrayList<JsonParsingsearchResultsNoLogin.SearchResults> gDataValue;
    /**
     * Holder of the row most recently bound by getView; the click listeners reach holder through
     * this field.
     */
    ViewHolder holder;
    /**
     * Whole-kilometre string written by getDistancce and read by getView right after that call;
     * being static, it is shared by every instance of this adapter.
     */
    public static String distance_user = "";
    /**
     * Avatar URL built in getView for Picasso and rebuilt in showUserDetails before opening
     * SendInterestActivity; if building throws, the previous value stays.
     */
    String url = "";
    /**
     * Gets every distance string getDistancce produces appended to it, one per computed bind, so
     * it grows as rows scroll.
     */
    ArrayList<String> dis;
    /**
     * Tag for log lines; also passed as the first argument of every WebService analytics call.
     */
    private String TAG = Adapter_Any_SearchResultsNoLogin.class.getSimpleName();
    private Context mContext;
    /**
     * mResource is the row layout inflated in getView; mLayoutChecker selects the listener branch
     * in getView and the request in callfxnforupdatevalue.
     */
    private int mResource, mLayoutChecker;
    private int imagecount = 0;
    /**
     * Set to "1" by send-interest clicks; showUserDetails.onPostExecute reads it to choose the
     * next screen and resets it to "0".
     */
    private String flag = "";
    /**
     * Row index written by each click handler just before it creates a task, because both details
     * tasks copy it in a field initializer.
     */
    private int mPosition;
    /**
     * Alert text last chosen by a details task; showUserDetails1 also returns it from
     * doInBackground.
     */
    private String message;
    /**
     * Raw reply of WebService.addtoFavourite, stored by addtoFav and parsed as JSON in its
     * onPostExecute and in the NEARBY refresh callback.
     */
    String result1 = "";


    /**
     * The list is stored as given, with no copy, so it must be non-null for getCount; dis starts
     * empty.
     */
    public Adapter_Any_SearchResultsNoLogin(Context context, int resource, ArrayList<JsonParsingsearchResultsNoLogin.SearchResults> feedsResults, int layoutChecker) {
        this.mContext = context;
        this.mResource = resource;
        this.gDataValue = feedsResults;
        this.mLayoutChecker = layoutChecker;
        dis = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return gDataValue.size();
    }

    @Override
    public Object getItem(int i) {
        return gDataValue.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot, not a user, and shifts when rows
        // are inserted before it.
        return i;
    }

    /**
     * Binds one row: cache views, wire listeners for the current layout type, then fill the name,
     * profession, heart icon and avatar. Every listener is set again on each bind because it
     * captures the final position of this call; a recycled row would otherwise act on the row it
     * showed before.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        /*Find View Binding Started*/
        if (view == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(mResource, null);
            // First use of this view: look up every child once and cache them in a new holder, so
            // later binds of a recycled view skip findViewById.
            holder = new ViewHolder();
            holder.backgroungimage = (CircleImageView) view.findViewById(R.id.item_image);
            holder.distance = (TextView) view.findViewById(R.id.distance_txt);
            holder.framePhotoCount = (FrameLayout) view.findViewById(R.id.frameLayout);
            holder.photoCount = (TextView) view.findViewById(R.id.txt_photo_count);
            holder.sendinterest = (ImageView) view.findViewById(R.id.emozisendinterest1);
            holder.contactchat = (ImageView) view.findViewById(R.id.chatcontact);
            holder.sendfav = (ImageView) view.findViewById(R.id.img_favorite_new);
            holder.name = (TextView) view.findViewById(R.id.item_text);
            holder.profession = (TextView) view.findViewById(R.id.textView6);
            holder.rel_send_proposal = (RelativeLayout) view.findViewById(R.id.rel_send_proposal);
            holder.rel_chat = (RelativeLayout) view.findViewById(R.id.rel_chat);
            holder.rel_crush = (RelativeLayout) view.findViewById(R.id.rel_crush);
            holder.rel_favorite = (RelativeLayout) view.findViewById(R.id.rel_favorite);
            holder.distance_frame = (FrameLayout) view.findViewById(R.id.frameLayout_dis);
            // Storing the holder as the tag is what lets the else branch below recover it when the
            // list hands this view back.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        /*Find View Binding End*/



        if (mLayoutChecker == GlobalVariables.OLD_YOUR_CRUSH || mLayoutChecker == GlobalVariables.OLD_MUTUAL_CRUSH || mLayoutChecker == GlobalVariables.OLD_MY_FAV || mLayoutChecker == GlobalVariables.OLD_FAV_BY || mLayoutChecker == GlobalVariables.OLD_NEARBY) {

            // Toggles the favourite locally before the server call. If favusersfromuserid equals
            // the logged-in id, e.g. "42" against userid 42, the row is marked "remove" and the
            // field cleared; otherwise it is set to that id. notifyDataSetChanged redraws the
            // heart from the new value, then addtoFav posts the row's position. An exception from
            // the getter is only printed, and the redraw and request still run.
            holder.sendfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (gDataValue.get(position).getFavusersfromuserid().equalsIgnoreCase("" + LoginActivity.userid)) {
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
                    new addtoFav().execute(position);
                }
            });

            // This avatar listener is replaced by the one set near the end of getView, which does
            // the same thing.
            holder.backgroungimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row index goes into a shared field, which the task copies when it is
                    // created and reads both in the background and afterwards. A second click
                    // before the first task finishes does not change the row it uses.
                    mPosition = position;
                    new showUserDetails1().execute();
                }
            });

            try {
                // Prefixing "" makes the count a String, so setText takes it as text; an int would
                // be looked up as a resource id.
                holder.photoCount.setText("" + gDataValue.get(position).getPhotocount_count());
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.contactchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat is gated in order: ACTIVATE_FLAG "0" shows the activation dialog,
                    // isexpired "1" shows the subscription dialog, and only otherwise is the chat
                    // opened with userTo, an empty msgpid, name and age.
                    if (GlobalVariables.ACTIVATE_FLAG.equals("0")) {
                        DialogActivity.showCustomDialog(mContext.getString(R.string.activateText), mContext);
                    } else if (JsonParsingGetUserConfig.isexpired.equals("1")) {
                        DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText), mContext);

                    } else {
                        /*Open single chat*/
                        final Intent intent = new Intent(mContext, WhatsappChatActivity.class);
                        intent.putExtra("userTo", gDataValue.get(position).getUserid());
                        intent.putExtra("msgpid", "");
                        intent.putExtra("name", gDataValue.get(position).getName());
                        intent.putExtra("age", gDataValue.get(position).getAge());
                        mContext.startActivity(intent);
                    }
                }
            });

            /*Send Request*/
            holder.sendinterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works only when online. mPosition and flag must be set before the task is
                    // constructed, since the task copies mPosition at construction and reads flag
                    // in onPostExecute.
                    if (GlobalVariables.connection.isConnectingToInternet()) {
                        mPosition = position;
                        flag = "1";
                        new showUserDetails().execute();
                    } else {
                        Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            // With checkdistance "1" the server's distance string is shown. The literal text
            // "null" gives an empty label; otherwise only the part before the first dot is kept,
            // e.g. "12.76" becomes "12 kms". A null distance throws and is only printed.
            if (GlobalVariables.checkdistance.equalsIgnoreCase("1")) {

                try {
                    /*Distance already calculated by the server*/
                    String kilometers;
                    if (!gDataValue.get(position).getDistance().equals("null")) {
                        // A limit of 2 splits only at the first dot; a value with no dot comes
                        // back whole in index 0.
                        String disarray[] = gDataValue.get(position).getDistance().split("\\.", 2);
                        kilometers = disarray[0];
                        holder.distance.setText(kilometers + " kms");
                    } else {
                        holder.distance.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                /*Compute distance from the current position*/
                double provided_lat = 0;
                double provided_long = 0;
                try {
                    provided_lat = Double.parseDouble(gDataValue.get(position).getLatitude());
                    provided_long = Double.parseDouble(gDataValue.get(position).getLongitude());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The label uses distance_user, which getDistancce sets as a side effect in
                // kilometres; the metres it returns are not what is shown.
                double DistanceOfPoints = getDistancce(provided_lat, provided_long);
                holder.distance.setText(distance_user + " kms");
            }

            // Opens details with UserProfileDetails.userimage set to "image". flag is not set
            // here, so unless it is "1", onPostExecute starts StaggerMain_secondActivity.
            holder.framePhotoCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = position;
                    UserProfileDetails.userimage = "image";
                    new showUserDetails().execute();
                }
            });


            try {

                holder.photoCount.setText("" + gDataValue.get(position).getPhotocount_count());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same activation and subscription gate as the chat listener in the other branch.
            holder.contactchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalVariables.ACTIVATE_FLAG.equals("0")) {
                        DialogActivity.showCustomDialog(mContext.getString(R.string.activateText), mContext);
                    } else if (JsonParsingGetUserConfig.isexpired.equals("1")) {
                        DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText), mContext);

                    } else {
                        /*Open single chat*/
                        final Intent intent = new Intent(mContext, WhatsappChatActivity.class);
                        intent.putExtra("userTo", gDataValue.get(position).getUserid());
                        intent.putExtra("msgpid", "");
                        intent.putExtra("name", gDataValue.get(position).getName());
                        intent.putExtra("age", gDataValue.get(position).getAge());
                        mContext.startActivity(intent);
                    }
                }
            });

            // Same as the send-interest listener in the other branch: online check, then mPosition
            // and flag "1" before the task starts.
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

            // Same local toggle and server call as the favourite listener in the other branch.
            holder.sendfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (gDataValue.get(position).getFavusersfromuserid().equalsIgnoreCase("" + LoginActivity.userid)) {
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
                    new addtoFav().execute(position);
                }
            });
        }
        // attaching respective value to the items of each child loaded
        String name = "";
        // If the getter throws, name stays "", so the label below starts with an empty name.
        try {
            name = gDataValue.get(position).getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A profession equal to "null" in any letter case is shown blank.
            if (!gDataValue.get(position).getProfession().equalsIgnoreCase("null")) {
                holder.profession.setText(gDataValue.get(position).getProfession());
            } else {
                holder.profession.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With a gender, the label is "name, age, G" from the gender's first letter in upper
            // case, e.g. "female" gives "F". Without one, age "0" shows the name alone. Any
            // exception, such as a null gender, is swallowed without a trace.
            if (gDataValue.get(position).getGender().length() > 0) {
                String gender = gDataValue.get(position).gender.substring(0, 1).toUpperCase();
                holder.name.setText(name + ", " + gDataValue.get(position).getAge() + ", " + gender);
            } else {
                if (gDataValue.get(position).getAge().equals("0")) {
                    holder.name.setText(name);
                } else {
                    holder.name.setText(name + ", " + gDataValue.get(position).getAge());
                }

            }
        } catch (Exception e) {
        }
        //below code is to check whether the item is already marked as favourite or not to show values with same
        try {
            // Both layout branches use the same drawable. favValue is set to the action a click
            // would take next: "remove" when the row is already this user's favourite, "add"
            // otherwise.
            if (gDataValue.get(position).getFavusersfromuserid().equalsIgnoreCase("" + LoginActivity.userid)) {
                if (mLayoutChecker == GlobalVariables.OLD_YOUR_CRUSH || mLayoutChecker == GlobalVariables.OLD_MUTUAL_CRUSH || mLayoutChecker == GlobalVariables.OLD_MY_FAV || mLayoutChecker == GlobalVariables.OLD_FAV_BY || mLayoutChecker == GlobalVariables.OLD_NEARBY) {
                    holder.sendfav.setImageResource(R.drawable.navi_interest);
                } else {
                    holder.sendfav.setImageResource(R.drawable.navi_interest);
                }
                holder.favValue = "remove";
            } else {
                if (mLayoutChecker == GlobalVariables.OLD_YOUR_CRUSH || mLayoutChecker == GlobalVariables.OLD_MUTUAL_CRUSH || mLayoutChecker == GlobalVariables.OLD_MY_FAV || mLayoutChecker == GlobalVariables.OLD_FAV_BY || mLayoutChecker == GlobalVariables.OLD_NEARBY) {
                    holder.sendfav.setImageResource(R.drawable.ic_heart_n_2);
                } else {
                    holder.sendfav.setImageResource(R.drawable.ic_heart_n_2);
                }
                holder.favValue = "add";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The uploaded avatar is used only when the avatar is non-empty and the thumb is
            // neither empty nor one of the listed default paths, and the avatar is not the
            // community default. Otherwise a gender of "Male" or "M" (any case) picks the male
            // default image, and every other value, empty included, picks the female one.
            if (!gDataValue.get(position).getThumb().equals("images/avatar/default_thumb.jpg") &&
                    !gDataValue.get(position).getAvatar().equals("") &&
                    !gDataValue.get(position).getThumb().equals("") &&
                    !gDataValue.get(position).getThumb().equals("components/com_community/assets/default.jpg") &&
                    !gDataValue.get(position).getAvatar().equals("components/com_community/assets/default.jpg")) {
                url = GlobalVariables.URLAvatar + gDataValue.get(position).getAvatar();
            } else {
                if (gDataValue.get(position).getGender().equalsIgnoreCase("Male") || gDataValue.get(position).getGender().equalsIgnoreCase("M")) {
                    url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                } else {
                    url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The error drawable replaces a failed load, and the animated placeholder shows while
            // loading. Because the holder is recycled, each bind starts a fresh load into the same
            // view.
            Picasso.with(mContext).load(url).error(R.drawable.defaultimg).placeholder(R.anim.progress_animation).into(holder.backgroungimage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Final avatar listener for both branches: stores the row index and opens the profile
        // through showUserDetails1.
        holder.backgroungimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = position;
                new showUserDetails1().execute();
            }
        });
        return view;
    }

    /**
     * Reloads the list for the current layout type. Each branch logs an analytics event, then
     * sends a NewWebController request. Its callbacks point gDataValue at
     * JsonParsingsearchResultsNoLogin.userList, redraw and dismiss GlobalVariables.progress. A
     * layout type matching no branch sends nothing. The NEARBY and PROFILE_VIEW_BY branches do not
     * show the shared progress dialog themselves, yet their callbacks dismiss it.
     */
    private void callfxnforupdatevalue()
    {



        Log.e("TAG", "" + mLayoutChecker);
        if (mLayoutChecker == GlobalVariables.NEARBY) {
            try {
                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "2", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On success this callback parses result1, the text last stored by addtoFav, and
            // toasts its "result" value. A parse failure is only printed, and notifyDataSetChanged
            // still runs.
            new NewWebController(mContext, 1, NewWebController.setPostNearBYFirstTime.geturl("", "0", "2",""), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int requestCode) {
                    Log.e(TAG, "RESULT(Success):" + result);
                    GlobalVariables.progress.dismiss();
                    // Reassigning the field detaches the list the constructor received, so later
                    // addAll calls go into userList.
                    gDataValue = JsonParsingsearchResultsNoLogin.userList;
                    JSONObject jobject = null;
                    try {
                        /*result1 holds the JSON response text*/
                        jobject = new JSONObject(result1);
                        String error_string = jobject.getString("result");
                        Toast.makeText(mContext, error_string, Toast.LENGTH_SHORT).show();
                        GlobalVariables.progress.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onError(String result, int requestCode) {
                    Log.e(TAG, "RESULT(Error):" + result);
                    notifyDataSetChanged();
                    GlobalVariables.progress.dismiss();
                }
            });

        } else if (mLayoutChecker == GlobalVariables.OLD_NEARBY) {
            // Shows the shared progress dialog first so that both callbacks have one to dismiss.
            GlobalVariables.connection.showProgressDialog(mContext);
            try {
                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "2", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            new NewWebController(mContext, 1, NewWebController.setPostNearBYFirstTime.geturl("", "0", "2",""), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int requestCode) {
                    Log.e(TAG, "RESULT(Success):" + result);
                    gDataValue = JsonParsingsearchResultsNoLogin.userList;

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
        } else if (mLayoutChecker == 11) {
            // Same shape as the branches above, with the argument values this layout type sends.
            GlobalVariables.connection.showProgressDialog(mContext);
            try {
                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "5", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "1", "", "", "", "", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            new NewWebController(mContext, 1, NewWebController.setPostNearBY.geturl("", "0", "5", "1"), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int requestCode) {
                    Log.e(TAG, "RESULT(Success):" + result);
                    gDataValue = JsonParsingsearchResultsNoLogin.userList;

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
        } else if (mLayoutChecker == 10) {
            // Same as the preceding branch, apart from the request arguments.
            GlobalVariables.connection.showProgressDialog(mContext);
            try {
                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "2", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "1", "", "", "", "", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            new NewWebController(mContext, 1, NewWebController.setPostNearBY.geturl("", "0", "2", "1"), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int requestCode) {
                    Log.e(TAG, "RESULT(Success):" + result);
                    gDataValue = JsonParsingsearchResultsNoLogin.userList;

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
        } else if (mLayoutChecker == GlobalVariables.PROFILE_VIEW_BY) {
            // No progress dialog is shown here; the success callback wraps its first dismiss in a
            // try and dismisses again after the redraw.
            try {
                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "7", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            new NewWebController(mContext, 1, NewWebController.setPostNearBY.geturl("", "0", "7", ""), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int requestCode) {
                    Log.e(TAG, "RESULT(Success):" + result);
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    gDataValue = JsonParsingsearchResultsNoLogin.userList;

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

    //adding more data to the listview
    public void addAll(ArrayList<JsonParsingsearchResultsNoLogin.SearchResults> result1) {
        // Appends to the list held by reference and redraws; used to add further pages to the
        // list.
        gDataValue.addAll(result1);
        notifyDataSetChanged();
    }

    /*Get distance function*/
    private double getDistancce(double lat_provided, double lon_provided) {
        // Location.distanceTo gives metres between the current position held in GlobalVariables
        // and the given point. Dividing by 1000 gives kilometres, and the text before the dot
        // keeps whole kilometres with no rounding, e.g. 12345.6 m gives 12.3456 km and "12".
        Location startPoint = new Location("locationA");
        startPoint.setLatitude(GlobalVariables.currentLatitude);
        startPoint.setLongitude(GlobalVariables.currentLongitude);

        Location endPoint = new Location("locationA");
        endPoint.setLatitude(lat_provided);
        endPoint.setLongitude(lon_provided);

        double distance = startPoint.distanceTo(endPoint);
        double destRoundOff = distance / 1000;
        String roundOffDist = String.valueOf(destRoundOff);
        /******Keep only the whole kilometres, before the .*****/
        String Outputkilometers;
        String disarray[] = roundOffDist.split("\\.", 2);
        Outputkilometers = disarray[0];
        // Results go out through the static distance_user and the dis list; the return value is
        // the distance in metres, not the kilometre string.
        distance_user = Outputkilometers;
        try {
            dis.add(distance_user);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return distance;

    }

    /**
     * Child views of one row, cached so a recycled view can be rebound without lookups. favValue
     * holds "add" or "remove", the action the heart would take next.
     */
    class ViewHolder {
        CircleImageView backgroungimage;
        public RelativeLayout rel_send_proposal, rel_chat, rel_crush, rel_favorite;
        TextView name;
        TextView profession;
        ImageView sendinterest;
        ImageView contactchat;
        ImageView sendcrush;
        ImageView sendfav;
        public ProgressBar progressBar;
        public TextView distance;
        public TextView photoCount;
        public FrameLayout distance_frame, framePhotoCount;
        String favValue;
    }

    /*loads the clicked user's details and opens the profile page*/
    private class showUserDetails1 extends AsyncTask<String, Void, String> {
        /**
         * Copied when the task is constructed, so a later click that rewrites the outer mPosition
         * does not change the row this task opens.
         */
        private final int mPosition = Adapter_Any_SearchResultsNoLogin.this.mPosition;
        /**
         * Set when the details request throws, so onPostExecute shows the network message instead
         * of opening the profile.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the shared GlobalVariables dialog; onPostExecute dismisses it on every path it
            // takes.
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Only an analytics call: its failure is printed and does not set failed.
                new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", gDataValue.get(mPosition).userid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.e("TOTO", "click userid:" + gDataValue.get(mPosition).getUserid());
                // The reply string is not kept. onPostExecute judges the outcome from
                // JsonParsingUserDetails.errcode and errstr, and from failed.
                String result = new WebService(mContext).userDetails(gDataValue.get(mPosition).getUserid(), "0");
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            // Returns the message field, which may still be null; onPostExecute ignores its
            // argument.
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            /*check the error received from the user details parser*/
            try {
                // Offline: dismiss, then show the network message. Online: an exception shows the
                // network message, errcode "-1" shows errstr, and anything else sets
                // OTHER_USER_iMAGE_CHECK to "1" and opens UserProfileDetails with the row's
                // userid. The dialog is dismissed after either choice.
                if (GlobalVariables.connection.isConnectingToInternet()) /*called when internet is connected*/ {
                    if (failed) {
                        message = GlobalVariables.networkMessage;
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else if (JsonParsingUserDetails.errcode.equals("-1")) {
                        message = "" + JsonParsingUserDetails.errstr;
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else {
                        final Intent i = new Intent(mContext, UserProfileDetails.class);
                        GlobalVariables.OTHER_USER_iMAGE_CHECK = "1";
                        i.putExtra("requesteduserid", gDataValue.get(mPosition).getUserid());
                        mContext.startActivity(i);
                    }
                    /*dismiss the progress when the result is received*/
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    /*dismiss the progress when the result is received*/
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    message = GlobalVariables.networkMessage;
                    GlobalVariables.connection.showNetworkAlert(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*loads the user's details, then opens send interest (flag "1") or the gallery screen*/
    private class showUserDetails extends AsyncTask<String, Void, String> {

        /**
         * Unlike showUserDetails1, this task owns its own dialog rather than the shared
         * GlobalVariables one.
         */
        ProgressDialog progress;
        /**
         * Copied at construction for the same reason as in showUserDetails1: later clicks must not
         * move this task to another row.
         */
        private final int mPosition = Adapter_Any_SearchResultsNoLogin.this.mPosition;
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setMessage("waiting...");
            // Cancelable, so Back closes the dialog while the request keeps running; onPostExecute
            // therefore checks isShowing before dismissing.
            progress.setCancelable(true);
            progress.show();//show progress until fetch API results
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", gDataValue.get(mPosition).userid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.e("TOTO", "click userid:" + gDataValue.get(mPosition).getUserid());
                String result = new WebService(mContext).userDetails(gDataValue.get(mPosition).getUserid(), "0");
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            /*dismiss the progress when the result is received*/
            if (progress.isShowing()) {
                progress.dismiss();
            }
            // Three outcomes. An exception resets flag and shows the network message. flag "1"
            // runs the send-interest path. Any other flag opens StaggerMain_secondActivity.
            if (failed) {
                flag = "0";
                message = GlobalVariables.networkMessage;
                GlobalVariables.connection.showNetworkAlert(message);
            } else if (flag.equalsIgnoreCase("1")) {
                // Reset before the result checks, so the next photo-count click, which leaves flag
                // alone, goes to the gallery screen.
                flag = "0";
                // Only errcode "100" proceeds. The avatar URL is rebuilt with the same rules as
                // getView and passed, with the row's userid and name, to SendInterestActivity.
                if (JsonParsingUserDetails.errcode.equals("100")) {
                    try {
                        if (!gDataValue.get(mPosition).getThumb().equals("images/avatar/default_thumb.jpg") &&
                                !gDataValue.get(mPosition).getAvatar().equals("") &&
                                !gDataValue.get(mPosition).getThumb().equals("") &&
                                !gDataValue.get(mPosition).getThumb().equals("components/com_community/assets/default.jpg") &&
                                !gDataValue.get(mPosition).getAvatar().equals("components/com_community/assets/default.jpg")) {
                            url = GlobalVariables.URLAvatar + gDataValue.get(mPosition).getAvatar();
                        } else {
                            if (gDataValue.get(mPosition).getGender().equalsIgnoreCase("Male") || gDataValue.get(mPosition).getGender().equalsIgnoreCase("M")) {
                                url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                            } else {
                                url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mContext.startActivity(new Intent(mContext, SendInterestActivity.class).putExtra("userid", gDataValue.get(mPosition).getUserid()).putExtra("name", gDataValue.get(mPosition).getName()).putExtra("url", url));
                } else {
                    try {
                        // Any other errcode shows errstr in a dialog whose OK button does nothing
                        // beyond closing it.
                        message = "" + JsonParsingUserDetails.errstr;
                        AlertDialog alertdialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).create();
                        alertdialog.setMessage(message);
                        alertdialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertdialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Reached from the photo-count frame, which never sets flag to "1".
                mContext.startActivity(new Intent(mContext, StaggerMain_secondActivity.class));
            }
        }
    }

    /**
     * Sends one favourite request for the row index passed to execute. The same addtoFavourite
     * call is made whether the click added or removed; the local toggle has already been applied
     * before this task runs.
     */
    public class addtoFav extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            // The index is resolved in the background when the task runs, so that row must still
            // exist then. The reply is written to the shared result1.
            result1 = new WebService(mContext).addtoFavourite(gDataValue.get(params[0]).getUserid());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            JSONObject jobject = null;

            try {
                /*result1 holds the JSON response text*/
                jobject = new JSONObject(result1);
                // The toast shows the reply's "errstr" value; a reply that is not JSON, or that
                // lacks that key, shows nothing and is only printed.
                String error_string = jobject.getString("errstr");
                Toast.makeText(mContext, "" + error_string, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
