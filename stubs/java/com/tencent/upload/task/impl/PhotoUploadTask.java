/*
 * Stand-in for the Tencent cloud upload SDK's photo upload (see com.tencent.upload.UploadManager):
 * stores the bytes under bucket/fileId and answers the file's URL; a file id already taken is
 * refused, so a photo is replaced by deleting the old one first.
 */
package com.tencent.upload.task.impl;

import android.net.Uri;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class PhotoUploadTask extends ITask {
    private final byte[] data;
    private final IUploadTaskListener listener;
    private String bucket;
    private String fileId;

    public PhotoUploadTask(byte[] data, IUploadTaskListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public void run(File store, String grantedBucket) {
        File file = new File(new File(store, bucket), fileId);
        if (!bucket.equals(grantedBucket)) {
            fail(-1, "bucket not authorized");
        } else if (file.exists()) {
            fail(-2, "file exists");
        } else {
            listener.onUploadStateChange(TaskState.SENDING);
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), data);
            } catch (IOException e) {
                fail(-3, e.toString());
                return;
            }
            listener.onUploadProgress(data.length, data.length);
            listener.onUploadStateChange(TaskState.SUCCEED);
            listener.onUploadSucceed(new FileInfo(Uri.fromFile(file).toString()));
        }
    }

    @Override
    public void fail(int code, String message) {
        listener.onUploadStateChange(TaskState.FAILED);
        listener.onUploadFailed(code, message);
    }
}
