/*
 * Creates the album module's three services and ties their life to the module. init reads the
 * local folders, and onDestroy stops every download.
 */
package com.dalterex.app.core.modules.album.service;

import android.content.Context;

import com.dalterex.app.core.modules.base.AbsService;

/** The album module: the phone's files, the camera's files and the camera download queue. */
public class AlbumService extends AbsService {

    public static final String MODULE_NAME = "module_album";

    public final LocalResService localResService;
    public final CameraDownloadMgr cameraDownloadMgr;
    public final RemoteResService remoteResService;

    public AlbumService(Context context) {
        super(context);
        // Built first because the download manager and the remote service both take it; the
        // download manager is then passed to RemoteResService.
        localResService = new LocalResService();
        cameraDownloadMgr = new CameraDownloadMgr(localResService);
        remoteResService = new RemoteResService(localResService, cameraDownloadMgr);
    }

    @Override
    public void init() {
        localResService.scan();
    }

    @Override
    public void onDestroy() {
        cameraDownloadMgr.stopAll();
    }
}
