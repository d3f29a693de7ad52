// Stand-in for Telegram's MediaController video conversion (org.telegram.messenger.e_2): the
// video engine can't run here, so "converting" writes a copy of the original video to the
// storage place the caller gives; a cancel stops the copy.
package org.telegram.messenger;

import com.renlevik.app.presenter.StoragePresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class e_2 {

    private static volatile e_2 instance;

    /** Why the last conversion failed, null when it succeeded. */
    public Throwable b;

    private volatile boolean canceled;

    public static e_2 c() {
        e_2 local = instance;
        if (local == null) {
            synchronized (e_2.class) {
                local = instance;
                if (local == null) {
                    instance = local = new e_2();
                }
            }
        }
        return local;
    }

    /** Cancels the conversion that is running. */
    public void a() {
        canceled = true;
    }

    /** Converts the video into the next storage file of the presenter; false when it failed. */
    public synchronized boolean a(VideoEditedInfo info, StoragePresenter presenter, long conversationId) {
        canceled = false;
        b = null;
        File target;
        while ((target = presenter.takeNextFile()) != null) {
            try {
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                copy(new File(info.k), target);
                return true;
            } catch (Exception e) {
                b = e;
                target.delete();
                if (canceled) {
                    return false;
                }
            }
        }
        if (b == null) {
            b = new IllegalStateException("no storage for the converted video");
        }
        return false;
    }

    private void copy(File from, File to) throws Exception {
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (canceled) {
                    throw new Exception("conversion canceled");
                }
                out.write(buffer, 0, read);
            }
        }
    }
}
