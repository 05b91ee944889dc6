package com.norvario.core.manifest.models;

import java.io.Serializable;
import java.util.Vector;

/**
 * The feature keys of section 0 (zero) and section 1 (one).
 */
public class BuildObject implements Serializable {

    private Vector<String> zero, one;

    public Vector<String> getZero() {
        return zero;
    }

    public Vector<String> getOne() {
        return one;
    }
}
