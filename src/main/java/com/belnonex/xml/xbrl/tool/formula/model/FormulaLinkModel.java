/*
 * Holds the state of one formula link being edited: the FLFormulaLink itself, the input and output
 * DimensionalTaxonomy it is paired with, and an integer edit mode. Every field is a plain
 * reference or value kept as given, with no copying or validation. The three event types are
 * separate instances defined for loads, changes and DTS changes of this model.
 */
package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * 式モデルへの変更動作を提供します。
 */
public class FormulaLinkModel implements Model {

	public static final ModelType TYPE = new ModelType();

	public static final ModelEventType FORMULA_LINK_LOADED = new ModelEventType();
	public static final ModelEventType FORMULA_LINK_CHANGED = new ModelEventType();
	public static final ModelEventType FORMULA_LINK_DTS_CHANGED = new ModelEventType();

	/**
	 * Starts at 0. setEditMode stores any int unchecked, and this class defines no named values
	 * for it.
	 */
	private int editMode = 0;

	private FLFormulaLink formulaLink;

	private DimensionalTaxonomy inputTaxonomySet;

	private DimensionalTaxonomy outputTaxonomySet;

	/**
	 * 新しい式モデルを構築します。
	 */
	public FormulaLinkModel() {
	}

	/**
	 * Goes through the setters rather than assigning fields, so any logic later added to a setter
	 * also applies at construction. Null arguments are stored as null.
	 */
	public FormulaLinkModel(final FLFormulaLink formulaLink, final DimensionalTaxonomy inputTaxonomySet, final DimensionalTaxonomy outputTaxonomySet) {
		setFormulaLink(formulaLink);
		setInputTaxonomySet(inputTaxonomySet);
		setOutputTaxonomySet(outputTaxonomySet);
	}

	public DimensionalTaxonomy getInputTaxonomySet() {
		return inputTaxonomySet;
	}

	public void setInputTaxonomySet(final DimensionalTaxonomy inputTaxonomySet) {
		this.inputTaxonomySet = inputTaxonomySet;
	}

	/**
	 * @return outputTaxonomySet
	 */
	public DimensionalTaxonomy getOutputTaxonomySet() {
		return outputTaxonomySet;
	}

	/**
	 * @param outputTaxonomySet セットする outputTaxonomySet
	 */
	public void setOutputTaxonomySet(final DimensionalTaxonomy outputTaxonomySet) {
		this.outputTaxonomySet = outputTaxonomySet;
	}

	/**
	 * @return formulaLink
	 */
	public FLFormulaLink getFormulaLink() {
		return formulaLink;
	}

	/**
	 * @param formulaLinkbase セットする formulaLink
	 */
	public void setFormulaLink(final FLFormulaLink formulaLinkbase) {
		this.formulaLink = formulaLinkbase;
	}

	@Override
	public boolean isModelTypeSupported(final ModelType type) {
		return TYPE.isModelTypeSupported(type);
	}
	
	public int getEditMode() {
		return editMode;
	}
	
	public void setEditMode(final int editMode) {
		this.editMode = editMode;
	}
}
