package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.swing.file.ExtendedFileChooser;
import com.belnonex.xml.xbrl.swing.file.filter.CSVFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * GUIユーティリティ.<br>
 * 
 */
public abstract class GUIUtil {

	/**
	 * 指定したコンポーネントから親をたどり、Windowを取得します.<br>
	 * 
	 * @param comp
	 *            コンポーネント
	 * @return Window nullの場合あり
	 */
	public static Window getOwnerWindow(Component comp) {
		// Returns the nearest Dialog or Frame, counting comp itself, or null. A Window that is
		// neither is passed over and the walk continues through its parent.
		if (comp == null) {
			return null;
		} else if (comp instanceof Dialog) {
			return (Window) comp;
		} else if (comp instanceof Frame) {
			return (Window) comp;
		} else {
			return GUIUtil.getOwnerWindow(comp.getParent());
		}
	}

	/**
	 * ownerを元に、JFrameを取得する.<br>
	 * 
	 * @param comp
	 *            ownerとなっているComponent
	 * @return Window nullの可能性あり
	 */
	public static JFrame getOwnerJFrame(Component comp) {
		if (comp == null) {
			return null;
		} else if (comp instanceof JFrame) {
			// Only a JFrame matches; a plain AWT Frame ancestor is passed over.
			return (JFrame) comp;
		} else {
			return GUIUtil.getOwnerJFrame(comp.getParent());
		}
	}

	/**
	 * ownerを元に、JDialogを取得する.<br>
	 * 
	 * @param comp
	 *            ownerとなっているComponent
	 * @return Window nullの可能性あり
	 */
	public static JDialog getOwnerJDialog(Component comp) {
		if (comp == null) {
			return null;
		} else if (comp instanceof JDialog) {
			return (JDialog) comp;
		} else {
			return GUIUtil.getOwnerJDialog(comp.getParent());
		}
	}

	/**
	 * ownerを元に、Dialogを取得する.<br>
	 * 
	 * @param comp
	 *            ownerとなっているComponent
	 * @return Window nullの可能性あり
	 */
	public static Dialog getOwnerDialog(Component comp) {
		if (comp == null) {
			return null;
		} else if (comp instanceof Dialog) {
			return (Dialog) comp;
		} else {
			return GUIUtil.getOwnerDialog(comp.getParent());
		}
	}

	/**
	 * 指定したコンポーネントのpreferedサイズ(幅、高さ)を設定します.
	 * <p>
	 * コンポーネントの preferedサイズを指定して設定します。
	 * 
	 * @param comp
	 *            コンポーネント
	 * @param width
	 *            設定する幅
	 * @param height
	 *            設定する高さ
	 */
	public static void setPreferredSize(final JComponent comp,
			final int width, final int height) {
		comp.setPreferredSize(new Dimension(width, height));
	}

	/**
	 * 指定したコンポーネントのminimumサイズ(幅、高さ)を設定します.
	 * <p>
	 * コンポーネントの minimumサイズを指定して設定します。
	 * 
	 * @param comp
	 *            コンポーネント
	 * @param width
	 *            設定する幅
	 * @param height
	 *            設定する高さ
	 */
	public static void setMinimumHeight(final JComponent comp, final int width,
			final int height) {
		// Sets both width and height. It differs from setMinimumHeight(comp, height) only by its
		// argument count.
		comp.setMinimumSize(new Dimension(width, height));
	}

	/**
	 * 指定したコンポーネントのmaximumサイズ(幅、高さ)を設定します.
	 * <p>
	 * コンポーネントの maximumサイズを指定して設定します。
	 * 
	 * @param comp
	 *            コンポーネント
	 * @param width
	 *            設定する幅
	 * @param height
	 *            設定する高さ
	 */
	public static void setMaximumHeight(final JComponent comp, final int width,
			final int height) {
		comp.setMaximumSize(new Dimension(width, height));
	}

	/**
	 * 指定したコンポーネントのpreferedサイズ(幅)を設定します.
	 * <p>
	 * コンポーネントの preferedサイズを指定して設定します。
	 * 
	 * @param comp
	 *            コンポーネント
	 * @param width
	 *            設定する幅
	 */
	public static void setPreferredWidth(final JComponent comp, final int width) {
		// Keeps the current preferred height. If none was set, the height computed now is fixed
		// from here on.
		comp.setPreferredSize(new Dimension(width,
				comp.getPreferredSize().height));
	}

