package com.garnovo.flparent.jgim.entity;

/**
 * Public enum cache type(Image/Audio/Video/File), used for listening response.
 */
public enum FileType {
    image,
    audio,
    video,
    document,
    other;

    /**
     * Looks a type up by its ordinal, so reordering the constants changes the mapping.
     */
    public static FileType getFileTypeByOrdinal(int id) {
        for (FileType type : values()) {
            if (type.ordinal() == id) {
                return type;
            }
        }

        // Any ordinal out of range falls back to image.
        return image;
    }
}
