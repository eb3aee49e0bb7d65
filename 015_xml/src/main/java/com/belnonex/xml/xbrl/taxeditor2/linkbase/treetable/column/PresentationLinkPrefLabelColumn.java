/*
 * Displays and edits the preferredLabel role of the presentation arc behind each link tree row.
 * Values are read from the resolved link information of a LinkTreeNode, and rows whose arc is not
 * a PresentationArc show and change nothing. The editor combo box offers a blank entry, then the
 * standard label roles, then the sorted label roles available in the schema that owns the arc's
 * linkbase or is its parent. A change runs as an ArcPrefLabelEditCommand through the modifier, and
 * empty input is passed as null.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcPrefLabelEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

public final class PresentationLinkPrefLabelColumn extends LinkColumnBase
{
	/**
	 * Registers the tax editor resource bundle so that MessageCreator can resolve this editor's
	 * message keys.
	 */
	static
	{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public PresentationLinkPrefLabelColumn(
        LinkOperator operator, LinkModifier modifier, String columnName)
	{
		super(operator, modifier, columnName);
	}

    public int getHorizontalAlignment()
    {
    	return SwingConstants.LEADING;
    }
	
	/**
	 * Returns null when the row is not a LinkTreeNode, has no resolved link information, has an
	 * arc that is not a PresentationArc, or has an arc without a preferred label.
	 */
	public Object getValue(Object target)
	{
		if (target == null
		    ||
		    !(target instanceof LinkTreeNode))
		{
			return null;
		}
		
		LinkInformation linkInformation =
			((LinkTreeNode)target).getResolvedLinkInformation();
		
		if (linkInformation != null)
		{
            PresentationArc presentationArc =
                linkInformation.getArc() instanceof PresentationArc
                ?
                (PresentationArc)linkInformation.getArc() : null;
            
			return presentationArc != null ? presentationArc.getPreferredLabel() : null;
		}
		
		return null;
	}

	/**
	 * Requires a modifier and then leaves the decision to the operator for the resolved link
	 * information. The arc type is not checked here, so setValue quietly ignores rows whose arc is
	 * not a presentation arc.
	 */
	public boolean isCellEditable(Object target)
	{
		if (m_modifier == null)
		{
			return false;
		}
		
		if (target == null
		    ||
		    !(target instanceof LinkTreeNode))
		{
			return false;
		}
		
		LinkInformation ownerLinkInformation =
			((LinkTreeNode)target).getResolvedLinkInformation();
			
		return m_linkOperator.isEditable(ownerLinkInformation);
	}

	/**
	 * The role list is rebuilt each time editing starts, so roles added to the schema since the
	 * last edit appear.
	 */
	public void iniEditorComponent(Object target, Component component)
	{
		if (!(component instanceof JComboBox) || !(target instanceof LinkTreeNode))
		{	
			return;
		}
		
		JComboBox comboBox = (JComboBox)component;
		
		comboBox.removeAllItems();
		
		LinkInformation linkInformation =
			((LinkTreeNode)target).getResolvedLinkInformation();
			
		if (linkInformation != null)
		{
            PresentationArc presentationArc =
                linkInformation.getArc() instanceof PresentationArc
                ?
                (PresentationArc)linkInformation.getArc() : null;
            
            if (presentationArc != null)
            {
                // The arc's owning document is taken from its XLink declaration, meaning the
                // document of the extended link that contains it.
                XBRLDocument ownerLinkbase =
                    presentationArc.getOwnerXLinkDecl().getOwnerDocument();
                
                // document type 2 is a schema; otherwise use the linkbase's parent schema
                XMLSchema schema =
                    ownerLinkbase.getDocumentType() == 2
                    ?
                    (XMLSchema)ownerLinkbase
                    :
                    XWandUtils.getParentSchema(ownerLinkbase);
                
                if (schema != null)
                {
                    String[] standardRoles =
                        XWandUtils.getAvailableStdRoles(
                            "http://www.xbrl.org/2003/linkbase",
                            "label");
                    
                    // Only the schema roles are sorted, by how the combo's renderer displays them;
                    // the standard roles keep the order XWandUtils returns.
                    String[] roles =
                        sortRoles(
                            XWandUtils.getAvailableRoles(
                                schema,
                                "http://www.xbrl.org/2003/linkbase",
                                "label"),
                            comboBox);
                                
                    // This blank item stands for no preferred label. Choosing it passes through
                    // getInputString with trimming enabled, and an empty result is stored as null.
                    comboBox.addItem(" ");
                    
                    for (int i = 0; i < standardRoles.length; i++)
                    {
                        comboBox.addItem(standardRoles[i]);
                    }
                    
                    for (int i = 0; i < roles.length; i++)
                    {
                        comboBox.addItem(roles[i]);
                    }
                }
                
                // When the arc has no preferred label, the empty string is what gets selected.
                comboBox.setSelectedItem(
                    presentationArc.getPreferredLabel() == null
                    ?
                    ""
                    :
                    presentationArc.getPreferredLabel());
            }
		}
	}
	
	private String[] sortRoles(String[] roles, JComboBox comboBox)
	{
	    return (String[])XWandSwingUtils.sortListItems(roles, comboBox.getRenderer());
	}
	
	/**
	 * Stops silently for rows that are not LinkTreeNodes, rows without resolved link information,
	 * and non-presentation arcs. It skips unchanged roles and otherwise executes the edit command.
	 * Any exception is rethrown as an IllegalArgumentException with the same message.
	 */
	public void setValue(Object target, Object value)
	{
	    try
	    {
    		if (target == null
    		    ||
    		    !(target instanceof LinkTreeNode))
    		{
    			return;
    		}
    		
    		LinkTreeNode linkTreeNode = (LinkTreeNode)target;
    		LinkModel linkModel = getLinkModel(linkTreeNode);
    			
    		LinkInformation resolvedLinkInformation =
    			linkTreeNode.getResolvedLinkInformation();
    			
            if (resolvedLinkInformation == null)
            {
                return;
            }
            
            PresentationArc presentationArc =
                resolvedLinkInformation.getArc() instanceof PresentationArc
                ?
                (PresentationArc)resolvedLinkInformation.getArc() : null;
                
            if (presentationArc == null)
            {
                return;
            }
            
            String currentRole =
                presentationArc.getPreferredLabel();
    
            // Trimming is enabled and searching is disabled for this input.
            String newRole =
                getInputString(value, true, false);
    
            // Empty input becomes null so it compares equal to a missing preferredLabel: if the
            // current role is null and the blank item is chosen, newRole is null, s_equals2
            // reports no change, and no command runs.
            if (newRole != null && newRole.length() == 0)
            {
                newRole = null;
            }
    
            if (XWandUtils.s_equals2(newRole, currentRole))
            {
                return;
            }
            
            // The ArcModel bundles the link model, the resolved link information and the arc, so
            // the command can locate the arc it changes.
            ArcModel arcModel =
                new ArcModel(linkModel, resolvedLinkInformation, presentationArc);
    		
    		ArcPrefLabelEditCommand command = new ArcPrefLabelEditCommand(
                m_modifier.getSource(), arcModel, newRole);
    			
    		if (!m_modifier.executeCommand(command))
    		{
    		}
	    }
	    catch (Exception e)
	    {
	        throw new IllegalArgumentException(e.getMessage());
	    }
	}	


    public int getMaxWidth()
    {
        return -1;
    }

	public int getMinWidth()
    {
        return 100;
    }

    public int getPreferredWidth()
    {
        return 200;
    }
}
