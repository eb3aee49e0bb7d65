/*
 * Builds a strip of group labels above the table's column headers. There is one label per sheet
 * column, each stretched across that column's block of repeated table columns, preceded by a blank
 * placeholder covering the header and non-repeating columns. setJTableHeader binds the strip to a
 * JTableHeader and its table, installs a shared renderer, and registers for column-model and
 * resize events. updateHeaders rebuilds the labels, while updateHeaderSize only recomputes their
 * widths and a common height; both do nothing while needToUpdate is false. The code relies on
 * component order: child 0 is the placeholder and child i + 1 belongs to sheet column i.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/** 
 * Normal style Instance Table Header.
 */
public class NormalTableHeader extends InstanceTableHeader implements ComponentListener, TableColumnModelListener {

	
	/**
	 * Table Headerのセルレンダラー.
	 */
	@SuppressWarnings("serial")
	private static class TableHeaderRenderer extends DefaultTableCellRenderer {

		/**
		 * Table Header Rendererのを返します
		 * @param table Jtable
		 * @param value 値
		 * @param isSelected 選択状態
		 * @param hasFocus フォーカス状態
		 * @param row 行
		 * @param column 列
		 * @return 指定されたcell rendererにあるcomponentのを返します
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Applies the look-and-feel TableHeader colours and font where they are not explicitly
			// set, plus the header cell border, so cells drawn by this renderer look like header
			// cells.
			LookAndFeel.installColorsAndFont(this, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));

			return this;
		}

	}

	/**
	 * 文字列が幅に収まらない場合にツールチップを表示し、マウスイベントをヘッダーへ転送するラベル
	 */
	@SuppressWarnings("serial")
	private static class TooltipLabel extends JLabel implements MouseListener, MouseMotionListener {
		/**
		 * Header that receives the forwarded mouse events.
		 */
		private final NormalTableHeader tableHeader;

		/**
		 * コンストラクタ
		 * @param tablehaeder　header コンテナ
		 * @param text 対応なterm label
		 * @param horizontalAlignment 方位
		 */
		public TooltipLabel(NormalTableHeader tablehaeder, String text, int horizontalAlignment) {

			super(text, horizontalAlignment);
			
			tableHeader = tablehaeder;
			// The label listens to its own mouse and motion events only to pass them on to the
			// header, so clicks, drags and hovers over a label act as if they happened on the
			// header.
			addMouseListener(this);
			addMouseMotionListener(this);
		}

		/**
		 * コンストラクタ
		 * @param tablehaeder　header コンテナ
		 * @param text 対応なterm label
		 */
		public TooltipLabel(NormalTableHeader tablehaeder, String text) {

			super(text);
			tableHeader = tablehaeder;
			// This constructor registers only the mouse listener, so motion events are not
			// forwarded for labels created this way.
			addMouseListener(this);
		}

		public String getToolTipText(MouseEvent event) {
			// A tooltip is shown only when the text is wider than the label, that is, when it is
			// visibly cut off; returning null suppresses the tooltip.
			int sw = getFontMetrics(getFont()).stringWidth(getText());
			if (sw > getWidth()) {
				return getText();
			} else {
				return null;
			}
		}
		public void mouseClicked(MouseEvent event) {
			transferMouseEvent(event);
		}
		public void mouseEntered(MouseEvent event) {
			
		}
		public void mouseExited(MouseEvent event) {
			
		}
		public void mousePressed(MouseEvent event) {
			transferMouseEvent(event);
		}
		public void mouseReleased(MouseEvent event) {
			transferMouseEvent(event);
		}
		
		public void mouseDragged(MouseEvent event) {
			transferMouseEvent(event);
		}
		public void mouseMoved(MouseEvent event) {
			transferMouseEvent(event);
		}

