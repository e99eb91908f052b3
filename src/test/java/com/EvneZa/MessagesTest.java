/*
 * Exercises messaging end to end against the server's Store. Members are seeded, marked paid or
 * not, and logged in. Chat, inbox and thread screens are then launched and polled until their
 * lists match. rows() turns a chat list into a compact string, so one equality check covers the
 * order, the direction and the content of the messages. switchTo() logs the current member out
 * through the drawer code and logs the next one in, so a single test can follow a message from
 * writer to reader and back.
 */
package com.EvneZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.dating.Store;

public class MessagesTest extends AppTestBase {

    /** A device has an ANDROID_ID, which the chat screens send with each history request; Robolectric has none. */
    @Before
    public void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a1e0c0ffee00001");
    }

    /** The chat screen as the profile, SendInterestActivity and the grids open it. */
    private static Intent chatWith(String userTo, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), WhatsappChatActivity.class)
                .putExtra("userTo", userTo).putExtra("name", name).putExtra("age", "30").putExtra("msgpid", "");
    }

    /** Texts of the chat rows; the member's own (outgoing) bubbles carry a delivery mark. */
    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        // Each position is inflated fresh with a null convertView, so no recycled state leaks
        // between rows, and a list with no adapter yet yields an empty string. One sent and one
        // received message give "me:Hello|them:Hi|".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            s.append(row.findViewById(R.id.status_text) != null ? "me:" : "them:")
                    .append(((TextView) row.findViewById(R.id.message_text)).getText()).append('|');
        }
        return s.toString();
    }

    private static void send(android.app.Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_edit_text1)).setText(text);
        chat.findViewById(R.id.enter_chat1).performClick();
    }

    /** The drawer's Logout (row 18) on the screen, then the next member logs in. */
    private static void switchTo(android.app.Activity screen, String email) throws Exception {
        // Constructing BaseActivity with the screen and row 18 performs that drawer row's action,
        // logout, on the given screen before the next login.
        new BaseActivity(screen, 18);
        logIn(email, "secret1");
    }

    @Test
    public void memberWritesOtherSeesItUnreadOpensAndRepliesAndWriterSeesReply() throws Exception {
        Store st = server.store();
        final String a = st.addMember("chat.a@example.com", "secret1", "Alma", "Female", "26");
        final String b = st.addMember("chat.b@example.com", "secret1", "Boris", "Male", "31");
        // Both members are made paying so that sending goes through; in the expired-subscription
        // test the sender is left unpaid.
        paid(a);
        paid(b);

        logIn("chat.a@example.com", "secret1");
        final WhatsappChatActivity chat = launch(WhatsappChatActivity.class, chatWith(b, "Boris"));
        final ListView chatList = chat.findViewById(R.id.chat_list_view);
        // The test waits for the history request to fill the list before sending, so the new
        // bubble is checked against a loaded list.
        waitUntil(() -> chatList.getAdapter() != null);
        send(chat, "Hello Boris");
        waitUntil(() -> rows(chatList).equals("me:Hello Boris|"));

        switchTo(chat, "chat.b@example.com");
        final MessageActivity inbox = launch(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        final ListView inboxList = inbox.findViewById(R.id.inboxList);
        // The reader's inbox should hold one conversation, showing the last text after ": " with
        // the newData marker visible while it is unread.
        waitUntil(() -> inboxList.getAdapter() != null && inboxList.getAdapter().getCount() == 1);
        View row = inboxList.getAdapter().getView(0, null, inboxList);
        assertEquals("Alma", ((TextView) row.findViewById(R.id.header_name)).getText().toString());
        assertEquals(": Hello Boris", ((TextView) row.findViewById(R.id.subheading)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.newData).getVisibility());

        // Clicking the row records the thread screen's intent, which is then taken and run.
        inboxList.performItemClick(row, 0, 0);
        MessageChatActivity thread = launch(MessageChatActivity.class, waitForStarted(MessageChatActivity.class));
        final ListView threadList = thread.findViewById(R.id.chat_list_view);
        waitUntil(() -> rows(threadList).equals("them:Hello Boris|"));
        send(thread, "Hi Alma");
        waitUntil(() -> rows(threadList).equals("them:Hello Boris|me:Hi Alma|"));
        // The next-to-last stored message is the first one sent, because the reply was appended
        // after it; opening and answering the thread is expected to have marked it read.
        assertTrue(st.messages.get(st.messages.size() - 2).read);

        switchTo(thread, "chat.a@example.com");
        final MessageActivity inboxA = launch(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        final ListView inboxListA = inboxA.findViewById(R.id.inboxList);
        waitUntil(() -> inboxListA.getAdapter() != null && inboxListA.getAdapter().getCount() == 1);
        row = inboxListA.getAdapter().getView(0, null, inboxListA);
        assertEquals("Boris", ((TextView) row.findViewById(R.id.header_name)).getText().toString());
        assertEquals(": Hi Alma", ((TextView) row.findViewById(R.id.subheading)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.newData).getVisibility());
        // Reopening the original chat must show both messages in send order, seen from the
        // writer's side.
        final WhatsappChatActivity again = launch(WhatsappChatActivity.class, chatWith(b, "Boris"));
        final ListView againList = again.findViewById(R.id.chat_list_view);
        waitUntil(() -> rows(againList).equals("me:Hello Boris|them:Hi Alma|"));
    }

    @Test
    public void inboxShowsAllOrUnreadRowsWhoseAvatarOpensTheProfileWhereChatWaitsForActivation() throws Exception {
        Store st = server.store();
        final String a = st.addMember("rows.a@example.com", "secret1", "Anna", "Female", "24");
        paid(a);
        paid(st.addMember("rows.e@example.com", "secret1", "Emil", "Male", "35"));
        final String d = st.addMember("rows.d@example.com", "secret1", "Dora", "Female", "29");
        // This member is deactivated and is the one who later reads the inbox and taps chat on a
        // profile.
        st.member(d).activated = false;
        logIn("rows.a@example.com", "secret1");
        // Each pair holds the next member to log in and the text that the current member sends to
        // the deactivated member. The first member sends "From Anna" and hands over to the second,
        // who sends "From Emil" and hands over to the deactivated member.
        for (String[] from : new String[][] {{"rows.e@example.com", "From Anna"}, {"rows.d@example.com", "From Emil"}}) {
            WhatsappChatActivity chat = launch(WhatsappChatActivity.class, chatWith(d, "Dora"));
            final ListView chatList = chat.findViewById(R.id.chat_list_view);
            send(chat, from[1]);
            waitUntil(() -> rows(chatList).equals("me:" + from[1] + "|"));
            switchTo(chat, from[0]);
        }
        // The last stored message, "From Emil", is marked read directly in the Store, so "From
        // Anna" is the only unread one.
        st.messages.get(st.messages.size() - 1).read = true;
        final MessageActivity inbox = launch(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        final ListView list = inbox.findViewById(R.id.inboxList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The test expects the newest conversation first, so position 1 is the unread one, and its
        // body is drawn bold.
        View unread = list.getAdapter().getView(1, null, list);
        TextView body = unread.findViewById(R.id.subheading);
        assertEquals(": From Anna", body.getText().toString());
        assertEquals(Typeface.BOLD, body.getTypefaceStyle());
        // Rebinding the unread row's view for position 0 must reset the body to normal style,
        // which the next assertion checks on the same TextView.
        assertEquals(": From Emil", ((TextView) list.getAdapter().getView(0, unread, list)
                .findViewById(R.id.subheading)).getText().toString());
        assertEquals("a recycled row of a read message is not bold", Typeface.NORMAL, body.getTypefaceStyle());

        // super_cool switches the list to unread conversations only, which leaves one row.
        inbox.findViewById(R.id.super_cool).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(": From Anna", ((TextView) row.findViewById(R.id.subheading)).getText().toString());
        // The avatar opens the sender's profile, which is identified by the requesteduserid extra.
        row.findViewById(R.id.thumb).performClick();
        Intent profileIntent = waitForStarted(UserProfileDetails.class);
        assertEquals(a, profileIntent.getStringExtra("requesteduserid"));
        UserProfileDetails profile = launch(UserProfileDetails.class, profileIntent);
        // Chat from the profile is refused for a deactivated viewer: the activation text appears
        // in a dialog and no activity starts.
        profile.findViewById(R.id.chat).performClick();
        assertEquals(profile.getString(R.string.activateText), dialogText());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void expiredSubscriptionRefusesSendingWithItsMessage() throws Exception {
        Store st = server.store();
        String a = st.addMember("late.a@example.com", "secret1", "Ada", "Female", "40");
        String c = st.addMember("late.c@example.com", "secret1", "Carl", "Male", "41");
        logIn("late.c@example.com", "secret1");
        WhatsappChatActivity chat = launch(WhatsappChatActivity.class, chatWith(a, "Ada"));
        // Neither member was marked paid, so the send is refused with the subscription dialog
        // instead of being posted.
        send(chat, "Hi Ada");
        assertEquals("Your subscription has expired! Go to My Accounts to buy suscription!", dialogText());
    }

    @Test
    public void chatOpenedOfflineShowsTheNetworkAlert() throws Exception {
        String b = server.store().addMember("off.b@example.com", "secret1", "Ola", "Female", "22");
        server.store().addMember("off.a@example.com", "secret1", "Ole", "Male", "23");
        logIn("off.a@example.com", "secret1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every known network is set to disconnected before the chat starts, so the screen finds
        // no connection on launch.
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        launch(WhatsappChatActivity.class, chatWith(b, "Ola"));
        // The alert can appear after asynchronous work, so the test polls until the newest
        // AlertDialog carries the network message.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && GlobalVariables.networkMessage
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    private static String dialogText() throws Exception {
        // Only a dialog built on the layout that holds textDetails ends the wait; a plain dialog
        // without that view keeps it polling.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textDetails) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textDetails)).getText().toString();
    }
}
