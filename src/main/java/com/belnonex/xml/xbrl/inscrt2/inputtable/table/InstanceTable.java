/*
 * Base JTable for the table input sheet. It shows cells from an InstanceTableModel, whose sheet
 * supplies values and row headers, and applies each column's renderer, editor and width from that
 * model. It sizes every row to its tallest multi-line cell. The needToUpdate flag is shared by
 * tableChanged, doLayout, tableStructureChanged and updateRowHeights. While it is false, structure
 * and height work is held back, and columnChanged only records that heights are stale; lifting the
 * hold through setNeedToUpdate reruns the structure pass. A listener on the column model reapplies
 * the structure when columns are added or removed, and recomputes row heights when columns move or
 * change width. Scroll increments are overridden so that paging and stepping land on row and
 * column edges.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceTableColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.MultiLineHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.MultiLineInstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.general.IMTable;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** テーブル入力シートを表示するテーブルのスーパークラス
 * 
 */
public abstract class InstanceTable extends IMTable {

	/** テーブルモデル. */
	protected InstanceTableModel model;

	/**
	 * ヘッダー込みでコピーするかのフラグ.
	 */
	protected boolean copyWithHeader;

	/**
	 * 複数行表示がサポートされているときにその表示を行うかのフラグ. true の場合行う
	 */
	protected boolean showMultiLines = true;

    /**
     * テーブルの表示更新を行うかどうかのフラグ。
     * false の場合は更新を保留する
     */
    protected boolean needToUpdate = true;
	
    /**
     * カラムが変更されたかどうかのフラグ.
     * カラムが変更されるとtrueに設定される
     */
	protected boolean columnChanged;
	
	/** マルチライン表示を行うかどうかのフラグ. */
	protected boolean multiLineView;
	
	/** 長い文字列を一部表示にするかどうか。 */
	protected boolean displayPartOfLongText;
	
	/** 行のデフォルトの高さ. */
	int defaultHeight;

	
	/**
	 * @param model テーブルのモデル
	 */
	private int maximumRowCount;

	/**
	 * Grid and selection settings are applied first. The column model listener is added only after
	 * the first structure pass, so that pass is not triggered a second time by its own width
	 * changes.
	 */
	public InstanceTable( InstanceTableModel model ) {
		super( model );
		
		setShowGrid( true );
		setGridColor( Color.lightGray );
		setColumnSelectionAllowed( true );
		setRowSelectionAllowed( true );
		
		// The field keeps the model typed as InstanceTableModel, so later calls reach its sheet
		// and column methods without a cast.
		this.model = model;
		
		// Set before tableStructureChanged below, which computes row heights from it.
		Font font = UIManager.getDefaults().getFont("Label.font");
		if( font != null ){
			// Example: a label font whose metrics give a height of 13 pixels makes 15 the minimum
			// height of every row.
			defaultHeight = getFontMetrics( font ).getHeight() + 2;
		} else {
			defaultHeight = 15; // 適当
		}
		
		// セルにだすtooltipを登録
		ToolTipManager.sharedInstance().registerComponent( this );

		// テーブル構造が変化した時のリスナーを登録
		tableStructureChanged();
		TableColumnModel colModel = getColumnModel();
		colModel.addColumnModelListener( new ColumnModelListenerImpl() );
	}

