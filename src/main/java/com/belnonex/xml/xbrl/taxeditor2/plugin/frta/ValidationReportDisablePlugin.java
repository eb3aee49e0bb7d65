/*
 * Hides the validation report menu items of both the taxonomy editor and the instance creator, and
 * changes nothing else in the menus. initialize does all the work, and dispose is empty.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.frta;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuManager;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;

public class ValidationReportDisablePlugin implements Plugin {

    public void initialize(EditorComponent editorComponent) {
        AbstractEditor editor = (AbstractEditor) editorComponent;
        MenuManager mm = editor.getMenuManager();
        MenuItemInfo item = mm.getMenuItemInfoById("menu.plugin.taxeditor.validationreport");
        if (item != null)
            item.setVisible(false);
        // Each id is looked up on its own because an editor's menu may hold only one of the two
        // items. A null lookup is skipped.
        item = mm.getMenuItemInfoById("menu.plugin.inscrt.validationreport");
        if (item != null)
            item.setVisible(false);
    }

    /**
     * Disposes.
     */
    public void dispose() {

    }

}
