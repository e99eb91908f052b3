/*
 * Drives the profile editor through its own views and dialogs against a fresh DatingServer, then
 * checks what lands in the server's store and in home's reloaded data. Each test adds a member,
 * logs in and opens the editor with openEditor. It then edits fields, picks tags or activities in
 * DialogFragments found by tag, or answers prompts, and answer confirms the app's messages.
 * withText finds views by their label. pickedImage, with the Gallery provider, answers the photo
 * picker with a content Uri whose DATA column names a real PNG file.
 */
package com.EvneZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

import stub.dating.Store;

public class EditProfileTest extends AppTestBase {

    @Test
    public void memberEditsFieldsAboutMeTagsActivitiesAndPhotoThenHomeShowsThem() throws Exception {
        // addMember returns the new member's id, which the test uses at the end to read the saved
        // fields back from the store.
        String id = server.store().addMember("edit1@example.com", "secret1", "Eve Adams", "Female", "28");
        // The editor starts from the stored profile: the first-name field shows the first word of
        // the full name given to addMember.
        UpdateProfileDetails_OLD edit = openEditor("edit1@example.com");
        EditText first = edit.findViewById(R.id.editFname);
        assertEquals("Eve", first.getText().toString());
        first.setText("Evelyn");
        ((EditText) edit.findViewById(R.id.jobprofile_value)).setText("Pilot");
        ((EditText) edit.findViewById(R.id.edit1)).setText("Lisbon");

        // Tapping the about-me text opens an AlertDialog holding a text box and an ok button; ok
        // copies the typed text back into the tapped view, as the next assertion checks.
        edit.findViewById(R.id.aboutme).performClick();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) box.findViewById(R.id.aboutmetext)).setText("I fly planes.");
        box.findViewById(R.id.okbtn).performClick();
        assertEquals("I fly planes.", ((TextView) edit.findViewById(R.id.aboutme)).getText().toString());

        // Choosing the Music category in the horizontal row fills the chip cloud whose first
        // children are clicked next.
        edit.findViewById(R.id.imgPassions1).performClick();
        View tags = dialog(edit, "Passion_tags");
        withText(tags.findViewById(R.id.horizontalTagview), "Music").performClick();
        ChipCloud cloud = tags.findViewById(R.id.tagview);
        // Four chips give four tags, one short of five, so Done must refuse and show the message
        // asserted below instead of closing.
        for (int i = 0; i < 4; i++) {
            cloud.getChildAt(i).performClick();
        }
        withText(tags, "Done").performClick();
        assertEquals("Please choose at least 5 passion tags.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A fifth chip reaches five; after Done, idling the main looper lets the dialog's result
        // reach the editor, which then holds exactly five tag views.
        cloud.getChildAt(4).performClick();
        withText(tags, "Done").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((ViewGroup) edit.findViewById(R.id.passiontag1)).getChildCount());

        edit.findViewById(R.id.editactivities).performClick();
        View acts = dialog(edit, "activities_tags");
        ViewGroup actCloud = acts.findViewById(R.id.advance_activities);
        // The labels of the first two activities are kept so they can be compared with the stored
        // list in any order.
        String a1 = ((TextView) actCloud.getChildAt(0)).getText().toString();
        String a2 = ((TextView) actCloud.getChildAt(1)).getText().toString();
        actCloud.getChildAt(0).performClick();
        actCloud.getChildAt(1).performClick();
        withText(acts, "Save").performClick();

        // The photo button starts an ACTION_PICK activity, which Robolectric records instead of
        // launching.
        edit.findViewById(R.id.img_profile_small_pic_update).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Two picks come back, first a file Uri, then the content Uri that Gallery answers with a
        // real PNG path; the end of the test only checks that the member has a non-empty avatar.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/photo.jpg")));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pickedImage()));

        // The save tick uploads the edits; the test then presses Ok on the confirmation and waits
        // for home to start with the editor finishing.
        edit.findViewById(R.id.ic_update_data).performClick();
        answer("Your profile has been updated.");
        waitForStarted(MyProfileDetails.class);
        assertTrue(edit.isFinishing());

        Store.Member m = server.store().member(id);
        assertEquals("Evelyn", m.get("firstname"));
        assertEquals("Pilot", m.get("jobprofile"));
        assertEquals("Lisbon", m.get("uCity"));
        assertEquals("I fly planes.", m.get("aboutme"));
        // Stored tags are one string joined by comma and space; splitting and counting distinct
        // values checks for five different tags without fixing their order.
        assertEquals(5, new HashSet<>(Arrays.asList(m.get("passiontags").split(", "))).size());
        assertEquals(new HashSet<>(Arrays.asList(a1, a2)), new HashSet<>(Arrays.asList(m.get("activities").split(", "))));
        assertFalse(m.avatar().isEmpty());
        // home's data, reloaded after the save
        JsonParsingUserDetails1.parseUserdetails1 home = JsonParsingUserDetails1.user.get(0);
        assertEquals("Evelyn", home.fname);
        // The full name joins the edited first name with the last name kept from registration.
        assertEquals("Evelyn Adams", home.name);
        assertEquals("I fly planes.", home.aboutme);
        // Home's passion tags come from a static field of the parser, not from the user entry, and
        // must equal the stored string exactly, order included.
        assertEquals(m.get("passiontags"), JsonParsingUserDetails1.passiontags);
        assertEquals(m.get("activities"), home.newactivities);
        assertEquals(m.avatar(), home.avatar);
    }

    @Test
    public void tappingAStoredTagTakesOnlyThatTagOff() throws Exception {
        String id = server.store().addMember("edit3@example.com", "secret1", "Uma Roy", "Female", "27");
        // Writing the profile map directly makes the editor open with three stored tags, shown as
        // chips in passiontag1.
        server.store().member(id).profile.put("passiontags", "Jazz, Hiking, Chess");
        UpdateProfileDetails_OLD edit = openEditor("edit3@example.com");

        // The chip is found by its full label, leading # included; tapping it removes only that
        // tag, so the saved string keeps the other two.
        withText(edit.findViewById(R.id.passiontag1), "#Hiking").performClick();
        edit.findViewById(R.id.ic_update_data).performClick();
        answer("Your profile has been updated.");
        assertEquals(new HashSet<>(Arrays.asList("Jazz", "Chess")),
                new HashSet<>(Arrays.asList(server.store().member(id).get("passiontags").split(", "))));
    }

    @Test
    public void aTagTakenOffStaysOffAfterVisitingAnotherCategory() throws Exception {
        String id = server.store().addMember("edit4@example.com", "secret1", "Ana Lind", "Female", "29");
        // Jazz and Rock are both stored tags found under the Music category, so both open selected
        // there.
        server.store().member(id).profile.put("passiontags", "Jazz, Rock, Pop, Football, Cooking");
        UpdateProfileDetails_OLD edit = openEditor("edit4@example.com");

        edit.findViewById(R.id.imgPassions1).performClick();
        View tags = dialog(edit, "Passion_tags");
        withText(tags.findViewById(R.id.horizontalTagview), "Music").performClick();
        withText(tags.findViewById(R.id.tagview), "Jazz").performClick();
        // Switching to Sports and back to Music shows Music's chips again; the removed tag must
        // stay unselected while an untouched stored tag stays selected.
        withText(tags.findViewById(R.id.horizontalTagview), "Sports").performClick();
        withText(tags.findViewById(R.id.horizontalTagview), "Music").performClick();
        assertFalse(withText(tags.findViewById(R.id.tagview), "Jazz").isSelected());
        assertTrue(withText(tags.findViewById(R.id.tagview), "Rock").isSelected());
    }

    @Test
    public void aCancelledHeightPickerPutsNoUnitOnTheNextPickedField() throws Exception {
        server.store().addMember("edit5@example.com", "secret1", "Lea Holm", "Female", "29");
        UpdateProfileDetails_OLD edit = openEditor("edit5@example.com");
        // The first picker is closed with its negative button, and idling runs whatever it posted
        // before the next picker opens.
        edit.findViewById(R.id.img31).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        edit.findViewById(R.id.img27).performClick();
        // Accepting the second picker keeps its first entry; the field must show that curency
        // entry alone, with nothing appended from the cancelled picker.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(edit.getResources().getStringArray(R.array.curency)[0],
                ((TextView) edit.findViewById(R.id.select26)).getText().toString());
    }

    @Test
    public void aPastedHttpPlaylistLinkIsSavedAsTyped() throws Exception {
        String id = server.store().addMember("edit6@example.com", "secret1", "Ana Lind", "Female", "30");
        UpdateProfileDetails_OLD edit = openEditor("edit6@example.com");
        ((EditText) edit.findViewById(R.id.playlist1)).setText("http://www.youtube.com/playlist?list=PL1");
        edit.findViewById(R.id.ic_update_data).performClick();
        answer("Your profile has been updated.");
        // The stored value must equal the typed link exactly, scheme and query string included.
        assertEquals("http://www.youtube.com/playlist?list=PL1", server.store().member(id).get("My_Fav_Playlist"));
    }

    @Test
    public void leavingWithAnUnsavedChangeAsksFirstAndNoLeavesWithoutSaving() throws Exception {
        String id = server.store().addMember("edit2@example.com", "secret1", "Ida Berg", "Female", "31");
        UpdateProfileDetails_OLD edit = openEditor("edit2@example.com");
        ((EditText) edit.findViewById(R.id.jobprofile_value)).setText("Chef");

        // Back with an unsaved change shows the save prompt and keeps the editor open; dismissing
        // it lets the back arrow's prompt be checked as a new dialog.
        edit.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to save before exit ?", shadowOf(prompt).getMessage().toString());
        assertFalse(edit.isFinishing());
        prompt.dismiss();

        // The toolbar's back arrow asks the same question and starts nothing until it is answered.
        edit.findViewById(R.id.img_back_new).performClick();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertNull(shadowOf(edit).getNextStartedActivity());
        // Answering No finishes the editor, and the stored job field stays the empty string
        // addMember left, so the typed value was not saved.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        assertEquals("", server.store().member(id).get("jobprofile"));
    }

    /**
     * Logs in through the login screen with the tests' shared password, then launches the editor
     * directly; the home intent that logIn returns is not used.
     */
    private static UpdateProfileDetails_OLD openEditor(String email) throws Exception {
        logIn(email, "secret1");
        return launch(UpdateProfileDetails_OLD.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateProfileDetails_OLD.class));
    }

    /** The view of the full-screen dialog the editor showed under the tag. */
    private static View dialog(UpdateProfileDetails_OLD edit, String tag) {
        // Idling first lets a pending show() transaction commit; before that, findFragmentByTag
        // would return null and the getView call would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Waits for the app's message dialog with this text and presses its Ok. */
    static void answer(final String message) throws Exception {
        // String.valueOf turns a null message into text, so a dialog without one is passed over
        // instead of throwing; the wait ends only when a showing dialog's message matches exactly.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Presses the positive button of that same latest dialog, which is how the app's Ok is
        // reached.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static View withText(View root, String text) {
        // Depth-first search in child order that returns the first view whose whole text equals
        // the label; for example "Hik" does not match "#Hiking".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Views that are not groups end the loop at once; null from every branch means no match,
        // so a caller's performClick would then throw a NullPointerException.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Writes a small PNG and returns the Uri the gallery hands back for it. */
    static Uri pickedImage() throws Exception {
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        // A 64 by 48 RGB image written as PNG gives the app a real file that can be decoded.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        // The path must be set before the provider is registered and queried, because query reads
        // this static field.
        Gallery.path = file.getPath();
        // Registering under the authority test.gallery makes the content Uri below resolve to
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        return Uri.parse("content://test.gallery/images/1");
    }

    /** The device's media store for a picked image: answers its file path (DATA column). */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; pickedImage sets the
         * value.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the Uri, projection and selection: every query gets one row holding path in
            // the DATA column, even when path is null.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported here: insert returns null, and delete and update report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
