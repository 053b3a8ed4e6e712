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
    Logger.i(tag, "onBind");
    return new ServiceBinder();
  }

  @Override
  public boolean onUnbind(Intent intent) {
    Logger.i(tag, "onUnbind");
    // Returning true makes the system call onRebind, not onBind, when clients bind again after all
    // have unbound.
    return true;
  }

  @Override
  public void onRebind(Intent intent) {
    Logger.i(tag, "onRebind");
    super.onRebind(intent);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.d(tag, "  ----->  onDestroy");
  }
}
