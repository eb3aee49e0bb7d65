/*
 * Changes a facet's fixed flag through XWandUtils and restores the earlier flag on undo. Execute
 * reads the current value with getFixed before calling setFixed, and both directions report
 * FACET_FIXED_CHANGED. The flag is a Boolean, so null is a third value that is passed straight
 * through to XWandUtils.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

/**
 * Facetのfixed属性を更新するコマンドクラスです。
 */
public class FacetFixedEditCommand extends FacetEditCommandBase {

	/** このオペレーションより以前の状態を管理します。 */
	private Boolean previousFixed;

	/** このコマンドが設定するfixedです。 */
	private Boolean newFixed;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタです。
	 *
	 * @param newFixed 設定する、fixed値。
	 */
	public FacetFixedEditCommand(
		Object owner,
		FacetModel model,
		Boolean newFixed) {
		super(owner, model);
		// May be null; it is stored and later passed to setFixed unchanged.
		this.newFixed = newFixed;
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		Facet facet = m_model.getFacet();
		// The value read here may be null, and undo hands exactly that back to setFixed.
		previousFixed = XWandUtils.getFixed(facet);
		// There is no try block here, so runtime exceptions from XWandUtils reach the caller
		// unwrapped.
		XWandUtils.setFixed(facet, newFixed);
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		// Restores the value captured by the last execute, so execute must have run first.
		XWandUtils.setFixed(m_model.getFacet(), previousFixed);
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editFacetFixed");
	}

	/**
	 * Execute and undo both report FACET_FIXED_CHANGED, because each one only rewrites the flag.
	 */
	public ModelEventType getExecuteEventType() {
		return FacetModel.FACET_FIXED_CHANGED;
	}

	public ModelEventType getUndoEventType() {
		return FacetModel.FACET_FIXED_CHANGED;
	}
}
