/*
 * Edits the element name of a UserXLinkDecl as a namespace URI and a local name held in two
 * editable combo boxes, with a third combo listing every element name declared in the owner schema
 * and its descendant schemas. A checkbox switches a pair of card layouts between the two separate
 * fields and that combined list. Picking from the list pushes its two parts into the fields, and
 * each edit of a field reselects the matching list entry without firing the list's own listener
 * again. init fills the lists from the declaration last passed to setUserXLinkDecl, and
 * validateForms checks the text currently in the editors and reports the first failing rule.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.renderer.ElemNameComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.renderer.NamespaceComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <code>UserXLinkDeclEditPanel</code> makes it possible to edit a
 * {@link UserXLinkDecl} object.
 *
 ****/

public class UserXLinkDeclEditPanel
                 extends      FormValidationPanel
		 implements EditorViewHolder
    {
    /**
     * When selected, the combined element-name list replaces the separate namespace and local-name
     * rows; when cleared, the separate rows are shown again.
     */
    private JCheckBox m_chkUseElems
      = new JCheckBox (MessageCreator.createMessage ("xwand.swing.labelUseElements"));

    private JLabel m_lbName      = new JLabel ();
    private JLabel m_lbNsURI     = new JLabel ();
    private JLabel m_lbLocalName = new JLabel ();

    private JComboBox m_cmbName;
    private JComboBox m_cmbNsURI;
    private JComboBox m_cmbLocalName;
    
    private ElemNameComboBoxRenderer   m_elemNameRenderer;
    private NamespaceComboBoxRenderer  m_namespaceRenderer;
    private ActionListener             m_elemNameListener;

    /**
     * The checkbox and the three combos, in that order; setEditable applies the same flag to each
     * of them.
     */
    private ArrayList m_componentList = new ArrayList ();

    /**
     * Cleared only while init resets the widgets, so validateForms reports success instead of
     * errors for the transient empty values.
     */
    private boolean m_validating = true;
    private AutoCompleteManager m_compManager;
    private UserXLinkDecl       m_xlDecl;
    /**
     * Passed on to both renderers in setEditorView.
     */
    private EditorView          m_editoView;

    static
        {
	// Registers the bundle in a static block so the message keys used by field initializers and
	// jbInit resolve.
	MessageCreator.addResourceBundle (SwingXWandResourceKeys.RESOURCE_NAME);
	}

    /**
     * Constructs a <code>UserXLinkDeclEditPanel</code>.
     *
     * @param  compManager The AutoCompleteManager used.
     */        

    public UserXLinkDeclEditPanel (AutoCompleteManager compManager)
        {
	// Must be assigned before jbInit, which uses it to decide how the namespace and local-name
	// combos are created.
	m_compManager = compManager;

        try
            {
            // Any exception is printed and swallowed, so the panel may be left partly built.
            jbInit ();
            }
        catch (Exception ex)
            {
            ex.printStackTrace ();
            }
        }
    
    void jbInit () throws Exception
        {
	setLayout (new BorderLayout ());

	m_lbName.setText (MessageCreator.createMessage ("label.defElemName"));
	m_lbNsURI.setText (MessageCreator.createMessage ("label.nsURI"));
	m_lbLocalName.setText (MessageCreator.createMessage ("label.localName"));
	
	m_cmbName      = new JComboBox ();
	// With a manager, the combo is created by it under a history key that matches the one used in
	// init and updateHistory; without a manager, a plain combo is used.
	m_cmbNsURI     = m_compManager != null ? m_compManager.createJComboBox ("userElem.namespaceURI", "")
                                               : new JComboBox ();
	
	m_cmbLocalName = m_compManager != null ? m_compManager.createJComboBox ("userElem.localName", "")
	                                       : new JComboBox ();
	m_elemNameRenderer  = new ElemNameComboBoxRenderer ();
	m_namespaceRenderer = new NamespaceComboBoxRenderer ();
	
	// Editable so values not in the lists can be typed; the getters read the editor text for this
	// reason.
	m_cmbNsURI.setEditable (true);
	m_cmbLocalName.setEditable (true);

	ItemSelectionComboBoxPanel nameComboPanel = new ItemSelectionComboBoxPanel (m_cmbName);
	ItemSelectionComboBoxPanel nsURIComboPanel = new ItemSelectionComboBoxPanel (m_cmbNsURI);
	ItemSelectionComboBoxPanel localNameComboPanel = new ItemSelectionComboBoxPanel (m_cmbLocalName);

	// align the widths of labels

	SwingUtils.arrangePreferredSize (new JComponent [] {m_lbName, m_lbNsURI, m_lbLocalName});
	
	add (m_chkUseElems, BorderLayout.NORTH);

	final CardLayout cardLayout = new CardLayout ();
	final CardLayout localNameCardLayout = new CardLayout ();
	
	// Two rows: the top card switches between the namespace row and the combined-name row, and the
	// bottom card switches between the local-name row and a blank panel.
	JPanel cardsPanel = new JPanel (new GridLayout (2, 1));

	final JPanel cardPanel = new JPanel (cardLayout);
	final JPanel localNameCardPanel = new JPanel (localNameCardLayout);
	
	cardsPanel.add (cardPanel);
	cardsPanel.add (localNameCardPanel);
	
	JPanel nsURIRowPanel = new JPanel (new BorderLayout ());
	JPanel nameRowPanel = new JPanel (new BorderLayout ());
	JPanel localNameRowPanel = new JPanel (new BorderLayout ());

	JPanel blankPanel = new JPanel (new BorderLayout ());
	
        // Card "1" in both card panels is the separate-fields view and card "2" the combined-list
        // view; the checkbox listener relies on these names.
        cardPanel.add ("1", nsURIRowPanel);
	cardPanel.add ("2", nameRowPanel);

	localNameCardPanel.add ("1", localNameRowPanel);
	localNameCardPanel.add ("2", blankPanel);
	
	nsURIRowPanel.add (m_lbNsURI, BorderLayout.WEST);
	nsURIRowPanel.add (nsURIComboPanel, BorderLayout.CENTER);
	
	nameRowPanel.add (m_lbName, BorderLayout.WEST);
	nameRowPanel.add (nameComboPanel, BorderLayout.CENTER);
	
	localNameRowPanel.add (m_lbLocalName, BorderLayout.WEST);
	localNameRowPanel.add (localNameComboPanel, BorderLayout.CENTER);

	add (cardsPanel, BorderLayout.CENTER);

	Dimension size = cardsPanel.getPreferredSize ();

	// Keeps the computed preferred height but fixes the preferred width at 300 pixels.
	cardsPanel.setPreferredSize (new Dimension (300, size.height));

	// No declaration is set yet, so this call leaves the combined list holding only the blank
	// entry; call init again after setUserXLinkDecl.
	init ();

	addFormComponent (this);

	m_componentList.add (m_chkUseElems);

	m_componentList.add (m_cmbName);
	m_componentList.add (m_cmbNsURI);
	m_componentList.add (m_cmbLocalName);

	// Renderers are set after the first init, so only later calls to init sort with these
	// renderers.
	m_cmbName.setRenderer (m_elemNameRenderer);
	m_cmbNsURI.setRenderer (m_namespaceRenderer);
	
	// Both card layouts switch together, so the visible rows always match the checkbox; values
	// held in the hidden fields remain and are still read by the getters.
	m_chkUseElems.addActionListener (new ActionListener () {
            public synchronized void actionPerformed (ActionEvent event)
                {
		if (m_chkUseElems.isSelected ())
                    {
		    cardLayout.show (cardPanel, "2");
		    localNameCardLayout.show (localNameCardPanel, "2");		    
		    }
		else
                    {
		    cardLayout.show (cardPanel, "1");
		    localNameCardLayout.show (localNameCardPanel, "1");
		    }
		}});

	// Kept in a field so syncElemNameSelection can detach and reattach this exact listener.
	m_elemNameListener = new ActionListener ()
	  {
	  public void actionPerformed (ActionEvent event)
            {
            // The blank QName(null, null) entry clears both fields; a null selection does the same
            // through setElemName(QName).
            QName elemName = (QName)m_cmbName.getSelectedItem ();

	    setElemName (elemName);
	    }
	  };
	
	m_cmbName.addActionListener (m_elemNameListener);

	// Each change in either field re-syncs the combined list with the new name.
	m_cmbNsURI.addActionListener (new ActionListener ()
	  {
	  public void actionPerformed (ActionEvent event)
            {
	    syncElemNameSelection ();
	    }
	  });

	m_cmbLocalName.addActionListener (new ActionListener ()
	  {
	  public void actionPerformed (ActionEvent event)
            {
	    syncElemNameSelection ();
	    }
	  });
	}

    /**
     * Initializes the panel.
     */        
	
    public void init ()
        {
	// Clear component values

	m_validating = false;

	// doClick fires the checkbox listener as well as clearing the box, so the separate-field cards
	// are shown again.
	if (m_chkUseElems.isSelected ()) m_chkUseElems.doClick ();
	
	// Clearing the list fires its listener, which clears the fields as well; validation is off
	// while this happens.
	m_cmbName.setSelectedItem (null);
	m_cmbNsURI.setSelectedItem (null);
	m_cmbLocalName.setSelectedItem (null);

	m_validating = true;

	// Items are rebuilt on every call, so a new declaration gets a fresh list.
	m_cmbName.removeAllItems ();

	// Always the first item; syncElemNameSelection selects it when the typed name matches no
	// declared element.
	m_cmbName.addItem (new QName (null, null)); // Blank

	QName [] qNames = collectElemNames ();

	QName [] sorted = sortElemNames (qNames, m_cmbName);

	for (int i = 0; i < sorted.length; i++)
            {
	    m_cmbName.addItem (sorted [i]);
	    }
	
	// Gathered from the same schemas as the element names and given to the manager as candidates
	// for the namespace combo.
	String [] nsURIs = getNamespaceURIs ();

	if (m_compManager != null)
            {
	    m_compManager.initJComboBox (m_cmbNsURI, "userElem.namespaceURI", nsURIs, "");
	    m_compManager.initJComboBox (m_cmbLocalName, "userElem.localName", "");
	    }
	}

    private QName [] sortElemNames (QName [] elemNames, JComboBox cmbBox)
        {
	// Passes the combo's current renderer so the order can follow how each name is displayed.
	return (QName [])XWandSwingUtils.sortListItems (elemNames, cmbBox.getRenderer ());
	}
    
    /**
     * Sets the user element name.
     *
     *@param  elemName the user element name.
     */

    public void setElemName (QName elemName)
        {
	// A null name sets both parts to null and so clears both fields.
	setElemName (elemName != null ? elemName.getNamespaceURI () : null,
	             elemName != null ? elemName.getLocalName () : null);	
	}

    /**
     * Sets the user element name.
     *
     *@param  nsURI     the user element namespace URI.
     *@param  localName the user element local name.
     */
	
    public void setElemName (String nsURI, String localName)
        {
	// Each setSelectedItem fires that combo's action listener, so the combined list is re-synced
	// twice; only the second time are both parts set.
	m_cmbNsURI.setSelectedItem (nsURI);
	
	m_cmbLocalName.setSelectedItem (localName);
	}

    /**
     * Returns the user element namespace URI.
     *
     *@return the user element namespace URI.
     */
	
    public String getElemNamespaceURI ()
        {
	// While editable, the editor text is returned even if it was never committed, so the result
	// may be an empty string rather than null; the selected item is used only otherwise.
	Component editorComponent = m_cmbNsURI.isEditable () && m_cmbNsURI.getEditor () != null
                                                          ? m_cmbNsURI.getEditor ().getEditorComponent ()
		                                          : null;

	return editorComponent instanceof JTextField ? ((JTextField)editorComponent).getText ()
	                                             : (String)m_cmbNsURI.getSelectedItem ();
	}

    /**
     * Returns the user element local name.
     *
     *@return the user element local name.
     */
	
    public String getElemLocalName ()
        {
	Component editorComponent = m_cmbLocalName.isEditable () && m_cmbLocalName.getEditor () != null
                                                                   ? m_cmbLocalName.getEditor ().getEditorComponent ()
		                                                   : null;

	return editorComponent instanceof JTextField ? ((JTextField)editorComponent).getText ()
	                                             : (String)m_cmbLocalName.getSelectedItem ();
	}

    /**
     * Returns the user element name.
     *
     *@return the user element name.
     */
	
    public QName getElemName ()
        {
	String nsURI = getElemNamespaceURI ();
	String localName = getElemLocalName ();

	// Built even when one or both parts are null or empty; callers must check.
	return new QName (nsURI, localName);
	}

    /**
     * Updates history of text-field values.
     */
	
    public void updateHistory ()
        {
	// Records the current combo values in the history under the same keys used when the combos
	// were created.
	if (m_compManager != null)
            {
	    m_compManager.register ("userElem.namespaceURI", m_cmbNsURI);
	    m_compManager.register ("userElem.localName", m_cmbLocalName);
	    }
	}

    /**
     * Sets a <a href="xwand.user.UserXLinkDecl.html"><code>UserXLinkDecl</code></a> object to be edited.
     *
     *@param  xlDecl A <a href="xwand.user.UserXLinkDecl.html"><code>UserXLinkDecl</code></a> object to be edited.
     */
	
    public void setUserXLinkDecl (UserXLinkDecl xlDecl)
        {
	// Updates only the renderers; the lists keep their old items until init is called.
	m_xlDecl = xlDecl;

	XBRLDocument doc = getOwnerDocument ();

	if (doc != null)
            {
	    // Both renderers get the taxonomy set related to the owner document; with no owner
	    // document they keep any earlier set.
	    TaxonomySetImpl taxoSet = XWandUtils.getRelatedTaxonomySet (doc);
		
	    m_elemNameRenderer.setTaxonomySet (taxoSet);
	    m_namespaceRenderer.setTaxonomySet (taxoSet);
	    }	
	}

    private XBRLDocument getOwnerDocument ()
        {
	// Null when no declaration has been set, which makes both collectors return empty arrays.
	return m_xlDecl != null ? m_xlDecl.getOwnerDocument () : null;
	}
    
    /**
     * Returns the <a href="EditorView.html"><code>EditorView</code></a> object associated
     * with this panel.
     *
     *@return the <a href="EditorView.html"><code>EditorView</code></a> object associated
     * with this panel.
     */
    	
    public EditorView getEditorView ()
        {
	return m_editoView;
	}

    /**
     * Sets the <a href="EditorView.html"><code>EditorView</code></a> object.
     *
     *@param  edtView  the <a href="EditorView.html"><code>EditorView</code></a> object.
     */
    	
    public void setEditorView (EditorView edtView)
        {
	// The renderers share this view, so it can be changed here without rebuilding the combos.
	m_editoView = edtView;

	m_elemNameRenderer.setEditorView (edtView);
	m_namespaceRenderer.setEditorView (edtView);
	}

    /**
     * Accepts every pair, so collectElemNames keeps every declared name and validateForms never
     * reaches its invalid-element-name message.
     */
    private boolean isValidElemName (String nsURI, String localName)
        {
	return true;
	}

    private QName [] collectElemNames ()
        {
	XBRLDocument ownerDoc = getOwnerDocument ();

	if (ownerDoc != null)
            {
	    // A schema owner is used as is; any other document is replaced by its parent schema, and a
	    // null result yields an empty array.
	    XMLSchema schema = ownerDoc.getDocumentType () == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA
                                                            ? (XMLSchema)ownerDoc : XWandUtils.getParentSchema (ownerDoc);
	
	    List list = new ArrayList ();
	    
	    if (schema != null) collectElemNames (schema, list);

	    QName [] array = new QName [list.size ()];
	
	    list.toArray (array);

	    return array;
	    }

	return new QName [0];
	}
	
    private void collectElemNames (XMLSchema schema, List list)
        {
        // Covers the schema itself plus its descendants, so names from every descendant schema are
        // offered.
        XBRLDocumentList schemaList = schema.getDescendantAndSelfSchemas ();

	int size = schemaList.size ();

	for (int i = 0; i < size; i++)
            {
	    XMLSchema xmlSchema = (XMLSchema)schemaList.get (i);

	    // Schemas for which this namespace is null contribute no names at all.
	    String schemaNsURI = xmlSchema.getTargetNamespaceOfIncludingSchema ();

	    if (schemaNsURI != null)
	        {
		ElementDeclList elemDeclList = xmlSchema.getElementDecls ();

		int count = elemDeclList.size ();
		
		for (int j = 0; j < count; j++)
                    {
		    String localName = elemDeclList.get (j).getName ();

		    if (this.isValidElemName (schemaNsURI, localName))
		        {
			// No duplicate check; the same name appearing through two schemas is listed twice.
			list.add (new QName (schemaNsURI, localName));
			}
		    }
		}
	    }
	}

    private String [] getNamespaceURIs ()
        {
	XBRLDocument ownerDoc = getOwnerDocument ();

	if (ownerDoc != null)
            {
	    // Resolves the schema the same way as collectElemNames so namespaces and element names
	    // come from the same documents.
	    XMLSchema schema = ownerDoc.getDocumentType () == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA
                                                            ? (XMLSchema)ownerDoc : XWandUtils.getParentSchema (ownerDoc);
	
	    List list = new ArrayList ();
	    
	    if (schema != null) collectNamespaceURIs (schema, list);

	    String [] array = new String [list.size ()];
	
	    list.toArray (array);

	    return array;
	    }

	return new String [0];
	}

    private void collectNamespaceURIs (XMLSchema schema, List list)
        {
        XBRLDocumentList schemaList = schema.getDescendantAndSelfSchemas ();

	int size = schemaList.size ();

	for (int i = 0; i < size; i++)
            {
	    String nsURI = ((XMLSchema)schemaList.get (i)).getTargetNamespaceOfIncludingSchema ();

	    // Duplicates are kept, so two schemas with the same namespace give that URI twice.
	    if (nsURI != null) list.add (nsURI);
	    }
	}
    
    /**
     * Called on every field change; it changes only the list selection and never the fields.
     */
    private void syncElemNameSelection ()
        {
	QName qName = getElemName ();

	// Without detaching, selecting here would fire setElemName and write the list entry back into
	// the fields, re-entering this method.
	m_cmbName.removeActionListener (m_elemNameListener);

	// For example, typing a local name that no schema declares selects the blank entry instead of
	// leaving a stale name selected.
	if (SwingUtils.contains (m_cmbName, qName))
            {
	    m_cmbName.setSelectedItem (qName);
	    }
	else
            {
	    m_cmbName.setSelectedItem (new QName (null, null));
	    }

	m_cmbName.addActionListener (m_elemNameListener);
	}

    /**
     * Validates the input forms.
     */

    public void validateForms ()
        {
	// A hidden panel or one being reset by init always reports success.
	if (m_validating && isShowing ())
            {
	    String nsURI = getElemNamespaceURI ();
	    String lName = getElemLocalName ();
	    
	    // Only the namespace format is checked here; an empty local name is caught by the next
	    // branch.
	    if (nsURI != null && !URIUtils.isValidURI (nsURI))
                {
		// In combined mode the separate fields are hidden, so the error is attached to the visible
		// name list.
		JComboBox errorBox = m_chkUseElems.isSelected () ? m_cmbName : m_cmbNsURI;

		notifyValidationResult (new FormValidationEvent (this, 0,
		                                      MessageCreator.createMessage ("msg.invalidURI"), errorBox));
		}
	    else if (lName == null || lName.length () == 0)
                {
		// The message differs by mode: pick an element in combined mode, type a local name
		// otherwise.
		if (m_chkUseElems.isSelected ())
		    notifyValidationResult (new FormValidationEvent (this,
		                                                 0,
								 MessageCreator.createMessage ("msg.inputElemName"),
								 m_cmbName));
		else
		    notifyValidationResult (new FormValidationEvent (this,
		                                                 0,
								 MessageCreator.createMessage ("msg.inputLocalName"),
								 m_cmbLocalName));
		}
	    else if (!XMLStringCheckUtils.isNCName (lName))
                {
		JComboBox errorBox = m_chkUseElems.isSelected () ? m_cmbName : m_cmbLocalName;

		notifyValidationResult (new FormValidationEvent (this, 0,
			                           MessageCreator.createMessage ("msg.invalidLocalName"), errorBox));
		}
	    else if (!isValidElemName (nsURI, lName))
                {
		JComboBox errorBox = m_chkUseElems.isSelected () ? m_cmbName : m_cmbLocalName;

		notifyValidationResult (new FormValidationEvent (this, 0,
			                           MessageCreator.createMessage ("msg.invalidElemName"), errorBox));
		}
	    else
                {
		// A success event with no message clears any earlier error for this panel.
		notifyValidationResult (new FormValidationEvent (this));
		}
	    }
	else
            {
	    notifyValidationResult (new FormValidationEvent (this));
	    }
	}

    /**
     * Sets a flag indicating that the components of this panel can be edited/read.
     *
     *@param  editable a flag indicating that the componets of this panel can be edited/read.
     */

    public void setEditable (boolean editable)
        {
	// Covers the checkbox too, so a read-only panel cannot switch modes.
	for (int i = 0; i < m_componentList.size (); i++)
            {
	    SwingUtils.setEditable ((Component)m_componentList.get (i), editable);
	    }	
	}
    
    private void setNameEditable (boolean editable)
        {
	// The combined list writes both fields, so it and the checkbox are editable only when both
	// fields are.
	SwingUtils.setEditable (m_cmbName, editable);

        m_chkUseElems.setEnabled (editable);
	}
    
    /**
     * Sets a flag indicating that the namespace URI field can be edited/read.
     *
     *@param  editable a flag indicating that the namespace URI field can be edited/read.
     */

    public void setNamespaceURIEditable (boolean editable)
        {
	SwingUtils.setEditable (m_cmbNsURI, editable);

	// Recomputed after each field change, so making either field read-only locks the combined list
	// and the checkbox.
	setNameEditable (SwingUtils.isEditable (m_cmbNsURI) && SwingUtils.isEditable (m_cmbLocalName));
	}
    
    /**
     * Sets a flag indicating that the local name field can be edited/read.
     *
     *@param  editable a flag indicating that the local name field can be edited/read.
     */

    public void setLocalNameEditable (boolean editable)
        {
	SwingUtils.setEditable (m_cmbLocalName, editable);

	// Same rule as setNamespaceURIEditable, so the order of the two calls does not matter.
	setNameEditable (SwingUtils.isEditable (m_cmbNsURI) && SwingUtils.isEditable (m_cmbLocalName));
	}	
    }
