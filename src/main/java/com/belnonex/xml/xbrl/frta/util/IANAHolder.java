package com.belnonex.xml.xbrl.frta.util;

import java.util.HashSet;
import java.util.Locale;

/**
 * Holds the IANA country code top level domains (the ISO 3166 two-letter codes, and the
 * IANA-only ones such as "uk" and "eu"), in lower case.
 */
public class IANAHolder {

    private static final String[] IANA_ONLY = { "ac", "eu", "su", "uk" };

    private HashSet codes = new HashSet();

    public IANAHolder() {
        String[] countries = Locale.getISOCountries();
        for (int i = 0; i < countries.length; i++) {
            codes.add(countries[i].toLowerCase(Locale.ENGLISH));
        }
        for (int i = 0; i < IANA_ONLY.length; i++) {
            codes.add(IANA_ONLY[i]);
        }
    }

    public boolean isIanaCode(String code) {
        return code != null && codes.contains(code);
    }
}
