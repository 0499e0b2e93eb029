package ru.bellevio.common.function;

/**
 * Receives one value.
 */
public interface Callback<T> {

    void call(T value);
}
