/*
 * Shows each component held by an EditorLayout in its own internal frame and keeps those frames
 * tiled as columns of rows that fill the pane. The layout's ComponentAccessor supplies the grid,
 * frameMap links each component to its frame, and iconPosMap keeps the layout position of each
 * iconified frame. Pane resizes, finished frame resizes, drops of dragged frames, and iconify or
 * restore all come through the private desktop manager into this class, which updates the layout
 * and then reruns layoutFrames. Iconify and restore also tell registered ComponentManagerListeners
 * that the state changed.
 */
package com.belnonex.xml.xbrl.swing.layout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultDesktopManager;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * ComponentManagerから構造管理される構成要素を表示する。
 * 各フレームは最大化ボタン、閉じるボタンを持っていない。
 **/
public class EditorDesktopPane extends JDesktopPane implements ComponentManager{
	/**
	 * Copy of the last pane size seen by the resize listener; layoutFrames does nothing while this
	 * is null or has a zero side.
	 */
	private Dimension desktopSize;
	/**
	 * Maps each managed component to the EditorInternalFrame that shows it; getFrameAt and the
	 * ComponentManager methods look frames up here.
	 */
	Map frameMap;
	/**
	 * Keys are the frames currently iconified and values are the positions returned by
	 * layout.iconify, which restoreFrame later hands to layout.deiconify; isIconified only tests
	 * whether a key is present.
	 */
	Map iconPosMap;
	EditorLayout layout;
	EditorLayout.ComponentAccessor accessor;
	/**
	 * Set while resizeFrame runs, so the pane's componentResized listener skips its relayout
	 * during that time.
	 */
	boolean nowResizing = false;
	private List listeners;
	/**
	 * Components in the order initLayout visited them, column by column and top row first; this is
	 * the index order used by getManagedComponent.
	 */
	private List components;

	/**
	 * Creates one frame per grid cell, using only the first component the accessor returns for the
	 * cell, and places frames at their preferred sizes: top accumulates down each column, and left
	 * advances by the row-0 frame's width, so a first column whose top frame is 300 wide starts
	 * the next column at x=300. frameMap must already exist.
	 */
	private void initLayout(EditorLayout layout){
		this.layout = layout;
		components = new ArrayList();
		accessor = layout.getAccessor();
		int left = 0;
		int top = 0;

		// 列の数
		int columnCount = accessor.getColumnCount();
		for(int col=0;col<columnCount;col++){
			top = 0;

			// 行の数
			int rowCount = accessor.getRowCount(col);
			for(int row=0;row<rowCount;row++){
				Component comp = accessor.getComponents(row,col)[0];
				components.add(comp);
				EditorInternalFrame frame = new EditorInternalFrame(this,accessor.getTitle(comp));
				// A zero-size icon, so the title bar shows no frame icon.
				frame.setFrameIcon(EmptyIcon.EMPTY);
				frameMap.put(comp,frame);
				Dimension d = comp.getPreferredSize();
				frame.setFrameComponent((JComponent)comp);
				frame.pack();
				frame.setVisible(true);
				// The component's preferred size overrides the size pack chose, and the next top
				// position is taken from it.
				frame.setBounds(left,top,d.width,d.height);
				add(frame);
				top += frame.getSize().height;
				if(row == 0){
					left += frame.getSize().width;
				}
			}
		}
	}