	/** テーブルの各行の高さを最適化する.
	 * 
	 * @param e
	 */
	public void updateRowHeights( TableModelEvent e ){
		
		// Set before any early return, so doLayout can tell that a height pass was asked for while
		// it held updates, and can run that pass after layout.
		columnChanged = true;
		
		// テーブルの表示更新が保留されている場合なにもしない。
		// この場合はカラムの変更が必要のフラグが立っているだけ。
		if( !needToUpdate ){
			return ;
		}
		
		if(!showMultiLines){
			// マルチライン表示をやらない場合は、もうこれですべてっ!
			return ;
		}

		// The event argument does not narrow the range; every pass walks all rows from 0 to
		// getRowCount().
		int firstRow = 0;
		int lastRow = getRowCount();
		
		// 対象となる行の範囲がなければ何もしない
		if( firstRow < 0 && lastRow < 0 ){
			return;
		}

		// 通常は最後までやる
		if( lastRow < 0 ){
			lastRow = getRowCount();
		}
		// if( firstRow < lastRow )が保証されなくなる部分をなおすため、
		// 適当な処理を追加
		if( lastRow > getRowCount() ){
			lastRow = getRowCount();			
		}
		
		// Row headers exist only when the sheet is a HeaderInstanceSheet; otherwise header stays
		// null, and only value columns decide the height.
		InstanceSheet sheet = model.getSheet();
		HeaderInstanceSheet headerSheet = null;
		HeaderColumnGroup ccg = model.getHeaderColumnGroup();
		if( sheet instanceof HeaderInstanceSheet ){
			headerSheet = (HeaderInstanceSheet)sheet;
		}
		for( int row = firstRow; row < lastRow; ++row ){
			// Each row starts at defaultHeight and grows to the tallest preferred height among its
			// multi-line cells; e.g. defaultHeight 15 with cells wanting 30 and 45 gives 45.
			int maxHeight = defaultHeight;
			InstanceSheetHeader header = (headerSheet != null) ? headerSheet.getRowHeader( row ) : null;
			// ヘッダーカラムの判定
			if( multiLineView && header != null ){
				// Header column j is measured at the width of view column j, so the header group
				// maps onto the leading view columns.
				int headerColumnCount = ccg.size();
				for( int j = 0; j < headerColumnCount; ++j ){
					HeaderColumn hc = ccg.get( j );
					if( hc instanceof MultiLineHeaderColumn ){
						TableColumn column = getColumnModel().getColumn( j );
						int widthj = column.getWidth();
						int hj = ((MultiLineHeaderColumn)hc).getPreferredRowHeight( header, widthj );
						maxHeight = Math.max( maxHeight, hj );
					}
				}
			}
			if( header instanceof ElementDeclSheetHeader ){
				ElementDecl ed = ((ElementDeclSheetHeader)header).getElmentDecl();
				if( ed.isAbstract() || ed.isTupleDecl() ){
					// 抽象要素とタプルの行はヘッダーカラムの場合の高さを使う
					setRowHeight( row, maxHeight );
					continue;
				}
			}

			// Each table column is mapped to its sheet column, and the bounds check skips rows and
			// mapped columns beyond the sheet's size.
			int columnCount = getColumnCount();
			for( int column = 0; column < columnCount; ++column ){
				InstanceElementColumn mlc = model.getInstanceElementColumn( column );
				if( mlc instanceof MultiLineInstanceElementColumn ){
					MultiLineInstanceElementColumn mic = (MultiLineInstanceElementColumn)mlc;
					TableColumn c = getColumnModel().getColumn( column );
					int width = c.getWidth();
					int cc = model.getSheetColumnFromTableColumn( column );
					if( row < sheet.getRowCount() && cc < sheet.getColumnCount() ){
						InstanceSheetValue val = sheet.getValue( row, cc );
						// Null or empty cells leave the height as it is; only cells with content
						// ask their column for a wrapped height at the column's current width.
						if( val != null && !val.isEmpty() ){
							int h = mic.getPreferredRowHeight( val, width );
							maxHeight = Math.max( maxHeight, h );
						}
					}
				}
			}
			// The height is set on every row that gets here, so rows whose content became shorter
			// shrink again.
			setRowHeight( row, maxHeight );
		}
	}

