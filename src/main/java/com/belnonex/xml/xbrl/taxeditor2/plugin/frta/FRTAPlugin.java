/*
 * Installs the FRTA result pane into an editor's layout and, for a TaxonomyEditor, registers the
 * FRTA option provider. initialize first adds the pane to the editor, then docks it beside a
 * console pane. For a TaxonomyEditor that happens only in the perspective with id
 * perspective.taxeditor. For other editors it happens in every perspective, and the taxonomy
 * validation report menu item is hidden as well. It ends by re-selecting the editor's selected
 * perspective, and dispose does nothing.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.frta;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.option.OptionManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.plugin.frta.FRTAResultPane;
import com.belnonex.xml.xbrl.plugin.frta.model.FRTAOptionModel;
import com.belnonex.xml.xbrl.plugin.frta.model.FRTAOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

import java.util.Iterator;

/**
 * This class is the plugin to do FRTA validation.
 */
public class FRTAPlugin implements Plugin {

    /**
     * Constructor.
     */
    public FRTAPlugin() {
    }

    /**
     * Initializes.
     *
     * @param editorComponent An editor component object
     */
    public void initialize(EditorComponent editorComponent) {
        // The cast throws ClassCastException for a component that is not an AbstractEditor.
        // FRTAPluginFactory offers this plugin to TaxonomyEditor and IntegratedViewInstanceCreator
        // components.
        AbstractEditor editor = (AbstractEditor) editorComponent;

        // =============================================================
        // Creates FRTAResultPane
        // =============================================================

        // create FRTAResultPane
        FRTAResultPane pane = new FRTAResultPane();
        // The pane is added to the editor before either branch, so it exists even when the later
        // perspective check returns early.
        editor.addPane(pane);

        // =============================================================
        // Adds pane
        // =============================================================

        if (editor instanceof TaxonomyEditor) {
            // Looks up the console pane by id. The first match wins, and consolePane stays null if
            // no pane has that id.
            EditorPane consolePane = null;
            int paneCount = editor.getPaneCount();
            for (int i = 0; i < paneCount; i++) {
                EditorPane tmp = editor.getPane(i);
                if ("pane.console".equals(tmp.getId())) {
                    consolePane = tmp;
                    break;
                }
            }
            // In this branch only the perspective with id perspective.taxeditor receives the pane.
            Perspective targetPerspective = null;
            int perspectiveCount = editor.getPerspectiveCount();
            for (int i = 0; i < perspectiveCount; i++) {
                Perspective perspective = editor.getPerspective(i);
                if ("perspective.taxeditor".equals(perspective.getId())) {
                    targetPerspective = perspective;
                    break;
                }
            }
            // This return leaves initialize entirely, so the option provider step and the final
            // perspective selection are skipped too.
            if (targetPerspective == null) return;
            // Falls back to the perspective's last pane as the anchor. A perspective with zero
            // panes would give index -1 here.
            if (consolePane == null)
                consolePane = targetPerspective.getPane(targetPerspective.getPaneCount() - 1);
            // The placement value 5 is the same one the other branch passes to addPane.
            targetPerspective.addPane(consolePane, 5, pane);
            // Records the layout, now holding the FRTA pane, as this perspective's default.
            targetPerspective.setCurrentLayoutAsDefault();
            // The console pane, not the new FRTA pane, ends up selected.
            consolePane.setSelected(true);
        } else {
            // For other editors, each perspective docks the same pane object separately.
            int perspectiveCount = editor.getPerspectiveCount();
            for (int i = 0; i < perspectiveCount; i++) {
                Perspective perspective = editor.getPerspective(i);
                EditorPane consolePane = null;
                // When the system property ThreePaneMode is exactly yes, the console search is
                // skipped. Each perspective then anchors the pane on its own last pane.
                if (!"yes".equals(System.getProperty("ThreePaneMode"))) {
                    int paneCount = editor.getPaneCount();
                    for (int ii = 0; ii < paneCount; ii++) {
                        EditorPane tmp = editor.getPane(ii);
                        if ("pane.console".equals(tmp.getId())) {
                            consolePane = tmp;
                            break;
                        }
                    }
                }
                if (consolePane == null)
                    consolePane = perspective.getPane(perspective.getPaneCount() - 1);
                perspective.addPane(consolePane, 5, pane);
                perspective.setCurrentLayoutAsDefault();
            }
            // Hides the taxonomy validation report item in non-taxonomy editors. A missing item is
            // left alone.
            MenuItemInfo item = editor.getMenuManager().getMenuItemInfoById("menu.plugin.taxeditor.validationreport");
            if (item != null)
                item.setVisible(false);
        }

        // =============================================================
        // Adds OptionProvider
        // =============================================================

        if (editor instanceof TaxonomyEditor) {
            // Scans the providers already registered under this editor id. An FRTAOptionProvider
            // is added only when none of them has the FRTAOptionModel type, so calling initialize
            // again does not register a second one.
            OptionManager manager = editor.getOptionManager();
            boolean isFRTAEntryExist = false;
            Iterator iter = manager.getOptionProvidersForEditor(editor.getId());
            OptionProvider p = null;
            while (iter.hasNext()) {
                p = (OptionProvider) iter.next();
                if (FRTAOptionModel.TYPE == p.getOptionModel().getModelType()) {
                    isFRTAEntryExist = true;
                    break;
                }
            }
            if (!isFRTAEntryExist)
                manager.addOptionProvider(editor.getId(), new FRTAOptionProvider(true));
        }

        // Selects the current perspective
        editor.getSelectedPerspective().setSelected(true);

    }

    /**
     * Disposes.
     */
    public void dispose() {

    }
}
