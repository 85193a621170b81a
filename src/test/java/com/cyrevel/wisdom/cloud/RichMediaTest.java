/*
 * Checks that a photo picked from the gallery replaces the user's picture. The test grants camera
 * and storage permissions through the shadow application and opens UserChangeLogoActivity. It
 * picks the second entry of the choice dialog and answers the resulting ACTION_GET_CONTENT request
 * with a 300×200 blue PNG written to the cache folder. It then waits until the user module's logo
 * URL points under the server's files path.
 */
package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.application.WisDomApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RichMediaTest {
    /**
     * Set up and logged in before each test and stopped after it.
     */
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        standIn.login("13800000001");
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** A photo picked from the gallery is cropped, uploaded and becomes the user's picture. */
    @Test
    public void galleryPhotoBecomesTheUsersPicture() throws Exception {
        // The user allowed the app the photos and the camera before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserChangeLogoActivity screen = StandIn.open(UserChangeLogoActivity.class, null);
        StandIn.click(screen.findViewById(R.id.choose_button));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 1, the second item of the list, is the one expected to start the gallery request
        // checked below.
        shadowOf(choice.getListView()).performItemClick(1);
        StandIn.settle();

        // Holds the started Intent and its request code; receiveResult is given this same Intent
        // so the result reaches the request that asked for it.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(screen.getCacheDir(), "gallery.png");
        // Any decodable picture will do; a 300×200 solid blue bitmap is saved losslessly as PNG.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // What the gallery answers.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The URL before the upload ends with "logo/1001.png"; waiting for it to change shows the
        // upload finished and the user module was updated.
        StandIn.until(() -> !WisDomApplication.getInstance().getUserModule().getLogoUrl().endsWith("logo/1001.png"));
        String logo = WisDomApplication.getInstance().getUserModule().getLogoUrl();
        assertTrue(logo, logo.startsWith(standIn.server.baseUrl() + "files/"));
    }
}
