/*
 * Menu item that adds a new assertion set. updateStatus shows it only in the formula assertion
 * pane, and only when nothing is selected or the single selected node is the tree root. The root
 * is an XLinkRole, taken directly or as a link's destination. createCommand builds an
 * AssertionSetAddCommand for the first editable formula linkbase and the role derived from the
 * selection, and wraps it in a FormulaCommandHolder.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.command.AssertionSetAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class implements functionality for adding new assertion set
 */
public class AddAssertionSetMenuItemInfo extends DefaultFormulaEditorMenuItemInfo
{
    /**
     * Key passed to the superclass constructor to identify this menu item.
     */
    public static final String ID = "menu.formula.edit.addValueAssertion";
    
    /**
     * Constructor with ID value
     */
    public AddAssertionSetMenuItemInfo()
    {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelAssertionSet"));
    }
    
    /**
     * Performs status update
     */
    @Override
    public void updateStatus(EditorPane editorPane, 
                                FormulaLinkbaseEditability editability, 
                                DefaultMutableTreeNode[] selectionTargetNodes)
    {
      String paneID = editorPane.getId();

      if ("formula.pane.formulaassertion".equals(paneID))
      {
        if (selectionTargetNodes.length == 0)
        {
          this.setVisible(true);
        }
        else if (selectionTargetNodes.length == 1)
        {
          DefaultMutableTreeNode selectionNode       = selectionTargetNodes[0];
          Object                 userObject          = selectionNode.getUserObject();
          Object                 selectionUserObject = (userObject instanceof GNLLinkModel) ? ((GNLLinkModel) userObject).getDestinationLinkObject() : userObject;

          // Unlike the assertion items, this item is not shown when an assertion set is selected;
          // only the root role node shows it.
          if (selectionUserObject instanceof XLinkRole) // tree root
          {
            this.setVisible(true);
          }
          else
          {
            this.setVisible(false);
          }
        }
        else
        {
          this.setVisible(false);
        }
      }
      else
      {
        this.setVisible(false);
      }       
        
    }
    
    /**
     * Returns command object
     */
    @Override
    public FormulaCommandHolder createCommand(EditorPane editorPane, 
                                                   FormulaLinkbaseEditability editability, 
                                                   DefaultMutableTreeNode[] selectionTargetNodes)
    {
      // With no editable formula linkbase there is nowhere to add the set, so the method returns
      // null instead of a command.
      Linkbase linkbase = editability.getFirstEditableFormulaLinkbase();
      
      if (linkbase == null)
      {
        return null;
      }
      
      // add validation schema if necessary
      FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/validation");
      
      // Role of the extended link that receives the new set, derived from the selected nodes by
      // the inherited getTargetXLinkRole.
      String targetXLinkRole = this.getTargetXLinkRole(selectionTargetNodes);

      // The editability's document builder is passed along with the pane, the target linkbase and
      // the role.
      AssertionSetAddCommand command
        = new AssertionSetAddCommand(editorPane, linkbase, targetXLinkRole, editability.getDocumentBuilder());
      
      FormulaCommandHolder retval = new FormulaCommandHolder(command);
      // for auto selection of added element
      retval.addSelectionTargetForResourceCreationCommand(command);
      
      return retval;
 }   
}
