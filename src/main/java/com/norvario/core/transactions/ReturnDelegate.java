package com.norvario.core.transactions;

/**
 * The answer of a download: receive with the result, or error with what went wrong.
 */
public interface ReturnDelegate<T> {

    void receive(T obj);

    void error(String error);
}
