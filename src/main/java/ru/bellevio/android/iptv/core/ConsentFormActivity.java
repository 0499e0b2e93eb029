package ru.bellevio.android.iptv.core;

import ru.bellevio.android.ads.AbstractConsentFormActivity;

/**
 * An activity implementing {@link AbstractConsentFormActivity}.
 */
public class ConsentFormActivity extends AbstractConsentFormActivity {
}
