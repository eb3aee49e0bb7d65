/*
 * Adds a menu action to a taxonomy editor that imports a fixed set of table, label, reference,
 * filter, validation and assertion schemas into the currently loaded taxonomy set. During
 * initialize the plugin builds the menu, listens for model events that record the loaded taxonomy
 * set and the current file editability, and registers a TableResolver with the editor's function
 * manager. Choosing the menu item runs importTableSchemas, which resolves each schema to a Source
 * and passes the sources to importSchemas. importSchemas runs an ImportTaxonomyTask on a
 * background thread and hands the result back to the editor on the Swing event thread. An import
 * does nothing until a TAXONOMY_LOADED event has stored a taxonomy set.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup;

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
import com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.menu.TableSupportMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.res.TableSupportResourceKeys;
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
 * Holds the editor, taxonomy set and editability as shared state: the model event listener writes
 * them, and the menu action and background import thread read them.
 */
public final class TableSupportPlugin implements Plugin
{
    // the schema namespace URIs.
    private static final String[] TABLE_SCHEMA_NAMESPACE_URIS =
    {
        "http://xbrl.org/2014/table/model",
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
        "http://xbrl.org/2008/assertion/value"
    };

    // the schema system IDs.
    private static final String[] TABLE_SCHEMA_SYSTEM_IDS =
    {
        "http://www.xbrl.org/2014/tablemodel.xsd",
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
        "http://www.xbrl.org/2008/value-assertion.xsd"
    };

    // the editor.
    private Editor m_editor;
    // the taxonomy set.
    private TaxonomySet m_taxonomySet;
    // the editability of files.
    private TaxonomyEditability m_editability;

    // the entity resolver.
    private TableResolver m_resolver = new TableResolver();
    // the import menu info.
    private DefaultMenuItemInfo m_importInfo;


