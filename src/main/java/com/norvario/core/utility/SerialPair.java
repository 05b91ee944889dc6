/*
 * Holds one key and a serializable value; OCVArgs puts each pair into a fragment's argument bundle
 * with putSerializable under its key.
 */
package com.norvario.core.utility;

import java.io.Serializable;

public class SerialPair implements Serializable {

    private final String key;
    private final Serializable value;

    public SerialPair(String key, Serializable value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Serializable getValue() {
        return value;
    }
}
