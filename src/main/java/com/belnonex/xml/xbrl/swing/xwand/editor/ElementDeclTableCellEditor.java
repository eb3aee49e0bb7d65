/*
 * Each call to getTableCellEditorComponent picks the shared text field or the shared combo box
 * from the runtime type of the cell value. It stores that value and the chosen component in fields
 * that getCellEditorValue reads later, so the two calls must be made for the same cell. Both
 * components end editing by themselves: Enter in the text field, or picking an item from the open
 * popup of the combo box. A SelectableList is edited in place, so its selected item is updated and
 * the same list object is returned.
 */
package com.belnonex.xml.xbrl.swing.xwand.editor;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.renderer.ElementDeclComboBoxRenderer;
import com.belnonex.xml.xbrl.util.xwand.common.Balance;
import com.belnonex.xml.xbrl.util.xwand.common.PeriodType;
import com.belnonex.xml.xbrl.util.xwand.common.SelectableList;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellEditor;

/**
 * 要素宣言の属性のテーブルのセルエディタです。値の種類により、候補の一覧
 * ({@link SelectableList})、期間型({@link PeriodType})、貸借({@link Balance})、
 * 真偽値はコンボボックスで、それ以外は文字列としてテキストフィールドで編集します。
 * コンボボックスの項目は{@link ElementDeclComboBoxRenderer}で表示します。
 */
public class ElementDeclTableCellEditor extends AbstractCellEditor
		implements TableCellEditor, EditorViewHolder {

	private JTextField m_textField = new JTextField();
	private JComboBox m_comboBox = new JComboBox();
	private ElementDeclComboBoxRenderer m_renderer = new ElementDeclComboBoxRenderer();

	/** 編集中の値 */
	private Object m_value;

	/** 編集に使っているコンポーネント */
	private Component m_component;

	public ElementDeclTableCellEditor() {
		m_textField.setBorder(null);
		m_textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
			}
		});
		m_comboBox.setRenderer(m_renderer);
		m_comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		m_comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 項目を選ぶと編集を終える
				if (m_component == m_comboBox && "comboBoxChanged".equals(e.getActionCommand())
						&& m_comboBox.isPopupVisible()) {
					stopCellEditing();
				}
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		m_value = value;
		Object[] items = null;
		Object selected = value;
		if (value instanceof SelectableList) {
			SelectableList list = (SelectableList) value;
			// The list's items are copied into an array by index because the combo box model needs
			// one.
			items = new Object[list.size()];
			for (int i = 0; i < items.length; i++) {
				items[i] = list.get(i);
			}
			// For a list, the combo box selects the list's own selected item rather than the list
			// object.
			selected = list.getSelectedItem();
		} else if (value instanceof PeriodType) {
			items = new Object[] {PeriodType.NONE, PeriodType.INSTANT, PeriodType.DURATION};
		} else if (value instanceof Balance) {
			items = new Object[] {Balance.NONE, Balance.DEBIT, Balance.CREDIT};
		} else if (value instanceof Boolean) {
			items = new Object[] {Boolean.TRUE, Boolean.FALSE};
		}
		if (items != null) {
			// setModel and setSelectedItem fire comboBoxChanged events. Clearing m_component first
			// makes the listener ignore them, so loading the value cannot stop editing.
			m_component = null;
			m_comboBox.setModel(new DefaultComboBoxModel(items));
			m_comboBox.setSelectedItem(selected);
			m_component = m_comboBox;
		} else {
			// A null value is shown as an empty field.
			m_textField.setText((value == null) ? "" : value.toString());
			m_component = m_textField;
		}
		return m_component;
	}

	/**
	 * 編集した値を返却します。候補の一覧の場合は、選択した項目を設定した同じ一覧です。
	 */
	public Object getCellEditorValue() {
		if (m_component == m_comboBox) {
			Object selected = m_comboBox.getSelectedItem();
			if (m_value instanceof SelectableList) {
				((SelectableList) m_value).setSelectedItem(selected);
				return m_value;
			}
			// Other combo values return the chosen item itself, such as Boolean.FALSE.
			return selected;
		}
		// Text edits always come back as a String, whatever type the cell held before.
		return m_textField.getText();
	}

	/**
	 * マウスではダブルクリックで編集を始めます。
	 */
	public boolean isCellEditable(EventObject e) {
		if (e instanceof MouseEvent) {
			// A single click does not start editing. Keyboard and other non-mouse events always
			// do.
			return ((MouseEvent) e).getClickCount() >= 2;
		}
		return true;
	}

	/**
	 * コンボボックスの項目を表示するレンダラを返却します。
	 */
	public ListCellRenderer getComboBoxRenderer() {
		return m_renderer;
	}

	public void setEditorView(EditorView view) {
		// Only the renderer holds the editor view, and getEditorView reads it back from there.
		m_renderer.setEditorView(view);
	}

	public EditorView getEditorView() {
		return m_renderer.getEditorView();
	}
}
