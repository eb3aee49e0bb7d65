/*
 * Offers the formula-editor menu entry that adds a period instantDuration filter. updateStatus
 * enables the entry only when the first selected tree node holds a variable-set link model, a
 * variable set, or a link model whose destination is a variable set. getEditPanel reads that same
 * node to attach the matching variable set to a new InstantDurationFilterPanel. Both methods test
 * the same three cases, so a case added to one should be mirrored in the other.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.InstantDurationFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.ResourceEditPanelBase;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xpath2.expr.VariableSet;

import javax.swing.tree.DefaultMutableTreeNode;

public class AddPeriodInstantDurationFilterMenuInfo extends DialogAddFilterMenuItemInfoBase{

    public static final String ID = "menu.formula.edit.addPeriodInstantDurationFilter";

    public AddPeriodInstantDurationFilterMenuInfo(){
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelPeriodInstantDurationFilter"));
    }

    @Override
    protected QName getElementQName(){
        // Qualified name, in the period filter namespace, of the filter element this entry stands
        // for.
        return new QName("http://xbrl.org/2008/filter/period", "instantDuration");
    }
    
    public void updateStatus(EditorPane editorPane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] nodes){
        super.updateStatus(editorPane, editability, nodes);
        // Forces the entry off after the base class update, so whatever the base decided is
        // overridden and only the checks below can switch it back on.
        setEnabled(false);

        // With an empty selection the entry stays disabled; when several nodes are selected, only
        // the first one is examined.
        if(nodes.length > 0){
            Object object = nodes[0].getUserObject();
            if(object instanceof FLVariableSetLinkModel){
                setEnabled(true);
            }else if(object instanceof FLVariableSet){
                setEnabled(true);
            }else if((object instanceof GNLLinkModel) &&
                     (((GNLLinkModel)object).getDestinationLinkObject() instanceof VariableSet)){
                // A generic link model qualifies only when its destination object is a variable
                // set; any other destination leaves the entry off.
                setEnabled(true);
            }
        }
    } 

    
    @Override
    protected ResourceEditPanelBase getEditPanel(EditorPane editorPane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] nodes){
        InstantDurationFilterPanel panel = new InstantDurationFilterPanel();

        // The panel is bound to the first editable formula linkbase, and the id below is derived
        // from that same linkbase.
        Linkbase linkbase = editability.getFirstEditableFormulaLinkbase();
        panel.setLinkbase(linkbase);
        // FormulaResourceUtils.createId builds the id attribute from that linkbase and the base
        // name instantDuration.
        panel.setIdAttribute(FormulaResourceUtils.createId(linkbase, "instantDuration"));

        if(nodes.length > 0){
            Object object = nodes[0].getUserObject();
            if(object instanceof FLVariableSetLinkModel){
                panel.setVariableSetLinkModel((FLVariableSetLinkModel)object);
            }else if(object instanceof FLVariableSet){
                panel.setVariableSet((FLVariableSet)object);
            }else if(object instanceof GNLLinkModel){
                GNLLinkObject destObject = ((GNLLinkModel)object).getDestinationLinkObject();
                if(destObject instanceof VariableSet){
                    // The destination passed the VariableSet test and is cast to FLVariableSet for
                    // the panel; a node matching none of the cases returns the panel with no
                    // variable set attached.
                    panel.setVariableSet((FLVariableSet)destObject);
                }
            }
        }

        return panel;
    }
}
