/*
 * Shows the message thread between the signed-in user and one other user, and sends new messages
 * into it. onCreate reads the partner id, the thread's parent id, the name and the age from the
 * launching intent, sets the toolbar title, then starts callContactWebservice. That task fetches
 * the thread, splits its "messages" array into the parallel String arrays and hands them to
 * MessageAdapter1 for the list. The send button starts callContactWebservice1, which posts the
 * typed text and, on errcode "0", runs the fetch again so the list reloads. Both tasks store their
 * reply in the shared result field and show, then dismiss, the GlobalVariables progress dialog
 * around each call.
 */
package com.EvneZa;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity_B extends AppCompatActivity {
    public static boolean out;
    EditText messageEditText;
    ListView chatList;
    Button SentButton;
    Context mContext;
    /**
     * Reply text shared by both tasks: doInBackground stores the server reply here, and
     * onPostExecute parses this field rather than its parameter, which holds the same string.
     */
    private String result = "";
    String userTo = "";
    String Name = "";
    String Age = "";
    String message = "";
    /**
     * Device ANDROID_ID, sent with each thread fetch; it stays empty if the lookup throws.
     */
    String android_id = "";
    String sendMessage = "";
    /**
     * Parallel arrays filled by one fetch: index i in each array holds one field of the i-th
     * message, and all of them share one length.
     */
    String[] userid_b = null;
    String[] parentid_b = null;
    String[] friendid_b = null;
    String[] message_text = null;
    String[] is_read = null;
    String[] created1 = null;
    String[] name1 = null;
    String[] thumb = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_msg);
        mContext = ContactActivity_B.this;
        messageEditText = (EditText) findViewById(R.id.text);
        SentButton = (Button) findViewById(R.id.sendMessageBT);
        chatList = (ListView) findViewById(R.id.messageList);
        SentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // When offline, only a toast is shown and nothing is sent.
                    if (GlobalVariables.connection.isConnectingToInternet()) {
                        // An isexpired value of "1" blocks sending and shows the subscription
                        // dialog; any other value, the empty one included, sends the text.
                        if (JsonParsingGetUserConfig.isexpired.equals("1")) {

                            message = "Your subscription has expired! Go to My Accounts to buy suscription!";
                            DialogActivity.showCustomDialog("" + message, mContext);
                        } else if (JsonParsingGetUserConfig.isexpired.equals("")) {
                            // The text is copied into the field before the task starts because
                            // doInBackground reads sendMessage, not the view.
                            sendMessage = messageEditText.getText().toString();
                            new callContactWebservice1().execute();

                        } else {
                            sendMessage = messageEditText.getText().toString();
                            new callContactWebservice1().execute();
                        }
                    } else {
                        Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        try {
            // This is read before the first fetch, which passes the id to the server.
            android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            userTo = getIntent().getStringExtra("userTo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The id goes into MessageActivity's static field, which callContactWebservice1 later
            // passes to contactUser.
            MessageActivity.msgpid = getIntent().getStringExtra("msgpid");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // getStringExtra returns null when the extra is absent, so a missing name or age shows
            // as "null" in the title below.
            Name = getIntent().getStringExtra("name");
        } catch (Exception e) {
            e.printStackTrace();
            Name = "";
        }
        try {

            Age = getIntent().getStringExtra("age");
        } catch (Exception e) {
            e.printStackTrace();
            Age = "";
        }
        // footerText and mToolbar are static and shared, so this screen points them at its own
        // views and replaces whatever the previous screen set.
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        try {
            GlobalVariables.footerText.setText(Name + ", " + Age);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // First load of the thread; the send task starts this same fetch again after a successful
        // post.
        new callContactWebservice().execute();

    }

    // sent messgae web service integration
    public class callContactWebservice1 extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(Void... params) {
            // contactUser receives the partner id, an empty string, the typed text and the shared
            // parent id, and the reply is kept in result for onPostExecute.
            result = new WebService(mContext).contactUser(userTo, "", sendMessage, MessageActivity.msgpid);
            return result;

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The progress dialog is dismissed before parsing, so it closes even when the
                // reply is not valid JSON and the catch below runs.
                GlobalVariables.progress.dismiss();
                JSONObject json = new JSONObject(
                        ContactActivity_B.this.result);
                String errstr = json.getString("errstr");
                String errcode = json.getString("errcode");
                // Only errcode "0" triggers a reload. Any other code, or a reply missing errcode
                // or errstr, leaves the list as it was and shows no message.
                if (errcode.equalsIgnoreCase("0")) {
                    try {
                        new callContactWebservice().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * List adapter over the parallel message arrays: the row count comes from the user id array,
     * and each row reads the sender id and body at its position.
     */
    public class MessageAdapter1 extends BaseAdapter {
        LayoutInflater inflater = null;
        Context context;
        String[] userid1;
        String[] f_id1;
        String[] p_id1;
        String[] is_read11;
        String[] creat1;
        String[] name1;
        String[] msg1;
        String[] thumbb11;

        public MessageAdapter1(Context context, String[] userid1, String[] f_id1, String[] p_id1, String[] is_read11, String[] creat1, String[] name1,
                               String[] msg1, String[] thumbb11) {
            this.context = context;
            this.userid1 = userid1;
            this.f_id1 = f_id1;
            this.p_id1 = p_id1;
            this.is_read11 = is_read11;
            this.creat1 = creat1;
            this.name1 = name1;
            this.msg1 = msg1;
            this.thumbb11 = thumbb11;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The row count is the user id array's length; every array is sized in the same parse,
            // so they all share it.
            return userid1.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {





            String userid1;
            String msg1;
            ViewHolder holder = new ViewHolder();
            // Each call inflates a new row from sms_row, whether or not convertView holds one.
            View vi = inflater.inflate(R.layout.sms_row, null);
            holder.message = (TextView) vi.findViewById(R.id.message_text);
            holder.message1 = (TextView) vi.findViewById(R.id.message_text1);
            holder.linleft1 = (LinearLayout) vi.findViewById(R.id.singleMessageContainer);
            holder.linRight1 = (LinearLayout) vi.findViewById(R.id.singleMessageContainer1);
            try {
                // An out-of-range position is caught here and leaves the id null.
                userid1 = this.userid1[position];
            } catch (Exception e) {
                e.printStackTrace();
                userid1 = null;
            }
            try {
                msg1 = this.msg1[position];
            } catch (Exception e) {
                e.printStackTrace();
                msg1 = null;
            }

            try {
                // A row whose sender id matches LoginActivity.userid, ignoring case, fills the
                // right container; any other row fills the left one. A null sender id throws here
                // and is caught, leaving both containers as the layout sets them and with no text.
                if (userid1.equalsIgnoreCase(LoginActivity.userid)) {
                    holder.message1.setText(msg1);
                    holder.linleft1.setVisibility(View.GONE);
                    holder.linRight1.setVisibility(View.VISIBLE);
                } else {
                    holder.message.setText(msg1);
                    holder.linleft1.setVisibility(View.VISIBLE);
                    holder.linRight1.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vi;

        }

        private class ViewHolder {
            LinearLayout linleft1;
            LinearLayout linRight1;
            TextView name;
            TextView message;
            TextView message1;
        }

    }

    // chat user detail
    public class callContactWebservice extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Connectivity is checked on the worker thread; when offline, no request is made and
            // result keeps whatever it held before.
            if (GlobalVariables.connection.isConnectingToInternet()) {
                result = new WebService(mContext).mautualInboxDetail(userTo, android_id);
            } else {
                message = GlobalVariables.networkMessage;
                // Built on the main thread: a dialog needs a Looper, which this worker thread lacks.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlobalVariables.connection.showNetworkAlert(message);
                    }
                });
            }

            // When offline, the earlier reply, or the field's initial value, is returned unchanged
            // and parsed again by onPostExecute.
            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                GlobalVariables.progress.dismiss();
                JSONObject json = new JSONObject(
                        ContactActivity_B.this.result);
                String errstr = json.getString("errstr");
                String errcode = json.getString("errcode");
                // errcode "1" marks a reply carrying messages; the arrays are then rebuilt at the
                // array's length, replacing those from any earlier fetch.
                if (errcode.equalsIgnoreCase("1")) {
                    JSONArray json_userprofile = null;
                    try {
                        json_userprofile = json.getJSONArray("messages");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    userid_b = new String[json_userprofile.length()];
                    friendid_b = new String[json_userprofile.length()];
                    is_read = new String[json_userprofile.length()];
                    created1 = new String[json_userprofile.length()];
                    name1 = new String[json_userprofile.length()];
                    thumb = new String[json_userprofile.length()];
                    parentid_b = new String[json_userprofile.length()];
                    message_text = new String[json_userprofile.length()];
                    // The input box is cleared on every successful load, so after a send the text
                    // just posted disappears.
                    messageEditText.setText("");

                    // Each message object must hold all eight keys; a missing one makes getString
                    // throw, which ends the loop and leaves the previous adapter on the list.
                    for (int i = 0; i < json_userprofile.length(); i++) {
                        JSONObject e = json_userprofile.getJSONObject(i);
                        userid_b[i] = e.getString("loginuserid");
                        parentid_b[i] = e.getString("msg_parent");
                        friendid_b[i] = e.getString("to");
                        is_read[i] = e.getString("is_read");
                        created1[i] = e.getString("posted_on");
                        name1[i] = e.getString("from_name");
                        message_text[i] = e.getString("body");
                        thumb[i] = e.getString("fromthumb");
                    }
                    // A new adapter replaces the old one, so the whole thread is redrawn from the
                    // fresh arrays.
                    adapter1 = new MessageAdapter1(
                            mContext, userid_b, friendid_b, parentid_b, is_read, created1, name1,
                            message_text, thumb);
                    chatList.setAdapter(adapter1);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * The adapter now on the list, replaced after each successful fetch.
     */
    private MessageAdapter1 adapter1;
}
