/*
 * Forwards each notification received, with its length, to SADEDogApiSender.dispatchConnectNotify
 * for the bound sender, and hands status changes to NotifyCallbackDefaults unchanged.
 */
package com.dalterex.app.core.modules.edog.service;

import notify.NotifyCallback;
import notify.NotifyCallbackDefaults;

public final class SADResponseCallback implements NotifyCallback {
    public final SADEDogApiSender sender;

    public SADResponseCallback(SADEDogApiSender sender) {
        this.sender = sender;
    }

    @Override
    public void onStatusChanged(int i) {
        NotifyCallbackDefaults.onStatusChanged(this, i);
    }

    @Override
    public final void onDataReceived(byte[] data, int length) {
        SADEDogApiSender.dispatchConnectNotify(this.sender, data, length);
    }
}
