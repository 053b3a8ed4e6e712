package com.dalterex.app.ui.activity;

/** The offline-map page of the Google map. */
public class OfflineGoogleMapActivity extends OfflineMapActivity {
}
