package com.dalterex.app.core.modules.album.model;

/** An image file on the camera. */
public class RemoteImage extends RemoteFile {

    public RemoteImage() {
        mediaType = MEDIA_TYPE_IMAGE;
    }
}
