package com.module.tools.network;

/**
 * Told when the server answers code 1010 (the login is no longer valid).
 */
public interface LoginInvalidCallback {
    void loginInvalid();
}
