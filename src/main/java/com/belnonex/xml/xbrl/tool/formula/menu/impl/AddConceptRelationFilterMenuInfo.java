/*
 * Menu entry that creates a concept relation filter through a dialog. getEditPanel reads the first
 * selected tree node to find a variable set and, for a variable-set link, also its variable. These
 * go into ConceptRelationFilterPanel.initialize together with the first editable formula linkbase,
 * the input taxonomy set and the input taxonomy editor view. The editability and editor view are
 * set before initialize, and the id attribute is generated after it.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.ConceptRelationFilterPanel;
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
 * This class implements functionality for adding concept relation filters
 */
public class AddConceptRelationFilterMenuInfo extends DialogAddFilterMenuItemInfoBase
{
    /**
     * Key passed to the superclass constructor to identify this menu item.
     */
    public static final String ID = "menu.formula.edit.addAspectCoverFilter";

    public AddConceptRelationFilterMenuInfo()
    {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelConceptRelationshipFilter"));
        
    }
    
    /**
     * Returns the concept relation filter QName
     */
    @Override
    protected QName getElementQName()
    {
      // The "conceptRelation" element in the 2010 concept relation filter namespace is what the
      // dialog creates.
      return new QName("http://xbrl.org/2010/filter/concept-relation",
                       "conceptRelation");
    }
    
    /**
     * Returns the edit panel
     */
    @Override
    protected ResourceEditPanelBase getEditPanel(EditorPane editorPane, 
                                                FormulaLinkbaseEditability editability, 
                                                DefaultMutableTreeNode[] selectionTargetNodes)
    {
        ConceptRelationFilterPanel aPanel = new ConceptRelationFilterPanel();
        
        FormulaEditorViewModel formulaEditorViewModel = (FormulaEditorViewModel) editorPane.getParent().getProperty(FormulaEditorViewModel.TYPE);
        Linkbase               formulaLinkbase  = editability.getFirstEditableFormulaLinkbase();
        // Both stay null unless the selection supplies them, and in that case initialize receives
        // null for them.
        FLVariableSet          flVariableSet    = null;
        FLVariable             flVariable       = null;
        
        if (selectionTargetNodes.length > 0)
        {
          DefaultMutableTreeNode selectionNode       = selectionTargetNodes[0];
          Object                 selectionUserObject = selectionNode.getUserObject();
          
          if (selectionUserObject instanceof FLVariableSetLinkModel)
          {
            FLVariableSetLinkModel flVariableSetLinkModel = (FLVariableSetLinkModel) selectionUserObject;
            
            // A variable-set link has the set as its source end and the variable as its
            // destination end, so both are passed on, unlike the aspect cover item, which takes
            // only the variable.
            flVariableSet   =  (FLVariableSet)   flVariableSetLinkModel.getSourceLinkObject();
            flVariable      =  (FLVariable)      flVariableSetLinkModel.getDestinationLinkObject();
          }
          else if (selectionUserObject instanceof FLVariableSet)
          {
            FLVariableSet selectedVariableSet = (FLVariableSet) selectionUserObject;
            flVariableSet = selectedVariableSet;
          }
          else if (selectionUserObject instanceof GNLLinkModel)
          {
            GNLLinkModel selectedModel = (GNLLinkModel) selectionUserObject;
            GNLLinkObject selectedModelEnd = selectedModel.getDestinationLinkObject();
            
            // A destination end that is not a VariableSet leaves flVariableSet null.
            if (selectedModelEnd instanceof VariableSet)
            {
              FLVariableSet aVariableSet = (FLVariableSet) selectedModelEnd;
              flVariableSet = aVariableSet;
            }
          }
        }
        
        aPanel.setFormulaLinkbaseEditability(editability);
        // The view model fetched above supplies both the view set here and the input taxonomy
        // editor view passed to initialize.
        aPanel.setFormulaEditorView(formulaEditorViewModel.getFormulaEditorView());
        // Selecting an arc from set S to variable V gives initialize(linkbase, S, V, ...);
        // selecting S itself gives (linkbase, S, null, ...); any other node or an empty selection
        // gives (linkbase, null, null, ...).
        aPanel.initialize(formulaLinkbase,
                          flVariableSet,
                          flVariable,
                          editability.getFormulaLinkModel().getInputTaxonomySet(),
                          formulaEditorViewModel.getFormulaEditorView().getInputTaxonomyEditorView());
        
        
        // The id uses the "conceptRelation" prefix and the same linkbase the filter is placed in.
        String id = FormulaResourceUtils.createId(formulaLinkbase, "conceptRelation");
        aPanel.setIdAttribute(id);
        
        this.updateFindOption(editorPane, aPanel);
        
        return aPanel;
    }
  
}
