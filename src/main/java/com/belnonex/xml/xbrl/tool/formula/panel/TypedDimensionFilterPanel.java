/*
 * Edits one typed-dimension filter, where the dimension is given either as a chosen element or as
 * a QName expression. The mode combo box holds resource keys, which double as card names, so
 * whichever key is selected picks the visible card and the branch taken by validation and
 * serialization. setResource loads a filter's test, ID and dimension into the widgets.
 * getResourceElement builds a fresh DOM element from the same widgets. Name-mode validation looks
 * the element up in the dimensional taxonomy handed to the selection panel by
 * setFormulaLinkbaseEditability, so that call must come first.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditComponentTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Edit panel for a typed dimension filter.
 */
public class TypedDimensionFilterPanel extends TestAttributeFilterPanelBase {
    /**
     * Dimension specification modes (resource keys, also used as card names).
     */
    private static final String[] DIMENSION_MODE_ARRAY =
        new String[]{"formulaEditor.labelSpecifyMemberName",
                     "formulaEditor.labelSpecifyMemberExpression"};
    
    /**
     * Dimension selection panel
     */
    private ElementDeclSelectionPanel dimensionSelectionPanel;
    /**
     * Mode selection combo box
     */
    private JComboBox modeComboBox;
    /**
     * Dimension QName expression field
     */
    private JTextField dimensionExpressionField;
    
    
    /**
     * Panel switching between the mode cards
     */
    private JPanel dimCardPanel;
    /**
     * Layout of the mode cards
     */
    private CardLayout dimCardLayout;
    private XBRLDocument xbrlDoc;

    /**
     * Constructor.
     */
    public TypedDimensionFilterPanel() {
        JPanel panelAfterIdField = getPanelAfterIdField();
        panelAfterIdField.setLayout(new BorderLayout());
        
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(
            MessageCreator.createMessage( "formulaEditor.labelDimension")));
            
        // The selection panel is reached through the filter, the change listener, getQName and
        // setQName. Only its QName result is serialized.
        dimensionSelectionPanel =
            new ElementDeclSelectionPanel(MessageCreator.createMessage("formulaEditor.labelDimension"), 
                false, true);
        // Accepts dimension items that are not explicit dimensions, which is the same test
        // validateForms applies to a QName typed in by hand.
        dimensionSelectionPanel.setElementDeclFilter(new ElementDeclFilter() {
            
            public boolean accept(ElementDecl elementDecl) {
                /* only typed dimensions */
                return DimensionalTaxonomyUtils.isDimensionItem(elementDecl) 
                    && !DimensionalTaxonomyUtils.isExplicitDimensionItem(elementDecl);
            }
        });
        
