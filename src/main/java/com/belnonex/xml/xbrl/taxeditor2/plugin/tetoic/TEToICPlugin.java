/*
 * Adds an item to the File menu that validates the taxonomy set currently loaded in the editor
 * and, if it has no errors, opens a new instance built from it. The item's executor starts a
 * ValidateTaxonomyThread, which reads this plugin's editor and taxonomySet through the
 * package-level static accessors. A model event listener stores the most recent TaxonomySetModel's
 * set and enables the item, so a run always validates whichever set was loaded last. dispose
 * clears both fields.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic.menu.NewInstanceMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic.res.TEToICPluginResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public final class TEToICPlugin implements Plugin {

    private TaxonomyEditor editor;
    private TaxonomySet taxonomySet;

    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        // The plugin's own bundle is loaded through this class's loader, so it resolves even
        // outside the framework's class path.
        MessageCreator.addResourceBundle(TEToICPluginResourceKeys.RESOURCE_NAME, TEToICPlugin.class.getClassLoader());    }

    public void initialize(final EditorComponent component) {
        // The cast throws ClassCastException for any other component; the factory's isAvailable
        // accepts only TaxonomyEditor components.
        editor = (TaxonomyEditor) component;
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        FileMenuInfo fileMenu = new FileMenuInfo();
        final DefaultMenuItemInfo newInstanceMenu = new NewInstanceMenuInfo();
        newInstanceMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                // Each click starts a new thread, so repeated clicks can queue several
                // validations; the threads take turns on the editor's monitor.
                validateTaxonomy();
            }
        });
        fileMenu.addChild(newInstanceMenu);
        menuProvider.addMenu(fileMenu);
        editor.getMenuManager().addMenuProvider(menuProvider);
        editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
            public void eventOccurred(Object eventId, Model model, ModelEventType eventType) {
                // Only events whose type supports TAXONOMY_LOADED reach the cast below, which
                // assumes the model is then a TaxonomySetModel.
                if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
                    TaxonomySetModel taxonomySetModel = (TaxonomySetModel) model;
                    // This replaces any earlier set, so a validation started afterwards uses the
                    // newly loaded taxonomy.
                    taxonomySet = taxonomySetModel.getTaxonomySet();
                    newInstanceMenu.setEnabled(true);
                }
            }
        });
    }

    public void dispose() {
        editor = null;
        taxonomySet = null;
    }

    /**
     * Returns at once; the validation and its result dialog happen later, off this thread.
     */
    private void validateTaxonomy() {
        new ValidateTaxonomyThread(this).start();
    }

    static void validateTaxonomy(TEToICPlugin plugin) {
        plugin.validateTaxonomy();
    }

    /**
     * Assigns the field and returns the same set, as an assignment expression does.
     */
    static TaxonomySet setTaxonomySet(TEToICPlugin plugin, TaxonomySet set) {
        return plugin.taxonomySet = set;
    }

    /**
     * Static accessors like this let the package's thread class read the private fields without
     * widening their visibility.
     */
    static TaxonomyEditor getEditor(TEToICPlugin plugin) {
        return plugin.editor;
    }

    static TaxonomySet getTaxonomySet(TEToICPlugin plugin) {
        return plugin.taxonomySet;
    }

}
