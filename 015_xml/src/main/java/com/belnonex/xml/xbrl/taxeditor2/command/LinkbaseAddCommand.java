package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * A command that adds a linkbase to the taxonomy, where the linkbase model
 * given indicates where the linkbase goes (next sibling where relevant).
 */
public class LinkbaseAddCommand extends LinkbaseEditCommandBase {

    /** Taxonomy to which the linkbase is to be added */
    protected XMLSchemaModel m_schemaModel;
    /** Linkbase for the next sibling. The new linkbase is before this one */
    protected LinkbaseModel m_nextSibling;
    /** The type of link to be inserted */
    protected short m_linkType;

    /** Element used for determining editability */
    private TaxonomyEditability editability;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Create a LinkbaseAddCommand
     * @param owner the object responsible for creation of this command
     * @param schemaModel the taxonomy model into which the linkbase is added
     * @param linkType the type of link to be added to the schema
     * @param child       the linkbase model to be added
     * @param parent       the linkbase model before which the new linkbase is inserted
     * @param editability the editability interface 
     */
    public LinkbaseAddCommand(Object owner, XMLSchemaModel schemaModel, short linkType, LinkbaseModel child,
                              LinkbaseModel parent, TaxonomyEditability editability) {
        // parent must not be null. Its linkbase is wrapped as the next sibling that execute
        // inserts the new linkbase before.
        super(owner, child);
        // in case the model changes, take a copy
        m_schemaModel = new XMLSchemaModel(schemaModel.getXMLSchema());

        m_linkType = linkType;
        m_nextSibling = new LinkbaseModel(parent.getLinkbase());
        this.editability = editability;
    }

    public void execute() throws CommandExecutionException {
        XMLSchema schema = m_schemaModel.getXMLSchema();
        Linkbase linkbase = m_model.getLinkbase();
        Linkbase nextSibling = m_nextSibling.getLinkbase();

        // If a linkbase with the same system ID exists for this link type, execute fails with a
        // message naming that ID. Nothing is inserted and editability is unchanged.
        if (XWandUtils.hasSameLinkbase(schema, m_linkType, linkbase.getSystemId())) {
            throw new CommandExecutionException(this,
              MessageCreator.createMessage("taxeditor.msg.linkbaseAlreadyExists", new Object[] //$NON-NLS-1$
                {linkbase.getSystemId()}));
        } else {
            schema.insertLinkbase(m_linkType, linkbase, nextSibling);

            // mark as modifiable
            if (editability != null) {
                // A null editability means editability is not tracked; undo follows the same rule.
                editability.addEditableLinkbase(linkbase);
            }
        }
    }

    /**
     * Removal needs only the link type and the linkbase, so the next sibling is not used here.
     */
    public void undo() throws CommandExecutionException {
        XMLSchema schema = m_schemaModel.getXMLSchema();
        Linkbase linkbase = m_model.getLinkbase();

        schema.removeLinkbase(m_linkType, linkbase);

        // mark as not modifiable
        if (editability != null) {
            editability.removeEditableLinkbase(linkbase);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addLinkbase"); //$NON-NLS-1$
    }

    public ModelEventType getExecuteEventType() {
        return LinkbaseModel.LINKBASE_ADDED;
    }

    public ModelEventType getUndoEventType() {
        return LinkbaseModel.LINKBASE_REMOVED;
    }
}