        // Index 0 is the name mode and index 1 the expression mode. setResource and
        // setDimensionQName select modes by these indexes, so the array order must not change.
        modeComboBox = new SizeAdjustComboBox(DIMENSION_MODE_ARRAY);
        // The items are resource keys rather than display text, so a key-aware renderer is
        // installed to show them.
        modeComboBox.setRenderer(new MessageCreatorKeyListCellRenderer());
        // Every selection change re-shows the matching card and revalidates, so the error state
        // follows the active mode.
        modeComboBox.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae) {
                modeComboBoxChanged();
            }
        });
        
        JPanel modePanel0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        modePanel0.add(modeComboBox);
        panel.add(modePanel0, BorderLayout.CENTER);        
        
        
        // The cards hold the element selector and the expression field. Only the card for the
        // selected mode is shown.
        dimCardLayout = new CardLayout();
        dimCardPanel = new JPanel( dimCardLayout);
        
        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel1.add( dimensionSelectionPanel, BorderLayout.NORTH);
        
        JPanel panel2 = new JPanel( new BorderLayout());
        panel2.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5));
                
        JLabel dimensionExpressionLabel = 
            new JLabel(MessageCreator.createMessage("formulaEditor.labelExpression") + " : ");
       
        dimensionExpressionField = new JTextField();
        // Wraps the field's existing transfer handler instead of replacing it, so expression drag
        // and drop is added on top of the default text transfer.
        dimensionExpressionField.setTransferHandler(new ExpressionEditComponentTransferHandler(dimensionExpressionField.getTransferHandler()));
        
        JPanel expressionPanel1 = new JPanel(new BorderLayout());
        expressionPanel1.add( dimensionExpressionLabel, BorderLayout.WEST);
        expressionPanel1.add( createExprPanel(dimensionExpressionField), BorderLayout.CENTER);

        panel2.add( expressionPanel1, BorderLayout.NORTH);
        
        // The card names must equal the DIMENSION_MODE_ARRAY keys, because modeComboBoxChanged
        // passes the selected key straight to CardLayout.show.
        dimCardPanel.add( panel1, "formulaEditor.labelSpecifyMemberName");
        dimCardPanel.add( panel2, "formulaEditor.labelSpecifyMemberExpression");
        
        panel.add( dimCardPanel, BorderLayout.SOUTH);
        
        dimensionSelectionPanel.setChangeListener(new ChangeListener() {
            
            public void stateChanged(ChangeEvent e) {
                validateForms();
            }
        });
        
        dimensionSelectionPanel.setChangeListener(new ChangeListener() {
            
            public void stateChanged(ChangeEvent e) {
                validateForms();
            }
        });
        

        // Registers the combo box and the expression field as form components of the base panel.
        addFormComponent( modeComboBox);
        addFormComponent( dimensionExpressionField);

        panelAfterIdField.add(panel, BorderLayout.NORTH);
        
        // The test attribute is optional, and getResourceElement writes it only when it is
        // non-blank.
        setTestAttrRequired( false);
    }
    private JPanel createExprPanel( JComponent c) {
        final JPanel exprPanel = new JPanel(new BorderLayout());
        exprPanel.add(c, BorderLayout.CENTER);

        exprPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        
        return exprPanel;
    }

    public void setFormulaEditorView(FormulaEditorView editorView) {
        super.setFormulaEditorView(editorView);
        
        dimensionSelectionPanel.setEditorView(editorView.getInputTaxonomyEditorView());
    }
    
    public void setFormulaLinkbaseEditability(
        FormulaLinkbaseEditability editability) {
        dimensionSelectionPanel.setDimensionalTaxonomy(
            editability.getFormulaLinkModel().getInputTaxonomySet());
    }
    
    /**
     * Creates the resource element.
     * @param linkbase target linkbase
     * @param builder document builder
     * @return created element
     */
    public Element getResourceElement(Linkbase linkbase, DocumentBuilder builder) {
        // A new document is created on each call only to act as a node factory. The returned
        // element is never appended to it, so the caller places it.
        Document parent = builder.newDocument();
        
        Element typedDimensionElement = FormulaXMLUtils.createElementNS(linkbase, parent, 
            "http://xbrl.org/2008/filter/dimension",
            "typedDimension");
        
        setIdAttributeFromElement( typedDimensionElement);
        
        Element dimensionElement = FormulaXMLUtils.createElementNS(linkbase, parent, 
            "http://xbrl.org/2008/filter/dimension",
            "dimension");
        typedDimensionElement.appendChild( dimensionElement);

        // Any selected key other than the name key falls into the expression branch.
        String mode = (String) modeComboBox.getSelectedItem();
        if ("formulaEditor.labelSpecifyMemberName".equals(mode)) {
            Element qnameElement = FormulaXMLUtils.createElementNS(linkbase, parent, 
                "http://xbrl.org/2008/filter/dimension",
                "qname");
            // The QName is written as text through getQNameString with this linkbase. The result
            // is typedDimension, then dimension, then qname holding that text.
            qnameElement.appendChild(parent.createTextNode(FormulaResourceUtils.getQNameString(
                    linkbase, dimensionSelectionPanel.getQName())));
            dimensionElement.appendChild(qnameElement);
        }
        else {
            Element qnameExpressionElement = FormulaXMLUtils.createElementNS(linkbase, parent, 
                "http://xbrl.org/2008/filter/dimension",
                "qnameExpression");
            dimensionElement.appendChild( qnameExpressionElement);
            // The expression text is written exactly as typed, with no trimming or checking here.
            // validateForms is what checks it.
            qnameExpressionElement.appendChild( parent.createTextNode(dimensionExpressionField.getText()));
        }
        
        String test = getTestAttribute();
        // A blank test is left out entirely rather than written empty. For example, "   " produces
        // no test attribute.
        if ( test != null && test.trim().length() > 0) {
            typedDimensionElement.setAttributeNS( null, "test", test);
        }
        
        return typedDimensionElement;
    }

    /**
     * Sets the filter resource to edit.
     */
    public void setResource(FLResource resource) {
        // The cast assumes the resource is a typed-dimension filter. Any other type fails with
        // ClassCastException.
        FLTypedDimensionFilter filter = (FLTypedDimensionFilter) resource;

        setTestAttribute( filter.getTest());
        
        updateIdField( filter);
        
        final FLQNameInfo qNameInfo = filter.getDimension().getQNameInfo();
        
        // 0: QName, 1: QName expression
        if ( qNameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
            final QName qName = ((FLQNameType)qNameInfo).getQName();

            dimensionSelectionPanel.setQName(qName);

            modeComboBox.setSelectedIndex(0);
            
        }
        else if ( qNameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION) {
            FLQNameExpression qNameExpression = (FLQNameExpression)qNameInfo;
            dimensionExpressionField.setText( qNameExpression.getExpression());
            modeComboBox.setSelectedIndex(1);
        }
        // Called explicitly so the shown card and the validation are refreshed whether or not the
        // combo box fired its listener for the index change.
        modeComboBoxChanged();
    }
    /**
     * Preselects a dimension and forces the name mode, then refreshes the card and validation the
     * same way setResource does.
     */
    public void setDimensionQName(QName dimensionQName) {
        dimensionSelectionPanel.setQName(dimensionQName);

        modeComboBox.setSelectedIndex(0);

        modeComboBoxChanged();
    }
    
    /** 
     * Shows the card for the selected mode and revalidates.
     */
    private void modeComboBoxChanged() {
        dimCardLayout.show(dimCardPanel, (String) modeComboBox.getSelectedItem());
        validateForms();
    }
    
    /**
     * Validates the form contents.
     */
    public void validateForms() {
        // The checks below cover only the active mode. The field of the inactive mode is ignored
        // even if its content is invalid.
        String selectedMode = (String)modeComboBox.getSelectedItem();
        
        if ( "formulaEditor.labelSpecifyMemberName".equals( selectedMode)) {
            QName qName = dimensionSelectionPanel.getQName();
            if ( qName == null) {
                // With no dimension chosen, an error is reported at the selector and the base
                // checks are skipped.
                notifyValidationResult(new FormValidationEvent(
                        this,
                        0,
                        MessageCreator.createMessage("formulaEditor.errSpecifyDimension"),
                        dimensionSelectionPanel.getErrorTargetComponent()));
                return;
            }
            // the selected element must be a typed dimension
            DimensionalTaxonomy taxnomy = dimensionSelectionPanel.getDimensionalTaxonomy();
            ElementDecl elementDecl = null;
            // A QName without a namespace is never looked up, so elementDecl stays null and the
            // invalid-dimension error below is raised.
            if ( qName.getNamespaceURI() != null) {
                elementDecl = taxnomy.getTaxonomySet().getElementDecl( qName.getNamespaceURI(), qName.getLocalName());
            }

            // This repeats the selector's typed-only rule. It also catches a QName loaded by
            // setResource that names an explicit dimension, a non-dimension, or an element missing
            // from the taxonomy.
            if ( elementDecl == null || !DimensionalTaxonomyUtils.isDimensionItem(elementDecl)
                || DimensionalTaxonomyUtils.isExplicitDimensionItem(elementDecl)) {
                notifyValidationResult(new FormValidationEvent(
                        this,
                        0,
                        MessageCreator.createMessage("formulaEditor.errInvalidDimension"),
                        dimensionSelectionPanel.getErrorTargetComponent()));
                return;
            }
        } else if ("formulaEditor.labelSpecifyMemberExpression".equals(selectedMode)) {
            String dimensionExpression = dimensionExpressionField.getText();
            
            FormValidationEvent result = FormulaFormValidationUtils.validateExpression(this, 
                dimensionExpressionField, dimensionExpression, false);
            
            // Level 0 is the level this method uses for its own errors. Such a result is reported
            // and the base validation is skipped. Any other result falls through to the base
            // checks.
            if (result.getErrorLevel() == 0) {
                notifyValidationResult( result);
                return;
            }
        }
        
        // Runs only when the active mode passed its own checks, so base errors appear only after
        // the dimension is valid.
        super.validateForms();
    }
    /**
     * Delegates to the dimension selection panel's regular-expression search setting.
     */
    public boolean isUseRegexpForSearch() {
        return dimensionSelectionPanel.isUseRegexpForSearch();
    }
    
    public void setUseRegexpForSearch(boolean useRegexpForSearch) {
        dimensionSelectionPanel.setUseRegexpForSearch(useRegexpForSearch);
    }
}
