/*
 * Undoable command that replaces the preferredLabel of a presentation arc wrapped by an ArcModel.
 * It casts the model's arc to PresentationArc, so it only works on models holding that arc type.
 * Execute saves the old label and undo restores it; both report ARC_PREF_LABEL_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

/**
 * 表示関連付けのpreferredLabel属性を変更するコマンドのクラス 
 */
public class ArcPrefLabelEditCommand extends ArcEditCommandBase
{
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String oldPreferredLabel;
	private String newPreferredLabel;

	/**
	 * @param owner このコマンドの実行を要求するクラスのインスタンス.
	 * @param model 対象とするモデル
	 * @param newPreferredLabel preferredLabel属性に設定する値
	 */
	public ArcPrefLabelEditCommand(Object owner, ArcModel model, String newPreferredLabel)
	{
		super(owner, model);
		// An empty label becomes null, so the attribute is dropped instead of being set to an
		// empty string.
		this.newPreferredLabel = (newPreferredLabel != null && newPreferredLabel.length() <= 0) ? null : newPreferredLabel;
	}
	
	public void execute() throws CommandExecutionException
	{
		// The cast throws ClassCastException before anything is changed if the model holds another
		// kind of arc.
		oldPreferredLabel = ((PresentationArc)model.getArc()).getPreferredLabel();
		((PresentationArc)model.getArc()).setPreferredLabel(newPreferredLabel);
	}

	public void undo() throws CommandExecutionException
	{
		((PresentationArc)model.getArc()).setPreferredLabel(oldPreferredLabel);
	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editArcPrefLabel");
	}

	public ModelEventType getExecuteEventType()
	{
		return ArcModel.ARC_PREF_LABEL_CHANGED;
	}

	public ModelEventType getUndoEventType()
	{
		return ArcModel.ARC_PREF_LABEL_CHANGED;
	}

}
