// Stand-in for EasyImage 3.x (pl.aprilapps.easyphotopicker.MediaSource), written from this app's callers only.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    GALLERY, CHOOSER
}
