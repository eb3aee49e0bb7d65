/*
 * Unfocusable toolbar button with a small margin. When rollover is on, the border is drawn only
 * while the mouse is over an enabled button.
 */
package com.belnonex.xml.xbrl.swing.general;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * ツールバー用のボタンです。余白を小さくし、ロールオーバーの間だけ枠を表示できます。
 */
public class ToolBarButton extends JButton {

	private boolean rollover = false;

	public ToolBarButton(Icon icon) {
		this(icon, null);
	}

	public ToolBarButton(Icon icon, String text) {
		super(text, icon);
		setMargin(new Insets(1, 1, 1, 1));
		setFocusable(false);
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// A disabled button does not show its border on hover.
				if (rollover && isEnabled())
					setBorderPainted(true);
			}

			public void mouseExited(MouseEvent e) {
				if (rollover)
					setBorderPainted(false);
			}
		});
	}

	/**
	 * マウスが上にある間だけ枠を表示するかどうかを設定します。
	 */
	public void setRollover(boolean rollover) {
		this.rollover = rollover;
		setRolloverEnabled(rollover);
		// With rollover on, the border is hidden until the mouse enters. With it off, the border
		// is always painted.
		setBorderPainted(! rollover);
	}

	public boolean isRollover() {
		return rollover;
	}
}
