/*
 * Wraps another TableModel and exposes only the columns the user leaves checked in a popup menu
 * shown from the table header, mapping each view column to a model column through
 * visibleColumnIndexes. Hiding is tracked by column name in hiddenColumnNames. Every change to
 * that set goes through updateVisibleColumns, which rebuilds the index array, fires a structure
 * change and then restores saved widths, renderers and editors on the header's columns by name.
 * Events from the wrapped model are forwarded with their columns remapped, and a structure change
 * there rebuilds the menu and shows every column again. setTableHeader must be called before the
 * popup or the width carry-over can work.
 */
package com.belnonex.xml.xbrl.swing.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * テーブル列の表示・非表示を切り替えられるようにするテーブルモデルのラッパクラス
 */
public class ColumnOnOffTableModel extends AbstractTableModel {

	/**
	 * The wrapped model; every column index passed to it is a model index taken from
	 * visibleColumnIndexes, while row indexes pass through unchanged.
	 */
	protected TableModel tableModel;

	/// 非表示列名Set：管理はこのクラスで行う
	protected Set		hiddenColumnNames		= new HashSet();
	/// 各列幅Map:kye=列名,value=列幅
	protected Map		columnNameWidthMap		= new HashMap();
	/// 各列最大幅Map:kye=列名,value=列最大幅
	protected Map		columnNameMaxWidthMap	= new HashMap();
	/// 各列最小幅Map:kye=列名,value=列最小幅
	protected Map		columnNameMinWidthMap	= new HashMap();
	/// 各列Renderer:kye=列名,value=列の描画オブジェクト
	protected Map		columnNameRendererMap	= new HashMap();
	/// 各列Editor:kye=列名,value=列の編集オブジェクト
	protected Map		columnNameEditorMap		= new HashMap();
	
	/// テーブルヘッダ
	protected JTableHeader		tableHeader;
	/// ポップアップメニュー
	protected JPopupMenu		popupMenu;
	/// マウスリスナ
	protected MouseListener		mouseListener			= new MouseListenerImpl();
	/// テーブルモデルリスナ
	protected TableModelListener tableModelListener		= new TableModelListenerImpl();
	/// アクションリスナ
	protected ActionListener	actionListener			= new ActionListenerImpl();
		
	/// 表示列のインデックス
	protected int[]				visibleColumnIndexes;
	
	/// trueの場合はポップアップメニューを表示する
	protected boolean			showPopupMenu			= true;

	/**
	 * 本オブジェクトの構築
	 * @param	tableModel	オリジナルのテーブルモデル
	 */
	public ColumnOnOffTableModel( TableModel tableModel ) {
		// Registers as a listener on the model and builds the menu and visibleColumnIndexes;
		// getColumnCount and the other accessors depend on that array being set here.
		this.setTableModel( tableModel );
	}
	
	/**
	 * テーブルモデルのセット
	 * @param	tableModel		オリジナルのテーブルモデル
	 */
	private void setTableModel( TableModel tableModel ) {
		
		// Detaching from the previous model first stops its events from being forwarded once it
		// has been replaced.
		if( this.tableModel != null )
			this.tableModel.removeTableModelListener( this.tableModelListener );

		this.tableModel	= tableModel;

		if( this.tableModel != null )
			this.tableModel.addTableModelListener( this.tableModelListener );

		this.rebuildPopupMenu();	//内部でthis.fireTableStructureChanged()が呼ばれる
		this.fireTableStructureChanged();
		
	}
	
	/**
	 * ポップアップメニューの再構築
	 */
	private void rebuildPopupMenu() {
		
		// Listeners are removed from the old menu's check-box items so the discarded items no
		// longer reach handleItemToggled.
		if( this.popupMenu != null ) {

			//ポップアップメニューに設定済のアクションリスナを解除
			MenuElement[]	menuArr	= this.popupMenu.getSubElements();
			for( int i=0; i < menuArr.length; i++ ) {
				MenuElement me	= menuArr[i];
				if( me instanceof JCheckBoxMenuItem ) {
					((JCheckBoxMenuItem)me).removeActionListener( this.actionListener );
				}
			}
			
		}
			
		// A fresh menu replaces the old one, so toggles made in the old menu do not carry over;
		// hiddenColumnNames is cleared next and every item starts checked.
		this.popupMenu	= new JPopupMenu();

		//非表示列名一覧を一旦クリア(これ以外の管理はtableHeaderを削除したわけではないので必要ない)
		this.hiddenColumnNames.clear();	//現時点ではすべての列をチェックボックスONにするのであるからクリア
		
		//表示列数分チェックボックス付メニューアイテムの生成
		int columnCount		= this.tableModel.getColumnCount();
		// Builds one check-box item per model column, in model order; updateVisibleColumns reads
		// item i as column i, so this order must be kept.
		for( int i=0; i < columnCount; i++ ) {
			String	colName	= this.tableModel.getColumnName( i );
			JCheckBoxMenuItem	item	= new JCheckBoxMenuItem( colName, true );
			this.popupMenu.add( item );
			item.addActionListener( this.actionListener );
		}
		
		// Rebuilds visibleColumnIndexes from the now-empty hidden set, so after a rebuild every
		// model column is shown.
		this.updateVisibleColumns();
		
	}

