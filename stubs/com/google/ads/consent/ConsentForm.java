// Stand-in for com.google.ads.consent.ConsentForm (Google consent SDK). The form is a plain list
// dialog of the offered choices; the choice is stored in ConsentInformation.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;
    private final List<ConsentStatus> choices;

    ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        choices = builder.choices;
    }

    /** Loads the form: there is nothing to fetch, so it reports loaded on the main looper. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormLoaded();
            }
        });
    }

    /**
     * Shows the form. A choice is stored and reported; leaving the form reports the stored status.
     */
    public void show() {
        String[] names = new String[choices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = choices.get(i) == ConsentStatus.PERSONALIZED ? "Personalized ads" : "Non-personalized ads";
        }
        new AlertDialog.Builder(context)
                .setTitle("Ads consent")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConsentInformation.getInstance(context).setConsentStatus(choices.get(which));
                        listener.onConsentFormClosed(choices.get(which), false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onConsentFormClosed(ConsentInformation.getInstance(context).getConsentStatus(), false);
                    }
                })
                .show();
    }

    public static class Builder {
        final Context context;
        final List<ConsentStatus> choices = new ArrayList<>();
        ConsentFormListener listener;

        /** @param privacyUrl the publisher's privacy policy; the plain form does not link it. */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers personalized ads. */
        public Builder withPersonalizedAdsOption() {
            choices.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        /** Offers non-personalized ads. */
        public Builder withNonPersonalizedAdsOption() {
            choices.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        /** Builds the form. */
        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
