package com.beltavex.name.accessories;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * Tells the media system that a file changed or was deleted outside MediaStore, so the gallery
 * stops or starts listing it.
 */
public class ScanFile {
    private Context context;

    public ScanFile() {
    }

    public ScanFile(Context context) {
        this.context = context;
    }

    /**
     * The route follows sdkInt as passed, not the release the device runs.
     */
    public void refreshAlbum(Context context, String path, int sdkInt) {
        // From KitKat (19) on, only the scanner may be asked; the scan broadcast is for older
        // releases.
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            // With null MIME types the scanner infers the type from the file extension; no
            // callback is given, so the scan is not awaited.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }
}
