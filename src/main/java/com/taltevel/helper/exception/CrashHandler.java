/*
 * Once init has run, this singleton is the default handler for uncaught exceptions. Each exception
 * is appended to crash.log with a header of time, game, version and thread, followed by its stack
 * trace, and is then passed to the handler that init found. uncaughtException reads the fields
 * that init sets, so init must come first.
 */
package com.taltevel.helper.exception;

import android.content.Context;

import com.taldatec.statistics.util.Logger;
import com.taltevel.helper.utils.AppUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to crash.log in the app's files folder, then hands it on to the
 * handler that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    private String mGameId;
    private String mVersion;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String gameId, String version) {
        mContext = context;
        mGameId = gameId;
        mVersion = version;
        // Kept before the replacement so the crash can be passed on; a second init would record
        // this handler as its own predecessor.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Append mode keeps earlier crashes in the file.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true));
            writer.println(AppUtils.timedate(System.currentTimeMillis()) + " gameId=" + mGameId + " version=" + mVersion
                    + " thread=" + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Logger.e("CrashHandler write crash.log failed.");
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
