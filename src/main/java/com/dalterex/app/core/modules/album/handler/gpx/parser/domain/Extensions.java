/*
 * Holds extension data for a point or a track, here just a speed, built through a Builder. A speed
 * that is never set defaults to 0.0, and GPXWrite still writes it out.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

/**
 * 扩展
 */
public class Extensions {
    private final double speed;

    private Extensions(Builder builder) {
        speed = builder.speed;
    }

    public static final class Builder {
        private double speed;

        public Builder() {
        }

        public Extensions build() {
            return new Extensions(this);
        }

        public Builder setSpeed(double speed) {
            this.speed = speed;
            return this;
        }
    }

    public double getSpeed() {
        return speed;
    }
}
