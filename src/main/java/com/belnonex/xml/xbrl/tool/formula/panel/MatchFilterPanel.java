/*
 * Edits a match filter resource: an ID, the variable it compares against and, only when the local
 * name is matchDimension, a dimension chosen from a dimensional taxonomy. setResource and the
 * setVariable methods fill the variable combo box from the filter's parent fact variable or
 * variable set. initializeElementDeclPanel supplies the taxonomy that the dimension chooser and
 * validation read. validateForms checks the form, and getResourceElement writes it out as an
 * element in the namespace and local name given to the constructor, so one class serves each match
 * filter kind. For any other local name the dimension part is hidden and skipped.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MatchFilterPanel extends IdAttributeFilterPanelBase 
{
    private VariableSelectionComboBox variableSelectionComboBox;
    private ElementDeclSelectionPanel dimensionSelectionPanel;
    
    private String filterNamespaceURI;
    private String filterLocalName;
    private JPanel dimensionPanel;

    public MatchFilterPanel(String filterNamespaceURI, String filterLocalName) 
    {
        super();
        
        // variableSelectionComboBox and dimensionSelectionPanel are assigned only in
        // createAdditionalPanel, so it must already have run for these registrations to receive
        // the built components rather than null.
        addFormComponent(variableSelectionComboBox);
        addFormComponent(dimensionSelectionPanel);
                
        this.filterNamespaceURI = filterNamespaceURI;
        this.filterLocalName = filterLocalName;
        
        // This check has to follow the assignment of filterLocalName, which happens only after
        // super() returns. The dimension panel is still built and registered when hidden;
        // validateForms and getResourceElement skip it by the same test.
        if (isMatchDimensionFilter() == false) {
            dimensionPanel.setVisible(false);            
        }
    }

    @Override
    protected JComponent createAdditionalPanel() 
    {
        JPanel additionalPanel = new JPanel(new BorderLayout());
        
        variableSelectionComboBox = new VariableSelectionComboBox();
        
        dimensionSelectionPanel = new ElementDeclSelectionPanel("Dimension", true, true);
        // Offers only declarations that isDimensionItem accepts, the same test validateForms
        // applies to a QName typed in by hand.
        dimensionSelectionPanel.setElementDeclFilter(new ElementDeclFilter() {
            public boolean accept(ElementDecl elementDecl) 
            {
                return DimensionalTaxonomyUtils.isDimensionItem(elementDecl);
            }               
        });
        // Revalidates on every change of the dimension chooser, so the reported error follows the
        // current selection.
        dimensionSelectionPanel.setChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e)
            {
                validateForms();
            }            
        });
        
        JLabel variableLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelVariable") + " : ");
        JLabel dimensionLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelDimension") + " : ");
        SwingUtils.arrangePreferredSize(new JComponent[] { variableLabel, dimensionLabel });
        
        JPanel variablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        variablePanel.add(variableLabel);
        variablePanel.add(variableSelectionComboBox);
        
        // Placed at CENTER so the dimension chooser takes the remaining space, while the variable
        // row keeps its preferred height in NORTH.
        dimensionPanel = new JPanel(new BorderLayout());
        dimensionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        dimensionPanel.add(dimensionLabel, BorderLayout.WEST);
        dimensionPanel.add(dimensionSelectionPanel);

        additionalPanel.add(variablePanel, BorderLayout.NORTH);
        additionalPanel.add(dimensionPanel, BorderLayout.CENTER);
                
        return additionalPanel;
    }
    
    /**
     * Must be called before validateForms or getResourceElement on a matchDimension panel, because
     * both dereference the taxonomy set reached through this taxonomy.
     */
    public void initializeElementDeclPanel(DimensionalTaxonomy dimensionalTaxonomy, EditorView tree)
    {
        dimensionSelectionPanel.setDimensionalTaxonomy(dimensionalTaxonomy);
        dimensionSelectionPanel.setEditorView(tree);
    }

    private boolean isMatchDimensionFilter()
    {
        // Only the local name decides this; the namespace URI is not checked.
        return "matchDimension".equals(filterLocalName);
    }
    
    /**
     * Builds a detached element in a fresh document. The id is written only when the ID field is
     * non-empty, and the variable attribute holds the combo box's selected string.
     */
    public Element getResourceElement(Linkbase ownerLinkbase,
            DocumentBuilder db) 
    {
        Document doc = db.newDocument();
        Element fltrElement = 
            FormulaXMLUtils.createElementNS(ownerLinkbase, doc, filterNamespaceURI, filterLocalName);
        
        String varName = variableSelectionComboBox.getSelectedVariableString();
        
        setIdAttributeFromElement(fltrElement);
        fltrElement.setAttributeNS(null, "variable", varName);

        if (isMatchDimensionFilter()) {
            // Dereferenced without a null check, so a selected dimension is a precondition;
            // validateForms enforces it.
            QName dimQName = dimensionSelectionPanel.getQName();
            String dimQNameString = dimQName.toString();
            // The prefix comes from three sources, tried in order: the linkbase's declared
            // prefixes, then the prefix used by the schema for that namespace, then a new prefix
            // registered on the linkbase by putNewPrefix. With no namespace URI, the QName's own
            // toString form is written.
            if (dimQName.getNamespaceURI() != null) {
                String prefix = ownerLinkbase.getNamespacePrefix(dimQName.getNamespaceURI());
                if (prefix == null) {
                    XMLSchema schema = 
                        dimensionSelectionPanel.getDimensionalTaxonomy().getTaxonomySet().
                            getXMLSchema(dimQName.getNamespaceURI());
                    if (schema != null) {
                        prefix = schema.getNamespacePrefix(dimQName.getNamespaceURI());
                    }
                }
                if (prefix == null) {
                    prefix = FormulaXMLUtils.putNewPrefix(ownerLinkbase, dimQName.getNamespaceURI()); 
                }            
                // An empty prefix yields the bare local name. Otherwise, for prefix d and local
                // name Region, the attribute becomes d:Region.
                if (prefix.length() > 0) {
                    dimQNameString = prefix + ":" + dimQName.getLocalName();
                }
                else {
                    dimQNameString = dimQName.getLocalName();
                }
            }
            fltrElement.setAttributeNS(null, "dimension", dimQNameString);            
        }
        
        return fltrElement;
    }

    /**
     * The source is cast to a variable set without a check. Only a fact-variable destination
     * refills the combo box; any other destination leaves it as it was.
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
     * Leaves the combo box unchanged when the variable has no parent variable set.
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
     * Resources that are not FLMatchFilter are ignored, leaving the form as it was.
     */
    public void setResource(FLResource resource) 
    {
        if (resource instanceof FLMatchFilter) {
            updateIdField(resource);
            FLMatchFilter fltr = (FLMatchFilter)resource;
            
            QName varQName = fltr.getVariable();
            
            // 親がファクトバリアブルかファクトバリアブルセットの場合の処理
            FLFactVariable parentFactVar = FormulaResourceUtils.getParentFactVariable(fltr);
            if (parentFactVar != null) {
                setVariable(parentFactVar);
                // 選択できない場合はコンボボックスにvariable名を追加する
                if (varQName != null && 
                        variableSelectionComboBox.setSelectedVariableQName(varQName) == false) {
                    // The name is built by getQNameString from the filter and the QName, so the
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
            
            if (isMatchDimensionFilter()) {
                // The cast follows the local name, not the resource type, so a matchDimension
                // panel must be given an FLMatchDimensionFilter.
                FLMatchDimensionFilter dimFltr = (FLMatchDimensionFilter)fltr;
                dimensionSelectionPanel.setQName(dimFltr.getDimension());
            }                
        }

    }

    @Override
    public void validateForms() 
    {
        // Checks run in order and stop at the first failure: a selected variable first. For
        // matchDimension, the dimension QName must then be non-null and resolve in the taxonomy
        // set to a dimension item. The superclass checks come last.
        if (variableSelectionComboBox.getSelectedItem() == null) {
            notifyValidationResult(new FormValidationEvent(this, 
                    0, 
                    MessageCreator.createMessage("formulaEditor.errSpecifyVariable"), 
                    variableSelectionComboBox));
            return;
        }
        
        if (isMatchDimensionFilter() == true) {
            QName dimQName = dimensionSelectionPanel.getQName();

            if (dimQName == null) {
                notifyValidationResult(new FormValidationEvent(this, 
                        0, 
                        MessageCreator.createMessage("formulaEditor.errSpecifyDimension"), 
                        dimensionSelectionPanel.getErrorTargetComponent()));
                return;
            }
            
            DimensionalTaxonomy dt = dimensionSelectionPanel.getDimensionalTaxonomy();
            
            ElementDecl dimElement = null;
            // A QName with no namespace URI is never looked up, so dimElement stays null and it is
            // reported as an invalid dimension.
            if (dimQName.getNamespaceURI() != null) {
                dimElement = dt.getTaxonomySet().getElementDecl(dimQName.getNamespaceURI(), dimQName.getLocalName());
            }
            
            if (dimElement == null || DimensionalTaxonomyUtils.isDimensionItem(dimElement) == false) {
                notifyValidationResult(new FormValidationEvent(this, 
                        0, 
                        MessageCreator.createMessage("formulaEditor.errInvalidDimension"), 
                        dimensionSelectionPanel.getErrorTargetComponent()));
                return;                
            }
        }
        
        super.validateForms();
    }
    
    /**
     * Both regexp accessors delegate to the dimension chooser, so the setting applies to its
     * search even while that chooser is hidden.
     */
    public boolean isUseRegexpForSearch()
    {
        return dimensionSelectionPanel.isUseRegexpForSearch();
    }
    
    public void setUseRegexpForSearch(boolean useRegexp)
    {
        dimensionSelectionPanel.setUseRegexpForSearch(useRegexp);
    }
}
