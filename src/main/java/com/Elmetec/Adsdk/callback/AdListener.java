/*
 * Callback for an ad request: Success receives ad data, fail an error message.
 */
package com.Elmetec.Adsdk.callback;

public interface AdListener {


    void Success(Object adData);

    void fail(String errorMsg);
}
