package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

/**
 * Command for removing a linkbase from an XMLSchema, but only if it contains no links.
 */
public class LinkbaseRemoveIfEmptyCommand extends LinkbaseRemoveCommand {
    // whether the linkbase was removed
    private boolean removed = false;

    public LinkbaseRemoveIfEmptyCommand(Object owner, XMLSchemaModel schemaModel, short linkType,
                                 LinkbaseModel linkbaseModel, TaxonomyEditability editability) {
        super(owner, schemaModel, linkType, linkbaseModel, editability);
    }

    public void execute() throws CommandExecutionException {
        // A linkbase that still has links is left in place. The removed flag then makes the later
        // undo a no-op.
        if (!XWandUtils.hasLinks(m_model.getLinkbase())) {
            super.execute();
            removed = true;
        } else {
            // linkbase is not empty
            removed = false;
        }
    }

    /**
     * Only a linkbase this command actually removed is reinserted.
     */
    public void undo() throws CommandExecutionException {
        if (removed) {
            super.undo();
        }
    }
}
