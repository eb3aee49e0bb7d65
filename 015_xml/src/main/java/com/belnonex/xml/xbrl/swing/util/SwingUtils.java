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
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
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
import javax.swing.JPanel;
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
 * Contains useful methods for Swing. 
 */
public final class SwingUtils {
    
    /**
     * UIResource keys that define font.
     */
    private static final String[] propNames = {
    "ToolTip.font",                   //$NON-NLS-1$
    "FormattedTextField.font",        //$NON-NLS-1$
    "Viewport.font",                  //$NON-NLS-1$
    "TabbedPane.font",                //$NON-NLS-1$
    "TableHeader.font",               //$NON-NLS-1$
    "PasswordField.font",             //$NON-NLS-1$
    "Button.font",                    //$NON-NLS-1$
    "CheckBox.font",                  //$NON-NLS-1$
    "TextPane.font",                  //$NON-NLS-1$
    "OptionPane.font",                //$NON-NLS-1$
    "Slider.font",                    //$NON-NLS-1$
    "ScrollPane.font",                //$NON-NLS-1$
    "ToolBar.font",                   //$NON-NLS-1$
    "Panel.font",                     //$NON-NLS-1$
    "PopupMenu.font",                 //$NON-NLS-1$
    "MenuItem.font",                  //$NON-NLS-1$
    "RadioButtonMenuItem.font",       //$NON-NLS-1$
    "MenuBar.font",                   //$NON-NLS-1$
    "RadioButton.font",               //$NON-NLS-1$
    "TitledBorder.font",              //$NON-NLS-1$
    "TextField.font",                 //$NON-NLS-1$
    "ComboBox.font",                  //$NON-NLS-1$
    "DesktopIcon.font",               //$NON-NLS-1$
    "Label.font",                     //$NON-NLS-1$
    "CheckBoxMenuItem.font",          //$NON-NLS-1$
    "Menu.font",                      //$NON-NLS-1$
    "Spinner.font",                   //$NON-NLS-1$
    "TextArea.font",                  //$NON-NLS-1$
    "Table.font",                     //$NON-NLS-1$
    "EditorPane.font",                //$NON-NLS-1$
    "List.font",                      //$NON-NLS-1$
    "ProgressBar.font",               //$NON-NLS-1$
    "Tree.font",                      //$NON-NLS-1$
    "ColorChooser.font",              //$NON-NLS-1$
    "ToggleButton.font"               //$NON-NLS-1$
    };
    
    /**
     * Fontnames for components.
     */
    private static final String[] fontNames = {
        "sansserif", // "ToolTip"                 //$NON-NLS-1$
        "sansserif", // "FormattedTextField"      //$NON-NLS-1$
        "sansserif", // "Viewport"                //$NON-NLS-1$
        "sansserif", // "TabbedPane"              //$NON-NLS-1$
        "sansserif", // "TableHeader"             //$NON-NLS-1$
        "sansserif", // "PasswordField"           //$NON-NLS-1$
        "sansserif", // "Button"                  //$NON-NLS-1$
        "sansserif", // "CheckBox"                //$NON-NLS-1$
        "sansserif", // "TextPane"                //$NON-NLS-1$
        "sansserif", // "OptionPane"              //$NON-NLS-1$
        "sansserif", // "Slider"                  //$NON-NLS-1$
        "MonoSpaced", // "ScrollPane"             //$NON-NLS-1$
        "sansserif", // "ToolBar"                 //$NON-NLS-1$
        "sansserif", // "Panel"                   //$NON-NLS-1$
        "sansserif", // "PopupMenu"               //$NON-NLS-1$
        "sansserif", // "MenuItem"                //$NON-NLS-1$
        "sansserif", // "RadioButtonMenuItem"     //$NON-NLS-1$
        "sansserif", // "MenuBar"                 //$NON-NLS-1$
        "sansserif", // "RadioButton"             //$NON-NLS-1$
        "sansserif", // "TitledBorder"            //$NON-NLS-1$
        "sansserif", // "TextField"               //$NON-NLS-1$
        "sansserif", // "ComboBox"                //$NON-NLS-1$
    };
    
