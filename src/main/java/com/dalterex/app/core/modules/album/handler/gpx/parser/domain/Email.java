/*
 * Holds an email address split into id and domain parts, set through a chained Builder. There are
 * no setters after build, so the parts stay fixed, and a part never set stays null.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

public class Email {
    private String mDomain;
    private String mId;

    private Email(Builder builder) {
        mId = builder.mId;
        mDomain = builder.mDomain;
    }

    public static class Builder {
        private String mDomain;
        private String mId;

        public Builder() {
        }

        public Email build() {
            return new Email(this);
        }

        public Builder setDomain(String domain) {
            mDomain = domain;
            return this;
        }

        public Builder setId(String id) {
            mId = id;
            return this;
        }
    }

    public String getDomain() {
        return mDomain;
    }

    public String getId() {
        return mId;
    }
}
