/*
 * Downloads each listed user's profile picture on a background thread, scales it to 128 by 128 and
 * caches it as a PNG named after the user id, plus a me.png copy for the current user. start
 * stores the friend list and reload flag, clears the status flags, then spawns the thread, which
 * polls stopRequested before each user and sets finished when its loop ends.
 */
package com.bravevan.selfiebird;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PictureLoader implements Runnable {
    /**
     * Volatile so threads polling these flags see the worker's and the caller's writes.
     */
    static volatile int finished = 0;
    private static FacebookScores friends;
    private static int forceReload;
    private static int errorReported = 0;
    static volatile int stopRequested = 0;

    public static void start(FacebookScores facebookScores, int i) {
        stopRequested = 0;
        finished = 0;
        friends = facebookScores;
        forceReload = i;
        new Thread(new PictureLoader()).start();
    }

    @Override
    public final void run() {
        errorReported = 0;
        for (int i = 0; i < friends.scoreCount && stopRequested != 1; i++) {
            String str = friends.userIds[i];
            try {
                // Cached pictures are skipped unless forceReload is nonzero; the graph.url system
                // property can replace the base URL.
                if (!Assets.fileHandle.getFileIO().fileExists(str + ".png") || forceReload != 0) {
                    HttpURLConnection.setFollowRedirects(true);
                    Bitmap decodeStream = BitmapFactory.decodeStream(new URL(System.getProperty("graph.url", "https://graph.facebook.com") + "/" + str + "/picture?type=normal&width=128&height=128").openConnection().getInputStream());
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeStream, 128, 128, true);
                    OutputStream pictureStream = Assets.fileHandle.getFileIO().writeFile(str + ".png");
                    createScaledBitmap.compress(Bitmap.CompressFormat.PNG, 90, pictureStream);
                    pictureStream.close();
                    OutputStream outputStream = null;
                    if (str.equals(friends.userId)) {
                        outputStream = Assets.fileHandle.getFileIO().writeFile("me.png");
                    }
                    if (outputStream != null) {
                        createScaledBitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                        outputStream.close();
                    }
                }
            } catch (Exception e) {
                // A failure skips only that user; errorReported is reset only when run starts, so
                // the toast shows at most once per run.
                if (errorReported == 0) {
                    FacebookScores.showToast("Some pictures were not loaded. Please try again after sometime.");
                    errorReported = 1;
                }
            }
        }
        finished = 1;
    }
}
