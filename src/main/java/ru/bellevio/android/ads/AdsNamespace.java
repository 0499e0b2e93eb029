/*
 * Empty final class with no members; it only declares a type in this package.
 */
package ru.bellevio.android.ads;

public final class AdsNamespace {
}