    /**
     * Font Sizes for components.
     */
    private static final int[] fontSizes = {
        11, // "ToolTip"                 //$NON-NLS-1$
        11, // "FormattedTextField"      //$NON-NLS-1$
        11, // "Viewport"                //$NON-NLS-1$
        11, // "TabbedPane"              //$NON-NLS-1$
        11, // "TableHeader"             //$NON-NLS-1$
        11, // "PasswordField"           //$NON-NLS-1$
        11, // "Button"                  //$NON-NLS-1$
        11, // "CheckBox"                //$NON-NLS-1$
        11, // "TextPane"                //$NON-NLS-1$
        12, // "OptionPane"              //$NON-NLS-1$
        11, // "Slider"                  //$NON-NLS-1$
        12, // "ScrollPane"              //$NON-NLS-1$
        11, // "ToolBar"                 //$NON-NLS-1$
        11, // "Panel"                   //$NON-NLS-1$
        12, // "PopupMenu"               //$NON-NLS-1$
        12, // "MenuItem"                //$NON-NLS-1$
        12, // "RadioButtonMenuItem"     //$NON-NLS-1$
        11, // "MenuBar"                 //$NON-NLS-1$
        11, // "RadioButton"             //$NON-NLS-1$
        12, // "TitledBorder"            //$NON-NLS-1$
        12, // "TextField"               //$NON-NLS-1$
        12, // "ComboBox"                //$NON-NLS-1$
    };

