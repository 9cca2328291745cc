// Stand-in for EasyImage 3.x (pl.aprilapps.easyphotopicker.MediaFile), written from this app's callers only.
package pl.aprilapps.easyphotopicker;

import android.net.Uri;

import java.io.File;

/** A picked picture: where it came from and the file holding it. */
public final class MediaFile {
    private final Uri uri;
    private final File file;

    public MediaFile(Uri uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    public Uri getUri() {
        return uri;
    }

    public File getFile() {
        return file;
    }
}
