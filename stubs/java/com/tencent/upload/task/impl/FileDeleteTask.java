/*
 * Stand-in for the Tencent cloud upload SDK's delete (see com.tencent.upload.UploadManager): needs
 * a request sign made for this bucket and file id, and fails with -197 when there is no such file.
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;

import java.io.File;

public class FileDeleteTask extends ITask {
    public interface IListener {
        void onSuccess(Void result);

        void onFailure(int ret, String msg);
    }

    private final String fileId;
    private final String bucket;
    private final IListener listener;
    private String sign;

    public FileDeleteTask(String fileId, Const.FileType type, String bucket, IListener listener) {
        this.fileId = fileId;
        this.bucket = bucket;
        this.listener = listener;
    }

    public void setRequestSign(String sign) {
        this.sign = sign;
    }

    @Override
    public void run(File store, String grantedBucket) {
        String[] signed = sign == null ? null : UploadManager.open(sign);
        File file = new File(new File(store, bucket), fileId);
        if (signed == null || !signed[1].equals(bucket) || !signed[2].equals(fileId)) {
            fail(-1, "sign invalid");
        } else if (!file.isFile()) {
            fail(-197, "no such file");
        } else if (file.delete()) {
            listener.onSuccess(null);
        } else {
            fail(-3, "delete failed");
        }
    }

    @Override
    public void fail(int code, String message) {
        listener.onFailure(code, message);
    }
}
