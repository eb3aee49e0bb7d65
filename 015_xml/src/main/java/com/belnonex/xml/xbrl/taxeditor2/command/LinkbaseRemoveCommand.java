package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * Command for removing a linkbase from an XMLSchema
 */
public class LinkbaseRemoveCommand extends LinkbaseEditCommandBase {

    /** Taxonomy from which the linkbase is to be removed */
    protected XMLSchemaModel m_schemaModel;
    /** Linkbase for the next sibling. The removed linkbase was before this one */
    protected Linkbase m_nextSibling;
    /** The type of link to be removed */
    protected short m_linkType;

    /** Element used for determining editability */
    private TaxonomyEditability editability;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Create a LinkbaseRemoveCommand.
     * @param owner the object responsible for creation of this command
     * @param schemaModel the taxonomy from which the linkbase is to be removed
     * @param linkType the type of link that is to be removed
     * @param linkbaseModel the linkbase model to be removed
     * @param editability the editability interface 
     */
    public LinkbaseRemoveCommand(Object owner, XMLSchemaModel schemaModel, short linkType,
                                 LinkbaseModel linkbaseModel, TaxonomyEditability editability) {
        super(owner, linkbaseModel);
        // make a copy in case the model changes
        m_schemaModel = new XMLSchemaModel(schemaModel.getXMLSchema());

        m_linkType = linkType;
        this.editability = editability;
    }

    public void execute() throws CommandExecutionException {
        XMLSchema schema = m_schemaModel.getXMLSchema();
        Linkbase linkbase = m_model.getLinkbase();

        XBRLDocumentList list = schema.getLinkbases(m_linkType);
        // Record the following sibling, which undo passes to insertLinkbase as the one to insert
        // before. With linkbases [A, B, C], removing B saves C. Removing C, or a linkbase not in
        // the list (index -1), saves null.
        int index = XWandUtils.indexOf(list, linkbase);
        if (index >= 0 && index < list.size() - 1) {
            m_nextSibling = (Linkbase) list.get(index + 1);
        } else {
            m_nextSibling = null;
        }
        schema.removeLinkbase(m_linkType, linkbase);

        // mark as not modifiable
        if (editability != null) {
            // A null editability skips tracking, in both execute and undo.
            editability.removeEditableLinkbase(linkbase);
        }
    }

    /**
     * Uses the sibling recorded by the last execute, so execute must have run first.
     */
    public void undo() throws CommandExecutionException {
        XMLSchema schema = m_schemaModel.getXMLSchema();
        Linkbase linkbase = m_model.getLinkbase();
        schema.insertLinkbase(m_linkType, linkbase, m_nextSibling);

        // mark as modifiable
        if (editability != null) {
            editability.addEditableLinkbase(linkbase);
        }
    }

    public ModelEventType getExecuteEventType() {
        return LinkbaseModel.LINKBASE_REMOVED;
    }

    public ModelEventType getUndoEventType() {
        return LinkbaseModel.LINKBASE_ADDED;
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.removeLinkbase"); //$NON-NLS-1$
    }
}