	/**
	 * Moves the header mouse listener from the old header to the new one; until a header is set,
	 * no popup can be shown and column widths, renderers and editors are neither saved nor
	 * restored.
	 */
	public void setTableHeader( JTableHeader tableHeader ) {
		
		if( this.tableHeader != null )
			this.tableHeader.removeMouseListener( this.mouseListener );

		this.tableHeader	= tableHeader;

		if( this.tableHeader != null )
			this.tableHeader.addMouseListener( this.mouseListener );

	}

	/**
	 * ポップアップのアイテムが選択された場合の処理
	 * @param	item		アクションを生じさせたアイテム
	 */
	private void handleItemToggled( JCheckBoxMenuItem item ) {
		
		// The item text is the column name, so hiding works by name: model columns that share a
		// name are hidden and shown together.
		String	text	= item.getText();
		if( item.isSelected() )
			this.hiddenColumnNames.remove( text );
		else
			this.hiddenColumnNames.add( text );
	
		this.updateVisibleColumns();	//内部でthis.fireTableStructureChanged()が呼ばれる

	}
	
	/**
	 * 非表示列名に従って表示列情報を更新し、列の幅等の情報を引き継ぐ
	 */
	private void updateVisibleColumns() {

		// 列幅設定に用いるため、事前に列の幅等の情報(サイズ・編集/描画方式)を保持
	  if( this.tableHeader != null )
		{
			// This reads the header before the structure change, while it still shows the old
			// visible set, so each column's header value is its name in that set. The values are
			// keyed by column name and never removed, so a column that is hidden and then shown
			// keeps its last width, renderer and editor.
			TableColumnModel	tablecolumnModel	= this.tableHeader.getColumnModel();
			int	columnCount		= tablecolumnModel.getColumnCount();
			for( int i=0; i < columnCount; i++ ) {
				TableColumn tableColumn		= tablecolumnModel.getColumn( i );
				Object colName	= tableColumn.getHeaderValue();
				// Renderers and editors are saved only when set, so a column that has none keeps
				// any renderer or editor saved for its name earlier.
				this.columnNameWidthMap.put( colName, new Integer( tableColumn.getWidth() ) );
				this.columnNameMaxWidthMap.put( colName, new Integer( tableColumn.getMaxWidth() ) );
				this.columnNameMinWidthMap.put( colName, new Integer( tableColumn.getMinWidth() ) );
				if ( tableColumn.getCellRenderer() != null )
					this.columnNameRendererMap.put( colName, tableColumn.getCellRenderer() );
				if ( tableColumn.getCellEditor() != null )
					this.columnNameEditorMap.put( colName, tableColumn.getCellEditor() );
			}
		}
	  
		//1.チェックが入っているものを調べる
		MenuElement[]	menuArr	= this.popupMenu.getSubElements();
		//チェックが入っているアイテムのインデクス
		List	visibleArrayList	= new ArrayList();
		//列の数を取得
		int	columnCount		= this.tableModel.getColumnCount();
		// Loops over model columns and syncs each menu item's check mark with the hidden set, so
		// names supplied through setHiddenColumnNames appear unchecked in the menu.
		for( int i=0; i < columnCount; i++ ) {
			
			// The cast and the index assume the menu has exactly one check-box item per model
			// column in model order, as rebuildPopupMenu builds it.
			JCheckBoxMenuItem	item	= (JCheckBoxMenuItem)menuArr[i];
			
			//テーブルモデルから全列名を取得
			String colName	= this.tableModel.getColumnName(i);

			if ( ! this.hiddenColumnNames.contains( colName ) ) {
				
				// Example: model columns A, B, C, D with B hidden give visibleColumnIndexes {0, 2,
				// 3}, so view column 1 reads model column 2.
				visibleArrayList.add( new Integer( i ) );
				item.setSelected( true );
			
			} else {
				item.setSelected( false );
			}
			
		}
		
		//2.visibleArrayListのintテーブルを作成
		this.visibleColumnIndexes	= new int[ visibleArrayList.size() ];
		for( int i=0, size=visibleArrayList.size(); i < size; i++ ) {
			Integer	column	= (Integer)visibleArrayList.get( i );
			this.visibleColumnIndexes[i] = column.intValue();
		}
		
		//3.テーブルを変更させる
		fireTableStructureChanged();
		
		// 事前に取った、列の幅等の情報(サイズ・編集/描画方式)に従って列の情報を再設定
	  if( this.tableHeader != null )
	  {
	  	// Restores saved settings after the structure change, matching header column i to view
	  	// column i by name; a column seen for the first time has no entry and keeps its defaults.
	  	// The header's column model must already hold one column per visible column, and a saved
	  	// width is applied as the preferred width.
	  	TableColumnModel	tablecolumnModel	= this.tableHeader.getColumnModel();
	  	int	columnCount2	= this.getColumnCount();
	  	for( int i=0; i < columnCount2; i++ ) {
	  		String colName	= this.getColumnName( i );
	  		TableColumn tableColumn		= tablecolumnModel.getColumn( i );
	  		Integer widthInt	= (Integer) this.columnNameWidthMap.get( colName	);
	  		if( widthInt != null )
	  			tableColumn.setPreferredWidth( widthInt.intValue() );
	  		Integer maxWidthInt	= (Integer) this.columnNameMaxWidthMap.get( colName	);
	  		if( maxWidthInt != null )
	  			tableColumn.setMaxWidth( maxWidthInt.intValue() );
	  		Integer minWidthInt	= (Integer) this.columnNameMinWidthMap.get( colName	);
	  		if( minWidthInt != null )
	  			tableColumn.setMinWidth( minWidthInt.intValue() );
	  		TableCellRenderer	renderer = (TableCellRenderer) this.columnNameRendererMap.get( colName );
	  		if ( renderer != null )
	  			tableColumn.setCellRenderer( renderer );
	  		TableCellEditor	editor = (TableCellEditor) this.columnNameEditorMap.get( colName );
	  		if ( editor != null )
	  			tableColumn.setCellEditor( editor );
	  	}
	  }
	}