		private void transferMouseEvent(MouseEvent e) {
			
			// Re-creates the event with the header as its source and the point converted into the
			// header's coordinates. It keeps the id, time, modifiers, click count, popup flag and
			// button, then dispatches the event to the header's listeners.
			Point p = SwingUtilities.convertPoint(this, e.getPoint(), tableHeader);
			MouseEvent me = new MouseEvent(tableHeader, e.getID(), e.getWhen(), e.getModifiersEx(), p.x, p.y, e.getClickCount(), e.isPopupTrigger(), e.getButton());
			tableHeader.dispatchEvent(me);

		}

	}

	/** メインのカポネント */
	private JTableHeader header;

	/** 対象のTable. */
	private NormalInstanceTable table;

	/** 例のヘッダーの情報を持ている表model */
	private InstanceTableModel model;

	/** cell renderer */
	private TableCellRenderer renderer;
	
	/** 表が更新のフラグになる. */
	private boolean needToUpdate = true;

	/**
	 * コンストラクタ
	 * @param header
	 */
	public NormalTableHeader(JTableHeader header) {
		
		// Uses a left-aligned flow with no gaps so the labels sit edge to edge above the table
		// columns.
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// One renderer instance is shared by the JTableHeader default and every column header.
		renderer = new TableHeaderRenderer();
		
		setJTableHeader(header);
		
	}

	/**
	 * 設定のTable Header.
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableHeader#setJTableHeader(javax.swing.table.JTableHeader)
	 * @param header the Jtable header
	 */
	public void setJTableHeader(JTableHeader header) {
		
		// Removes the listeners on the previous header and on its table's column model first,
		// using the old table field, so rebinding leaves no stale callbacks.
		if (this.header != null) {
			table.getColumnModel().removeColumnModelListener(this);
			this.header.removeComponentListener(this);
		}
		
		this.header = header;		
		this.header.setDefaultRenderer(renderer);
		
		// The header's table must be a NormalInstanceTable, or this cast fails.
		table = (NormalInstanceTable)this.header.getTable();
		model = table.getInstanceTableModel();
		
		table.getColumnModel().addColumnModelListener(this);
		
		updateHeaders();

		this.header.addComponentListener(this);
		
	}

	/**
	 * headerの更新
	 */
	public void updateHeaders() {
		
		// While updates are switched off, the strip keeps its current labels;
		// setNeedToUpdate(true) triggers the deferred rebuild.
		if (!needToUpdate) {
			return;
		}
		
		TableColumnModel columnModel = table.getColumnModel();
		for (int i = 0, n = columnModel.getColumnCount(); i < n; i++) {
			// Renderers are reassigned on every rebuild so columns added later also use the header
			// renderer.
			columnModel.getColumn(i).setHeaderRenderer(renderer);
		}
		
		// Discards all labels and recreates them; if the model has no value column group or no
		// sheet, the strip is left empty.
		removeAll();
		
		InstanceElementColumnGroup groupColumns = model.getValueColumnGroup();
		HeaderInstanceSheet sheet = (HeaderInstanceSheet)model.getSheet();
		if (groupColumns == null || sheet == null) {
			return;
		}

		
		// Child 0 is a blank, borderless placeholder; updateHeaderSize sets its width to cover the
		// columns before the first repeated group.
		JComponent tmp = createLabelComponent("");
		tmp.setBorder(null);
		Dimension size = header.getSize();
		Rectangle rect = header.getHeaderRect(0);
		add(tmp);
		

		for (int i = 0, n = sheet.getColumnCount(); i < n; i++) {
			int c = 1 + (i * groupColumns.getRepeatColumnSize());
			int end = 1 + ((i + 1) * groupColumns.getRepeatColumnSize()) - 1;

			// 各グループとあるInstanceTable Headerの各columnのバウンドを計算します。
			Rectangle start = header.getHeaderRect(c);
			Rectangle last = header.getHeaderRect(end);

			// The header object of each sheet column is treated as a NamedFilter, and its name,
			// split on newlines, becomes the label text.
			tmp = createLabelComponent(((NamedFilter)sheet.getColumnHeader(i).getHeaderObject()).getName());
			Dimension tmpSize = tmp.getPreferredSize();
			add(tmp);
		}

		// Widths are taken from the table's header rectangles, so sizing runs after the children
		// have been added and laid out.
		validate();
		updateHeaderSize();
		repaint();

	}

