/*
 * Value type for one gallery image that holds a media store id and a file path. Equality and hash
 * code depend on the path alone.
 */
package com.bm.zhdy.view.photopicker.entity;

/**
 * 相册中的一张图片：媒体库id和文件路径。两张图片路径相同即视为同一张。
 */
public class Photo {

    private int id;
    private String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Photo)) {
            return false;
        }
        Photo photo = (Photo) o;
        // The id is ignored, so an entry created with id 0 matches the store's entry for the same
        // path. Two null paths are equal.
        return path == null ? photo.path == null : path.equals(photo.path);
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, which matches equals treating two null paths as equal.
        return path == null ? 0 : path.hashCode();
    }
}
