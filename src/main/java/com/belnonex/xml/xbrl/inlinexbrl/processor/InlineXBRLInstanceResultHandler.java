/*
 * Declares callbacks that each receive an XBRL instance object paired with a DOM element, for
 * contexts, units, fraction and non-fraction numeric items, non-numeric items, tuples and
 * footnoted facts.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import org.w3c.dom.Element;

public interface InlineXBRLInstanceResultHandler {
	void context(Element xmlContext, Context xbrlContext);
	void unit(Element xmlUnit, Unit xbrlUnit);
	/**
	 * Both this and nonFraction pass a NumericItem, so only the method called tells the two kinds
	 * apart.
	 */
	void fraction(Element ixFraction, NumericItem xbrlFraction);
	void nonFraction(Element ixNonFraction, NumericItem xbrlNonFraction);
	void nonNumeric(Element ixNonNumeric, NonNumericItem xbrlNonNumeric);
	void tuple(Element ixTuple, Tuple xbrlTuple);
	/**
	 * The only callback taking arrays: one footnote with several elements and instance elements.
	 */
	void factsWithFootnote(Element fact1, Element[] facts, Footnote footnote, InstanceElement[] fact2s);
}
