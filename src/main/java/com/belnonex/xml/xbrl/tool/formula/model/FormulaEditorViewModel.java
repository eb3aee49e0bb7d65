package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * Model for the Formula Editor View.
 * This contains the Editor View related settings.
 */
public class FormulaEditorViewModel implements Model {
	/**
	 * One ModelType shared by all instances; isModelTypeSupported delegates to it.
	 */
	public static final ModelType TYPE = new ModelType();

	/** This event type indicates data in the view has changed */
	public static final ModelEventType FORMULA_EDITOR_VIEW_CHANGED = new ModelEventType();

	/** View settings for the formula objects */
	private FormulaEditorView formulaObjectViewSetting;
	
	/**
	 * Default Constructor
	 */
	public FormulaEditorViewModel() {	
	}

	/**
	 * Create model with supplied fields.
	 * @param input View settings for formula objects.
	 */
	public FormulaEditorViewModel(FormulaEditorView input) {
		this();
		setFormulaObjectViewSetting(input);
	}
	
	/**
	 * Gets the View Setting for the formula objects
	 * @return View settings for formula objects
	 */
	public FormulaEditorView getFormulaEditorView() { 
		// Null when built with the default constructor and no view has been set.
		return this.formulaObjectViewSetting; 
	}
	
	/**
	 * Sets the configuration for viewing formula objects
	 * @param view View settings for formula objects
	 */
	public void setFormulaObjectViewSetting(FormulaEditorView view) {
		// Stored by reference, so changes to the view object show through this model.
		this.formulaObjectViewSetting = view;
	}
	
	public boolean isModelTypeSupported(ModelType type) {
		return TYPE.isModelTypeSupported(type);
	}

}
