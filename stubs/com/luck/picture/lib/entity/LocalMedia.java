// Stand-in for the picture selector library's LocalMedia: one picked file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    public String path;

    public LocalMedia(String path) {
        this.path = path;
    }
}