	/**
	 * Ui component配置を更新します。
	 * 各cellの配置には次の情報が必要がある。
	 * 1)　ヘッダcolumnの数。
	 * 2)　値columnの数。
	 * 3)　値のcolumnグループ。
	 */
	public void updateHeaderSize() {
	
		if (!needToUpdate) {
			return;
		}
		
		InstanceElementColumnGroup groupColumns = model.getValueColumnGroup();
		HeaderInstanceSheet sheet = (HeaderInstanceSheet)model.getSheet();
		if (groupColumns == null || sheet == null) {
			return;
		}

		
		// cellの最大高
		int height = 0;
		// All labels get the tallest preferred height so that multi-line names don't leave the
		// strip ragged.
		for (int i = 0, n = getComponentCount(); i < n; i++) {
			Dimension size = getComponent(i).getPreferredSize();
			if (size.height > height) {
				height = size.height;
			}
		}

		int headerCols = model.getHeaderColumnGroup().size();		
		// valueCol is the index of the first repeated column. Example: 1 header column and 2
		// non-repeating value columns give valueCol 3.
		int valueCol = headerCols + groupColumns.getUnrepeatColumnSize();
		
		// 繰り返し列より前の部分
		JComponent tmp = (JComponent)getComponent(0);
		Dimension size = header.getSize();
		Rectangle rect = header.getHeaderRect(valueCol - 1);
		// The placeholder's preferred width reaches from the left edge to the right edge of column
		// valueCol - 1, less one pixel, so the first group label begins above column valueCol.
		tmp.setPreferredSize(new Dimension(rect.x + rect.width - 1, height));
		tmp.setSize(new Dimension(rect.width - 1, height));
		
		for (int i = 0, n = sheet.getColumnCount(); i < n; i++) {
			// Group i spans columns valueCol + i*R through valueCol + (i+1)*R - 1, where R is the
			// number of repeated columns. Example: valueCol 3 and R 3 make group 1 columns 6..8,
			// and its width last.x - start.x + last.width is the combined width of those three
			// columns.
			int c = valueCol + (i * groupColumns.getRepeatColumnSize());
			int end = valueCol + ((i + 1) * groupColumns.getRepeatColumnSize()) -1;

			
			// 各グループとあるInstanceTable Headerの各columnのバウンドを計算します。
			Rectangle start = header.getHeaderRect(c);
			Rectangle last = header.getHeaderRect(end);

			// Relies on child i + 1 being the label that updateHeaders built for sheet column i.
			tmp = (JComponent)getComponent(i + 1);
			Dimension tmpSize = tmp.getPreferredSize();
			if (tmpSize.height < size.height) {
				tmpSize.height = size.height;
			}
			tmp.setPreferredSize(new Dimension(last.x - start.x + last.width, height));
			tmp.setSize(new Dimension(last.x - start.x + last.width, height));
		}

		
		validate();
		repaint();
		
	}

