/*
 * Adds dimension panes to an editor when the plugin is initialized, choosing the set by editor
 * type. A taxonomy editor gets a validator, an element editor, an attribute editor and a
 * dimensional pane. The dimensional pane is then docked beside the definition link pane in the
 * first perspective that shows it. An instance creator gets only a validator. The static block
 * registers the plugin's message bundle once, when the class loads.
 */
package com.belnonex.xml.xbrl.tool.dimension.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.tool.dimension.pane.DimensionAttrEditorCore;
import com.belnonex.xml.xbrl.tool.dimension.pane.DimensionElementEditorCore;
import com.belnonex.xml.xbrl.tool.dimension.pane.EditDimensionalTaxonomyEditorPane;
import com.belnonex.xml.xbrl.tool.dimension.pane.ICDimensionValidatorCore;
import com.belnonex.xml.xbrl.tool.dimension.pane.TEDimensionValidatorCore;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * A plugin class adding dimension panes to the Taxonomy Editor and the Instance Creator.
 * 
 */
public class XBRLDimensionPlugin implements Plugin {
    static {
        // Passing this class's loader lets the bundle be looked up on the plugin's own classpath.
        MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME, XBRLDimensionPlugin.class.getClassLoader());
    }

    /**
     * Any other editor is left unchanged. The class-name suffix test also matches an editor that
     * is not an InstanceCreator subtype, and both branches need the editor to be an Editor for the
     * cast.
     */
    public void initialize(EditorComponent editor) {
        if (editor instanceof TaxonomyEditor) {
            initTaxonomyEditorPlugin((Editor) editor);
        } else if (editor instanceof InstanceCreator
                || editor.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
            initInstanceCreatorPlugin((Editor) editor);
        }
    }

    private void initTaxonomyEditorPlugin(Editor editor) {
        editor.addPane(new TEDimensionValidatorCore());
        editor.addPane(new DimensionElementEditorCore());
        editor.addPane(new DimensionAttrEditorCore());

        EditDimensionalTaxonomyEditorPane dimensionPane = new EditDimensionalTaxonomyEditorPane();
        editor.addPane(dimensionPane);

        // Place the dimension pane next to the definition link pane, or the last pane if there is none
        EditorPane dimensionParentPane = null;
        // A pane with the matching id always replaces the current choice, so the last match wins.
        // The last pane is used only when nothing matched before it: ids [x, pane.definitionlink,
        // y] pick index 1, while [x, y] pick y.
        for (int i = 0, cnt = editor.getPaneCount(); i < cnt; i++) {
            EditorPane _pane = editor.getPane(i);
            if ("pane.definitionlink".equals(_pane.getId())) {
                dimensionParentPane = _pane;
            } else if (i == cnt - 1 && dimensionParentPane == null) {
                dimensionParentPane = _pane;
            }
        }
        for (int i = 0, cnt = editor.getPerspectiveCount(); i < cnt; i++) {
            Perspective _pers = editor.getPerspective(i);
            // Because of the break, only the first perspective holding the anchor pane receives
            // the new pane and has its layout saved as the default.
            if (_pers.containsPane(dimensionParentPane)) {
                _pers.addPane(dimensionParentPane, 5, dimensionPane);
                _pers.setCurrentLayoutAsDefault();
                break;
            }
        }
    }

    private void initInstanceCreatorPlugin(Editor editor) {
        editor.addPane(new ICDimensionValidatorCore());
    }

    /**
     * Nothing is undone here, so panes added in initialize stay in the editor.
     */
    public void dispose() {

    }
}