	/**
	 * 構成要素を並べ直す。
	 * {@link com.belnonex.xml.xbrl.swing.layout.EditorLayout EditorLayout}が
	 * 内部に持つ構成要素の配置情報に基づいて構成要素を並べる。
	 * {@link com.belnonex.xml.xbrl.swing.layout.EditorDesktopPane#getDesktopSize() getDesktopSize}メソッドが返す大きさに
	 * 合わせる。大きさが設定されていなければ実行せずに戻る。
	 */
	public void layoutFrames(){
		Dimension d = getDesktopSize();
		if(d == null || d.width == 0 || d.height == 0){
			return;
		}

		int left = 0;
		int top = 0;

		// 列の数
		int columnCount = accessor.getColumnCount();
		// First pass: stretch each column to the desktop height and give all of its rows one
		// common width.
		for(int col=0;col<columnCount;col++){
			top = 0;
			int totalHeight = 0;
			int totalWidth = 0;

			// 行の数
			int rowCount = accessor.getRowCount(col);
			for(int row=0;row<rowCount;row++){
				EditorInternalFrame frame = getFrameAt(row,col);
				frame.setResizable(true);
				Rectangle b = frame.getBounds();

				// 一番上の行は、画面の一番上から始める。
				if(row == 0){
					// Adding the old y to the height keeps the bottom edge in place while the top
					// moves to 0.
					b.height += b.y;
					b.y = 0;
					frame.setBounds(b);
				}
				// 一番下の行は、画面の一番下まで拡大する。
				if(row == accessor.getRowCount(col) -1){
					b.height = d.height - b.y;
					frame.setBounds(b);
				}
				totalWidth += b.width;
				totalHeight += b.height;
			}
			// Every row in the column gets the average row width; for example, rows 300 and 200
			// wide both become 250.
			int maxColumn = totalWidth / accessor.getRowCount(col);
			// Scales heights so the column's total matches the desktop height; for example, 600 /
			// 400 = 1.5 turns a 200-high frame into 300. The int cast truncates, so a few pixels
			// can stay empty below the last row.
			double heightRatio = (double)d.height / (double)totalHeight;
			int newHeight0 = 0;

			for(int row=0;row<accessor.getRowCount(col);row++){
				EditorInternalFrame frame = getFrameAt(row,col);
				Rectangle b0 = frame.getBounds();
				newHeight0 = (int)(b0.height * heightRatio);
				frame.setBounds(left,top,maxColumn,newHeight0);
				// Fixed bounds are recorded in the width pass below. Drag code compares
				// against them to decide whether the frame has moved.

				top += newHeight0;
			}
			left += maxColumn;
		}
		// Second pass: left now holds the sum of the column widths from the first pass, and each
		// width is scaled by desktop width over that sum. For example, 1000 / 500 = 2.0 doubles
		// every width while each frame keeps its y and height.
		double widthRatio = (double)d.width / (double)left;
		int newWidth0 = 0;
		left = 0;

		// 列の数
		columnCount = accessor.getColumnCount();
		for(int col=0;col<columnCount;col++){
			newWidth0 = 0;
			int rowCount = accessor.getRowCount(col);
			for(int row=0;row<rowCount;row++){
				EditorInternalFrame frame = getFrameAt(row,col);
				Rectangle b0 = frame.getBounds();
				newWidth0 = (int)(b0.width * widthRatio);
				frame.setBounds(left,b0.y,newWidth0,b0.height);
				// The settled bounds become the frame's fixed bounds, which the drag and drop code
				// compares against.
				frame.setFixedBounds(frame.getBounds());
			}
			// After the first pass every row in a column has the same width, so the last row's
			// scaled width is the right step to the next column.
			left += newWidth0;
		}
	}

