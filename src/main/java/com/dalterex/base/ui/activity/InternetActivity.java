package com.dalterex.base.ui.activity;

/** A screen that shows online content (web pages, cloud data). */
public class InternetActivity extends BaseActivity {
}