	/** テーブル構造が変更されたときに呼び出される */
	protected void tableStructureChanged(){
		
		// Returns at once while updates are held; setNeedToUpdate(true) calls this method again
		// when the hold is lifted, so the skipped work is redone then.
		if( !this.needToUpdate ){
			return;
		}

		// 頻繁なUIへの更新を防ぐために needToUpdate を
		// 一時的に無効にする
		boolean b = needToUpdate;
		// Holding updates stops the column model listener, which width changes below can fire,
		// from running a full row-height pass once for each column.
		needToUpdate = false;

		clearSelection();
		TableColumnModel columnModel = getColumnModel();
		int columnCount = columnModel.getColumnCount();
		// View column i is paired with model renderer, editor and column i; turning off header
		// reordering at the end keeps that pairing in place.
		for( int i = 0; i < columnCount; ++i ){
			TableColumn column = columnModel.getColumn(i);
			// レンダラーの登録
			TableCellRenderer r = model.getRenderer(i);
			// A null renderer or editor leaves whatever the column already has.
			if( r != null ){
				column.setCellRenderer( r );
			}
			// エディタの登録
			TableCellEditor e = model.getEditor(i);
			if( e != null ){
				column.setCellEditor( e );
			}
			
			// カラムのサイズを設定
			InstanceTableColumn modelColumn = model.getColumn(i);
			int prefWidth = modelColumn.getPreferredWidth();
			// Example: a fixed column with preferred width 80 gets width, preferred, minimum and
			// maximum all set to 80, so neither the user nor auto-resize can change it; other
			// columns only get a preferred width and stay resizable.
			if( modelColumn.isFixedWidth() ){
				// 幅が変わらないようにするために、とりう得る幅すべてを
				// 同じ値にする。
				column.setWidth( prefWidth );
				column.setPreferredWidth( prefWidth );
				column.setMinWidth( prefWidth );
				column.setMaxWidth( prefWidth );
			} else {
				column.setPreferredWidth( prefWidth );
			}
		}
		getTableHeader().setReorderingAllowed( false );
		// The restored value is always true here because of the guard at the top, so the single
		// height pass below is not skipped.
		this.needToUpdate = b;
		
		updateRowHeights( null );
	}
	
	/** EditorView を設定する */
	public void setEditorView( EditorView insView ){
		model.setEditorView( insView );
		// Each model-level display option set on this class is followed by updateUI, so the table
		// is drawn again with the new setting.
		updateUI();
	}
	
	/**
	 * モデルの取得
	 * @return モデル
	 */
	public InstanceTableModel getInstanceTableModel() {
		return model;
	}

    /**
     * @param model setInstanceTableModel する model
     */
    public void setInstanceTableModel( InstanceTableModel model ) {
        // Only the field is replaced; the table model given to the superclass in the constructor
        // is left as it was.
        this.model = model;
    }

    /**
     * 表示する最大行数を設定します。シートが InstanceSheetImpl の場合、次の読み込みから効きます。
     */
    public void setMaximumRowCount(int maximumRowCount) {
        // The value is stored even when the sheet is not an InstanceSheetImpl, and
        // getMaximumRowCount returns it; only an InstanceSheetImpl sheet receives it.
        this.maximumRowCount = maximumRowCount;
        InstanceSheet sheet = model != null ? model.getSheet() : null;
        if (sheet instanceof InstanceSheetImpl)
            ((InstanceSheetImpl) sheet).setMaximumRowCount(maximumRowCount);
    }

    public int getMaximumRowCount() {
        return maximumRowCount;
    }

    /** ユーザーエレメントの行、列を選択する.
	 * 
	 * @param roleUri 要素のロールURI。null の場合はロールを問わない
	 * @param e 選択するユーザーエレメント
	 */
	public void selectUserElement( String roleUri, UserElement e ){
		// A role filter needs row headers, so a non-header sheet with a non-null roleUri selects
		// nothing.
		InstanceSheet sheet = model.getSheet();
		HeaderInstanceSheet headerSheet = null;
		if( sheet instanceof HeaderInstanceSheet ){
			headerSheet = (HeaderInstanceSheet)sheet;
		} else {
			if( roleUri != null ){
				return;
			}
		} 
		int rowCount = sheet.getRowCount();
		for( int row = 0; row < rowCount; ++row ){
			if( roleUri != null ){
				// The whole scan stops at the first row whose header is not an
				// ElementDeclSheetHeader, so rows below it are not checked against the role.
				InstanceSheetHeader header = headerSheet.getRowHeader( row );
				if( !( header instanceof ElementDeclSheetHeader ) ){
					return;
				}
				if( !roleUri.equals( ((ElementDeclSheetHeader)header).getXLinkRole() ) ){
					continue;
				}
			}
			int cols = sheet.getColumnCount();
			for( int col = 0; col < cols; ++col ){
				InstanceSheetValue val = sheet.getValue( row, col );
				// Elements are compared by identity. The first match in row-major order is
				// selected as a single cell, after its sheet column is mapped to a table column,
				// and scrolled into view.
				if( val != null && val.getUserElement() == e ){
					int tablecol = model.getTableColumnFromSheetColumn( col );
					setRowSelectionInterval( row, row );
					setColumnSelectionInterval( tablecol, tablecol );
					Rectangle r = getCellRect( row, tablecol, true );
					scrollRectToVisible( r );
					return;
				}
			}
		}
	}
	