	public EditorDesktopPane(EditorLayout layout){
		// Both maps must exist before initLayout, which fills frameMap.
		frameMap = new HashMap();
		iconPosMap = new HashMap();

		initLayout(layout);
		// This manager routes the end of drags and resizes, plus iconify and restore, back into
		// this pane.
		setDesktopManager(new EditorDesktopManager());
		addComponentListener(new ComponentAdapter(){
			private final EditorDesktopPane pane;
			{
				pane = EditorDesktopPane.this;
			}
			// Each pane size change is copied into desktopSize and followed by a full relayout,
			// unless resizeFrame is running.
			public void componentResized(ComponentEvent e) {
				if(!nowResizing){
					Dimension d = pane.getSize();
					pane.setDesktopSize(d);
					layoutFrames();
				}
			}
		});
		listeners = new ArrayList();

	}
	private Dimension getDesktopSize(){
		return desktopSize;
	}
	private void setDesktopSize(Dimension d){
		desktopSize = new Dimension(d);
	}
	/**
	 * Tests columns by the horizontal span of their top frame. For the frame being dragged it uses
	 * the fixed bounds, because its live bounds follow the mouse. Returns -1 when x is negative or
	 * lies past every column.
	 */
	private int findColumn(EditorInternalFrame frame, int mouseX) {
		// mouseXは画面系。x座標がこの位置にある列の番号を返す。
		if(mouseX < 0){
			return -1;
		}
		int columnCount = accessor.getColumnCount();

		for(int i=0;i<columnCount;i++){
			EditorInternalFrame temp = getFrameAt(0,i);
			Rectangle b;
			if(temp == frame){
				b = temp.getFixedBounds();
			}else{
				b = temp.getBounds();
			}
			if(mouseX >= b.x && mouseX < b.x + b.width){
				return i;
			}
		}
		return -1;
	}
	/**
	 * Skips the dragged frame, so any row found belongs to another frame; -1 means no other frame
	 * in the column covers y.
	 */
	private int findRow(EditorInternalFrame frame,int col, int mouseY){
		// mouseYは画面系。y座標がこの位置にある行の番号を返す。
		if(mouseY < 0){
			return -1;
		}

		int rowCount = accessor.getRowCount(col);
		for(int i=0;i<rowCount;i++){
			EditorInternalFrame temp = getFrameAt(i,col);
			if(temp != frame){
				Rectangle b = temp.getBounds();
				if(mouseY >= b.y && mouseY < b.y + b.height){
					return i;
				}
			}
		}
		return -1;
	}
	// 戻り値: 1=左, 3=右, 4=下, 該当なしは-1
	private int getDropSide(EditorInternalFrame frame, int mouseX, int mouseY){
		Rectangle b = frame.getBounds();
		int diffX = mouseX - b.x;
		int diffY = mouseY - b.y;
		int boundaryY = (int)(b.height * 0.2);

		if(diffY >= b.height - boundaryY){
			return 4;
		}
		int boundaryX = (int)(b.width * 0.3);
		if(diffX <= boundaryX){
			return 1;
		}else if(diffX >= b.width - boundaryX){
			return 3;
		}
		return -1;
	}
	// 戻り値: 1=左, 2=上, 3=右, 4=下, 5=移動なし
	private int getDragTarget(EditorInternalFrame frame, int mouseX, int mouseY){
		// 移動させる矩形
		Rectangle b0 = frame.getFixedBounds();
		// Bounds still equal to the fixed bounds mean the drag has not moved the frame yet.
		if(b0.equals(frame.getBounds())){
			return 5;
		}
		if(b0.contains(mouseX,mouseY)){
			return 5;
		}
		// mouseXが属しているコラムのcol座標
		int col = findColumn(frame,mouseX);
		if(col == -1){
			// マウスが左端にある。
			int row = findRow(frame,0,mouseY);
			EditorInternalFrame temp;
			if(row == -1){
				temp = getFrameAt(0,0);
			}else{
				temp = getFrameAt(row,0);
			}
			return 1;
		}
		int row = findRow(frame,col,mouseY);
		if(row == -1){
			// マウスと重なっている行がない
			EditorInternalFrame temp2 = getFrameAt(0,col);
			return 2;
		}
		EditorInternalFrame temp = getFrameAt(row,col);

		Rectangle b = temp.getBounds();
		int diffX = mouseX - b.x;
		int diffY = mouseY - b.y;
		int boundaryY = (int)(b.height * 0.2);

		if(diffY >= b.height - boundaryY){
			return 4;
		}
		int boundaryX = (int)(b.width * 0.3);
		if(diffX <= boundaryX){
			return 1;
		}else if(diffX >= b.width - boundaryX){
			return 3;
		}
		return 5;
	}
	/**
	 * Passes both frames' components, the side code and the target's title to layout.add, then
	 * retiles every frame from the updated layout.
	 */
	private void insertFrame(EditorInternalFrame frame, int side, EditorInternalFrame target){
		JComponent comp = frame.getFrameComponent();
		JComponent targetComp = target.getFrameComponent();
		layout.add(comp,side,targetComp,target.getTitle());
		layoutFrames();
	}
	/**
	 * As in initLayout, only the first component of a cell has a frame; the result is null if
	 * frameMap has no entry for it.
	 */
	private EditorInternalFrame getFrameAt(int row, int col){
		Component comp = accessor.getComponents(row,col)[0];
		return (EditorInternalFrame)frameMap.get(comp);
	}
	/**
	 * Runs when a drag ends, using the last mouse point the frame recorded in pane coordinates.
	 */
	private void dropFrame(EditorInternalFrame frame){
		// 移動させる矩形
		Point pos = frame.getDraggedPoint();
		Rectangle b0 = frame.getFixedBounds();
		if(b0.equals(frame.getBounds())){
			return;		// 移動は開始されていない。
		}

		// A drop onto the frame's own fixed area, or within 15 pixels of its original top-left
		// corner on both axes (for example 10 right and 8 down), sends every frame back through
		// layoutFrames.
		if(b0.contains(pos.x,pos.y)){
			// 移動を取り消す。
			layoutFrames();
			return;
		}

		if(Math.abs(pos.x - b0.x) < 15 &&
		   Math.abs(pos.y - b0.y) < 15){
			// 移動を取り消す。
			layoutFrames();
			return;
		}

		// mouseXが属しているコラムのcol座標
		int mouseX = pos.x;
		int mouseY = pos.y;
		int col = findColumn(frame,mouseX);
		if(col == -1){
			// マウスが左端にある。
			int row = findRow(frame,0,mouseY);
			EditorInternalFrame temp; // 一番左の列の要素の左に入れる
			if(row == -1){
				temp = getFrameAt(0,0);
			}else{
				temp = getFrameAt(row,0);
			}
			insertFrame(temp,1,frame);
			return;
		}
		int row = findRow(frame,col,mouseY);
		if(row == -1){
			// マウスと重なっている行がない
			EditorInternalFrame temp = getFrameAt(0,col);	// 列の一番上の要素の上に入れる
			insertFrame(temp,2,frame);
			return;
		}
		EditorInternalFrame temp = getFrameAt(row,col);	// mouseが属しているコンポーネント

		// Over another frame, the getDropSide bands choose the side; the middle band cancels and
		// retiles.
		int side = getDropSide(temp,mouseX, mouseY);
		if(side < 0){
			layoutFrames();
			return;
		}
		insertFrame(temp,side,frame);
	}
	/**
	 * After a user resize, snaps the frame to the top or bottom edge when it is the first or last
	 * row, then moves the shared edges of its neighbours. Frames in the left column end at the
	 * frame's x, frames in the right column start at its right edge, other rows in its column take
	 * its x and width, and the rows just above and below meet its top and bottom edges.
	 */
	private void resizeFrame(EditorInternalFrame frame){
		nowResizing = true;
		FramePosition position = findFramePosition(frame);
		Dimension d = getDesktopSize();
		if(position.row == 0){
			Rectangle b = frame.getBounds();
			b.height += b.y;
			b.y = 0;
			frame.setBounds(b);
		}
		if(position.row == accessor.getRowCount(position.column) -1){
			Rectangle b = frame.getBounds();
			b.height = d.height - b.y;
			frame.setBounds(b);
		}
		// 列の左側の列は右辺を調整する
		if(position.column > 0){
			int rowCount = accessor.getRowCount(position.column -1);
			for(int i=0;i<rowCount;i++){
				EditorInternalFrame temp = getFrameAt(i,position.column -1);
				Rectangle b = temp.getBounds();
				b.width = frame.getLocation().x - b.x;
				temp.setBounds(b);
			}
		}
		// 列の右側の列は左辺を調整する
		if(position.column < accessor.getColumnCount() -1){
			int rowCount = accessor.getRowCount(position.column +1);
			for(int i=0;i<rowCount;i++){
				EditorInternalFrame temp = getFrameAt(i,position.column +1);
				Rectangle b = temp.getBounds();
				Rectangle oldB = frame.getBounds();
				int oldW = oldB.x + oldB.width;
				// 右辺はそのままで、左辺を新しい位置に移す
				b.width -= oldW - b.x;
				b.x = oldW;
				temp.setBounds(b);
			}
		}

		// 同じ列の他の行の横幅をあわせ、上下の行の高さを調整する。
		int rowCount = accessor.getRowCount(position.column);
		for(int i=0;i<rowCount;i++){
			if(i != position.row){
				EditorInternalFrame temp = getFrameAt(i,position.column);
				Rectangle b = temp.getBounds();
				Rectangle oldB = frame.getBounds();
				b.x = oldB.x;
				b.width = oldB.width;

				if(i == position.row - 1){
					b.height = oldB.y - b.y;
				}else if(i == position.row + 1){
					// The row below keeps its bottom edge: its top moves to the frame's bottom and
					// its height shrinks by the same amount.
					int oldH = oldB.y + oldB.height;
					b.height -= oldH - b.y;
					b.y = oldH;
				}
				temp.setBounds(b);
			}
		}
		nowResizing = false;
	}
	/**
	 * Gives the layout the position saved when the component was iconified, drops that entry,
	 * retiles, then shows the frame and notifies listeners.
	 */
	private void restoreFrame(EditorInternalFrame frame){
		EditorLayout.IconifiedComponentPosition pos =
			(EditorLayout.IconifiedComponentPosition)iconPosMap.get(frame);

		layout.deiconify(pos);
		iconPosMap.remove(frame);
		layoutFrames();
		frame.setVisible(true);
		notifyStateChanged();
	}
	/**
	 * Hides the frame, takes its component out of the layout, keeps the returned position for
	 * restoreFrame, retiles the remaining frames and notifies listeners.
	 */
	private void iconifyFrame2(EditorInternalFrame frame){
		frame.setVisible(false);
		EditorLayout.IconifiedComponentPosition pos =
			layout.iconify(frame.getFrameComponent());
		iconPosMap.put(frame,pos);
		layoutFrames();
		notifyStateChanged();
	}
	private void notifyStateChanged(){
		int count = listeners.size();
		for(int i=0;i<count;i++){
			ComponentManagerListener listener = (ComponentManagerListener)listeners.get(i);
			listener.componentStateChanged();
		}
	}