	/**
	 * Returns the view position of a model column, or ALL_COLUMNS when it is not shown.
	 */
	private int viewColumnOf( int modelColumn ) {
		// Linear search of the visible columns; example: with {0, 2, 3}, model column 2 gives view
		// column 1 and model column 1 gives ALL_COLUMNS.
		for( int i=0; i < this.visibleColumnIndexes.length; i++ ) {
			if( this.visibleColumnIndexes[i] == modelColumn )
				return i;
		}
		return TableModelEvent.ALL_COLUMNS;
	}

	//----------------------------------------------------
	// TableModel のインタフェース実装
	//----------------------------------------------------

	public Class getColumnClass( int column ) {
		// Each accessor maps the view column through visibleColumnIndexes, so the column argument
		// must lie within 0 to getColumnCount() - 1.
		return this.tableModel.getColumnClass( this.visibleColumnIndexes[column] );
	}
	
	public String getColumnName( int column ) {
		return this.tableModel.getColumnName( this.visibleColumnIndexes[column] );
	}
	
	public boolean isCellEditable( int row, int column ) {
		return this.tableModel.isCellEditable( row, this.visibleColumnIndexes[column] );
	}
	
	public void setValueAt( Object aValue, int row, int column ) {
		this.tableModel.setValueAt( aValue, row, this.visibleColumnIndexes[column] );
	}
	
	public int getColumnCount() {
		return this.visibleColumnIndexes.length;
	}
	
	/**
	 * Rows are not filtered, so the row count is the wrapped model's.
	 */
	public int getRowCount() {
		return this.tableModel.getRowCount();
	}
	
	public Object getValueAt( int row, int column ) {
		return this.tableModel.getValueAt( row, this.visibleColumnIndexes[column] );
	}

	//----------------------------------------------------
	// 機能追加のための public メソッド
	//----------------------------------------------------
	
	/**
	 * 非表示列名のレイアウト保存用
	 * @return	非表示列名配列
	 */
	public String[] getHiddenColumnNames() {
		// Returned in no fixed order because the set is a HashSet; names that match no column stay
		// in the set until the next menu rebuild.
		return (String[])this.hiddenColumnNames.toArray( new String[this.hiddenColumnNames.size()] );
	}

