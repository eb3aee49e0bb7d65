package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.util.ConceptStatusManager;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

/**
 * View related settings for the Formula Editor.
 */
public class FormulaEditorView implements Configurable {
	/** Content view of the formula resource */
	public static final int FORMULA_RESOURCE_CONTENT_VIEW_CONTENT = 0;

	/** Label view of the formula resource */
	public static final int FORMULA_RESOURCE_CONTENT_VIEW_LABEL = 1;

	/** Content and label view of the formula resource */
	public static final int FORMULA_RESOURCE_CONTENT_VIEW_LABEL_CONTENT = 2;

	/** Normal type view of the formula resource */
	public static final int FORMULA_RESOURCE_TYPE_VIEW_NORMAL = 0;

	/** Abbreviated type view of the formula resource */
	public static final int FORMULA_RESOURCE_TYPE_VIEW_ABBRIVIATED = 1;

	/** Show concepts by QName */
	public static final int CONCEPT_QNAME_VIEW_QNAME = 0;

	/** Show concepts by label */
	public static final int CONCEPT_QNAME_VIEW_LABEL = 1;
	
	/** Show formula id attributes */
	public static final int SHOW_FORMULA_ID = 1;
	
	/** Show variable id attributes */
	public static final int SHOW_VARIABLE_ID = 2;
	
	/** Show filter id attributes */
	public static final int SHOW_FILTER_ID = 4;
	
	/** Show formula, variable, and filter id attributes */
	public static final int SHOW_ALL_ID = SHOW_FORMULA_ID | SHOW_VARIABLE_ID | SHOW_FILTER_ID;

	/** Editor view state for the formula resources */
	private EditorView formulaResourceEditorView;

	/** Editor view state for the input taxonomy */
	private EditorView inputTaxonomyEditorView;

	/** Editor view state for the output taxonomy */
	private EditorView outputTaxonomyEditorView;
	
	/** View mode QName vs. Label */
	private int conceptQNameViewMode = CONCEPT_QNAME_VIEW_LABEL;
	
	/** View mode determining which content of the formula resources to view */
	private int formulaResourceContentViewMode = FORMULA_RESOURCE_CONTENT_VIEW_LABEL_CONTENT;

	/** View mode determining how the types of formula resources are viewed */
	private int formulaResourceTypeViewMode = FORMULA_RESOURCE_TYPE_VIEW_NORMAL;

	/** True indicates that variable names are replaced with concept names in expressions */
	private boolean replaceVariableNamesWithConceptsInExpression = true;

	/** Manager for concept statuses */
	private ConceptStatusManager conceptStatusManager = new ConceptStatusManager();
	
	/** View mode determining how the ids of nodes are viewed */
	private int formulaResourceIdViewMode = SHOW_ALL_ID;
	
	/** Defaults for new formula editor objects */
	private FormulaEditorDefaults defaults = new FormulaEditorDefaults();
	
	/** Settings for when variables, filters, and concepts are reused */
	private FormulaEditorResourceReuseSetting resourceReuseSetting = new FormulaEditorResourceReuseSetting();

	/** Property key for concept name view mode */
	private static final String PROP_KEY_CONCEPT_QNAME_VIEW_MODE = "conceptQNameViewMode";

	/** Property key for formula resource editor view */
	private static final String PROP_KEY_FORMULA_RESOURCE_EDITOR_VIEW = "formulaResourceEditorView";

	/** Property key for input taxonomy editor view */
	private static final String PROP_KEY_INPUT_TAXONOMY_EDITOR_VIEW = "inputTaxonomyEditorView";

	/** Property key for output taxonomy editor view */
	private static final String PROP_KEY_OUTPUT_TAXONOMY_EDITOR_VIEW = "outputTaxonomyEditorView";

	/** Property key for formula resource content view mode */
	private static final String PROP_KEY_FORMULA_RESOURCE_CONTENT_VIEW_MODE = "formulaResourceContentViewMode";

	/** Property key for formula resource type view */
	private static final String PROP_KEY_FORMULA_RESOURCE_TYPE_VIEW_MODE = "formulaResourceTypeViewMode";

