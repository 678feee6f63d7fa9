/*
 * Two callbacks that pass a success or an error message back to the view.
 */
package pelnetro.com.view;

public interface ProfilePicUploadView {

    void onSucess(String message);

    void onError(String message);
}
