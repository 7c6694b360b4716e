package com.google.android.gms.games;

/**
 * Stand-in for Play Games' loaded data holder (play-services-games, not served).
 */
public class AnnotatedData<T> {

    private final T data;

    public AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
