package com.norvario.core.utility;

import android.os.Bundle;

/**
 * A fragment's arguments, given as key and value pairs.
 */
public class OCVArgs {

    private final Bundle bundle = new Bundle();

    public OCVArgs(SerialPair... pairs) {
        for (SerialPair pair : pairs) {
            bundle.putSerializable(pair.getKey(), pair.getValue());
        }
    }

    public Bundle getBundle() {
        return bundle;
    }
}