    static {
        // Registers this package's messages so that keys such as swing.errFailedToOpenBrowser
        // resolve. This runs once, when the class is first loaded.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    /**
     * The representation class of this flavor is java.net.URL, so getURL can cast the transfer
     * data to URL.
     */
    public static final DataFlavor FLAVOR_URL = new DataFlavor(
            "application/x-java-url; class=java.net.URL", "URL");
    
    /**
     * Don't create an instance.
     */
    private SwingUtils() {
    }
    
    /**
     * Set the location of the specified component on the center of the screen.
     * 
     * @param target
     *            Component to be located on the center of the screen.
     */
    public static void centeringComponent(Component target) {
        Dimension screenSize = target.getToolkit().getScreenSize();
        Insets insets = target.getToolkit().getScreenInsets(target.getGraphicsConfiguration());

        int width = screenSize.width - insets.left - insets.right;
        int height = screenSize.height - insets.top - insets.bottom;

        // Centres the component in the screen area minus insets such as a taskbar. For a 1920x1080
        // screen with a 40-pixel bottom inset and an 800x600 target, the position is (560, 220).
        int x = insets.left + width / 2 - target.getWidth() / 2;
        int y = insets.top + height / 2 - target.getHeight() / 2;

        // When the target is larger than the usable area, the coordinate would go negative, so it
        // is pinned to the inset edge instead.
        if (x < 0) {
            x = insets.left;
        }
        if (y < 0) {
            y = insets.top;
        }
        target.setLocation(x, y);
    }
    
    /**
     * Set the location of <code>target</code> to the center of
     * <code>component</code>.
     * 
     * @param target
     *            component to be centered
     * @param component
     *            component that the target set center of it
     */
    public static final void centeringComponent(Component component, Component target) {
        
        if (component == null) {
            centeringComponent(target);
            return;
        }

        // getX and getY are relative to component's parent, so the result only centres correctly
        // when both share a coordinate space, as top-level windows do. An owner at (100,100) sized
        // 400x300 and a 200x100 target give (200,200). There is no clamping, so a larger target
        // gets a negative offset.
        int x = component.getX();
        int y = component.getY();
        int w = component.getWidth();
        int h = component.getHeight();
        
        
        int tw = target.getWidth();
        int th = target.getHeight();
        
        int newX = x + (w - tw) / 2;
        int newY = y + (h - th) / 2;
        
        target.setLocation(newX, newY);
    }

    /**
     * Arrange components to same width and height that is maximum between them.
     * 
     * @param components components to be arranged.
     */
    public static void arrangePreferredSize(JComponent[] components) {
        int maxWidth = 0;
        int maxHeight = 0;
        int size = components.length;
        
        for (int i = 0; i < size; i++) {
            Dimension preferredSize = components[i].getPreferredSize();
            
            if (preferredSize.width > maxWidth) {
                maxWidth = preferredSize.width;
            }
            
            if (preferredSize.height > maxHeight) {
                maxHeight = preferredSize.height;
            }
        }
        
        for (int i = 0; i < size; i++) {
            // Fixing the preferred size is sticky. A later call measures the sizes already set, so
            // components can grow but never shrink back. An empty array does nothing.
            components[i].setPreferredSize(new Dimension(maxWidth, maxHeight));
        }
    }
    
    /**
     * Arrange components to same height that is maximum between them.
     * 
     * @param components components to be arranged.
     */
    public static void arrangePreferredHeight(JComponent[] components) {
        int maxHeight = 0;
        int size = components.length;
        
        for (int i = 0; i < size; i++) {
            Dimension preferredSize = components[i].getPreferredSize();
            
            if (preferredSize.height > maxHeight) {
                maxHeight = preferredSize.height;
            }
        }
        
        for (int i = 0; i < size; i++) {
            JComponent component = components[i];
            int width = component.getPreferredSize().width;
            // Each component keeps its own preferred width; only the height is unified.
            component.setPreferredSize(new Dimension(width, maxHeight));
        }
    }
    
    /**
     * Create a line border that has a specified title.
     * @param title a title of the border
     * @return line border that has a title
     */
    public static Border createLineTitledBorder(String title) {
        Border border = new EtchedBorder();
        Border titledBorder = new TitledBorder(border, title);
        return titledBorder;
    }
    
    /**
     * Returns titled border.
     * @param title the title to be displayed
     * @return a titled border
     */
    public static final Border createBoldTitledBorder(String title) {
        
        Color col = new Color(0x99, 0x99, 0x99);
        Border lineBorder = BorderFactory.createLineBorder(col, 2);
        return new TitledBorder(lineBorder, title);
    }

    /**
     * Removes all of the ActionListener of the specified JComboBox and returns
     * them.
     * 
     * @param combo
     *            JComboBox
     * @return all ActionListener of the JComboBox as ActionListener array.
     */
    public static ActionListener[] removeAllActionListens(JComboBox combo) {
        // Pass the returned array to addAllActionListens to restore the listeners, for example
        // after changing the selection without firing events.
        ActionListener[] listeners = combo.getActionListeners();
        
        for (ActionListener l : listeners) {
            combo.removeActionListener(l);
        }
        
        return listeners;
    }

    /**
     * Adds ActionListeners to the JComboBox.
     * 
     * @param combo
     *            JComboBox.
     * @param listeners
     *            ActionListener array for the JComboBox.    
     */
    public static void addAllActionListens(JComboBox combo, ActionListener[] listeners) {
        for (ActionListener l : listeners) {
            combo.addActionListener(l);
        }
    }
    
    /**
     * Returns the <code>Frame</code> that contains the specified component.
     * 
     * @param comp
     *            JComponent
     * @return Frame contains the component
     */
    public static Frame getFrameAncestor(Component comp) {
        if (comp == null) {
            return null;
        }
        
        // getRoot gives the topmost window, or null for a component not yet in a window hierarchy.
        Component parent = SwingUtilities.getRoot(comp);
        
        if (parent instanceof Window) {
            return getOwnerFrame((Window) parent);
        } else {
            return null;
        }
    }
    
    /**
     * Returns the owner frame of the specified window.
     * 
     * @param window Window
     * @return Frame that owns the window
     */
    public static Frame getOwnerFrame(Window window) {
        if (window == null) {
            return null;
        }
        if (window instanceof Frame) {
            return (Frame) window;
        }
        
        // Owners are searched before owned windows, so a frame that owns this window is returned
        // ahead of any frame found below it.
        Container parent = window.getParent();
        if (parent instanceof Window) {
            Frame ret = getOwnerFrame((Window) parent);
            if (ret != null) {
                return ret;
            }
        }

        Window[] subWindows = window.getOwnedWindows();
        if (subWindows == null) {
            return null;
        }
        for (Window subWindow : subWindows) {
            Frame ret = getOwnedFrame(subWindow);
            if (ret != null) {
                return ret;
            }
        }
        
        return null;
    }

    /*
     * Returns the first frame found among the specified window and the windows it owns.
     */
    private static Frame getOwnedFrame(Window window) {
        if (window instanceof Frame) {
            return (Frame) window;
        }
        for (Window subWindow : window.getOwnedWindows()) {
            Frame ret = getOwnedFrame(subWindow);
            if (ret != null) {
                return ret;
            }
        }
        return null;
    }
    
    /**
     * Split string to string array for display.
     * 
     * @param text Text to split.
     * @param component component.
     * @param width width.
     * @return string array.
     */
    public static final String[] getSplitedStrings(String text, Component component, int width) {
        
        // A null text yields a one-element array that holds null. A null component returns the
        // text unsplit.
        if (text == null || component == null) {
            return new String[] { text };
        }
        
        FontMetrics fontMetrics = component.getFontMetrics(component.getFont());
        
        char[] chars = text.toCharArray();
        
        if (fontMetrics.charsWidth(chars, 0, chars.length) <= width) {
            return new String[] { text };
        }
        
        List<String> result = new ArrayList<String>();
        int start = 0;
        
        int w = 0;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            w += fontMetrics.charWidth(c);
            
            // The character that pushes the line past width starts the next piece. Every piece
            // holds at least one character, so a character wider than width still gets a line of
            // its own. With width 20 and 8-pixel characters, "abcd" splits into "ab" and "cd".
            if (w > width && i - start > 0) {
                result.add(new String(chars, start, i - start));
                start = i;
                w = fontMetrics.charWidth(c);
            }
        }
        
        // The remainder is always added, so the result is never empty.
        result.add(new String(chars, start, chars.length - start));
        
        String[] ret = new String[result.size()];
        result.toArray(ret);
        
        return ret;
    }
    
    
    /**
     * Opens browser with the setting and URL.
     * 
     * @param browserSetting browser setting
     * @param urlString URL string
     * @throws IOException if an error occurs
     */
    public static void openBrowser(BrowserSetting browserSetting, String urlString)
        throws IOException {
        
        // Nothing happens, not even through a launcher, when browsing is off or no browser path is
        // set.
        if (!browserSetting.isUseBrowser() || browserSetting.getBrowserPath() == null) {
            return;
        }

        if (getBrowserLauncher() == null) {
            String browserPath = 
                new StringBuffer().append("\"").append(browserSetting.getBrowserPath()).append("\"").toString();
            String uri = 
                new StringBuffer().append("\"").append(urlString).append("\"").toString();
            String args = browserSetting.getBrowserArgs();
            if (args == null) {
                // Runtime.exec rejects a null element in the command array. The arguments are
                // passed as a single element and are not split on spaces.
                args = "";
            }
            
            String[] command;
            command = new String[] {browserPath, args, uri};
            Runtime.getRuntime().exec(command);
        } else {
            // Calls through the shared launcher are serialized on that launcher instance. Its
            // boolean result is ignored.
            synchronized (browserLauncher) {
                getBrowserLauncher().openBrowser(browserSetting, urlString);
            }
        }
    }
    
