/*
 * A Swing form panel for entering one user attribute (namespace URI, local name and value) on an
 * XBRL document, optionally tied to an element declaration. A checkbox switches between two card
 * layouts. One mode picks a name from candidates collected from the related schemas. The other
 * mode types the namespace URI and local name directly. Callers supply the document, element and
 * attribute list through setUserAttrs and setAttrIndex, then call init() to rebuild the candidate
 * lists. Combo listeners keep the name combo, the typed fields and the value candidates in step.
 * validateForms checks the fields in a fixed order, and an inner handler enables the prefix button
 * from its results.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.swing.xwand.renderer.AttrNameComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.renderer.NamespaceComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.AttrQName;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is a custom panel component to edit Attribute component.
 *
 */
public class UserAttrEditPanel extends FormValidationPanel implements EditorViewHolder  {
    static{
        // Runs once when the class loads, before any instance field initializer, so the bundle is
        // registered before the checkbox label below is looked up through createMessage.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    // for schema configured attributes
    private JCheckBox m_chkUseAttrs = new JCheckBox(MessageCreator.createMessage("xwand.swing.labelUseAttributes"));
    /**
     * Label widths are equalised in jbInit so the combo columns line up across all three rows.
     */
    private JLabel m_lbName = new JLabel();
    private JLabel m_lbNsURI = new JLabel();
    private JLabel m_lbLocalName = new JLabel();
	private JLabel m_lbValue = new JLabel();
    /**
     * Holds QName items for the defined-attribute mode; index 0 is the blank AttrQName(null, null)
     * that init() always adds first.
     */
    private JComboBox m_cmbName;
    private JComboBox m_cmbNsURI;
    private JComboBox m_cmbLocalName;
	private JComboBox m_cmbValue;
    private JButton m_prefixButton;
    private PrefixEditor m_prefixEditor;
    private AttrNameComboBoxRenderer m_attrNameRenderer;
    private NamespaceComboBoxRenderer m_namespaceRenderer;
    /**
     * Kept in a field so syncAttrNameCombo can detach it while it changes the name selection and
     * attach it again afterwards.
     */
    private ActionListener m_attrNameListener;
    /**
     * The components whose editable state setEditable switches together.
     */
    private List m_componentList = new ArrayList();
    /**
     * Value history; when an AutoCompleteManager is given, this becomes the manager's own list for
     * "userAttr.value", and updateHistory appends to it and registers it back.
     */
    private List m_valueList = new ArrayList();
    /**
     * Cleared only while init() resets the selections; while false, validateForms reports success
     * without checking anything.
     */
    private boolean m_validating = true;
    /**
     * Upper bound for the per-field editable setters: each of them ANDs its argument with this
     * flag.
     */
    private boolean m_editable;
    private AutoCompleteManager m_compManager;
    
    protected XBRLDocument m_xbrlDoc;
	protected ElementDecl m_elemDecl;
	protected UserAttrList m_atts;
	/**
	 * Position in m_atts of the attribute being edited, or -1 for a new one; isAttrNameTaken
	 * ignores a match at this index so an attribute does not clash with its own name.
	 */
	protected int m_attrIndex = -1;
    private EditorView m_editoView;
    /**
     * Card "1" shows the typed namespace URI and local name rows, and card "2" shows the
     * defined-name combo over an empty row.
     */
    private CardLayout m_cardLayout1, m_cardLayout2;
    private JPanel m_panel1, m_panel2;
    /**
     * Read by getCandidateAttrNames, so a change only affects the name combo at the next init().
     */
    private boolean xmlLangAttrEnabled = true;

	/**
     * Constructor.
	 * @param compManager <code>AutoCompleteManager</code> object
     */
    public UserAttrEditPanel(AutoCompleteManager compManager){
        m_compManager = compManager;
        // Any exception thrown while building the layout is printed and not rethrown, so
        // construction always completes, even if the panel is only partly assembled.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
	}
    
	void jbInit() throws Exception{
        setLayout(new BorderLayout());
        m_lbName.setText(MessageCreator.createMessage("label.defAttrName"));
        m_lbNsURI.setText(MessageCreator.createMessage("label.nsURI"));
        m_lbLocalName.setText(MessageCreator.createMessage("label.localName"));
        m_lbValue.setText(MessageCreator.createMessage("label.attrValue"));
        // Not made editable like the other three combos, so in defined mode a name can only be
        // chosen from the list.
        m_cmbName = new JComboBox();
        // With a manager, the combos come from it under history keys, so values typed before are
        // offered again; without one, plain empty combos are used.
        m_cmbNsURI = (m_compManager != null) ? m_compManager.createJComboBox("userAttr.namespaceURI", "") : new JComboBox();
        m_cmbLocalName = (m_compManager != null) ? m_compManager.createJComboBox("userAttr.localName", "") : new JComboBox();
        m_cmbValue = (m_compManager != null) ? m_compManager.createJComboBox("userAttr.value", "") : new JComboBox();
        if(m_compManager != null){
            m_valueList = m_compManager.getHistory("userAttr.value", "");
        }
        m_attrNameRenderer = new AttrNameComboBoxRenderer();
        m_namespaceRenderer = new NamespaceComboBoxRenderer();
        m_editable = true;
        m_cmbNsURI.setEditable(true);
        m_cmbLocalName.setEditable(true);
        m_cmbValue.setEditable(true);
		// Each combo is wrapped in its own ItemSelectionComboBoxPanel before it is placed into a
		// row.
		ItemSelectionComboBoxPanel cmbPanel1 = new ItemSelectionComboBoxPanel(m_cmbName);
		ItemSelectionComboBoxPanel cmbPanel2 = new ItemSelectionComboBoxPanel(m_cmbNsURI);
		ItemSelectionComboBoxPanel cmbPanel3 = new ItemSelectionComboBoxPanel(m_cmbLocalName);
		ItemSelectionComboBoxPanel cmbPanel4 = new ItemSelectionComboBoxPanel(m_cmbValue);
		SwingUtils.arrangePreferredSize(new JComponent[]{m_lbName, m_lbNsURI, m_lbLocalName, m_lbValue});
		add(m_chkUseAttrs, BorderLayout.NORTH);
        m_cardLayout1 = new CardLayout();
        m_cardLayout2 = new CardLayout();
        // Three rows: the namespace-URI or defined-name card, the local-name card (empty in
        // defined mode), and the value row, which is always shown.
        JPanel mainPanel = new JPanel(new GridLayout(3, 1));
        m_panel1 = new JPanel(m_cardLayout1);
        m_panel2 = new JPanel(m_cardLayout2);
        JPanel panel4 = new JPanel(new BorderLayout());
        mainPanel.add(m_panel1);
        mainPanel.add(m_panel2);
        mainPanel.add(panel4);
		JPanel panel11 = new JPanel(new BorderLayout());
		JPanel panel12 = new JPanel(new BorderLayout());
		JPanel panel21 = new JPanel(new BorderLayout());
		JPanel panel22 = new JPanel(new BorderLayout());
        // Both card panels use the same card names, so updatePanelVisibility can flip the two rows
        // together with one name.
        m_panel1.add("1", panel11);
        m_panel1.add("2", panel12);
        m_panel2.add("1", panel21);
        m_panel2.add("2", panel22);
		panel11.add(m_lbNsURI, BorderLayout.WEST);
		panel11.add(cmbPanel2, BorderLayout.CENTER);
		panel12.add(m_lbName, BorderLayout.WEST);
		panel12.add(cmbPanel1, BorderLayout.CENTER);
		panel21.add(m_lbLocalName, BorderLayout.WEST);
		panel21.add(cmbPanel3, BorderLayout.CENTER);
		panel4.add(m_lbValue, BorderLayout.WEST);
		panel4.add(cmbPanel4, BorderLayout.CENTER);
		add(mainPanel, BorderLayout.CENTER);
		// Keeps the computed preferred height but fixes the width at 300 pixels, so long candidate
		// names do not widen the panel.
		Dimension panelSize = mainPanel.getPreferredSize();
		mainPanel.setPreferredSize(new Dimension(300, panelSize.height));
        m_prefixButton = new JButton(MessageCreator.createMessage("button.addPrefix"));
        // Stays hidden until setPrefixEditor supplies an editor; after that,
        // FormValidationHandlerForPrefix decides whether it is enabled.
        m_prefixButton.setEnabled(false);
        m_prefixButton.setVisible(false); // hide initially
        JPanel panel2 = new JPanel();
        panel2.add(m_prefixButton);
        add(panel2, BorderLayout.SOUTH);
		// At this point m_xbrlDoc is still null, so the name combo gets only the blank item and
		// the checkbox stays clear; callers must call init() again after setUserAttrs to get real
		// candidates.
		init();
        addFormComponent(this);
        m_componentList.add(m_chkUseAttrs);
        m_componentList.add(m_cmbName);
        m_componentList.add(m_cmbNsURI);
        m_componentList.add(m_cmbLocalName);
        m_componentList.add(m_cmbValue);
        m_componentList.add(m_prefixButton);
        m_cmbName.setRenderer(m_attrNameRenderer);
        m_cmbNsURI.setRenderer(m_namespaceRenderer);
        // Toggling the checkbox only swaps the visible cards; the values already in the fields are
        // kept.
        m_chkUseAttrs.addActionListener(new ActionListener(){
            public synchronized void actionPerformed(ActionEvent e){
                updatePanelVisibility();
            }
        });
        // Copies the chosen defined name into the namespace and local-name combos. Choosing the
        // blank item therefore clears both fields. Those setSelectedItem calls fire the combos'
        // own listeners, which run syncAttrNameCombo; that method removes this listener first, so
        // the events do not loop back here.
        m_attrNameListener = new ActionListener(){
            public void actionPerformed(ActionEvent e){
                QName attrName = (QName)m_cmbName.getSelectedItem();
                setAttrName(attrName);
				refreshValueCombo();
            }
        };
        m_cmbName.addActionListener(m_attrNameListener);
        // Typing or picking a namespace URI re-matches the defined-name combo and reloads the
        // value candidates for the new name.
        m_cmbNsURI.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // re-select attribute name if exists
                syncAttrNameCombo();
				refreshValueCombo();
            }
        });
        m_cmbLocalName.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // re-select attribute name if exists
                syncAttrNameCombo();
				refreshValueCombo();
            }
        });
        m_prefixButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                prefixButtonPushed();
            }
        });
        // Registered last, after the panel and its listeners exist, so every validation result can
        // update the prefix button.
        addFormValidationHandler(new FormValidationHandlerForPrefix());
    }

	/**
     * Initialize component values.
     */
    public void init(){
        // Selections are cleared with validation suspended, so the empty intermediate state
        // produces no error.
        m_validating = false;
		m_cmbName.setSelectedItem(null);
        m_cmbNsURI.setSelectedItem(null);
        m_cmbLocalName.setSelectedItem(null);
		m_cmbValue.setSelectedItem(null);
        m_validating = true;
        // Rebuilds the name list from scratch each time, so it reflects the current m_atts and
        // m_attrIndex.
        m_cmbName.removeAllItems();
        m_cmbName.addItem(new AttrQName(null, null)); // must exists a blank item.
        QName[] candidates = getCandidateAttrNames();
        // Ordered by the names the combo's renderer displays, not by raw namespace and local name.
        candidates = sortAttrNames(candidates, m_cmbName);
        for(int i = 0; i < candidates.length; i++){
            // ignore taken names
            if(!isAttrNameTaken(candidates[i].getNamespaceURI(), candidates[i].getLocalName()) &&  
                !XWandUtils.isXbrlStdNsURI(candidates[i].getNamespaceURI())){
                m_cmbName.addItem(candidates[i]);
            }
        }
        String[] candidateNamespaces = getCandidateNamespaceURIs();
        if(m_compManager != null){
            // Namespace candidates from the schemas and the document are handed to the manager
            // along with its stored history for that key.
            m_compManager.initJComboBox(m_cmbNsURI, "userAttr.namespaceURI", candidateNamespaces, "");
            m_compManager.initJComboBox(m_cmbLocalName, "userAttr.localName", "");
            m_compManager.initJComboBox(m_cmbValue, "userAttr.value", "");
        }
        // Switches mode to match the list. For example, a blank item plus two candidates (count 3)
        // selects defined mode, and a list with only the blank item (count 1) falls back to typed
        // mode.
        if(m_cmbName.getItemCount() > 1 && !m_chkUseAttrs.isSelected()){
            m_chkUseAttrs.setSelected(true);
            updatePanelVisibility();
        }
        if(m_cmbName.getItemCount() <= 1 && m_chkUseAttrs.isSelected()){
            m_chkUseAttrs.setSelected(false);
            updatePanelVisibility();
        }
        // first 'required' attribute
        int nSize = m_cmbName.getItemCount();
        for(int i = 0; i < nSize; i++){
            Object nameItem = m_cmbName.getItemAt(i);
            if(nameItem instanceof AttrQName && "required".equals( ((AttrQName)nameItem).getUse()) ){
                m_cmbName.setSelectedIndex(i);
                break; // select first one
            }
        }
    }

    /**
     * Sort the specified QName array according to the renderer of the specified combo box.
     */
    private QName[] sortAttrNames(QName[] itemArray, JComboBox comboBox){
        return (QName[])XWandSwingUtils.sortListItems(itemArray, comboBox.getRenderer());
    }

    /**
     * Return the array of <code>QName</code>s which are required attributes.
     * @return the array of <code>QName</code>s which are required attributes
     */
    public QName[] getRequiredAttrs(){
        // Unlike init(), this uses isAttrPresent, so an attribute already in the list at any
        // index, including m_attrIndex, is not reported as still required.
        List list = new ArrayList();
        QName[] candidates = getCandidateAttrNames();
        for(int i = 0; i < candidates.length; i++){
            if(!isAttrPresent(candidates[i].getNamespaceURI(), candidates[i].getLocalName()) &&  
                !XWandUtils.isXbrlStdNsURI(candidates[i].getNamespaceURI())){
                // Only AttrQName candidates carry a use; plain QName candidates are never counted
                // as required.
                if(candidates[i] instanceof AttrQName && "required".equals( ((AttrQName)candidates[i]).getUse()) ){
                    list.add(candidates[i]);
                }
            }
        }
        QName[] names = new QName[list.size()];
        list.toArray(names);
        return names;
    }

    /**
     * Select the specified attribute name.
     * If the specified name is not a pre-defined one,
     * the pre-defined attributes option is turned off.
     * @param attrName attribute QName
     */
	public void setAttrName(QName attrName){
		// A null name clears both fields; otherwise the name's parts are copied into them, which
		// fires their listeners.
		setAttrName(attrName != null ? attrName.getNamespaceURI() : null, 
                    attrName != null ? attrName.getLocalName() : null);
		// A name that is not one of the defined items cannot be shown in defined mode, so the
		// panel switches to the typed fields where it is visible.
		if(attrName != null && !SwingUtils.contains(m_cmbName, attrName)){
            if(m_chkUseAttrs.isSelected()){
                m_chkUseAttrs.setSelected(false);
                updatePanelVisibility();
            }
        }
	}

    /**
     * Set namespace URI and local name of attribute name.
         * This method triggers cascaded attribute value details if necessary.
     * @param nsURI namespace URI of attribute name.
     * @param localName local name of attribute name.
     */
    public void setAttrName(String nsURI, String localName){
        // Both combos are editable, so a value not in their lists is still accepted as the
        // selection, and each call fires that combo's action listener.
        m_cmbNsURI.setSelectedItem(nsURI);
        m_cmbLocalName.setSelectedItem(localName);
    }

	/**
	 * Get namespace URI field value left unchanged.
	 * @return namespace URI field value
	 */
	public String getAttrNamespaceURI(){
        // Reading the editor's text picks up what the user has typed even before it is committed
        // as the selection; without a JTextField editor it falls back to the selected item, cast
        // to String.
        Component editorComponent = m_cmbNsURI.isEditable() && m_cmbNsURI.getEditor() != null ? 
        		m_cmbNsURI.getEditor().getEditorComponent() : null;
        return (editorComponent instanceof JTextField) ? ((JTextField)editorComponent).getText() : 
                                                         (String)m_cmbNsURI.getSelectedItem();
    }

	/**
	 * Get local name field value left unchanged.
	 * @return local name field value
	 */
	public String getAttrLocalName(){
        // Same editor-text-first rule as getAttrNamespaceURI.
        Component editorComponent = m_cmbLocalName.isEditable() && m_cmbLocalName.getEditor() != null ? 
        		m_cmbLocalName.getEditor().getEditorComponent() : null;
        return (editorComponent instanceof JTextField) ? ((JTextField)editorComponent).getText() : 
                                                         (String)m_cmbLocalName.getSelectedItem();
	}

    /**
     * Get currently selected attribute name.
     * If the name is pre-defined one, <code>AttrQName</code> object which has the same name would be returned.
     * @return currently selected attribute name as <code>QName</code> instance
     */
    public QName getAttrName(){
        // The name always comes from the typed fields, even in defined mode, because selecting a
        // defined name copies its parts into those fields.
        String nsURI = getAttrNamespaceURI();
        String localName = getAttrLocalName();
        QName attrName = new QName(nsURI, localName);
        int nSize = m_cmbName.getItemCount();
        // Searches the defined-name items for an equal QName, so a match returns the list's
        // instance, which may be an AttrQName with its use information; if nothing matches, the
        // freshly built QName is returned.
        for(int i = 0; i < nSize; i++){
            Object item = m_cmbName.getItemAt(i);
            if(!(item instanceof QName)){ continue; }
            if(attrName.equals((QName)item)){
                return (QName)item;
            }
        }
        return attrName;
    }
	
	/**
	 * Sets attribute value.
	 * @param attrValue attribute value
	 */
	public void setAttrValue(String attrValue){
		// The value combo is editable, so any string can be set here, not only one of its items.
		m_cmbValue.setSelectedItem(attrValue);
	}

	/**
	 * Get attribute value.
	 * @return attribute value
	 */
	public String getAttrValue(){
        Component editorComponent = m_cmbValue.isEditable() && m_cmbValue.getEditor() != null ? 
                m_cmbValue.getEditor().getEditorComponent() : null;
        return (editorComponent instanceof JTextField) ? ((JTextField)editorComponent).getText() :
                                                         (String)m_cmbValue.getSelectedItem();
    }
	
	/**
	 * Update internal history list. 
	 */
	public void updateHistory(){
		if(m_compManager != null){
			m_compManager.register("userAttr.namespaceURI", m_cmbNsURI);
			m_compManager.register("userAttr.localName", m_cmbLocalName);
			// Schema-derived candidates such as enumeration values, true/false or language codes
			// are kept out of the history. For example, with candidates {"true","false"}, a typed
			// "true" is not stored but a typed "abc" is stored once.
			List wordClassList = Arrays.asList(getAttrValueCandidates());
            String attrValue = getAttrValue();
            if (!wordClassList.contains(attrValue) && !m_valueList.contains(attrValue)) {
				m_valueList.add(attrValue);
			}
			// Also stores every current item of the value combo that is not a candidate and not
			// already in the history, then registers the whole list under "userAttr.value".
			int nSize = m_cmbValue.getItemCount();
			for (int i = 0; i < nSize; i++) {
				String value = (String)m_cmbValue.getItemAt(i);
				if (!wordClassList.contains(value) && !m_valueList.contains(value)) {
					m_valueList.add(value);
				}
			}
			m_compManager.register("userAttr.value", m_valueList);
		}
	}

    /**
     * Set UserAttrList. 
     * @param xbrlDoc <code>XBRLDocument</code> instance
     * @param atts user attributes to set
     */
    public void setUserAttrs(XBRLDocument xbrlDoc, UserAttrList atts){
        setUserAttrs(xbrlDoc, null, atts);
    }

    /**
     * Set UserAttrList. 
     * @param xbrlDoc <code>XBRLDocument</code> instance
     * @param elemDecl <code>ElementDecl</code> instance. If the user attrs belong to Element
     * @param atts user attributes to set
     */
    public void setUserAttrs(XBRLDocument xbrlDoc, ElementDecl elemDecl, UserAttrList atts){
        // Only stores the context and points the renderers at the related taxonomy set; the name
        // and namespace lists change only when init() is called next.
        m_xbrlDoc = xbrlDoc;
        m_elemDecl = elemDecl;
        m_atts = atts;
        // With a null document the renderers keep whatever taxonomy set they had before.
        if(xbrlDoc != null){
            TaxonomySetImpl ts = XWandUtils.getRelatedTaxonomySet(xbrlDoc);
            m_attrNameRenderer.setTaxonomySet(ts);
            m_namespaceRenderer.setTaxonomySet(ts);
        }
    }

    /**
     * Get <code>XBRLDocument</code> instance.
	 * @return an XBRL document.
     */
    public XBRLDocument getDocument(){ return m_xbrlDoc; }

    /**
     * Get the ElementDecl to which user attributes are added.
	 * @return an element declaration.
     */
    public ElementDecl getElementDecl(){ return m_elemDecl; }

    /**
     * Gets user attributes.
	 * @return user attributes.
     */
    public UserAttrList getUserAttrs(){ return m_atts; }

    /**
     * Gets <code>EditorView</code> instance.
	 * @return an editor view.
     */
    public EditorView getEditorView(){
        return m_editoView;
    }

    /**
     * Sets <code>EditorView</code> instance.
	 * @param editorView an editor view.
     */
    public void setEditorView(EditorView editorView){
        m_editoView = editorView;
        // Both renderers get the view as well, so they can use it when they draw combo items.
        m_attrNameRenderer.setEditorView(editorView);
        m_namespaceRenderer.setEditorView(editorView);
    }

    /**
     * Gets prefix editor
     * @return prefix editor
     */
    public PrefixEditor getPrefixEditor(){
        return m_prefixEditor;
    }

    /**
     * Sets prefix editor
     * @param prefixEditor prefix editor
     */
    public void setPrefixEditor(PrefixEditor prefixEditor){
        // Visibility follows whether an editor exists; the enabled state is left to the validation
        // handler.
        m_prefixButton.setVisible(prefixEditor != null); // enables to show button
        m_prefixEditor = prefixEditor;
    }

	/***************************
	 * Protected / Private Methods
	 ***************************/
    private boolean isAttrSettable(String nsURI, String localName){
        // Only a UserAttrListImpl can reject a name, and the name must be both valid and settable;
        // with any other list, or a null one, every name is accepted.
        if(m_atts instanceof UserAttrListImpl){
            return ((UserAttrListImpl)m_atts).isValidAttribute(nsURI, localName) && 
                   ((UserAttrListImpl)m_atts).isSettableAttribute(nsURI, localName);
        }
        return true;
    }

	/**
	 * For example, with m_attrIndex 2, a name found at index 2 is the attribute being edited and
	 * is not taken, while one found at index 0 is taken; with no list, nothing is taken.
	 */
	private boolean isAttrNameTaken(String nsURI, String localName){
		if(m_atts != null){
            int attrIndex = m_atts.getIndex(nsURI, localName);
            return (attrIndex >= 0 && attrIndex != m_attrIndex);
        }
		return false;
	}

	/**
	 * True when the name is found anywhere in the list, with no exception for m_attrIndex.
	 */
	private boolean isAttrPresent(String nsURI, String localName){
        if(m_atts != null && m_atts.getIndex(nsURI, localName) >= 0){
            return true;
        }
		return false;
	}

	/**
	 * Turns a RuntimeException from validateValue into its message; null means the value passed,
	 * or that the list is not a UserAttrListImpl and so nothing was checked.
	 */
	private String getAttrValueError(String nsURI, String localName, String value){
        String errMsg = null;
        if(m_atts instanceof UserAttrListImpl){
            try {
                    ((UserAttrListImpl)m_atts).validateValue(nsURI, localName, value);
            }
            catch (RuntimeException e) {
                    errMsg = e.getMessage();
            }
        }
		return errMsg;
	}

    /**
     * Uses the document itself when it is a schema, otherwise its parent schema. The candidates
     * are collected in this order: the element's attributes, then the schema attribute
     * declarations, then xml:lang. A name already collected is not added again.
     */
    private QName[] getCandidateAttrNames(){
        if(m_xbrlDoc != null){
            XMLSchema xSchema = (m_xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
                    ? (XMLSchema)m_xbrlDoc : XWandUtils.getParentSchema(m_xbrlDoc);
            List list = new ArrayList();
            if(m_elemDecl != null){
                addElementAttrNames(m_elemDecl, list);
            }
            if(xSchema != null){
                addSchemaAttrNames(xSchema, list);
            }
            if(xmlLangAttrEnabled){
                // xml:lang is an AttrQName with no use set, so it is never picked as a required
                // attribute.
                QName xml_lang = new AttrQName("http://www.w3.org/XML/1998/namespace", "lang");
                if(isAttrSettable(xml_lang.getNamespaceURI(), xml_lang.getLocalName()) && !list.contains(xml_lang)){
                    list.add(xml_lang); // xml:lang attr is always available on any element
                }
            }
            QName[] names = new QName[list.size()];
            list.toArray(names);
            return names;
        }
        // With no document there are no candidates, which is why the init() call made during
        // construction leaves only the blank item.
        return new QName[0];
    }

    /**
     * Adds candidate QNames for attribute names from the specified XML Schema document
     * @param xSchema XML Schema document object
     * @param list candidate QNames
     */
    private void addSchemaAttrNames(XMLSchema xSchema, List list){
        // Covers the schema and its descendant schemas first, then schemas reached through other
        // trees, collecting declarations from each.
        XBRLDocumentList docList = xSchema.getDescendantAndSelfSchemas();
        int nSize = docList.size();
        for(int i = 0; i < nSize; i++){
            addAttrDeclNames((XMLSchema)docList.get(i), list);
        }

        XBRLDocumentList otherList = XWandUtils.getSchemasFromOtherTrees(xSchema);
        nSize = otherList.size();
        for(int i = 0; i < nSize; i++){
            addAttrDeclNames((XMLSchema)otherList.get(i), list);
        }
    }

    private void addAttrDeclNames(XMLSchema xSchema, List list){
        String nsURI = xSchema.getTargetNamespaceOfIncludingSchema();
        if(nsURI == null){
            return; // No namespace URI: does not have QName for attribute name.
        }
        // Only the schema's attribute declarations are read here, and each name must also pass
        // isAttrSettable before it is added.
        AttrDeclList attrDecls = xSchema.getAttrDecls();
        int nSize = attrDecls.size();
        for(int i = 0; i < nSize; i++){
            String attrLocalName = attrDecls.get(i).getName();
            if(isAttrSettable(nsURI, attrLocalName)){
                AttrQName attrName = new AttrQName(nsURI, attrLocalName);
                if(!list.contains(attrName)){
                    list.add(attrName);
                }
            }
        }
    }

    /**
     * Adds candidate QNames for attribute names from the specified element declaration
     * @param elemDecl element declaration object
     * @param list candidate QNames
     */
    private void addElementAttrNames(ElementDecl elemDecl, List list){
        // Names keep the order returned by XWandUtils.getAttrNameCandidates, and duplicates are
        // skipped.
        AttrQName[] attrNames = XWandUtils.getAttrNameCandidates(elemDecl);
        for(int i = 0; i < attrNames.length; i++){
            AttrQName attrName = attrNames[i];
            if(!list.contains(attrName)){
                list.add(attrName);
            }
        }
    }

    /**
     * Collected in this order: schema target namespaces, then the namespace URIs the document
     * reports, then the XML namespace if it is still missing; with no document, the list is empty.
     */
    private String[] getCandidateNamespaceURIs(){
        if(m_xbrlDoc != null){
            XMLSchema xSchema = (m_xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
                    ? (XMLSchema)m_xbrlDoc : XWandUtils.getParentSchema(m_xbrlDoc);
            List list = new ArrayList();
            if(xSchema != null){
                addSchemaNamespaces(xSchema, list);
            } 
            addDocumentNamespaces(m_xbrlDoc, list);
            if(!list.contains("http://www.w3.org/XML/1998/namespace")){
                list.add("http://www.w3.org/XML/1998/namespace"); // xml-namespace is always available
            }
            String[] strings = new String[list.size()];
            list.toArray(strings);
            return strings;
        }
        return new String[0];
    }

    private void addDocumentNamespaces(XBRLDocument xbrlDoc, List list){
        // Null entries from the enumeration are skipped, and each URI is added at most once.
        Enumeration en = xbrlDoc.getNamespaceURIs();
        while(en.hasMoreElements()){
            String nsURI = (String)en.nextElement();
            if(nsURI != null && !list.contains(nsURI)){
                list.add(nsURI);
            }
        }
    }

    private void addSchemaNamespaces(XMLSchema xSchema, List list){
        // Walks the same two schema sets as addSchemaAttrNames, so namespace candidates line up
        // with the name candidates.
        XBRLDocumentList docList = xSchema.getDescendantAndSelfSchemas();
        int nSize = docList.size();
        for(int i = 0; i < nSize; i++){
            addSchemaTargetNamespace((XMLSchema)docList.get(i), list);
        }

        XBRLDocumentList otherList = XWandUtils.getSchemasFromOtherTrees(xSchema);
        nSize = otherList.size();
        for(int i = 0; i < nSize; i++){
            addSchemaTargetNamespace((XMLSchema)otherList.get(i), list);
        }
    }

    private void addSchemaTargetNamespace(XMLSchema xSchema, List list){
        // namespace for QName of attribute, element, type, group, key, keyref 
        String nsURI = xSchema.getTargetNamespaceOfIncludingSchema();
        if(nsURI != null && !list.contains(nsURI)){
            list.add(nsURI);
        }
    }

    /**
     * A declared attribute gets values from its type; with no declaration, only xml:lang gets a
     * list (the language codes), and any other name gets none.
     */
    private String[] getAttrValueCandidates(){
        List candidateList = new ArrayList();
        AttrDecl attrDecl = findAttrDecl();
        if(attrDecl != null){
            addAttrValueCandidates(attrDecl, candidateList);
        }else{
            String nsURI = getAttrNamespaceURI();
            String localName = getAttrLocalName();
          if("lang".equals(localName) &&
          	 "http://www.w3.org/XML/1998/namespace".equals(nsURI)){
                for(int i = 0; i < Language.LANGUAGES.length; i++){
                    candidateList.add(Language.LANGUAGES[i].toString());
                }
            }
        }
        String[] candidates = new String[candidateList.size()];
        candidateList.toArray(candidates);
        return candidates;
    }

    /**
     * Two lookups are possible. If both namespace and local name are non-empty and a document is
     * set, a global declaration is looked up in the taxonomy's schema for that namespace. If the
     * namespace is empty and an element declaration is set, a local attribute is looked up in the
     * element's content type. Any other combination returns null.
     */
    private AttrDecl findAttrDecl(){
        String namespaceURI = getAttrNamespaceURI();
        String localName = getAttrLocalName();
        AttrDecl ad = null;
        if(namespaceURI != null && namespaceURI.length() > 0 && 
            localName != null && localName.length() > 0 && m_xbrlDoc != null){
            TaxonomySet ts = XWandUtils.getRelatedTaxonomySet(m_xbrlDoc);
            XMLSchema xSchema = (ts != null) ? ts.getXMLSchema(namespaceURI) : null;
            ad = (xSchema != null) ? xSchema.getAttrDeclByName(localName) : null;
        }else if((namespaceURI == null || namespaceURI.length() == 0) && 
            localName != null && localName.length() > 0 && m_elemDecl != null){  // local attribute
            ContentType ct = XWandUtils.getContentType(m_elemDecl);
            if(ct != null){
                ad = findAttrDeclInType(ct);
            }
        }
        return ad;
    }

    /**
     * Searches in this order: attributes declared directly on the type, then those listed directly
     * in each referenced attribute group, then the base type when this type is an extension. The
     * first name match wins.
     */
    private AttrDecl findAttrDeclInType(ContentType ct){
        String localName = getAttrLocalName();
        AttrDeclList attrDecls = ct.getAttrDecls();
        int nSize = attrDecls.size();
        for(int i = 0; i < nSize; i++){
            AttrDecl ad = attrDecls.get(i);
            if(XWandUtils.s_equals(ad.getName(), localName)){
                return ad;
            }
        }
        AttrGroupRefList attrGroupRefs = ct.getAttrGroupRefs();
        nSize = attrGroupRefs.size();
        for(int i = 0; i < nSize; i++){
            // A reference whose group declaration cannot be resolved is skipped.
            AttrGroupDecl agd = attrGroupRefs.get(i).getAttrGroupDecl();
            if(agd != null){
                attrDecls = agd.getAttrDecls();
                int groupAttrSize = attrDecls.size();
                for(int j = 0; j < groupAttrSize; j++){
                    AttrDecl ad = attrDecls.get(j);
                    if(XWandUtils.s_equals(ad.getName(), localName)){
                        return ad;
                    }
                }
            }
        }
        // search in base
        if(ct.isExtension()){
            String baseNsURI = ct.getBaseNamespaceURI();
            String baseLocalName = ct.getBaseLocalName();
            ContentType baseCT = XWandUtils.getContentType(ct.getOwnerXMLSchema()
                    .getOwnerTaxonomySet(), baseNsURI, baseLocalName);
            if(baseCT != null){
                return findAttrDeclInType(baseCT);
            }
        }
        return null;
    }

    /**
     * Adds candidate values for the specified attribute declaration according to its type.
     */
    private void addAttrValueCandidates(AttrDecl attrDecl, List candidateList){
        // An anonymous simple type is used directly. Otherwise a named type from the XML Schema
        // namespace gives fixed lists: boolean gives "true" and "false", and language gives the
        // language codes. Any other named type is looked up as a simple type in its namespace's
        // schema.
        TaxonomySet ts = attrDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
        SimpleType st = attrDecl.getSimpleType();
        String nsURI = attrDecl.getTypeNamespaceURI();
        String localName = attrDecl.getTypeLocalName();
        if(st == null && nsURI != null && nsURI.length() > 0 && localName != null){
            if("boolean".equals(localName) && "http://www.w3.org/2001/XMLSchema".equals(nsURI)){
                candidateList.add("true");
                candidateList.add("false");
            }else if("language".equals(localName) && "http://www.w3.org/2001/XMLSchema".equals(nsURI)){
                for(int i = 0; i < Language.LANGUAGES.length; i++){
                    candidateList.add(Language.LANGUAGES[i].toString());
                }
            }else{
                XMLSchema xSchema = ts.getXMLSchema(nsURI);
                st = (xSchema != null) ? xSchema.getSimpleTypeByName(localName) : null;
            }
        }
        // Enumeration values are added only when a simple type was found; a boolean or language
        // type leaves st null and skips this step.
        if(st != null){
            addFacetValues(st, candidateList);
        }
    }

    private void addFacetValues(SimpleType st, List candidateList){
        // Values are added in facet order, and facets of any other kind are ignored.
        FacetList facetList = st.getFacets();
        int nSize = facetList.size();
        for(int i = 0; i < nSize; i++){
            Facet facet = facetList.get(i);
            // facet type 11: enumeration values
            if(facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION && facet.getValue() != null){
                candidateList.add(facet.getValue());
            }
        }
    }
    
    private void syncAttrNameCombo(){
        // The name is rebuilt from the typed fields, so this runs after each namespace or
        // local-name change.
        QName attrName = getAttrName();
        // Without detaching, selecting here would fire m_attrNameListener, which writes the name
        // back into the combos whose listener called this method.
        m_cmbName.removeActionListener(m_attrNameListener);
        if(SwingUtils.contains(m_cmbName, attrName)){
            m_cmbName.setSelectedItem(attrName);
        }else{
            // A typed name that is not a defined attribute selects the blank entry, so defined
            // mode never shows a stale choice.
            m_cmbName.setSelectedItem(new AttrQName(null, null)); // select blank item
        }
        m_cmbName.addActionListener(m_attrNameListener);
    }

    /**
     * Refills the value combo box with candidates for the current attribute name,
     * or with the history if there are none.
     */
	private void refreshValueCombo(){
		String[] candidates = getAttrValueCandidates();
        // With candidates, the list becomes an empty string (so the value can still be cleared)
        // followed by the candidates; with none, it falls back to the manager's history, or
        // becomes empty when there is no manager.
        if(candidates.length > 0){
            m_cmbValue.removeAllItems();
            m_cmbValue.addItem("");
            for(int i = 0; i < candidates.length; i++){
                m_cmbValue.addItem(candidates[i]);
            }
		}else{
			if(m_compManager == null){
				m_cmbValue.removeAllItems();
			}else{
				m_compManager.initJComboBox(m_cmbValue, "userAttr.value", "");
			}
		}
	}

	public void validateForms(){
		// Only runs the checks while validation is not suspended and the panel is on screen;
		// otherwise it reports success.
		if(m_validating && isShowing()){
			String nsURI = getAttrNamespaceURI();
			String localName = getAttrLocalName();
			String value = getAttrValue();
			// validate namespaceURI
			if(nsURI != null && !URIUtils.isValidURI(nsURI)){
				notifyValidationResult(new FormValidationEvent(this, 0, 
						MessageCreator.createMessage("msg.invalidURI"), 
						m_chkUseAttrs.isSelected() ? m_cmbName : m_cmbNsURI));
				return;
			}
			// validate local name
			if(localName == null || localName.length() == 0){
				if(m_chkUseAttrs.isSelected()){
					notifyValidationResult(new FormValidationEvent(this, 0, 
							MessageCreator.createMessage("msg.inputAttrName"), 
							m_cmbName));
				}else{
					notifyValidationResult(new FormValidationEvent(this, 0, 
							MessageCreator.createMessage("msg.inputLocalName"),
							m_cmbLocalName));
				}
				return;
			}
			if(!XMLStringCheckUtils.isNCName(localName)){
				notifyValidationResult(new FormValidationEvent(this, 0, 
						MessageCreator.createMessage("msg.invalidLocalName"), 
						m_chkUseAttrs.isSelected() ? m_cmbName : m_cmbLocalName));
				return;
			}
			else if(!isAttrSettable(nsURI, localName)){
				notifyValidationResult(new FormValidationEvent(this, 0, 
						MessageCreator.createMessage("msg.invalidAttrName"), 
						m_chkUseAttrs.isSelected() ? m_cmbName : m_cmbLocalName));
				return;
			}
			else if(isAttrNameTaken(nsURI, localName)){
				notifyValidationResult(new FormValidationEvent(this, 0, 
						MessageCreator.createMessage("xwand.swing.errAttrNameAlreadyUsed"), 
						m_chkUseAttrs.isSelected() ? m_cmbName : m_cmbLocalName));
				return;
			}
            // The value is only checked when its combo is editable, so a locked value is never
            // reported as missing or invalid.
            if(SwingUtils.isEditable(m_cmbValue)){
			    // validate attribute value
			    if(value == null || value.length() == 0){
				    notifyValidationResult(new FormValidationEvent(this, 0, 
					    MessageCreator.createMessage("msg.inputAttrValue"),
					    m_cmbValue));
				    return;
			    }
			    String message = null;
			    // The list's own validation message is passed through unchanged;
			    // FormValidationHandlerForPrefix looks for "QName" in it.
			    if((message = getAttrValueError(nsURI, localName, value)) != null){
				    notifyValidationResult(new FormValidationEvent(this, 0, 
					    message, 
					    m_cmbValue));
				    return;
			    }
            }
			// All checks passed, so a plain success event is sent.
			notifyValidationResult(new FormValidationEvent(this));
		}else{
			notifyValidationResult(new FormValidationEvent(this));
		}
	}

	/**
	 * Sets editable flag. 
     * If specified <code>true</code>, all sub components are enabled.
	 * @param editable editable flag
	 */
	public void setEditable(boolean editable){
		// Also stored as the cap that the per-field setters apply from now on.
		m_editable = editable;
		// Switches every component in m_componentList, including the checkbox and the prefix
		// button.
		for(int i = 0; i < m_componentList.size(); i++){
			SwingUtils.setEditable((Component)m_componentList.get(i), editable);
		}
	}
	
    private void updateNameEditable(boolean editable){
        // For example, after setLocalNameEditable(false) this gets false, which locks the name
        // combo and the checkbox as well.
        editable = editable & m_editable;
        SwingUtils.setEditable(m_cmbName, editable);
        m_chkUseAttrs.setEnabled(editable);
    }

	/**
	 * Set namespace URI editable.
	 * @param editable editable flag
	 */
	public void setNamespaceURIEditable(boolean editable){
		editable = editable & m_editable;
        SwingUtils.setEditable(m_cmbNsURI, editable);
        // The defined-name combo and the checkbox stay editable only while both the namespace and
        // local-name combos are editable.
        updateNameEditable(SwingUtils.isEditable(m_cmbNsURI) && 
                           SwingUtils.isEditable(m_cmbLocalName));
	}
	
	/**
	 * Set local name editable.
	 * @param editable editable flag
	 */
	public void setLocalNameEditable(boolean editable){
        editable = editable & m_editable;
        SwingUtils.setEditable(m_cmbLocalName, editable);
        updateNameEditable(SwingUtils.isEditable(m_cmbNsURI) && 
                           SwingUtils.isEditable(m_cmbLocalName));
    }
	
	/**
	 * Set value editable.
	 * @param editable editable flag
	 */
	public void setValueEditable(boolean editable){
		editable = editable & m_editable;
        SwingUtils.setEditable(m_cmbValue, editable);
	}

    /**
     * Check if the component is pre-defined attributes option selected.
     * @return true if pre-defined attributes option is selected and cannot be changed;false otherwise
     */
    public boolean isDefinedAttributeOnlyAllowed(){
        // The checkbox can also be disabled by updateNameEditable, so locking the name fields in
        // defined mode also makes this return true.
        return m_chkUseAttrs.isSelected() && !m_chkUseAttrs.isEnabled();
    }

    /**
     * Allow specification of defined attributes only.
     * @param b defined attribute only allowed if true
     */
    public void setDefinedAttributeOnlyAllowd(boolean b){
        // Passing false only re-enables the checkbox and leaves its current selection as it is.
        if(b){
            m_chkUseAttrs.setEnabled(false);
            m_chkUseAttrs.setSelected(true);
        }else{
            m_chkUseAttrs.setEnabled(true);
        }
        updatePanelVisibility();
    }

    /**
     * Checks if "xml:lang" attribute is available.
     * @return true if a "xml:lang" is available;false otherwise
     */
    public boolean isXMLLangAttrEnabled(){ return xmlLangAttrEnabled; }

    /**
     * Sets "xml:lang" attribute availability.
     * If true, "xml:lang" attribute may be added to the candidate of attribute QNames.
     * @param xmlLangEnabled true if a "xml:lang" is available;false otherwise
     */
    public void setXMLLangAttrEnabled(boolean xmlLangEnabled){
        // Takes effect the next time init() rebuilds the candidate names.
        xmlLangAttrEnabled = xmlLangEnabled;
    }

    /**
     * Check if the component in the panel has selectable attributes other than the blank item.
     * @return true if there are selectable attributes;false otherwise
     */
    public boolean hasSelectableDefinedAttrs(){
        int nSize = m_cmbName.getItemCount();
        for(int i = 0; i < nSize; i++){
            Object item = m_cmbName.getItemAt(i);
            // if item is QName instance and its namespace/local name is not null. 
            if(item instanceof QName){
                QName attrQName = ( (QName)item );
                if(attrQName.getNamespaceURI() != null || attrQName.getLocalName() != null){ 
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * Set attribute index.
	 * @param index attribute index
	 */
	public void setAttrIndex(int index){
		// Must be set before init(), otherwise the name of the attribute being edited is filtered
		// out of the candidates as already taken.
		m_attrIndex = index;
	}

	// update panel visibility for defined or custom attribute selection
    private void updatePanelVisibility(){
        // Called after each change to the checkbox, so the visible fields always match its state.
        if(m_chkUseAttrs.isSelected()){
            m_cardLayout1.show(m_panel1, "2");
            m_cardLayout2.show(m_panel2, "2");
        }
        else {
            m_cardLayout1.show(m_panel1, "1");
            m_cardLayout2.show(m_panel2, "1");
        }
    }

    /**
     * Invoked when the "Add prefix" button is pushed.
     */
    protected void prefixButtonPushed(){
        XBRLDocument doc = getDocument();
        // Nothing happens without both a prefix editor and a document.
        if(m_prefixEditor == null || doc == null){ return; }
        String value = getAttrValue();
        // When the value yields a prefix, it is resolved to a namespace URI through the document's
        // taxonomy set; otherwise the editor opens with null for both.
        String nsURI = null, prefix = XMLUtils.getNamespacePrefix(value);
        if(prefix != null){
            nsURI = XWandUtils.getNamespaceURI(XWandUtils.getRelatedTaxonomySet(doc), prefix);
        }
        // Validation runs again only when the editor reports a change, which updates the error
        // message and the prefix button.
        if( m_prefixEditor.edit(doc, nsURI, prefix) ){
            validateForms(); // update error message
        }
    }

    /**
     * Enables the prefix button only when an editor is set and a validation event has error level
     * 0, a message containing "QName", and a current value that is itself a well-formed QName; any
     * other event disables the button again.
     */
    private class FormValidationHandlerForPrefix implements FormValidationHandler{
        public void formValidated(FormValidationEvent event){
            boolean enabled = false;
            if(event.getErrorLevel() == 0 && 
               event.getMessage().indexOf("QName") >= 0 && 
               XMLStringCheckUtils.isQName(getAttrValue())){
                enabled = true;
            }
            m_prefixButton.setEnabled(m_prefixEditor != null && enabled);
        }
    }
}
