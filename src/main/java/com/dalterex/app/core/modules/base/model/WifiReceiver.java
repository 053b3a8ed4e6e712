/*
 * Turns Android Wi-Fi and connectivity broadcasts into app-wide EventBus messages. On a Wi-Fi
 * network state change, the handler's internet check runs first. Then a disconnect message is
 * posted, or, when connected with a readable SSID, a message carrying that SSID. A connectivity
 * change posts a message when mobile data is connected and Wi-Fi is not. The latest detailed Wi-Fi
 * state is kept in a field, and scan results are only logged.
 */
package com.dalterex.app.core.modules.base.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.base.handler.WifiHandler;

import org.greenrobot.eventbus.EventBus;

import app.timer.StringUtils;

import util.Logger;

/**
 * 接受网络变化
 */
public class WifiReceiver extends BroadcastReceiver {

	private static final String TAG = "WifiReceiver";

	/**
	 * Last detailed Wi-Fi state taken from a network state broadcast; it stays unchanged when a
	 * broadcast lacks the network info extra.
	 */
	private NetworkInfo.DetailedState curWifiState;
	private WifiManager wifiMgr;
	private ConnectivityManager netConnMgr;
	private WifiHandler wifiHandler;

	/**
	 * onReceive uses the two managers and the handler without null checks, so all three must be
	 * non-null before any broadcast arrives.
	 */
	public WifiReceiver(ConnectivityManager netConnMgr, WifiManager wifiMgr, WifiHandler wifiHandler){
		this.netConnMgr = netConnMgr;
		this.wifiMgr = wifiMgr;
		this.wifiHandler = wifiHandler;

		final IntentFilter theFilter = new IntentFilter();

		theFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		theFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		theFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.verbose(TAG, "BroadcastReceiver intent.getAction():"+intent.getAction());

		// Check Wifi state.
		if ( WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()) ) {
			Logger.debug(TAG, "BroadcastReceiver wifiStateRecv action:SCAN_RESULTS_AVAILABLE_ACTION");
		} else if ( intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) ) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (info == null) {
				return;
			}
			curWifiState = info.getDetailedState();
			Logger.info(TAG, "BroadcastReceiver wifiStateRecv action:NETWORK_STATE_CHANGED_ACTION: " + curWifiState + " isConnected():" + info.isConnected() + " name:" + info.getExtraInfo());
			switch (curWifiState) {
				// Only DISCONNECTED and CONNECTED act; intermediate states such as connecting fall
				// to default and only get the state update and log.
				case DISCONNECTED:
					// 断开了wifi.
					wifiHandler.checkInteretNetwork();
					// Posts message code 131842 with false, after the handler has re-checked
					// internet access.
					EventBus.getDefault().post(new PhoneEventBusMsg(131842,false));
					break;
				case CONNECTED:
					wifiHandler.checkInteretNetwork();
					WifiInfo connectionInfo = wifiMgr.getConnectionInfo();
					if (connectionInfo != null) {
						// formatSsid normalises the raw SSID first; an empty result or one
						// containing unknown means there is no usable name, and then no message
						// 132097 is posted.
						String ssid = StringUtils.formatSsid(connectionInfo.getSSID());
						if (!StringUtils.isEmpty(ssid) && !ssid.contains("unknown")) {
							EventBus.getDefault().post(new PhoneEventBusMsg(132097,ssid));
						}
					}
					break;
				default:
					break;
			}
		} else if ( intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) ) {
			// Either lookup may return null, so each is logged only when present, and the check
			// below needs both.
			NetworkInfo gprsNet = netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNet = netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			StringBuilder builder = new StringBuilder();
			builder.append("\n");
			builder.append("REASON:" + intent.getStringExtra("reason"));
			builder.append(" INFO:" + intent.getStringExtra("extraInfo"));
			builder.append("\n");

			if (gprsNet != null)
			{

				builder.append("gprs-Network: " +
						"isConnected:" + gprsNet.isConnected()
						+ " isAvailable:" + gprsNet.isAvailable()
						+ " getExtraInfo:" + gprsNet.getExtraInfo()
						+ " getDetailedState:" + gprsNet.getDetailedState());
				builder.append("\n");
			}
			if (wifiNet != null)
			{

				builder.append("wifi-Network: " +
						"isConnected:" + wifiNet.isConnected()
						+ " isAvailable:" + wifiNet.isAvailable()
						+ " getExtraInfo:" + wifiNet.getExtraInfo()
						+ " getDetailedState:" + wifiNet.getDetailedState());
				builder.append("\n");
			}
			Logger.debug(TAG, "BroadcastReceiver wifiStateRecv action:CONNECTIVITY_ACTION "+builder);

			// Posts message code 132098 only when mobile is connected and Wi-Fi is not; with both
			// connected, or mobile down, nothing is posted.
			if (wifiNet != null && gprsNet != null
					&& gprsNet.isConnected()
					&& !wifiNet.isConnected())
			{
				//wifi is off, use network
				EventBus.getDefault().post(new PhoneEventBusMsg(132098,false));
			}
		}

	}


}
