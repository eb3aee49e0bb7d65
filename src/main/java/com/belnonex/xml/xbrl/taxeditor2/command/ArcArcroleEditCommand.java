/*
 * Undoable command that replaces an arc's arcrole. Execute saves the current arcrole, checks the
 * new value with CommandUtils.checkURI, and only then writes it. Undo writes the saved value back,
 * and both directions report the arcrole-changed event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * アークのロールを変更するコマンドを表す
 * 
 */
public class ArcArcroleEditCommand extends ArcEditCommandBase {

	// 変更前のロール
	private String orgArcrole;
    // 変更後のロール
	private String newArcrole;
    static {
		// Loads the resource bundle that holds the description key used by getDescription.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public ArcArcroleEditCommand(Object source, ArcModel model, String newArcrole) {
        super(source, model);
        // Stored exactly as given; unlike the actuate, show, title, use and preferred-label
        // commands, an empty string is not turned into null here.
        this.newArcrole = newArcrole;
    }

	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		// Read before validation, so if checkURI throws, the arc is still unchanged and the saved
		// value still matches it.
		orgArcrole = model.getArc().getArcrole();
		// The check runs before the setter, so a value it rejects never reaches the arc; it is
		// given this command together with the value.
		CommandUtils.checkURI(this, newArcrole);
		model.getArc().setArcrole(newArcrole);
	}

	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		// Writes back the value saved by execute; before any execute the field holds its default
		// null.
		model.getArc().setArcrole(orgArcrole);

	}

	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editArcArcrole");
	}

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType()
    {
        return ArcModel.ARC_ARCROLE_CHANGED;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType()
    {
        return ArcModel.ARC_ARCROLE_CHANGED;
    }
}
