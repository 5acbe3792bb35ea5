// Stand-in for the photo store's upload SDK (com.qiniu, not served by any registry):
// why an upload failed.
package com.qiniu.utils;

public class QiniuException extends Exception {

    public QiniuException(String message) {
        super(message);
    }

    public static QiniuException fileNotFound(String fileName) {
        return new QiniuException("文件不存在: " + fileName);
    }
}