	/**
	 * 指定されたフレームの配置上の位置を返す
	 */
	private FramePosition findFramePosition(EditorInternalFrame frame){
		// 列の数
		int columnCount = accessor.getColumnCount();
		for(int col=0;col<columnCount;col++){
			// 行の数
			int rowCount = accessor.getRowCount(col);
			for(int row=0;row<rowCount;row++){
				EditorInternalFrame temp = getFrameAt(row,col);
				if(frame == temp){
					return new FramePosition(row,col);
				}
			}
		}
		return null;
	}


	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.layout.ComponentManager#addComponentManagerListener(com.belnonex.xml.xbrl.swing.layout.ComponentManagerListener)
	 */
	public void addComponentManagerListener(ComponentManagerListener listener) {
		listeners.add(listener);
	}


	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.layout.ComponentManager#getManagedComponent(int)
	 */
	public JComponent getManagedComponent(int index) {
		return (JComponent)components.get(index);
	}


	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.layout.ComponentManager#getManagedComponentCount()
	 */
	public int getManagedComponentCount() {
		return components.size();
	}


	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.layout.ComponentManager#isIconified(java.awt.Component)
	 */
	public boolean isIconified(Component c) {
		// Finds c's frame and reports whether it has a saved iconify position.
		Object frame = frameMap.get(c);
		return iconPosMap.containsKey(frame);
	}


	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.layout.ComponentManager#removeComponentManagerListener(com.belnonex.xml.xbrl.swing.layout.ComponentManagerListener)
	 */
	public void removeComponentManagerListener(ComponentManagerListener listener) {
		listeners.remove(listener);
	}


	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.layout.ComponentManager#setManagedComponentIconified(java.awt.Component, boolean)
	 */
	public void setManagedComponentIconified(Component c, boolean i) {
		// Swing's internal frame UI passes the icon change on to the desktop manager's
		// iconifyFrame or deiconifyFrame, which then call iconifyFrame2 or restoreFrame.
		EditorInternalFrame frame = (EditorInternalFrame)frameMap.get(c);
		try {
			frame.setIcon(i);
		} catch (PropertyVetoException e) {}		// 問題なし。
	}

