package com.dalterex.base.ui.activity;

/** A screen with the app's title bar (back button wired through onActionBack). */
public class AbsActionbarActivity extends BaseActivity {
}
