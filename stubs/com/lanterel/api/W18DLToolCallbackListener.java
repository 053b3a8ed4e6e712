// Stand-in for the DV-tool SDK (native, not served by a registry): the download listener type.
package com.lanterel.api;

public interface W18DLToolCallbackListener {
    void onProgress(String fileName, long done, long total);

    void onFinish(String savedPath);

    void onError(String fileName, int code);
}
