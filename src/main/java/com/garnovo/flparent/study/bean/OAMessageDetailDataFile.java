/*
 * One attachment of a message detail: id, file name, extension, download URL and size, all as
 * strings. toString prints every field, fizeSize included.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;

public class OAMessageDetailDataFile implements Serializable {
    public String id;
    public String name;
    public String ext;
    public String fileUrl;
    public String fizeSize;

    @Override
    public String toString() {
        return "OAMessageDetailDataFile{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", ext='" + ext + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fizeSize='" + fizeSize + '\'' +
                '}';
    }
}
