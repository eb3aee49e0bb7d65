/*
 * Builds a form for creating or editing one node of an XML tree, where the node is an element, an
 * attribute or text. Three radio buttons pick the node kind and a check box picks between two
 * element sub-panels. nodeTypeChanged shows the matching card and makes that sub-panel the active
 * DocumentFragmentNodeCreator, to which getNode and validateForms delegate. newNode and editNode
 * read the tree node's user object, and for new nodes the parent's schema declaration, to enable
 * only the allowed kinds and preselect one before nodeTypeChanged runs. Validation events from the
 * active sub-panel are passed on to this panel's own listeners through an inner handler.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.context;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Class definition for Node Edit Panel
 */
public class NodeEditPanel extends FormValidationPanel {

    private JRadioButton elementRadioButton;
    private JRadioButton attrRadioButton;
    private JRadioButton textRadioButton;
    private JCheckBox   useSchemaElementCheckBox;
    private OtherElementSelectionPanel otherPanel;
    private ElementPanel               elementPanel;
    private AttributePanel             attrPanel;
    private TextPanel                  textPanel;
    private CardLayout                 elemCardLayout;
    private CardLayout                 nodeCardLayout;
    private JPanel                     elemCardPanel;
    private JPanel                     nodeCardPanel;
    private JPanel                     nodeTypePanel;
    /**
     * The sub-panel currently shown, and the only one that has validationHandler attached;
     * nodeTypeChanged sets it, so it is non-null once the constructor has finished.
     */
    private DocumentFragmentNodeCreator nodeCreator;
    /**
     * Null until setInstance is called; getInstance only returns what was stored.
     */
    private Instance            		instance;
    /**
     * One shared handler instance, so that the same object can be removed from the old creator and
     * added to the new one.
     */
    private FormValidationHandler		validationHandler;

    public NodeEditPanel() {
        elementRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelElement"));
        attrRadioButton    = new JRadioButton(MessageCreator.createMessage("inscrt.labelAttribute"));
        textRadioButton    = new JRadioButton(MessageCreator.createMessage("inscrt.labelText"));
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(elementRadioButton);
        buttonGroup.add(attrRadioButton);
        buttonGroup.add(textRadioButton);
        	
        elementRadioButton.addActionListener(new ActionListener() { 
        	public void actionPerformed(ActionEvent e) { nodeTypeChanged(); } 
        });
        attrRadioButton.addActionListener(new ActionListener() { 
        	public void actionPerformed(ActionEvent e) { nodeTypeChanged(); } 
        });
        textRadioButton.addActionListener(new ActionListener() { 
        	public void actionPerformed(ActionEvent e) { nodeTypeChanged(); } 
        });

        nodeTypePanel = new JPanel();
        nodeTypePanel.add(elementRadioButton);
        nodeTypePanel.add(attrRadioButton);
        nodeTypePanel.add(textRadioButton);
        
    	nodeTypePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelNodeType")));

        // The north area holds the node-kind selector and the center holds the card panel, so only
        // the selector stays visible while cards switch.
        setLayout(new BorderLayout());
        add(nodeTypePanel, BorderLayout.NORTH);
        
        elemCardLayout = new CardLayout();
        JPanel panel = new JPanel(new BorderLayout());
        elemCardPanel = new JPanel(elemCardLayout);
        // Starts checked, so the first element view is the "OtherElement" card with otherPanel as
        // creator.
        useSchemaElementCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelUseElements"), true);
        useSchemaElementCheckBox.addActionListener(new ActionListener() { 
        	public void actionPerformed(ActionEvent e) { nodeTypeChanged(); } 
        });
        panel.add(useSchemaElementCheckBox, BorderLayout.NORTH);
        panel.add(elemCardPanel, BorderLayout.CENTER);
        

        otherPanel = new OtherElementSelectionPanel();
        otherPanel.setPreferredSize(new Dimension(300, 200));
        elementPanel = new ElementPanel();

        elemCardPanel.add(otherPanel, "OtherElement");
        elemCardPanel.add(elementPanel, "Element");
        
        nodeCardLayout = new CardLayout();
        nodeCardPanel  = new JPanel(nodeCardLayout);
        
        attrPanel = new AttributePanel();
        textPanel = new TextPanel();

        // The "Element" card wraps the check box and the inner element card panel, so the check
        // box shows only while the element kind is chosen.
        nodeCardPanel.add(panel, "Element");
        nodeCardPanel.add(attrPanel, "Attribute");
        nodeCardPanel.add(textPanel, "Text");
        
        add(nodeCardPanel, BorderLayout.CENTER);
        
        validationHandler = new FormValidationHandlerImpl();
        
        // No radio button is selected yet, so this first call falls into the final else branch and
        // makes textPanel the active creator; later methods rely on nodeCreator being set here.
        nodeTypeChanged();
    }