	/** ユーザーエレメントの行、列を選択する.
	 * @param e 選択するユーザーエレメント
	 */
	public void selectUserElement( UserElement e ){
		// A null role turns off the role filter, so a sheet of any type is searched.
		selectUserElement( null, e );
	}
	
	/**
	 * 要素宣言を選択する
	 * @param decl 選択する要素
	 */
	public abstract void selectElementDecl( ElementDecl decl );
	
	/**
	 * @return showElementDeclAttributes
	 */
	public boolean isShowElementDeclAttributes() {
		return model.isShowElementDeclAttributes();
	}

	/** 要素の属性を表示するかを設定する。
	 * 
	 * @param show  true なら表示する
	 */
	public void setShowElementDeclAttributes(boolean show) {
		model.setShowElementDeclAttributes(show);
	}
	
	/**
	 * @return indent
	 */
	public boolean isIndent() {
		return model.isIndent();
	}

	/**
	 * @param indent true の場合、インデントをやる
	 */
	public void setIndent(boolean indent) {
		model.setIndent(indent);
		updateUI();
	}

	/**
	 * @return displayPartOfLongText
	 */
	public boolean isDisplayPartOfLongText() {
		return model.isDisplayPartOfLongText();
	}

	/**
	 * @param displayPart 設定する displayPartOfLongText
	 */
	public void setDisplayPartOfLongText(boolean displayPart) {
		model.setDisplayPartOfLongText(displayPart);
		updateUI();
	}

	/** 特定セルの値を削除する.
	 * 
	 * @param rows	値を削除する行
	 * @param cols 値を削除する列 
	 */
    public void removeValues( int[] rows, int[] cols){
    	model.removeValues( rows, cols );
    }

	/** カラムと一緒にヘッダーもコピーするかを返す.
	 * 
	 * @return ヘッダをコピーするかのフラグ
	 */
	public boolean isCopyWithHeader() {
		return copyWithHeader;
	}

	/** カラムと一緒にヘッダーもコピーするかを設定する.
	 * 
	 * @param b ヘッダをコピーするのならtrue
	 */
	public void setCopyWithHeader(boolean b) {
		copyWithHeader = b;
	}
	
	/**
	 * 値ハンドラマネージャーの取得
	 * @return 値ハンドラマネージャの値
	 */
	public ValueHandlerManager getValueHandlerManager(){
		return model.getValueHandlerManager();
	}
	
	/*
	 *  (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.general.IMTable#tableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		// For non-UPDATE events, turning updates back on reruns tableStructureChanged, which
		// reapplies renderers, editors and widths and computes row heights once. The call to
		// updateRowHeights below then computes them a second time.
		if( isNeedToUpdate() ){
			if( e.getType() != TableModelEvent.UPDATE ){
				// イベントタイプが UPDATE 以外の場合、その間の表示更新を保留する
				setNeedToUpdate( false );
				super.tableChanged(e);
				setNeedToUpdate( true );
			} else {
				// イベントタイプが UPDATE の場合はそのまま処理する
				super.tableChanged(e);
			}
			updateRowHeights( e );
		} else {
			// While updates are held, only the superclass handles the event, and no height pass is
			// started from here.
			super.tableChanged(e);
		}
	}
	
	/** エラーが発生した場所のマップを設定する.
	 * 
	 * @param m エラーが発生した場所のマップ
	 */
	public void setErrorMap( ObjectMarkManager m ){
		model.setErrorMap( m );
		updateUI();
	}
	
	/**
	 * UI 更新を行うかの判定
	 * @return UI更新を行う場合は true、保留されている場合は false
	 */
	public boolean isNeedToUpdate() {
		return needToUpdate;
	}

	/** UI更新を行うかを設定する
	 * @param b @link #isNeedToUpdate 
	 */
	public void setNeedToUpdate( boolean b ) {
		boolean old = this.needToUpdate;
		this.needToUpdate = b;
		// Only a change from false to true starts the structure pass; setting true twice in a row,
		// or setting false, does nothing more.
		if( !old && this.needToUpdate ){
			tableStructureChanged();
		}
	}

