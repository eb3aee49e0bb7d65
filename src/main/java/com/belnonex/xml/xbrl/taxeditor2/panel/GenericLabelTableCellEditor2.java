/*
 * Edits cells of the generic label table: a borderless text field is the default, and for the
 * language and role columns of a GenericLabelTableModel2 an editable combo box takes its place.
 * getTableCellEditorComponent records the chosen component in m_component, and getCellEditorValue
 * reads the result back from that same component, trimmed. Any action event from either combo box,
 * and focus loss in the text field or a combo's editor, calls stopCellEditing. setResourceAnchor
 * must be called to fill the role list, and the list is rebuilt on each call.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.renderer.LanguageComboBoxRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableRoleListCellRenderer;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * セルエディタ
 */
public class GenericLabelTableCellEditor2 extends DefaultCellEditor
        implements ActionListener, FocusListener {
    private static final long serialVersionUID = 4448128068076324417L;

    /**
     * 言語コンボボックス
     */
    private JComboBox m_langCmb = new JComboBox(Language.LANGUAGES);

    /**
     * 種別コンボボックス
     */
    private JComboBox m_roleCmb = new JComboBox();

    /**
     * コンポーネントインスタンス
     */
    private Component m_component;

    /**
     * 言語コンボボックスのイベントリスナキーパ
     */
    private ListenerKeeper m_keeperLang = new ListenerKeeper(m_langCmb);

    /**
     * 種別コンボボックスのイベントリスナキーパ
     */
    private ListenerKeeper m_keeperRole = new ListenerKeeper(m_roleCmb);

    /**
     * コンストラクタ。
     */
    public GenericLabelTableCellEditor2() {
        // The text field is the component for every column not handled by a combo box, and
        // DefaultCellEditor's delegate loads and returns its value.
        super(new JTextField());

        // Editable, so a value outside the list can be typed; getBoxValue reads that typed text.
        m_langCmb.setEditable(true);
        // Tells the Swing combo box UI that the combo box sits inside a table cell.
        m_langCmb.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        m_langCmb.addActionListener(this);
        // The listener goes on the combo's inner editor component, because that component holds
        // focus while the user types.
        m_langCmb.getEditor().getEditorComponent().addFocusListener(this);
        m_langCmb.setRenderer(new LanguageComboBoxRenderer(false));

        m_roleCmb.setEditable(true);
        m_roleCmb.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        m_roleCmb.addActionListener(this);
        m_roleCmb.getEditor().getEditorComponent().addFocusListener(this);
        m_roleCmb.setRenderer(new LinkTableRoleListCellRenderer());

        // The cast holds because the super constructor was given a JTextField.
        JTextField component = (JTextField)getComponent();
        component.addFocusListener(this);
        component.setBorder(null);
    }

    /**
     * この編集に適切な値を返します。
     * @param table テーブルオブジェクト
     * @param value 交換するデータ
     * @param isSelected セルが選択されているかどうか
     * @param row 行番号
     * @param column 列番号
     * @return エディタコンポーネント
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Super is called first for every column so the text field always holds the current value,
        // even when a combo box is returned.
        m_component = super.getTableCellEditorComponent(table, value, isSelected, row, column);

        TableModel model = table.getModel();
        if (model instanceof GenericLabelTableModel2) {
            GenericLabelTableModel2 model2 = (GenericLabelTableModel2)model;

            // The column is chosen by its raw message key, not by the localized header shown to
            // the user.
            if ("tableHeader.language".equals(model2.getColumnRawName(column))) {
                // Action listeners are detached while the selection is set here, so this change
                // does not reach actionPerformed and end editing at once.
                m_keeperLang.removeActionListeners();
                // A value missing from the list is appended once so setSelectedItem can show it,
                // and the contains check keeps later edits of the same value from adding
                // duplicates.
                if (value != null && !SwingUtils.contains(m_langCmb, value)) {
                    m_langCmb.addItem(value);
                }
                m_langCmb.setSelectedItem(value);
                m_keeperLang.restoreActionListeners();
                m_component = m_langCmb;
            } else if ("tableHeader.role".equals(model2.getColumnRawName(column))) {
                m_keeperRole.removeActionListeners();
                if (value != null && !SwingUtils.contains(m_roleCmb, value)) {
                    m_roleCmb.addItem(value);
                }
                m_roleCmb.setSelectedItem(value);
                m_keeperRole.restoreActionListeners();
                m_component = m_roleCmb;
            }
        }

        // Selecting all the text lets typing replace the old value.
        if (m_component instanceof JTextField) {
            ((JTextField)m_component).selectAll();
        }

        return m_component;
    }

    /**
     * エディタの値を返します。
     * @return 値オブジェクト
     */
    public Object getCellEditorValue() {
        // Identity comparison with m_component decides which component's value is returned.
        if (m_component == m_langCmb) {
            return getBoxValue(m_langCmb);
        } else if (m_component == m_roleCmb) {
            return getBoxValue(m_roleCmb);
        } else {
            return toNonEmptyString(super.getCellEditorValue());
        }
    }

    /**
     * コンポボックスの値を返します。
     * @param box コンポボックス
     * @return 値オブジェクト
     */
    private String getBoxValue(JComboBox box) {
        Object value = null;

        // For an editable combo the editor's text is read first, so text typed but not yet
        // committed as a selection is still returned.
        Component editorComponent = box.getEditor().getEditorComponent();
        if (editorComponent instanceof JTextComponent) {
            value = ((JTextComponent)editorComponent).getText();
        } else if (box.getSelectedItem() != null) {
            value = box.getSelectedItem();
        }

        return toNonEmptyString(value);
    }

    /**
     * オブジェクトを非空文字列、nullに変換します。
     * @param value 値オブジェクト
     * @return 非空文字列、またはnull
     */
    private String toNonEmptyString(Object value) {
        // Trimming comes first, so for example " en " becomes "en", and the single-space role
        // entry reaches getNonEmptyString as an empty string.
        return (value != null) ? StringUtils.getNonEmptyString(value.toString().trim()) : null;
    }

    /**
     * 定義の位置づけを設定します。
     * @param anchor 定義の位置づけ
     */
    public void setResourceAnchor(ResourceAnchor anchor) {
        // removeAllItems and addItem can fire action events, so listeners are detached while the
        // list is rebuilt.
        m_keeperRole.removeActionListeners();

        // Cleared before the null check, so a null anchor or a missing schema leaves the role list
        // empty.
        m_roleCmb.removeAllItems();

        if (anchor != null) {
            XBRLDocument document = anchor.getOwnerDocument();
            // If the owner document is not itself a schema, its parent schema is used.
            XMLSchema schema = (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
                    ? (XMLSchema)document
                    : XWandUtils.getParentSchema(document);

            if (schema != null) {
                String[] stdItems
                        = XWandUtils.getAvailableStdRoles("http://xbrl.org/2008/label", "label");
                String[] items
                        = XWandUtils.getAvailableRoles(schema, "http://xbrl.org/2008/label", "label");

                // Only the schema-specific roles are sorted, and the combo's renderer is passed to
                // the sort; the standard roles keep their given order ahead of them.
                items = sortRoles(items, m_roleCmb);

                // A single space is the first entry.
                m_roleCmb.addItem(" ");
                for (int i = 0; i < stdItems.length; i++) {
                    m_roleCmb.addItem(stdItems[i]);
                }
                for (int i = 0; i < items.length; i++) {
                    m_roleCmb.addItem(items[i]);
                }
            }
        }

        m_keeperRole.restoreActionListeners();
    }

    /**
     * 種別の位置づけを設定する時、リストをソートします。
     * @param roles 種別配列
     * @param roleCmb 種別リストボックス
     * @return ソート後、種別配列
     */
    private String[] sortRoles(String[] roles, JComboBox roleCmb) {
        return (String[])XWandSwingUtils.sortListItems(roles, roleCmb.getRenderer());
    }

    // ///
    // / ActionListenerの実装
    // ///
    public void actionPerformed(ActionEvent actionevent) {
        // Any action from either combo box commits the edit.
        stopCellEditing();
    }

    // ///
    // / FocusListenerの実装
    // ///
    public void focusGained(FocusEvent e) {}

    /**
     * Leaving the text field or a combo's editor commits the edit.
     */
    public void focusLost(FocusEvent e) {
        stopCellEditing();
    }
}
