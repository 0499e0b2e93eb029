package ru.bellevio.common.event;

/**
 * Receives a value when it becomes known or changes.
 */
public interface ResultListener<T> {
    void onResult(T result);
}
