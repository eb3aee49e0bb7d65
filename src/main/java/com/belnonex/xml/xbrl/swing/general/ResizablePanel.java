/*
 * Panel with a grip along its bottom edge; dragging the grip changes the panel's preferred height.
 */
package com.belnonex.xml.xbrl.swing.general;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * 下端をドラッグして高さを変えられるパネルです。
 */
public class ResizablePanel extends JPanel {

	/**
	 * The height never shrinks below this during a drag.
	 */
	private static final int MIN_HEIGHT = 20;

	private int dragStartY;

	private int dragStartHeight;

	/**
	 * コンストラクタ
	 * @param component 表示するコンポーネント
	 */
	public ResizablePanel(Component component) {
		super(new BorderLayout());
		add(component, BorderLayout.CENTER);
		JSeparator grip = new JSeparator();
		// Five pixels tall; the zero width is left to BorderLayout to stretch.
		grip.setPreferredSize(new Dimension(0, 5));
		grip.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
		MouseAdapter listener = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Screen coordinates keep the drag distance correct while the panel resizes under
				// the mouse.
				dragStartY = e.getYOnScreen();
				dragStartHeight = getHeight();
			}

			public void mouseDragged(MouseEvent e) {
				// For example, a start height of 100 dragged up by 90 gives max(20, 10) = 20.
				int height = Math.max(MIN_HEIGHT, dragStartHeight + e.getYOnScreen() - dragStartY);
				setPreferredSize(new Dimension(getWidth(), height));
				// Lays out again so the parent applies the new preferred size.
				revalidate();
			}
		};
		grip.addMouseListener(listener);
		grip.addMouseMotionListener(listener);
		add(grip, BorderLayout.SOUTH);
	}
}
