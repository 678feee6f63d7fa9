package pelnetro.com.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import pelnetro.com.AppTestBase;
import pelnetro.com.R;
import pelnetro.com.utils.SharePref;

/** Native graphics, so that the chosen image is decoded for real as the screen shows it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePicUploadActivityTest extends AppTestBase {

    @Test
    public void aChosenImageIsUploadedForTheRowThatOpenedTheScreen() throws Exception {
        chooseDealer("507");
        StepThreeActivity stepThree = start(StepThreeActivity.class);
        stepThree.q4.performClick();
        Intent opened = shadowOf(stepThree).getNextStartedActivity();
        assertEquals(2, opened.getIntExtra("image_type", 0));
        ProfilePicUploadActivity upload = Robolectric.buildActivity(ProfilePicUploadActivity.class, opened).setup().get();

        upload.chooseBtn.performClick();
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        File image = new File("src/main/res/drawable/user_img.png");
        byte[] bytes = Files.readAllBytes(image.toPath());
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        upload.uploadBtn.performClick();
        awaitToast("Image uploaded successfully");
        assertTrue(upload.isFinishing());
        assertArrayEquals(bytes, portal.image("507", 2));

        StepThreeActivity reopened = start(StepThreeActivity.class);
        assertEquals(R.drawable.c, icon(reopened.q4));
        assertEquals(R.drawable.upload, icon(reopened.q3));
    }

    @Test
    public void uploadWithoutAnImageOrARefusedUploadToastsAndStays() throws Exception {
        ProfilePicUploadActivity upload = Robolectric.buildActivity(ProfilePicUploadActivity.class).setup().get();
        int requests = portal.requests;
        upload.uploadBtn.performClick();
        Thread.sleep(300);
        assertEquals("Please choose an image", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, portal.requests);

        SharePref.getInstance(app).setUserSecurityHash("expired");
        upload.chooseBtn.performClick();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/c.png"))));
        upload.uploadBtn.performClick();
        awaitToast("Session expired, please login again");
        assertFalse(upload.isFinishing());
    }
}
