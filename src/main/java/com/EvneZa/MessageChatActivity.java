/*
 * Shows one conversation thread as a chat list and lets the user post new messages into it.
 * onCreate reads the thread and peer ids from the launching intent and starts ReadMessage.
 * ReadMessage's onPostExecute copies the rows held in JsonParsingMessageDetails into parallel
 * arrays and turns each row into a ChatMessage through sendMessage. The send button runs
 * SendMessage, which posts the typed text through WebService and, when the reply's errcode is "0",
 * appends it through sendMessage1. Both helpers share the position counter and the chatMessages
 * list, and each marks its new bubble delivered one second later.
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
import com.miterix.webserviceHandlers.JsonParsingInbox;
import com.miterix.webserviceHandlers.JsonParsingMessageDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MessageChatActivity extends AppCompatActivity implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Backing list for the adapter. Only the two send helpers add to it, and both adapters built
     * in the async tasks wrap this same list.
     */
    private ArrayList<ChatMessage> chatMessages;
    private ListView chatListView;
    private ChatListAdapter listAdapter;
    /**
     * Index into the array passed to sendMessage. Every call to sendMessage or sendMessage1
     * increments it, so ReadMessage's loop reads row i on its i-th call only if this is 0 when the
     * loop starts.
     */
    int position = 0;
    /**
     * Parallel arrays with one slot per row of JsonParsingMessageDetails._messageDetails, all
     * sized and filled in ReadMessage.onPostExecute. Slot i of each array belongs to the same
     * message.
     */
    String[] userid_b = null;
    String[] parentid_b = null;
    String[] friendid_b = null;
    String[] message_text = null;
    String[] is_read = null;
    String[] created1 = null;
    String[] name1 = null;
    String[] thumb = null;
    private String result = "";
    String userTo = "";
    String Name = "";
    String Age = "";
    Context mContext;
    String message1 = "";
    String friendID = "";
    String message = "";
    String msgpid;
    String android_id = "";
    String sendMessage = "";
    private EditText chatEditText1;
    private ImageView enterChatView1, emojiButton;
    private WindowManager.LayoutParams windowLayoutParams;

    private boolean keyboardVisible;
    private int keyboardHeight;
    private SizeNotifierRelativeLayout sizeNotifierRelativeLayout;
    private EmojiView emojiView;
    private boolean showingEmoji;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.whatsappchat_activity);
        mContext = this;
        try {
            userTo = getIntent().getStringExtra("userto");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            friendID = getIntent().getStringExtra("friend_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Thread id, sent with both the read request and the send request.
        msgpid = getIntent().getStringExtra("msgpid");

        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.background1));
        try {
            // Runs before chatMessages and chatListView are assigned below. That still works
            // because onPostExecute is posted to the main thread and cannot run until onCreate has
            // returned.
            new ReadMessage().execute();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        chatMessages = new ArrayList<>();
        chatListView = (ListView) findViewById(R.id.chat_list_view);
        chatEditText1 = (EditText) findViewById(R.id.chat_edit_text1);
        enterChatView1 = (ImageView) findViewById(R.id.enter_chat1);
        try {
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // If either extra is absent, getStringExtra yields null, and the title below shows the
            // word null in its place.
            Name = getIntent().getStringExtra("username");
        } catch (Exception e1) {
            e1.printStackTrace();
            Name = "";
        }
        try {
            Age = getIntent().getStringExtra("age");
        } catch (Exception e1) {
            e1.printStackTrace();
            Age = "";
        }
        // Stored in the shared GlobalVariables field, so it points at this screen's title until
        // another activity overwrites it.
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        try {
            GlobalVariables.footerText.setText("" + Name + ", " + Age);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView rep = (ImageView) findViewById(R.id.back);
        rep.setVisibility(View.VISIBLE);
        rep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        emojiButton = (ImageView) findViewById(R.id.emojiButton);
        emojiButton.setVisibility(View.VISIBLE);
        // Enter is intercepted by keyListener; only the enter_chat1 image sends a message.
        chatEditText1.setOnKeyListener(keyListener);
        enterChatView1.setOnClickListener(clickListener);
        chatEditText1.addTextChangedListener(watcher1);

        // Id 999 must match the id removed in onDestroy and the id tested in
        // didReceivedNotification.
        NotificationCenter.getInstance().addObserver(this, 999);

    }

    /**
     * Builds one chat bubble from sendMessage1[position] and advances position, so the array index
     * comes from the shared counter, not from the caller. For example, on the third loop pass in
     * ReadMessage with position starting at 0, it reads message_text[2]. An empty array returns
     * before position moves.
     */
    private void sendMessage(final String[] sendMessage1, UserType user) {
        if (sendMessage1.length == 0) {
            return;
        }
        final ChatMessage chatMessage = new ChatMessage();
        String message_text = sendMessage1[position];
        position++;
        chatMessage.setMessageStatus(Status.SENT);
        chatMessage.setMessageText(message_text);
        chatMessage.setUserType(user);
        chatMessage.setMessageTime(new Date().getTime());
        chatMessages.add(chatMessage);
        // The adapter is null while ReadMessage's loop runs, because it is created only after the
        // loop. Bubbles added during the loop appear once the adapter is attached.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        // A one-thread scheduler per message waits one second and flips the status to DELIVERED
        // off the main thread. It then posts the list refresh back to the main thread, since
        // adapter changes must be reported there.
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
        executorService.schedule(new Runnable() {

            @Override
            public void run() {
                chatMessage.setMessageStatus(Status.DELIVERED);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listAdapter.notifyDataSetChanged();

                    }
                });
            }
        }, 1, TimeUnit.SECONDS);
        // shutdown refuses new tasks but, under ScheduledThreadPoolExecutor's default policy,
        // still runs the already-delayed task, after which the thread ends.
        executorService.shutdown();
    }

    /**
     * Same as sendMessage but takes the text directly. It still increments position, which moves
     * the index the array form reads from.
     */
    private void sendMessage1(final String sendMessage1, UserType user) {
        if (sendMessage1.length() == 0) {
            return;
        }
        final ChatMessage chatMessage = new ChatMessage();
        position++;
        chatMessage.setMessageStatus(Status.SENT);
        chatMessage.setMessageText(sendMessage1);
        chatMessage.setUserType(user);
        chatMessage.setMessageTime(new Date().getTime());
        chatMessages.add(chatMessage);
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
        executorService.schedule(new Runnable() {

            @Override
            public void run() {
                chatMessage.setMessageStatus(Status.DELIVERED);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listAdapter.notifyDataSetChanged();

                    }
                });
            }
        }, 1, TimeUnit.SECONDS);
        executorService.shutdown();
    }

    /**
     * Marks the thread as read on the server in the background, then builds the chat list on the
     * main thread from the parsed message rows.
     */
    public class ReadMessage extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... arg0) {

            // When offline, the request is skipped, but onPostExecute still runs and rebuilds from
            // whatever JsonParsingMessageDetails currently holds.
            if (GlobalVariables.connection.isConnectingToInternet()) {

                try {
                    WebService webService = new WebService(mContext);
                    // The return value of readMessage is not kept. The task returns the field
                    // result, so onPostExecute works only from the static lists in
                    // JsonParsingMessageDetails.
                    webService.readMessage(msgpid, "0", friendID);
                } catch (Exception e) {
                    e.printStackTrace();
                }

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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Each array gets exactly one slot per parsed row, so the loop index i below stays
            // within all of them.
            userid_b = new String[JsonParsingMessageDetails._messageDetails.size()];
            friendid_b = new String[JsonParsingMessageDetails._messageDetails.size()];
            is_read = new String[JsonParsingMessageDetails._messageDetails.size()];
            created1 = new String[JsonParsingMessageDetails._messageDetails.size()];
            name1 = new String[JsonParsingMessageDetails._messageDetails.size()];
            thumb = new String[JsonParsingMessageDetails._messageDetails.size()];
            parentid_b = new String[JsonParsingMessageDetails._messageDetails.size()];
            message_text = new String[JsonParsingMessageDetails._messageDetails.size()];
            try {
                String errorstring = JsonParsingMessageDetails.errstr;
                // Rows are shown only when errcode is "1". Any other code leaves the list empty,
                // and no adapter is attached.
                if (JsonParsingMessageDetails.errcode
                        .equalsIgnoreCase("1")) {
                    int size = JsonParsingMessageDetails._messageDetails
                            .size();
                    for (int i = 0; i < JsonParsingMessageDetails._messageDetails
                            .size(); i++) {
                        userid_b[i] = JsonParsingMessageDetails._messageDetails
                                .get(i).loginuserid;
                        parentid_b[i] = JsonParsingMessageDetails._messageDetails
                                .get(i).parent;
                        friendid_b[i] = JsonParsingMessageDetails._messageDetails
                                .get(i).to;
                        is_read[i] = JsonParsingMessageDetails._messageDetails
                                .get(i).is_read;
                        created1[i] = JsonParsingMessageDetails._messageDetails
                                .get(i).posted_on;
                        name1[i] = JsonParsingMessageDetails._messageDetails
                                .get(i).fromname;
                        message_text[i] =  JsonParsingMessageDetails._messageDetails
                                .get(i).body;
                        thumb[i] = JsonParsingMessageDetails._messageDetails
                                .get(i).fromthumb;

                        String userid_ = null;
                        try {
                            userid_ = userid_b[i];
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // A row whose loginuserid equals JsonParsingInbox.messagelogin becomes an
                        // OTHER bubble; every other row becomes a SELF bubble.
                        if (JsonParsingInbox.messagelogin.equalsIgnoreCase(userid_)) {
                            sendMessage(message_text, UserType.OTHER);
                        } else {
                            sendMessage(message_text, UserType.SELF);
                        }

                    }
                    // Built once, after all rows are added, which is why sendMessage skipped its
                    // refresh during the loop.
                    listAdapter = new ChatListAdapter(chatMessages, getApplicationContext());
                    chatListView.setAdapter(listAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On Enter key-down, clears the input and consumes the event, so Enter never adds a line break
     * and never sends.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        EditText entrText = (EditText) view;
                        if (entrText.getId() == entrText.getId()) {
                            chatEditText1.setText("");
                        }
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Sends only when online and the subscription flag allows it. A flag of "1" shows the expiry
     * dialog, an empty string does nothing, and any other value starts SendMessage.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == enterChatView1) {
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    if (JsonParsingGetUserConfig.isexpired.equals("1")) {
                        message = "Your subscription has expired! Go to My Accounts to buy suscription!";
                        DialogActivity.showCustomDialog(""
                                + message, mContext);
                    } else {
                        if (!JsonParsingGetUserConfig.isexpired.equals("")) {
                            // execute runs onPreExecute synchronously, so the text is copied into
                            // sendMessage before the next line clears the field.
                            new SendMessage().execute();
                            chatEditText1.setText("");
                        }
                    }
                } else {
                    Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Posts the typed text to the thread and, on success, appends it locally as a bubble.
     */
    public class SendMessage extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // When friendID is the signed-in user, the intent's userto stays the recipient;
            // otherwise friendID becomes the recipient.
            if (friendID.equalsIgnoreCase(GlobalVariables.USERID)) {
                userTo = userTo;
            } else {
                userTo = friendID;
            }
            sendMessage = chatEditText1.getText().toString();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Reset here so that a failed call hands null to onPostExecute.
            result = null;
            try {
                WebService webService = new WebService(mContext);
                result = webService.sendMessage(userTo, sendMessage, msgpid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // A null result makes the JSONObject constructor throw. The catch below swallows
                // it, so nothing is appended and no dialog is shown.
                JSONObject jsonResponse = new JSONObject(result);

                String errstr = jsonResponse.getString("errstr");

                String errcode = jsonResponse.getString("errcode");

                // Success here is errcode "0", whereas ReadMessage treats "1" as success.
                if (errcode.equalsIgnoreCase("0")) {
                    sendMessage1(sendMessage, UserType.OTHER);
                    // A new adapter over the same chatMessages list replaces any earlier one, so
                    // the list shows every message even if ReadMessage never attached an adapter.
                    listAdapter = new ChatListAdapter(chatMessages, getApplicationContext());
                    chatListView.setAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                } else {
                    DialogActivity.showCustomDialog(""
                            + errstr, mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the send icon on enter_chat1 whenever the input text changes.
     */
    private final TextWatcher watcher1 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!chatEditText1.getText().toString().equals("")) {
                enterChatView1.setImageResource(R.drawable.input_send);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                enterChatView1.setImageResource(R.drawable.input_send);
            } else {
                enterChatView1.setImageResource(R.drawable.input_send);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addObserver call in onCreate.
        NotificationCenter.getInstance().removeObserver(this, 999);
    }

    @Override
    public void didReceivedNotification(int id, final Object... args) {
        // On notification 999, both views redraw their rows. Either view may still be null, hence
        // the checks.
        if (id == 999) {
            if (emojiView != null) {
                emojiView.invalidateViews();
            }
            if (chatListView != null) {
                chatListView.invalidateViews();
            }
        }
    }
}
