/*
 * Drives the teacher identification screen through Robolectric. Each test logs a StandIn session
 * in before it runs and stops it afterwards. The test picks a photo through the dialog's album
 * branch and feeds back a real PNG file as the picked result. It then submits the form twice:
 * first with a five-digit ID number, which must be refused by a toast, and then with an 18-digit
 * one. Success is read from the server's stored teacher cards and from the screen finishing.
 */
package com.cyrevel.wisdom.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdentifyTest {
    /**
     * Created and logged in by start, stopped by stop; the test reads its server store at the end.
     */
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        standIn.login("13800000002");
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /**
     * Casts the found view to EditText, so an id that names another kind of view fails with a
     * ClassCastException rather than silently typing nothing.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Name, subject, ID number and a photo from the album, sent for checking. */
    @Test
    public void teacherSendsIdentityWithAPhoto() throws Exception {
        TeacherIdentifyActivity screen = StandIn.open(TeacherIdentifyActivity.class, null);
        // The user allowed the album earlier.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        StandIn.click(screen.findViewById(R.id.take_photo_image));
        // Item 1 of the photo dialog is the album choice. Picking it starts an activity for a
        // result, which the next line takes without launching it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        // A real 60 by 40 PNG is written so the returned file Uri points at something decodable.
        // Its name holds "card", which the final assertion looks for in the stored cards.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waiting for the chosen-photo view to become visible shows the result was handled before
        // the form is filled.
        StandIn.until(() -> screen.findViewById(R.id.chosen_photo).getVisibility() == View.VISIBLE);

        type(screen, R.id.name_edit, "李老师");
        type(screen, R.id.discipline_edit, "数学");
        // Five digits: the submit below must stop at the length check and show the toast instead
        // of sending.
        type(screen, R.id.id_edit, "12345");
        StandIn.click(screen.findViewById(R.id.submit_button));
        assertEquals("身份证号必须是18位", ShadowToast.getTextOfLatestToast());

        // Exactly 18 characters, the length the earlier toast demands.
        type(screen, R.id.id_edit, "110101198001011234");
        StandIn.click(screen.findViewById(R.id.submit_button));
        StandIn.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        String cards = standIn.server.stored("teacherCards").toString();
        // The stored cards are passed as the message, so a failure prints the whole store.
        assertTrue(cards, cards.contains("110101198001011234") && cards.contains("card"));
        assertTrue(screen.isFinishing());
    }
}
