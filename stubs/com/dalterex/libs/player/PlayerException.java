package com.dalterex.libs.player;

/**
 * Stand-in for the player SDK's checked exception: thrown when a player cannot open a source.
 */
public class PlayerException extends Exception {
    public PlayerException(String message) {
        super(message);
    }

    public PlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
