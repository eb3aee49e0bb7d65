/*
 * Builds a row header for a JTable as a panel holding one GridCellPane, whose styled sheet is
 * generated from the header provider that a subclass supplies through getHeaderProvider. A change
 * to the table model calls updateHeaders, which rebuilds the sheet in block or indent layout,
 * assigns column widths and then calls updateHeaderSize. updateHeaderSize copies the table's row
 * heights into the sheet and sizes the pane to the table's height; a table resize calls only this
 * step. A mouse listener on the pane lets users drag column edges to resize them, reporting the
 * drag position to an enclosing scroll pane. While needToUpdate is false both update paths return
 * at once, and switching it back to true rebuilds the header.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing;

import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.header.BlockStructuredHeaderSheet;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.IndentStructuredHeaderSheet;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.RowStructuredHeaderMatrix;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderSheet;
import com.belnonex.xml.xbrl.tool.dimension.swing.instance.DimensionTableScrollPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * 縦軸用の構造化されたヘッダゾーンです。<br>
 * サンプルはこちら<br>
 * <pre>
 * JTable table = new JTable(...);
 * ...
 * StructuredTableHeaderProvider hp =
 *   new DefaultStructuredTableHeaderProvider(table.getTableHeader());
 * StructuredTableRowHeaderBase rowHeader = new StructuredTableRowHeaderBase(table)
 * {
 *   protected StructuredTableHeaderProvider getHeaderProvider()
 *   {
 *     return hp;
 *   }
 * }
 * DefaultStructuredHeaderProvider hp2 = new DefaultStructuredHeaderProvider();
 * hp2.add(0, 0, 1, 3, "Column0", null);
 * ...
 * table.setTableHeader(new StructuredTableHeader(hp2));
 * </pre>
 *
 */
