// Stand-in for EasyImage 3.x (pl.aprilapps.easyphotopicker.MediaFile), written from this app's callers only.
package pl.aprilapps.easyphotopicker;

import java.io.File;

/** A picked picture: the file holding it. */
public final class MediaFile {
    private final File file;

    public MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