	/**
	 * 指定したコンポーネントのminimumサイズ(幅)を設定します.
	 * <p>
	 * コンポーネントの minimumサイズを指定して設定します。
	 * 
	 * @param comp
	 *            コンポーネント
	 * @param width
	 *            設定する幅
	 */
	public static void setMinimumWidth(final JComponent comp, final int width) {
		comp.setMinimumSize(new Dimension(width, comp.getMinimumSize().height));
	}

	/**
	 * 指定したコンポーネントのmaximumサイズ(幅)を設定します.
	 * <p>
	 * コンポーネントの maximumサイズを指定して設定します。
	 * 
	 * @param comp
	 *            コンポーネント
	 * @param width
	 *            設定する幅
	 */
	public static void setMaximumWidth(final JComponent comp, final int width) {
		comp.setMaximumSize(new Dimension(width, comp.getMaximumSize().height));
	}

	/**
	 * 指定したコンポーネントのpreferedサイズ(高さ)を設定します.
	 * <p>
	 * コンポーネントの preferedサイズを指定して設定します。
	 * 
	 * @param comp
	 *            コンポーネント
	 * @param height
	 *            設定する高さ
	 */
	public static void setPreferredHeight(final JComponent comp, final int height) {
		comp.setPreferredSize(new Dimension(comp.getPreferredSize().width,
				height));
	}

	/**
	 * 指定したコンポーネントのminimumサイズ(高さ)を設定します.
	 * <p>
	 * コンポーネントの minimumサイズを指定して設定します。
	 * 
	 * @param comp
	 *            コンポーネント
	 * @param height
	 *            設定する高さ
	 */
	public static void setMinimumHeight(final JComponent comp, final int height) {
		comp
				.setMinimumSize(new Dimension(comp.getMinimumSize().width,
						height));
	}

	/**
	 * 指定したコンポーネントのmaximumサイズ(高さ)を設定します.
	 * <p>
	 * コンポーネントの maximumサイズを指定して設定します。
	 * 
	 * @param comp
	 *            コンポーネント
	 * @param height
	 *            設定する高さ
	 */
	public static void setMaximumHeight(final JComponent comp, final int height) {
		comp
				.setMaximumSize(new Dimension(comp.getMaximumSize().width,
						height));
	}

	/**
	 * コンポーネントのカーソル位置を設定する。
	 * 
	 * 
	 * @param c
	 * @param position
	 */
	public static void moveCaretPosition(Component c, int position) {
		// For a JTextComponent this moves the caret while keeping the mark, so the text between
		// them becomes selected. For a JComboBox it recurses into the editor component. Other
		// components are ignored.
		if (c instanceof JTextComponent) {
			((JTextComponent) c).moveCaretPosition(position);
		} else if (c instanceof JComboBox) {
			moveCaretPosition(((JComboBox) c).getEditor().getEditorComponent(), position);
		}
	}

	/**
	 * 指定した両者の位置関係を中心に移動させます。
	 * 
	 * @param movedComponent
	 *            移動させるコンポーネント
	 * @param standardComponent
	 *            移動させるコンポーネントの基準となるコンポーネント
	 */
	public static void centering(Component standardComponent,
			Component movedComponent) {
		// Owner at (100,50) sized 800x600 and a dialog sized 400x300 give x=100+(800-400)/2=300
		// and y=50+(600-300)/2=200.
		int x = (int) (standardComponent.getLocation().getX() + (standardComponent
				.getSize().getWidth() - movedComponent.getSize().getWidth()) / 2.0);
		int y = (int) (standardComponent.getLocation().getY() + (standardComponent
				.getSize().getHeight() - movedComponent.getSize().getHeight()) / 2.0);

		// Only the top and left edges are clamped at 0, which happens when the moved component is
		// larger than the standard. The right and bottom are not clamped.
		movedComponent.setLocation(x > 0 ? x : 0, y > 0 ? y : 0);
	}

