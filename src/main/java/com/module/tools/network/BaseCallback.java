package com.module.tools.network;

/**
 * BaseStringCallback for callers that need only the failure text.
 */
public abstract class BaseCallback extends BaseStringCallback {

    public abstract void onFailure(String message);

    @Override
    public void onFailure(int code, String message) {
        onFailure(message);
    }
}
