/*
 * Undoable command that sets the xlink:arcrole of an ArcModel's arc after a URI check. Undo
 * restores the value read during execute, and both directions report ARC_ARCROLE_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 関連付けのxlink:arcrole属性を変更するコマンドのクラス 
 */
public class ArcArcroleEditCommand extends ArcEditCommandBase
{
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String oldArcrole;
	private String newArcrole;

	/**
	 * @param owner このコマンドの実行を要求するクラスのインスタンス
	 * @param model 対象とするモデル
	 * @param newArcrole xlink:arcroleに設定する値
	 */
	public ArcArcroleEditCommand(Object owner, ArcModel model, String newArcrole)
	{
		super(owner, model);
		
		// Unlike the other string arc edits, an empty string is not converted to null here; the
		// value goes to the URI check exactly as given.
		this.newArcrole = newArcrole;
	}
	
	public void execute() throws CommandExecutionException
	{
		// The old value is read before the check, so a rejected URI leaves the arc untouched and
		// leaves nothing new to undo.
		oldArcrole = model.getArc().getArcrole();
		// Validation runs before the assignment, so a value that checkURI rejects by throwing
		// never reaches the arc.
		CommandUtils.checkURI(this, newArcrole);
		model.getArc().setArcrole(newArcrole);
	}

	public void undo() throws CommandExecutionException
	{
		model.getArc().setArcrole(oldArcrole);
	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editArcArcrole");
	}

	public ModelEventType getExecuteEventType()
	{
		return ArcModel.ARC_ARCROLE_CHANGED;
	}

	public ModelEventType getUndoEventType()
	{
		return ArcModel.ARC_ARCROLE_CHANGED;
	}

}
