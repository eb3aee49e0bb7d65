/*
 * Adds a menu action that imports the standard formula schemas into the loaded taxonomy set, and
 * registers a FormulaResolver with the editor. initialize wires the menu (only for a
 * TaxonomyEditor), a model listener that records the current taxonomy set and editability, and the
 * resolver. When the menu runs, importFormulaSchemas builds one Source per namespace/location
 * pair. importSchemas then runs an ImportTaxonomyTask on a new thread into the first target schema
 * and hands the set back to the editor on the Swing thread. No import happens until a
 * TAXONOMY_LOADED event has stored a taxonomy set, and dispose clears every field.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.menu.ImpStdXsdMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.menu.FormulaSupportMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.res.FormulaSupportResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.net.Authenticator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * A plugin that supports to load the formula schemas.
 */
public final class FormulaSupportPlugin
        implements Plugin
{
    // ---------------------------------------------------------------------
    // Static fields

    private static final String[] FORMULA_NAMESPACES = new String[] {
        "http://xbrl.org/2008/formula",
        "http://xbrl.org/2008/label",
        "http://xbrl.org/2008/reference",
        "http://xbrl.org/2008/filter/boolean",
        "http://xbrl.org/2008/filter/concept",
        "http://xbrl.org/2008/filter/dimension",
        "http://xbrl.org/2008/filter/entity",
        "http://xbrl.org/2008/filter/general",
        "http://xbrl.org/2008/filter/match",
        "http://xbrl.org/2008/filter/period",
        "http://xbrl.org/2008/filter/relative",
        "http://xbrl.org/2008/filter/segment-scenario",
        "http://xbrl.org/2008/filter/tuple",
        "http://xbrl.org/2008/filter/unit",
        "http://xbrl.org/2008/filter/value",
        "http://xbrl.org/2008/validation",
        "http://xbrl.org/2008/assertion/consistency",
        "http://xbrl.org/2008/assertion/existence",
        "http://xbrl.org/2008/assertion/value",
    };

    /**
     * This array runs parallel to FORMULA_NAMESPACES: entry i is the location for namespace i.
     * buildSchemaSources indexes both arrays by FORMULA_NAMESPACES.length, so they must keep the
     * same length and order.
     */
    private static final String[] SCHEMA_LOCATIONS = new String[] {
        "http://www.xbrl.org/2008/formula.xsd",
        "http://www.xbrl.org/2008/generic-label.xsd",
        "http://www.xbrl.org/2008/generic-reference.xsd",
        "http://www.xbrl.org/2008/boolean-filter.xsd",
        "http://www.xbrl.org/2008/concept-filter.xsd",
        "http://www.xbrl.org/2008/dimension-filter.xsd",
        "http://www.xbrl.org/2008/entity-filter.xsd",
        "http://www.xbrl.org/2008/general-filter.xsd",
        "http://www.xbrl.org/2008/match-filter.xsd",
        "http://www.xbrl.org/2008/period-filter.xsd",
        "http://www.xbrl.org/2008/relative-filter.xsd",
        "http://www.xbrl.org/2008/segment-scenario-filter.xsd",
        "http://www.xbrl.org/2008/tuple-filter.xsd",
        "http://www.xbrl.org/2008/unit-filter.xsd",
        "http://www.xbrl.org/2008/value-filter.xsd",
        "http://www.xbrl.org/2008/validation.xsd",
        "http://www.xbrl.org/2008/consistency-assertion.xsd",
        "http://www.xbrl.org/2008/existence-assertion.xsd",
        "http://www.xbrl.org/2008/value-assertion.xsd",
    };

    // ---------------------------------------------------------------------
    // Instance fields

    private Editor editor;
    /**
     * Only TAXONOMY_LOADED events set this field; while it is null, importSchemas returns without
     * doing anything.
     */
    private TaxonomySet taxonomySet;
    /**
     * This field is updated on each editability-change event and is passed to XWandUtils when the
     * target schema is picked.
     */
    private TaxonomyEditability taxonomyEditability;
    /**
     * The same instance serves as the registered function provider, the task's entity resolver and
     * the schema source lookup.
     */
    private FormulaResolver resolver = new FormulaResolver();
    /**
     * This stays null when the editor is not a TaxonomyEditor, which is why the listener checks it
     * before enabling.
     */
    private DefaultMenuItemInfo importMenuItem;

    // ---------------------------------------------------------------------
    // Static initializer

    static {
        // Registers the plugin's message bundle once, when the class loads, using this class's
        // loader so plugin resources are found.
        MessageCreator.addResourceBundle(
                FormulaSupportResourceKeys.RESOURCE_NAME,
                FormulaSupportPlugin.class.getClassLoader());
    }

    // ---------------------------------------------------------------------
    // Methods from Plugin

    public void initialize(EditorComponent ec) {
        // Any EditorComponent that is not an Editor makes this cast throw ClassCastException.
        this.editor = (Editor) ec;
        // Only a TaxonomyEditor gets the menu; the listener and the function provider below are
        // registered for any editor.
        if (this.editor instanceof TaxonomyEditor) {
            DefaultMenuProvider mp = new DefaultMenuProvider();

            // Builds the chain File, then the standard-schema import submenu, then the formula
            // import item.
            FileMenuInfo mfile = new FileMenuInfo();
            mp.addMenu(mfile);

            DefaultMenuInfo mimpStdXsd = new ImpStdXsdMenuInfo();
            mfile.addChild(mimpStdXsd);

            this.importMenuItem = new FormulaSupportMenuInfo();
            mimpStdXsd.addChild(this.importMenuItem);
            // The listener enables this item on each taxonomy load.
            this.importMenuItem.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menu) {
                    importFormulaSchemas();
                }
            });

            this.editor.getMenuManager().addMenuProvider(mp);
        }
        this.editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
            public void eventOccurred(Object source, Model model, ModelEventType et) {
                // The TAXONOMY_LOADED test comes first, so an event type that supports both checks
                // only updates the taxonomy set. Each cast assumes the model matches the event
                // type.
                if (et.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
                    TaxonomySetModel tsModel = (TaxonomySetModel) model;
                    FormulaSupportPlugin.this.taxonomySet = tsModel.getTaxonomySet();
                    if (FormulaSupportPlugin.this.importMenuItem != null) {
                        FormulaSupportPlugin.this.importMenuItem.setEnabled(true);
                    }
                } else if (et.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
                    TaxonomyEditabilityModel teModel = (TaxonomyEditabilityModel) model;
                    FormulaSupportPlugin.this.taxonomyEditability = teModel.getTaxonomyEditability();
                }
            }
        });
        
        this.editor.getFunctionManager().addFunctionProvider(this.resolver);        
    }

    /**
     * After this runs, importSchemas returns early, because a null editor fails the TaxonomyEditor
     * check.
     */
    public void dispose() {
        this.editor = null;
        this.taxonomySet = null;
        this.taxonomyEditability = null;
        this.resolver = null;
        this.importMenuItem = null;
    }

    // ---------------------------------------------------------------------
    // Protected

    protected void importFormulaSchemas() {
        // Sources are built on the calling thread, so a TERuntimeException from buildSchemaSources
        // escapes before any task starts.
        Source[] sources = this.buildSchemaSources();
        this.importSchemas(sources);
    }

    /**
     * The method lock covers only the setup; the import runs on its own thread, so repeated calls
     * can each start a task. Those threads then run one at a time on the editor lock.
     */
    protected synchronized void importSchemas(Source[] sources) {
        if (!(this.editor instanceof TaxonomyEditor)) {
            return;
        }

        // Gets the target schema.

        final XMLSchema xs = this.getTargetSchema();
        // Without a loaded set or a target schema there is nothing to import into, so no task is
        // created.
        if (this.taxonomySet == null || xs == null) {
            return;
        }

        // Starts a task to import the taxonomy.

        final ImportTaxonomyTask task = new ImportTaxonomyTask(
                this.taxonomySet, xs, sources, new Source[0]);
        // Validation follows the editor's setting. Includes inside the imported schemas resolve
        // through the same XBRLFilesNC-backed resolver.
        task.setXMLSchemaValidationEnabled(this.isSchemaValidationEnabled());
        task.setEntityResolver(this.resolver);

        // Installs a GUI authenticator as the default authenticator.

        Authenticator.setDefault(new GUIAuthenticator(
                (JFrame) SwingUtilities.getRoot(this.editor.getComponent())));

        // The import runs off the Swing thread. Holding the editor's lock keeps it from
        // overlapping other work that locks the editor, and all UI updates are posted back with
        // invokeLater.
        new Thread() {
            public void run() {
                synchronized (FormulaSupportPlugin.this.editor) {
                    try {
                        // Handlers are attached before startAndWait so the task reports its
                        // progress through the editor.
                        TEUtils.setHandlers(FormulaSupportPlugin.this.editor, task);
                        task.startAndWait();
                        // The editor takes in the updated set only after the task has finished
                        // without throwing.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                ((TaxonomyEditor) FormulaSupportPlugin.this.editor)
                                        .importTaxonomy(FormulaSupportPlugin.this.taxonomySet);
                            }
                        });
                    } catch (final Exception ex) {
                        // A failure whose cause is TaskCanceledException shows its message as
                        // information. Any other failure shows its message and then a generic
                        // load-failure message as two separate error dialogs.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (ex.getCause() instanceof TaskCanceledException) {
                                    FormulaSupportPlugin.this.showInfoMessage(ex.getMessage());
                                } else {
                                    FormulaSupportPlugin.this.showErrorMessage(ex.getMessage());
                                    FormulaSupportPlugin.this.showErrorMessage(MessageCreator
                                            .createMessage("taxeditor.msg.failedToLoadTaxonomy"));
                                }
                            }
                        });
                    }
                }
            }
        }.start();
    }

    // ---------------------------------------------------------------------
    // Private

    private XMLSchema getTargetSchema() {
        // The choice of schema is left to XWandUtils; the editability may still be null if no
        // editability event has arrived.
        return XWandUtils.getFirstTargetSchema(
                this.taxonomySet, this.taxonomyEditability);
    }

    /**
     * For each index, the resolver is asked first; on null, a StreamSource is built on the remote
     * location. For example, if nothing is found for the formula namespace, s[0] becomes a
     * StreamSource whose system id is the formula.xsd location.
     */
    private Source[] buildSchemaSources() {
        try {
            int length = FORMULA_NAMESPACES.length;
            Source[] s = new Source[length];
            for (int i = 0; i < length; i++) {
                s[i] = this.resolver.resolveInputEntity(
                        FORMULA_NAMESPACES[i], SCHEMA_LOCATIONS[i]);
                if (s[i] == null) {
                    s[i] = new StreamSource(SCHEMA_LOCATIONS[i]);
                }
            }
            return s;
        } catch (Exception ex) {
            // Any exception, checked or not, is wrapped, so it propagates unchecked out of the
            // menu action.
            throw new TERuntimeException(ex);
        }
    }

    private boolean isSchemaValidationEnabled() {
        // The setting is read again on each import, so a change in the editor applies to the next
        // run.
        return TEUtils.isXMLSchemaValidationEnabled(this.editor);
    }

    /**
     * Both message helpers use the editor component as the dialog parent and differ only in the
     * type code passed to MessageDialog.
     */
    private void showInfoMessage(String message) {
        MessageDialog.showMessageDialog(this.editor.getComponent(),
                message, 1);
    }

    private void showErrorMessage(String message) {
        MessageDialog.showMessageDialog(this.editor.getComponent(),
                message, 0);
    }
}