    /**
     * Opens browser with the setting and URL.
     * 
     * @param comp Parent component to be displayed
     * @param browserSetting browser setting
     * @param urlString URL string
     */
    public static void openBrowser(Component comp, BrowserSetting browserSetting, String urlString) {
        try {
            openBrowser(browserSetting, urlString);
            
        } catch (IOException e) {
            
            // Only IOException is reported here. The dialog shows the localized text with the
            // cause in parentheses on a second line.
            String message = MessageCreator.createMessage("swing.errFailedToOpenBrowser")
                + "\n" + "(" + e.getMessage() + ")";
                
            MessageDialog.showMessageDialog(comp, message, 0);
        }
    }

    /**
     * Updates all visibility of the separators in the popup menu.
     * @param menu a popup menu that will be updated
     */
    public static void updateMenuSeparatorVisibility(JPopupMenu menu) {
        updateMenuSeparatorVisibilitySub(menu.getComponents());
    }
    
    /**
     * Updates all visibility of the separators in the menu bar.
     * @param menu a menu bar that will be updated
     */
    public static void updateMenuSeparatorVisibility(JMenu menu) {
        updateMenuSeparatorVisibilitySub(menu.getMenuComponents());
    }
    

    /**
     * Hides separators that would show as stray lines. These are separators before the first
     * visible menu item, separators with no visible item since the previous separator, and a
     * trailing separator. Only JMenuItems count as content. For [sep, A, sep, sep, B hidden, sep],
     * only the second entry's separator runs, and then the trailing check hides it too.
     */
    private static void updateMenuSeparatorVisibilitySub(Component[] components) {
        Component old = null;
        boolean visible = false;
        boolean baseVisible = false;
        for (Component component : components) {
            if (component instanceof JSeparator) {
                if (!visible) {
                    component.setVisible(false);
                } else {
                    component.setVisible(baseVisible);
                }
                // Each separator starts a new group that needs its own visible item before the
                // next separator may show.
                baseVisible = false;
            } else if (component instanceof JMenuItem) {
                if (!visible) {
                    // Once any visible item has been seen, this stays true for the rest of the
                    // list.
                    visible = component.isVisible();
                }
                
                if (component.isVisible()) {
                    baseVisible = true;
                }
            }
            // Checked after a separator may have been hidden, so a hidden separator never becomes
            // the last visible component.
            if (component.isVisible()) {
                old = component;
            }
        }
        // A separator that is the last visible entry would dangle at the bottom of the menu.
        if (old instanceof JSeparator) {
            old.setVisible(false);
        }
    }
    
