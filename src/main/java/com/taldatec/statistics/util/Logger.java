/*
 * Routes tagged log lines to logcat, to a file, or to both, depending on the mode set by
 * setLogMode. Console output goes straight to android.util.Log. File output gets a timestamp and
 * is posted as a Message to a Handler, which appends it to a log file in the app's cache
 * directory. setLogMode must be called before any file-mode logging, since it stores the Context
 * and creates the Handler; the default mode is console only.
 */
package com.taldatec.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Logger {
    private static final String       TAG         = "LK_Statistics";
    private static SimpleDateFormat   TIME_FORMAT = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Starts as console output, so logging works before setLogMode; any value other than 1, 2 or 3
     * silences all output.
     */
    private static int                PRINT_TYPE  = 1;
    private static final int          PRINT_CANSOLE = 1;//打印到控制台
    private static final int          PRINT_FILE  = 2; //打印到文件
    private static final int          PRINT_BOTH  = 3;//既打印到控制台又打印到文件
    private static Context            mContext;
    private static FileLogHandler     logHandler;

    /**
     * Set log printing method
     *
     * @param c    context info
     * @param type console|file|both
     */
    public static void setLogMode(Context c, int type) {
        mContext = c;
        PRINT_TYPE = type;
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, and file writes happen on that thread. Creating it deletes and recreates the log
        // file, so each file-mode call starts a fresh file.
        if (PRINT_TYPE != PRINT_CANSOLE) {
            logHandler = new FileLogHandler();
        }
    }

    public static final void i(String message) {
        i(TAG, message);
    }

    public static final void i(String TAG, String message) {
        log('I', TAG, message);
    }

    public static final void d(String message) {
        d(TAG, message);
    }

    public static final void d(String TAG, String message) {
        log('D', TAG, message);
    }

    public static final void w(String message) {
        w(TAG, message);
    }

    public static final void w(String TAG, String message) {
        log('W', TAG, message);
    }

    public static final void e(String message) {
        e(TAG, message);
    }

    public static final void e(String TAG, String message) {
        log('E', TAG, message);
    }

    /**
     * Synchronized so the shared SimpleDateFormat, which is not thread-safe, serves one caller at
     * a time. File lines look like "yy-MM-dd HH:mm:ss: D/TAG: message".
     */
    private static synchronized void log(char type, String TAG, String message) {
        switch (PRINT_TYPE) {
            case PRINT_CANSOLE:
                printConsole(type, TAG, message);
                break;
            case PRINT_FILE:
                printFile(TIME_FORMAT.format(System.currentTimeMillis()) + ": " + type + "/" + TAG + ": " + message);
                break;
            case PRINT_BOTH:
                printConsole(type, TAG, message);
                printFile(TIME_FORMAT.format(System.currentTimeMillis()) + ": " + type + "/" + TAG + ": " + message);
                break;
            default:
                break;
        }
    }

    private static void printConsole(char type, String TAG, String message) {
        switch (type) {
            // 'V' is logged twice, first at verbose and then at info, because it falls through.
            case 'V':
                Log.v(TAG, message);
                // falls through
            case 'I':
                Log.i(TAG, message);
                break;
            case 'D':
                Log.d(TAG, message);
                break;
            case 'W':
                Log.w(TAG, message);
                break;
            case 'E':
                Log.e(TAG, message);
                break;
            default:
                Log.v(TAG, message);
        }
    }

    private static void printFile(String message) {
        // Only reached in modes 2 and 3, for which setLogMode has created logHandler.
        Message msg = logHandler.obtainMessage();
        msg.obj = message;
        logHandler.sendMessage(msg);// 发送到消息队列
    }

    private static class FileLogHandler extends Handler {
        private FileOutputStream logOutput;
        private File             logFile;

        public FileLogHandler() {
            try {
                logFile = getLogFile();
                if (logFile.exists()) {
                    logFile.delete();
                    logFile.createNewFile();
                } else {
                    logFile.createNewFile();
                }
            } catch (IOException e) {
                Log.d(TAG, "Create taltevel.log file exception.");
            }
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] logData;
            try {
                // Each message becomes one UTF-8 line; a failed write is printed and that message
                // is lost.
                logData = (msg.obj + "\n").getBytes("utf-8");
                getOutputStream().write(logData, 0, logData.length);// 写入文件流
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FileOutputStream getOutputStream() throws FileNotFoundException {
            if (logOutput == null) {
                // Opened lazily in append mode and kept open for the handler's lifetime, so every
                // later line goes to the same stream.
                logOutput = new FileOutputStream(logFile, true);
            }
            return logOutput;
        }
    }

    private static File getLogFile() {
        return new File(getExternalRootDir(), "taltevel.log");
    }

    public static File getExternalRootDir() {
        // The directory sits under the app's internal cache dir, not external storage; mContext
        // must already be set by setLogMode.
        File externalRootDir = new File(mContext.getCacheDir(), "TALTEVEL");
        if (!externalRootDir.exists()) {
            externalRootDir.mkdirs();
        }
        return externalRootDir;
    }
}
