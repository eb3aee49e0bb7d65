package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * Abstract class of the relation edit commans class.
 */
public abstract class RelationLinkEditCommandBase implements Command {
    /** Source object. */
    protected Object source;
    /** Parent node. */
    protected RelationLink m_parent;
    /** Child node. */
    protected RelationLink m_child;
    /** XLink information. */
    protected LinkInformation m_linkInfo;

    /** Constructor. */
    public RelationLinkEditCommandBase(Object src, RelationLink parent, RelationLink child, LinkInformation info) {
        // Subclasses read these fields directly and treat a null parent as the root level.
        this.source = src;
        this.m_parent = parent;
        this.m_child = child;
        this.m_linkInfo = info;
    }

    /** Returns  source. */
    public Object getSource() {
        return source;
    }
}