    protected void nodeTypeChanged() {
    	// Detaching first keeps a hidden sub-panel from still forwarding validation results after
    	// another one takes over.
    	if (nodeCreator != null) 
    		nodeCreator.removeFormValidationHandler(validationHandler);
    	if (elementRadioButton.isSelected()) {
    		nodeCardLayout.show(nodeCardPanel, "Element");
    		if (useSchemaElementCheckBox.isSelected()) {
    			elemCardLayout.show(elemCardPanel, "OtherElement");
    			nodeCreator = otherPanel;
    		} else {
    			elemCardLayout.show(elemCardPanel, "Element");
    			nodeCreator = elementPanel;
    		}
    	} else if (attrRadioButton.isSelected()) { 
    		nodeCardLayout.show(nodeCardPanel, "Attribute");
    		nodeCreator = attrPanel;
    	} else  { 
    		nodeCardLayout.show(nodeCardPanel, "Text");
    		nodeCreator = textPanel;
    	}
    	// The handler is attached before validating, so the result of the new creator's
    	// validateForms reaches this panel's listeners.
    	nodeCreator.addFormValidationHandler(validationHandler);
    	validateForms();
    }
    
    public void validateForms() {
    	// Relies on nodeCreator having been set by the constructor's call to nodeTypeChanged.
    	nodeCreator.validateForms();
    }

