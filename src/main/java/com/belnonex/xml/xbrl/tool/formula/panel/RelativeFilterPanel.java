/*
 * Edits a relative filter: an ID and the variable it refers to, chosen in a combo box filled from
 * the filter's parent fact variable or variable set. setResource loads an FLRelativeFilter, and
 * validateForms requires a selected variable before the inherited checks run. getResourceElement
 * writes a relativeFilter element in the relative filter namespace with id and variable
 * attributes.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RelativeFilterPanel extends IdAttributeFilterPanelBase
{
    private VariableSelectionComboBox variableSelectionComboBox;
    
    public RelativeFilterPanel() 
    {
        super();
        
        // The combo box is assigned only in createAdditionalPanel, which must already have run for
        // this registration to get the component rather than null.
        addFormComponent(variableSelectionComboBox);
    }

    @Override
    protected JComponent createAdditionalPanel() 
    {
        JPanel additionalPanel = new JPanel(new BorderLayout());
        
        variableSelectionComboBox = new VariableSelectionComboBox();
        
        JPanel variablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        variablePanel.add(new JLabel(MessageCreator.createMessage("formulaEditor.labelVariable") + " : "));
        variablePanel.add(variableSelectionComboBox);
        
        // Only the variable row is added, in NORTH, so it keeps its preferred height.
        additionalPanel.add(variablePanel, BorderLayout.NORTH);
                
        return additionalPanel;
    }

    /**
     * Builds a detached element in a fresh document. id is written only when the ID field is
     * non-empty, while variable always holds the combo box's selected string.
     */
    public Element getResourceElement(Linkbase ownerLinkbase, DocumentBuilder db) 
    {
        Document doc = db.newDocument();
        Element fltrElement = FormulaXMLUtils.createElementNS(ownerLinkbase, doc, "http://xbrl.org/2008/filter/relative", "relativeFilter");
        
        String varName = variableSelectionComboBox.getSelectedVariableString();
        
        setIdAttributeFromElement(fltrElement);
        fltrElement.setAttributeNS(null, "variable", varName);
        
        return fltrElement;
    }

    /**
     * The source is cast to a variable set without a check. Only a fact-variable destination
     * refills the combo box; any other destination leaves it unchanged.
     */
    public void setVariableSetLinkModel(FLVariableSetLinkModel model) 
    {
        FLVariableSet varSet = (FLVariableSet)model.getSourceLinkObject();
        GNLLinkObject linkObject = model.getDestinationLinkObject();
        if (linkObject instanceof FLFactVariable) {
            FLVariable var = (FLVariable)linkObject;
            variableSelectionComboBox.setResource(varSet, new FLVariable[] { var });
        }
    }

    /**
     * With no parent variable set, the combo box is left unchanged.
     */
    public void setVariable(FLVariable var)
    {
        FLVariableSet parentVarSet = FormulaResourceUtils.getParentVariableSet(var);
        if (parentVarSet != null) {
            variableSelectionComboBox.setResource(parentVarSet, new FLVariable[] { var });
        }
    }
    public void setVariableSet(FLVariableSet varSet)
    {
        variableSelectionComboBox.setResource(varSet);
    }

    /**
     * Resources that are not FLRelativeFilter are ignored, leaving the form unchanged.
     */
    public void setResource(FLResource resource) 
    {
        if (resource instanceof FLRelativeFilter) {
            updateIdField(resource);
            FLRelativeFilter fltr = (FLRelativeFilter)resource;
            
            QName varQName = fltr.getVariable();
            
            // 親がファクトバリアブルかファクトバリアブルセットの場合の処理
            FLFactVariable parentFactVar = FormulaResourceUtils.getParentFactVariable(fltr);
            if (parentFactVar != null) {
                setVariable(parentFactVar);
                // 選択できない場合はコンボボックスにvariable名を追加する
                if (varQName != null && 
                        variableSelectionComboBox.setSelectedVariableQName(varQName) == false) {
                    // The name is built by getQNameString from the filter and its QName, so the
                    // stored variable stays visible even when no listed variable matches it.
                    variableSelectionComboBox.addVariableName(FormulaResourceUtils.getQNameString(fltr, varQName));
                }                                        
            } 
            else {
                // 親がfactVariableSetの時は、変数セット名を選択させ、選択されている変数を追加する
                FLVariableSet parentFactVarSet = FormulaResourceUtils.
                    getParentVariableSet(fltr);
                if (parentFactVarSet != null) {
                    setVariableSet(parentFactVarSet);
                    // 変数セットの中から選択できない場合、そのvariable名を追加する
                    if (varQName != null && 
                            variableSelectionComboBox.setSelectedVariableQName(varQName) == false) {
                        variableSelectionComboBox.addVariableName(FormulaResourceUtils.getQNameString(fltr, varQName));
                    }                    
                } else if (varQName != null) {
                    // With neither parent, the combo box is not repopulated; only the filter's own
                    // variable name is added.
                    variableSelectionComboBox.addVariableName(FormulaResourceUtils.getQNameString(fltr, varQName));
                }
            }
        }
    }

    @Override
    public void validateForms() 
    {
        // A missing variable is reported at level 0 against the combo box, and validation stops
        // before the superclass checks run.
        if (variableSelectionComboBox.getSelectedItem() == null) {
            notifyValidationResult(new FormValidationEvent(this, 
                    0, 
                    MessageCreator.createMessage("formulaEditor.errSpecifyVariable"), 
                    variableSelectionComboBox));
            return;
        }
        
        super.validateForms();
    }

}
