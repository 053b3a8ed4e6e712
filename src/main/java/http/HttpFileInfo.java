package http;

/** What the camera said about a file fetched over HTTP (GPS blob parsers receive it with the bytes). */
public class HttpFileInfo {
    public String url;
    public long size;
}
