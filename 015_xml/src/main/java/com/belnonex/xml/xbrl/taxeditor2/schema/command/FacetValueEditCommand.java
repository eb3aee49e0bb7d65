/*
 * Sets a facet's value and restores the previous value on undo; both directions report
 * FACET_VALUE_CHANGED. The value is passed as given, with no empty-to-null conversion. Runtime
 * exceptions from setValue reach the caller unwrapped.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

/**
 * Facetのvalue属性を更新するコマンドクラスです。
 *
 */
public class FacetValueEditCommand extends FacetEditCommandBase {

	/** このオペレーションより以前の状態を管理します。 */
	private String previousValue;

	/** このコマンドが設定するvalueです。 */
	private String newValue;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタです。
	 *
	 * @param newValue 設定する、value値。
	 */
	public FacetValueEditCommand(
		Object owner,
		FacetModel model,
		String newValue) 
	{
		super(owner, model);
		// Stored unchanged; null and "" are both passed straight to setValue.
		this.newValue = newValue;
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		Facet facet = m_model.getFacet();
		// Captured before the write so undo can restore it, even when it is null.
		previousValue = facet.getValue();
		// 変更
		facet.setValue(newValue);
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		// Uses the value from the last execute, so execute must have run first.
		m_model.getFacet().setValue(previousValue);
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editFacetValue");
	}

	/**
	 * Execute and undo report the same event because each one only replaces the value.
	 */
	public ModelEventType getExecuteEventType() {
		return FacetModel.FACET_VALUE_CHANGED;
	}

	public ModelEventType getUndoEventType() {
		return FacetModel.FACET_VALUE_CHANGED;
	}
}
