package com.belnonex.xml.xbrl.tool.service.plugin;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Validationのプロパティの設定値を保持するModelです。
 * 
 */
public class ValidationOptionModel implements Model {

	public final static String ID = "option.validation";

	/**
	 * Built on OptionModel.TYPE, so the type support answer is decided by that parent type as
	 * well.
	 */
	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

	/**
	 * The change event type is derived from the generic option-changed event type.
	 */
	public static final ModelEventType VALIDATION_OPTION_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

	static {
		/* メッセージリソースを追加します */
		MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME);
	}

	/* ValidationOption */
	private ValidationOption validationOption;

	/**
	 * Creates new ValidationOptionModel.
	 * 
	 * @param validationOption a validation option.
	 */
	public ValidationOptionModel(ValidationOption validationOption) {
		// The option is held by reference; null is accepted as is.
		this.validationOption = validationOption;
	}

	/**
	 * Returns a validation option.
	 * 
	 * @return a validation option.
	 */
	public ValidationOption getValidationOption() {
		return validationOption;
	}

	/**
	 * Sets a validation option.
	 * 
	 * @param validationOption a validation option.
	 */
	public void setValidationOption(ValidationOption validationOption) {
		this.validationOption = validationOption;
	}

	/**
	 * Determine whether the modelType provided by this validation option model is supported by specified modelType.
	 */
	public boolean isModelTypeSupported(ModelType mt) {
		// Delegates to TYPE, so the answer does not depend on the held option.
		return TYPE.isModelTypeSupported(mt);
	}

}