    /**
     * Setup all the font ui resources for the whole application.
     */
    public static void setupFontUIResources() {
        FontUIResource fr = null;
        // The three arrays are matched by index, and the loop stops at the shortest one. Only the
        // first 22 keys (up to ComboBox.font) are replaced; the rest keep the look-and-feel
        // defaults. Components created before this call keep their old fonts until their UI is
        // updated.
        for (int i = 0; i < propNames.length && i < fontNames.length && i < fontSizes.length; i++) {
            String key = propNames[i];
            fr = (FontUIResource) UIManager.get(key);
            
            // Set Font
            UIManager.put(key, new FontUIResource(fontNames[i], Font.PLAIN, fontSizes[i]));
        }
    }
    
    /**
     * Change the font sizes of the UIDefaults.
     * @param percent scale factor applied to each font size
     */
    public static void changeFontSizes(float percent) {
        UIDefaults defaults = UIManager.getDefaults();
        for (int i = 0; i < propNames.length; i++) {
            String key = propNames[i];
            Font font = defaults.getFont(key);
            if (font != null) {
                // percent is a multiplier, not a percentage. 1.0 keeps sizes, and 1.5 turns 12
                // into 18. Repeated calls compound: 1.5 twice turns 12 into 27. Keys with no font
                // are skipped.
                Font derived = font.deriveFont(font.getSize2D() * percent);
                // Wrapping the font in FontUIResource keeps it marked as a look-and-feel default,
                // so installing a new look and feel replaces it.
                defaults.put(key, new FontUIResource(derived));
            }
        }
    }
    
    /**
     * Initialise window size automatically.
     * 
     * @param window
     *            Window to initialise.
     * @param width
     *            window width.
     * @param height
     *            window height.
     */
    public static void initializeWindowSize(Window window, int width, int height) {

        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        Insets insets = kit.getScreenInsets(window.getGraphicsConfiguration());

        // The size is clamped to the screen minus its insets. It is neither centred nor given a
        // minimum.
        int w = screenSize.width - insets.left - insets.right;
        int h = screenSize.height - insets.top - insets.bottom;

        if (width > w) {
            width = w;
        }

        if (height > h) {
            height = h;
        }

        window.setSize(width, height);
    }
    
