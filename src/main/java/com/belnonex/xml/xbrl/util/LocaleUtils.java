/*
 * Validates locale codes against the JDK's ISO lists, which are copied into sets once when the
 * class loads. isValidLocale splits at the first '-', or at the first '_' if there is none, then
 * checks the language part lowercased and the country part uppercased.
 */
package com.belnonex.xml.xbrl.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 言語コード(ISO 639)・国コード(ISO 3166)に関するユーティリティ。
 */
public class LocaleUtils {
	/** ISO 639 の2文字の言語コード */
	public static final String[] LANGUAGE_CODES = Locale.getISOLanguages();

	private static final Set LANGUAGES = new HashSet(Arrays.asList(LANGUAGE_CODES));

	private static final Set COUNTRIES = new HashSet(Arrays.asList(Locale.getISOCountries()));

	/**
	 * ISO 639 の言語コードかどうかを返す。大文字小文字は区別しない。
	 */
	public static boolean isValidLanguage(String language) {
		return language != null && LANGUAGES.contains(language.toLowerCase());
	}

	/**
	 * ISO 3166 の国コードかどうかを返す。大文字小文字は区別しない。
	 */
	public static boolean isValidCountry(String country) {
		return country != null && COUNTRIES.contains(country.toUpperCase());
	}

	/**
	 * 「言語」または「言語-国」(区切りは '-' か '_')の形のロケール文字列かどうかを返す。
	 */
	public static boolean isValidLocale(String locale) {
		if (locale == null) {
			return false;
		}
		// A hyphen is looked for first, so "en_US-x" splits at the '-' into "en_US" and "x", and
		// both checks fail.
		int index = locale.indexOf('-');
		if (index < 0) {
			index = locale.indexOf('_');
		}
		if (index < 0) {
			return isValidLanguage(locale);
		}
		// Everything after the separator must be a single country code: "ja-JP" passes, "ja-JP-x"
		// fails, and "ja-" fails because the empty string is not a listed country.
		return isValidLanguage(locale.substring(0, index)) && isValidCountry(locale.substring(index + 1));
	}
}