	/** Property name for whether variable names are replaced with concept names in expression display */
	private static final String PROP_KEY_REPLACE_VARIABLE_NAMES_WITH_CONCEPT_NAMES = "replaceVariableNamesWithConceptNames";

	/** Property key for formula resource id view mode */
	private static final String PROP_KEY_FORMULA_RESOURCE_ID_VIEW_MODE = "formulaResourceIdViewMode";

	/** Property name for formula editor defaults */
	private static final String PROP_KEY_DEFAULTS = "defaults";

	/** Property name for resource reuse settings */
	private static final String PROP_KEY_RESOURCE_REUSE = "resourceReuse";

	/**
	 * Return the QName view mode for concepts.
	 * @return QName view mode for concepts.
	 */
	public int getConceptQNameViewMode() {
		return conceptQNameViewMode;
	}

	/**
	 * Set the QName view mode for concepts.
	 * @param conceptQNameViewMode QName view mode for concepts.
	 */
	public void setConceptQNameViewMode(int conceptQNameViewMode) {
		// Not range-checked; expects CONCEPT_QNAME_VIEW_QNAME (0) or CONCEPT_QNAME_VIEW_LABEL (1).
		this.conceptQNameViewMode = conceptQNameViewMode;
	}
	
	/**
	 * Return the formula resources editor view
	 * @return Formula resources editor view
	 */
	public EditorView getFormulaResourceEditorView() {
		// Null until set; load and save with editor views enabled dereference all three views.
		return formulaResourceEditorView;
	}

	/**
	 * Set the formula resources editor view
	 * @param formulaResourceEditorView Formula resources editor view
	 */
	public void setFormulaResourceEditorView(EditorView formulaResourceEditorView) {
		this.formulaResourceEditorView = formulaResourceEditorView;
	}

	/**
	 * Return the formula resource content view mode.
	 * This determines what content is shown for the formula resources: content, label, content and label.
	 * @return Formula resource content view mode.
	 */
	public int getFormulaResourceContentViewMode() {
		return formulaResourceContentViewMode;
	}

	/**
	 * Set the formula resource content view mode.
	 * This determines what content is shown for the formula resources: content, label, content and label.
	 * @param formulaResourceContentViewMode Formula resource content view mode.
	 */
	public void setFormulaResourceContentViewMode(int formulaResourceContentViewMode) {
		// Not range-checked; expects one of the FORMULA_RESOURCE_CONTENT_VIEW_* values, 0 to 2.
		this.formulaResourceContentViewMode = formulaResourceContentViewMode;
	}

	/**
	 * Return the input taxonomy editor view
	 * @return Input taxonomy editor view
	 */
	public EditorView getInputTaxonomyEditorView() {
		return inputTaxonomyEditorView;
	}

	/**
	 * Set the input taxonomy editor view
	 * @param inputTaxonomyEditorView Input taxonomy editor view
	 */
	public void setInputTaxonomyEditorView(EditorView inputTaxonomyEditorView) {
		this.inputTaxonomyEditorView = inputTaxonomyEditorView;
	}

	/**
	 * Return the output taxonomy editor view
	 * @return Output taxonomy editor view
	 */
	public EditorView getOutputTaxonomyEditorView() {
		return outputTaxonomyEditorView;
	}

	/**
	 * Set the output taxonomy editor view
	 * @param outputTaxonomyEditorView Output taxonomy editor view
	 */
	public void setOutputTaxonomyEditorView(EditorView outputTaxonomyEditorView) {
		this.outputTaxonomyEditorView = outputTaxonomyEditorView;
	}

	/**
	 * Return the GNLResource typeview mode.
	 * @return GNLResource typeview mode.
	 */
	public int getFormulaResourceTypeViewMode() {
		return formulaResourceTypeViewMode;
	}

