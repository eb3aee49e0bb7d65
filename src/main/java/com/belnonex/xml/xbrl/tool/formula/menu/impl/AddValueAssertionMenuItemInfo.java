/*
 * Builds the command that inserts a value assertion into the first editable formula linkbase,
 * after importing the value-assertion standard schema when needed. A DefaultSequenceCommand groups
 * the assertion insertion with an optional arc from a selected assertion set. Both use the xlink
 * role derived from the selection. The returned FormulaCommandHolder also registers the new
 * resource as a selection target.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.command.AssertionSetArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.ValueAssertionAddCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * value assertion$B$NA^F~(Bmenu item
 *
 */
public class AddValueAssertionMenuItemInfo extends
        AddAssertionMenuItemInfoBase {

    public final static String ID="menu.formula.edit.addAssertionSet";

    /**
     * $B%3%s%9%H%i%/%?(B
     */
    public AddValueAssertionMenuItemInfo() {
        super(ID);
        this.setMenuString(MessageCreator.createMessage("formulaEditor.labelValueAssertion"));
    }

    @Override
    public FormulaCommandHolder createCommand(EditorPane activePane,
            FormulaLinkbaseEditability editability,
            DefaultMutableTreeNode[] selectedNode) {
        // edit $B2DG=(B linkbase $B$,L5$$>l9g$O(B null$B$rJV$9(B
        Linkbase linkbase = editability.getFirstEditableFormulaLinkbase();
        // With no editable formula linkbase nothing can be inserted, so null is returned before
        // the schema import or any command is built.
        if (linkbase == null) {
            return null;
        }
        
        // standard schema $B$N<+F0(Binclude/import$B@_Dj(B
        FormulaXMLUtils.importStandardSchemaWhenNeeded(editability,"http://xbrl.org/2008/assertion/value");

        // The sequence is labelled with the menu string, and the assertion command is added to it
        // before the arc command that refers to its result.
        DefaultSequenceCommand command = new DefaultSequenceCommand(activePane,this.getMenuString());
        FormulaCommandHolder commandHolder = new FormulaCommandHolder(command);
        // The role comes from the selected nodes through the inherited getTargetXLinkRole. It is
        // passed to both the assertion and the arc, so both share one extended link role.
        String role = getTargetXLinkRole(selectedNode);
        
        // test "." and implicit filtering "true", aspect model from the input taxonomy set
        ValueAssertionAddCommand addCommand 
        = new ValueAssertionAddCommand(activePane,
                                       linkbase,
                                       role,
                                       ".",
                                       FormulaResourceUtils.getAspectModelDefaultValue(editability.getFormulaLinkModel().getInputTaxonomySet().getTaxonomySet()),
                                       "true",
                                       editability.getDocumentBuilder());
        command.addCommand(addCommand);
        
        // $B=i4|A*Br<h$j$NA*Br2r7h(B
        FormulaResourceAddCommandArgumentProvider provider = new FormulaResourceAddCommandArgumentProvider(addCommand);
        // The provider wraps addCommand, so the resource it yields is the one that command
        // creates.
        commandHolder.addSelectionTarget(provider);
        
        // arc $B$NA^F~(B
        if (selectedNode.length == 1) {
            // The arc is added only when exactly one node is selected and its resource is an
            // FLAssertionSet. With no selection, several nodes, or any other resource, the
            // assertion is inserted without an arc.
            GNLResource parentResource = this.getGNLResourceFromTreeNode(selectedNode[0]);
            if (parentResource instanceof FLAssertionSet) {
                FLAssertionSet assertionset = (FLAssertionSet)parentResource;
                // The arc gets its own provider over the same addCommand, so its target is the
                // newly inserted assertion.
                AssertionSetArcAddCommand arcAddCommand = new AssertionSetArcAddCommand(activePane,assertionset,
                        new FormulaResourceAddCommandArgumentProvider(addCommand),linkbase,role);
                command.addCommand(arcAddCommand);
            }
        }

        // The holder is returned even when no arc was added; the sequence then contains only the
        // assertion insertion.
        return commandHolder;
    }
}