	public String getTitle(Component c) {
		return ((EditorInternalFrame)frameMap.get(c)).getTitle();
	}

	/**
	 * Sends the end of resizes and drags, plus iconify changes, to the enclosing pane. popup holds
	 * the current drag tooltip so each drag step can hide the one before it.
	 */
	private class EditorDesktopManager extends DefaultDesktopManager{
		private final EditorDesktopPane pane;
		Popup popup;
		{
			pane = EditorDesktopPane.this;
		}

		/**
		 * resizeFrame handles the end of a resize in place of the default handling.
		 */
		public void endResizingFrame(Component f) {
			if(f instanceof EditorInternalFrame){
				pane.resizeFrame((EditorInternalFrame)f);
			}
		}

		/**
		 * The tooltip is hidden before the drop changes the layout.
		 */
		public void endDraggingFrame(Component f) {
			if(f instanceof EditorInternalFrame){
				if(popup != null){
					popup.hide();
				}
				pane.dropFrame((EditorInternalFrame)f);
			}
		}
		public void deiconifyFrame(JInternalFrame f) {
			// The default deiconify runs first, then the pane restores the frame's layout position
			// and visibility.
			super.deiconifyFrame(f);
			pane.restoreFrame((EditorInternalFrame)f);
		}

		public void iconifyFrame(JInternalFrame f) {
			super.iconifyFrame(f);
			pane.iconifyFrame2((EditorInternalFrame)f);
		}

