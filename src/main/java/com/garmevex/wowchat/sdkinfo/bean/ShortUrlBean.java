package com.garmevex.wowchat.sdkinfo.bean;

/**
 * The server's short URL for a long one.
 */
public class ShortUrlBean {
    private String shortUrl;

    public String getShortUrl() {
        return shortUrl;
    }
}
