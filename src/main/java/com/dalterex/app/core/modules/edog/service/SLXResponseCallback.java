/*
 * Forwards each notification received, with its length, to SLXDogApiSender.forwardConnectResponse
 * for the bound sender, and hands status changes to NotifyCallbackDefaults unchanged.
 */
package com.dalterex.app.core.modules.edog.service;

import notify.NotifyCallback;
import notify.NotifyCallbackDefaults;

public final class SLXResponseCallback implements NotifyCallback {
    public final SLXDogApiSender sender;

    public SLXResponseCallback(SLXDogApiSender sender) {
        this.sender = sender;
    }

    @Override
    public void onStatusChanged(int i) {
        NotifyCallbackDefaults.onStatusChanged(this, i);
    }

    @Override
    public final void onDataReceived(byte[] data, int length) {
        SLXDogApiSender.forwardConnectResponse(this.sender, data, length);
    }
}
