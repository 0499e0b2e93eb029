package ru.bellevio.android.ads;

/**
 * The consent states AdRequestFactory builds requests for.
 */
final class ConsentMode {

    /** Requests are unrestricted. */
    static final int NEED_NON_EEA = 0;

    /** No request may be made. */
    static final int NEED_EEA = 1;

    /** Only non-personalized ads are requested. */
    static final int NON_PERSONALIZED = 2;

    private ConsentMode() {
    }
}