    public void newNode(DefaultMutableTreeNode parent) {
        textPanel.setEnumerationValues(null);
    	// A null parent leaves the rest of the form untouched, with only the enumeration list
    	// cleared and no card refresh.
    	if (parent == null) return;
    	
    	otherPanel.setNode(null);
    	otherPanel.setParentElementDecl(null);
    	useSchemaElementCheckBox.setEnabled(true);

        elementPanel.setNode(null);
        attrPanel.setNode(null);
        textPanel.setNode(null);
        
        // Under the root only an element can be added, so the element kind is forced and the other
        // two are disabled.
        if (parent.isRoot()) {
        	elementRadioButton.setSelected(true);
        	elementRadioButton.setEnabled(true);
        	attrRadioButton.setEnabled(false);
        	textRadioButton.setEnabled(false);
        } else {
        	textRadioButton.setEnabled(true);
        	elementRadioButton.setEnabled(true);
        	attrRadioButton.setEnabled(true);
        
        	Object parentObject = parent.getUserObject();
        	if (parentObject instanceof ElementDecl) {
        		ElementDecl parentElemDecl = (ElementDecl) parentObject;
        		// set when the parent holds text rather than child elements
        		boolean simpleContent = false;
        		ContentType ct = XWandUtils.getContentType(parentElemDecl);
        		// A declaration with no simple type whose type is outside the XML Schema namespace
        		// counts as simple only when its content type says so; a simple type or a built-in
        		// XML Schema type always counts as simple.
        		if (XWandUtils.getSimpleType(parentElemDecl) == null &&
        			!"http://www.w3.org/2001/XMLSchema".equals(parentElemDecl.getTypeNamespaceURI())) {
        			if (ct != null && ct.getContentType() == ContentType.CONTENT_TYPE_SIMPLE)
        				simpleContent = true;
        		} else {
        			simpleContent = true;
        		}
        		if (simpleContent) {
            		boolean hasTextChild = false;
            		// Looks for an existing text child, a child whose user object is a String, so
            		// that a second text node is not offered.
            		int len = parent.getChildCount();
            		for (int i=0; i < len ; i++) {
            			Object child = ((DefaultMutableTreeNode) parent.getChildAt(i)).getUserObject();
            			if (child instanceof String) {
            				hasTextChild = true;
            				break;
            			}
            		}
            		elementRadioButton.setEnabled(false);
            		attrRadioButton.setEnabled(false);
            		// Attributes stay available on a simple-content parent only when its content
            		// type declares at least one.
            		if (ct != null && ct.getAttrDecls().size() > 0) 
            			attrRadioButton.setEnabled(true);
            		if (hasTextChild)
            			textRadioButton.setEnabled(false);
            		else
            			setEnumerationValuesToTextPanel((ElementDecl) parentObject);
                } else if (ct != null && ct.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
            		ComplexContent cc = (ComplexContent) ct;

        			attrRadioButton.setEnabled(false);
            		if (cc.getAttrDecls().size() > 0) 
            			attrRadioButton.setEnabled(true);
            		textRadioButton.setEnabled(false);
            		elementRadioButton.setEnabled(true);
            		
            		// otherPanel must have the parent declaration before isAnyElementPermitted and
            		// hasOtherElements are asked.
            		otherPanel.setParentElementDecl(parentElemDecl);
            		
            		// With a wildcard, the check box follows whether other elements exist; without
            		// one it is locked on, so the "OtherElement" card is always used.
            		if (otherPanel.isAnyElementPermitted()) {
            		    useSchemaElementCheckBox.setEnabled(otherPanel.hasOtherElements());
            		    useSchemaElementCheckBox.setSelected(otherPanel.hasOtherElements());

            		} else {
            		    useSchemaElementCheckBox.setEnabled(false);
            		    useSchemaElementCheckBox.setSelected(true);
            		}	            		
            	}
        	}
        	
        	// Preference order is text, then element, then attribute: a complex parent has text
        	// disabled, so element is preselected, and a parent whose user object is not an
        	// ElementDecl keeps all three kinds enabled, so text is preselected.
        	if (textRadioButton.isEnabled())
        		textRadioButton.setSelected(true);
        	else if (elementRadioButton.isEnabled())
        		elementRadioButton.setSelected(true);
        	else
        		attrRadioButton.setSelected(true);

        	// Passing null as selfNode counts every existing attribute of the parent as used.
        	updateAttrPanel(parent, null);
        }
    	// Runs on both the root and non-root paths, so the card and active creator match the radio
    	// button chosen above.
    	nodeTypeChanged();
    }

    public void editNode(DefaultMutableTreeNode node) {
        textPanel.setEnumerationValues(null);
    	otherPanel.setNode(null);
    	elementPanel.setNode(null);
    	attrPanel.setNode(null);
    	textPanel.setNode(null);
    	Object userObject = node.getUserObject();

    	// All kinds are disabled, and the branch below enables only the one matching the node, so
    	// the kind of an existing node cannot be changed while editing.
    	elementRadioButton.setEnabled(false);
    	attrRadioButton.setEnabled(false);
    	textRadioButton.setEnabled(false);
    	useSchemaElementCheckBox.setEnabled(true);
    	
    	if (userObject instanceof ElementDecl) {
    		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
    		// For a declared element under another declared element, the check box is locked and
    		// checked, so editing happens in otherPanel against the parent's declaration;
    		// node.getParent() must not be null here.
    		if (parent.getUserObject() instanceof ElementDecl)  {
    		    useSchemaElementCheckBox.setEnabled(false);    		        
    		    otherPanel.setParentElementDecl((ElementDecl) parent.getUserObject());
    		} else {
    		    otherPanel.setParentElementDecl(null);
    		}
    		
    		elementRadioButton.setEnabled(true);
	    	elementRadioButton.setSelected(true);
	    	useSchemaElementCheckBox.setSelected(true);
	    	otherPanel.setNode(userObject);
    	} else if (userObject instanceof Element) {
    		elementRadioButton.setEnabled(true);
	    	elementRadioButton.setSelected(true);
	    	// A plain DOM element is edited in elementPanel, reached by unchecking the check box,
	    	// which stays enabled.
	    	useSchemaElementCheckBox.setSelected(false);
	    	elementPanel.setNode(userObject);
    	} else if (userObject instanceof Attr) {
    		attrRadioButton.setEnabled(true);
	    	attrRadioButton.setSelected(true);
	    	attrPanel.setNode(userObject);
	    	DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
	    	// Passing the edited node as selfNode leaves its own attribute out of the used set, so
	    	// it still counts as free.
	    	updateAttrPanel(parent, node);
    	} else {
    		Object nodeParent = ((DefaultMutableTreeNode) node.getParent()).getUserObject();
        	if (nodeParent instanceof ElementDecl) {
        		ElementDecl parentElemDecl = (ElementDecl) nodeParent;
        		// Text under a declared element gets that declaration's enumeration values; under
        		// any other parent the list stays cleared from the top of this method.
        		setEnumerationValuesToTextPanel((ElementDecl) nodeParent);
        	}
    		textRadioButton.setEnabled(true);
	    	textRadioButton.setSelected(true);
	    	textPanel.setNode(userObject);
    	}
    	nodeTypeChanged();
    }
    
