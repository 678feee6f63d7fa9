/*
 * Screen for uploading one dealer image. The choose button opens a content picker, and
 * onActivityResult keeps and previews the chosen Uri. The upload button sends that Uri through
 * ProfilePicUploadPresenter, together with the saved session values, the dealer id and the image
 * type. On success it shows the server's message and closes. On error it shows the message and
 * stays open so the user can try again.
 */
package pelnetro.com.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import pelnetro.com.R;
import pelnetro.com.presenter.ProfilePicUploadPresenter;
import pelnetro.com.utils.SharePref;
import pelnetro.com.utils.Utils;

/**
 * Lets the user choose an image and uploads it as the dealer's image of the type step three asked
 * for ("image_type" 1 to 3).
 */
public class ProfilePicUploadActivity extends BaseActivity implements ProfilePicUploadView {
    /**
     * Lets onActivityResult tell this picker's result apart from any other.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 100;
    ProfilePicUploadPresenter profilePicUploadPresenter;
    ImageView imageView;
    Button chooseBtn, uploadBtn;
    /**
     * Stays null until a pick returns an image, and the upload button refuses to send while it is
     * null.
     */
    Uri imageUri;
    int imageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_pic_upload);
        // A missing "image_type" extra means type 1.
        imageType = getIntent().getIntExtra("image_type", 1);
        setHeading(getIntent().getStringExtra("heading_name"), R.drawable.back_icon);
        profilePicUploadPresenter = new ProfilePicUploadPresenter(this, this);
        imageView = (ImageView) findViewById(R.id.profilepic_image_iv);
        chooseBtn = (Button) findViewById(R.id.profilepic_choose_btn);
        uploadBtn = (Button) findViewById(R.id.profilepic_upload_btn);
        chooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Limits the picker to content of any image type.
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
            }
        });
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUri == null) {
                    Utils.customeToast(ProfilePicUploadActivity.this, "Please choose an image");
                } else {
                    // The dealer id comes from the stored user id, which is set to the chosen
                    // dealer when a search row is picked. The int type is sent as text, so 2 is
                    // sent as "2".
                    profilePicUploadPresenter.uploadImage(SharePref.getInstance(getApplicationContext()).getUserSecurityHash(),
                            SharePref.getInstance(getApplicationContext()).getUserLoginSalt(),
                            SharePref.getInstance(getApplicationContext()).getUserId(), "" + imageType, imageUri);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the earlier choice and its preview in
        // place.
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            imageView.setImageURI(imageUri);
        }
    }

    @Override
    public void onSucess(String message) {
        Utils.customeToast(this, message);
        // Closing the screen after success returns the user to the screen that started it.
        finish();
    }

    @Override
    public void onError(String message) {
        Utils.customeToast(this, message);
    }
}
