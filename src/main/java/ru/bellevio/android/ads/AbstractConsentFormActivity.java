/*
 * Base activity that asks the user for ad consent through the Google consent SDK. The static
 * launchConsentForm checks the stored status and, through ConsentInfoCallback, may start the given
 * activity class. That activity's onCreate builds and loads a ConsentForm. Its ConsentFormCallback
 * shows the form once loaded, and finishes the activity after the user chooses or the form fails.
 */
package ru.bellevio.android.ads;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class AbstractConsentFormActivity extends AppCompatActivity {
    final static String TAG = AbstractConsentFormActivity.class.getSimpleName();

    /**
     * Set in onCreate and read by ConsentFormCallback.onConsentFormLoaded to show the form; it
     * stays null if the URL cannot be built.
     */
    ConsentForm consentForm;

    /**
     * Asks for an update of the consent status. ConsentInfoCallback stores the result, and it
     * starts cls only when the status is still UNKNOWN and the location is in the EEA or unknown.
     */
    public static void launchConsentForm(final Context context, final Class<?> cls) {

        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.addTestDevice("08F6B855F8C6CB33DEC79B18A0D003A7");
        consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoCallback(consentInformation, context, cls));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("http://apps.example/apps/privacy/");
        } catch (MalformedURLException e) {
            // Without a privacy URL the form cannot be built, so the activity closes at once.
            finish();
            return;
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormCallback(this))
                .withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();

        consentForm.load();
    }
}
