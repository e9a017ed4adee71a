/*
 * Stand-in for the Tencent cloud upload SDK and its photo store (neither is served here). Tasks do
 * their work for real on a folder of the app: one folder a bucket, one file a file id, and the
 * file's URL is what an upload answers. Signs come from the game's sign service
 * (backend.BackEndServer): "<Base64 of appId/bucket/fileId>.<Base64 of its HMAC-SHA1>" under the
 * key that service and this store share. Every task is refused until authorize took a valid sign.
 */
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UploadManager {
    private static final byte[] KEY = "qcloud-sign-key".getBytes(StandardCharsets.UTF_8);
    /** {appId, bucket, fileId} of the sign that authorize took, null before. */
    private static volatile String[] granted;
    private final File store;

    public UploadManager(Context context, String persistenceId) {
        store = new File(context.getFilesDir(), "qcloud");
    }

    public static boolean authorize(String appId, String userId, String sign) {
        String[] fields = open(sign);
        if (fields == null || !fields[0].equals(appId)) return false;
        granted = fields;
        return true;
    }

    public boolean upload(ITask task) {
        return sendCommand(task);
    }

    /** Runs the task on its own thread, as the SDK does; its listener hears the result there. */
    public boolean sendCommand(final ITask task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (granted == null) task.fail(-1, "not authorized");
                else task.run(store, granted[1]);
            }
        }).start();
        return true;
    }

    /** The {appId, bucket, fileId} a sign was made for, or null when the shared key did not make it. */
    public static String[] open(String sign) {
        try {
            String[] parts = sign.split("\\.");
            byte[] plain = Base64.getDecoder().decode(parts[0]);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(KEY, "HmacSHA1"));
            if (!MessageDigest.isEqual(mac.doFinal(plain), Base64.getDecoder().decode(parts[1]))) return null;
            return new String(plain, StandardCharsets.UTF_8).split("/", 3);
        } catch (Exception e) {
            return null;
        }
    }
}
