/*
 * Stand-in for Umeng's share SDK (not served by any registry): a video by its URL.
 */
package com.umeng.socialize.media;

public class UMVideo {

    final String url;

    public UMVideo(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
