/*
 * Offers one combo box to choose or type the link role for the kind of link handled by the given
 * LinkOperator, and reports the result through FormValidationPanel events. updateRoleCandidates
 * rebuilds the list from the standard roles for that link element plus the roles available in the
 * operator's first target schema, with action listeners detached and validation held off while the
 * items change. setXLinkRole selects the starting role and remembers it, so in EDIT_MODE_EDIT the
 * unchanged role is not flagged as a duplicate. An optional EditorView decides how each role is
 * shown.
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

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * 選択された項目に対してrole属性を追加する際、あるいは属性値を変更する際に、入力する情報を提供するためのGUI部品です。
 * </p>
 *
 * @see LinkOperator#getLinkbaseType()
 * @see LinkOperator#containsXLinkRole(java.lang.String)
 */
public class LinkRoleEditPanel
  extends FormValidationPanel
  implements EditorViewHolder {

  static {
    // リソースバンドルを追加する
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /** Adds a role. */
  public static final short EDIT_MODE_ADD = 0;

  /** Edits a role. */
  public static final short EDIT_MODE_EDIT = 1;

  /** Namespaces corresponding to linkbase types. */
  protected static final String[] XLINK_NAMESPACES = {
    "http://xbrl.org/2008/generic", // For generic linkbase.
    "http://www.xbrl.org/2003/linkbase", // For presentation linkbase.
    "http://www.xbrl.org/2003/linkbase", // For calculation linkbase.
    "http://www.xbrl.org/2003/linkbase", // For definition linkbase.
    "http://www.xbrl.org/2003/linkbase", // For label linkbase.
    "http://www.xbrl.org/2003/linkbase", // For reference linkbase.
    "http://www.xbrl.org/2003/linkbase" // For footnote linkbase.
  };

  /** Local names corresponding to linkbase types. */
  protected static final String[] XLINK_LOCAL_NAMES = {
    "link", // For generic linkbase.
    "presentationLink", // For presentation linkbase.
    "calculationLink", // For calculation linkbase.
    "definitionLink", // For definition linkbase.
    "labelLink", // For label linkbase.
    "referenceLink", // For reference linkbase.
    "footnoteLink" // For footnote linkbase.
  };

  /** The combo box for displays roles. */
  protected JComboBox m_cmbXLinkRole;

  /** The LinkOperator. */
  protected LinkOperator m_linkOperator;

  /** The ListenerKeeper for the combo box. */
  protected ListenerKeeper m_listenerKeeper;

  /**
   * Only setXLinkRole sets this field, and validateForms reads it only in edit mode.
   */
  private String m_orgXLinkRole;
  private short m_editMode;
  /**
   * While this is null, the renderer shows each role's raw string.
   */
  EditorView m_editorView;

  /**
   * This is false only inside updateRoleCandidates, so validation events fired while items change
   * report success.
   */
  protected boolean m_validating = true;

  /**
   * <p>
   * Constructs an <code>LinkRoleEditPanel</code> object.
   * </p>
   *
   * @param linkOperator An <code>LinkOperator</code>.
   */
  public LinkRoleEditPanel(LinkOperator linkOperator) {
    // The one-argument form starts in add mode, where any role already present counts as a
    // duplicate.
    this(linkOperator, EDIT_MODE_ADD);
  }

  /**
   * <p>
   * Constructs an <code>LinkRoleEditPanel</code> object.
   * </p>
   *
   * @param linkOperator A <code>LinkOperator</code>.
   * @param editMode The edit type to be performed by this panel. See EDIT_MODE_XXX constants.
   */
  public LinkRoleEditPanel(LinkOperator linkOperator, short editMode) {
    m_linkOperator = linkOperator;
    m_editMode = editMode;

    JLabel
      lblXLinkRole =
        new JLabel(
          new StringBuffer().append(
            MessageCreator.createMessage("taxeditor.pane.xldecleditorrole")).append(
            " :  ").toString());

    m_cmbXLinkRole = new JComboBox();

    ItemSelectionComboBoxPanel
      cmbXLinkRoleViewer = new ItemSelectionComboBoxPanel(m_cmbXLinkRole);

    // Type 6 indexes footnoteLink in the arrays below; for that type the box cannot be edited, so
    // only listed roles can be chosen.
    m_cmbXLinkRole.setEditable(linkOperator.getLinkbaseType() != 6);

    m_cmbXLinkRole.setPreferredSize(new Dimension(300, 20));

    // The display text is worked out at paint time, so it follows the current m_editorView and the
    // operator's taxonomy set.
    m_cmbXLinkRole.setRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {
        super.getListCellRendererComponent(
          list,
          value,
          index,
          isSelected,
          cellHasFocus);
        // tool tip text
        setToolTipText(null);

        // A null value keeps whatever text the superclass rendered.
        if (value != null && value.toString() != null) {
          TaxonomySet taxonomySet = null;
          if (m_linkOperator != null) {
            taxonomySet = m_linkOperator.getTaxonomySet();
          }
          String itemString = value.toString();
          setText(
            m_editorView != null
              ? m_editorView.getXLinkRoleString(taxonomySet, itemString)
              : itemString);
        }
        return this;
      }
    });

    setLayout(new BorderLayout());
    JPanel comboBoxPanel = new JPanel(new BorderLayout());
    comboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    comboBoxPanel.add(lblXLinkRole, BorderLayout.WEST);
    comboBoxPanel.add(cmbXLinkRoleViewer);
    add(comboBoxPanel, BorderLayout.NORTH);

    // The keeper wraps this box so its action listeners can be detached and then reattached around
    // changes made in code.
    m_listenerKeeper = new ListenerKeeper(m_cmbXLinkRole);

    addFormComponent(this);
  }

  /**
   * <p>
   * 表示されているロールをいったんクリアした後に、ターゲットのスキーマから全ての項目を登録し直します。
   * </p>
   */
  public void updateRoleCandidates() {
    // Without a target schema, the current list is left untouched.
    XMLSchema schema = m_linkOperator.getTaxonomyEditability().getFirstTargetSchema();
    if (schema != null) {
      updateRoleCandidates(schema);
    }
  }

  private void updateRoleCandidates(XMLSchema schema) {
    // The type is used directly as an array index, so it must be between 0 and 6; for example, 4
    // selects labelLink in the 2003 linkbase namespace.
    short linkbaseType = m_linkOperator.getLinkbaseType();
    String linkNamespace = XLINK_NAMESPACES[linkbaseType];
    String linkLocalName = XLINK_LOCAL_NAMES[linkbaseType];
    String[] standardRoles =
      XWandUtils.getAvailableStdRoles(linkNamespace, linkLocalName);
    // Only the schema roles are sorted; the standard roles keep their given order and are listed
    // first.
    String[] roles =
      sortListItems(
        XWandUtils.getAvailableRoles(schema, linkNamespace, linkLocalName),
        m_cmbXLinkRole);

    // リスナを一時的に外す
    m_validating = false;
    // Detaching listeners keeps removeAllItems and addItem from firing action events at handlers
    // while the list is half built.
    m_listenerKeeper.removeActionListeners();

    // いったんアイテムをクリア
    m_cmbXLinkRole.removeAllItems();

    // アイテムの追加
    for (int i = 0; i < standardRoles.length; i++) {
      m_cmbXLinkRole.addItem(standardRoles[i]);
    }
    for (int i = 0; i < roles.length; ++i) {
      m_cmbXLinkRole.addItem(roles[i]);
    }
    // The standard link role is the fallback, so the box is never left empty.
    if (m_cmbXLinkRole.getItemCount() == 0) {
      m_cmbXLinkRole.addItem("http://www.xbrl.org/2003/role/link");
    }

    // リスナを元に戻す
    m_listenerKeeper.restoreActionListeners();
    m_validating = true;
  }

  // コンボボックスのレンダラを用いて、指定リストの要素をソートする。
  private String[] sortListItems(String[] items, JComboBox comboBox) {
    return (String[]) XWandSwingUtils.sortListItems(
      items,
      comboBox.getRenderer());
  }

  /**
   * <p>
   * 選択値が null または空文字列か、URIとして不正か、既に定義されているロールと重複している場合にエラーを通知します。
   * </p>
   */
  public void validateForms() {
    // Example: when editing a role whose original value is A, keeping A passes, while changing it
    // to B fails if the operator already contains B; in add mode, any contained role fails.
    if (m_validating && isShowing()) {
      String xLinkRole = getXLinkRole();
      if (xLinkRole == null || xLinkRole.length() == 0) {
        notifyValidationResult(
          new FormValidationEvent(
            this,
            0,
            MessageCreator.createMessage("taxeditor.msg.inputRole"),
            m_cmbXLinkRole));
      } else if (!URIUtils.isValidURI(xLinkRole)) {
        notifyValidationResult(
          new FormValidationEvent(
            this,
            0,
            MessageCreator.createMessage("taxeditor.msg.invalidRole"),
            m_cmbXLinkRole));
      } else if (
        ((m_editMode == EDIT_MODE_EDIT && !xLinkRole.equals(m_orgXLinkRole))
          || m_editMode != EDIT_MODE_EDIT)
          && m_linkOperator.containsXLinkRole(xLinkRole)) {
        notifyValidationResult(
          new FormValidationEvent(
            this,
            0,
            MessageCreator.createMessage("taxeditor.msg.sameRole"),
            m_cmbXLinkRole));
      } else {
        notifyValidationResult(new FormValidationEvent(this));
      }
    } else {
      notifyValidationResult(new FormValidationEvent(this));
    }
  }

  /**
   * <p>
   * 編集された link:role 属性値を指す文字列、もしくは null を得ます。
   * </p>
   *
   * @return link:role 属性値、もしくは null
   */
  public String getXLinkRole() {
    // Unlike LabelEditPanel.getRole, "" is returned unchanged, which validateForms reports as a
    // missing role.
    Component component =
      (m_cmbXLinkRole.isEditable()
        && m_cmbXLinkRole.getEditor() != null ? m_cmbXLinkRole.getEditor().getEditorComponent() : null);

    return (component instanceof JTextField)
      ? ((JTextField) component).getText()
      : (String) m_cmbXLinkRole.getSelectedItem();
  }

  /**
   * <p>
   * コンボボックスが初期化された際に、初期選択として理想的な link:role 属性値を受け取ります。
   * </p>
   *
   * @param role 理想的な link:role 属性値
   */
  public void setXLinkRole(String role) {
    // Null or "" becomes the standard link role. That substituted value is also stored as the
    // original, so edit mode treats it as unchanged.
    if (role == null || role.length() == 0) {
      role = "http://www.xbrl.org/2003/role/link";
    }

    // Listeners are detached so this selection made in code does not reach action handlers.
    m_listenerKeeper.removeActionListeners();

    if (!SwingUtils.contains(m_cmbXLinkRole, role)) {
      m_cmbXLinkRole.addItem(role);
    }

    m_cmbXLinkRole.setSelectedItem(role);

    m_listenerKeeper.restoreActionListeners();

    m_orgXLinkRole = role;
  }

  /**
   * @param editMode 編集モード。EDIT_MODE_XXX 定数を参照。
   */
  public void setEditMode(short editMode) {
    // Changing the mode after construction changes only how validateForms checks for duplicates.
    m_editMode = editMode;
  }

  /**
   * Returns editorView.
   */
  public EditorView getEditorView() {
    return m_editorView;
  }

  /**
   * @param editorView ロールの表示に用いる EditorView
   */
  public void setEditorView(EditorView editorView) {
    // The renderer reads this field each time a cell is drawn, so the new view applies from the
    // next repaint.
    m_editorView = editorView;
  }
}
