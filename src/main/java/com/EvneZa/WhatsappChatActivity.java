/*
 * Shows a chat thread with one other user. On creation it reads the partner's id, name and age
 * from the launching intent, then a background task downloads the thread history and turns each
 * JSON message into a ChatMessage in the shared chatMessages list, which backs the ListView
 * through ChatListAdapter. Tapping the send icon while online, unless the subscription flag is
 * "1", starts a second task that posts the typed text and appends it locally when the server
 * answers errcode "0". Both paths share the position counter and the result field, and each
 * appended message turns from SENT to DELIVERED one second later.
 */
package com.EvneZa;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.model.ChatListAdapter;
import com.miterix.model.ChatMessage;
import com.miterix.model.EmojiView;
import com.miterix.model.NotificationCenter;
import com.miterix.model.SizeNotifierRelativeLayout;
import com.miterix.model.Status;
import com.miterix.model.UserType;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatsappChatActivity extends AppCompatActivity implements NotificationCenter.NotificationCenterDelegate{

    private ListView chatListView ;
    private EditText chatEditText1;
    private ImageView enterChatView1, emojiButton;
    private ArrayList<ChatMessage> chatMessages;
    private ChatListAdapter listAdapter;
    private EmojiView emojiView;
    private WindowManager.LayoutParams windowLayoutParams;
    private SizeNotifierRelativeLayout sizeNotifierRelativeLayout;
    private boolean keyboardVisible;
    private int keyboardHeight;
    private boolean showingEmoji;
    /**
     * Index into the array handed to sendMessage; the history loop sets it to i before each call,
     * and both send methods increment it afterwards.
     */
    int position=0;

   Context mContext;
    /**
     * Parallel arrays filled from the history response, where entry i of each belongs to the same
     * message; they stay null until a history load reaches errcode "1".
     */
    String[] userid_b = null;
    String[] parentid_b =null;
    String[] friendid_b =null;
    String[] message_text =null;
    String[] is_read =null;
    String[] created1 =null;
    String[] name1 =null;
    String[] thumb =null;

    /**
     * Written and returned by both tasks' doInBackground on worker threads; when the history task
     * finds no connection it returns whatever value this held last, "" at first.
     */
    private String result = "";
    String userTo = "";
    String Name = "";
    String Age = "";
    String message = "";
    String android_id = "";
    /**
     * Holds the outgoing text between the send task's phases, so onPostExecute appends exactly the
     * text that was posted.
     */
    String sendMessage = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsappchat_activity);
        mContext = this;

        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.background1));
        chatMessages = new ArrayList<>();

        chatListView = (ListView) findViewById(R.id.chat_list_view);
        chatEditText1 = (EditText) findViewById(R.id.chat_edit_text1);
        enterChatView1 = (ImageView) findViewById(R.id.enter_chat1);
        try {
            // The device id is sent with userTo to fetch the history; if the lookup throws, it
            // stays "".
            android_id = Settings.Secure.getString(this.getContentResolver(),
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
            // Stored in a static field of MessageActivity, which the send task later passes as the
            // thread parent id, so any other code reading that field sees this value.
            MessageActivity.msgpid = getIntent().getStringExtra("msgpid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getStringExtra returns null for a missing extra instead of throwing, so the ""
            // fallback covers only thrown exceptions; a null name would appear as the text "null"
            // in the title.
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
        // The history is fetched once userTo and android_id are read: the task runs on another thread.
        try {
            new callContactWebservice().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The title view is kept in a static field; its text becomes "Name, Age", for example
        // "Sam, 30".
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        try {
            GlobalVariables.footerText.setText(Name+", "+Age);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView imageback = (ImageView)findViewById(R.id.back);
        imageback.setVisibility(android.view.View.VISIBLE);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emojiButton = (ImageView) findViewById(R.id.emojiButton);

        // The emoji button is hidden and emojiView is never assigned here, so the emoji branch in
        // didReceivedNotification is skipped.
        emojiButton.setVisibility(View.GONE);

        chatEditText1.setOnKeyListener(keyListener);


            enterChatView1.setOnClickListener(clickListener);



        chatEditText1.addTextChangedListener(watcher1);
        // Registers for id 999; onDestroy removes the same registration.
        NotificationCenter.getInstance().addObserver(this, 999);



    }

    // enter key clears the input
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Enter key-down clears the field and consumes the event, so no newline is inserted
            // and nothing is sent; key-up and other keys return false and keep their default
            // handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                EditText editText = (EditText) v;
                EditText sendText = chatEditText1;
                sendText.setText("");
                return true;
            }


            return false;
        }
    };
    // click send message
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The clear at the end runs after execute() returns; AsyncTask runs onPreExecute
            // synchronously inside execute(), so the send task has already copied the text.
            if(v==enterChatView1){
                if(GlobalVariables.connection.isConnectingToInternet()) {
                    // A flag of "1" blocks sending with a dialog; "" and any other value both
                    // start the send task.
                    if (JsonParsingGetUserConfig.isexpired.equals("1")) {
                        message = "Your subscription has expired! Go to My Accounts to buy suscription!";
                        DialogActivity.showCustomDialog("" + message,
                                WhatsappChatActivity.this.mContext);
                    } else if (JsonParsingGetUserConfig.isexpired.equals("")) {
                       new callContactWebservice1().execute();
                    } else {
                        new callContactWebservice1().execute();
                    }
                }
                else{
                    // With no connection only a toast is shown, and the field is still cleared
                    // below, so the typed text is discarded.
                    Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            }

            chatEditText1.setText("");

        }
    };

    // check for send message
    private final TextWatcher watcher1 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            String inputTextStr = chatEditText1.getText().toString();
            // An empty field leaves the icon as it was; any text sets the send icon.
            if(inputTextStr.equals("")){
            }else{
                enterChatView1.setImageResource(R.drawable.input_send);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence chars, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Both branches set the same send icon, so after any edit the icon is input_send.
            if(arg0.length() == 0)
            {
                enterChatView1.setImageResource(R.drawable.input_send);
            }
            else
            {
                enterChatView1.setImageResource(R.drawable.input_send);
            }
        }

    };

    // add message to list
    private void sendMessage(final String[] messageString, UserType userType) {
        if (messageString.length == 0)
            return;

        final ChatMessage message = new ChatMessage();
        String str = messageString[position];
        position++;
        message.setMessageStatus(Status.SENT);
        message.setMessageText(str);
        message.setUserType(userType);
        message.setMessageTime(new Date().getTime());
        chatMessages.add(message);

        // During the first history load listAdapter is still null, so nothing is notified here;
        // the adapter is created after the loop with the full list.
        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();

        // Each message gets its own one-thread scheduler; shutdown right after schedule still lets
        // the already queued delayed task run by default, and then the thread ends.
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // The status changes on the scheduler thread, and the redraw is posted to the UI
                // thread because views may only be touched there. In the history path, listAdapter
                // is assigned later in the same onPostExecute, before the UI thread can run this
                // posted task.
                message.setMessageStatus(Status.DELIVERED);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, 1, TimeUnit.SECONDS);
        scheduler.shutdown();
    }

    /**
     * Same flow as sendMessage but takes the text directly; it still increments position, which
     * the history loop overwrites before each of its own calls.
     */
    private void sendMessage1(String messageString, UserType userType) {
        if (messageString.length() == 0)
            return;

        final ChatMessage message = new ChatMessage();
        position++;
        message.setMessageStatus(Status.SENT);
        message.setMessageText(messageString);
        message.setUserType(userType);
        message.setMessageTime(new Date().getTime());
        chatMessages.add(message);

        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();

        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                message.setMessageStatus(Status.DELIVERED);
                WhatsappChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, 1, TimeUnit.SECONDS);
        scheduler.shutdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the id 999 registration from onCreate, so those notifications no longer reach this
        // destroyed activity.
        NotificationCenter.getInstance().removeObserver(this, 999);

    }
    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Only id 999 is handled; invalidateViews makes the list redraw its visible rows.
        if(id == 999) {
            if (emojiView != null) {
                emojiView.invalidateViews();
            }
            if (chatListView != null) {
                chatListView.invalidateViews();
            }
        }
    }

    public class callContactWebservice extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The connection check runs on the worker thread; when it fails no request is made.
            if (GlobalVariables.connection.isConnectingToInternet()) {
                WebService webService = new WebService(mContext);
                result = webService.mautualInboxDetail(userTo, android_id);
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
            return result;
        }

        @Override
        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);

            String errcode = "";
            JSONObject json_data = null;
            // If parsing fails, errcode stays "" and the branch below is skipped. Any other
            // exception in the block is caught by the outer catch, so the list is left as it was.
            try {
                try {
                    json_data = new JSONObject(result1);
                    String errstr = json_data.getString("errstr");
                    errcode = json_data.getString("errcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only errcode "1" loads the history; the send task treats "0" as success instead.
                if (errcode.equalsIgnoreCase("1")) {
                    JSONArray product = null;

                    try {
                        product = json_data.getJSONArray("messages");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // All arrays are sized to the message count. If "messages" is absent, product
                    // stays null and product.length() throws, which the outer catch absorbs.
                    userid_b=new String[product.length()];
                    friendid_b=new String[product.length()];
                    is_read=new String[product.length()];
                    created1=new String[product.length()];
                    name1=new String[product.length()];
                    thumb=new String[product.length()];
                    parentid_b=new String[product.length()];
                    message_text=new String[product.length()];
                    for (int i = 0; i < product.length(); i++) {

                        // If a key is missing, the fields read before it are kept and the later
                        // ones stay null for this message.
                        try {
                            JSONObject e = product.getJSONObject(i);
                            userid_b[i] = e.getString("from");
                            parentid_b[i] = e.getString("msg_parent");
                            friendid_b[i] = e.getString("to");
                            is_read[i] = e.getString("is_read");
                            created1[i] = e.getString("posted_on");
                            name1[i] = e.getString("from_name");
                            message_text[i] = e.getString("body");
                            thumb[i] = e.getString("fromthumb");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }


                            String aa_id = null;
                            try {
                                aa_id = userid_b[i];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Points sendMessage at message i of message_text.
                            position = i;
                            // A message whose sender id equals the logged-in user's id is added as
                            // OTHER; every other message is added as SELF.
                            if (aa_id.equalsIgnoreCase(LoginActivity.userid)) {
                                sendMessage(message_text, UserType.OTHER);
                            } else {
                                sendMessage(message_text, UserType.SELF);
                            }

                    }
                    // A fresh adapter is set once all messages are appended, then the list scrolls
                    // toward the last entry.
                    listAdapter = new ChatListAdapter(chatMessages, getApplicationContext());
                    chatListView.setAdapter(listAdapter);
                    chatListView.smoothScrollToPosition(chatMessages.size());
                    chatListView.getLastVisiblePosition();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts the typed text as a reply in the thread identified by MessageActivity.msgpid.
     */
    public class callContactWebservice1 extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sendMessage = chatEditText1.getText().toString();
        }

        @Override
        protected String doInBackground(Void... params) {
                // There is no connectivity check here; the click handler checks before starting
                // this task.
                WebService webService = new WebService(mContext);
                result = webService.contactUser(userTo, "", sendMessage,
                        MessageActivity.msgpid);
            return result;
        }

        @Override
        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result1);
                String errstr = jsonObject.getString("errstr");
                String errcode = jsonObject.getString("errcode");

                // On errcode "0" the text is added as OTHER, the same type the history uses for
                // messages sent by the logged-in user.
                if (errcode.equalsIgnoreCase("0")) {
                    sendMessage1(sendMessage, UserType.OTHER);
                    // The adapter is recreated and set, which also covers the case where no
                    // history load ever created one, since sendMessage1 skips its notify while
                    // listAdapter is null.
                    listAdapter = new ChatListAdapter(chatMessages, getApplicationContext());
                    chatListView.setAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
