/*
 * Form panel for choosing the starting concept of a concept relation filter in one of four modes:
 * a variable, the root concepts, a named concept, or an expression. The mode combo box holds
 * message keys, which a renderer turns into text. The same keys name the CardLayout cards, so
 * changing the mode shows the matching card and revalidates. initialize supplies the taxonomy and
 * editor view, loads variables and picks a default mode. setConceptRelationFilter loads a filter's
 * concept info into the controls. The getters expose each mode's value, and callers choose among
 * them by getStartingConceptType.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.sub;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.panel.ElementDeclSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.MessageCreatorKeyListCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.panel.VariableSelectionComboBox;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditComponentTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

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

public class StartingConceptPanel extends FormValidationPanel {

	static {
		// Registers the resource bundle when the class loads, so the message keys used for labels
		// and mode items resolve before any instance is built.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
				StartingConceptPanel.class.getClassLoader());
	}
	
    /**
     * Each key is both a combo item and a card name; the order must match the MODE_ constants
     * because the mode is read as the combo index.
     */
    private static final String[] MODE_ARRAY = {
        "formulaEditor.labelStartingConceptVariableName",
        "formulaEditor.labelRootConcepts",
        "formulaEditor.labelSpecifyConceptName",
        "formulaEditor.labelSpecifyConceptExpression"
    };
    
    public static final int MODE_VARIABLE_NAME = 0;
    
	public static final int MODE_ROOT_CONCEPTS = 1;

	public static final int MODE_SPECIFY_CONCEPT_NAME = 2;

	public static final int MODE_SPECIFY_CONCEPT_EXPRESSION = 3;
		
	private JComboBox modeComboBox;
	
	private ElementDeclSelectionPanel elementDeclSelectionPanel;

	private JTextField expressionField;
	
	private VariableSelectionComboBox variableComboBox;
	
	private JPanel cardPanel;
	
	private CardLayout cardLayout;
	
	private XBRLDocument xbrlDoc;
	
	public StartingConceptPanel() {
		
		setLayout(new BorderLayout());
				
		// The combo box holds raw keys; MessageCreatorKeyListCellRenderer is set to display them.
		modeComboBox = new SizeAdjustComboBox(MODE_ARRAY);
		modeComboBox.setRenderer(new MessageCreatorKeyListCellRenderer());
		modeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modeChanged();
			}
		});
		
		JPanel modePanel = new JPanel(new BorderLayout());
		add(modePanel, BorderLayout.NORTH);
		
		JPanel comboPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		comboPanel1.add(modeComboBox);
		modePanel.add(comboPanel1, BorderLayout.NORTH);
		
		// basePanel
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		modePanel.add(cardPanel, BorderLayout.CENTER);

		// concept
		JPanel cpanel = new JPanel(new BorderLayout());
		cpanel.add(new JLabel(MessageCreator.createMessage("formulaEditor.labelConceptName") + " : "),
				BorderLayout.WEST);		
		elementDeclSelectionPanel = new ElementDeclSelectionPanel(MessageCreator.createMessage("formulaEditor.labelStartingConcept"), true, false);
		// Editing the concept name revalidates immediately, so an error appears or clears as the
		// user types.
		elementDeclSelectionPanel.setChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				validateForms();
			}
		});
		cpanel.add(elementDeclSelectionPanel, BorderLayout.CENTER);
		// Card names are the same strings as the combo items, which is what lets modeChanged pass
		// the selected item straight to CardLayout.show.
		cardPanel.add(cpanel, MODE_ARRAY[2]);        

		// expression
		JPanel epanel = new JPanel(new BorderLayout());
		epanel.add(new JLabel(MessageCreator.createMessage("formulaEditor.labelExpression") + " : "), BorderLayout.WEST);       
		expressionField = new JTextField();
        expressionField.setTransferHandler(new ExpressionEditComponentTransferHandler(expressionField.getTransferHandler()));
		epanel.add(createExprPanel(expressionField), BorderLayout.CENTER);
		cardPanel.add(epanel, MODE_ARRAY[3]);        

		// variable
		JPanel vpanel = new JPanel(new BorderLayout());
		vpanel.add(new JLabel(MessageCreator.createMessage("formulaEditor.labelVariable") + " : "), BorderLayout.WEST);       
		
		variableComboBox = new VariableSelectionComboBox();
		JPanel comboPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		comboPanel2.add(variableComboBox);
		vpanel.add(comboPanel2, BorderLayout.CENTER);		
        
		cardPanel.add(vpanel, MODE_ARRAY[0]);

		// root concepts
		JPanel rpanel = new JPanel(new BorderLayout());
		// Root concepts mode needs no input, so its card is an empty panel.
		cardPanel.add(rpanel, MODE_ARRAY[1]);
				
		this.addFormComponent(this);
		
		// Shows the card for the initial selection and runs validation once.
		modeChanged();
	}

	private JPanel createExprPanel(JComponent expressionComponent) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(expressionComponent, BorderLayout.CENTER);
		
		panel.setBorder(BorderFactory.createEmptyBorder(5,0,5,5));
		return panel;		
	}

	private void modeChanged() {
		// The selected item is the key string, which matches the card name registered above.
		cardLayout.show(cardPanel, (String)modeComboBox.getSelectedItem());
		validateForms();
	}

	public void initialize(XBRLDocument xbrlDoc, FLVariableSet vs, FLVariable cv, DimensionalTaxonomy dt, EditorView ev) {
		this.xbrlDoc = xbrlDoc;
		
		elementDeclSelectionPanel.setDimensionalTaxonomy(dt);
		elementDeclSelectionPanel.setEditorView(ev);
		
		// With a variable set, the panel defaults to variable mode; without one, it defaults to
		// root concepts.
		if (vs != null) {
			if (cv != null) {
				variableComboBox.setResource(vs, new FLVariable[] {cv});				
			} else {
				variableComboBox.setResource(vs);
			}
			modeComboBox.setSelectedIndex(MODE_VARIABLE_NAME);
		} else {
			modeComboBox.setSelectedIndex(MODE_ROOT_CONCEPTS);
		}
				
		// Clears the name and expression so values from an earlier use do not carry over.
		elementDeclSelectionPanel.setQName(null);
		expressionField.setText("");
		
		// Validation triggered by the mode change ran before the fields were cleared, so this
		// reruns it against the cleared state.
		modeChanged();
	}
	
	public void setConceptRelationFilter(FLConceptRelationFilter f) {
		
		// A filter with no concept info is shown as root concepts mode.
		FLQNameInfo info = f.getConceptInfo();
		if (info == null) {
			modeComboBox.setSelectedIndex(MODE_ROOT_CONCEPTS);
		} else {
			switch (info.getInfoType()) {
			case FLQNameInfo.INFO_TYPE_QNAME_TYPE:
				QName t = ((FLQNameType)info).getQName();
				// A QName in the instance-function namespace with local name "root" maps to root
				// concepts mode. Any other QName, e.g. one with local name "Assets", goes to name
				// mode with that QName filled in.
				if ("http://www.xbrl.org/2008/function/instance".equals(t.getNamespaceURI()) && "root".equals(t.getLocalName())) {
					modeComboBox.setSelectedIndex(MODE_ROOT_CONCEPTS);
				} else {
					modeComboBox.setSelectedIndex(MODE_SPECIFY_CONCEPT_NAME);
					elementDeclSelectionPanel.setQName(t);
				}
				break;
			case FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION:
				FLQNameExpression e = (FLQNameExpression)info;
				modeComboBox.setSelectedIndex(MODE_SPECIFY_CONCEPT_EXPRESSION);
				expressionField.setText(e.getExpression());
				break;			
			// There is no default branch, so any other info type leaves the previously selected
			// mode and fields untouched.
			case FLQNameInfo.INFO_TYPE_QNAME_VARIABLE:
				FLQNameVariableType t2 = (FLQNameVariableType)info;
				modeComboBox.setSelectedIndex(MODE_VARIABLE_NAME);
				variableComboBox.setSelectedVariableQName(t2.getQName());
			}
		}

		// Revalidates after setQName or setText, because the mode listener fired before those
		// fields were filled.
		modeChanged();
	}

	/**
	 * Returns one of the MODE_ constants, or -1 if nothing is selected.
	 */
	public int getStartingConceptType() {
		return modeComboBox.getSelectedIndex();
	}
	
	/**
	 * The getters return their control's value regardless of the mode, so callers must check
	 * getStartingConceptType first.
	 */
	public String getSelectedVariableName() {
		return variableComboBox.getSelectedVariableString();
	}

	public QName getSelectedConceptQName() {
		return elementDeclSelectionPanel.getQName();
	}

    public String getConceptQNameExpression() {
        return expressionField.getText();
    }
    
    public void validateForms() {
    	// In name mode, a missing QName gives errSpecifyConcept, and a QName that cannot be found
    	// in the taxonomy set gives errInvalidConcept.
    	if (modeComboBox.getSelectedIndex() == MODE_SPECIFY_CONCEPT_NAME) {
    		
    		QName q = elementDeclSelectionPanel.getQName();
    		if (q == null) {
    			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("formulaEditor.errSpecifyConcept"), elementDeclSelectionPanel.getErrorTargetComponent()));
    			return;
    		} else {
    			DimensionalTaxonomy dt = this.elementDeclSelectionPanel.getDimensionalTaxonomy();
    			
    			// a concept without namespace cannot be looked up
    			Object decl = null;
    			// A QName without a namespace skips the lookup, leaves decl null, and is reported
    			// as invalid.
    			if (q.getNamespaceURI() != null) {
    				decl = dt.getTaxonomySet().getElementDecl(q.getNamespaceURI(), q.getLocalName());
    			}
    			
    			if (decl == null) {
    				notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("formulaEditor.errInvalidConcept"), elementDeclSelectionPanel.getErrorTargetComponent()));
    				return;
    			}
    		}    		
    		    		
    	} else if (modeComboBox.getSelectedIndex() == MODE_SPECIFY_CONCEPT_EXPRESSION) {
    		String expression = expressionField.getText();
    		FormValidationEvent exprEvent = FormulaFormValidationUtils.validateExpression(this, expressionField, expression, false);
    		// Level 0 is the level this panel uses for its own errors; an event with any other
    		// level falls through to notifyValid.
    		if (exprEvent.getErrorLevel() == 0) {
    			notifyValidationResult(exprEvent);
    			return;
    		}
    	} else if (modeComboBox.getSelectedIndex() == MODE_VARIABLE_NAME) {
            // Variable mode requires some item to be selected in the variable combo box.
            Object o = variableComboBox.getSelectedItem();
            if (o == null) {
                notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("formulaEditor.errSpecifyVariable"), variableComboBox));
                return;
            } 
        }
    	// Reached in root concepts mode, and in any other mode once its check passes.
    	notifyValid();
    }

    /**
     * The regular-expression search option belongs to the concept selector and is simply passed
     * through to it.
     */
    public boolean isUseRegexpForSearch() {
        return elementDeclSelectionPanel.isUseRegexpForSearch();
    }

    public void setUseRegexpForSearch(boolean useRegexpForSearch) {
        elementDeclSelectionPanel.setUseRegexpForSearch(useRegexpForSearch);
    }
    
}
