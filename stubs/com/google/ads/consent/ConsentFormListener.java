// Stand-in for com.google.ads.consent.ConsentFormListener (Google consent SDK).
package com.google.ads.consent;

public abstract class ConsentFormListener {

    /** The form loaded and may be shown. */
    public void onConsentFormLoaded() {
    }

    /** The form failed; the stand-in's form is built in place and does not fail. */
    public void onConsentFormError(String reason) {
    }

    /** The user chose (or left the form with the status unchanged). */
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
