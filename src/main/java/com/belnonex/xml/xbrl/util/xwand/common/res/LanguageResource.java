/*
 * Maps resource keys to English display names for two-letter language codes, served through the
 * standard ResourceBundle lookup, and also exposes the list of codes itself. One static table,
 * contents, feeds both paths. getContents hands it to ListResourceBundle, which builds its
 * key-to-name lookup from it. getLanguages strips the shared key prefix from each row to recover
 * the bare codes. Rows are ordered alphabetically by code, and getLanguages preserves row order,
 * so its result comes back in that same alphabetical order. Neither method changes the table and
 * no call order is required, since both only read the static array.
 */
package com.belnonex.xml.xbrl.util.xwand.common.res;

import java.util.ArrayList;
import java.util.List;
import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass, it can be loaded through ResourceBundle.getBundle using this
 * class's fully qualified name; getString then returns the display name for a full key. For
 * example, getString with the key ending in "languagefr" returns "French". A key absent from the
 * table leads to MissingResourceException unless a parent bundle supplies it. The key is the whole
 * prefixed string, not the bare code, so passing "fr" alone finds nothing. The array is
 * package-visible and mutable. Code in this package that edits it after the bundle has first been
 * used will change what getLanguages reports, but not what the already built bundle lookup
 * returns.
 */
