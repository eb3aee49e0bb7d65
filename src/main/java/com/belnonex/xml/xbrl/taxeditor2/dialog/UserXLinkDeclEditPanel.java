/*
 * Lets the user pick or type an XLink role for a linkbase, inside an editable combo box that also
 * validates the choice. updateRoleCandidates fills the combo with the standard roles for the
 * operator's linkbase type, followed by the roles declared in the first editable target schema,
 * sorted. While the list is refilled, action listeners are detached and validation is suspended.
 * validateForms reports an error for an empty value, a value that is not a valid URI, or a
 * duplicate of an existing role. In edit mode, it skips the duplicate check when the value still
 * equals the role last passed to setXLinkRole.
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

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <code>UserXLinkDeclEditPanel</code> is the panel for editing XLink declaration.
 *
 */
public class UserXLinkDeclEditPanel extends FormValidationPanel
  implements EditorViewHolder {
  /**
   * Add mode always checks for duplicate roles; edit mode skips that check while the value is
   * unchanged.
   */
  public static final short EDIT_MODE_ADD = 0;
  public static final short EDIT_MODE_EDIT = 1;
  /**
   * Indexed by LinkOperator.getLinkbaseType(); slot 0 holds null.
   */
  private static final String [] XLINK_LOCAL_NAMES = {
    null,
    "presentationLink",
    "calculationLink",
    "definitionLink",
    "labelLink",
    "referenceLink",
    "footnoteLink" };
  static {
    // Registers the resource bundle so the message keys used by this panel resolve through
    // MessageCreator.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }  
    
  LinkOperator m_linkOperator;
  EditorView m_editorView;
  private short m_editMode;
  private JComboBox m_cmbXLinkRole;
  private ListenerKeeper m_listenerKeeper;
  private String m_orgXLinkRole;
  /**
   * When false, validateForms reports success without checking; it is cleared only while the combo
   * is being repopulated.
   */
  private boolean m_validating = true;

  public UserXLinkDeclEditPanel(LinkOperator linkOperator) {
    this(linkOperator, EDIT_MODE_ADD);
  }
    
  public UserXLinkDeclEditPanel(LinkOperator linkOperator, short editMode) {
    m_linkOperator = linkOperator;
    m_editMode = editMode;
    JLabel label = new JLabel(
      MessageCreator.createMessage("taxeditor.pane.xldecleditorrole") + " : ");
    m_cmbXLinkRole = new JComboBox();
    m_cmbXLinkRole.setEditable(true);
    m_cmbXLinkRole.setPreferredSize(new Dimension(300, 20));
    // The renderer shows the editor view's label for each role URI when a view is set, and the raw
    // URI otherwise; tooltips are cleared on every render.
    m_cmbXLinkRole.setRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
      {
        super.getListCellRendererComponent(list,
          value,
          index,
          isSelected,
          cellHasFocus);
        setToolTipText(null);
        if (value != null) {
          String role = value.toString();
          if (role != null) {
            TaxonomySet taxonomySet = m_linkOperator != null ?
              m_linkOperator.getTaxonomySet() : null;
            String label = role;
            if (m_editorView != null) {
              label = m_editorView.getXLinkRoleString(taxonomySet, role);
            }
            setText(label);
          }
        }
        return this;
      }
    });          
    ItemSelectionComboBoxPanel roleSelection =
      new ItemSelectionComboBoxPanel(m_cmbXLinkRole);
    setLayout(new BorderLayout());
    JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    topPanel.add(label);
    topPanel.add(roleSelection);
    add(topPanel, BorderLayout.CENTER);
    // The keeper detaches and later restores the combo's action listeners, so programmatic changes
    // do not trigger them.
    m_listenerKeeper = new ListenerKeeper(m_cmbXLinkRole);
    // Registers the panel itself as a form component, so its validateForms takes part in form
    // validation.
    addFormComponent(this);
  }

  public void updateRoleCandidates() {
    XMLSchema linkbaseSchema =
      m_linkOperator.getTaxonomyEditability().getFirstTargetSchema();
    // Without a target schema the existing candidate list is left unchanged.
    if (linkbaseSchema != null) {
      updateRoleCandidates(linkbaseSchema);
    }
  }

  private void updateRoleCandidates(XMLSchema schema) {
    String xlinkLocalName =
      XLINK_LOCAL_NAMES[m_linkOperator.getLinkbaseType()];
    String[] stddeclarations =
      XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase",
        xlinkLocalName);
    String[] extdeclarations =
      XWandUtils.getAvailableRoles(schema,
        "http://www.xbrl.org/2003/linkbase",
        xlinkLocalName);
    // Sorting passes the combo's renderer, so only the extension roles are sorted; the standard
    // roles keep their given order ahead of them.
    extdeclarations = sortListItems(extdeclarations, m_cmbXLinkRole);
    // Validation is suspended and listeners are detached while items are removed and added, so the
    // intermediate selection changes neither fire actions nor produce validation errors.
    m_validating = false;
    m_listenerKeeper.removeActionListeners();
    m_cmbXLinkRole.removeAllItems();
    for (int i = 0; i < stddeclarations.length; ++i) {
      m_cmbXLinkRole.addItem(stddeclarations[i]);
    }
    for (int i = 0; i < extdeclarations.length; ++i) {
      m_cmbXLinkRole.addItem(extdeclarations[i]);
    }
    m_listenerKeeper.restoreActionListeners();
    m_validating = true;
  }

  private String[] sortListItems(String[] items, JComboBox comboBox) {
    items = (String[])XWandSwingUtils.sortListItems(items,
      comboBox.getRenderer());
    return items;
  }

  /**
   * Checks whether the edit operation is valid.
   */
  public void validateForms() {
    // A hidden panel, or one being repopulated, always reports a successful result.
    if(!m_validating || !isShowing()) {
      notifyValidationResult(new FormValidationEvent(this));
    } else {
      String xlinkRole = getXLinkRole();
      if (xlinkRole != null && !xlinkRole.equals("")) {
        // The condition reduces to edit mode with the value equal to the original role. Example:
        // editing a role and leaving it untouched passes, while the same URI entered in add mode
        // fails if the operator already contains it.
        if(URIUtils.isValidURI(xlinkRole)){
          if((m_editMode != EDIT_MODE_EDIT ||
            xlinkRole.equals(m_orgXLinkRole)) &&
            m_editMode == EDIT_MODE_EDIT) {
            // no need to check if role is already added.
          } else if (m_linkOperator.containsXLinkRole(xlinkRole)) {
            notifyValidationResult(new FormValidationEvent(this,
              0,
              MessageCreator.createMessage("taxeditor.msg.sameRole"),
              m_cmbXLinkRole));
            return;
          }
        } else {
          notifyValidationResult(new FormValidationEvent(this,
            0,
            MessageCreator.createMessage("taxeditor.msg.invalidRole"),
            m_cmbXLinkRole));
          return;
        }
        notifyValidationResult(new FormValidationEvent(this));
      } else {
        notifyValidationResult(new FormValidationEvent(this,
          0,
          MessageCreator.createMessage("taxeditor.msg.inputRole"),
          m_cmbXLinkRole));
      }
    }
  }

  public String getXLinkRole() {
    // In an editable combo the typed text may not yet be committed as the selected item, so the
    // editor's text field is read first.
    Component embComp = null;
    if(m_cmbXLinkRole.isEditable()) {
      ComboBoxEditor editor = m_cmbXLinkRole.getEditor();
      embComp = editor != null ? editor.getEditorComponent() : null;
    }
    if(embComp instanceof JTextField) {
      return ((JTextField)embComp).getText();
    }
    return (String)m_cmbXLinkRole.getSelectedItem();
  }

  /**
   * Sets xlink role.
   */
  public void setXLinkRole(String arcRole) {
    // A null or empty argument falls back to the standard link role URI.
    if(arcRole == null || arcRole.length() == 0) {
      arcRole = "http://www.xbrl.org/2003/role/link";
    }
    m_listenerKeeper.removeActionListeners();
    // An unknown role is appended so that it can be selected.
    if(!SwingUtils.contains(m_cmbXLinkRole, arcRole)) {
      m_cmbXLinkRole.addItem(arcRole);
    }
    m_cmbXLinkRole.setSelectedItem(arcRole);
    m_listenerKeeper.restoreActionListeners();
    // Stored as the original role, which lets edit-mode validation accept the unchanged value.
    m_orgXLinkRole = arcRole;
  }
  
  public void setEditMode(short editMode) {
    m_editMode = editMode;
  }

  public EditorView getEditorView() {
    return m_editorView;
  }
  
  public void setEditorView(EditorView view) {
    m_editorView = view;
  }
}
