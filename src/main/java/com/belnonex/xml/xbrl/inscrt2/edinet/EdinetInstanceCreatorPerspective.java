/*
 * Defines the floatable perspective for instance editing, with a fixed ID, display name and icon,
 * fixed panes and no saved settings.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FloatablePerspective;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import javax.swing.Icon;

public class EdinetInstanceCreatorPerspective extends FloatablePerspective {
    public static final String ID = "perspective.edinetinscrt";

    public String getId() {
        // The literal must stay equal to ID.
        return "perspective.edinetinscrt";
    }

    public EditorCore newInstance() {
        // Returns a fresh perspective each time, with no state copied from this one.
        return new EdinetInstanceCreatorPerspective();
    }

    public void dispose() {
        super.dispose();
    }

    public void init() {
        super.init();
        // Applied after the base initialization; panes in this perspective cannot be moved.
        this.setMovePaneEnabled(false);
    }

    public String getDisplayName() {
        return "Edit Instance";
    }

    public Icon getIcon() {
        return Icons.INSTANCE_ICON;
    }

    /**
     * Nothing is loaded or saved here, since the perspective keeps no configurable state.
     */
    public void loadProperties(int type, ConfigProperties properties) {
    }

    public void saveProperties(int type, ConfigProperties properties) {
    }
}
