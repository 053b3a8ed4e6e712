package net;

/**
 * HTTP port of the Wi-Fi camera's web server (playback and download URLs are built on it).
 */
public final class NetConfig {
    public static final int HTTP_PORT = 80;

    private NetConfig() {
    }
}