	/**
	 * Set the GNLResource typeview mode.
	 * @param formulaResourceTypeViewMode GNLResource typeview mode.
	 */
	public void setFormulaResourceTypeViewMode(int formulaResourceTypeViewMode) {
		// Not range-checked; expects FORMULA_RESOURCE_TYPE_VIEW_NORMAL (0) or
		// FORMULA_RESOURCE_TYPE_VIEW_ABBRIVIATED (1).
		this.formulaResourceTypeViewMode = formulaResourceTypeViewMode;
	}
	
	/**
	 * Return the concept status manager.
	 * @return Concept status manager.
	 */
	public ConceptStatusManager getConceptStatusManager() {
		// Created with this object and never read or written by loadProperties or saveProperties.
		return conceptStatusManager;
	}

	/**
	 * Return whether expressions have variables names replaced with their corresponding concept qnames.
	 * @return Whether expressions have variables names replaced with their corresponding concept qnames.
	 */
	public boolean isReplaceVariableNamesWithConceptsInExpression() {
		return replaceVariableNamesWithConceptsInExpression;
	}

	/**
	 * Set whether expressions have variables names replaced with their corresponding concept qnames.
	 * @param replaceVariableNamesWithConceptsInExpression New replaceVariableNamesWithConceptsInExpression.
	 */
	public void setReplaceVariableNamesWithConceptsInExpression(boolean replaceVariableNamesWithConceptsInExpression) {
		this.replaceVariableNamesWithConceptsInExpression = replaceVariableNamesWithConceptsInExpression;
	}

	/**
	 * Return the id view mode for formula objects.
	 * @return Id view mode for formula objects.
	 */
	public int getFormulaResourceIdViewMode() {
		// A bit mask of SHOW_FORMULA_ID (1), SHOW_VARIABLE_ID (2) and SHOW_FILTER_ID (4). For
		// example, 5 shows formula and filter ids, 7 equals SHOW_ALL_ID, and 0 shows none.
		return formulaResourceIdViewMode;
	}

	/**
	 * Set the id view mode for formula objects.
	 * @param formulaResourceIdViewMode Id view mode for formula objects.
	 */
	public void setFormulaResourceIdViewMode(int formulaResourceIdViewMode) {
		this.formulaResourceIdViewMode = formulaResourceIdViewMode;
	}

	/**
	 * Return the defaults object.
	 * @return Defaults object.
	 */
	public FormulaEditorDefaults getDefaults() {
		// Live object, created once per view; changes made through it are saved under the
		// "defaults" child.
		return defaults;
	}

	/**
	 * Return the resourceReuse object.
	 * @return The resourceReuse object.
	 */
	public FormulaEditorResourceReuseSetting getResourceReuseSetting() {
		// Live object, saved under the "resourceReuse" child.
		return resourceReuseSetting;
	}

	/**
	 * Load property settings.
	 * @param configProperties Properties from which to retrieve settings.
	 */
	public void loadProperties(ConfigProperties configProperties) {
		// Also loads the three editor views, which must have been set beforehand.
		loadProperties(configProperties, true);
	}

