/*
 * Grid whose cells are edited in place, with one edit open at a time. A double click calls
 * editCellAt, which finds the editor registered for the cell value's class, places that editor's
 * component over the cell and attaches editorListener. When the editor stops, the listener writes
 * the value to the model, calls update and removes the component; a cancel only removes it. The
 * editing state (cellEditor, editorComponent, editingRow, editingColumn) is shared by editCellAt,
 * the listener, removeEditor and paintComponent.
 */
package com.belnonex.xml.xbrl.mappingic.component;

import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.swing.grid.DefaultGridCellInfo;
import com.belnonex.xml.xbrl.swing.grid.GridCellInfo;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * セルをその場で編集できるグリッドです。セルの値は {@link EditableGridCellPaneModel} から取り、
 * 値のクラスごとに登録したエディタとレンダラで編集、描画します(JTable と同じ組み立てです)。
 * セルをダブルクリックすると編集を始め、エディタが編集を終えるとその値をモデルに書き戻します。
 */
public class EditableGridCellPane extends SelectableGridCellPane {

	private EditableGridCellPaneModel model;
	/**
	 * Keys are Class objects. lookup walks only the superclass chain, so registering Object.class
	 * acts as a fallback, and a key that is an interface never matches.
	 */
	private Map editors = new HashMap();
	private Map renderers = new HashMap();

	private Component editorComponent;
	private EditableGridCellPaneEditor cellEditor;
	/**
	 * -1 in both means no cell is being edited.
	 */
	private int editingRow = -1;
	private int editingColumn = -1;

	/**
	 * One listener object is attached to whichever editor is active, so removeEditor can detach
	 * that same object.
	 */
	private CellEditorListener editorListener = new CellEditorListener() {
		public void editingStopped(ChangeEvent e) {
			// This must run before removeEditor, which resets editingRow and editingColumn to -1.
			model.setValueAt(cellEditor.getCellEditorValue(), editingRow, editingColumn);
			model.update();
			removeEditor();
		}

		public void editingCanceled(ChangeEvent e) {
			removeEditor();
		}
	};

	public EditableGridCellPane(StyledSheet styledSheet) {
		super(styledSheet);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a double click starts editing. A click outside any cell gives a null
				// position and is ignored.
				if (e.getClickCount() == 2) {
					CellPosition pos = getCellPositionAt(e.getX(), e.getY());
					if (pos != null) {
						editCellAt(pos.getRow(), pos.getColumn());
					}
				}
			}
		});
	}

	public EditableGridCellPaneModel getModel() {
		return model;
	}

	public void setModel(EditableGridCellPaneModel model) {
		this.model = model;
		repaint();
	}

	public void setDefaultEditor(Class valueClass, EditableGridCellPaneEditor editor) {
		editors.put(valueClass, editor);
	}

	public void setDefaultRenderer(Class valueClass, EditableGridCellPaneRenderer renderer) {
		renderers.put(valueClass, renderer);
	}

	/**
	 * 値のクラス(またはその上位クラス)に登録されたものを返します。
	 */
	private static Object lookup(Map map, Object value) {
		// A null value finds nothing. For an Integer value with only Number registered, the loop
		// checks Integer, then Number, and returns Number's entry.
		for (Class c = value == null ? null : value.getClass(); c != null; c = c.getSuperclass()) {
			if (map.containsKey(c)) {
				return map.get(c);
			}
		}
		return null;
	}

	/**
	 * セルの編集を始めます。
	 * @return 編集を始めた場合true
	 */
	public boolean editCellAt(int row, int column) {
		if (model == null || !model.isCellEditable(row, column)) {
			return false;
		}
		// An edit already in progress must stop first. If its editor refuses, the new edit is not
		// started and the current one stays open.
		if (cellEditor != null && !cellEditor.stopCellEditing()) {
			return false;
		}
		Object value = model.getValueAt(row, column);
		EditableGridCellPaneEditor editor = (EditableGridCellPaneEditor) lookup(editors, value);
		if (editor == null) {
			return false;
		}
		// The editor may return null to decline the value, and then nothing is changed.
		Component c = editor.getCellEditor(this, value, true, row, column);
		if (c == null) {
			return false;
		}
		cellEditor = editor;
		editorComponent = c;
		editingRow = row;
		editingColumn = column;
		editor.addCellEditorListener(editorListener);
		// The grid lays its children out by the cell they stand on.
		GridCellInfo info = getContainedGridCellInfo(row, column);
		// A cell with no contained info is given a 1x1 info at its own position.
		add(c, info != null ? info : new DefaultGridCellInfo(row, column, 1, 1));
		c.setBounds(getCellBounds(row, column));
		c.validate();
		c.requestFocus();
		repaint();
		return true;
	}

	private void removeEditor() {
		if (cellEditor != null) {
			cellEditor.removeCellEditorListener(editorListener);
		}
		if (editorComponent != null) {
			remove(editorComponent);
		}
		cellEditor = null;
		editorComponent = null;
		editingRow = -1;
		editingColumn = -1;
		repaint();
	}

	/**
	 * グリッドを描いた後、レンダラのあるセルをレンダラの部品で描きます(編集中のセルを除く)。
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// With no model or no renderers, only the grid's own drawing is shown.
		if (model == null || renderers.isEmpty()) {
			return;
		}
		Rectangle clip = g.getClipBounds();
		for (int r = 0, rows = model.getRowCount(); r < rows; r++) {
			for (int c = 0, columns = model.getColumnCount(); c < columns; c++) {
				// The editing cell is skipped so that no renderer paints over the editor
				// component.
				if (r == editingRow && c == editingColumn) {
					continue;
				}
				Object value = model.getValueAt(r, c);
				EditableGridCellPaneRenderer renderer = (EditableGridCellPaneRenderer) lookup(renderers, value);
				if (renderer == null) {
					continue;
				}
				Rectangle bounds = getCellBounds(r, c);
				// Cells outside the clip are skipped. A null clip paints every cell.
				if (clip != null && !clip.intersects(bounds)) {
					continue;
				}
				// The renderer component is never added to the pane. It is painted through a
				// Graphics translated to the cell's corner, which is why its bounds start at 0,0.
				Component comp = renderer.getCellRenderer(this, value, false, false, r, c);
				if (comp != null) {
					comp.setBounds(0, 0, bounds.width, bounds.height);
					comp.doLayout();
					Graphics cg = g.create(bounds.x, bounds.y, bounds.width, bounds.height);
					comp.paint(cg);
					cg.dispose();
				}
			}
		}
	}
}
