/*
 * Immutable percentage carried by the "download_progress" events that ApiModel posts.
 */
package com.obneno.cxh.download;

/**
 * 下载进度(百分比)
 */
public class Download {

    private final int progress;

    public Download(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