		/**
		 * On each drag step, works out the drop target for the new position and shows a new
		 * tooltip naming it, placed from the frame's screen location plus the new coordinates.
		 */
		public void dragFrame(JComponent f, int newX, int newY) {
			super.dragFrame(f,newX,newY);
			int target = pane.getDragTarget((EditorInternalFrame)f,newX,newY);
			JToolTip tip = new JToolTip();

			switch(target){
			case 1:
				tip.setTipText("Left");
				break;
			case 2:
				tip.setTipText("Top");
				break;
			case 3:
				tip.setTipText("Right");
				break;
			case 4:
				tip.setTipText("Bottom");
				break;
			case 5:
				tip.setTipText("Same");
				break;
			}
			PopupFactory factory = PopupFactory.getSharedInstance();
			if(popup != null){
				popup.hide();
			}
			Point p = f.getLocationOnScreen();
			Component root = SwingUtilities.getRoot(pane);
			popup = factory.getPopup(null, tip,p.x + newX, p.y + newY);
			popup.show();
		}


	};
	/**
	 * Zero-size icon that paints nothing.
	 */
	private static class EmptyIcon implements Icon{
		static final Icon EMPTY = new EmptyIcon();
		public int getIconHeight() {
			return 0;
		}

		public int getIconWidth() {
			return 0;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
		}

	}
	/**
	 * The grid cell of a frame, given as row and column indices.
	 */
	private static class FramePosition{
		int row;
		int column;

		FramePosition(int row, int column){
			this.row = row;
			this.column = column;
		}
	}

}
