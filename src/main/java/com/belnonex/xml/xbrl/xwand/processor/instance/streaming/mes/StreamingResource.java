/*
 * Supplies the English text for the streaming-instance error and warning messages as a
 * ListResourceBundle whose keys are four-digit lowercase hexadecimal strings. Each key corresponds
 * to an int constant in StreamingResourceKeys written in hex, and StreamingResource_ja holds the
 * same twenty keys with Japanese text. Because this class has no locale suffix, it is the base
 * bundle for the name given to MessageCreator, and ResourceBundle falls back to it for any key
 * that a locale-specific bundle lacks.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.streaming.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * ストリーミング処理のエラー・警告メッセージリソースです。
 */
public final class StreamingResource extends ListResourceBundle implements Serializable{
	
	/**
	 * Fixed serial identifier, so the serialized form does not depend on a computed default.
	 */
	private static final long serialVersionUID = -6462829087318782988L;
	/**
	 * Each row pairs a key with its message, and the key is the constant's value in lowercase hex:
	 * 0x100A, decimal 4106, appears here as "100a". A key spelled "100A" would be a different key,
	 * because ResourceBundle keys are case-sensitive. $1 and $2 mark where message arguments go.
	 * Only 1013 uses both, while 1009, 100d, 1010 and 1012 take none.
	 */
	static final Object[][] contents = {
			{"1001","The streamable instance document header $1 MUST only appear after the opening <xbrli:xbrl> tag for the "+
					"document to which it relates, before any child elements, and MUST NOT be repeated."},
			{"1002","The streamable instance document header $1 MUST include a pseudo-attribute named version."},
			{"1003","The value of the version pseudo-attribute \"$1\" is invalid. "+
					"It MUST be a string consisting of two integer components, separated by a decimal point."},
			{"1004","The referenced context (id=\"$1\") is not within the scope defined by the contextBuffer pseudo-attribute."},
			{"1005","The contextBuffer pseudo-attribute value \"$1\" is invalid. "+
					"It MUST have one of the values \"INF\", absent, or positive integer."},
			{"1006","The referenced unit (id=\"$1\") is not within the scope defined by the unitBuffer pseudo-attribute."},
			{"1007","The unitBuffer pseudo-attribute value \"$1\" is invalid. "+
					"It MUST have one of the values \"INF\", absent, or positive integer."},
			{"1008","The link:loc element (label=\"$1\") MUST appear before any arcs that reference them."},
			{"1009","In the case where locatorBuffer=\"0\", link:loc elements MUST NOT appear in the instance document."},
			{"100a","In the case where locatorBuffer=\"$1\"(>0), there MUST NOT be more than this number of locators in any link:footnoteLink element."},
			{"100b","The locatorBuffer pseudo-attribute value \"$1\" is invalid. "+
					"It MUST have one of the values \"INF\", absent, \"0\", or positive integer."},
			{"100c","The link:footnote element (label=\"$1\") MUST appear before any arcs that reference them."},
			{"100d","In the case where footnoteResourceBuffer=\"0\", link:footnote elements MUST NOT appear in the instance document."},
			{"100e","In the case where footnoteReosurceBuffer=\"$1\"(>0), there MUST NOT be more than this number of footnote elements in any link:footnoteLink element."},
			{"100f","The footnoteReosurceBuffer pseudo-attribute value \"$1\" is invalid. "+
					"It MUST have one of the values \"INF\", absent, \"0\", or positive integer."},
			{"1010","In the case where footnoteRelationshipBuffer=\"0\", link:footnoteArc elements MUST NOT appear in the instance document."},
			{"1011","It is not possible to consume links in the document using the specified size \"$1\" for footnoteRelationshipBuffer."},
			{"1012","There are relationships in the document that cannot be fully resolved using only facts that appear after the corresponding link:footnoteArc element."},
			{"1013","The source fact (id=\"$1\") for a fact-to-fact relationship is discovered before the target fact (id=\"$2\")."},
			{"1014","The footnoteRelationshipBuffer pseudo-attribute value \"$1\" is invalid. "+
					"It MUST have one of the values \"INF\", absent, \"0\", or positive integer."}
	};

	/**
	 * ListResourceBundle calls this once and copies the pairs into its own lookup map, so the
	 * array is returned directly. Changing the array after the first lookup would not change the
	 * messages served.
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}

}
