/*
 * Abstract base panel with a center panel for subclass content and a south panel for centered
 * buttons, which can wrap itself in a JDialog. The createJDialog overloads find the owner window
 * of a component through GUIUtil, build a JDialog for a Frame or Dialog owner, and hand it to
 * initJDialog. That method installs the panel, sends both the window close button and the Escape
 * key to the subclass's getCloseAction, applies getWindowTitle when the dialog has no title yet,
 * and packs. The title helpers act only on non-empty titles: the no-argument form keeps an
 * existing title, while the string form overwrites it.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog;

import com.belnonex.xml.xbrl.taxeditor2.util.GUIUtil;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * ダイアログパネルのエンティティーです。
 * 
 */
public abstract class TEDialogPane extends JPanel {
	
	private JPanel _pnlCenter;
	private JPanel _pnlSouth;

	/**
	 * コンストラクタです。
	 */
	public TEDialogPane() {
		_pnlCenter = new JPanel();
		
		_pnlSouth = new JPanel();
		// Adds 10 pixels above and below the button row; buttons are centered with a 10-pixel
		// horizontal gap.
		_pnlSouth.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

		_pnlSouth.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
		
		this.setLayout(new BorderLayout());
		this.add(_pnlCenter, BorderLayout.CENTER);
		this.add(_pnlSouth, BorderLayout.SOUTH);
		
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
	}
	
	/**
	 * センターパネルを返します。
	 * 
	 * @return センターパネル。非null。
	 */
	protected JPanel getCenterPanel() {
		return _pnlCenter;
	}
	
	/**
	 * サウスパネルを返します。
	 * 
	 * @return サウスパネル。非null。
	 */
	protected JPanel getSouthPanel() {
		return _pnlSouth;
	}
	
	/**
	 * クローズ時のアクションを返します。
	 * 
	 * @return クローズ時のアクション。
	 */
	protected abstract Action getCloseAction();

	/**
	 * ウィンドウタイトルを返します。
	 * 
	 * @return ウインドウタイトル。
	 */
	public String getWindowTitle() {
		// The default null means initJDialog and setOwnerWindowTitle() leave the window title
		// unchanged.
		return null;
	}

	/**
	 * Hides the owning dialog rather than disposing it, so it can be shown again.
	 */
	public void closeOwnerWindow() {
		Window _object = GUIUtil.getOwnerJDialog(this);
		if (_object != null) {
			_object.setVisible(false);
		}
	}

	public String getOwnerWindowTitle() {
		Window _window = GUIUtil.getOwnerWindow(this);
		if (_window != null) {
			if (_window instanceof Frame) {
				return ((Frame)_window).getTitle();
			} else if (_window instanceof Dialog) {
				return ((Dialog)_window).getTitle();
			}
		}
		return null;
	}

	public void setOwnerWindowTitle() {
		setOwnerWindowTitle(GUIUtil.getOwnerWindow(this), 
				getWindowTitle(), false);
	}

	public void setOwnerWindowTitle(String _ownerWindowTitle) {
		setOwnerWindowTitle(GUIUtil.getOwnerWindow(this), 
				_ownerWindowTitle, true);
	}

	/**
	 * Does nothing for a null window or a null or empty title. Without override, only a null or
	 * empty existing title is replaced, e.g. a dialog created with title "A" keeps "A" when
	 * getWindowTitle returns "B".
	 */
	private void setOwnerWindowTitle(Window _window, 
		String _ownerWindowTitle, boolean override) {
		if ((_window != null) && (_ownerWindowTitle != null) && (_ownerWindowTitle.length() > 0)) {
			if (_window instanceof Frame) {
				Frame _frame = (Frame)_window;
				if (override || (_frame.getTitle() == null) || (_frame.getTitle().length() <= 0)) {
					_frame.setTitle(_ownerWindowTitle);
				}
			}
			if (_window instanceof Dialog) {
				Dialog _dialog = (Dialog)_window;
				if (override || (_dialog.getTitle() == null) || (_dialog.getTitle().length() <= 0)) {
					_dialog.setTitle(_ownerWindowTitle);
				}
			}
		}
	}

	private JDialog initJDialog(JDialog _dialog) {
		_dialog.getContentPane().setLayout(new BorderLayout());
		_dialog.getContentPane().add(this, BorderLayout.CENTER);
		// The dialog does not close itself; closing is left to the close action, which can refuse.
		_dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		_dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Action _action = TEDialogPane.this.getCloseAction();
				// A null or disabled close action means the close request is ignored and the
				// window stays open.
				if (_action != null && _action.isEnabled()) {
					_action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.paramString()));
				}
			}
		});

		this.setOwnerWindowTitle(_dialog, getWindowTitle(), false);

		// Bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape works whichever child has
		// focus, and it runs the same close action as the window button.
		_dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-it");

		_dialog.getRootPane().getActionMap().put("close-it", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				Action _action = TEDialogPane.this.getCloseAction();
				if (_action != null && _action.isEnabled()) {
					_action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.paramString()));
				}
			}
		});

		// Packing uses the panel's preferred size at this moment, so subclasses must set it in
		// their constructors.
		_dialog.pack();
		return _dialog;
	}

	public JDialog createJDialog() {
		return initJDialog(new JDialog());
	}

	/**
	 * A null owner window takes the first branch and gives a dialog with no owner frame. An owner
	 * that is neither a Frame nor a Dialog raises TERuntimeException.
	 */
	public JDialog createJDialog(Component _owner) {
		Window _window = GUIUtil.getOwnerWindow(_owner);
		if ((_window == null) || (_window instanceof Frame)) {
			return initJDialog(new JDialog((Frame)_window));
		} else if ((_window == null) || (_window instanceof Dialog)) {
			return initJDialog(new JDialog((Dialog)_window));
		} else {
			throw new TERuntimeException("invalid owner");
		}
	}

	public JDialog createJDialog(Component _owner, boolean _modal) {
		Window _window = GUIUtil.getOwnerWindow(_owner);
		if ((_window == null) || (_window instanceof Frame)) {
			return initJDialog(new JDialog((Frame)_window, _modal));
		} else if ((_window == null) || (_window instanceof Dialog)) {
			return initJDialog(new JDialog((Dialog)_window, _modal));
		} else {
			throw new TERuntimeException("invalid owner");
		}
	}

	public JDialog createJDialog(Component _owner, String _title) {
		Window _window = GUIUtil.getOwnerWindow(_owner);
		if ((_window == null) || (_window instanceof Frame)) {
			return initJDialog(new JDialog((Frame)_window, _title));
		} else if ((_window == null) || (_window instanceof Dialog)) {
			return initJDialog(new JDialog((Dialog)_window, _title));
		} else {
			throw new TERuntimeException("invalid owner");
		}
	}

	public JDialog createJDialog(Component _owner, String _title, boolean _modal) {
		Window _window = GUIUtil.getOwnerWindow(_owner);
		if ((_window == null) || (_window instanceof Frame)) {
			return initJDialog(new JDialog((Frame)_window, _title, _modal));
		} else if ((_window == null) || (_window instanceof Dialog)) {
			return initJDialog(new JDialog((Dialog)_window, _title, _modal));
		} else {
			throw new TERuntimeException("invalid owner");
		}
	}
}