public class LanguageResource extends ListResourceBundle implements
		LanguageResourceKeys {
	// Each key is the common prefix followed by the language code.
	static final Object[][] contents = new Object[][] {
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageaa", "Afar" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageab", "Abkhazian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageae", "Avestan" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageaf", "Afrikaans" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageak", "Akan" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageam", "Amharic" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagean", "Aragonese" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagear", "Arabic" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageas", "Assamese" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageav", "Avaric" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageay", "Aymara" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageaz", "Azerbaijani" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageba", "Bashkir" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagebe", "Belarusian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagebg", "Bulgarian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagebh", "Bihari" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagebi", "Bislama" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagebm", "Bambara" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagebn", "Bengali" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagebo", "Tibetan" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagebr", "Breton" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagebs", "Bosnian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageca", "Catalan" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagece", "Chechen" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagech", "Chamorro" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageco", "Corsican" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagecr", "Cree" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagecs", "Czech" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagecu", "Church Slavic" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagecv", "Chuvash" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagecy", "Welsh" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageda", "Danish" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagede", "German" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagedv", "Maldivian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagedz", "Dzongkha" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageee", "Ewe" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageel", "Greek" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageen", "English" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageeo", "Esperanto" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagees", "Spanish" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageet", "Estonian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageeu", "Basque" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagefa", "Farsi" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageff", "Fulah" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagefi", "Finnish" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagefj", "Fijian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagefo", "Faroese" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagefr", "French" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagefy", "Frisian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagega", "Irish" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagegd", "Gaelic" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagegl", "Galician" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagegn", "Guarani" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagegu", "Gujarati" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagegv", "Manx" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageha", "Hausa" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagehe", "Hebrew" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagehi", "Hindi" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageho", "Hiri Motu" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagehr", "Croatian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageht", "Haitian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagehu", "Hungarian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagehy", "Armenian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagehz", "Herero" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageia", "Interlingua" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageid", "Indonesian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageie", "Interlingue" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageig", "Igbo" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageii", "Sichuan Yi" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageik", "Inupiaq" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageio", "Ido" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageis", "Icelandic" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageit", "Italian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageiu", "Inuktitut" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageja", "Japanese" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagejv", "Javanese" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageka", "Georgian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagekg", "Kongo" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageki", "Kikuyu" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagekj", "Kuanyama" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagekk", "Kazakh" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagekl", "Greenlandic" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagekm", "Khmer" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagekn", "Kannada" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageko", "Korean" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagekr", "Kanuri" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageks", "Kashmiri" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageku", "Kurdish" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagekv", "Komi" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagekw", "Cornish" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageky", "Kyrgyz" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagela", "Latin" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagelb", "Luxembourgish" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagelg", "Ganda" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageli", "Limburgan" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageln", "Lingala" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagelo", "Laotian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagelt", "Lithuanian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagelu", "Luba-Katanga" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagelv", "Latvian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagemg", "Malagasy" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagemh", "Marshallese" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagemi", "Maori" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagemk", "Macedonian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageml", "Malayalam" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagemr", "Marathi" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagems", "Malay" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagemt", "Maltese" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagemy", "Myanmar" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagena", "Nauran" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagenb", "Norwegian Bokmal" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagend", "North Ndebele" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagene", "Nepali" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageng", "Ndonga" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagenl", "Dutch" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagenn", "Norwegian Nynorsk" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageno", "Norwegian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagenr", "South Ndebele" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagenv", "Navajo" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageny", "Chichewa" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageoc", "Occitan" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageoj", "Ojibwa" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageom", "Oromo" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageor", "Oriya" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageos", "Ossetian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagepa", "Punjabi" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagepi", "Pali" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagepl", "Polish" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageps", "Pushto" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagept", "Portuguese" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagequ", "Quechua" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagerm", "Romansh" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagern", "Kirundi" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagero", "Romanian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageru", "Russian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagerw", "Kinyarwanda" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesa", "Sanskrit" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesc", "Sardinian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesd", "Sindhi" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagese", "Northern Sami" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesg", "Sangho" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesh", "Serbo-Croatian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesi", "Sinhala" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesk", "Slovak" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesl", "Slovenian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesm", "Samoan" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesn", "Shona" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageso", "Somali" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesq", "Albanian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesr", "Serbian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagess", "Swazi" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagest", "Sesotho" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesu", "Sundanese" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesv", "Swedish" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagesw", "Swahili" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageta", "Tamil" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagete", "Telugu" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagetg", "Tajiki" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageth", "Thai" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageti", "Tigrinya" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagetk", "Turkmen" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagetl", "Tagalog" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagetn", "Setswana" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageto", "Tongan" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagetr", "Turkish" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagets", "Tsonga" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagett", "Tatar" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagetw", "Twi" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagety", "Tahitian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageug", "Uighur" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageuk", "Ukrainian" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageur", "Urdu" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageuz", "Uzbek" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageve", "Venda" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagevi", "Vietnamese" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagevo", "Volapuk" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagewa", "Walloon" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagewo", "Wolof" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagexh", "Xhosa" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageyi", "Yiddish" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageyo", "Yoruba" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languageza", "Zhuang" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagezh", "Chinese" },
			{ "com.belnonex.xml.xbrl.util.xwand.common.res.languagezu", "Zulu" }
	};

	/**
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents() {
		// Returns the shared static array itself rather than a copy, so every instance of this
		// bundle reads the same rows. ListResourceBundle calls this once, on the first lookup, and
		// copies the rows into its own map. Edits made to the array after that point therefore
		// never reach getString or getObject. While that map is built, a row with a null key or
		// null value causes a NullPointerException. If two rows share a key, the later row
		// silently replaces the earlier one in the map.
		return contents;
	}

	// Returns the language codes, i.e. the keys without their common prefix.
	public static final String[] getLanguages() {
		// Uses a raw List because the contents are cast to String one element at a time. The
		// result is built in table order, so its position i corresponds to row i of contents. With
		// an empty table, the loop adds nothing and the method returns a zero-length array rather
		// than null. Unlike the bundle, this path keeps duplicate keys: a key listed twice would
		// yield its code twice here, while getString would return only the later name.
		List list = new ArrayList();
		// Walks every row each time the method is called, with no caching. The cost is one
		// substring per row per call, and the result always reflects the current array contents.
		// The prefix literal inside the loop is 52 characters long. Each two-letter key in the
		// table is therefore 54 characters, and substring(52) keeps exactly the final two. A
		// longer code added to the table would come back in full, because nothing limits the
		// result to two characters.
		for (int i = 0; i < contents.length; i++) {
			// The prefix length is subtracted from every key without checking that the key starts
			// with that prefix, so each key in the table must begin with exactly this prefix. A
			// key that starts differently yields a wrong code with no error, and a key shorter
			// than the prefix throws StringIndexOutOfBoundsException. For example,
			// "com.belnonex.xml.xbrl.util.xwand.common.res.languageja" becomes "ja". The cast also
			// requires every key to be a String, or a ClassCastException is thrown here.
			list.add(((String) contents[i][0]).substring("com.belnonex.xml.xbrl.util.xwand.common.res.language".length()));
		}
		
		// Sizes the target array to exactly the number of collected codes. The toArray call can
		// then fill this array in place instead of allocating a new one. Because the array's
		// runtime type is String[], every element stored into it must be a String. The cast in the
		// loop already guarantees that, so no ArrayStoreException can arise here.
		String[] retr = new String[list.size()];
		// The return value of toArray is ignored. That works only because retr is exactly as large
		// as the list, which is the case where toArray writes into the given array. If the array
		// were made smaller than list.size(), toArray would return a separate, newly allocated
		// array, and retr would be returned still holding only nulls.
		list.toArray(retr);
		// Each call produces a new array, so a caller may sort or overwrite it without affecting
		// the table or later calls. With the current rows the first element is "aa" and the last
		// is "zu", following the alphabetical row order.
		return retr;
	}

}
