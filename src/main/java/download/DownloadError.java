package download;

/** Why a file download stopped without finishing. */
public enum DownloadError {
    /** The server answered with an error status. */
    HTTP,
    /** The connection failed or broke off. */
    NETWORK,
    /** The local file could not be written. */
    STORAGE
}
