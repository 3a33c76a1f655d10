package com.module.tools.network;

/**
 * Callback of HttpUtil.doUploadFile. The upload answer has the same envelope, so it is read the
 * same way as BaseStringCallback; its data (the stored file's address) is plain text.
 */
public abstract class UploadCallback extends BaseStringCallback {
}