	/**
	 * 非表示列名のレイアウト復旧用
	 * @param	columnNames		非表示列名配列
	 */
	public void setHiddenColumnNames( String[] columnNames ) {

		// Replaces the hidden set rather than adding to it; names that match no column are stored
		// but do not change visibility.
		this.hiddenColumnNames.clear();
		for( int i=0; i < columnNames.length; i++ ) {
			String colName	= columnNames[i];
			this.hiddenColumnNames.add( colName );
		}
		
		this.updateVisibleColumns();
		
	}
	
	/**
	 * 非表示列インデクスのレイアウト復旧用
	 * @param	indexes		非表示列インデックス配列
	 */
	public void setHiddenColumnIndexes( int[] indexes) {

		this.hiddenColumnNames.clear();
		for( int i=0; i < indexes.length; i++ ) {
			// Indexes are positions among the columns visible before this call, not model indexes:
			// getColumnName still reads the old visibleColumnIndexes, which are rebuilt only
			// afterwards in updateVisibleColumns. Example: with {0, 2, 3} visible, index 1 hides
			// model column 2.
			String colName	= this.getColumnName( indexes[i] );
			this.hiddenColumnNames.add( colName );
		}
		
		this.updateVisibleColumns();
		
	}

	public boolean isShowPopupMenu() {
		return this.showPopupMenu;
	}

	public void setShowPopupMenu( boolean showPopupMenu ) {
		// Read only when the header receives a mouse release, so a change takes effect on the next
		// click without rebuilding anything.
		this.showPopupMenu = showPopupMenu;
	}
	
	//----------------------------------------------------
	// Nested Class
	//----------------------------------------------------
	
	/**
	 * テーブルモデルのリスナクラス
	 */
	private class TableModelListenerImpl implements TableModelListener {

		public void tableChanged( TableModelEvent e ) {
			
			// HEADER_ROW marks a structure change. Other events are re-fired for the same rows,
			// with the column index mapped to its view position.
			if ( e.getFirstRow() == TableModelEvent.HEADER_ROW ) {
				// A structure change in the wrapped model discards all hidden columns and rebuilds
				// the menu from its current column names.
				ColumnOnOffTableModel.this.rebuildPopupMenu();	//内部でfireTableStructureChanged()が呼ばれる
			} else {
				//各行に対するテーブルモデルの変化に伴いテーブルモデルをリスナに伝播
				int column	= e.getColumn();
				// A single-column change is remapped to its view position, and a change to a
				// hidden column is sent on as an all-columns change; the row range and event type
				// are kept.
				if( column != TableModelEvent.ALL_COLUMNS )
					column	= ColumnOnOffTableModel.this.viewColumnOf( column );
				ColumnOnOffTableModel.this.fireTableChanged( new TableModelEvent(ColumnOnOffTableModel.this, e.getFirstRow(), e.getLastRow(), column, e.getType()) );
			}

		}
	
	}
	
	/**
	 * ポップアップメニューのアクションリスナ
	 */
	private class ActionListenerImpl implements ActionListener {

		/**
		 * ポップアップメニューの各アイテムが選択された際に、テーブル構成列変更を実施する
		 */
		public void actionPerformed( ActionEvent e ) {

			// Only the menu's check-box items carry this listener, so the cast holds.
			ColumnOnOffTableModel.this.handleItemToggled( (JCheckBoxMenuItem)e.getSource() );
			
		}

	}
	
	/**
	 * JTableHeaderのマウスリスナクラス
	 */
	private class MouseListenerImpl implements MouseListener {

		public void mouseClicked( MouseEvent e ) {}

		public void mouseEntered( MouseEvent e ) {}

		public void mouseExited( MouseEvent e ) {}

		public void mousePressed( MouseEvent e ) {}

		/**
		 * Shows the menu at the click position in header coordinates, and only on a release that
		 * the platform reports as a popup trigger while showPopupMenu is true.
		 */
		public void mouseReleased( MouseEvent e ) {

			if ( ColumnOnOffTableModel.this.showPopupMenu ) {
				if ( e.isPopupTrigger() ) {
					if ( ColumnOnOffTableModel.this.popupMenu != null ) {
						ColumnOnOffTableModel.this.popupMenu.show( ColumnOnOffTableModel.this.tableHeader, e.getX(), e.getY() );
					}
				}
			}

		}

	}

}
