/*
 * Undoable command that detaches one link information from a relation link (parent to child) or
 * from a resource link (anchor and resource), and then from the XLinkDecl that owns its arc. The
 * constructor used decides the branch: execute and undo take the relation path whenever a parent
 * was supplied. Before removing, execute remembers the entry that followed the removed one. Undo
 * re-adds the decl to its document and the entry to the decl where they are missing, puts the
 * entry back in its link and restores its place in front of that remembered entry.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

public class LinkInfoRemoveCommand extends LinkInfoEditCommandBase
{

    static
    {
        MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
    }

    /**
     * Entry that followed the removed one in its list, or null when it was last or not found; set
     * by execute and read by undo.
     */
    private LinkInformation m_nextSibling;

    private RelationLink m_parent;
    private RelationLink m_child;

    private ResourceLink m_resLink;
    private Anchor m_anchor;
    private Resource m_resource;

    /**
     * The parent must be non-null: a null parent sends execute and undo down the resource branch.
     */
    public LinkInfoRemoveCommand( Object owner, LinkInformationModel linkInfo, RelationLink parent, RelationLink child )
    {
        super( owner, linkInfo );
        m_parent = parent;
        m_child = child;
    }

    public LinkInfoRemoveCommand( Object owner, LinkInformationModel linkInfo, ResourceLink resLink, Anchor anchor, Resource resource )
    {
        super( owner, linkInfo );
        m_resLink = resLink;
        m_anchor = anchor;
        m_resource = resource;
    }

    public void execute() throws CommandExecutionException
    {
        try
        {
            if( m_parent != null )
            {
                LinkInformationList ll = m_parent.getLinkInformationList( m_child );
                int pos = XWandUtils.indexOf( ll, m_linkInfo );
                // Example: in [A, B, C], removing B (pos 1) keeps C since 1 < 2; removing C (pos
                // 2) leaves null.
                if(( pos >= 0 )&&( pos < ll.size() - 1 ))
                {
                    m_nextSibling = ll.get( pos + 1 );
                }
                else
                {
                    m_nextSibling = null;
                }

                m_parent.removeLinkInformation( m_child, m_linkInfo );
            }
            else
            {
                LinkInformationList ll = m_resLink.getLinkInformationList( m_anchor, m_resource );
                int pos = XWandUtils.indexOf( ll, m_linkInfo );
                if(( pos >= 0 )&&( pos < ll.size() - 1 ))
                {
                    m_nextSibling = ll.get( pos + 1 );
                }
                else
                {
                    m_nextSibling = null;
                }

                m_resLink.removeLinkInformation( m_anchor, m_resource, m_linkInfo );
            }

            Arc arc = m_linkInfo.getArc();
            XLinkDecl xdecl = arc.getOwnerXLinkDecl();
            // The link information also has to leave the decl that owns its arc, not only the
            // relation or resource link.
            xdecl.removeLinkInformation( m_linkInfo );
        }
        catch( RuntimeException ex )
        {
            // Runtime failures from the model are reported as a CommandExecutionException for this
            // command.
            throw new CommandExecutionException( this, ex );
        }
    }

    public void undo() throws CommandExecutionException
    {
        try
        {
            Arc arc = m_linkInfo.getArc();

            XLinkDecl xdecl = arc.getOwnerXLinkDecl();
            XBRLDocument xBRLDocument = xdecl.getOwnerDocument();

            // Re-adds the decl only if its document no longer lists it, so it is not listed twice.
            if( !xBRLDocument.getXLinkDecls().contains( xdecl ))
            {
                xBRLDocument.addXLinkDecl( xdecl );
            }
            LinkInformationList linkInfos = xdecl.getLinkInformationList();
            // Likewise the entry is re-added to the decl only when absent.
            if( !linkInfos.contains( m_linkInfo ))
            {
                xdecl.addLinkInformation( m_linkInfo );
            }

            if( m_parent != null )
            {
                m_parent.addLinkInformation( m_child, m_linkInfo );
            }
            else
            {
                m_resLink.addLinkInformation( m_anchor, m_resource, m_linkInfo );
            }
            // add appends m_linkInfo; the entries from m_nextSibling on go behind it again.
            restoreOrder( m_parent, m_child, m_resLink, m_anchor, m_resource, m_nextSibling );

            Locator srco = m_linkInfo.getSrcLocator();
            // Parent and child are passed as stored, so in the resource form both are null.
            updateDefinitionLocator( m_parent, srco );

            Locator desto = m_linkInfo.getDestLocator();
            updateDefinitionLocator( m_child, desto );
        }
        catch( RuntimeException ex )
        {
            throw new CommandExecutionException( this, ex );
        }
    }

    public String getDescription()
    {
        return MessageCreator.createMessage("taxeditor.command.removeLinkInfo");
    }

    public ModelEventType getExecuteEventType()
    {
        // Execute is reported as a removal and undo as an addition.
        return LinkInformationModel.LINK_INFORMATION_REMOVED;
    }

    public ModelEventType getUndoEventType()
    {
        return LinkInformationModel.LINK_INFORMATION_ADDED;
    }
}
