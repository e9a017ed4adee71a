/* Stand-in for the Tencent cloud upload SDK's constants (see UploadManager). */
package com.tencent.upload;

public class Const {
    public enum FileType { Photo }
}