    /**
     * Initializes this plugin.
     * @param editor the editor.
     */
    public void initialize(EditorComponent editor)
    {
        // The component must be an Editor, otherwise this cast throws ClassCastException;
        // TableSupportPluginFactory.isAvailable reports availability only for Editor instances.
        m_editor = (Editor)editor;

        // Only a TaxonomyEditor gets the menu, but every editor still gets the model listener and
        // the resolver registration below.
        if (m_editor instanceof TaxonomyEditor)
        {
            // setup the menu.
            createMenu();
        }

        // setup the model events.
        m_editor.getModelEventManager().addModelEventListener
            (
                new ModelEventListener()
                {
                    public void eventOccurred(Object source, Model model, ModelEventType eventType)
                    {
                        // A taxonomy load both supplies the set that later imports add to and
                        // enables the import item, so the menu action has a target.
                        if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED))
                        {
                            TaxonomySetModel taxonomySetModel = (TaxonomySetModel)model;
                            m_taxonomySet = taxonomySetModel.getTaxonomySet();
                            
                            // m_importInfo stays null when createMenu was skipped for an editor
                            // that is not a TaxonomyEditor.
                            if (m_importInfo != null)
                            {
                            	m_importInfo.setEnabled(true);
                            }
                        }
                        else if (eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED))
                        {
                            TaxonomyEditabilityModel editabilityModel = (TaxonomyEditabilityModel)model;
                            // The editability stored here is what getFirstTargetSchema uses to
                            // pick the schema that the imported schemas are attached to.
                            m_editability = editabilityModel.getTaxonomyEditability();
                        }
                    }
                }
            );

        // register the entity resolver.
        m_editor.getFunctionManager().addFunctionProvider(m_resolver);
    }

    /**
     * Disposes this plugin.
     */
    public void dispose()
    {
        // dispose resources.
        m_editor = null;
        // After dispose, m_editor is null, so importSchemas fails its instanceof check and returns
        // without importing.
        m_taxonomySet = null;
        m_editability = null;
        m_resolver = null;
        m_importInfo = null;
    }


    /**
     * Imports table schemas.
     */
    protected void importTableSchemas()
    {
        // get the table schema sources.
        Source[] sources = getSources();
        // import the table schemas.
        importSchemas(sources);
    }

    /**
     * Imports the specified schemas.
     * @param sources the schema sources.
     */
    protected synchronized void importSchemas(final Source[] sources)
    {
        // The method is synchronized, but that lock only covers this setup; the import itself runs
        // later on the thread started below.
        if (!(m_editor instanceof TaxonomyEditor))
        {
            return;
        }

        // Computed from m_taxonomySet and m_editability together, so it depends on both model
        // events having been received.
        final XMLSchema reference = getFirstTargetSchema();

        // With no loaded taxonomy or no target schema, the import is silently skipped and no
        // dialog is shown.
        if ((m_taxonomySet == null) || (reference == null))
        {
            return;
        }

        // The new sources are imported relative to the reference schema, with an empty array for
        // the second source list.
        final ImportTaxonomyTask loadTask = new ImportTaxonomyTask(m_taxonomySet, reference, sources, new Source[0]);
        // The task follows the editor's XML Schema validation setting and uses the same resolver,
        // which loads schemas from TableFiles first. The default Authenticator set just below is
        // process-wide; it uses the editor's root window as the dialog parent, and the cast fails
        // if that root is not a JFrame.
        loadTask.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
        // set the entity resolver.
        loadTask.setEntityResolver(m_resolver);

        // setup the authenticator.
        Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(m_editor.getComponent())));

        // startAndWait blocks, so it runs on a separate thread to keep the Swing event thread
        // responsive while schemas load.
        new Thread()
        {
            public void run()
            {
                // Locking the editor serializes this import with any other code that synchronizes
                // on the same editor object, including a second import started from the menu.
                synchronized (m_editor)
                {
                    try
                    {
                        // Handlers must be attached before startAndWait so that the task's
                        // progress and messages reach the editor.
                        TEUtils.setHandlers(m_editor, loadTask);
                        // Control reaches the invokeLater below only if the task completes without
                        // throwing; any failure or cancellation goes to the catch block.
                        loadTask.startAndWait();

                        // import the taxonomy.
                        SwingUtilities.invokeLater
                            (
                                new Runnable()
                                {
                                    // Reads m_taxonomySet when this runnable executes on the event
                                    // thread, not when the import started.
                                    public void run()
                                    {
                                        ((TaxonomyEditor)m_editor).importTaxonomy(m_taxonomySet);
                                    }
                                }
                            );
                    }
                    catch (Exception e)
                    {
                        // Dialogs are shown through invokeLater because this code runs on the
                        // worker thread, not the Swing event thread.
                        SwingUtilities.invokeLater
                            (
                                new Runnable()
                                {
                                    public void run()
                                    {
                                        // A cancellation arrives as an exception whose cause is
                                        // TaskCanceledException; it gets an informational dialog
                                        // rather than the two error dialogs.
                                        if (e.getCause() instanceof TaskCanceledException)
                                        {
                                            // the task was aborted by the user.
                                            showMessageDialog(e.getMessage());
                                        }
                                        else
                                        {
                                            // failed to import the schema.
                                            showErrorDialog(e.getMessage());
                                            // Shown after the specific error text, so the user
                                            // sees the exception message first and then a general
                                            // load-failure message.
                                            showErrorDialog(MessageCreator.createMessage("taxeditor.msg.failedToLoadTaxonomy"));
                                        }
                                    }
                                }
                            );
                    }
                }
            }
        }.start();
    }

    /**
     * Returns the first target schema.
     * @return the first target schema if there is, <CODE>null</CODE> if there is no target schema.
     */
    private XMLSchema getFirstTargetSchema()
    {
        // Returns null when no taxonomy set is loaded or no schema qualifies, and importSchemas
        // treats that as nothing to import.
        return (XWandUtils.getFirstTargetSchema(m_taxonomySet, m_editability));
    }

    /**
     * Returns the table schema sources.
     * @return the table schema sources.
     */
    private Source[] getSources()
    {
        try
        {
            // The two arrays are parallel: index n pairs a namespace with a system ID, so n = 0
            // pairs the table model namespace with tablemodel.xsd. Both arrays hold 19 entries,
            // and any new schema must be added to both arrays at the same index.
            int numSchemas = TABLE_SCHEMA_NAMESPACE_URIS.length;
            Source[] sources = new Source[numSchemas];

            for (int n = 0; n < numSchemas; n++)
            {
                // TableResolver checks TableFiles first and then XBRLFilesNC, so a schema shipped
                // with the application is used instead of fetching it.
                sources[n] = m_resolver.resolveInputEntity(TABLE_SCHEMA_NAMESPACE_URIS[n], TABLE_SCHEMA_SYSTEM_IDS[n]);

                if (sources[n] == null)
                {
                    // With no local copy, the system ID itself becomes the source location, so the
                    // import task loads the schema from that URL.
                    sources[n] = new StreamSource(TABLE_SCHEMA_SYSTEM_IDS[n]);
                }
            }

            return (sources);
        }
        catch (Exception e)
        {
            // Any failure is rethrown as an unchecked TERuntimeException, so the menu executor
            // that calls importTableSchemas needs no checked exception handling.
            throw new TERuntimeException(e);
        }
    }

    /**
     * Checks wheter or not the XMLSchema validation is enabled.
     * @return <CODE>true</CODE> if the XMLSchema validation is enabled, <CODE>false</CODE> otherwise.
     */
    private boolean isXMLSchemaValidationEnabled()
    {
        // Reads the setting at each import, so a change to the editor's validation setting applies
        // to the next import without reinitializing.
        return (TEUtils.isXMLSchemaValidationEnabled(m_editor));
    }

    /**
     * Shows the specified message.
     * @param message the message to show.
     */
    private void showMessageDialog(String message)
    {
        // Shares MessageDialog.showMessageDialog with showErrorDialog; only the final int argument
        // differs (1 here, 0 there).
        MessageDialog.showMessageDialog(m_editor.getComponent(), message, 1);
    }

    /**
     * Shows the specified error.
     * @param message the message to show.
     */
    private void showErrorDialog(String message)
    {
        MessageDialog.showMessageDialog(m_editor.getComponent(), message, 0);
    }

    /**
     * Creates the menu for this plugin.
     */
    private void createMenu()
    {
        // The menu is a nested chain: the file menu, then the standard-schema import submenu, then
        // this plugin's import item.
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();

        FileMenuInfo fileMenuInfo = new FileMenuInfo();
        menuProvider.addMenu(fileMenuInfo);

        DefaultMenuInfo importStdXsdMenuInfo = new ImpStdXsdMenuInfo();
        fileMenuInfo.addChild(importStdXsdMenuInfo);

        // Kept in a field so the model event listener can enable the item once a taxonomy is
        // loaded.
        m_importInfo = new TableSupportMenuInfo();
        importStdXsdMenuInfo.addChild(m_importInfo);
        // set the executor.
        m_importInfo.setMenuExecutor
            (
                new MenuExecutor()
                {
                    public void execute(MenuItemInfo itemInfo)
                    {
                        // Source resolution runs here on the calling thread; only the task
                        // execution inside importSchemas moves to a background thread.
                        importTableSchemas();
                    }
                }
            );

        // add the menu provider.
        m_editor.getMenuManager().addMenuProvider(menuProvider);
    }


    // registers the resource bundle of this plugin.
    static
    {
        // Runs once when the class is loaded, so the plugin's message bundle is registered with
        // MessageCreator before any plugin instance can look up messages.
        MessageCreator.addResourceBundle(TableSupportResourceKeys.RESOURCE_NAME, TableSupportPlugin.class.getClassLoader());
    }
}
