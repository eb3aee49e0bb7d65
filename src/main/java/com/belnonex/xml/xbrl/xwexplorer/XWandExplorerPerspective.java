/*
 * Defines the explorer perspective with the fixed id "perspective.xwexplorer", a display name and
 * the DTS icon. newInstance returns a fresh perspective, and init and dispose only defer to
 * FloatablePerspective.
 */
package com.belnonex.xml.xbrl.xwexplorer;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FloatablePerspective;
import com.belnonex.xml.xbrl.swing.image.Icons;

import javax.swing.Icon;

/**
 * Perspective for the XWandExplorer.
 */
public class XWandExplorerPerspective extends FloatablePerspective {

    /** ID. */
    public static final String ID = "perspective.xwexplorer";

    public String getId() {
        return ID;
    }

    /**
     * Creates a new perspective each time instead of returning this instance.
     */
    public EditorCore newInstance() {
        return new XWandExplorerPerspective();
    }

    public void dispose() {
        super.dispose();
    }

    public void init() {
        super.init();
    }

    public String getDisplayName() {
        return "XWand Explorer";
    }

    public Icon getIcon() {
        return Icons.DTS_ICON;
    }

}