	/**
	 * 指定した JDialogを、ownerに対して中心に移動した上で表示する.
	 * <p>
	 * 一度pack()後、JDIalogを所有者に対して中心に移動させ、表示させます。
	 * </p>
	 * <p>
	 * 位置関係は、以下のようになります.
	 *  <code> int x = (int)(owner.getLocation().getX() +
	 *             (owner.getSize().getWidth() - dialog.getSize().getWidth())/2.0);
	 *  int y = (int)(owner.getLocation().getY() +.
	 *          (owner.getSize().getHeight() - dialog.getSize().getHeight())/2.0);
	 *  </code>
	 * </p>
	 * 
	 * @param dialog
	 *            表示させる対象のJDialog
	 */
	public static void showDialogAtCenter(JDialog dialog) {
		// pack must come first so the dialog has its real size before centering. With a zero size,
		// its top-left corner would land at the owner's centre.
		dialog.pack();
		// The dialog must have an owner; centering dereferences it.
		centering(dialog.getOwner(), dialog);
		// For a modal dialog, this blocks until the dialog closes.
		dialog.setVisible(true);
	}

	/**
	 * Fileを開くための、ダイアログを表示する.<br>
	 * 
	 * @param parent
	 *            親コンポーネント
	 * @param fileType
	 *            FILE_TYPE（Fileタイプ）
	 * @param dir
	 *            はじめに表示するフォルダ
	 * @return 選択されたFile
	 */
	public static File showFileOpenDialog(Component parent, short fileType,
			File dir) {
		// A null dir opens JFileChooser's default directory.
		JFileChooser fileChooser = new JFileChooser(dir);
		fileChooser.setFileFilter(GUIUtil.getFileFilter(fileType));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		int status = fileChooser.showOpenDialog(parent);
		// Cancel, closing the window, or an error all return null.
		if (JFileChooser.APPROVE_OPTION == status) {
			return fileChooser.getSelectedFile();
		} else {
			return null;
		}
	}

	/**
	 * Fileを保存するための、ダイアログを表示する.<br>
	 * 
	 * @param parent
	 *            親コンポーネント
	 * @param fileType
	 *            FILE_TYPE（Fileタイプ）
	 * @param dir
	 *            はじめに表示するフォルダ
	 * @return 選択されたFile
	 */
	public static File showFileSaveDialog(Component parent, short fileType,
			File dir) {
		JFileChooser fileChooser = new ExtendedFileChooser(dir);
		fileChooser.setFileFilter(GUIUtil.getFileFilter(fileType));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		int status = fileChooser.showSaveDialog(parent);
		if (JFileChooser.APPROVE_OPTION == status) {
			return fileChooser.getSelectedFile();
		} else {
			return null;
		}
	}

	public static final short FILE_TYPE_CSV = 1;
	public static final short FILE_TYPE_XSD = 2;

	private static FileFilter getFileFilter(short type) {
		FileFilter filter = null;
		switch (type) {
		case FILE_TYPE_CSV:
			filter = new CSVFileFilter();
			break;

		case FILE_TYPE_XSD:
			filter = new TaxonomyFileFilter();

			break;

		// Any other type, including 0, gets an accept-all filter. It accepts directories too, so
		// navigation keeps working.
		default:
			filter = new FileFilter() {
				public boolean accept(File f) {
					return true;
				}

				public String getDescription() {
					return "All (*.*)";
				}
			};
			break;
		}

		return filter;
	}

	/**
	 * clearError
	 * 
	 * @param c
	 *            JComponent
	 */
	public static void clearError(JComponent c) {
		if (c != null) {
			if (c instanceof JRadioButton) {
				// A null background lets the radio button take its parent's colour. Other
				// components are reset to white.
				c.setBackground(null);
			} else if (c instanceof JComboBox) {
				((JComboBox) c).getEditor().getEditorComponent()
						.setBackground(Color.white);
			} else {
				c.setBackground(Color.white);
			}
		}
	}

	/**
	 * error
	 * 
	 * @param c
	 *            JComponent
	 */
	public static void error(JComponent c) {
		if (c != null) {
			if (c instanceof JComboBox) {
				((JComboBox) c).getEditor().getEditorComponent().setBackground(
						Color.pink);
			} else {
				c.setBackground(Color.pink);
			}
			// Focus goes to the component itself, so for a combo box it goes to the combo rather
			// than its editor.
			c.requestFocusInWindow();
		}
	}

}
