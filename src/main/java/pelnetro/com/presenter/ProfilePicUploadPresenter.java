/*
 * Turns one image upload into a multipart POST to the dealer-image endpoint and maps the server's
 * JSON reply onto the two callbacks of ProfilePicUploadView. uploadImage puts the session values,
 * dealer id and image type into form fields, and ServerExecuteApi.Upload sends them with the file.
 * The shared listener then receives the answer on the main thread.
 */
package pelnetro.com.presenter;

import android.content.Context;
import android.net.Uri;

import com.androidnetworking.error.ANError;
import com.google.gson.Gson;

import pelnetro.com.server.Constant;
import pelnetro.com.server.ServerExecuteApi;
import pelnetro.com.view.ProfilePicUploadView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Uploads one of a dealer's images and reports the outcome to ProfilePicUploadView.
 */
public class ProfilePicUploadPresenter {
    ProfilePicUploadView profilePicUploadView;
    Context context;

    public ProfilePicUploadPresenter(ProfilePicUploadView profilePicUploadView, Context context) {
        this.profilePicUploadView = profilePicUploadView;
        this.context = context;
    }

    /**
     * The four fields go as text parts and the image goes as the part named "image".
     * Constant.AddDealerImage is both the address posted to and the APINAME that the listener
     * checks.
     */
    public void uploadImage(String user_security_hash, String user_login_salt, String dealer_id, String image_type, Uri image) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("user_security_hash", user_security_hash);
        data.put("user_login_salt", user_login_salt);
        data.put("dealer_id", dealer_id);
        data.put("image_type", image_type);
        ServerExecuteApi.Upload(context, "upload", Constant.AddDealerImage, data, "image", image, responseListener);
    }

    ServerExecuteApi.ApiResponseListener responseListener = new ServerExecuteApi.ApiResponseListener() {

        @Override
        public void onError(ANError error) {
            // A transport failure or a non-200 status shows this fixed text rather than anything
            // from the server.
            profilePicUploadView.onError("Upload failed, please try again");
        }

        @Override
        public void onApiProgress(long uploaded, long total) {

        }

        @Override
        public void onResponse(String myResponse, String APINAME, Gson gson) {
            // ServerExecuteApi hands back the posted url as APINAME, so replies from any other url
            // are ignored here.
            if (APINAME.equals(Constant.AddDealerImage)) {
                try {
                    JSONObject jsonObject = new JSONObject(myResponse);
                    // The message is read before the code. A reply without "message" therefore
                    // throws even when its code is "1", and so does one without "code". Either
                    // case is only printed in the catch below, and the view gets no callback.
                    String message = jsonObject.getString("message");
                    // Code "1" is an upload the server stored; any other code is an error.
                    if (jsonObject.getString("code").equalsIgnoreCase("1")) {
                        profilePicUploadView.onSucess(message);
                    } else {
                        profilePicUploadView.onError(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
