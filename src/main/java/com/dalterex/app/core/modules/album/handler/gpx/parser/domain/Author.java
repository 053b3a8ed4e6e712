/*
 * Holds author details (name, email, link) that are set through a chained Builder and fixed once
 * built. build copies the builder's current values into final fields, and any field never set
 * stays null.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

public class Author {
    private final String mName;
    private final Email mEmail;
    private final Link mLink;

    private Author(Builder builder) {
        mName = builder.mName;
        mEmail = builder.mEmail;
        mLink = builder.mLink;
    }

    public static class Builder {
        private String mName;
        private Email mEmail;
        private Link mLink;

        public Builder() {
        }

        /**
         * Each call returns a new Author from the builder's state at that moment, so later setter
         * calls leave Authors already built unchanged.
         */
        public Author build() {
            return new Author(this);
        }

        public Builder setEmail(Email email) {
            mEmail = email;
            return this;
        }

        public Builder setLink(Link link) {
            mLink = link;
            return this;
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }
    }

    public Email getEmail() {
        return mEmail;
    }

    public Link getLink() {
        return mLink;
    }

    public String getName() {
        return mName;
    }
}
