package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Object containing data for concept finding.
 */
public class ConceptFindModel implements Model {
	/**
	 * One ModelType shared by all instances; isModelTypeSupported delegates to it, so the answer
	 * never depends on instance fields.
	 */
	public static final ModelType TYPE = new ModelType();
	
	/** Event type indicating the start of a concept find operation */
	public static final ModelEventType START_FIND = new ModelEventType();

	/** QName of the concept to find */
	private QName conceptQName;
	
	/** Input taxonomy */
	private boolean inputTaxonomy;
	
	/**
	 * Default constructor
	 */
	public ConceptFindModel() {
	}

	/**
	 * Constructor sets properties
	 * @param conceptQName QName of concept to find.
	 * @param inputTaxonomy True indicates the concept is in the input taxonomy
	 *   and not the output taxonomy.
	 */
	public ConceptFindModel(QName conceptQName, boolean inputTaxonomy) {
		// Goes through the setters so any logic later added to them also applies at construction.
		setConceptQName(conceptQName);
		setInputTaxonomy(inputTaxonomy);
	}

	/**
	 * Return the QName of the concept to search for.
	 * @return QName of concept to search for.
	 */
	public QName getConceptQName() {
		// Null when the default constructor was used and no QName has been set.
		return conceptQName;
	}

	/**
	 * Set the QName of the concept to search for.
	 * @param conceptQName New QName of the concept to search for.
	 */
	public void setConceptQName(QName conceptQName) {
		this.conceptQName = conceptQName;
	}

	/**
	 * True indicates the concept is in the input taxonomy, false indicates
	 * it is in the output taxonomy.
	 * @return Whether the concept is in the input or output taxonomy.
	 */
	public boolean isInputTaxonomy() {
		return inputTaxonomy;
	}

	/**
	 * Set whether the concept to search for is in the input or output taxonomy.
	 * @param inputTaxonomy True indicates the concept is in the input taxonomy.
	 */
	public void setInputTaxonomy(boolean inputTaxonomy) {
		this.inputTaxonomy = inputTaxonomy;
	}

	/**
	 * Same result for every instance, including one with no concept QName set.
	 */
	public boolean isModelTypeSupported(ModelType type) {
		return TYPE.isModelTypeSupported(type);
	}

}