    /**
     * Searches the combo box list if the specified object contained in that
     * data.
     * 
     * @param combo
     *            JComboBox
     * @param o
     *            Object to be searched
     * @return <code>true</code> if specified object is found in the combo box
     *         list, othewise <code>false</code>
     */
    public static boolean contains(JComboBox combo,  Object o) {
        
        int size = combo.getItemCount();
        for (int i = 0; i < size; i++) {
            // A null item or a null o never matches, even when the combo box holds null.
            if (combo.getItemAt(i) != null 
                    && o != null && combo.getItemAt(i).equals(o)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Creates TooltipComboBox without border.
     * 
     * @return TooltipComboBox
     */
    public static final TooltipComboBox createNoBorderTooltipComboBox() {
        TooltipComboBox combo = new TooltipComboBox();
        ((JTextField) combo.getEditor().getEditorComponent()).setBorder(null);
        return combo;
    }

    /**
     * Sets enabled.
     * 
     * @param comp
     *            JComponent
     * @param enabled
     *            <code>true</code> if the component becomes enabled.
     */
    public static final void setEnabled(Component comp, boolean enabled) {

        if (comp instanceof JTextField) {

            JTextField text = (JTextField) comp;
            // Text components stay enabled and only lose editability, so their text can still be
            // selected and copied. The inactive foreground makes them look disabled. Other
            // JTextComponent types fall through to a real setEnabled.
            text.setEnabled(true);
            text.setEditable(enabled);
            if (enabled) {
                text.setForeground(UIManager.getColor("TextField.foreground"));
            } else {
                text.setForeground(UIManager
                        .getColor("TextField.inactiveForeground"));
            }
        } else if (comp instanceof JTextArea) {

            JTextArea text = (JTextArea) comp;
            text.setEnabled(true);
            text.setEditable(enabled);
            if (enabled) {
                text.setForeground(UIManager.getColor("TextArea.foreground"));
            } else {
                text.setForeground(UIManager
                        .getColor("TextArea.inactiveForeground"));
            }

        } else if (comp instanceof JTextPane) {

            JTextPane text = (JTextPane) comp;
            text.setEnabled(true);
            text.setEditable(enabled);
            if (enabled) {
                text.setForeground(UIManager.getColor("TextPane.foreground"));
            } else {
                text.setForeground(UIManager
                        .getColor("TextPane.inactiveForeground"));
            }
        } else {
            comp.setEnabled(enabled);
        }
    }
    
    /**
     * Returns the component is editable.
     * 
     * @param comp Component
     * @return <code>true</code> if the component is editable.
     */
    public static final boolean isEditable(Component comp) {
        if (comp instanceof JTextComponent) {
            // Mirrors setEditable. Text components report editability; other components report
            // their enabled state.
            return ((JTextComponent) comp).isEditable();
        } else {
            return comp.isEnabled();
        }
    }
    
    /**
     * Sets editable.
     * 
     * @param comp
     *            Component
     * @param editable
     *            <code>true</code> if the component becomes editable.
     */
    public static final void setEditable(Component comp, boolean editable) {

        if (comp instanceof JTextComponent) {
            // Unlike setEnabled, this covers every JTextComponent and leaves the foreground color
            // unchanged.
            JTextComponent text = (JTextComponent) comp;
            text.setEnabled(true);
            text.setEditable(editable);
        } else {
            comp.setEnabled(editable);
        }
    }

    /**
     * Set color resolved by ColorResolver.
     * 
     * @param component the cell component
     * @param isSelected whether the cell is selected
     * @param row the cell row
     * @param column the cell column
     * @param resolver the color resolver to resolve unselected/selected cell
     * colors
     */
    public static void setColor(Component component, boolean isSelected, 
            int row, int column, ColorResolver resolver) {
        
        Color foreground;
        Color background;
        if (isSelected) {
            foreground = resolver.resolveSelectionForeground(row, column);
            background = resolver.resolveSelectionBackground(row, column);
            
        } else {
            foreground = resolver.resolveForeground(row, column);
            background = resolver.resolveBackground(row, column);
        }
        
        // A null colour from the resolver keeps whatever colour the component currently has.
        if (foreground != null) {
            component.setForeground(foreground);
        }
        if (background != null) {
            component.setBackground(background);
        }
    }
    
    /**
     * Returns the first file that specified file object represents is a 
     * schema file.
     * 
     * @param t Transferable for drag and drop.
     * 
     * @return schema file if specified file is a schema file, otherwise 
     *         <code>null</code>
     */
    public static final File getSchemaFile(Transferable t) {
        
        // Retrieve schema files and return first item.
        File[] files = getSchemaFiles(t);
        // null when no dropped entry passes the schema filter.
        return files.length > 0 ? files[0] : null;
    }
    
    /**
     * Returns schema files.
     * 
     * @param t Transferable for drag and drop.
     * 
     * @return schema files, possibly empty.
     */
    public static final File[] getSchemaFiles(Transferable t) {
        
        // Retrieve files applied for the accepted filter.
        return getFiles(t, new FileFilter() {
            public boolean accept(File file) {
                // Accepts existing regular files whose name ends in .xsd in any letter case.
                return (file.exists() 
                        && file.isFile() 
                        && file.getName().toLowerCase().endsWith(".xsd"));
            }
        });
    }

    /**
     * Returns the first transferred directory.
     * 
     * @param t Transferable for drag and drop.
     * 
     * @return the first directory, otherwise <code>null</code>
     */
    public static final File getDirFile(Transferable t) {
        
        // Retrieve directories and return first item.
        File[] files = getDirFiles(t);
        return files.length > 0 ? files[0] : null;
    }
    
    /**
     * Returns folders.
     * 
     * @param t Transferable for drag and drop.
     * 
     * @return directory files.
     */
    public static final File[] getDirFiles(Transferable t) {
        
        // Retrieve files applied for the accepted filter.
        return getFiles(t, new FileFilter() {
            public boolean accept(File file) {
                return (file.exists() && file.isDirectory());
            }
        });
    }
    
    /**
     * Returns transferred files that are regular files.
     * 
     * @param t Transferable for drag and drop.
     * 
     * @return files.
     */
    public static final File[] getFilFiles(Transferable t) {
        
        // Retrieve files applied for the accepted filter.
        return getFiles(t, new FileFilter() {
            public boolean accept(File file) {
                return (file.exists() && file.isFile());
            }
        });
    }
    
    /*
     * Returns specified files.
     */
    private static final File[] getFiles(Transferable t, FileFilter filter) {
        
        File f = null;
        List<File> l = new ArrayList<File>();
        
        // Retrieve if the file list support is fulfilled.
        if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            List fileList = null;
            try {
                fileList = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
                
                if (fileList.size() > 0) {
                    // Collect every accepted file once.
                    for (int i = 0, size = fileList.size(); i < size; i++) {
                        
                        f = (File) fileList.get(i);
                        
                        // Order of the drop is kept. Entries equal as File objects are added once,
                        // and the filter tests existence at the time of the drop.
                        if (filter.accept(f) && !l.contains(f)) {
                            l.add(f);
                        }
                    }
                }
            } catch (UnsupportedFlavorException e) {
            } catch (IOException e) {
            }
        }
        
        File[] files = new File[l.size()];
        l.toArray(files);
        
        return files;
    }
    
    /**
     * Returns absolute path of folders.
     * 
     * @param t Transferable for drag and drop.
     * 
     * @return directory files.
     */
    public static final String[] getDirFilesAsStringArray(Transferable t) {
        File[] files = getDirFiles(t);
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }
    
    /**
     * Returns absolute path of files.
     * 
     * @param t Transferable for drag and drop.
     * 
     * @return files.
     */
    public static final String[] getFilFilesAsStringArray(Transferable t) {
        File[] files = getFilFiles(t);
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }
    
    /**
     * Retrieves URL.
     * 
     * @param t
     *            Transferable for drag and drop.
     * @return transfered URL
     */
    public static final URL getURL(Transferable t) {
        // Any failure, including content that is not a URL, returns null.
        if (t.isDataFlavorSupported(FLAVOR_URL)) {
            try {
                return (URL) t.getTransferData(FLAVOR_URL);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Enables to dispose on ESCAPE.
     * 
     * @param dialog
     *            JDialog
     */
    public static final void setDisposeOnEscapeEnabled(final JDialog dialog) {
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child of the dialog has focus. An
        // existing "escape" action in the root pane is replaced.
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        
        dialog.getRootPane().getActionMap().put("escape", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // dispose closes the dialog directly, so window listeners get windowClosed but no
                // windowClosing.
                dialog.dispose();
            }
        });
    }
    
    /**
     * null means openBrowser runs the browser itself with Runtime.exec. Access goes through the
     * synchronized accessors.
     */
    private static BrowserLauncher browserLauncher = null;
    
    /**
     * Returns the browser launcher.
     * @return browser launcher
     */
    public static synchronized BrowserLauncher getBrowserLauncher() {
        return browserLauncher;
    }
    
    /**
     * Sets given browser launcher.
     * @param launcher browser launcher
     */
    public static  synchronized void setBrowserLauncher(BrowserLauncher launcher) {
        SwingUtils.browserLauncher = launcher;
    }
    
    /**
     * A launcher interface. A default rule is <code>Runtime#exec()</code>.
     *
     */
    public interface BrowserLauncher {
        /**
         * Opens a different runtime browser.
         * 
         * @param browserSettings the given browser settings
         * @param urlString url to display
         * @return <code>true</code>/<code>false</code>
         */
        boolean openBrowser(BrowserSetting browserSettings, String urlString);
    }

    /**
     * Relocates components in the target panel.
     * 
     * @param panel
     *            panel to be managed.
     */
    public static final void relocateGridLayoutComponents(JPanel panel) {

        //Check layout manager.
        if (panel.getLayout() instanceof GridLayout == false) {
            throw new IllegalArgumentException("Not GridLayout");
        }
        
        GridLayout layout =
            (GridLayout) panel.getLayout();
        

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
}
