/*
 * Menu entry that adds a consistency assertion, with its visibility rule inherited from the
 * assertion base class. createCommand builds a DefaultSequenceCommand that first holds a
 * ConsistencyAssertionAddCommand. When exactly one selected node resolves to an assertion set, it
 * also holds an AssertionSetArcAddCommand that links that set to the new assertion. The returned
 * holder registers the new assertion as a selection target.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.command.AssertionSetArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.ConsistencyAssertionAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class implements functionality for adding new consistency assertion
 */
public class AddConsistencyAssertionMenuItemInfo extends AddAssertionMenuItemInfoBase
{
  public static final String ID = "menu.formula.edit.addConsistencyAssertion";

  public AddConsistencyAssertionMenuItemInfo()
  {
    super(ID);
    setMenuString(MessageCreator.createMessage("formulaEditor.labelConsistencyAssertion"));
  }

  @Override
  public FormulaCommandHolder createCommand(EditorPane editorPane, 
                                                   FormulaLinkbaseEditability editability, 
                                                   DefaultMutableTreeNode[] selectionTargetNodes)
  {
    // With no editable formula linkbase the method returns null before any schema import or
    // command is created.
    Linkbase linkbase = editability.getFirstEditableFormulaLinkbase();
    
    if (linkbase == null)
    {
      return null;
    }
    
    // add consistency assertion schema if necessary
    FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/assertion/consistency");
    
    // The sequence is labelled with this item's menu string; the holder wraps the whole sequence,
    // so the created commands are handed out together.
    DefaultSequenceCommand retval = new DefaultSequenceCommand(editorPane, this.getMenuString());
    FormulaCommandHolder resultHolder = new FormulaCommandHolder(retval);
   
    String targetXLinkRole = this.getTargetXLinkRole(selectionTargetNodes);

    // Initial attributes of the new assertion: the absolute acceptance radius is the string
    // "true", and the proportional radius and strict value are left null.
    String absoluteAcceptanceRadiusString = "true";
    String proportionalAcceptanceRadiusString = null;
    String strictString = null;
    
    ConsistencyAssertionAddCommand command1 = new ConsistencyAssertionAddCommand(editorPane, linkbase, targetXLinkRole, 
                                                   absoluteAcceptanceRadiusString, proportionalAcceptanceRadiusString, 
                                                   strictString, editability.getDocumentBuilder());
    retval.addCommand(command1);
    
    // The argument provider wraps command1, and registering it as the selection target is how the
    // holder refers to the resource that command creates.
    FormulaResourceAddCommandArgumentProvider selectionTarget1 = new FormulaResourceAddCommandArgumentProvider(command1);

    resultHolder.addSelectionTarget(selectionTarget1);
    
    // The arc is added only for exactly one selected node that the inherited
    // getGNLResourceFromTreeNode resolves to an FLAssertionSet; otherwise the assertion is added
    // without a link to a set.
    if (selectionTargetNodes.length == 1)
    {
      DefaultMutableTreeNode selectionNode        =  selectionTargetNodes[0];
      GNLResource           destinationObject   = this.getGNLResourceFromTreeNode(selectionNode);

      if (destinationObject instanceof FLAssertionSet)
      {
        FLAssertionSet flAssertionSet = (FLAssertionSet) destinationObject;

        // A separate provider around command1 gives the arc command the assertion that command1
        // creates, so command1 is added to the sequence before this command.
        AssertionSetArcAddCommand command = new AssertionSetArcAddCommand(editorPane, flAssertionSet,
            new FormulaResourceAddCommandArgumentProvider(command1), linkbase, targetXLinkRole);

        retval.addCommand(command);
      }
    }
    
    return resultHolder;
 }
  
}
