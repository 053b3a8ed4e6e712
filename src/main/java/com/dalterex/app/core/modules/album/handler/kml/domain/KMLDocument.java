package com.dalterex.app.core.modules.album.handler.kml.domain;

import java.util.List;

/** The root of a KML document: its top-level folders. */
public class KMLDocument {
    private final List<Folder> folderList;

    public KMLDocument(List<Folder> folderList) {
        this.folderList = folderList;
    }

    public List<Folder> getFolderList() {
        return folderList;
    }
}
