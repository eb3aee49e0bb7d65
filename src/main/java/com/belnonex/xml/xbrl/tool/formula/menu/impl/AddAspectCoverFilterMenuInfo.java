/*
 * Supplies the menu entry that creates an aspect cover filter through a dialog: the constructor
 * registers the item's id and localized label, getElementQName names the element to create, and
 * getEditPanel builds the AspectCoverFilterPanel shown in that dialog. The panel is wired to the
 * editor view, the first editable formula linkbase and a generated id. It is then preset from the
 * first selected tree node with either the variable that node points to, or a variable set, or no
 * variable set at all.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.AspectCoverFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.ResourceEditPanelBase;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xpath2.expr.VariableSet;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class implements functionality for adding aspect cover filters
 */
public class AddAspectCoverFilterMenuInfo extends DialogAddFilterMenuItemInfoBase
{
    /**
     * Key passed to the superclass constructor to identify this menu item.
     */
    public static final String ID = "menu.formula.edit.addAspectCoverFilter";

    public AddAspectCoverFilterMenuInfo()
    {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelAspectCoverFilter"));
        
    }
    
    /**
     * Returns the aspect cover filter QName
     */
    @Override
    protected QName getElementQName()
    {
      // The aspect cover filter element in its 2010 namespace is what the dialog creates.
      return new QName("http://xbrl.org/2010/filter/aspect-cover",
                       "aspectCover");
    }
    
    /**
     * Returns the edit panel
     */
    @Override
    protected ResourceEditPanelBase getEditPanel(EditorPane editorPane, 
                                                FormulaLinkbaseEditability editability, 
                                                DefaultMutableTreeNode[] selectionTargetNodes)
    {
        AspectCoverFilterPanel aPanel = new AspectCoverFilterPanel();
        
        // The view model is read from the parent pane's properties and cast to
        // FormulaEditorViewModel; its editor view is handed to the panel.
        FormulaEditorViewModel vModel = (FormulaEditorViewModel) editorPane.getParent().getProperty(FormulaEditorViewModel.TYPE);
        aPanel.setFormulaEditorView(vModel.getFormulaEditorView());
        aPanel.setFormulaLinkbaseEditability(editability);
        
        // The filter is placed in the first editable formula linkbase, and the same linkbase seeds
        // the generated id below, so both refer to one document.
        Linkbase linkbase = editability.getFirstEditableFormulaLinkbase();
        aPanel.setLinkbase(linkbase);
        
        // Builds the id attribute from the linkbase and the "aspectCover" prefix, so the dialog
        // opens with an id already filled in.
        String id = FormulaResourceUtils.createId(linkbase, "aspectCover");
        aPanel.setIdAttribute(id);
        
        this.updateFindOption(editorPane, aPanel);
        
        // Only the first selected node is looked at; with an empty selection the panel gets a null
        // variable set.
        if (selectionTargetNodes.length > 0)
        {
          DefaultMutableTreeNode selectionNode      = selectionTargetNodes[0];
          Object                 selectionUserObject = selectionNode.getUserObject();
          
          // For a variable-set link, the destination end is cast to FLVariable and becomes the
          // panel's variable; this branch does not call setVariableSet.
          if (selectionUserObject instanceof FLVariableSetLinkModel)
          {
            FLVariableSetLinkModel selectedModel = (FLVariableSetLinkModel) selectionUserObject;
            FLVariable flVariable = (FLVariable) selectedModel.getDestinationLinkObject();
            aPanel.setVariable(flVariable);
          }
          else if (selectionUserObject instanceof FLVariableSet)
          {
            FLVariableSet flVariableSet = (FLVariableSet) selectionUserObject;
            aPanel.setVariableSet(flVariableSet);
          }
          else if (selectionUserObject instanceof GNLLinkModel)
          {
            GNLLinkModel selectedModel = (GNLLinkModel) selectionUserObject;
            GNLLinkObject selectedModelEnd = selectedModel.getDestinationLinkObject();
            
            // For any other link, only a destination end that is a VariableSet presets the panel;
            // any other end leaves it with a null variable set.
            if (selectedModelEnd instanceof VariableSet)
            {
              FLVariableSet flVariableSet = (FLVariableSet) selectedModelEnd;
              aPanel.setVariableSet(flVariableSet);
            }
            else
            {
              aPanel.setVariableSet(null);
            }
          }
          else
          {
            aPanel.setVariableSet(null);
          }
        }
        else
        {
          aPanel.setVariableSet(null);
        }
        
        return aPanel;
    }
  
}
