package com.belnonex.xml.xbrl.swing.util;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.TooltipComboBox;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.table.ColorResolver;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.JTextComponent;

/**
 * Swing を直接サポートするユーティリティメソッド
 */
public final class SwingUtils {

	static {
		// Registers the shared Swing message bundle when the class loads, so keys such as
		// swing.errFailedToOpenBrowser resolve before any method here looks one up.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}


	/**
	 * dataflavor for URL
	 */
	public static final DataFlavor FLAVOR_URL = new DataFlavor(
			"application/x-java-url; class=java.net.URL", "URL");

	// フォント指定用デフォルトテーブル
	private static final String[] fontNames = { // Font名
	"ToolTip.font", "FormattedTextField.font", "Viewport.font", "TabbedPane.font",
			"TableHeader.font", "PasswordField.font", "Button.font", "CheckBox.font",
			"TextPane.font", "OptionPane.font", "Slider.font", "ScrollPane.font",
			"ToolBar.font", "Panel.font", "PopupMenu.font", "MenuItem.font",
			"RadioButtonMenuItem.font", "MenuBar.font", "RadioButton.font",
			"TitledBorder.font", "TextField.font", "ComboBox.font", "DesktopIcon.font",
			"Label.font", "CheckBoxMenuItem.font", "Menu.font", "Spinner.font",
			"TextArea.font", "Table.font", "EditorPane.font", "List.font",
			"ProgressBar.font", "Tree.font", "ColorChooser.font", "ToggleButton.font" };

	/**
	 * Indexed in step with fontNames, but only 22 entries long, so setupFontUIResources stops
	 * after ComboBox.font. Entry 11 (ScrollPane.font) is the only MonoSpaced one.
	 */
	private static final String[] fontFamilies = { // フォントファミリ名
	"sansserif", "sansserif", "sansserif", "sansserif", "sansserif", "sansserif", "sansserif",
			"sansserif", "sansserif", "sansserif", "sansserif", "MonoSpaced", "sansserif",
			"sansserif", "sansserif", "sansserif", "sansserif", "sansserif", "sansserif",
			"sansserif", "sansserif", "sansserif" };

	/**
	 * Also indexed in step with fontNames and 22 entries long. The 12-point entries are
	 * OptionPane, ScrollPane, PopupMenu, MenuItem, RadioButtonMenuItem, TitledBorder, TextField
	 * and ComboBox.
	 */
	private static final int[] fontSizes = new int[] { // フォントサイズ
	11, 11, 11, 11, 11, 11, 11, 11, 11, 12, 11, 12, 11, 11, 12, 12, 12, 11, 11, 12, 12, 12 };

	/**
	 * When null, openBrowser runs the configured browser itself. Read and written only through the
	 * synchronized accessors.
	 */
	private static BrowserLauncher browserLauncher = null;

	private SwingUtils() {
	} // end of private SwingUtils()


	/**
	 * コンポーネントをスクリーンの中心に置く
	 */
	public static void centeringComponent(Component component) {
		// Centers within the screen minus its insets. For a 1080-high screen with a 40 bottom
		// inset and a 600-high component, y = 0 + 1040/2 - 300 = 220.
		Dimension screenSize = component.getToolkit().getScreenSize();
		Insets insets = component.getToolkit().getScreenInsets(component.getGraphicsConfiguration());
		int w = screenSize.width - insets.left - insets.right;
		int h = screenSize.height - insets.top - insets.bottom;
		int x = insets.left + w / 2 - component.getWidth() / 2;
		int y = insets.top + h / 2 - component.getHeight() / 2;
		// A component larger than the usable area gets a negative offset here, so it is pinned to
		// the usable top-left corner instead.
		if (x < 0) {
			x = insets.left;
		}
		if (y < 0) {
			y = insets.top;
		}
		component.setLocation(x, y);
	} // end of public static void centeringComponent(Component component)


	/**
	 * コンポーネントをコンポーネントを基準に中心に置く
	 * 
	 * @param parent
	 *            子コンポーネントを中心に置く基準コンポーネント
	 * @param child
	 *            中心に移動する子コンポーネント
	 */
	public static final void centeringComponent(Component parent, Component child) {
		// With no parent, the child is centered on the screen instead.
		if (parent == null) {
			centeringComponent(child);
			return;
		}
		// 座標を取得する
		int px = parent.getX();
		int py = parent.getY();
		int w = parent.getWidth();
		int h = parent.getHeight();
		int cw = child.getWidth();
		int ch = child.getHeight();
		// 親の直下に移動する
		int x = px + (w - cw) / 2;
		// Not clamped. A child larger than the parent gets a position above or left of the
		// parent's origin.
		int y = py + (h - ch) / 2;
		child.setLocation(x, y);
	} // end of public static final void centeringComponent(Component parent, Component child)


	/**
	 * 指定コンポーネント配列のうち最大のpreferredSizeに他のコンポーネントのpreferredSizeを合わせる<br>
	 * 必要があれば Layout の validate() を呼ぶ
	 * 
	 * @param components
	 *            コンポーネント配列
	 */
	public static void arrangePreferredSize(JComponent[] components) {
		// Width and height maxima may come from different components. For (80,20) and (60,30),
		// both become (80,30). An empty array changes nothing.
		int maxW = 0;
		int maxH = 0;
		int c = components.length;
		// 各コンポーネントチェック
		for (int i = 0; i < c; i++) {
			Dimension size = components[i].getPreferredSize();
			if (size.width > maxW) {
				maxW = size.width;
			}
			if (size.height > maxH) {
				maxH = size.height;
			}
		}
		// コンポーネントを最大サイズに設定
		for (int i = 0; i < c; i++) {
			// Fixing the preferred size stops later content changes from altering it.
			components[i].setPreferredSize(new Dimension(maxW, maxH));
		}
	} // end of public static void arrangePreferredSize(JComponent[] components)


	/**
	 * 指定コンポーネント配列のうち最大のpreferredHeightに他のコンポーネントのpreferredHeightを合わせる<br>
	 * 必要があれば Layout の validate() を呼ぶ
	 * 
	 * @param components
	 *            コンポーネント配列
	 */
	public static void arrangePreferredHeight(JComponent[] components) {
		int maxH = 0;
		int c = components.length;
		// 各コンポーネントチェック
		for (int i = 0; i < c; i++) {
			Dimension size = components[i].getPreferredSize();
			if (size.height > maxH) {
				maxH = size.height;
			}
		}
		// コンポーネントを最大サイズに設定
		for (int i = 0; i < c; i++) {
			JComponent co = components[i];
			// Each component keeps its own preferred width; only the height is unified.
			int w = co.getPreferredSize().width;
			co.setPreferredSize(new Dimension(w, maxH));
		}
	} // end of public static void arrangePreferredHeight(JComponent[] components)


	/**
	 * Etched border のタイトル付きボーダー作成
	 */
	public static Border createLineTitledBorder(String title) {
		EtchedBorder b = new EtchedBorder();
		return new TitledBorder(b, title);
	} // end of public static Border createLineTitledBorder(String title)


	/**
	 * Bold Line TitledBorder
	 * 
	 * @param title
	 *            タイトル
	 */
	public static final Border createBoldTitledBorder(String title) {
		return new TitledBorder(BorderFactory.createLineBorder(new Color(153, 153, 153), 2), title);
	} // end of public static final Border createBoldTitledBorder(String title)


	/**
	 * Returns the removed listeners in their original order so addAllActionListens can restore
	 * them after a programmatic change.
	 */
	public static ActionListener[] removeAllActionListens(JComboBox comboBox) {
		ActionListener[] lsns = comboBox.getActionListeners();
		for (int i = 0; i < lsns.length; i++) {
			comboBox.removeActionListener(lsns[i]);
		}
		return lsns;
	} // end of removeAllActionListens(JComboBox comboBox)


	public static void addAllActionListens(JComboBox comboBox, ActionListener[] lsns) {
		for (int i = 0; i < lsns.length; i++) {
			comboBox.addActionListener(lsns[i]);
		}
	} // end of addAllActionListens(JComboBox comboBox, ActionListener[] lsns)


	/**
	 * 指定コンポーネントが所属しているウィンドウのアプリケーションのフレームを取得
	 */
	public static Frame getFrameAncestor(Component component) {

		if (component == null) {
			return null;
		}
		// getRoot may return a non-Window root, which yields null here.
		Component c = SwingUtilities.getRoot(component);
		if (c instanceof Window) {
			return getOwnerFrame((Window) c);
		}
		return null;
	} // end of public static Frame getFrameAncestor(Component component)


	/**
	 * ウィンドウの所有者のフレームを取得
	 * 
	 */
	public static Frame getOwnerFrame(Window window) {
		if (window == null) {
			return null;
		}
		// Search order is the window itself, then its parent chain, then its owned windows
		// depth-first. The first Frame found wins.
		if (window instanceof Frame) {
			return (Frame) window;
		}
		Container parent = window.getParent();
		if (parent instanceof Window) {
			Frame f = getOwnerFrame((Window) parent);
			if (f != null) {
				return f;
			}
		}
		Window[] windows = window.getOwnedWindows();
		if (windows == null) {
			return null;
		}
		for (int i = 0; i < windows.length; i++) {
			Frame f = getOwnedFrame(windows[i]);
			if (f != null) {
				return f;
			}
		}
		return null;
	} // end of public static Frame getOwnerFrame(Window window)

	/**
	 * Returns the first frame among the window and the windows it owns. Its parent is not
	 * searched, as that leads back to the owner.
	 */
	private static Frame getOwnedFrame(Window window) {
		if (window instanceof Frame) {
			return (Frame) window;
		}
		Window[] windows = window.getOwnedWindows();
		for (int i = 0; i < windows.length; i++) {
			Frame f = getOwnedFrame(windows[i]);
			if (f != null) {
				return f;
			}
		}
		return null;
	}


	/**
	 * 指定文字列の配列を指定幅に収まるようにスプリットし、そのスプリットした文字列配列を返す
	 * 
	 * @param orig
	 *            スプリット元となる文字列
	 * @param component
	 *            文字列を表示しているか、または表示する予定のコンポーネント
	 * @param targetWidth
	 *            幅
	 */
	public static final String[] getSplitedStrings(String orig, Component component, int targetWidth) {
		// 引数チェック
		if (orig == null || component == null) {
			// Null text or a null component is not split. The result is a one-element array
			// holding orig, which may itself be null.
			return new String[] { orig };
		}
		// 幅の取得
		Font font = component.getFont();
		FontMetrics metric = component.getFontMetrics(font);
		// スプリット元となる文字列取得
		char[] chars = orig.toCharArray();
		int width = metric.charsWidth(chars, 0, chars.length);
		// 幅以内かの場合は指定の文字列配列を返す
		if (width <= targetWidth) {
			return new String[] { orig };
		} else {
			// 幅を超える場合
			List<String> list = new ArrayList<>(); // スプリットした文字列をいれるリスト
			// 文字列の幅を測りながらのスプリット
			int c = chars.length;
			int startIndex = 0;
			width = 0;
			for (int i = 0; i < c; i++) {
				// 現在の文字幅取得
				width += metric.charWidth(chars[i]);
				if (width <= targetWidth) {
					// 指定幅より小さい時はそのまま
					continue;
				} else if (i - startIndex > 0) {
					// 指定幅を超える場合、前回のスプリット幅が1文字数より大きい場合
					list.add(new String(chars, startIndex, i - startIndex));
					startIndex = i; // スプリット開始位置更新
					width = metric.charWidth(chars[i]); // 幅カウントリセット (this character starts the new piece)
				}
			}
			// The remainder after the last cut is always added, so the result is never empty.
			list.add(new String(chars, startIndex, chars.length - startIndex));
			String[] res = new String[list.size()];
			list.toArray(res);
			return res;
		}
	}

	/**
	 * Browserを開く
	 * 
	 * @param browserSetting
	 *            ブラウザ設定
	 * @param url
	 *            URL
	 * @throws IOException
	 *             ブラウザを起動できなかった場合
	 */
	public static void openBrowser(BrowserSetting browserSetting, String url) throws IOException {
		// Nothing happens unless browser use is enabled and a path is set. Launcher and exec
		// failures other than IOException are not caught here.
		if (browserSetting.isUseBrowser() && browserSetting.getBrowserPath() != null) {
			BrowserLauncher launcher = getBrowserLauncher();
			if (launcher == null) {
				String quotBrowserPath = "\"" + browserSetting.getBrowserPath() + "\"";
				String quotUrl = "\"" + url + "\"";
				String args = browserSetting.getBrowserArgs();
				if (args == null) {
					args = "";
				}
				// Path and URL are wrapped in quotes, and the argument string is passed as one
				// element. exec does not split it on spaces.
				Runtime.getRuntime().exec(new String[] { quotBrowserPath, args, quotUrl });
			} else {
				// Locks on the launcher object itself and re-reads it under the lock before
				// delegating.
				synchronized (browserLauncher) {
					launcher = getBrowserLauncher();
					launcher.openBrowser(browserSetting, url);
				}
			}
		}
	}


	/**
	 * Browserを開く
	 * 
	 * @param msgOwner
	 *            エラーメッセージ表示ウィンドウ
	 * @param browserSetting
	 *            ブラウザ設定
	 * @param url
	 *            URL
	 */
	public static void openBrowser(Component msgOwner, BrowserSetting browserSetting, String url) {
		try {
			openBrowser(browserSetting, url);
		} catch (IOException ex) {
			// Failure is reported in a dialog with the exception message appended in parentheses;
			// it is not rethrown.
			MessageDialog.showMessageDialog(msgOwner, MessageCreator
					.createMessage("swing.errFailedToOpenBrowser")
					+ "\n(" + ex.getMessage() + ")", JOptionPane.ERROR_MESSAGE);
		}
	}


	/**
	 * メニュー用のセパレータの表示、非表示制御
	 */
	public static void updateMenuSeparatorVisibility(JPopupMenu menu) {
		Component[] components = menu.getComponents();
		updateSeparators(components);
	}


	/**
	 * メニュー用のセパレータの表示、非表示制御
	 */
	public static void updateMenuSeparatorVisibility(JMenu menu) {
		Component[] components = menu.getMenuComponents();
		updateSeparators(components);
	}


	/**
	 * コンポーネントのセパレータの表示、非表示制御
	 */
	private static void updateSeparators(Component[] components) {
		// 表示非表示判定
		boolean existsMenu = false;
		boolean existsCurMenuInVisibleComponent = false;
		Component prev = null;
		for (Component c : components) {
			if (c instanceof JSeparator) {
				// セパレータの処理
				if (!existsMenu) {
					c.setVisible(false);
				} else {
					c.setVisible(existsCurMenuInVisibleComponent);
				}
				existsCurMenuInVisibleComponent = false;
			} else if (c instanceof JMenuItem) {
				// メニュー
				if (!existsMenu) {
					existsMenu = c.isVisible();
				}
				if (c.isVisible()) {
					existsCurMenuInVisibleComponent = true;
				}
			}
			// Runs after any setVisible above, so separators just hidden are not counted as the
			// last visible component.
			if (c.isVisible()) {
				prev = c;
			}
		}
		// A separator that ends up as the last visible entry is hidden too.
		if (prev instanceof JSeparator) {
			prev.setVisible(false);
		}
	}


	/**
	 * フォントサイズの設定
	 */
	public static void setupFontUIResources() {
		// ファミリ名・サイズが定義されている分だけ設定する
		int c = Math.min(fontNames.length, Math.min(fontFamilies.length, fontSizes.length));
		// Replaces the fonts with fixed families and sizes, whatever the current look and feel
		// set.
		for (int i = 0; i < c; i++) {
			String name = fontNames[i];
			FontUIResource font = (FontUIResource) UIManager.get(name);
			UIManager.put(name, new FontUIResource(fontFamilies[i], Font.PLAIN, fontSizes[i]));
		}
	} // end of setupFontUIResources()


	/**
	 * フォントサイズの変更
	 */
	public static void changeFontSizes(float magnification) {
		UIDefaults uidef = UIManager.getDefaults();
		// Covers all 35 names, not only the 22 set up above. Factors compound: 11 pt becomes 13.2
		// at 1.2 and 15.84 after a second call.
		int c = fontNames.length;
		for (int i = 0; i < c; i++) {
			String name = fontNames[i];
			Font font = uidef.getFont(name);
			if (font != null) {
				Font newFont = font.deriveFont(font.getSize2D() * magnification);
				// Wrapped as a FontUIResource so a look-and-feel change can still replace it.
				uidef.put(name, new FontUIResource(newFont));
			}
		}
	} // end of changeFontSizes(float magnification)


	/**
	 * ウィンドウの初期サイズを指定する。<br>
	 * スクリーン範囲を超える場合は縮小される。
	 * 
	 * @param window
	 *            ウィンドウ.
	 * @param width
	 *            ウィンドウの幅
	 * @param height
	 *            ウィンドウの高さ
	 */
	public static void initializeWindowSize(Window window, int width, int height) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		Insets insets = toolkit.getScreenInsets(window.getGraphicsConfiguration());
		int screenWidth = screenSize.width - insets.left - insets.right;
		int screenHeight = screenSize.height - insets.top - insets.bottom;
		// Sizes are only reduced to the usable screen area, never enlarged. The location is left
		// unchanged.
		if (width > screenWidth) {
			width = screenWidth;
		}
		if (height > screenHeight) {
			height = screenHeight;
		}
		window.setSize(width, height);
	} // end of initializeWindowSize(Window window, int width, int height)


