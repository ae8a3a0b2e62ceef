/*
 * Int codes naming how image data is given: file path, URI or URL.
 */
package com.garmevex.wowchat.utils.bean;

public interface ImageDataType {
    /**
     * URI
     */
    int URI = 1;
    /**
     * URL
     */
    int URL = 2;
    /**
     * FILE_PATH
     */
    int FILE_PATH = 0;
}
