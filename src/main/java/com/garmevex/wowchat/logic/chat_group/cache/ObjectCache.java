/*
 * Lazily created process-wide singleton around a string-keyed object map; clearCache empties that
 * map.
 */
package com.garmevex.wowchat.logic.chat_group.cache;

import java.util.HashMap;

public class ObjectCache {
    private static ObjectCache instance;

    public static ObjectCache getInstance() {
        // Created on the first getInstance call.
        if (instance == null) {
            instance = new ObjectCache();
        }
        return instance;
    }

    private HashMap<String, Object> cache = new HashMap<String, Object>();
    
    public void clearCache() {
    	cache.clear();
    }

}
