/*
 * Describes the formula editor's save entry by passing an ID, a label, menu and toolbar icons and
 * S keys to the DefaultMenuItemInfo base. The label comes from the tax editor's resource bundle
 * rather than the formula editor's bundle.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class FormulaSaveMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "menu.file.saveFormula";
    
    static {
        // Runs once at class initialisation, before any constructor, so the bundle is registered
        // before createMessage looks up the save label.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    /** Creates a new instance of FormulaSaveMenuItemInfo */
    public FormulaSaveMenuItemInfo() {
        super(ID);
        
        setEnabled(true);
        setMenuString(MessageCreator.createMessage("taxeditor.menu.save"));
        setMenuIcon(ToolBarIcons.SAVE_ICON);
        setToolbarSmallIcon(ToolBarIcons.SAVE_ICON);
        setToolbarLargeIcon(ToolBarIcons.SAVE_ICON_LARGE);
        setMnemonic(KeyEvent.VK_S);
        // Ctrl+S, which uses the same key as the mnemonic above.
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
    }
}
