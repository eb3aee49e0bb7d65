/*
 * Puts structured row and column header components into the row and column header viewports of a
 * JScrollPane; subclasses build these components through two factory methods. Three corners get
 * labels styled like a table header. Every resize, move, show or hide of the pane refreshes both
 * headers, unless needToUpdate is false. paint draws a 2-pixel resize guide for each header whose
 * guide position, set through the package-private setters, is not -1.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;
import javax.swing.ScrollPaneConstants;

/**
 * DimensionTable に付属する JScrollPane.
 *
 */
public abstract class DimensionTableScrollPaneBase extends JScrollPane {
    /**
     * ヘッダ
     */
    private StructuredTableColumnHeaderBase columnHeader;

    /**
     * ローヘッダ
     */
    private StructuredTableRowHeaderBase rowHeader;

    /**
     * True if headers need to update.
     */
    private boolean needToUpdate = true;

    /**
     * Resize guide position of the row header, -1 if not resizing.
     */
    private int resizeRowHeaderX = -1;

    /**
     * Resize guide position of the column header, -1 if not resizing.
     */
    private int resizeColumnHeaderX = -1;

    /**
     * 表示文字列変換.
     */
    private HeaderStringConverter headerStringConverter;

    /**
     * コンストラクタ
     * @param table 表示するテーブル.
     * @param headerStringConverter 表示文字列変換.
     */
    public DimensionTableScrollPaneBase(JTable table, HeaderStringConverter headerStringConverter) {
        super(table);

        this.headerStringConverter = headerStringConverter;

        // The factory methods run inside this constructor, before any subclass field initializers,
        // so overrides must not depend on subclass fields.
        rowHeader = createRowHeader(table, headerStringConverter);

        JViewport viewport = new JViewport();
        viewport.setView(rowHeader.getComponent());
        setRowHeader(viewport);

        columnHeader = createColumnHeader(table, headerStringConverter);

        JViewport viewport1 = new JViewport();
        viewport1.setView(columnHeader.getComponent());
        setColumnHeader(viewport1);

	JLabel upperLeftCornerLabel   = createCornerLabel();
	JLabel upperRightCornerLabel  = createCornerLabel();
	JLabel lowerLeftCornerLabel   = createCornerLabel();
	setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER,
		  upperLeftCornerLabel);
	setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER,
		  upperRightCornerLabel);
	setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER,
		  lowerLeftCornerLabel);

	installResizeListener();
    }

    /**
     * コーナーラベルを作成する
     */
    private JLabel createCornerLabel() {
	JLabel label = new JLabel("");
	LookAndFeel.installColorsAndFont(label,
					 "TableHeader.background",
					 "TableHeader.foreground",
					 "TableHeader.font");
	LookAndFeel.installBorder(label, "TableHeader.cellBorder");
	return label;
    }

    /**
     * サイズ変更通知を受けとるリスナーを設定.
     */
    private void installResizeListener(){
	// Hide, move and show events are all passed to componentResized, so every change of the pane
	// ends up in updateHeaders.
	addComponentListener(new ComponentListener(){
		public void componentHidden(ComponentEvent e) {
		    componentResized(e);
		}

		public void componentMoved(ComponentEvent e) {
		    componentResized(e);
		}

		public void componentResized(ComponentEvent e) {
		    updateHeaders();
		}

		public void componentShown(ComponentEvent e) {
		    componentResized(e);
		}
	    });
    }

    /**
     * このクラスの列ヘッダは変更しないため何もしない.
     */
    public void setColumnHeaderView(Component view){
    }

    /**
     * ヘッダーの更新を行うか？
     */
    public boolean isNeedToUpdate(){
	return needToUpdate;
    }

    /**
     * ヘッダーの更新を行うかどうかを設定する.
     * @param needToUpdate trueの場合更新を実際に行う.
     */
    public void setNeedToUpdate(boolean needToUpdate) {
	// Only the column header gets the flag; the row header's updates are limited only by the
	// checks in this class.
	this.needToUpdate = needToUpdate;
	if(columnHeader!=null){
	    columnHeader.setNeedToUpdate(needToUpdate);
	}
    }

    /**
     * 列ヘッダを得る
     */
    public StructuredTableColumnHeaderBase getStructuredTableColumnHeader(){
	return columnHeader;
    }


    /**
     * ローヘッダを得る
     */
    public StructuredTableRowHeaderBase getStructuredTableRowHeader(){
	return rowHeader;
    }

    /**
     * ヘッダーのサイズを更新する.
     */
    public void updateHeaderSize(){
	if(needToUpdate){
	    if(rowHeader!=null){
		rowHeader.updateHeaderSize();
	    }

	    if(columnHeader!=null){
		columnHeader.updateHeaderSize();
	    }
	}
    }

    /**
     * ヘッダを更新する.
     */
    public void updateHeaders(){
	if(needToUpdate){
	    if(columnHeader!=null){
		columnHeader.updateHeaders();
	    }

	    if(rowHeader!=null){
		rowHeader.updateHeaders();
	    }
	}
    }

    /**
     * set resizing position x
     */
    void setResizeRowHeaderX(final int x){
	// Repaints only when the position actually changes; passing -1 removes the guide.
	if(resizeRowHeaderX!=x){
	    resizeRowHeaderX = x;
	    revalidate();
	    repaint();
	}
    }

    /**
     * set resizing position x
     */
    void setResizeColumnX(final int x){
	if(resizeColumnHeaderX!=x){
	    resizeColumnHeaderX = x;
	    revalidate();
	    repaint();
	}
    }

    /**
     * {@inheritDoc}
     */
    public void paint(Graphics g){
	super.paint(g);
	g.setColor(Color.black);
	// The row guide uses pane coordinates directly. It starts below the column header and is as
	// tall as the visible part of the row header.
	if(resizeRowHeaderX!=-1){
	    Rectangle rect = getStructuredTableRowHeader().getComponent().getVisibleRect();
	    g.drawRect(resizeRowHeaderX,
		       getStructuredTableColumnHeader().getComponent().getHeight(),
		       2,
		       rect.height);
	}

	if(resizeColumnHeaderX!=-1){
	    Rectangle rect = getStructuredTableColumnHeader().getComponent().getVisibleRect();
	    // Column-header x is turned into pane x by adding the row header width and taking away the
	    // horizontal scroll offset; for example, width 120, guide at 300 and scroll 100 draw the
	    // guide at 320.
	    g.drawRect(getStructuredTableRowHeader().getComponent().getWidth() + resizeColumnHeaderX - rect.x,
		       getStructuredTableColumnHeader().getComponent().getY(),
		       2,
		       getStructuredTableColumnHeader().getComponent().getVisibleRect().height);
	}
    }

    public EditorView getEditorView(){
	// Read from the row header only; setEditorView keeps both headers on the same view.
	return rowHeader.getEditorView();
    }

    public void setEditorView(EditorView view){
	rowHeader.setEditorView(view);
	columnHeader.setEditorView(view);
    }

    /**
     * 列ヘッダコンポーネントを作成する.
     */
    protected abstract StructuredTableColumnHeaderBase createColumnHeader(JTable table, HeaderStringConverter headerStringConverter);

    /**
     * 行ヘッダコンポーネントを作成する.
     */
    protected abstract StructuredTableRowHeaderBase createRowHeader(JTable table, HeaderStringConverter headerStringConverter);

    public HeaderStringConverter getHeaderStringConverter(){
	return headerStringConverter;
    }
}