	/**
	 * cell component作成
	 * @param text 各headerのcolumn text
	 * @return 対応なcolumn名称が表示されたjcomponent
	 */
	private JComponent createLabelComponent(String text) {
		
		// Null is treated as empty text; empty or blank text produces a box with no labels, which
		// is how the placeholder is made.
		if (text == null) {
			text = "";
		}
		
		Box verticalBox = Box.createVerticalBox();
		verticalBox.setOpaque(true);
		// Each newline-separated line becomes its own centred label, stacked in a vertical box.
		StringTokenizer tok = new StringTokenizer(text.trim(), "\n");
		
		while (tok.hasMoreTokens()) {				
			JLabel lab = new TooltipLabel(this, tok.nextToken(), SwingConstants.CENTER);
			// Setting a tooltip turns tooltips on for the label, and getToolTipText then decides
			// for each event whether one is shown.
			lab.setToolTipText(lab.getText());
			lab.setAlignmentX(0.5f);
			lab.setOpaque(true);
			lab.setForeground(Color.blue);
			// installColorsAndFont replaces only values that are unset or come from the look and
			// feel, so the explicit blue foreground stays while the background and font follow the
			// header defaults.
			LookAndFeel.installColorsAndFont(lab, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
			verticalBox.add(lab);
		}						

		LookAndFeel.installColorsAndFont(verticalBox, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
		LookAndFeel.installBorder(verticalBox, "TableHeader.cellBorder");

		return verticalBox;
	}

	/**
	 * リスナー
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden(ComponentEvent e) {

	}

	/**
	 * リスナー
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved(ComponentEvent e) {
		// Moving, resizing or showing the JTableHeader changes the column rectangles, so only the
		// widths are recomputed and the labels are kept.
		updateHeaderSize();
	}

	/**
	 * リスナー
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized(ComponentEvent e) {
		updateHeaderSize();
	}

	/**
	 * リスナー
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown(ComponentEvent e) {
		updateHeaderSize();
	}

	/**
	 * @see javax.swing.event.TableColumnModelListener#columnAdded(javax.swing.event.TableColumnModelEvent)
	 * @param e TableColumnModelEvent
	 */
	public void columnAdded(TableColumnModelEvent e) {
		// Adding or removing a table column changes the groups, so the strip is rebuilt.
		updateHeaders();
	}

	/**
	 * @param e The ChangeEvent.
	 * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(javax.swing.event.ChangeEvent)
	 */
	public void columnMarginChanged(ChangeEvent e) {
		// A margin change alters column widths only, so the labels are resized rather than
		// rebuilt.
		updateHeaderSize();
	}

	/**
	 * @param e The TableColumnModelEvent.
	 * @see javax.swing.event.TableColumnModelListener#columnMoved(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnMoved(TableColumnModelEvent e) {

	}

	/**
	 * @param e The TableColumnModelEvent.
	 * @see javax.swing.event.TableColumnModelListener#columnRemoved(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnRemoved(TableColumnModelEvent e) {
		updateHeaders();
	}

	/**
	 * @param e The ListSelectionEvent.
	 * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void columnSelectionChanged(ListSelectionEvent e) {

	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableHeader#getColumnCount()
	 * @return the column count
	 */
	public int getColumnCount() {
		// Counts sheet columns, which are the label groups, not table columns.
		return table.getInstanceTableModel().getSheet().getColumnCount();
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableHeader#getColumnIndexAtPoint(int, int)
	 * @param x column x座標
	 * @param y column y座標
	 * @return 指定の点にのcolumnのインデック
	 */
	public int getColumnIndexAtPoint(int x, int y) {
		
		Rectangle rect = new Rectangle();
		// Skips child 0, the placeholder. A hit on child i is reported as sheet column i - 1, and
		// -1 means the point lies on no group label; x and y are in this component's coordinates.
		for(int i = 1, n = getComponentCount(); i < n; i++) {
			getComponent(i).getBounds(rect);
			if (rect.contains(x, y)) {
				return i - 1;
			}
		}
		
		return -1;
	}

	/**
	 * 更新の状態を返します.
	 * @return 実行するための状態
	 */
	public boolean isNeedToUpdate() {
		return needToUpdate;
	}

	/**
	 * 実行状態の設定する
	 * @param b 状態　更新の状態
	 */
	public void setNeedToUpdate(boolean b) {
		// Rebuilds only on a change from false to true; setting true again, or switching off, does
		// nothing more.
		boolean changed = needToUpdate != b;
		needToUpdate = b;
		if (changed && needToUpdate) {
			updateHeaders();
		}
	}

}
