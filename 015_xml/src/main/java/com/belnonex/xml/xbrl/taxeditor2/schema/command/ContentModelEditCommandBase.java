package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;

/**
 * The base class for commands which edit content models.
 * 
 *
 */
public abstract class ContentModelEditCommandBase implements Command {

    protected Object m_source;
    /**
     * The old parent and old sibling give the position before the edit; m_parent, m_child and
     * m_nextSibling give the position after it.
     */
    protected ContentModelModel m_oldParent;
    protected ContentModelModel m_oldNextSibling;
    protected ContentModelModel m_parent;
    protected ContentModelModel m_child;
    protected ContentModelModel m_nextSibling;
    private ContentModelModificationModel modificationModel;
    

    /**
     * Constructor.
     * @param source the source of this command.
     * @param oldParent the old parent <code>ContentModelModel</code>.
     * @param oldNextSibling the old next sibling <code>ContentModelModel</code>.
     * @param newParent the new parent <code>ContentModelModel</code>.
     * @param modelToBeAdded the <code>ContentModelModel</code> to be added.
     * @param newNextSibling the new next sibling <code>ContentModelModel</code>.
     */
    public ContentModelEditCommandBase(
            Object source,
            ContentModelModel oldParent, 
            ContentModelModel oldNextSibling,
            ContentModelModel newParent,
            ContentModelModel modelToBeAdded,
            ContentModelModel newNextSibling) 
    {
        m_source = source;
        m_oldParent  = oldParent;
        m_oldNextSibling  = oldNextSibling;
        m_parent = newParent;
        m_child = modelToBeAdded;
        m_nextSibling = newNextSibling;
        // Built once here from the old parent, the new parent and the child. getModel returns this
        // same object on every call, and the next siblings are not part of it.
        modificationModel = new ContentModelModificationModel(
        		m_oldParent,
        		m_parent,
        		m_child);
    }

    /**
     * implements Command.getSource()
     */
    public Object getSource() {
        return m_source;
    }
    /**
     * implements Command.getModel()
     */
    public Model getModel() {
        return modificationModel;
    }
}
