/*
 * Receives either a store country code or an error code with message.
 */
package com.galbera.storelocation;

public interface IStoreLocationCallback {
    void onFinished(String country);
    void onError(int errorCode, String errorMessage);
}
