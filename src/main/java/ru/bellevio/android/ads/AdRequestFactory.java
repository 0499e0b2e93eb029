package ru.bellevio.android.ads;

import android.os.Bundle;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * Holds one consent state for the whole process and builds every request from it. The initial
 * NEED_NON_EEA does not block requests.
 */
public final class AdRequestFactory {

    private static int consentMode = ConsentMode.NEED_NON_EEA;

    public static AdRequest buildAdRequest() {

        // The field is read once so that both checks below see the same value.
        int consentMode = AdRequestFactory.consentMode;

        if (consentMode == ConsentMode.NEED_EEA) {
            // prevent making any requests.
            return null;
        }

        AdRequest.Builder builder = new AdRequest.Builder();

        // The same fixed ids are passed to b() on every request.
        builder.b("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.b("AF89B2E620E6B57D7C5E10F297239CAD");
        builder.b("2E6434D405C3F9E9F0FF1AC863A755CC");
        builder.b("18C3A6BAD28E0E7AD61A563C25643FD3");
        builder.b("3B28423F19E4265853E86FCDEA765C70");
        builder.b("6226975E2B858AAB7092EA0C4301026A");
        builder.b("089ABE74458F464D763A0D03DC5F04B6");
        builder.b("383BCF0C5CE48968525703CE93751CEC");
        builder.b("A810F487E6AF0759067830E22F805558");
        builder.b("14A0F053FD9EBA68996089DAD6845F45");

        if (consentMode == ConsentMode.NON_PERSONALIZED) {
            // non personalized ads
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");

            builder.a(AdMobAdapter.class, bundle);
        }

        return builder.a();
    }

    /**
     * PERSONALIZED maps to NEED_NON_EEA, which leaves requests unrestricted. UNKNOWN blocks
     * requests when isWhiteListedEEA is true, until a choice is made.
     */
    public static void updateConsent(ConsentStatus consentStatus, boolean isWhiteListedEEA) {
        switch (consentStatus) {
        case PERSONALIZED:
            consentMode = ConsentMode.NEED_NON_EEA;
            break;
        case NON_PERSONALIZED:
            consentMode = ConsentMode.NON_PERSONALIZED;
            break;
        case UNKNOWN:
            consentMode = isWhiteListedEEA ? ConsentMode.NEED_EEA : ConsentMode.NEED_NON_EEA;
            break;
        }
    }
}
