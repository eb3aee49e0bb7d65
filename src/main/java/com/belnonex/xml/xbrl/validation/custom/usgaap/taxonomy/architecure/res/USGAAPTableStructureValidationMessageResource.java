/*
 * Holds the English log text for the same validation codes as a ListResourceBundle. Because the
 * class name has no locale suffix, it is the base bundle for its own base name, and getBundle
 * returns it for any locale that has no more specific variant of that name. Its key set matches
 * the Japanese detail bundle code for code. The two have different base names, so neither serves
 * as the other's fallback.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.res;

import java.util.ListResourceBundle;

/**
 * USGAAP タクソノミの複雑なテーブル定義に対する妥当性検証の詳細ログの英文が格納されたクラスです.<br>
 *
 */
public class USGAAPTableStructureValidationMessageResource extends ListResourceBundle {

	/**
	 * Each row pairs a code string with a one-sentence summary of the rule that failed. Unlike the
	 * Japanese detail entries, these sentences carry no $n placeholders, so the text alone does
	 * not say which role, element or arc was involved. A code added to one class has no text in
	 * the other until it is added there too, because a lookup in one bundle never falls back to
	 * the other. A missing key raises MissingResourceException from getString.
	 */
	static final Object[][] contents = { { "1001", "Taxonomy has no presentation links." },
			{ "1003",
					"A 'Table' element doesn't have standard label with suffix '[Table]'." },
			{ "1005",
					"A 'Table' element has the child element other than 'Axis' element and 'Line Items' element." },
			{ "1006", "A 'Table' element has no 'Line Items' element." },
			{ "1007", "A 'Table' element has plural 'Line Items' elements." },
			{ "1008", "A 'Table' element has no 'Axis' elements." },
			{ "1009", "A 'Line Items' element isn't last child of a 'Table' element." },
			{ "1010", "An 'Axis' element doesn't have standard label with suffix '[Axis]'." },
			{ "1011", "A 'Line Items' element doesn't have standard label with suffix '[Line Items]'." },
			{ "1012",
					"A 'Line Items' element isn't an abstract element of type 'xbrli:stringItemType'." },
			{ "1013", "An 'Axis' element has no 'Domain' element." },
			{ "1014",
					"An 'Axis' element has the child element other than 'Domain' element." },
			{ "1015", "An 'Axis' element has plural 'Domain' elements." },
			{ "1016",
					"A 'Domain' element has the child element other than 'Domain' element and 'Member' element." },
			{ "1017",
					"A 'Member' element doesn't have standard label with suffix '[Member]'." },
			{ "1018", "A 'Member' element has the child element other than 'Member' element." },
			{ "1019", "Taxonomy has no definition links." },
			{ "1020",
					"Definition links don't have the same extended link role as the presentation link." },
			{ "1021",
					"Definition link doesn't have the  relationship which corresponds to the 'parent-child' relationship of presentation link." },
			{ "1022",
					"Definition link doesn't have the 'dimension-default' relationship which corresponds to the 'parent-child' relationship between 'Axis' element and 'Domain' element of presentation link." },
			{ "1023",
					"Definition arc of the has-hypercube relationship has the 'xbrldt:targetRole' attribute." },
			{ "1024",
					"Definition arc of the hypercube-dimension relationship has the 'xbrldt:targetRole' attribute." },
			{ "1025",
					"Definition arc of the dimension-domain relationship has the 'xbrldt:targetRole' attribute." },
			{ "1026", "Definition arc of the domain-member relationship has the 'xbrldt:targetRole' attribute." },
			{ "1027",
					"Definition arc of the dimension-default relationship has the 'xbrldt:targetRole' attribute." },
			{ "2001", "Presentation links don't have the same extended link role as the definition link." },
			{ "2002", "Presentation link doesn't have the same relationship as the has-hypercube relationship of definition link." },
			{ "2003", "Presentation link doesn't have the same relationship as the hypercube-dimension relationship of definition link." },
			{ "2004", "Presentation link doesn't have the same relationship as the dimension-domain relationship of definition link." },
			{ "2005", "Presentation link doesn't have the same relationship as the domain-member relationship of definition link." },
			{ "2006", "Presentation link has a relationship other than 'parent-child' relationship." },
			{ "2007", "A 'Line Items' element has the descendant element other than primary item element." },
			{ "2008", "A 'Domain' element doesn't have standard label with suffix '[Domain]'." },
			{ "2009", "An 'Axis' element without a 'Table' element exists in the presentation link." },
			{ "2010", "A 'Domain' element without a 'Table' element exists in the presentation link." }
	};

	/**
	 * 英語の詳細ログメッセージを取得します.<br>
	 * 本メソッドは、ListResourceBundle#getContents()をオーバーライドします。<br>
	 *
	 * @return 詳細ログ群
	 */
	@Override
	protected Object[][] getContents() {
		// Returns the shared static array, which is read into the bundle's lookup map once, on the
		// first lookup. Changes made to the array after that lookup are not seen by the already
		// loaded instance.
		return contents;
	}
}
