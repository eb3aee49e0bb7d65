package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * A command that edits a locator's ID attribute, and can undo it.
 */
public class LocatorIdEditCommand extends LocatorEditCommandBase {

    /** The previous ID, for undoing */
    private String previousId;
    /** The new ID */
    private String newId;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Create a command that sets the ID of a locator. An empty ID is treated as null.
     */
    public LocatorIdEditCommand(Object owner, LocatorModel locatorModel, String newId) {
        super(owner, locatorModel);
        // Examples: "" becomes null, while null and "abc" pass through unchanged.
        this.newId = (newId == null || newId.length() > 0) ? newId : null;
    }

    public void execute() throws CommandExecutionException {
        // The previous ID is read at execute time, not at construction, so undo restores the ID
        // the locator had when the command ran.
        previousId = model.getLocator().getId();
        model.getLocator().setId(newId);
    }

    public void undo() throws CommandExecutionException {
        model.getLocator().setId(previousId);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editLocId"); //$NON-NLS-1$
    }

    public ModelEventType getExecuteEventType() {
        return LocatorModel.LOCATOR_ID_CHANGED;
    }

    public ModelEventType getUndoEventType() {
        return LocatorModel.LOCATOR_ID_CHANGED;
    }

}
