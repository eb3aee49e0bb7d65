/*
 * Replaces a facet's constraint value and restores the previous value on undo. execute records the
 * old value before writing, so undo depends on it having run. Both directions report
 * FACET_VALUE_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

/**
 * ファセットの制約値を編集した時のコマンドです。
 * 
 */
public class FacetValueEditCommand extends FacetEditCommandBase {
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	private String orgValue;

	private String newValue;

	/**
	 * FacetValueEditCommand コンストラクタです。
	 * 
	 * @param source
	 * @param orgModel
	 * @param value
	 */
	public FacetValueEditCommand(Object source, FacetModel orgModel,
			String value) {
		super(source, orgModel);
		// The value is stored as given, with no conversion of an empty string.
		newValue = value;
	}

	public void execute() throws CommandExecutionException {
		// The facet is taken from the model held by the base class, and the same facet is read
		// again in undo.
		Facet facet = m_model.getFacet();
		//編集前の制約値を取得しておく
		orgValue = facet.getValue();
		//新しい制約値をセットする
		facet.setValue(newValue);

	}

	/**
	 * Writes back the value captured in execute, which may be null if the facet had none.
	 */
	public void undo() throws CommandExecutionException {
		Facet facet = m_model.getFacet();
		//編集前の制約値をセットする
		facet.setValue(orgValue);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editFacetValue");
	}

	public ModelEventType getExecuteEventType() {
		return FacetModel.FACET_VALUE_CHANGED;
	}

	public ModelEventType getUndoEventType() {
		return FacetModel.FACET_VALUE_CHANGED;
	}
}
