package com.dalterex.app.device.bt.search;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.dalterex.app.R;
import com.dalterex.app.ui.activity.ShellScreenActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.List;

/** The e-dog search page (route app/bt_search): scans for Bluetooth devices and lists their names. */
@RouterAnno(host = "app", path = "bt_search")
public class BtSearchActivity extends ShellScreenActivity {

    @Override
    public void initData() {
        setScreenText(getString(R.string.title_hud_edgo), "");
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                StringBuilder names = new StringBuilder();
                for (BleDevice device : scanResultList) {
                    names.append(device.getName()).append('\n');
                }
                setScreenText(getString(R.string.title_hud_edgo), names);
            }
        });
    }
}
