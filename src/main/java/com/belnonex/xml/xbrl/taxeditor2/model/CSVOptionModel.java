/*
 * Option model for the CSV settings; it inherits its stored values from GeneralOptionModel and
 * supplies only its own ID, name, description, TYPE and change event. TYPE and OPTION_CSV_CHANGED
 * are created with the general option type and event as parents. The static block registers the
 * bundle before the message lookups run.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「CSV」の設定を保持する OptionModel。
 * 
 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel
 */
public class CSVOptionModel extends GeneralOptionModel {

	static {
		// リソースバンドルの登録
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "option.csv";

	public static final ModelType TYPE = new ModelType(GeneralOptionModel.TYPE);
	public static final ModelEventType OPTION_CSV_CHANGED = new ModelEventType(GeneralOptionModel.OPTION_GENERAL_CHANGED);
	
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.option.csvDesc");
	}

	public String getOptionName() {
		return MessageCreator.createMessage("taxeditor.option.csvName");
	}

	public com.belnonex.xml.xbrl.framework.common.model.ModelEventType getChangeEventType() {
		return OPTION_CSV_CHANGED;
	}

	public com.belnonex.xml.xbrl.framework.common.model.ModelType getModelType() {
		return TYPE;
	}

	public String getOptionId() {
		return ID;
	}
}
