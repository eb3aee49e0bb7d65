/*
 * An internal frame that wraps one editor component for EditorDesktopPane. It installs its own
 * BasicInternalFrameUI, which shrinks the title bar font and adds mouse listeners that record the
 * press and drag point in the desktop's coordinates. The desktop pane reads that point through
 * getDraggedPoint when a drag ends, and saves the frame's settled layout bounds through
 * setFixedBounds.
 */
package com.belnonex.xml.xbrl.swing.layout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * EditorDesktopPaneに表示されるInternalFrame。
 * 構成要素を表示するためのフレームをもつ
 * JInternalFrameを継承するクラス。
 */
public class EditorInternalFrame extends JInternalFrame{

	private JComponent frameComponent;   // タイトル以外の部品
	/**
	 * Title-pane mouse position plus the frame's location, updated on each press and drag.
	 */
	private int draggedMouseX;
	private int draggedMouseY;
	/**
	 * Bounds set by the last layoutFrames, null until then; getFixedBounds returns this same
	 * instance rather than a copy.
	 */
	private Rectangle fixedBounds;
	private MyBasicInternalFrameUI frameUI; // タイトルバーのフォントとマウス処理を変えるのでUIは独自にする
	private EditorDesktopPane parent;
	private MouseListener grassPaneMouseListener;
	
	/**
	 * 構成要素管理を行うコンポーネントと、
	 * タイトルバーの表示名を設定する。
	 * @param parent 構成要素管理を行うコンポーネント
	 * @param title タイトルバーの表示名 
	 */
	public EditorInternalFrame(EditorDesktopPane parent, String title){
		super(title);
		this.parent = parent;
		setIconifiable(true);
		
		// setUI must run before customizeTitlePane, because titlePane is created when the UI is
		// installed.
		frameUI = new MyBasicInternalFrameUI(this);
		setUI(frameUI);
		frameUI.customizeTitlePane();
	}
	
	/**
	 * 構成要素としてpanelを設定する。
	 */
	public void setFrameComponent(JComponent panel){
		Container contentPane = getContentPane();
		// removeAll keeps exactly one component in the content pane.
		contentPane.removeAll();
		contentPane.add(BorderLayout.CENTER,panel);
		this.frameComponent = panel;
	}
	/**
	 * 構成要素として設定されているJComponentを返す。
	 */
	public JComponent getFrameComponent(){
		return frameComponent;
	}
	public Point getDraggedPoint(){
		return new Point(draggedMouseX,draggedMouseY);
	}
	public int getDraggedMouseX(){
		return draggedMouseX;
	}
	public int getDraggedMouseY(){
		return draggedMouseY;
	}
	public void setFixedBounds(Rectangle rect){
		// Stored as a copy, so later changes to the caller's rectangle do not alter it.
		fixedBounds = new Rectangle(rect);
	}
	public Rectangle getFixedBounds(){
		return fixedBounds;
	}

	private class MyMouseInputListener extends MouseInputAdapter{
		private final EditorInternalFrame frame;

		{
			frame = EditorInternalFrame.this;
		}
		public void mouseDragged(MouseEvent e) {
			// ドラッグの目的地
			Point temp = e.getPoint();
			Point temp2 = frame.getLocation();
			// Converts to the desktop's coordinates by adding the frame's location to the
			// title-pane point.
			frame.draggedMouseX = temp.x + temp2.x;
			frame.draggedMouseY = temp.y + temp2.y;
		}
		public void mousePressed(MouseEvent e) {
			// 押された位置を親の座標系で記録する
			Point temp = e.getPoint();
			Point temp2 = frame.getLocation();
			frame.draggedMouseX = temp.x + temp2.x;
			frame.draggedMouseY = temp.y + temp2.y;
		}

	}
	private class MyBasicInternalFrameUI extends BasicInternalFrameUI {
		private final EditorInternalFrame frame;
		{
			frame = EditorInternalFrame.this;
		}

		public MyBasicInternalFrameUI(JInternalFrame b) {
			super(b);
		}
		public void customizeTitlePane(){
			// タイトルバーの大きさを小さくする
			Font font1 = titlePane.getFont();
			// Keeps the current font style but uses 10-point SansSerif.
			Font font2 = new Font("SansSerif",font1.getStyle(),10);
			titlePane.setFont(font2);
			// One listener instance gets drags and another gets presses; both write the same
			// dragged fields.
			titlePane.addMouseMotionListener(new MyMouseInputListener());
			titlePane.addMouseListener(new MyMouseInputListener());
		}
	}

}