	/**
	 * 計算後の値の表示モードを取得する.
	 * @return calcViewType
	 */
	public int getCalcValueViewType() {
		return model.getCalcValueViewType();
	}

	/** 計算後の値の表示モードを設定する.
	 * @param calcViewType 計算後の値の表示モード
	 */
	public void setCalcValueViewType(int calcViewType) {
		model.setCalcValueViewType(calcViewType);
		updateUI();
	}
	
	/*
	 *  (非 Javadoc)
	 * @see javax.swing.JComponent#doLayout()
	 */
	@Override
	public void doLayout() {
		// Layout resizes columns, which fires column model events. With needToUpdate false, the
		// calls to updateRowHeights those events cause only set columnChanged. After layout, one
		// full pass runs if any such call happened, so heights use the final column widths.
		columnChanged = false;
		boolean b = this.needToUpdate;
		this.needToUpdate = false;
		super.doLayout();
		this.needToUpdate = b;
		if( columnChanged ){
			updateRowHeights( null );
		}
	}

	/*
	 *  (非 Javadoc)
	 * @see javax.swing.Scrollable#getScrollableBlockIncrement(java.awt.Rectangle,
	 *	int, int)
	 */
	@Override
	public int getScrollableBlockIncrement(
			Rectangle visibleRect,
			int orientation,
			int direction) {
		// An empty table returns 0 before any row or column lookup is made.
		if( getRowCount() == 0 || getColumnCount() == 0 ){
			return 0;
		}
		if( orientation == SwingConstants.VERTICAL ){
			if( direction < 0 ){
				// Paging up aims one viewport height above the top. If that point is above 0, the
				// increment is just the distance to the top; otherwise the view moves to the top
				// edge of the row at that point.
				int y = visibleRect.y - visibleRect.height;
				if( y < 0 ){
					return visibleRect.y;
				} else {
					int r = rowAtPoint( new Point( visibleRect.x, y ) );
					Rectangle r1 = getCellRect( r, 0, true );
					return visibleRect.y - r1.y;
				}
		    } else {
		    	int y = visibleRect.y + visibleRect.height;
		    	// Example for paging down: table height 1000, view y 600, view height 300. Then
		    	// 900 + 300 > 1000, so the increment is 1000 - 300 - 600 = 100. Otherwise the view
		    	// moves to the top of the row at the old bottom edge.
		    	if( y + visibleRect.height > getHeight() ){
		    		return getHeight() - visibleRect.height - visibleRect.y;
		    	} else {
		    		int r = rowAtPoint( new Point( visibleRect.x, y ) );
		    		Rectangle r1 = getCellRect( r, 0, true );
		    		return r1.y - visibleRect.y;
		    	}
		    }
		} else {		// SwingConstants.HORIZONTAL
			// Horizontal paging uses the same scheme with x, width and the columns of row 0.
			if( direction < 0 ){
				int x = visibleRect.x - visibleRect.width;
				if( x < 0 ){
					return visibleRect.x;
				} else {
					int c = columnAtPoint( new Point( x, visibleRect.y ) );
					Rectangle r1 = getCellRect( 0, c, true );
					return visibleRect.x - r1.x;
				}
		    } else {
		    	int x = visibleRect.x + visibleRect.width;
		    	if( x + visibleRect.width > getWidth() ){
		    		return getWidth() - visibleRect.width - visibleRect.x;
		    	} else {
		    		int c = columnAtPoint( new Point( x, visibleRect.y ) );
		    		Rectangle r1 = getCellRect( 0, c, true );
		    		return r1.x - visibleRect.x;
		    	}
		    }
		}
	}

