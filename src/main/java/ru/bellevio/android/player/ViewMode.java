/*
 * Screen mode of the controller. isTv is true for every mode but MOBILE.
 */
package ru.bellevio.android.player;

enum ViewMode {
  MOBILE, TV;

  public boolean isTv() {
    return this != MOBILE;
  }
}
