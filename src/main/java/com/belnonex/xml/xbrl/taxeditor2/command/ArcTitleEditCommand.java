/*
 * Undoable command that sets an arc's title. The constructor turns an empty title into null.
 * Execute keeps the arc's current title and writes the new one, and undo writes the kept title
 * back; both report the title-changed event. ArcTitleRemakeCommand in this document builds one of
 * these for each arc whose computed title differs.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * アークのタイトルを変更するコマンドを表す
 * 
 */
public class ArcTitleEditCommand extends ArcEditCommandBase {

	// 変更前のarcのタイトル
	private String orgTitle;
	// 変更後のarcのタイトル
	private String newTitle;

	static {
		// Registers the editor bundle so the description key resolves.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

    /**
	 * @param source
	 * @param model
	 */
	public ArcTitleEditCommand(Object source, ArcModel model, String title) {
		super(source, model);
		// An empty title is stored as null. A computed title from ArcTitleRemakeCommand that is ""
		// therefore reaches setTitle as null.
		newTitle = (title != null && title.length() <= 0) ? null : title;
	}

	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		// The old title must be read before setTitle replaces it, since undo writes this value
		// back.
		orgTitle = model.getArc().getTitle();
		model.getArc().setTitle(newTitle);
	}

	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		// Restores the title saved by execute; before any execute this is null.
		model.getArc().setTitle(orgTitle);
	}

	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editArcTitle");
	}

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType()
    {
        return ArcModel.ARC_TITLE_CHANGED;
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType()
    {
        return ArcModel.ARC_TITLE_CHANGED;
    }
    
}
