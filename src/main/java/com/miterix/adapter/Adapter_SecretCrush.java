/*
 * Fills list rows from the shared static JsonParsingSecreatCrush.userList: each row shows a
 * profile photo, a profession and a "name, age, gender" caption, plus buttons for sending interest
 * and opening chat. getCount, getItem and getView all index that same list, so it must be filled
 * before the list asks for rows. The click handlers capture the row position and read the list
 * again when tapped. Chat is gated on JsonParsingGetUserConfig.isexpired, and sending interest on
 * GlobalVariables.connection.
 */
package com.miterix.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvneZa.DialogActivity;
import com.EvneZa.GlobalVariables;
import com.EvneZa.R;
import com.EvneZa.SendInterestActivity;
import com.EvneZa.WhatsappChatActivity;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingSecreatCrush;
import com.squareup.picasso.Picasso;

public class Adapter_SecretCrush extends BaseAdapter {
    private String TAG = Adapter_SecretCrush.class.getSimpleName();
    private Context mContext;
    /**
     * Each getView call sets this to the photo URL of the row it is building; because it is a
     * field, its value carries over into the next call.
     */
    String url = "";

    public Adapter_SecretCrush(Context mContext1) {
        this.mContext = mContext1;

    }

    @Override
    public int getCount() {
        // The row count is read live from the static list each time the list view asks.
        return JsonParsingSecreatCrush.userList.size();
    }

    @Override
    public Object getItem(int i) {
        return JsonParsingSecreatCrush.userList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids follow list order rather than the user.
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only once per
        // inflated row.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout parameters on the layout's root element are
            // not applied.
            view = layoutInflater.inflate(R.layout.landing_page, null);


            viewHolder = new ViewHolder();

            viewHolder.name = (TextView) view.findViewById(R.id.item_text);
            viewHolder.backgroungimage = (ImageView) view.findViewById(R.id.item_image);
            viewHolder.sendinterest = (ImageView) view.findViewById(R.id.emozisendinterest);
            viewHolder.contactchat = (ImageView) view.findViewById(R.id.chatcontact);
            viewHolder.sendfav = (ImageView) view.findViewById(R.id.starfavorite);
            viewHolder.profession = (TextView) view.findViewById(R.id.textView6);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The favourite star is hidden on every row, including recycled ones.
        viewHolder.sendfav.setVisibility(View.INVISIBLE);

        // Cleared first so a recycled row does not keep the previous user's profession when the
        // new one is skipped.
        viewHolder.profession.setText("");
        try {
            // Profession arriving as the text "null" (any case) leaves the view empty. A null
            // profession throws here and is ignored, leaving the view empty as well.
            if (!JsonParsingSecreatCrush.userList.get(position).profession.equalsIgnoreCase("null")) {
                viewHolder.profession.setText("" + JsonParsingSecreatCrush.userList.get(position).profession);
            }
        } catch (Exception e) {
        }

        // Any exception in this block, such as a null name or gender, skips the rest of it,
        // including the photo load and the caption.
        try {
            String name = JsonParsingSecreatCrush.userList.get(position).name;

            try {
                // The uploaded avatar is used only when thumb and avatar are both non-empty and
                // neither is one of the server's default image paths; otherwise a default image is
                // picked by gender.
                if (!JsonParsingSecreatCrush.userList.get(position).thumb.equals("images/avatar/default_thumb.jpg") && !JsonParsingSecreatCrush.userList.get(position).avatar.equals("")
                        && !JsonParsingSecreatCrush.userList.get(position).thumb.equals("") && !JsonParsingSecreatCrush.userList.get(position).avatar.equals("components/com_community/assets/default.jpg") && !JsonParsingSecreatCrush.userList.get(position).thumb.equals("components/com_community/assets/default.jpg")) {
                    url = GlobalVariables.URLAvatar + JsonParsingSecreatCrush.userList.get(position).avatar;
                } else if (JsonParsingSecreatCrush.userList.get(position).gender.equalsIgnoreCase("Male") || JsonParsingSecreatCrush.userList.get(position).gender.equalsIgnoreCase("M")) {
                    // Gender "Male" or "M" in any case picks the male placeholder; any other
                    // non-null value falls through to the female one.
                    url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                } else {
                    url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The progress animation shows while the image loads, and defaultimg replaces a failed
            // load.
            Picasso.with(mContext).load(url).placeholder(R.anim.progress_animation).error(R.drawable.defaultimg).into(viewHolder.backgroungimage);

            // Names longer than 11 characters are cut to their first 11: "Christopher Lee" (15
            // characters) shows as "Christopher, 30, Male". The gender part is left off when
            // gender is empty.
            if (name.length() > 11) {
                String name1 = name.substring(0, 11);
                if (JsonParsingSecreatCrush.userList.get(position).gender.length() > 0) {
                    viewHolder.name.setText(name1 + ", " + JsonParsingSecreatCrush.userList.get(position).age + ", " + JsonParsingSecreatCrush.userList.get(position).gender);
                } else {
                    viewHolder.name.setText(name1 + ", " + JsonParsingSecreatCrush.userList.get(position).age);
                }
            } else {
                if (JsonParsingSecreatCrush.userList.get(position).gender.length() > 0) {
                    viewHolder.name.setText(name + ", " + JsonParsingSecreatCrush.userList.get(position).age + ", " + JsonParsingSecreatCrush.userList.get(position).gender);
                } else {
                    viewHolder.name.setText(name + ", " + JsonParsingSecreatCrush.userList.get(position).age);
                }
            }
        } catch (Exception e) {

        }

        // position is final so the listener can use it later; the list is indexed at tap time, not
        // when the row was bound.
        viewHolder.sendinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, only a toast with GlobalVariables.networkMessage is shown.
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    mContext.startActivity(new Intent(mContext, SendInterestActivity.class).putExtra("userid", JsonParsingSecreatCrush.userList.get(position).touserid));
                } else {
                    Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewHolder.contactchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An isexpired value of "1" shows the subscription dialog instead of opening chat;
                // any other value opens chat with the row's touserid, name and age and an empty
                // msgpid.
                if (JsonParsingGetUserConfig.isexpired.equals("1")) {
                    DialogActivity.showCustomDialog("You need a valid subscription to contact anyone ! You can buy paid subscription from My Account section.", mContext);
                } else {
                    Intent empint = new Intent(mContext, WhatsappChatActivity.class);
                    Log.e(TAG, JsonParsingSecreatCrush.userList.get(position).touserid);
                    empint.putExtra("userTo", JsonParsingSecreatCrush.userList.get(position).touserid);
                    empint.putExtra("name", JsonParsingSecreatCrush.userList.get(position).name);
                    empint.putExtra("age", JsonParsingSecreatCrush.userList.get(position).age);
                    empint.putExtra("msgpid", "");
                    mContext.startActivity(empint);
                }
            }
        });
        return view;
    }

    /**
     * Caches the row's child views and is stored as the row view's tag.
     */
    class ViewHolder {

        ImageView backgroungimage, sendinterest, contactchat, sendfav, sendcrush;
        TextView name, profession;
        String favValue = "add";
    }
}
