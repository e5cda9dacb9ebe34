package com.caltaro.comicshopper.util;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

public class IOUtilities {
    private static final int BUFFER_SIZE = 8 * 1024;

    /** Copies everything from in to out; neither stream is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /** Closes the stream if there is one, logging a failure instead of throwing it. */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Timber.e(e, "Could not close stream");
            }
        }
    }

    /** A file or directory under the external storage root. */
    public static File getExternalFile(String file) {
        return new File(Environment.getExternalStorageDirectory(), file);
    }
}
