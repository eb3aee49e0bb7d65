/*
 * Provides a form panel where the user picks or types the XLink role of an extended link, for the
 * linkbase the LinkOperator works on, and checks that entry. updateRoleCandidates fills the
 * editable combo box with standard roles followed by the sorted roles available from the first
 * target schema. setXLinkRole selects a role and records it as the original for later comparison.
 * validateForms reports an empty role, a non-URI role or an already-used role as an error event
 * tied to the combo box. The m_validating flag and the ListenerKeeper together keep programmatic
 * item changes from triggering validation or action listeners.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UserXLinkDeclEditPanel extends FormValidationPanel
    implements EditorViewHolder {

  /**
   * Edit mode values: in add mode every entered role is checked against existing roles, and in
   * edit mode only a changed role is checked.
   */
  public static final short EDIT_MODE_ADD = 0;
  public static final short EDIT_MODE_EDIT = 1;

  // Link element names indexed by linkbase type
  private static final String[] LINK_ELEMENT_NAMES = {
      null,
      "presentationLink",
      "calculationLink",
      "definitionLink",
      "labelLink",
      "referenceLink",
      "footnoteLink"
  };

  /**
   * A resource key, not a URI; MessageCreator resolves it into the label text shown before the
   * combo box.
   */
  private static final String ROLE_URI =
      "taxeditor.pane.xldecleditorrole";

  static {
    // Registers the bundle before any instance is built, so the label key and the taxeditor.msg
    // keys used in validateForms can resolve.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  private JComboBox m_cmbXLinkRole;

  private LinkOperator m_linkOperator;
  private ListenerKeeper m_listenerKeeper;

  /**
   * The role given to the last setXLinkRole call; in edit mode, entering a role equal to it skips
   * the duplicate check.
   */
  private String m_orgXLinkRole;

  private short m_editMode;

  private EditorView m_editorView;

  /**
   * Cleared while populateRoleItems replaces items, so validation triggered by those changes
   * reports no error.
   */
  private boolean m_validating = true;

  /**
   *
   * @param linkOperator LinkOperator
   */
  public UserXLinkDeclEditPanel(LinkOperator linkOperator) {
    // Defaults to add mode, where even the current role is checked for duplicates.
    this(linkOperator, EDIT_MODE_ADD);
  }

  /**
   *
   * @param linkOperator LinkOperator
   * @param editMode short
   */
  public UserXLinkDeclEditPanel(LinkOperator linkOperator, short editMode) {
    super();

    m_linkOperator = linkOperator;
    m_editMode = editMode;

    JLabel lblXLinkRole = new JLabel(
      new StringBuffer()
      .append(MessageCreator.createMessage(ROLE_URI)).append(" : ")
      .toString());

    m_cmbXLinkRole = new JComboBox();
    m_cmbXLinkRole.setEditable(true);
    m_cmbXLinkRole.setPreferredSize(
      new Dimension(300, 20));
    // Draws each role through the editor view when one is set, so the list can show a display
    // string while the item stays the role URI; with no view, the URI itself is shown.
    m_cmbXLinkRole.setRenderer(new DefaultListCellRenderer(){
      public Component getListCellRendererComponent(
          JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(
            list, value, index, isSelected, cellHasFocus);

        // The renderer component is reused for every cell, so the tooltip is reset before each
        // item.
        setToolTipText(null);
        if(value != null && value.toString() != null){
          TaxonomySet taxonomy = null;
          // A null operator is tolerated here and passed on as a null taxonomy.
          if(m_linkOperator != null) {
            taxonomy = m_linkOperator.getTaxonomySet();
          }

          String roleUri = value.toString();
          setText(
              m_editorView != null ? m_editorView.getXLinkRoleString(taxonomy, roleUri) : roleUri);
        }
        return this;
      }
    });
    ItemSelectionComboBoxPanel cmb = new ItemSelectionComboBoxPanel(m_cmbXLinkRole);

    this.setLayout(new BorderLayout());

    JPanel panelXLinkRole = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panelXLinkRole.add(lblXLinkRole);
    panelXLinkRole.add(cmb);
    this.add(panelXLinkRole, BorderLayout.CENTER);

    // Wraps the combo box so its action listeners can be detached and reattached around
    // programmatic changes.
    m_listenerKeeper = new ListenerKeeper(m_cmbXLinkRole);

    addFormComponent(this);
  }

  public void updateRoleCandidates() {

    // Requires a non-null LinkOperator; when there is no first target schema, the current items
    // stay unchanged.
    XMLSchema schema = m_linkOperator.getTaxonomyEditability().getFirstTargetSchema();
    if(schema == null) {
      return;
    }

    // Populate the Role ComboBox
    populateRoleItems(schema);
  }

  /**
   *
   * @param schema XMLSchema
   */
  private void populateRoleItems(XMLSchema schema) {

    String linkbaseNamespace =
        "http://www.xbrl.org/2003/linkbase";
    // The linkbase type indexes the name table, and index 0 holds no name.
    String linkElementName = LINK_ELEMENT_NAMES[m_linkOperator.getLinkbaseType()];

    // Standard roles are added first, in the order returned; only the schema roles are sorted.
    String[] stdRoles =
      XWandUtils.getAvailableStdRoles(linkbaseNamespace, linkElementName);

    String[] roles = XWandUtils.getAvailableRoles(
      schema, linkbaseNamespace, linkElementName);

    // Sort the role items
    roles = sortRoles(roles, m_cmbXLinkRole);

    /*
     * Setting combobox items raises ActionEvents,
     * so disable validation and the ActionListeners
     * while the items are replaced
     */

    m_validating = false;

    // Listeners are detached and validation is disabled, because removeAllItems and addItem change
    // the selection and fire action events.
    m_listenerKeeper.removeActionListeners();

    m_cmbXLinkRole.removeAllItems();
    for(int i=0; i<stdRoles.length; i++){
      m_cmbXLinkRole.addItem(stdRoles[i]);
    }
    for(int i=0; i<roles.length; i++){
      m_cmbXLinkRole.addItem(roles[i]);
    }

    m_listenerKeeper.restoreActionListeners();

    m_validating = true;
  }

  /**
   *
   * @param roles String[]
   * @param cmbXLinkRole JComboBox
   * @return String[]
   */
  private String[] sortRoles(String[] roles, JComboBox cmbXLinkRole) {

    // Passes along the renderer the combo box draws its items with, and the sorted array replaces
    // the input.
    return (String[]) XWandSwingUtils.sortListItems(roles, cmbXLinkRole.getRenderer());
  }

  public void validateForms() {

    // While items are being replaced, or while the panel is off screen, a bare event is reported
    // as on the success path, so no error is shown.
    if(!m_validating || !this.isShowing()) {
      notifyValidationResult(new FormValidationEvent(this));
      return;
    }

    // Reads the editor text rather than the committed selection, so a role still being typed is
    // checked.
    String newRole = this.getXLinkRole();

    if(newRole == null || newRole.length() == 0) {  // No role specified
      notifyValidationResult(new FormValidationEvent(
          this, 0,
          MessageCreator.createMessage("taxeditor.msg.inputRole"),
          m_cmbXLinkRole));
      return;
    }

    if(!URIUtils.isValidURI(newRole)){
      notifyValidationResult(new FormValidationEvent(
          this, 0,
          MessageCreator.createMessage("taxeditor.msg.invalidRole"),
          m_cmbXLinkRole));
      return;
    }

    // Skips the duplicate check only when editing and the role equals the original. Example: when
    // editing with original role R, entering R again passes, while entering S is checked; in add
    // mode, R is checked too.
    if((m_editMode == EDIT_MODE_EDIT && !newRole.equals(m_orgXLinkRole)) || // Role changed while editing, or adding
        m_editMode != EDIT_MODE_EDIT ) {

      if(m_linkOperator.containsXLinkRole(newRole)){
        notifyValidationResult(new FormValidationEvent(
            this, 0,
            MessageCreator.createMessage("taxeditor.msg.sameRole"),
            m_cmbXLinkRole));

        return;
      }

    }

    notifyValidationResult(new FormValidationEvent(this));
  }

  /**
   * Gets the XLink Role String
   * @return String the Role String input by user
   */
  public String getXLinkRole(){

    // Get the editor text if the combobox is editable, otherwise the selected item
    Component comp = m_cmbXLinkRole.isEditable() && m_cmbXLinkRole.getEditor() != null ?
            m_cmbXLinkRole.getEditor().getEditorComponent() : null;
    // An editable combo box with a text-field editor yields the typed text; otherwise the selected
    // item is cast to String.
    return comp instanceof JTextField ? ((JTextField)comp).getText() :
          (String) m_cmbXLinkRole.getSelectedItem();
  }

  /**
   *
   * @param xlinkRole String
   */
  public void setXLinkRole(String xlinkRole) {
    // A null or empty role falls back to the standard link role.
    if(xlinkRole == null || xlinkRole.length() == 0) {
      xlinkRole = "http://www.xbrl.org/2003/role/link";
    }

    // Listeners are detached so that adding and selecting the role here fires no action event to
    // them.
    m_listenerKeeper.removeActionListeners();

    // A role not yet among the items, such as one set before updateRoleCandidates runs, is
    // appended so it shows in the list.
    if(!SwingUtils.contains(m_cmbXLinkRole, xlinkRole)){

      // Add the given role as an item so that it can be selected
      m_cmbXLinkRole.addItem(xlinkRole);
    }
    m_cmbXLinkRole.setSelectedItem(xlinkRole);

    m_listenerKeeper.restoreActionListeners();

    // Records the role, possibly the default, as the original that validateForms compares edits
    // against.
    m_orgXLinkRole = xlinkRole;
  }

  /**
   * @param editMode short
   */
  public void setEditMode(short editMode) {
    // Changing the mode after setXLinkRole changes whether an unchanged role is checked for
    // duplicates.
    m_editMode = editMode;
  }

  /* (non-Javadoc)
   * @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#getEditorView()
   */
  public EditorView getEditorView() {
    return m_editorView;
  }

  /* (non-Javadoc)
   * @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#setEditorView(com.belnonex.xml.xbrl.swing.xwand.EditorView)
   */
  public void setEditorView(EditorView editorView) {
    // Role rendering uses this view from the next repaint; null shows the raw URIs.
    m_editorView = editorView;
  }
}