public abstract class StructuredTableRowHeaderBase extends JPanel
                                                   implements StructuredTableRowHeader {


  /*
   * 列幅
   *
   */
  private static final int DEFAULT_COLUMN_WIDTH = 100;


  /*
   * 最後の軸の列幅
   *
   */
  private static final int DEFAULT_LAST_LABEL_COLUMN_WIDTH = 200;


  /*
   * 空列幅
   *
   */
  private static final int EMPTY_COLUMN_WIDTH = 20;


  /* 列ヘッダがあるテーブル */
  private JTable table;

  
  /* アップデートが必要か */
  private boolean needToUpdate = true;
  
  /* セルペイン */
  private GridCellPane cellPane;


  /* シート */
  private StyledSheet styledSheet;

  /* マウスリスナ */
  private MouseInputListener mouseListener;

  /* 一つのdimensionを隠す */
  private boolean hideSingleDimension = true;


  /* ブロックヘッダ */
  private boolean blockHeader = true;

  /* 枠 */
  private Border border = new MyBorder();

  /*
   * ストリング変換
   *
   */
  private HeaderStringConverter converter;



  /* ヘッダシート */
  private StructuredHeaderSheet headerSheet;


  /* ヘッダ幅 */
  private int[] headerWidths;
  
  




  /**
   * テーブルを指定して、RowHeaderを生成します。
   * @param table ヘッダ
   */
  public StructuredTableRowHeaderBase(final JTable table)
  {
    // The converter created here is kept for every sheet this header builds, and getEditorView and
    // setEditorView act on it.
    this(table,
         new PredefinedHeaderStringConverter());
  }



  /**
   * テーブルを指定して、RowHeaderを生成します。
   * @param table ヘッダ
   */
  public StructuredTableRowHeaderBase(final JTable table,
                                      HeaderStringConverter converter)
  {
    // A left-aligned FlowLayout with zero gaps puts the single cell pane at the top-left with no
    // padding, so the panel's width follows the preferred size set in updateHeaderSize.
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    this.table = table;
    
    this.converter = converter;
    
    // Each model change rebuilds the whole header sheet, so rows added to or removed from the
    // table show up in the header.
    table.getModel().addTableModelListener(
       new TableModelListener()
        {
          public void tableChanged(TableModelEvent e)
          {
            updateHeaders();
          }
        }
       );

    // A resize of the table only re-syncs row heights and the pane size; the sheet itself is not
    // rebuilt.
    table.addComponentListener(new ComponentAdapter()
    {
      public void componentResized(ComponentEvent e)
      {
        updateHeaderSize();
      }
    }
    );


    mouseListener = new MouseInputListenerImpl();
    // createGridCellPane is overridable and runs inside the constructor, so an override executes
    // before any subclass field initializers.
    cellPane = createGridCellPane();
    cellPane.setOverlapBorder(true);
    cellPane.setDefaultGridVisible(false);
    cellPane.setLineWrap(true);
    // The same listener is registered for button and motion events, because moves change the
    // cursor and drags perform the resize.
    cellPane.addMouseListener(mouseListener);
    cellPane.addMouseMotionListener(mouseListener);
    cellPane.setIncludeCellValueInTooltip(true);
    cellPane.setBorder(border);
    // Registering with the shared ToolTipManager is what makes the cell tooltips, which include
    // cell values, appear.
    ToolTipManager.sharedInstance().registerComponent(cellPane);
    add(cellPane);
  }

  /**
   * このヘッダを更新します。
   * @see #getHeaderProvider() getHeaderProvider
   */
  public void updateHeaders()
  {
    if(this.table == null)
    {
      return;
    }
    if(needToUpdate == false)
    {
      return;
    }

    // 列幅の退避
    int[] widths = null;
    // Widths are saved before the sheet is replaced so that widths a user dragged survive a
    // rebuild that keeps the same column count.
    widths = new int[cellPane.getColumnCount()];
    for(int i = 0, l = cellPane.getColumnCount(); i < l; i++)
    {
      widths[i] = cellPane.getColumnWidth(i);
    }


    // ヘッダを更新する
    StructuredTableHeaderProvider hp = this.getHeaderProvider();
    // With no provider or no rows the pane is hidden, and styledSheet and headerSheet keep
    // whatever they held before.
    if(hp == null || hp.getRowCount() == 0)
    {
      cellPane.setVisible(false);
      return;
    }
    cellPane.setVisible(true);

    RowStructuredHeaderMatrix rh = new RowStructuredHeaderMatrix(hp);
    if(blockHeader)
    {
      this.headerSheet = new BlockStructuredHeaderSheet(rh, true, converter);
    }
    else
    {
      this.headerSheet = new IndentStructuredHeaderSheet(rh, true, converter);
    }
    this.styledSheet = headerSheet.getSheet();
    this.cellPane.setStyledSheet(this.styledSheet);

    // テキストを持つセルが無い列は空列の幅にし、それ以外は既定の幅にする
    for(int col = 0,
            columns = styledSheet.getColumnCount(); col < columns; col++)
    {
      boolean isEmpty = true;
      for(int row = 0, rows = styledSheet.getRowCount() ; row < rows; row++)
      {
        GridCell cell = styledSheet.getCell(row, col);
        // Cells spanning several columns are skipped, so a label spanning columns 0 to 2 does not
        // make each of those columns count as holding text; only cells of type 0 with non-empty
        // text do.
        if(cell.getColumnSpan() > 1)
        {
          continue;
        }
        if(cell.getCellType() == 0)
        {
          String text = cell.getText();
          if(text != null && text.length() > 0)
          {
            isEmpty = false;
            break;
          }
        }
      }
      if(isEmpty)
      {
        cellPane.setColumnWidth(col, EMPTY_COLUMN_WIDTH);
      }
      else
      {
        // For example, with three columns that all hold text the widths become 100, 100 and 200,
        // while a column without text gets 20.
        if( col < columns -1 )
        {
          cellPane.setColumnWidth(col, DEFAULT_COLUMN_WIDTH);
        }
        else
        {
          cellPane.setColumnWidth(col, DEFAULT_LAST_LABEL_COLUMN_WIDTH);
        }
      }
    }
    
    // 列数が更新前と一致するならば、列幅をもとに戻す
    if(widths != null && cellPane.getColumnCount() == widths.length)
    {
      // Saved widths override the defaults just set; for example, old widths 50, 80, 150 with a
      // new three-column sheet are restored exactly.
      for(int i = 0, l = cellPane.getColumnCount(); i < l; i++)
      {
        cellPane.setColumnWidth(i, widths[i]);
      }
    }

    // Widths given through setHeaderWidths win over both the defaults and the saved widths, but
    // only when their length matches the new column count.
    if(this.headerWidths != null && this.headerWidths.length == cellPane.getColumnCount())
    {
      for(int i = 0, l = this.headerWidths.length; i < l; i++)
      {
        cellPane.setColumnWidth(i, this.headerWidths[i]);
      }
    }
    
    // ヘッダの大きさを更新する
    updateHeaderSize();

    System.currentTimeMillis();

    // Viewportの更新
    this.validate();
    // Validation and repaint let the enclosing viewport pick up the rebuilt header.
    this.repaint();
  }



  /**
   * ヘッダプロバイダを返します。
   * @return ヘッダプロバイダ。
   */
  protected abstract StructuredTableHeaderProvider getHeaderProvider();



  /**
   * ヘッダーの大きさを上位のtableの大きさに合わせます。
   */
  public void updateHeaderSize()
  {
    if(needToUpdate == false)
    {
      return;
    }
    // styledSheet stays null until updateHeaders succeeds once, so a resize before that does
    // nothing.
    if(table == null || styledSheet == null)
    {
      return;
    }

    for(int row = 0, rows = table.getRowCount(); row < rows; row++)
    {
      // Sheet row i gets the height of table row i, which keeps each header row aligned with its
      // table row.
      styledSheet.setRowHeight(row, table.getRowHeight(row));
    }

    cellPane.updateCellSize();
    // The height is taken from the table's current size, not its preferred size.
    int height = table.getSize().height;

    int width = 0;
    // 行が動的に変更された時に発生すると
    // 列数の情報がおかしくなるときがあるのでcolumnsで囲う
    for(int col = 0, columns = styledSheet.getColumnCount();
                                      col < columns; col++)
    {
      // Display widths are summed to give the pane's width.
      width += cellPane.getDisplayColumnWidth(col);
    }
    Dimension dim = new Dimension(width, height);
    cellPane.setPreferredSize(dim);
    cellPane.setSize(dim);
    cellPane.revalidate();
    
    // Invalidating, validating the parent and then the tree under the tree lock pushes the new
    // size to the enclosing container immediately instead of waiting for a later layout pass.
    this.invalidate();
    if(getParent() != null)
    {
      getParent().validate();
    }
    synchronized(getTreeLock())
    {
      this.validateTree();
    }
    this.revalidate();
    this.repaint();
  }

  

  
  /**
   * 指定されている位置に存在する列の索引を返す
   * @param x x位置
   * @param y y位置
   * @return 列
   */
  public int getColumnIndexAtPoint(int x, int y)
  {
    Rectangle r = new Rectangle();
    // Children from index 1 onward are checked, and child i maps to column i - 1; when the cell
    // pane is the only child, the loop body does not run and -1 is returned.
    for(int i = 1, l = getComponentCount(); i < l; i++)
    {
      getComponent(i).getBounds(r);
      if(r.contains(x, y))
      {
        return i - 1;
      }
    }

    return -1;
  }

  
  
  /**
   * アップデートが必要か
   * @return アップデートが必要か
   */
  public boolean isNeedToUpdate()
  {
    return needToUpdate;
  }

  /**
   * アップデートが必要か
   * @param needToUpdate アップデートが必要か
   */
  public void setNeedToUpdate(boolean needToUpdate)
  {
    // Only a change from false to true triggers a rebuild; setting true when it is already true
    // does nothing.
    boolean changed = (this.needToUpdate != needToUpdate);
    this.needToUpdate = needToUpdate;
    if(changed && this.needToUpdate)
    {
      this.updateHeaders();
    }
  }

  
  

  /**
   * リサイズ中のx位置を設定します。
   *
   * @param x リサイズ中のx位置設定します。
   */
  private void setResizeX(int x)
  {
    // The ancestor found is cast to DimensionTableScrollPaneBase.
    DimensionTableScrollPaneBase pane =
                  (DimensionTableScrollPaneBase)
                   SwingUtilities.getAncestorOfClass(DimensionTableScrollPane.class, this);
    if(pane != null)
    {
      // The scroll pane gets the pointer x while a resize is in progress and -1 when it ends.
      pane.setResizeRowHeaderX(x);
    }
  }
  
  
  /**
   * ブロックヘッダか
   * @return ブロックヘッダか
   */
  public boolean isBlockHeader()
  {
    return blockHeader;
  }

  /**
   * ブロックヘッダを設定します。
   * @param blockHeader ブロックヘッダか
   */
  public void setBlockHeader(boolean blockHeader)
  {
    // No rebuild happens here; the layout choice takes effect at the next updateHeaders.
    this.blockHeader = blockHeader;
  }


  /**
   * シートを返します。
   * @return シート
   */
  public StyledSheet getStyledSheet()
  {
    return styledSheet;
  }


  /**
   * セルペインを返します。
   * @return セルペイン
   */
  public GridCellPane getCellPane()
  {
    return cellPane;
  }


  /*
   * セルペインを生成します。
   */
  protected GridCellPane createGridCellPane()
  {
    // The default pane starts with an empty 0 by 0 sheet until updateHeaders installs a real one.
    return new GridCellPane(new DefaultStyledSheet(0, 0));
  }


  /**
   * ひとつの軸に対して名前を省略するかどうかを返します。
   *
   * @return ひとつの軸に対して名前を省略するかどうか
   */
  public boolean isHideSingleDimension()
  {
    return hideSingleDimension;
  }

  /**
   * ひとつの軸に対して名前を省略するかどうかを指定します。
   *
   * @param hideSingleDimension
   *   ひとつの軸に対して名前を省略するかどうか
   */
  public void setHideSingleDimension(boolean hideSingleDimension)
  {
    this.hideSingleDimension = hideSingleDimension;
  }
  
  
  /**
   * エディタビューを返します。
   * @return エディタビュー
   */
  public EditorView getEditorView()
  {
    return this.converter.getEditorView();
  }
  
  
  /**
   * エディタビューを設定します。
   * @param editorView エディタビュー
   */
  public void setEditorView(EditorView editorView)
  {
    this.converter.setEditorView(editorView);
    // The rebuild lets labels reflect the new editor view, subject to needToUpdate.
    this.updateHeaders();
  }
  
  
  /**
   * 列ヘッダのシートを返します。
   * {@link #updateHeaders()}を実行して呼び出してください。
   * @return 列ヘッダのシート
   */
  public StructuredHeaderSheet getHeaderSheet()
  {
    // Stays null until updateHeaders has run with a provider that has rows.
    return this.headerSheet;
  }

  
  /**
   * 横軸のヘッダの幅を返します。
   * @return ヘッダの幅
   */
  public int[] getHeaderWidths() throws CloneNotSupportedException
  {
    if(headerWidths == null)
    {
      return null;
    }
    else
    {
      // A copy is returned so callers cannot alter the stored widths.
      return headerWidths.clone();
    }
  }

  
  
  /**
   * 横軸のヘッダの幅を設定します。
   * @param widths 幅
   */
  public void setHeaderWidths(int[] widths)
  {
    if(widths == null)
    {
      this.headerWidths = null;
    }
    else
    {
      // The array is copied so later changes by the caller do not affect the stored widths.
      this.headerWidths = widths.clone();
    }
  }
  
  
  /**
   *コンポーネントを返します。
   * 
   * @return コンポーネント
   */
  public JComponent getComponent()
  {
    return this;
  }



  /**
   * マウスリスナ
   *
   */
  private class MouseInputListenerImpl implements  MouseInputListener
  {

    /*
     * セル矩形
     *
     */
    Rectangle rect = new Rectangle();

    /*
     * リサイズ範囲
     *
     */
    int resizeMargin = 3;


    /*
     * リサイズ列索引
     *
     */
    int resizeColumn;

    /*
     * リサイズ幅
     *
     */
    int resizeWidth;
    
    /*
     * リサイズ列の開始位置
     *
     */
    int colWidth;

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
      if(cellPane == null)
      {
        return;
      }      
      if(resizeColumn == -1)
      {
        cellPane.setCursor(Cursor.getDefaultCursor());
      }
    }

    public void mousePressed(MouseEvent e)
    {
      if(cellPane == null)
      {
        return;
      }      
      
      // A press near a column edge starts a resize of that column; otherwise resizeColumn becomes
      // -1 and drags are ignored.
      resizeColumn = getTargetColumn(e.getX(), e.getY());
      
      resizeWidth = -1;
      if(resizeColumn != -1)
      {
        setResizeX(e.getX());
        
        // リサイズ開始幅の取得
        colWidth = 0;
        // colWidth is the x of the left edge of the resized column; with widths 100, 100, 200 and
        // resizeColumn 1 it is 100.
        for(int i = 0; i < resizeColumn; i++)
        {
          colWidth += cellPane.getColumnWidth(i);
        }
      }
    }

    public void mouseReleased(MouseEvent e)
    {
      // resizeWidth stays -1 when no drag happened, so a plain click on an edge changes nothing;
      // widths under 10 are raised to 10.
      if(resizeColumn != -1 && resizeWidth > 0)
      {
        if(resizeWidth < 10)
        {
          resizeWidth = 10;
        }
        cellPane.setColumnWidth(resizeColumn, resizeWidth);
        updateHeaderSize();
      }

      resizeColumn = -1;
      resizeWidth  = -1;
      
      setResizeX(-1);
    }

    public void mouseDragged(MouseEvent e)
    {
      if(resizeColumn == -1)
      {
        return;
      }
      
      // The new width is the pointer x minus the column's left edge: an edge at 100 dragged to 160
      // gives 60, and dragging left of the edge gives a width of at most 0, which the release
      // ignores.
      resizeWidth = e.getX() - colWidth;
      setResizeX(e.getX());
    }

    public void mouseMoved(MouseEvent e)
    {
      if(cellPane == null)
      {
        return;
      }
      
      // Showing the resize cursor uses the same edge test as mousePressed, so the cursor matches
      // where a press would start a resize.
      if(getTargetColumn(e.getX(), e.getY()) != -1)
      {
        cellPane.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
      }
      else
      {
        cellPane.setCursor(Cursor.getDefaultCursor());
      }
    }

    /**
     * 幅変更の対象となる列を返す。
     *
     */
    private int getTargetColumn(int x, int y)
    {
      // The left edge of the hovered column (within resizeMargin) selects the previous column, and
      // the right edge selects the column itself. With widths 100, 100: x = 102 gives column 0, x
      // = 197 gives column 1, and x = 150 gives -1. Column 0's left edge never matches because col
      // must be above 0.
      int col = cellPane.getColumnAt(x);
      if(col < 0)
      {
        return -1;
      }
      int c = 0;
      for(int i = 0; i < col; i++)
      {
        c += cellPane.getColumnWidth(i);
      }
      if(col > 0 && x - c <= resizeMargin)
      {
        return col - 1;
      }

      c += cellPane.getColumnWidth(col);

      if(c - x <= resizeMargin)
      {
        return col;
      }

      return -1;
    }
  }


  
  /*
   * 枠
   */
  private final static class MyBorder implements Border
  {
    public Insets getBorderInsets(Component c)
    {
      // One pixel is reserved at the left and at the bottom.
      return new Insets(0, 1, 1, 0);
    }

    public boolean isBorderOpaque()
    {
      // Not opaque, so the pane's background shows through the border area.
      return false;
    }

    public void paintBorder(Component c, Graphics g,
                            int x, int y, int width, int height)
    {
      g.setColor(Color.black);
      // Black lines are drawn along the bottom and right edges of the component.
      g.drawLine(x, y+height-1, x+width-1, y+height-1);
      g.drawLine(x+width-1, y, x+width-1, y+height-1);
    }
  }
  
}
