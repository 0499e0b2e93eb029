package ru.bellevio.android.ads;

import android.content.Context;
import android.content.Intent;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Stores every updated status. It opens the consent activity only for an UNKNOWN status when the
 * location is in the EEA or unknown.
 */
final class ConsentInfoCallback implements ConsentInfoUpdateListener {

    final ConsentInformation information;
    final Context context;
    final Class activityClass;

    ConsentInfoCallback(ConsentInformation consentInformation, Context context, Class activityClass) {
        this.information = consentInformation;
        this.context = context;
        this.activityClass = activityClass;
    }

    @Override
    public final void onFailedToUpdateConsentInfo(String reason) {
    }

    @Override
    public final void onConsentInfoUpdated(ConsentStatus status) {

        boolean inEeaOrUnknown = information.isRequestLocationInEeaOrUnknown();

        // This runs on every result, even when no form is shown, so requests built afterwards
        // follow the new status.
        AdRequestFactory.updateConsent(status, inEeaOrUnknown);

        if (status == ConsentStatus.UNKNOWN && inEeaOrUnknown) {
            context.startActivity(new Intent(context, activityClass));
        }
    }
}
