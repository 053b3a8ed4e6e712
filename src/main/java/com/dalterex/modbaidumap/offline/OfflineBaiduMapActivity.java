package com.dalterex.modbaidumap.offline;

import com.dalterex.app.ui.activity.OfflineMapActivity;

/** The offline-map page of the Baidu map. */
public class OfflineBaiduMapActivity extends OfflineMapActivity {
}