	/**
	 * Load property settings.
	 * @param configProperties Properties from which to retrieve settings.
	 * @param loadEditor True indicates the editor view settings are loaded as well.
	 */
	public void loadProperties(ConfigProperties configProperties, boolean loadEditor) {
		// Any exception abandons the rest of the load silently. Fields read before it keep their
		// new values and later ones keep their old values, so the order of the steps decides what
		// survives a partial load.
		try {
			conceptQNameViewMode = configProperties.getPropertyAsInt(PROP_KEY_CONCEPT_QNAME_VIEW_MODE);
			formulaResourceContentViewMode = configProperties.getPropertyAsInt(PROP_KEY_FORMULA_RESOURCE_CONTENT_VIEW_MODE);
			formulaResourceTypeViewMode = configProperties.getPropertyAsInt(PROP_KEY_FORMULA_RESOURCE_TYPE_VIEW_MODE);
			formulaResourceIdViewMode = configProperties.getPropertyAsInt(PROP_KEY_FORMULA_RESOURCE_ID_VIEW_MODE);
			// Read after the int modes; if any of those reads throws, this flag is not loaded.
			replaceVariableNamesWithConceptsInExpression = configProperties.getPropertyAsBoolean(PROP_KEY_REPLACE_VARIABLE_NAMES_WITH_CONCEPT_NAMES);
			// A missing nested group leaves the defaults untouched; the reuse group below is
			// handled the same way.
			ConfigProperties configChild = configProperties.getChild(PROP_KEY_DEFAULTS);
			if (configChild != null) {
				defaults.loadProperties(configChild);
			}
			configChild = configProperties.getChild(PROP_KEY_RESOURCE_REUSE);
			if (configChild != null) {
				resourceReuseSetting.loadProperties(configChild);
			}
			// Each view is loaded in place, so a null view throws here and the catch skips any
			// views after it.
			if (loadEditor) {
				configChild = configProperties.getChild(PROP_KEY_FORMULA_RESOURCE_EDITOR_VIEW);
				if (configChild != null) {
					formulaResourceEditorView.loadProperties(configChild);
				}
				configChild = configProperties.getChild(PROP_KEY_INPUT_TAXONOMY_EDITOR_VIEW);
				if (configChild != null) {
					inputTaxonomyEditorView.loadProperties(configChild);
				}
				configChild = configProperties.getChild(PROP_KEY_OUTPUT_TAXONOMY_EDITOR_VIEW);
				if (configChild != null) {
					outputTaxonomyEditorView.loadProperties(configChild);
				}
			}
		} catch (Exception ex) {
			// ignore
		}
	}

	/**
	 * Persist property settings.
	 * @param configProperties Properties to save settings to.
	 */
	public void saveProperties(ConfigProperties configProperties) {
		// Also saves the three editor views; there is no catch here, so a null view makes this
		// throw.
		saveProperties(configProperties, true);
	}
		
	/**
	 * Persist property settings.
	 * @param configProperties Properties to save settings to.
	 * @param saveEditor True indicates the editor view settings are saved as well.
	 */
	public void saveProperties(ConfigProperties configProperties, boolean saveEditor) {
		// Keys written here must match those read in loadProperties for settings to round-trip.
		configProperties.setProperty(PROP_KEY_CONCEPT_QNAME_VIEW_MODE, conceptQNameViewMode);
		configProperties.setProperty(PROP_KEY_FORMULA_RESOURCE_CONTENT_VIEW_MODE, formulaResourceContentViewMode);
		configProperties.setProperty(PROP_KEY_FORMULA_RESOURCE_TYPE_VIEW_MODE, formulaResourceTypeViewMode);
		configProperties.setProperty(PROP_KEY_FORMULA_RESOURCE_ID_VIEW_MODE, formulaResourceIdViewMode);
		configProperties.setProperty(PROP_KEY_REPLACE_VARIABLE_NAMES_WITH_CONCEPT_NAMES, replaceVariableNamesWithConceptsInExpression);
		// Each nested group gets a fresh ConfigProperties, added under the key loadProperties
		// looks up with getChild.
		ConfigProperties configChild = new ConfigProperties();
		defaults.saveProperties(configChild);
		configProperties.addChild(PROP_KEY_DEFAULTS, configChild);
		configChild = new ConfigProperties();
		resourceReuseSetting.saveProperties(configChild);
		configProperties.addChild(PROP_KEY_RESOURCE_REUSE, configChild);
		// Skipping the views here pairs with loadProperties(configProperties, false), which also
		// leaves them alone.
		if (saveEditor) {
			configChild = new ConfigProperties();
			formulaResourceEditorView.saveProperties(configChild);
			configProperties.addChild(PROP_KEY_FORMULA_RESOURCE_EDITOR_VIEW, configChild);
			configChild = new ConfigProperties();
			inputTaxonomyEditorView.saveProperties(configChild);
			configProperties.addChild(PROP_KEY_INPUT_TAXONOMY_EDITOR_VIEW, configChild);
			configChild = new ConfigProperties();
			outputTaxonomyEditorView.saveProperties(configChild);
			configProperties.addChild(PROP_KEY_OUTPUT_TAXONOMY_EDITOR_VIEW, configChild);
		}
	}
}
