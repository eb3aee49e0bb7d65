/*
 * Perspective for editing instances, with a fixed ID, display name and icon, plus a factory
 * method.
 */
package com.belnonex.xml.xbrl.inscrt2;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FloatablePerspective;
import com.belnonex.xml.xbrl.swing.image.Icons;

import javax.swing.Icon;

/**
 * インスタンスクリエータのパースペクティブです。
 */
public class InstanceCreatorPerspective extends FloatablePerspective {

    public static final String ID = "perspective.inscrt";

    public String getId() {
        return ID;
    }

    /**
     * Returns a new perspective on each call instead of this object, so each caller that needs its
     * own perspective gets a separate one.
     */
    public EditorCore newInstance() {
        return new InstanceCreatorPerspective();
    }

    public String getDisplayName() {
        return "Edit Instance";
    }

    public Icon getIcon() {
        return Icons.INSTANCE_ICON;
    }
}
