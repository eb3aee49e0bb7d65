package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Object containing data for concept viewing.
 */
public class ConceptModel implements Model {
	/**
	 * One ModelType shared by all instances, a distinct object from the one in ConceptFindModel;
	 * isModelTypeSupported delegates to it.
	 */
	public static final ModelType TYPE = new ModelType();
	
	/** QName of the concept to display */
	private QName conceptQName;
	
	/** Input taxonomy */
	private boolean inputTaxonomy;
	
	/**
	 * Default constructor
	 */
	public ConceptModel() {
	}

	/**
	 * Constructor sets properties
	 * @param conceptQName QName of concept to display.
	 * @param inputTaxonomy True indicates the concept is in the input taxonomy
	 *   and not the output taxonomy.
	 */
	public ConceptModel(QName conceptQName, boolean inputTaxonomy) {
		// Goes through the setters so any logic later added to them also applies here.
		setConceptQName(conceptQName);
		setInputTaxonomy(inputTaxonomy);
	}

	/**
	 * Return the QName of the concept to display.
	 * @return QName of concept to display.
	 */
	public QName getConceptQName() {
		// Null when the default constructor was used and no QName has been set.
		return conceptQName;
	}

	/**
	 * Set the QName of the concept to display.
	 * @param conceptQName New QName of the concept to display.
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
	 * Set whether the concept to display is in the input or output taxonomy.
	 * @param inputTaxonomy True indicates the concept is in the input taxonomy.
	 */
	public void setInputTaxonomy(boolean inputTaxonomy) {
		this.inputTaxonomy = inputTaxonomy;
	}

	/**
	 * Depends only on TYPE, never on the concept fields.
	 */
	public boolean isModelTypeSupported(ModelType type) {
		return TYPE.isModelTypeSupported(type);
	}

}
