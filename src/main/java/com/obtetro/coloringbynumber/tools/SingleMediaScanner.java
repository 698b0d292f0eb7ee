package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Adds files to the media library before Android R (see ScanFileUtil). The connection is
 * dropped once every path has been scanned.
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection mConnection;
    private final ArrayList<String> mPaths;
    private final ArrayList<String> mMimeTypes;
    private int mScannedCount;

    public SingleMediaScanner(Context context, ArrayList<String> paths, ArrayList<String> mimeTypes) {
        mPaths = paths;
        mMimeTypes = mimeTypes;
        mConnection = new MediaScannerConnection(context, this);
    }

    public void scanFile() {
        mScannedCount = 0;
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        for (int i = 0; i < mPaths.size(); i++) {
            mConnection.scanFile(mPaths.get(i), mMimeTypes.get(i));
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (++mScannedCount >= mPaths.size()) {
            mConnection.disconnect();
        }
    }
}
