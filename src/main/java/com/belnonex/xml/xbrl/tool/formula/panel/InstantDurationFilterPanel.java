/*
 * Builds the input panel for an instantDuration period filter, with a variable picker and a
 * start/end boundary choice, and turns it into an XML resource element. Setting a resource,
 * variable or variable set fills the picker from the enclosing variable set. setResource also
 * restores the stored variable name and boundary. getResourceElement reads the two combo boxes
 * back together with the ID handled by the base class. validateForms demands a selected variable
 * before running the base class's ID checks.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantDurationFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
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

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * instantDurationフィルタのフィルタ入力パネル
 * 
 */
public class InstantDurationFilterPanel extends IdAttributeFilterPanelBase {
	
    /**
     * Picker for the filter's variable attribute; its candidates come from whichever variable set
     * the setters below pass in.
     */
    private VariableSelectionComboBox variableSelectionComboBox;
    
    /**
     * Holds the boundary attribute value, always one of the two strings "start" or "end".
     */
    private JComboBox boundaryComboBox;
	
    /**
     * Both combo boxes are assigned only in createAdditionalPanel, and these fields have no
     * initializers, so any value written to them during super() is kept when the constructor body
     * continues.
     */
    public InstantDurationFilterPanel() {
        super();
        // Registers the two combo boxes as form components, so they must already exist here rather
        // than be null.
        addFormComponent(variableSelectionComboBox);
        addFormComponent(boundaryComboBox);
    }

    /*
     * (非 Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.IdAttributeFilterPanelBase#createAdditionalPanel()
     */
    protected JComponent createAdditionalPanel() {
        JPanel panel = new JPanel(new BorderLayout());
		variableSelectionComboBox = new VariableSelectionComboBox();
        // Offers only "start" and "end", so the boundary attribute written later is always one of
        // these.
        boundaryComboBox = new SizeAdjustComboBox(new String[] {"start", "end"});
        // Index 1 is "end", which stays selected when a loaded filter has no boundary.
        boundaryComboBox.setSelectedIndex(1); // 「end」で初期化
        JLabel variableLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelVariable")+" : ");
        JLabel boundaryLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelBoundaryAttr")+" : ");
        // Gives both labels the same preferred size so the two combo boxes start at the same
        // horizontal offset.
        SwingUtils.arrangePreferredSize(new JComponent []{variableLabel, boundaryLabel});
        JPanel variablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        variablePanel.add(variableLabel);
        variablePanel.add(variableSelectionComboBox); 
        JPanel boundaryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        boundaryPanel.add(boundaryLabel);
        boundaryPanel.add(boundaryComboBox);
        
        panel.add(variablePanel, BorderLayout.NORTH);
        panel.add(boundaryPanel, BorderLayout.CENTER);
        return panel;
    }
    
	/**
	 * Builds a fresh element in a new DOM document each call, so the caller must import or adopt
	 * it before adding it to another document.
	 */
	public Element getResourceElement(Linkbase linkbase, DocumentBuilder documentBuilder) {
		// リソースエレメントを作成して値を設定し、返却する。
		String filterPrefix = "http://xbrl.org/2008/filter/period";
		String filterName = "instantDuration";
		Document document = documentBuilder.newDocument();
		// The linkbase is passed along so the helper can pick the element's namespace prefix; the
		// local name is "instantDuration".
		Element resourceElem = FormulaXMLUtils.createElementNS(linkbase, document, filterPrefix, filterName);
		String variableName = variableSelectionComboBox.getSelectedVariableString();
        // The id attribute comes from the ID field maintained by IdAttributeFilterPanelBase.
        setIdAttributeFromElement(resourceElem);
		resourceElem.setAttributeNS(null, "variable", variableName);
        resourceElem.setAttributeNS(null, "boundary", (String)boundaryComboBox.getSelectedItem());
		return resourceElem;
	}
	
