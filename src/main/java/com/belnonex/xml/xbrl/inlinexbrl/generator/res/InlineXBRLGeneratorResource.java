/*
 * English message table for the generator, keyed by numeric codes stored as strings. Each entry
 * pairs a code with a MessageFormat pattern whose {n} placeholders are filled from the arguments
 * given to createMessage. Codes 1001 to 1013 report mismatches between mappings, facts and XHTML
 * nodes, 2001 reports conflicting footnote arcroles, and 4001 and 5001 cover exceptions from user
 * handlers and unexpected failures. This is the base bundle: it is used when no locale variant
 * matches, and it backs a variant for any key that variant lacks.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator.res;

import java.util.ListResourceBundle;

public class InlineXBRLGeneratorResource extends ListResourceBundle {
	/**
	 * String.valueOf turns each code into a String key such as "1001", the type ListResourceBundle
	 * requires and the type callers pass to getString.
	 */
	static final Object[][] contents = {
			{ String.valueOf(1001), "The content of the XHTML nodes does not match the format type. format:[{0}] text in XHTML:[{1}]" },
			{ String.valueOf(1002), "The value does not match the content of the XHTML nodes. element:[{0}] fact value:[{1}] translated value in XHTML:[{2}]" },
			{ String.valueOf(1003), "The fact or footnote specified in the mapping is not contained in the instance document. mapping index number:[{0}]" },
			{ String.valueOf(1004), "The node specified in the mapping is not contained in the XHTML documents. mapping index number:[{0}]" },
			{ String.valueOf(1005), "The node specified in the mapping is not contained in the body element. mapping index number:[{0}]" },
			{ String.valueOf(1006), "The start node and end node specified in the mapping have different parent nodes. mapping index number:[{0}]" },
			{ String.valueOf(1007), "The end node specified in the mapping is before the start node. mapping index number:[{0}]" },
			{ String.valueOf(1008), "The node specified in the mapping for the nil fact is not an empty text node." },
			{ String.valueOf(1009), "ix:nonFracltion element is nested by processing the specified NonFractionMapping. mapping index number:[{0}]" },
			{ String.valueOf(1010), "ix:nonFracltion element with xsi:nil='true' is nested by processing the specified NonFractionMapping. mapping index number:[{0}]" },
			{ String.valueOf(1011), "ix:nonFracltion element with mis-matched format and scale and unitRef attributes is nested by processing the specified NonFractionMapping. mapping index number:[{0}]" },
			{ String.valueOf(1012), "the chain of ix:continuation element started from ix:footnote element is cycled by processing the specified FootnoteMapping with ContinuationTagging. mapping index number:[{0}]" },
			{ String.valueOf(1013), "the chain of ix:continuation element started from ix:nonNumeric element is cycled by processing the specified NonNumericMapping with ContinuationTagging. mapping index number:[{0}]" },
			{ String.valueOf(2001), "A footnote is referred from multiple footnoteArc elements that have different arcroles. The first arcrole only appears in the ix:footnote element." },
	
			{ String.valueOf(4001), "An exception has thrown in the handler implemented by the user." },
			{ String.valueOf(5001), "An unexpected exception has thrown during processing." },
	};

	/**
	 * ListResourceBundle reads this array to build its key lookup, so each key must appear only
	 * once.
	 */
	protected Object[][] getContents() {
		return contents;
	}
}
