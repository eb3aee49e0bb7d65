/*
 * Turns the row edits of a GenericLabelListEditPanel into undoable command sequences for generic
 * labels. Each of getChanged, getAdded and getRemoved reads the selected rows from an
 * XSDocumentationEvent, builds one DefaultSequenceCommand flagged to abort on error, and returns
 * it for the caller to run. None of them runs a command. All three return null until setOperator
 * supplies an operator with a taxonomy set. getAdded also needs the editor view set by
 * setEditorView, which it passes to GNLUtils.addAnchors.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationEvent;
import com.belnonex.xml.xbrl.taxeditor2.command.UserResourceChildNodesEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserResourceLangEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.GNLUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 汎用ラベルの編集を補助するクラス。
 * </p>
 * 
 */
public class GenericLabelEditSupport implements EditorViewHolder
{
	  static
	    {
	        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	    }

    private GenericLabelListEditPanel panel;

    private UserRelationLinkOperator operator;
    private EditorView editorView;

    public GenericLabelEditSupport(GenericLabelListEditPanel panel)
	{
		if(panel == null)
        {
            // A null panel is rejected at construction, so the methods below can use panel without
            // checking it.
            throw new NullPointerException();
        } else
        {
            this.panel = panel;
            return;
        }
    }

    public Command getChanged(Object source, XSDocumentationEvent ev, Object model[], List children)
    {
		if(!isAvailable())
		{
			return null;
		}
		DefaultSequenceCommand com = new DefaultSequenceCommand(source, MessageCreator.createMessage("taxeditor.command.editGnl"));
		com.setAbortWhenErrorOccurred(true);
		// Each row number indexes both the panel and the children list, whose entries must be
		// RelationLinkModel objects for the same rows.
		int rows[] = ev.getRows();
		for(int i = 0; i < rows.length; i++)
		{
			int row = rows[i];
			RelationLinkModel rm = (RelationLinkModel)children.get(row);
			ResourceAnchor anchor = LinkbaseUtils.getResourceAnchor(rm.getChildRelationLink().getAnchor());
			UserResource res = LinkbaseUtils.getUserResource(anchor);
			// Target 1 compares the row's language and target 2 its text with the user resource;
			// only differing values add a command, so the returned sequence can be empty.
			if(ev.getTarget() == 1)
			{
				String newLang = panel.getLanguage(row).getValue();
				if(!XWandUtils.s_equals2(newLang, res.getLanguage())) 
				{
					UserResourceLangEditCommand com2 = new UserResourceLangEditCommand(this, anchor, newLang);
					com.addCommand(com2);
				}
			} else
			if(ev.getTarget() == 2)
			{
				String newText = panel.getText(row);
				if(!XWandUtils.s_equals2(newText, res.getChildNodesAsString()))
				{
					UserResourceChildNodesEditCommand com2 = new UserResourceChildNodesEditCommand(this, anchor, newText);
					com.addCommand(com2);
				}
			}
		}
        return com;
    }

    public Command getAdded(Object source, XSDocumentationEvent ev, Object model[], List children)
    {
        if(!isAvailable())
        {
            return null;
        }
        TaxonomySet ts = operator.getTaxonomySet();
        DefaultSequenceCommand com = new DefaultSequenceCommand(source, MessageCreator.createMessage("taxeditor.command.addGnl"));
        com.setAbortWhenErrorOccurred(true);
        OperationStatus status = new OperationStatus(true, true);
        // New labels go into the extended link with this role; if the operator does not have the
        // role yet, a command to add it is queued ahead of the row's other commands.
        String role = "http://www.xbrl.org/2008/role/link";
        int rows[] = ev.getRows();
        for(int i = 0; i < rows.length; i++)
        {
        	int row = rows[i];
            String newLang = panel.getLanguage(row).getValue();
            String newText = panel.getText(row);
            if(!operator.containsXLinkRole(role))
            {
            	Command com2 = operator.addXLinkRole(role);
            	com.addCommand(com2);
            }
            List anchors = new ArrayList();
            // addAnchors fills the anchors list; its first entry becomes the parent of the new
            // label.
            Command com2 = GNLUtils.addAnchors(role, model, operator, editorView, anchors);
            if(com2 != null)
            {
            	com.addCommand(com2);
            }
            RelationLink parent = null;
            if(anchors.size() > 0)
            	parent = (RelationLink)anchors.get(0);
            if(parent == null)
            {
            	// With no parent anchor the whole method returns null, and any commands already
            	// queued for earlier rows are dropped.
            	return null;
            } else
            {
                // A new label resource carries the row's language and text and is linked under the
                // parent in the generic link role.
                UserResource res = ts.createUserResource("http://xbrl.org/2008/label", "label");
                res.setLanguage(newLang);
                res.setChildNodesAsString(newText);
                Command com3 = operator.addRelationLink(role, parent, res, null, status);
                if(com3 != null)
                {
                	com.addCommand(com3);
                }
            }
        }
        return com;
    }

    public Command getRemoved(Object source, XSDocumentationEvent ev, Object model[], List children)
    {
        if(!isAvailable())
        {
            return null;
        }
        DefaultSequenceCommand com = new DefaultSequenceCommand(source, MessageCreator.createMessage("taxeditor.command.removeGnl"));
        com.setAbortWhenErrorOccurred(true);
        OperationStatus status = new OperationStatus(true, true);
        int rows[] = ev.getRows();
		for(int i = 0; i < rows.length; i++)
		{
			int row = rows[i];
			RelationLinkModel rm = (RelationLinkModel)children.get(row);
			RelationLink parent = rm.getParentRelationLink();
			RelationLink child = rm.getChildRelationLink();
			LinkInformation link = rm.getLinkInformation();
			String linkRole = link.getOwnerXLinkDecl().getRole();
			Command com2;
			// When the parent is a root whose only child is this label, the root and its
			// descendants are removed together; otherwise only the single parent-child relation is
			// removed, using the role of the link's owner declaration.
			if(parent.getParents().size() == 0 && parent.getChildren().size() == 1)
			{
				com2 = operator.removeRootAndDescendantsRelationLink(linkRole, parent, status, false);
			} else
			{
				com2 = operator.removeRelationLink(linkRole, parent, child, link, status, false);
			}
			if(com2 != null)
				com.addCommand(com2);
		}

        return com;		
    }

    public boolean isAvailable()
    {
        // True only when an operator is set and it has a taxonomy set; every command builder
        // returns null otherwise.
        return operator != null && operator.getTaxonomySet() != null;
    }

    public UserRelationLinkOperator getOperator()
    {
        return operator;
    }

    public void setOperator(UserRelationLinkOperator operator)
    {
        this.operator = operator;
    }

    public EditorView getEditorView()
    {
        return editorView;
    }

	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}
}
