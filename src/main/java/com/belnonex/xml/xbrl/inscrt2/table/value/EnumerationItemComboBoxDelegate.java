/*
 * Edits an enumerated item value with a combo box holding NO_VALUE followed by the enumeration
 * members found for the given item declaration. getText turns the selection into a prefix:name
 * string, or null for NO_VALUE. The custom renderer shows a localized no-value label, or each
 * member's label from the EditorView once one is set.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.enumeration.EnumerationUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class EnumerationItemComboBoxDelegate extends ComboBoxDelegate
        implements EditorViewHolder {
    private EditorView editorView;

    public EnumerationItemComboBoxDelegate(ValueHandler handler,
            ElementDecl itemDecl) {
        super(handler);

        ElementDecl[] enumDecls = EnumerationUtils.getEnumerationMembers(itemDecl);

        // NO_VALUE is added first so that "no value" sits at the top of the list.
        comboBox.addItem(NO_VALUE);
        for (int i = 0, n = enumDecls.length; i < n; i++) {
            comboBox.addItem(enumDecls[i]);
        }

        comboBox.setRenderer(new MyComboBoxRenderer());
    }

    /**
     * A member with prefix "ab" and name "X" gives "ab:X"; a null or empty prefix gives just "X".
     * NO_VALUE, or any item that is not a declaration, gives null.
     */
    public String getText() {
        Object selectedItem = comboBox.getSelectedItem();

        if (selectedItem == NO_VALUE) {
            return null;
        } else if (selectedItem instanceof ElementDecl) {
            ElementDecl decl = (ElementDecl) selectedItem;

            String prefix = decl.getPrefix();

            if ((prefix != null) && (prefix.length() != 0)) {
                prefix = new StringBuffer().append(prefix).append(":").append(decl.getName()).toString();
            } else {
                prefix = decl.getName();
            }

            return prefix;
        }

        return null;
    }

    public EditorView getEditorView() {
        return editorView;
    }

    public void setEditorView(EditorView view) {
        editorView = view;
    }

    /**
     * The super call fills in default text for the item, which stays as the shown text for members
     * when no view is set. The tooltip repeats the label so a label cut off in the list can still
     * be read.
     */
    private class MyComboBoxRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);

            if (value == NO_VALUE) {
                setText(MessageCreator.createMessage("inscrt.labelNoValue"));
                setToolTipText(null);
            } else if (editorView != null) {
                if (value instanceof ElementDecl) {
                    ElementDecl decl = (ElementDecl) value;
                    setText(editorView.getLabelString(decl));
                    setToolTipText(getText());
                }
            }

            return this;
        }
    }
}
