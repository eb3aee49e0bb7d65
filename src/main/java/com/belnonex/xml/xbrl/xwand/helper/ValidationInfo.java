package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * Information to use when an <CODE>XBRLDocument</CODE> is validated
 * on the basis of the schema validation
 * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocument
 */
public class ValidationInfo
{


	//====================================== Private Objects Start ======================================

	private final XBRLValidator m_validator;
	/**
	 * All three values are stored as given, with no null checks, and never change after
	 * construction.
	 */
	private final SchemaCorpus m_corpus;
	/**
	 * Stored and returned unchanged; this class reads nothing from it.
	 */
	private final int m_node;


	//======================================= Private Objects End =======================================


	//============================================ Constructors =========================================

	public ValidationInfo(XBRLValidator validator, SchemaCorpus corpus, int node) {
		m_validator = validator;
		m_corpus = corpus;
		m_node = node;
	}


	//====================================== Public Methods Start =======================================

	// validator for validating XBRL-related errors on the basis of schema validation
	public XBRLValidator getValidator() {
		// Returns the validator passed to the constructor.
		return m_validator;
	}


	// schem corpus
	public SchemaCorpus getSchemaCorpus() {
		return m_corpus;
	}


	// node
	public int getNode() {
		return m_node;
	}


	//======================================= Public Methods End =======================================


}
