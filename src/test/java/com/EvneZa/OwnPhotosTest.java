/*
 * Robolectric tests for the member's own photo album, StaggerMainActivity: adding a photo through
 * AddPhoto, and setting a photo as profile picture or deleting it through the options popup. Each
 * test registers a member with a chosen number of stored photos, logs in, opens the album and then
 * checks both the stub server's store and what the screens show. The helpers at the bottom create
 * that member, open the album, reach its pager and trigger a popup item.
 */
package com.EvneZa;

import static com.EvneZa.EditProfileTest.answer;
import static com.EvneZa.EditProfileTest.pickedImage;
import static com.EvneZa.EditProfileTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.PopupMenu;

import com.miterix.staggered_gridview.StaggerMainActivity;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import stub.dating.Store;

public class OwnPhotosTest extends AppTestBase {

    /**
     * Bytes stored as each seeded photo; the tests compare counts, paths and ids, never the image
     * content.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0};

    @Test
    public void addPhotoFromThePhotosScreenUploadsItAndShowsItThere() throws Exception {
        String id = memberWithPhotos("photo1@example.com", 1);
        // The add button is looked up by its text "Add photo" within the window's view tree.
        withText(openPhotos().getWindow().getDecorView(), "Add photo").performClick();
        Intent start = waitForStarted(AddPhoto.class);
        assertEquals("Pia Lund", start.getStringExtra("name"));
        assertEquals(id, start.getStringExtra("userid"));
        AddPhoto add = launch(AddPhoto.class, start);

        add.findViewById(R.id.add_photo_upload).performClick();
        // Uploading with nothing chosen must only toast.
        assertEquals("Please choose a photo first", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.add_photo_choose).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A result whose uri does not lead to a readable image still counts as no choice; only the
        // uri from pickedImage lets the upload go ahead.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/photo.jpg")));
        add.findViewById(R.id.add_photo_upload).performClick();
        assertEquals("Please choose a photo first", ShadowToast.getTextOfLatestToast());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pickedImage()));
        add.findViewById(R.id.add_photo_upload).performClick();
        answer("Your photo has been uploaded.");
        // After the success dialog the app returns to the album.
        waitForStarted(StaggerMainActivity.class);

        Store.Member m = server.store().member(id);
        assertEquals(2, m.photos.size());
        String path = m.photos.get(1).path;
        // The new photo's path must be served under the avatar URL base with HTTP 200, so the
        // upload stored its bytes.
        assertEquals(200, ((HttpURLConnection) new URL(GlobalVariables.URLAvatar + path).openConnection()).getResponseCode());
        assertEquals(2, pager(openPhotos()).getAdapter().getCount());
    }

    @Test
    public void photoBecomesProfilePictureAnotherIsDeletedAndTheLastIsKept() throws Exception {
        String id = memberWithPhotos("photo2@example.com", 2);
        Store.Member m = server.store().member(id);
        String firstPath = m.photos.get(0).path;
        String second = m.photos.get(1).id;

        StaggerMainActivity photos = openPhotos();
        // Page 1 is the second photo, so set-profile applies to it rather than to the current
        // avatar.
        pager(photos).setCurrentItem(1);
        menu(photos, R.id.sub_menu_setprofile);
        answer("Your profile picture has been changed.");
        waitForStarted(MyProfileDetails.class);
        assertEquals(second, m.avatarPhotoId);
        // The cached user details must carry the new avatar as well as the store.
        assertEquals(m.avatar(), JsonParsingUserDetails1.user.get(0).avatar);

        // A freshly opened album starts at page 0, the first photo, which is the one deleted here.
        menu(openPhotos(), R.id.sub_menu_deleteimg);
        answer("Your photo has been deleted.");
        waitForStarted(MyProfileDetails.class);
        assertEquals(1, m.photos.size());
        assertEquals(second, m.photos.get(0).id);
        // Deleting drops the image bytes from the store as well as the photo record.
        assertNull(server.store().image(firstPath));

        // With a single photo left, deletion is refused with a toast and the store keeps the
        // photo.
        menu(openPhotos(), R.id.sub_menu_deleteimg);
        assertEquals("can't delete this pic!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, m.photos.size());
    }

    @Test
    public void withoutPhotosSetAsProfileSendsNoRequest() throws Exception {
        memberWithPhotos("photo3@example.com", 0);
        StaggerMainActivity photos = openPhotos();
        Dialog before = ShadowDialog.getLatestDialog();
        menu(photos, R.id.sub_menu_setprofile);
        // The same latest dialog before and after means the action opened no dialog, so no request
        // was made.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    private static String memberWithPhotos(String email, int photos) throws Exception {
        String id = server.store().addMember(email, "secret1", "Pia Lund", "Female", "29");
        for (int i = 0; i < photos; i++) {
            server.store().addPhoto(id, PNG, false);
        }
        logIn(email, "secret1");
        return id;
    }

    private static StaggerMainActivity openPhotos() {
        return launch(StaggerMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StaggerMainActivity.class));
    }

    private static ViewPager pager(StaggerMainActivity photos) {
        // The slider's first child is taken as its ViewPager.
        return (ViewPager) ((android.view.ViewGroup) photos.findViewById(R.id.imageSlider)).getChildAt(0);
    }

    private static void menu(StaggerMainActivity photos, int item) {
        photos.findViewById(R.id.moreOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the menu item, without showing the popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }
}
