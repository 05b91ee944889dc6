/*
 * A callback with no argument and no result, run through execute.
 */
package com.norvario.core.transactions;

public interface Delegate {

    void execute();
}