    private void setEnumerationValuesToTextPanel(ElementDecl elemDecl) { 
	    // Collects the values of enumeration facets only, skipping other facet kinds; for example,
	    // a length facet plus enumerations "A" and "B" yields {"A", "B"}.
	    FacetList fl = XWandUtils.getFacetList(elemDecl);
	    if (fl != null && fl.size() > 0) {
	        List facets = new ArrayList(fl.size());
	        for (int j = 0, t = fl.size(); j < t; j++) {
	            Facet facet = fl.get(j);
	            // 11 is the enumeration facet
	            if (facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION)
	                facets.add(facet.getValue());
	        }
	        if (facets.size() > 0) {
	            String[] enumValues = (String[]) facets.toArray(new String[facets.size()]);
	            textPanel.setEnumerationValues(enumValues);
	        } else {
	            // Null rather than an empty array is passed whenever no enumeration facet exists,
	            // the same as when there is no facet list at all.
	            textPanel.setEnumerationValues(null);
	        }
	            
	    } else {
	        textPanel.setEnumerationValues(null);
	    }
    }

	/**
	 * Builds the set of Attr user objects already present under parent and hands it to attrPanel;
	 * being a HashSet, equal Attr objects count once.
	 */
	private void updateAttrPanel(DefaultMutableTreeNode parent, DefaultMutableTreeNode selfNode) {
		Set attrs = new HashSet();
		int len = parent.getChildCount();
		for (int i=0;i < len; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (child != selfNode) { // the node being edited does not count as used
				Object userObject = child.getUserObject();
				if (userObject instanceof Attr) {
					attrs.add(userObject);
				}
			}
		}
		attrPanel.setUsedAttributeSet(attrs);
	}

	public Object getNode() {
		// Returns whatever the active sub-panel builds, so the result depends on which card
		// nodeTypeChanged last chose.
		return nodeCreator.getNode();
	}

	public Instance getInstance() {
		return instance;
	}

	/**
	 * instance must not be null, since its taxonomy set is read at once.
	 */
	public void setInstance(Instance instance) {
		this.instance = instance;
        otherPanel.setTaxonomySet(instance.getTaxonomySet());
        // The check box is enabled and checked only when otherPanel reports other elements after
        // it receives the taxonomy set.
        useSchemaElementCheckBox.setEnabled(otherPanel.hasOtherElements());
        useSchemaElementCheckBox.setSelected(otherPanel.hasOtherElements());
        elementPanel.setXBRLDocument(instance);
        attrPanel.setXBRLDocument(instance);
		// Refreshes the card and active creator, because the check box state may have just
		// changed.
		nodeTypeChanged();
	}

    public void setEditorView(EditorView view) {
        // Only otherPanel receives the view; the other sub-panels never see it.
        otherPanel.setEditorView(view);
    }

    /**
     * Forwards each validation event from the active creator to this panel's own listeners, which
     * lets callers watch a single panel whichever card is shown.
     */
    private class FormValidationHandlerImpl implements FormValidationHandler {

		public void formValidated(FormValidationEvent fve) {
			notifyValidationResult(fve);
		}

    }
}
