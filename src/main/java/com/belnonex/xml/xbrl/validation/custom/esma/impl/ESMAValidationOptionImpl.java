/*
 * Holds which ESMA sections are selected for checking, starting from a fixed default set that
 * lists all 21 ESMA_KEY_ section keys. That set is built once when the class loads. The
 * constructor and resetTargetSections clear the target sections held by the superclass and then
 * add each default again. getAllSections delegates to the reflective listing in
 * ESMAValidationKeywords, and cloneThis returns a new instance, which starts with the defaults.
 */
package com.belnonex.xml.xbrl.validation.custom.esma.impl;

import java.util.HashSet;
import java.util.Iterator;

/**
 * This class is the implementation of the ESMAValidationOptionInternal class.
 */
public class ESMAValidationOptionImpl extends ESMAValidationOptionInternal {
	/**
	 * Holds key strings such as "2.1.1". A HashSet has no defined iteration order, so the defaults
	 * reach addTargetSection in no fixed order.
	 */
	private final static HashSet	DEFAULT_SECTION_SET	= new HashSet();
	static {
		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_2_1_1);
		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_2_1_2);
		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_2_1_3);
		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_2_1_4);

		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_2_2_1);

		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_2_3_1);

		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_2_4_1);

		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_2_5_1);
		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_2_5_2);
		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_2_5_3);
		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_2_5_4);

		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_3_1_1);

		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_3_2_1);
		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_3_2_2);
		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_3_2_3);
		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_3_2_4);
		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_3_2_5);

		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_3_3_2);

		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_3_4_2);
		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_3_4_3);

		DEFAULT_SECTION_SET.add(ESMAValidationKeywords.ESMA_KEY_3_5_1);

	}

	/**
	 * Instantiates new object.
	 */
	public ESMAValidationOptionImpl() {
		super();

		// Calling reset here means every new option starts with all default sections selected.
		resetTargetSections(); // Use all sections as default.
	}

	/** {@inheritDoc} */
	public void resetTargetSections() {

		// Clearing first means a reset also drops sections a caller added, leaving exactly the
		// default set.
		removeAllTargetSections();
		Iterator ite	= DEFAULT_SECTION_SET.iterator();
		while (ite.hasNext()) {
			addTargetSection((String) ite.next());
		}
	}

	/** {@inheritDoc} */
	public ESMAValidationSectionInfo[] getAllSections() {
		return ESMAValidationKeywords.getAllSections();
	}

	/** {@inheritDoc} */
	public ESMAValidationOptionInternal cloneThis(){
			return new ESMAValidationOptionImpl();
	}
}
