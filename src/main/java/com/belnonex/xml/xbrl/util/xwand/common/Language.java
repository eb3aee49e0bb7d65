/*
 * Wraps an xml:lang code and compares instances by that code, so two Language objects with the
 * same string are equal and hash alike. The static tables are built from the codes that
 * LanguageResource supplies, with one Language per code in the same order.
 */
package com.belnonex.xml.xbrl.util.xwand.common;

import com.belnonex.xml.xbrl.util.xwand.common.res.LanguageResource;

import java.io.Serializable;
import java.util.Locale;

/**
 * 言語コード (xml:lang の値)。等価性は言語コードの文字列で判定する。
 */
public class Language implements Serializable {
	/** 言語コードの一覧 */
	public static final String[] LANGUAGES_STR = LanguageResource.getLanguages();

	/** 言語コードの一覧 */
	public static final Language[] LANGUAGES = createLanguages(LANGUAGES_STR);

	private String value;

	public Language(String value) {
		this.value = value;
	}

	/**
	 * 言語コードを返す。
	 */
	public String getValue() {
		return value;
	}

	/**
	 * 既定のロケールの言語コードを返す。
	 */
	public static String getDefaultLanguage() {
		// Locale.getLanguage returns the lowercase language code of the JVM's default locale, for
		// example "ja".
		return Locale.getDefault().getLanguage();
	}

	public String toString() {
		return value;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Language)) {
			return false;
		}
		String other = ((Language)o).value;
		// Two null values count as equal, which is consistent with hashCode returning 0 for null.
		return (value == null) ? other == null : value.equals(other);
	}

	public int hashCode() {
		return (value == null) ? 0 : value.hashCode();
	}

	/**
	 * This runs during static initialization, so LANGUAGES_STR must stay declared above LANGUAGES.
	 * Otherwise codes would still be null here and class loading would fail.
	 */
	private static Language[] createLanguages(String[] codes) {
		Language[] languages = new Language[codes.length];
		for (int i = 0; i < codes.length; i++) {
			languages[i] = new Language(codes[i]);
		}
		return languages;
	}
}
