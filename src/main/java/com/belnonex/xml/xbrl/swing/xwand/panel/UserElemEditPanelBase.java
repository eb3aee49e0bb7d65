/*
 * Provides a Swing form panel for entering an element's qualified name, either as a free namespace
 * URI plus local name or by picking from a list of element names gathered from the schema tree of
 * the bound XBRL document. A check box switches two card layouts between these two input styles.
 * Picking a listed name fills the URI and local-name boxes, and editing those boxes re-selects the
 * matching listed name or the blank placeholder. Subclasses decide which element declarations
 * become candidates and which history keys the auto-complete manager uses. setDocument and the
 * optional resolver must be set before init, which rebuilds the lists, and validateForms reports
 * the first input problem as a form-validation event.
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
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;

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

public abstract class UserElemEditPanelBase extends FormValidationPanel implements EditorViewHolder {
  static {
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  /**
   * Selected shows the element-name list, cleared shows the URI and local-name boxes; init sets it
   * from whether any candidates exist.
   */
  private JCheckBox m_chkUseElems =
    new JCheckBox(MessageCreator.createMessage("xwand.swing.labelUseElements"));

  private JLabel m_lbName = new JLabel();
  private JLabel m_lbNsURI = new JLabel();
  private JLabel m_lbLocalName = new JLabel();
  private JComboBox m_cmbName;
  private JComboBox m_cmbNsURI;
  private JComboBox m_cmbLocalName;

  private ElemNameComboBoxRenderer m_elemNameRenderer;
  private NamespaceComboBoxRenderer m_namespaceRenderer;

  private ActionListener m_elemNameListener;

  /**
   * Holds all four input components so setEditable can toggle them together.
   */
  private ArrayList m_componentList = new ArrayList(); //[JComponent]

  /**
   * While false, validateForms reports a clean result; init clears it only around resetting the
   * three selections.
   */
  private boolean m_validating = true;
  private AutoCompleteManager m_compManager;
  private XBRLDocument m_xbrlDoc;
  private EditorView m_editoView;
  /**
   * Optional extra filter on candidates; null means only the subclass test applies.
   */
  private UserElemCandidateResolver m_elemResolver;

  /**
   * On both card panels, card "1" shows the URI row and the local-name row; card "2" shows the
   * element-name list on the first row and an empty panel on the second.
   */
  private CardLayout m_cardLayout1;
  private CardLayout m_cardLayout2;
  private JPanel m_panel1;
  private JPanel m_panel2;

  /**
   * The manager may be null, in which case plain combo boxes are built and no history is loaded or
   * stored.
   */
  public UserElemEditPanelBase(AutoCompleteManager acManager) {
    m_compManager = acManager;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setLayout(new BorderLayout());

    m_lbName.setText(MessageCreator.createMessage("label.defElemName"));
    m_lbNsURI.setText(MessageCreator.createMessage("label.nsURI"));
    m_lbLocalName.setText(MessageCreator.createMessage("label.localName"));
    m_cmbName = new JComboBox();
    // With a manager, these boxes come from it under the subclass history keys, so earlier entries
    // are offered.
    m_cmbNsURI =
      (m_compManager != null) ? m_compManager.createJComboBox(getHistoryKeyNamespaceURI(), "") : new JComboBox();
    m_cmbLocalName =
      (m_compManager != null) ? m_compManager.createJComboBox(getHistoryKeyLocalName(), "") : new JComboBox();

    m_elemNameRenderer = new ElemNameComboBoxRenderer();
    m_namespaceRenderer = new NamespaceComboBoxRenderer();

    // Editable so users can type names outside the lists, which is why the getters read the editor
    // text.
    m_cmbNsURI.setEditable(true);
    m_cmbLocalName.setEditable(true);

    ItemSelectionComboBoxPanel elemNamePanel = new ItemSelectionComboBoxPanel(m_cmbName);
    ItemSelectionComboBoxPanel nsPanel = new ItemSelectionComboBoxPanel(m_cmbNsURI);
    ItemSelectionComboBoxPanel lnPanel = new ItemSelectionComboBoxPanel(m_cmbLocalName);

    SwingUtils.arrangePreferredSize(new JComponent[] { m_lbName, m_lbNsURI, m_lbLocalName });

    this.add(m_chkUseElems, BorderLayout.NORTH);

    m_cardLayout1 = new CardLayout();
    m_cardLayout2 = new CardLayout();

    // Each of the two grid rows holds a card panel, so one check-box change swaps both rows at
    // once.
    JPanel panel = new JPanel(new GridLayout(2, 1));
    m_panel1 = new JPanel(m_cardLayout1);
    m_panel2 = new JPanel(m_cardLayout2);
    panel.add(m_panel1);
    panel.add(m_panel2);

    JPanel nsPanel1 = new JPanel(new BorderLayout());
    JPanel nmPanel1 = new JPanel(new BorderLayout());
    JPanel nsPanel2 = new JPanel(new BorderLayout());
    // nmPanel2 is left empty, so in list mode the second row shows nothing.
    JPanel nmPanel2 = new JPanel(new BorderLayout());

    m_panel1.add("1", nsPanel1);
    m_panel1.add("2", nmPanel1);
    m_panel2.add("1", nsPanel2);
    m_panel2.add("2", nmPanel2);

    nsPanel1.add(m_lbNsURI, BorderLayout.WEST);
    nsPanel1.add(nsPanel, BorderLayout.CENTER);
    nmPanel1.add(m_lbName, BorderLayout.WEST);
    nmPanel1.add(elemNamePanel, BorderLayout.CENTER);

    nsPanel2.add(m_lbLocalName, BorderLayout.WEST);
    nsPanel2.add(lnPanel, BorderLayout.CENTER);

    this.add(panel, BorderLayout.CENTER);

    // Fixes the width at 300 while keeping the computed preferred height.
    Dimension d = panel.getPreferredSize();
    panel.setPreferredSize(new Dimension(300, d.height));

    //Setup form validation
    this.init();
    // init has already run above with no document set, so the name list holds only the placeholder
    // until setDocument and another init call.
    this.addFormComponent(this);

    //Data structure
    m_componentList.add(m_chkUseElems);
    m_componentList.add(m_cmbName);
    m_componentList.add(m_cmbNsURI);
    m_componentList.add(m_cmbLocalName);

    //Renderer
    m_cmbName.setRenderer(m_elemNameRenderer);
    m_cmbNsURI.setRenderer(m_namespaceRenderer);

    //Listener
    m_chkUseElems.addActionListener(new ActionListener() {
      // Only swaps the visible cards; the entered values are kept.
      public synchronized void actionPerformed(ActionEvent e) {
        updateCardLayout();
      }
    });

    // Copies the chosen name's namespace and local name into the two boxes; kept in a field so
    // syncElemNameSelection can detach it.
    m_elemNameListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        QName name = (QName) m_cmbName.getSelectedItem();
        setElemName(name);
      }
    };
    m_cmbName.addActionListener(m_elemNameListener);
    // Typing or selecting in either box re-matches the list selection.
    m_cmbNsURI.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        syncElemNameSelection();
      }
    });
    m_cmbLocalName.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        syncElemNameSelection();
      }
    });
  }

  /**
   * Rebuilds the list as the placeholder followed by the sorted candidates, reloads the URI and
   * local-name suggestions, and then forces the check box to match the list. For example, three
   * candidates give four items, so list mode is switched on; no candidates leave one item, so list
   * mode is switched off.
   */
  public void init() {
    m_validating = false;

    m_cmbName.setSelectedItem(null);
    m_cmbNsURI.setSelectedItem(null);
    m_cmbLocalName.setSelectedItem(null);

    m_validating = true;

    m_cmbName.removeAllItems();
    // The placeholder at index 0 stands for no listed name; syncElemNameSelection selects an equal
    // placeholder when the typed name is not in the list.
    m_cmbName.addItem(new QName(null, null)); //space holder

    //Element names
    QName[] elemNames = getCandidateElemNames();
    elemNames = sortElemNames(elemNames, m_cmbName);
    for (int i = 0; i < elemNames.length; i++) {
      m_cmbName.addItem(elemNames[i]);
    }

    //Namespace URIs
    String[] nsURIs = getCandidateNamespaceURIs();

    // Without a manager, the namespace candidates are computed but never loaded into the box.
    if (m_compManager != null) {
      m_compManager.initJComboBox(m_cmbNsURI, getHistoryKeyNamespaceURI(), nsURIs, "");
      m_compManager.initJComboBox(m_cmbLocalName, getHistoryKeyLocalName(), "");
    }

    if (m_cmbName.getItemCount() > 1 && !m_chkUseElems.isSelected()) {
      m_chkUseElems.setSelected(true);
      updateCardLayout();
    }
    if (m_cmbName.getItemCount() <= 1 && m_chkUseElems.isSelected()) {
      m_chkUseElems.setSelected(false);
      updateCardLayout();
    }
  }

  /**
   * Sorts the names in the order given by the combo-box renderer.
   * @param names original list
   * @param cmbBox combo-box for render
   * @return sorted list
   */
  private QName[] sortElemNames(QName[] names, JComboBox cmbBox) {
    return (QName[]) XWandSwingUtils.sortListItems(names, cmbBox.getRenderer());
  }

  /**
   * A null name clears both boxes, and the placeholder does the same because its parts are null.
   */
  public void setElemName(QName name) {
    String nsURI = null;
    String localName = null;
    if (name != null) {
      nsURI = name.getNamespaceURI();
      localName = name.getLocalName();
    }
    setElemName(nsURI, localName);
  }

  /**
   * These selections can fire the two boxes' listeners, which re-match the list selection.
   */
  public void setElemName(String nsURI, String localName) {
    m_cmbNsURI.setSelectedItem(nsURI);
    m_cmbLocalName.setSelectedItem(localName);
  }

  /**
   * Prefers the editor text so that typed but uncommitted input is read, which may be an empty
   * string; the selected item is used only when there is no text-field editor.
   */
  public String getElemNamespaceURI() {
    Component editComp =
      (m_cmbNsURI.isEditable() && m_cmbNsURI.getEditor() != null) ? m_cmbNsURI.getEditor().getEditorComponent() : null;
    return (editComp instanceof JTextField) ? ((JTextField) editComp).getText()
                                            : (String) m_cmbNsURI.getSelectedItem();
  }

  public String getElemLocalName() {
    Component Comp =
      (m_cmbLocalName.isEditable() && m_cmbLocalName.getEditor() != null) ? m_cmbLocalName.getEditor()
                                                                                         .getEditorComponent() : null;
    return (Comp instanceof JTextField) ? ((JTextField) Comp).getText() : (String) m_cmbLocalName.getSelectedItem();
  }

  /**
   * Builds the name even from empty or null parts; validateForms is where they are checked.
   */
  public QName getElemName() {
    String nsURI = getElemNamespaceURI();
    String elemName = getElemLocalName();
    return new QName(nsURI, elemName);
  }

  /**
   * Stores the current box values as history under the subclass keys; does nothing without a
   * manager.
   */
  public void updateHistory() {
    if (m_compManager != null) {
      m_compManager.register(getHistoryKeyNamespaceURI(), m_cmbNsURI);
      m_compManager.register(getHistoryKeyLocalName(), m_cmbLocalName);
    }
  }

  /**
   * You have to call this method before init() is called.
   */
  public void setDocument(XBRLDocument doc) {
    // The renderers receive the document's taxonomy set for display; a null document leaves them
    // with whatever set they had before.
    m_xbrlDoc = doc;

    if (m_xbrlDoc != null) {
      TaxonomySetImpl taxoSet = XWandUtils.getRelatedTaxonomySet(m_xbrlDoc);
      m_elemNameRenderer.setTaxonomySet(taxoSet);
      m_namespaceRenderer.setTaxonomySet(taxoSet);
    }
  }

  public EditorView getEditorView() {
    return m_editoView;
  }

  public void setEditorView(EditorView editorView) {
    m_editoView = editorView;
    m_elemNameRenderer.setEditorView(m_editoView);
    m_namespaceRenderer.setEditorView(m_editoView);
  }

  /** Return true if the specified elem-decl can appear as candidate in this panel. */
  protected abstract boolean acceptAsCandidate(ElementDecl elemDecl);

  protected abstract String getHistoryKeyNamespaceURI();

  protected abstract String getHistoryKeyLocalName();

  /**
   * Uses the document itself when it is a schema, otherwise its parent schema; returns an empty
   * array when there is no document or no schema.
   */
  private QName[] getCandidateElemNames() {
    if (m_xbrlDoc != null) {
      XMLSchema schema = (m_xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ? (XMLSchema) m_xbrlDoc
                                                            : XWandUtils.getParentSchema(m_xbrlDoc);
      List l = new ArrayList();
      if (schema != null) {
        collectElemNames(schema, l);
      }

      QName[] retVal = new QName[l.size()];
      l.toArray(retVal);
      return retVal;
    }

    return new QName[] {  };
  }

  /**
   * Visits the schema and its descendants first, then schemas from other trees, adding names in
   * that order; duplicates are not removed.
   */
  private void collectElemNames(XMLSchema schema, List list) {
    XBRLDocumentList ownTreeSchemas = schema.getDescendantAndSelfSchemas();
    int ownTreeSize = ownTreeSchemas.size();
    for (int i = 0; i < ownTreeSize; i++) {
      XMLSchema s = (XMLSchema) ownTreeSchemas.get(i);
      addCandidateElemNames(s, list);
    }

    XBRLDocumentList otherTreeSchemas = XWandUtils.getSchemasFromOtherTrees(schema);
    int otherTreeSize = otherTreeSchemas.size();
    for (int i = 0; i < otherTreeSize; i++) {
      XMLSchema s = (XMLSchema) otherTreeSchemas.get(i);
      addCandidateElemNames(s, list);
    }
  }

  private void addCandidateElemNames(XMLSchema schema, List list) {
    // Schemas whose namespace is null contribute nothing, because every list entry needs a
    // namespace.
    String nsURI = schema.getTargetNamespaceOfIncludingSchema();

    if (nsURI != null) {
      ElementDeclList elemDecls = schema.getElementDecls();
      int size = elemDecls.size();
      for (int i = 0; i < size; i++) {
        ElementDecl elemDecl = elemDecls.get(i);
        // A declaration must pass both the subclass test and, when set, the resolver.
        if (acceptAsCandidate(elemDecl) &&
              (m_elemResolver == null || m_elemResolver.acceptAsCandidate(elemDecl))) {
          String localName = elemDecl.getName();
          list.add(new QName(nsURI, localName));
        }
      }
    }
  }

  /**
   * Walks the same schemas as getCandidateElemNames, so the URI suggestions follow the same
   * document rules.
   */
  private String[] getCandidateNamespaceURIs() {
    if (m_xbrlDoc != null) {
      XMLSchema schema = (m_xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ? (XMLSchema) m_xbrlDoc
                                                            : XWandUtils.getParentSchema(m_xbrlDoc);
      List l = new ArrayList();
      if (schema != null) {
        collectNamespaceURIs(schema, l);
      }

      String[] retVal = new String[l.size()];
      l.toArray(retVal);
      return retVal;
    }

    return new String[] {  };
  }

  /**
   * Adds one entry per schema with a namespace, so two schemas sharing a namespace add it twice.
   */
  private void collectNamespaceURIs(XMLSchema schema, List list) {
    XBRLDocumentList ownTreeSchemas = schema.getDescendantAndSelfSchemas();
    int ownTreeSize = ownTreeSchemas.size();
    for (int i = 0; i < ownTreeSize; i++) {
      XMLSchema s = (XMLSchema) ownTreeSchemas.get(i);
      addNamespaceURI(s, list);
    }

    XBRLDocumentList otherTreeSchemas = XWandUtils.getSchemasFromOtherTrees(schema);
    int otherTreeSize = otherTreeSchemas.size();
    for (int i = 0; i < otherTreeSize; i++) {
      XMLSchema s = (XMLSchema) otherTreeSchemas.get(i);
      addNamespaceURI(s, list);
    }
  }

  private void addNamespaceURI(XMLSchema schema, List list) {
    String nsURI = schema.getTargetNamespaceOfIncludingSchema();

    if (nsURI != null) {
      list.add(nsURI);
    }
  }

  /**
   * The list listener is detached during this programmatic selection so that selecting does not
   * call setElemName and overwrite the typed text. For example, URI u with local name "Foo"
   * selects QName(u, "Foo") if it is listed, otherwise the placeholder.
   */
  private void syncElemNameSelection() {
    QName currentName = getElemName();
    m_cmbName.removeActionListener(m_elemNameListener);

    if (SwingUtils.contains(m_cmbName, currentName)) {
      m_cmbName.setSelectedItem(currentName);
    } else {
      m_cmbName.setSelectedItem(new QName(null, null));
    }

    m_cmbName.addActionListener(m_elemNameListener);
  }

  /**
   * Checks run in order: an invalid URI, then an empty local name, then a local name that is not
   * an NCName, and only the first failure is reported. In list mode each error points at the name
   * list, since the text boxes are hidden. While hidden or during init, the result is clean.
   */
  public void validateForms() {
    if (m_validating && this.isShowing()) {
      String nsURI = getElemNamespaceURI();
      String lnName = getElemLocalName();

      if (nsURI != null && !URIUtils.isValidURI(nsURI)) {
        JComboBox cmb = m_chkUseElems.isSelected() ? m_cmbName : m_cmbNsURI;
        notifyValidationResult(new FormValidationEvent(this,
                                                       0,
                                                       MessageCreator.createMessage("msg.invalidURI"),
                                                       cmb));
      } else if (lnName == null || lnName.length() == 0) {
        if (m_chkUseElems.isSelected()) {
          notifyValidationResult(new FormValidationEvent(this,
                                                         0,
                                                         MessageCreator.createMessage("msg.inputElemName"),
                                                         m_cmbName));
        } else {
          notifyValidationResult(new FormValidationEvent(this,
                                                         0,
                                                         MessageCreator.createMessage("msg.inputLocalName"),
                                                         m_cmbLocalName));
        }
      } else if (!XMLStringCheckUtils.isNCName(lnName)) {
        JComboBox cmb = m_chkUseElems.isSelected() ? m_cmbName : m_cmbLocalName;
        notifyValidationResult(new FormValidationEvent(this,
                                                       0,
                                                       MessageCreator.createMessage("msg.invalidLocalName"),
                                                       cmb));
      } else {
        notifyValidationResult(new FormValidationEvent(this));
      }
    } else {
      notifyValidationResult(new FormValidationEvent(this));
    }
  }

  /**
   * Applies to all four components in m_componentList.
   */
  public void setEditable(boolean b) {
    int size = m_componentList.size();
    for (int i = 0; i < size; i++) {
      Component comp = (Component) m_componentList.get(i);
      SwingUtils.setEditable(comp, b);
    }
  }

  /**
   * Choosing a list item writes both boxes, so the list and the check box follow the pair.
   * setNamespaceURIEditable and setLocalNameEditable keep them editable only when both boxes are.
   */
  private void setElemNameEditable(boolean b) {
    SwingUtils.setEditable(m_cmbName, b);
    m_chkUseElems.setEnabled(b);
  }

  public void setNamespaceURIEditable(boolean b) {
    SwingUtils.setEditable(m_cmbNsURI, b);
    setElemNameEditable(SwingUtils.isEditable(m_cmbNsURI) && SwingUtils.isEditable(m_cmbLocalName));
  }

  public void setLocalNameEditable(boolean b) {
    SwingUtils.setEditable(m_cmbLocalName, b);
    setElemNameEditable(SwingUtils.isEditable(m_cmbNsURI) && SwingUtils.isEditable(m_cmbLocalName));
  }

  /**
   * A caller-supplied filter, applied in addCandidateElemNames after the subclass test.
   */
  public interface UserElemCandidateResolver {
    public boolean acceptAsCandidate(ElementDecl elem);
  }

  public UserElemCandidateResolver getUserElemCandidateResolver() {
    return m_elemResolver;
  }

  public void setUserElemCandidateResolver(UserElemCandidateResolver resolver) {
    m_elemResolver = resolver;
  }

  /**
   * Switches both card panels together so the two rows never show a mix of modes.
   */
  private void updateCardLayout() {
    if (m_chkUseElems.isSelected()) {
      m_cardLayout1.show(m_panel1, "2");
      m_cardLayout2.show(m_panel2, "2");
    } else {
      m_cardLayout1.show(m_panel1, "1");
      m_cardLayout2.show(m_panel2, "1");
    }
  }
}
