package com.dalterex.app.ui.activity;

/** The phone album opened by route ("app/select_album"): the album screen on its first tab. */
public class AlbumSimpleActivity extends LocalAlbumActivity {
}
