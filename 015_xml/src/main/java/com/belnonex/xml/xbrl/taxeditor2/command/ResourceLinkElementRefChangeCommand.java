/*
 * Retargets a resource link's locator from an old element declaration to a new one, as an undoable
 * command. Execute moves every resource of the old anchor, with its link information, to the new
 * anchor, and undo runs the same move with the anchors swapped. Both directions report the
 * relation link changed event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * リソースリンクのロケータのリンク先の変更を行うコマンド
 *
 */
public class ResourceLinkElementRefChangeCommand implements Command
{
    private Object source;
    private ResourceLinkModel model;
    private Anchor oldAnchor;

    private Anchor newAnchor;

    
   
    public ResourceLinkElementRefChangeCommand(Object source,
                                    ResourceLinkModel model,
                                    ElementDecl oldElementDecl, 
                                    ElementDecl newElementDecl)
    {
        this.source = source;
        this.model = model;
        this.oldAnchor = oldElementDecl;
        this.newAnchor = newElementDecl;
    }
    
    public void execute() throws CommandExecutionException
    {
        moveResources(model.getResourceLink(),oldAnchor,newAnchor);
    }

    public void undo() throws CommandExecutionException
    {
        moveResources(model.getResourceLink(),newAnchor,oldAnchor);
    }

    private void moveResources(ResourceLink rlink, Anchor from, Anchor to)
    {
        // The source anchor's resource list is read once; each resource is added to the target
        // first and only removed from the source after all resources are processed.
        ResourceList resources = rlink.getResources(from);
        int size = resources.size();
        for ( int i=0 ; i<size ; i++ )
        {
            Resource resource = resources.get(i);
            
            rlink.addResource(to, resource);

            // リンク情報の移動
            LinkInformationList linkInfos = rlink.getLinkInformationList(from,resource);
            // Link information is copied into a separate list so the following loop walks a fixed
            // snapshot while it removes entries from the source anchor.
            List<LinkInformation> list = new ArrayList<LinkInformation>();
            int size2=linkInfos.size();
            for ( int j=0 ; j<size2 ; j++ )
            {
                list.add(linkInfos.get(j));
            }
            size2=list.size();
            for ( int j=0 ; j<size2 ; j++ )
            {
                LinkInformation info = (LinkInformation)list.get(j);
                rlink.removeLinkInformation(from,resource,info);
                // Each link information is detached from the source anchor and resource pair
                // before being attached to the target pair.
                rlink.addLinkInformation(to,resource,info);
            }
        }
        // Removal runs from the last index down, so if the list shrinks as entries go, the lower
        // indexes still point at resources not yet removed; with three resources it removes
        // indexes 2, 1, 0.
        for ( int i=resources.size()-1 ; i>=0 ; i-- )
        {
            rlink.removeResource(from,resources.get(i));
        }
    }
    
    public String getDescription()
    {
        return "DUMMY";
    }

    public Object getSource()
    {
        return source;
    }
    
    public ModelEventType getExecuteEventType()
    {
        return RelationLinkModel.RELATION_LINK_CHANGED;
    }
    
    public ModelEventType getUndoEventType()
    {
        return RelationLinkModel.RELATION_LINK_CHANGED;
    }

    /*
     * (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
     */
    public Model getModel()
    {
        return model;
    }

}