	/**
	 * コンボボックス内にあるかチェック
	 * 
	 * @param comboBox
	 *            コンボボックス
	 * @param value
	 *            入れる値
	 * @return true： あり、false：なし
	 */
	public static boolean contains(JComboBox comboBox, Object value) {
		int c = comboBox.getItemCount();
		for (int i = 0; i < c; i++) {
			// A null value or null item never matches. Comparison uses the item's equals.
			if ((comboBox.getItemAt(i) != null) && (value != null)
					&& comboBox.getItemAt(i).equals(value)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Editor のボーダーを持たない TooltipComboBox を返す
	 */
	public static final TooltipComboBox createNoBorderTooltipComboBox() {
		TooltipComboBox ret = new TooltipComboBox();
		// Requires the editor component to be a JTextField; otherwise the cast throws
		// ClassCastException.
		JTextField textField = (JTextField) ret.getEditor().getEditorComponent();
		textField.setBorder(null);
		return ret;
	} // end of public static final TooltipComboBox createNoBorderTooltipComboBox()


	/**
	 * コンポーネントをEnabled・Disabled化する
	 * 
	 * @param component
	 *            コンポーネント
	 * @param enabled
	 *            使用可能の場合は true, 使用不可能の場合は false
	 */
	public static final void setEnabled(Component component, boolean enabled) {
		// JTextField, JTextArea and JTextPane are never disabled. Only editability and the
		// foreground color change. Other text components, such as a plain JEditorPane, fall
		// through to setEnabled.
		if (component instanceof JTextField) {
			JTextField textField = (JTextField) component;
			textField.setEnabled(true);
			textField.setEditable(enabled);
			if (enabled) {
				textField.setForeground(UIManager.getColor("TextField.foreground"));
			} else {
				textField.setForeground(UIManager.getColor("TextField.inactiveForeground"));
			}
		} else if (component instanceof JTextArea) {
			JTextArea textArea = (JTextArea) component;
			textArea.setEnabled(true);
			textArea.setEditable(enabled);
			if (enabled) {
				textArea.setForeground(UIManager.getColor("TextArea.foreground"));
			} else {
				textArea.setForeground(UIManager.getColor("TextArea.inactiveForeground"));
			}
		} else if (component instanceof JTextPane) {
			JTextPane textPane = (JTextPane) component;
			textPane.setEnabled(true);
			textPane.setEditable(enabled);
			if (enabled) {
				textPane.setForeground(UIManager.getColor("TextPane.foreground"));
			} else {
				textPane.setForeground(UIManager.getColor("TextPane.inactiveForeground"));
			}
		} else {
			component.setEnabled(enabled);
		}
	} // end of public static final void setEnabled(Component component, boolean enabled)


	/**
	 * コンポーネントが編集可能になっているかどうかみる。
	 * 
	 * @param component
	 *            コンポーネント
	 * @return 編集可能になっている場合は true
	 */
	public static final boolean isEditable(Component component) {
		// Pairs with setEditable: text components report editability, and all others report their
		// enabled state.
		if (component instanceof JTextComponent) {
			return ((JTextComponent) component).isEditable();
		} else {
			return component.isEnabled();
		}
	} // end of public static final boolean isEditable(Component component)


	/**
	 * コンポーネントをEditable・not Editable化する
	 * 
	 * @param component
	 *            コンポーネント
	 * @param enabled
	 *            使用可能の場合は true, 使用不可能の場合は false
	 */
	public static final void setEditable(Component component, boolean enabled) {
		if (component instanceof JTextComponent) {
			JTextComponent textComponent = (JTextComponent) component;
			textComponent.setEnabled(true);
			textComponent.setEditable(enabled);
		} else {
			component.setEnabled(enabled);
		}
	} // end of public static final void setEditable(Component component, boolean enabled)


	/**
	 * コンポーネントの色を設定する
	 * 
	 * @param c
	 *            コンポーネント
	 * @param selected
	 *            選択中か無選択か true 選択中、 false 無選択
	 * @param rowIndex
	 *            色付け対象行位置
	 * @param columnIndex
	 *            色付け対象列位置
	 * @param colorResolver
	 *            各セルの色付け色を返す ColorResolver
	 */
	public static void setColor(Component c, boolean selected, int rowIndex, int columnIndex,
			ColorResolver colorResolver) {
		Color foreColor = null;
		Color backColor = null;
		if (selected) {
			// 選択色
			foreColor = colorResolver.resolveSelectionForeground(rowIndex, columnIndex);
			backColor = colorResolver.resolveSelectionBackground(rowIndex, columnIndex);
		} else {
			// 通常色
			foreColor = colorResolver.resolveForeground(rowIndex, columnIndex);
			backColor = colorResolver.resolveBackground(rowIndex, columnIndex);
		}
		// 文字色
		if (foreColor != null) {
			c.setForeground(foreColor);
		}
		// 背景色
		if (backColor != null) {
			c.setBackground(backColor);
		}
	} // end of public static void setColor(Component c, boolean selected, int rowIndex, int columnIndex, ColorResolver colorResolver)


	/**
	 * ドロップされたオブジェクトから XML Schema のファイルを取得する.<br/>
	 * ファイルは存在し、拡張子が .xsd のもののみがフィルタリングされる。<br/>
	 * 複数ある場合は、始めのファイルのみを返す.
	 * 
	 * @param transferable
	 *            ドロップされたオブジェクトを含む Transferable
	 * @return XML Schemaのファイル, そのようなファイルがなければ null
	 */
	public static final File getSchemaFile(Transferable transferable) {
		File[] files = getSchemaFiles(transferable);
		// The first matching file in drop order, or null.
		return files.length > 0 ? files[0] : null;
	}


	/**
	 * ドロップされたオブジェクトにある XML Schema のファイルリストを取得する.<br/>
	 * ファイルは存在し、拡張子が .xsd のもののみがフィルタリングされる。
	 * 
	 * @param transferable
	 *            ドロップされたオブジェクトを含む Transferable
	 * @return ドロップされたオブジェクト内の XML Schemaのファイル, そのようなファイルがなければ 要素ゼロの配列.
	 */
	public static final File[] getSchemaFiles(Transferable transferable) {
		return filterTransferredFiles(transferable, new FileFilter() {
			public boolean accept(File file) {
				// Existence and type are checked when this runs, not when the drop started.
				return file.exists() && file.isFile()
						&& file.getName().toLowerCase().endsWith(".xsd");
			}
		});
	}

	/**
	 * ドロップされたオブジェクトからディレクトリファイルを取得する.<br>
	 * 複数ある場合は、始めのディレクトリファイルのみを返す.
	 * 
	 * @param transferable
	 *            ドロップされたオブジェクトを含む Transferable
	 * @return ディレクトリファイル, そのようなファイルがなければ null
	 */
	public static final File getDirFile(Transferable transferable) {
		File[] files = getDirFiles(transferable);
		return files.length > 0 ? files[0] : null;
	}

	/**
	 * ドロップされたオブジェクトにあるディレクトリファイルのリストを取得する.
	 * 
	 * @param transferable
	 *            ドロップされたオブジェクトを含む Transferable
	 * @return ドロップされたオブジェクト内のディレクトリファイル, そのようなファイルがなければ 要素ゼロの配列.
	 */
	public static final File[] getDirFiles(Transferable transferable) {
		return filterTransferredFiles(transferable, new FileFilter() {
			public boolean accept(File file) {
				return file.exists() && file.isDirectory();
			}
		});
	}

	/**
	 * ドロップされたオブジェクトにあるファイルのリストを取得する.
	 * 
	 * @param transferable
	 *            ドロップされたオブジェクトを含む Transferable
	 * @return ドロップされたオブジェクト内のファイル, そのようなファイルがなければ 要素ゼロの配列.
	 */
	public static final File[] getFilFiles(Transferable transferable) {
		return filterTransferredFiles(transferable, new FileFilter() {
			public boolean accept(File file) {
				return file.exists() && file.isFile();
			}
		});
	}


	/**
	 * ドロップされたオブジェクトから、指定のフィルターで filtering したListの取得.
	 * 
	 * @param transferable
	 *            ドロップされたオブジェクトを含む Transferable
	 * @param filter
	 *            フィルター
	 * @return ドロップされたオブジェクト内の指定フィルター後、残ったファイル配列
	 */
	private static final File[] filterTransferredFiles(Transferable transferable, FileFilter filter) {
		// Never returns null. An unsupported flavor or failed transfer gives an empty array.
		List<File> list = new ArrayList<>();
		if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			try {
				@SuppressWarnings("unchecked")
				List<File> files = (List<File>) transferable
						.getTransferData(DataFlavor.javaFileListFlavor);
				if (files.size() > 0) {
					for (int i = 0, c = files.size(); i < c; i++) {
						File f = files.get(i);
						// Drops duplicate paths (File.equals) while keeping the first-seen order.
						if (filter.accept(f) && !list.contains(f)) {
							list.add(f);
						}
					}
				}
			} catch (UnsupportedFlavorException | IOException ex) {
				// 取得できない場合は空の配列を返す
			}
		}
		File[] ret = new File[list.size()];
		list.toArray(ret);
		return ret;
	}

	/**
	 * ドロップされたオブジェクトにあるディレクトリファイルを文字列配列にして取得する.
	 * 
	 * @param transferable
	 *            ドロップされたオブジェクトを含む Transferable
	 * @return ドロップされたオブジェクト内のディレクトリファイル, そのようなファイルがなければ 要素ゼロの配列.
	 */
	public static final String[] getDirFilesAsStringArray(Transferable transferable) {
		File[] files = getDirFiles(transferable);
		String[] res = new String[files.length];
		for (int i = 0; i < files.length; i++)
			res[i] = files[i].getAbsolutePath();
		return res;
	}

	/**
	 * ドロップされたオブジェクトにあるファイルを文字列配列にして取得する.
	 * 
	 * @param transferable
	 *            ドロップされたオブジェクトを含む Transferable
	 * @return ドロップされたオブジェクト内のファイル, そのようなファイルがなければ 要素ゼロの配列.
	 */
	public static final String[] getFilFilesAsStringArray(Transferable transferable) {
		File[] files = getFilFiles(transferable);
		String[] res = new String[files.length];
		for (int i = 0; i < files.length; i++)
			res[i] = files[i].getAbsolutePath();
		return res;
	}

	/**
	 * URLを取得する
	 * 
	 * @param transferable
	 *            ドロップされたオブジェクトを含む Transferable
	 * @return URL, なければ null
	 */
	public static final URL getURL(Transferable transferable) {
		if (transferable.isDataFlavorSupported(FLAVOR_URL)) {
			URL url = null;
			try {
				url = (URL) transferable.getTransferData(FLAVOR_URL);
			} catch (Exception ex) {
				url = null;
			}
			return url;
		}
		return null;
	}


	/**
	 * ESC キーでダイアログを閉じる機能を付加する
	 * 
	 * @param dialog
	 *            ESC キーでウィンドウが閉じる JDialog
	 */
	public static final void setDisposeOnEscapeEnabled(final JDialog dialog) {
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW makes ESC work whichever child of the dialog has focus.
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, "escape");
		dialog.getRootPane().getActionMap().put("escape", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// dispose closes the dialog directly, without windowClosing listeners or the
				// default close operation.
				dialog.dispose();
			}
		});
	} // end of public static final void setDisposeOnEscapeEnabled(JDialog dialog)

	/**
	 * Swing で外部ブラウザを開くカスタムロジックを do する Interface
	 */
	public interface BrowserLauncher {

		/**
		 * 外部ブラウザを開くカスタムロジックを do する
		 * 
		 * @param bs
		 *            外部ブラウザを開く設定情報
		 * @param url
		 *            開く URL
		 * @return true 処理した false 未処理
		 */
		boolean openBrowser(BrowserSetting bs, String url);


	}

	/**
	 * static field BrowserLauncher 獲得
	 */
	public static synchronized BrowserLauncher getBrowserLauncher() {
		return browserLauncher;
	}

	/**
	 * static field BrowserLauncher 設定
	 */
	public static synchronized void setBrowserLauncher(BrowserLauncher bl) {
		browserLauncher = bl;
	}

	/**
	 * Returns true if the mouse event is a plain left-button event, that is the one a selection
	 * follows: not a popup trigger.
	 */
	public static boolean isTrigger(MouseEvent e) {
		return SwingUtilities.isLeftMouseButton(e) && !e.isPopupTrigger();
	}

	/**
	 * Returns true if the mouse event asks for an operation on the selection rather than a change
	 * of the selection: no Shift, Ctrl or Meta key, which extend or toggle the selection, is held.
	 */
	public static boolean isOperationNeeded(MouseEvent e) {
		return !e.isShiftDown() && !e.isControlDown() && !e.isMetaDown() && !e.isPopupTrigger();
	}


    /**
     * Relocates components in the target panel.
     * 
     * @param panel
     *            panel to be managed.
     */
    public static final void relocateGridLayoutComponents(javax.swing.JPanel panel) {

        //Check layout manager.
        if (panel.getLayout() instanceof java.awt.GridLayout == false) {
            throw new IllegalArgumentException("Not GridLayout");
        }
        
        java.awt.GridLayout layout =
            (java.awt.GridLayout) panel.getLayout();
        

        //Get total count of the components.
        int count = panel.getComponentCount();
        
        //Get column count.
        int cols = layout.getColumns();
        
        //Get row count.
        int rows = count / cols + (count % cols == 0 ? 0 : 1);
        
        // Components are regrouped from the row-by-row order that GridLayout fills into
        // column-by-column order. With 7 components and 3 columns, rows is 3, so column 0 gets
        // components 0 to 2, column 1 gets 3 to 5 and column 2 gets 6. They are re-added row by
        // row as 0, 3, 6, 1, 4, filler, 2, 5, filler, so reading down each column shows the
        // original sequence.
        List[] colComps = new List[cols];

        //Set components in each column, that is 1, rows+1,2* rows+1, ...
        int col = 0;
        for (int i = 0; i < count; i++) {
            Component component = panel.getComponent(i);
            
            // Moves to the next column once the current one holds rows components. Because rows *
            // cols is at least count, col never goes past cols - 1.
            if (i < rows * (col + 1) == false) {
                col++;              
            }
            if (colComps[col] == null) {
                colComps[col] = new ArrayList();
            }
            colComps[col].add(component);          
        }

        //Remove components.
        panel.removeAll();

        //Arrange components again along Y axis.
        Component component = null;
        
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // A column may be null, or shorter than rows in the last row, so missing cells are
                // filled with an empty label rather than added as null.
                component = colComps[c] != null && r < colComps[c].size() ? 
                        (Component) colComps[c].get(r) : new javax.swing.JLabel();
                
                panel.add(component);
            }
        }
    }
} // end of class SwingUtils
