/*
 * Defines the floatable perspective that holds the rendering-link edit pane. It returns a fixed
 * ID, display name and icon, and its init and dispose methods only call the superclass.
 */
package com.belnonex.xml.xbrl.rendering.edit.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FloatablePerspective;
import com.belnonex.xml.xbrl.swing.image.Icons;

import javax.swing.Icon;

public class InstanceCreatorRenderingEditPerspective extends FloatablePerspective {

    public static final String ID = "perspective.inscrt.rendering.edit";

    public String getId() {
        return ID;
    }

    /**
     * Returns a new, separate perspective object instead of this one.
     */
    public EditorCore newInstance() {
        return new InstanceCreatorRenderingEditPerspective();
    }

    public void dispose() {
        super.dispose();
    }

    public void init() {
        super.init();
    }

    public String getDisplayName() {
        return "Rendering View";
    }

    public Icon getIcon() {
        return Icons.TEXT_NODE_ICON;
    }
}
