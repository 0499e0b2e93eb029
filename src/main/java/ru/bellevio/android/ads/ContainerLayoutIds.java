/*
 * Holds one fixed integer, the layout id RotatingAdController inflates as its container.
 */
package ru.bellevio.android.ads;

public final class ContainerLayoutIds {
    public static final int containerLayout = 2131427361;
}