    /**
     * Used when the filter hangs off a variable-set arc; the arc's source must be an FLVariableSet
     * or the cast fails.
     */
    public void setVariableSetLinkModel(FLVariableSetLinkModel vsfLinkModel) {
        FLVariableSet variableSet = (FLVariableSet)vsfLinkModel.getSourceLinkObject();
        GNLLinkObject targetResource = vsfLinkModel.getDestinationLinkObject();
        // Only a fact-variable destination fills the picker; any other destination leaves it
        // unchanged.
        if (targetResource instanceof FLFactVariable) {
            variableSelectionComboBox.setResource(variableSet, new FLVariable[] {(FLVariable)targetResource});
        }
    }
    
	/**
	 * Does nothing when the variable has no parent variable set, so the picker keeps its previous
	 * contents.
	 */
	public void setVariable(FLVariable variable) {
		FLVariableSet varSet = FormulaResourceUtils.getParentVariableSet(variable);
		if (varSet != null) {
		    variableSelectionComboBox.setResource(varSet, new FLVariable[] {variable});
        }
	}

    /**
     * Loads the picker with the set's variables without the extra single-variable array the other
     * setters pass.
     */
    public void setVariableSet(FLVariableSet varSet) {
        variableSelectionComboBox.setResource(varSet);
    }
    
	/**
	 * Ignores any resource that is not an instantDuration filter, leaving every field unchanged.
	 */
	public void setResource(FLResource resource) {
		if (resource instanceof FLPeriodInstantDurationFilter) {
	        updateIdField(resource);
			FLPeriodInstantDurationFilter instDurFilter = (FLPeriodInstantDurationFilter)resource;
            // The stored QName of the referenced variable; it may be null when the filter has no
            // variable attribute.
            QName varName = instDurFilter.getVariable();
            // A filter under a fact variable fills the picker from that variable's set; otherwise
            // the filter's own parent set is used.
            FLFactVariable factVar = FormulaResourceUtils.getParentFactVariable(instDurFilter);
            if (factVar != null) {
                setVariable(factVar);
                // When the stored name matches no candidate, it is added as text so the saved
                // value still shows and is not lost.
                if ((varName != null) && (!variableSelectionComboBox.setSelectedVariableQName(varName))) {
                    String varNameString = FormulaResourceUtils.getQNameString(instDurFilter, varName);
                    variableSelectionComboBox.addVariableName(varNameString);
                }
            } else {
                // No parent fact variable was found, so the filter's own parent variable set is
                // looked up instead.
                FLVariableSet varSet = FormulaResourceUtils.getParentVariableSet(instDurFilter);
                if (varSet != null) {
                    setVariableSet(varSet);
                    if ((varName != null) && (!variableSelectionComboBox.setSelectedVariableQName(varName))) {
                        String varNameString = FormulaResourceUtils.getQNameString(instDurFilter, varName);
                        variableSelectionComboBox.addVariableName(varNameString);
                    }
                    
                } else if (varName != null) {
                    // With no variable set at all, the stored name becomes the only way to show
                    // the existing reference.
                    String varNameString = FormulaResourceUtils.getQNameString(instDurFilter, varName);
                    variableSelectionComboBox.addVariableName(varNameString);
                }
            }
        
			// A null boundary keeps the current selection, which is "end" for a fresh panel.
			String boundary = instDurFilter.getBoundary();
			if (boundary != null) {
				boundaryComboBox.setSelectedItem(boundary);
			}
		}
	}
	
    /**
     * Checks the variable first and stops at the first failure, so the base class's ID errors
     * appear only once a variable is chosen.
     */
    public void validateForms() {
        // 変数の選択チェック
        if (variableSelectionComboBox.getSelectedItem()==null) {
            // Error code 0 with the picker as the component to focus on.
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("formulaEditor.errSpecifyVariable"),
                    variableSelectionComboBox));
            return;
        }

        // 親クラスの検証。ID属性の入力チェック
        super.validateForms();
    }
}
