/*
 * Collects what an Inline XBRL processor reports through its callbacks. Fraction, non-fraction,
 * non-numeric and tuple results go into hashtables keyed by their source element, and context and
 * unit elements are appended to lists. Footnote reports are ignored. init clears all six
 * collections, so one instance can be reused when init is called between documents.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLInstanceResultHandler;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Element;

public class InlineXBRLValidationInstanceResultHandler implements InlineXBRLInstanceResultHandler {

	/**
	 * Keyed by element, so an element reported twice keeps only its last item; Hashtable.put
	 * throws NullPointerException on a null element or item.
	 */
	private Hashtable nonFractionTable = new Hashtable();
	private Hashtable fractionTable = new Hashtable();
	private Hashtable nonNumericTable = new Hashtable();
	private Hashtable tupleTable = new Hashtable();
	/**
	 * The lists keep every reported element in arrival order, duplicates included.
	 */
	private ArrayList contextNodeList = new ArrayList();
	private ArrayList unitNodeList = new ArrayList();

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLInstanceResultHandler#context(org.w3c.dom.Element, com.belnonex.xml.xbrl.xwand.instance.Context)
	 */
	public void context(Element element, Context context) {
		contextNodeList.add(element);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLInstanceResultHandler#factsWithFootnote(org.w3c.dom.Element, org.w3c.dom.Element[], com.belnonex.xml.xbrl.xwand.instance.Footnote, com.belnonex.xml.xbrl.xwand.instance.InstanceElement[])
	 */
	public void factsWithFootnote(Element element, Element[] factElements,
			Footnote footnote, InstanceElement[] instanceElements) {
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLInstanceResultHandler#fraction(org.w3c.dom.Element, com.belnonex.xml.xbrl.xwand.instance.NumericItem)
	 */
	public void fraction(Element element, NumericItem numericItem) {
		fractionTable.put(element, numericItem);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLInstanceResultHandler#nonFraction(org.w3c.dom.Element, com.belnonex.xml.xbrl.xwand.instance.NumericItem)
	 */
	public void nonFraction(Element element, NumericItem numericItem) {
		nonFractionTable.put(element, numericItem);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLInstanceResultHandler#nonNumeric(org.w3c.dom.Element, com.belnonex.xml.xbrl.xwand.instance.NonNumericItem)
	 */
	public void nonNumeric(Element element, NonNumericItem nonNumericItem) {
		nonNumericTable.put(element, nonNumericItem);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLInstanceResultHandler#tuple(org.w3c.dom.Element, com.belnonex.xml.xbrl.xwand.instance.Tuple)
	 */
	public void tuple(Element element, Tuple tuple) {
		tupleTable.put(element, tuple);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLInstanceResultHandler#unit(org.w3c.dom.Element, com.belnonex.xml.xbrl.xwand.instance.Unit)
	 */
	public void unit(Element element, Unit unit) {
		unitNodeList.add(element);
	}

	public void init(){
		nonFractionTable.clear();
		fractionTable.clear();
		nonNumericTable.clear();
		tupleTable.clear();
		contextNodeList.clear();
		unitNodeList.clear();
	}
	
	/**
	 * The getters return the live collections, so later callbacks and init change what a caller
	 * already holds.
	 */
	public Hashtable getNonFractionTable(){
		return nonFractionTable;
	}
	public Hashtable getFractionTable(){
		return fractionTable;
	}
	public Hashtable getnonNumericTable(){
		return nonNumericTable;
	}
	public Hashtable getTupleTable(){
		return tupleTable;
	}
	public ArrayList getContextNodeList(){
		return contextNodeList;
	}
	public ArrayList getUnitNodeList(){
		return unitNodeList;
	}
}
