/*
 * A callback that runs either with a value of type T or with none.
 */
package com.norvario.core.transactions;

public interface ValueDelegate<T> {

    void execute(T obj);

    void execute();
}
