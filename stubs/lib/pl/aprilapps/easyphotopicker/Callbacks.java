// Stand-in for EasyImage 3.x (pl.aprilapps.easyphotopicker.Callbacks), written from this app's callers only.
package pl.aprilapps.easyphotopicker;

public interface Callbacks {
    void onImagePickerError(Throwable error, MediaSource source);

    void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

    void onCanceled(MediaSource source);
}
