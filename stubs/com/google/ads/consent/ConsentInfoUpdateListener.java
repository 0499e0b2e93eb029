// Stand-in for com.google.ads.consent.ConsentInfoUpdateListener (Google consent SDK).
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    /** The update failed; the stand-in keeps the status itself, so its updates do not fail. */
    void onFailedToUpdateConsentInfo(String reason);
}
