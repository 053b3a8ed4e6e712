/*
 * Decides whether the app license has lapsed by comparing the current clock with a fixed reference
 * date plus a 1200-day window; the other methods only log service lifecycle callbacks. The license
 * level is a final constant set to the trial level, so nothing in this class changes it at
 * runtime.
 */
package com.dalterex.app.core.fw.llmgr;

import android.content.Context;

import com.dalterex.app.core.modules.base.AbsService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.Logger;

public class LlService extends AbsService {

  private static final String TAG = "LlService";

  /**
   * license level
   * 0 - normal ver
   * 1 - trial ver
   * 2 - pro ver
   */
  public static final int LEVEL_NORMAL_VER = 0x00;
  public static final int LEVEL_TRIAL_VER = 0x01;
  public static final int LEVEL_PRO_VER = 0x02;

  public final int gLicenseLevel = LEVEL_TRIAL_VER;

  public LlService(Context context) {
    super(context);
  }

  /**
   * Parses the reference date in the device's default time zone and returns true once more than
   * 1200 days have passed since it; a parse failure also counts as expired.
   */
  public boolean isLicenseExpired() {
    // license reference date
    final String newExpiredDate = "2023-04-01";
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    try {
      Date expDate = simpleDateFormat.parse(newExpiredDate);
      long dateSecond = expDate.getTime();
      // 1200 days
      if (System.currentTimeMillis() - dateSecond > 1200 * 24L * 60L * 60L * 1000L) {
        Logger.info(TAG, "the app license is expired.");
        return true;
      } else {
        Logger.info(TAG, "the app license is valid.");
        return false;
      }
    } catch (ParseException e) {
      Logger.logException(TAG, e);
      return true;
    }
  }

  @Override
  public void init() {
    Logger.info(TAG, "init.");
  }

  @Override
  public void initDelay() {
    Logger.info(TAG, "initDelay.");
  }

  @Override
  public void onDestroy() {
    Logger.info(TAG, "on destroy.");
  }
}
