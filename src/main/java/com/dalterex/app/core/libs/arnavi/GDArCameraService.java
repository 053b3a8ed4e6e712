/*
 * Bindable Android service that gives each binding a new ServiceBinder and logs its lifecycle.
 * onUnbind returns true, so the platform calls onRebind instead of onBind when clients bind again
 * after all of them have unbound.
 */
package com.dalterex.app.core.libs.arnavi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import binder.ServiceBinder;

import util.Logger;

public class GDArCameraService extends Service {
  public final String tag = getClass().getSimpleName();

  @Override
  public IBinder onBind(Intent intent) {
    Logger.info(tag, "onBind");
    return new ServiceBinder();
  }

  @Override
  public boolean onUnbind(Intent intent) {
    Logger.info(tag, "onUnbind");
    return true;
  }

  @Override
  public void onRebind(Intent intent) {
    Logger.info(tag, "onRebind");
    super.onRebind(intent);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.debug(tag, "  ----->  onDestroy");
  }
}
