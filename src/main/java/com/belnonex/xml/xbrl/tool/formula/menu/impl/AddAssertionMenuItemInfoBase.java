/*
 * Holds the visibility rule shared by the menu items that add assertions, while subclasses supply
 * createCommand. The item is shown only in the "formula.pane.formulaassertion" pane, and only when
 * nothing is selected or the one selected node is an assertion set or the tree root. The root is
 * an XLinkRole, and it may be selected directly or as the destination of a link.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base class for menu items that add new assertions
 */
public abstract class AddAssertionMenuItemInfoBase extends DefaultFormulaEditorMenuItemInfo
{
    /**
     * Constructor with ID value
     */
    protected AddAssertionMenuItemInfoBase(String id)
    {
        super(id);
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
          // A link node is judged by its destination end, so selecting an arc that points to an
          // assertion set counts as selecting the set.
          Object                 selectionUserObject = (userObject instanceof GNLLinkModel) ? ((GNLLinkModel) userObject).getDestinationLinkObject() : userObject;

          if (selectionUserObject instanceof FLAssertionSet ||
              selectionUserObject instanceof XLinkRole     ) // tree root status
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
          // With two or more selected nodes the item is hidden.
          this.setVisible(false);
        }
      }
      else
      {
        this.setVisible(false);
      }       
        
    }

}
