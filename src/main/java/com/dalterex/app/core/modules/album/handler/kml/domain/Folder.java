/*
 * Represents a KML folder: an optional name and description, its placemarks, and nested child
 * folders, which together form the tree KmlWriter walks. Instances are created only through the
 * nested Builder, because the constructor is private.
 */
package com.dalterex.app.core.modules.album.handler.kml.domain;

import java.util.List;

public class Folder {
    private List<Folder> childFolders;
    private String description;
    private String name;
    private List<Placemark> placemarks;

    /**
     * The lists are stored by reference, not copied, so later changes to a list passed into the
     * builder show up in the built folder.
     */
    private Folder(Builder builder) {
        name = builder.name;
        description = builder.description;
        placemarks = builder.placemarks;
        childFolders = builder.childFolders;
    }

    public List<Folder> getChildFolders() {
        return childFolders;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public List<Placemark> getPlacemarks() {
        return placemarks;
    }

    /**
     * Any field left unset stays null, and KmlWriter skips null fields. build can be called again,
     * and each call makes a new Folder from the builder's current values.
     */
    public static final class Builder {
        private List<Folder> childFolders;
        private String description;
        private String name;
        private List<Placemark> placemarks;

        public Builder() {
        }

        public Folder build() {
            return new Folder(this);
        }

        public Builder childFolders(List<Folder> childFolders) {
            this.childFolders = childFolders;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder placemarks(List<Placemark> placemarks) {
            this.placemarks = placemarks;
            return this;
        }
    }
}
