// Stand-in for EasyImage 3.x (pl.aprilapps.easyphotopicker.DefaultCallback), written from this app's callers only.
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements Callbacks {
    @Override
    public void onImagePickerError(Throwable error, MediaSource source) {
    }

    @Override
    public void onCanceled(MediaSource source) {
    }
}
