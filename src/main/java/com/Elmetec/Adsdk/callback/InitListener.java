/*
 * Callback for initialisation: Success receives result data, fail an error message.
 */
package com.Elmetec.Adsdk.callback;

public interface InitListener {

    void Success(Object adData);

    void fail(String errorMsg);
}
