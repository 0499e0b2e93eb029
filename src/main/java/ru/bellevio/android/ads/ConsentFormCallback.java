/*
 * Listener for the ConsentForm built in AbstractConsentFormActivity.onCreate; it shows the form
 * once loaded and reads the consent location when the form closes.
 */
package ru.bellevio.android.ads;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Records the chosen status in AdRequestFactory and finishes the hosting activity when the form
 * closes or fails.
 */
final class ConsentFormCallback extends ConsentFormListener {

    final AbstractConsentFormActivity activity;

    ConsentFormCallback(AbstractConsentFormActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onConsentFormLoaded() {
        // A form that finishes loading after the activity started finishing is not shown.
        if (!activity.isFinishing()) {
            activity.consentForm.show();
        }
    }

    @Override
    public final void onConsentFormClosed(ConsentStatus consentStatus, Boolean adFree) {
        // The adFree flag is not used.
        AdRequestFactory.updateConsent(consentStatus, ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown());
        activity.finish();
    }

    @Override
    public final void onConsentFormError(String reason) {
        // On an error the stored consent mode stays as it was.
        activity.finish();
    }
}
