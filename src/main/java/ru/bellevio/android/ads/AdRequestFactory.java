/*
 * Builds AdMob requests according to a consent mode kept in one static field. updateConsent,
 * called by the consent callbacks, maps a consent status to that mode. buildAdRequest reads the
 * mode and returns no request, a normal request, or one flagged for non-personalized ads.
 */
package ru.bellevio.android.ads;

import android.os.Bundle;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public final class AdRequestFactory {

    /**
     * Starts as NEED_NON_EEA, so requests are built normally until a consent callback reports
     * otherwise.
     */
    private static int consentMode = ConsentMode.NEED_NON_EEA;

    public static AdRequest buildAdRequest() {

        // Read once into a local so both checks below see the same mode.
        int consentMode = AdRequestFactory.consentMode;

        if (consentMode == ConsentMode.NEED_EEA) {
            // prevent making any requests.
            return null;
        }

        AdRequest.Builder builder = new AdRequest.Builder();

        // The same test devices are added to every request.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("AFB1634663F294382FA5C7B4EE6758DA");
        builder.addTestDevice("2E2C8684541E67C7AB2A62172E675549");
        builder.addTestDevice("1843CFBFBD3F5223C9BE78070811915F");
        builder.addTestDevice("3B4EFA1C1C0677BBD07A48D9F940F83C");
        builder.addTestDevice("62B3F3CCB045283A86FDDF63632AE63B");
        builder.addTestDevice("08F6B855F8C6CB33DEC79B18A0D003A7");
        builder.addTestDevice("3801EA432B95F9EE9B975D8AF5906509");
        builder.addTestDevice("A8D0F6C59629414F1D15C6758456E8B9");
        builder.addTestDevice("14128CC55EF2FFF18D46C05E1B013DE1");

        if (consentMode == ConsentMode.NON_PERSONALIZED) {
            // non personalized ads
            Bundle bundle = new Bundle();
            // The npa extra set to 1 asks AdMob for non-personalized ads.
            bundle.putString("npa", "1");

            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }

        return builder.build();
    }

    /**
     * PERSONALIZED maps to NEED_NON_EEA, which leaves requests unrestricted. UNKNOWN blocks
     * requests when isRequestLocationInEeaOrUnknown is true, until a choice is made.
     */
    public static void updateConsent(ConsentStatus consentStatus, boolean isRequestLocationInEeaOrUnknown) {
        // A null status throws NullPointerException here. Example: NON_PERSONALIZED sets the mode
        // that makes buildAdRequest attach the npa extra, while UNKNOWN outside the EEA falls back
        // to unrestricted requests.
        switch (consentStatus) {
        case PERSONALIZED:
            consentMode = ConsentMode.NEED_NON_EEA;
            break;
        case NON_PERSONALIZED:
            consentMode = ConsentMode.NON_PERSONALIZED;
            break;
        case UNKNOWN:
            consentMode = isRequestLocationInEeaOrUnknown ? ConsentMode.NEED_EEA : ConsentMode.NEED_NON_EEA;
            break;
        }
    }
}
