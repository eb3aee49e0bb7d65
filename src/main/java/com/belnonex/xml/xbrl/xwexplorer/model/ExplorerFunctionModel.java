package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * Model which provides information about a enable function of XBRL Explorer.
 * 
 * 
 */
public class ExplorerFunctionModel implements Model {
	/** The model type. */
	public static final ModelType TYPE = new ModelType();

	/**
	 * The model event type for a model which provides information about enable
	 * function of XBRL Explorer is changed.
	 */
	public static final ModelEventType EVENT_FUNCTION_CHANGED = new ModelEventType();

	/**
	 * Create an instance of <code>ExplorerFunctionModel</code>.
	 */
	public ExplorerFunctionModel() {
	}

	/**
	 * This model holds no state. It serves only for type matching and the EVENT_FUNCTION_CHANGED
	 * event type.
	 */
	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
}
