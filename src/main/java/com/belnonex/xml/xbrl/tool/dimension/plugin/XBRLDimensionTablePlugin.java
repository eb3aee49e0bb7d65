/*
 * Adds a dimension table pane to an instance creator and docks it beside the instance table panel,
 * or beside the last pane if there is no such panel. In the same pass over the panes it switches
 * the taxonomy tree to draggable. The static block registers two message bundles through this
 * class's loader.
 */
package com.belnonex.xml.xbrl.tool.dimension.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.pane.TaxonomyTreePane;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.XBRLDimensionInstanceTablePane;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * A plugin table view class for Inscrt.
 * 
 * 
 */
public class XBRLDimensionTablePlugin implements Plugin {
    static {
        MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME, XBRLDimensionTablePlugin.class
                .getClassLoader());
        MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME, XBRLDimensionTablePlugin.class
                .getClassLoader());
    }

    public void initialize(EditorComponent editor) {
        // The unchecked cast requires an InstanceCreator, which
        // XBRLDimensionTablePluginFactory.isAvailable ensures before this plugin is created.
        InstanceCreator ic = (InstanceCreator) editor;

        XBRLDimensionInstanceTablePane tablePane = new XBRLDimensionInstanceTablePane(true);
        ic.addPane(tablePane);
        // Make the taxonomy tree draggable so items can be dropped onto the table pane
        TaxonomyTreePane taxonomyTreePane = null;

        EditorPane referencePane = null;
        // The table pane is added before this loop, so the count is at least one. A pane with id
        // inscrt.instancetablepanel overrides the fallback, and the last pane is chosen only if no
        // match came earlier; every pane with the taxonomy tree id is made draggable.
        for (int i = 0, cnt = ic.getPaneCount(); i < cnt; i++) {
            EditorPane _pane = ic.getPane(i);
            if ("inscrt.taxonomytree".equals(_pane.getId())) {
                taxonomyTreePane = (TaxonomyTreePane) _pane;
                taxonomyTreePane.setDraggable(true);
            }

            if ("inscrt.instancetablepanel".equals(_pane.getId())) {
                referencePane = _pane;
            } else if (i == cnt - 1 && referencePane == null) {
                referencePane = _pane;
            }

        }

        for (int i = 0, cnt = ic.getPerspectiveCount(); i < cnt; i++) {
            Perspective _pers = ic.getPerspective(i);
            // Only the first perspective containing the reference pane gets the table pane. The
            // reference pane, not the new table pane, is selected before the layout is saved as
            // the default.
            if (_pers.containsPane(referencePane)) {
                _pers.addPane(referencePane, 5, tablePane);
                referencePane.setSelected(true);
                _pers.setCurrentLayoutAsDefault();

                break;
            }
        }
    }

    /**
     * Nothing is removed; the table pane and the draggable setting remain after disposal.
     */
    public void dispose() {

    }
}
