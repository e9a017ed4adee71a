/* Stand-in for the Tencent cloud upload SDK's stored file (see com.tencent.upload.UploadManager). */
package com.tencent.upload.task.data;

public class FileInfo {
    public String url;

    public FileInfo(String url) {
        this.url = url;
    }
}