	/*
	 *  (非 Javadoc)
	 * @see javax.swing.Scrollable#getScrollableUnitIncrement(java.awt.Rectangle,
	 *	int, int)
	 */
	@Override
	public int getScrollableUnitIncrement(
			Rectangle visibleRect,
			int orientation,
			int direction) {
		if( getRowCount() == 0 || getColumnCount() == 0 ){
			return 0;
		}
		if ( orientation == SwingConstants.VERTICAL ){
			// Steps one row from the row at the view's top edge. Example with 20-pixel rows and
			// view y 30: the row is 1, so down returns 40 - 30 = 10 and up returns 30 - 0 = 30. At
			// the first or last row the step is 0.
			int r = rowAtPoint( new Point( visibleRect.x, visibleRect.y ) );
			if( direction < 0 ){
				if( r == 0 ){
					return 0;
				}
				Rectangle r1 = getCellRect(r - 1, 0, true );
				return visibleRect.y - r1.y;
			} else {
				if( r == getRowCount() - 1 ){
					return 0;
				}
				Rectangle r1 = getCellRect(r + 1, 0, true );
				return r1.y - visibleRect.y;
			}
		} else {
			// Columns follow the same rule along x, using row 0 for the cell bounds.
			int c = columnAtPoint( new Point( visibleRect.x, visibleRect.y ) );
			if( direction < 0 ){
				if( c == 0 ){
					return 0;
				}
				Rectangle r1 = getCellRect(0, c -1, true );
				return visibleRect.x - r1.x;
			} else {
				if( c == getColumnCount() - 1 ){
					return 0;
				}
				Rectangle r1 = getCellRect(0, c + 1, true );
				return r1.x - visibleRect.x;
			}
		}
	}

	/**
	 * @return multiLineView
	 */
	public boolean isMultiLineView() {
		return multiLineView;
	}

	/**
	 * @param multiLineView 設定する multiLineView
	 */
	public void setMultiLineView(boolean multiLineView) {
		// The value is kept here, where updateRowHeights reads it for header columns, and also in
		// the model; no height pass is started by this setter.
		this.multiLineView = multiLineView;
		model.setMultiLineView( multiLineView );
	}

	/**
	 * ColumnModelListener の処理を呼ぶかどうかのフラグ
	 */
	protected boolean columnModelListenerEnabled = true;

	/**
	 * @param columnModelListenerEnabled ColumnModelListener の処理を呼ぶかどうかのフラグ
	 */
	public void setColumnModelListenerEnabled(final boolean columnModelListenerEnabled) {
		// When false, the listener below ignores every column model event, so column changes start
		// neither structure passes nor height passes.
		this.columnModelListenerEnabled = columnModelListenerEnabled;
	}

	/**
	 * カラムモデルの変更を受け取るリスナー.
	 */
	private class ColumnModelListenerImpl
	implements TableColumnModelListener{

		/**
		 * 外側のテーブルを保持するポインタ
		 */
		private final InstanceTable table = InstanceTable.this;

		/*
		 * (非 Javadoc)
		 * @see javax.swing.event.TableColumnModelListener#columnAdded
		 * (javax.swing.event.TableColumnModelEvent)
		 */
		public void columnAdded( TableColumnModelEvent e ){
			// Adding or removing a column reapplies renderers, editors and widths to all columns,
			// then recomputes the row heights.
			if (table.columnModelListenerEnabled)
			table.tableStructureChanged();
		}
		
		/*
		 * (非 Javadoc)
		 * @see javax.swing.event.TableColumnModelListener#columnRemoved
		 * (javax.swing.event.TableColumnModelEvent)
		 */
		public void columnRemoved( TableColumnModelEvent e ){
			if (table.columnModelListenerEnabled)
			table.tableStructureChanged();
		}
		
		/*
		 * (非 Javadoc)
		 * @see javax.swing.event.TableColumnModelListener#columnMoved
		 * (javax.swing.event.TableColumnModelEvent)
		 */
		public void columnMoved( TableColumnModelEvent e ){
			// A move or a width change affects only how cell text wraps, so only row heights are
			// recomputed.
			if (table.columnModelListenerEnabled)
			table.updateRowHeights( null );
		}

		/*
		 * (非 Javadoc)
		 * @see javax.swing.event.TableColumnModelListener#columnMarginChanged
		 * (javax.swing.event.ChangeEvent)
		 */
		public void columnMarginChanged( ChangeEvent e ){
			if (table.columnModelListenerEnabled)
			table.updateRowHeights( null );
		}
		
		/*
		 * (非 Javadoc)
		 * @see javax.swing.event.TableColumnModelListener
		 * #columnSelectionChanged(javax.swing.event.ListSelectionEvent)
		 */
		public void columnSelectionChanged( ListSelectionEvent e ){
		}
		
	}
}
