/* Stand-in for the Tencent cloud upload SDK's task (see com.tencent.upload.UploadManager). */
package com.tencent.upload.task;

import java.io.File;

public abstract class ITask {
    public enum TaskState { SENDING, SUCCEED, FAILED }

    /** Does the work on the store folder, for the bucket that authorize granted. */
    public abstract void run(File store, String grantedBucket);

    public abstract void fail(int code, String message);
}
