/*
 * Adds a File submenu that imports standard XBRL schemas and the generic label, reference and link
 * schemas into the taxonomy open in the editor. initialize builds one disabled item per URIS entry
 * plus a GNL item, listens for model events that supply the taxonomy set and editability and
 * enable the items, and registers the shared GNLResolver as a function provider. Each menu action
 * looks for a first target schema, then runs an import task on a new thread that holds the
 * editor's monitor, and queues the editor refresh or error dialogs on the Swing event thread.
 * dispose nulls all five instance fields.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd;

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
import com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.GNLSupportMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.res.ImpStdXsdResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.task.ImpStdXsdTask;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.net.Authenticator;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/* ************************************************************************** *
 * ImpStdXsdPlugin - Import Standard Schemas Plugin.                          *
 * ************************************************************************** */
public final class ImpStdXsdPlugin implements Plugin
{


    private static final String XBRL_NUMERIC_NS_URI       = "http://www.xbrl.org/dtr/type/numeric";
    private static final String XBRL_NON_NUMERIC_NS_URI   = "http://www.xbrl.org/dtr/type/non-numeric";
    /**
     * These two system IDs are reused as the last two SYSIDS entries, which pair with the numeric
     * and non-numeric namespaces at the same indexes of URIS.
     */
    private static final String XBRL_NUMERIC_SYSTEM_ID    = "http://www.xbrl.org/dtr/type/numeric-2009-12-16.xsd";
    private static final String XBRL_NON_NUMERIC_SYSTEM_ID = "http://www.xbrl.org/dtr/type/nonNumeric-2009-12-16.xsd";


    /**
     * URIS, SYSIDS, PUBLIC and the labels built in initialize are parallel arrays read by the same
     * index, and URIS.length drives every loop over them. Adding a schema means adding an entry to
     * each array at the same position; otherwise the entries mismatch or an index goes out of
     * bounds.
     */
    private static final String[] URIS =
    {
      "http://www.xbrl.org/2004/ref",
      "http://www.xbrl.org/2006/ref",
      "http://xbrl.org/2005/xbrldt",
      "http://www.xbrl.org/dtr/type/numeric",
      "http://www.xbrl.org/dtr/type/non-numeric",
    };

    private static final String[] SYSIDS =
    {
      "http://www.xbrl.org/2004/ref-2004-08-10.xsd",
      "http://www.xbrl.org/2006/ref-2006-02-27.xsd",
      "http://www.xbrl.org/2005/xbrldt-2005.xsd",
      XBRL_NUMERIC_SYSTEM_ID,
      XBRL_NON_NUMERIC_SYSTEM_ID,
    };

    /**
     * Only entries flagged true get an attached menu item; every flag here is true, so all five
     * schemas appear.
     */
    private static final boolean[] PUBLIC =
    {
      true,
      true,
      true,
      true,
      true,
    };


    /**
     * Paired by index with GNL_SCHEMA_SYSTEM_IDS; getSourcesGnl sizes its result from this array,
     * so the two must have the same length.
     */
    private static final String[] GNL_SCHEMA_NAMESPACE_URIS =
    {
      "http://xbrl.org/2008/label",
      "http://xbrl.org/2008/reference",
      "http://xbrl.org/2008/generic",
    };

    private static final String[] GNL_SCHEMA_SYSTEM_IDS =
    {
      "http://www.xbrl.org/2008/generic-label.xsd",
      "http://www.xbrl.org/2008/generic-reference.xsd",
      "http://www.xbrl.org/2008/generic-link.xsd",
    };



    /* ********************************************************************** *
     * private member variables.                                              *
     * ********************************************************************** */
    TaxonomyEditor       m_editor       = null;
    /**
     * Null until a TAXONOMY_LOADED event arrives; importSchemas returns early while it is null,
     * and both imports hand it back to the editor after their task finishes.
     */
    TaxonomySet          m_taxonomySet  = null;
    /**
     * Set from TAXONOMY_EDITABILITY_CHANGED events and may stay null, in which case
     * importStandardSchema skips saving and restoring editability.
     */
    TaxonomyEditability  m_editability  = null;

    /**
     * One instance has three uses: the function provider registered in initialize, the entity
     * resolver for the GNL import task, and the lookup in getSourcesGnl.
     */
    private GNLResolver           m_resolver       = new GNLResolver();
    /**
     * Kept as a field so the model listener can enable the GNL item once a taxonomy is loaded.
     */
    private DefaultMenuItemInfo   m_importGnlInfo  = null;
    


    /* ********************************************************************** *
     * static initializer.                                                    *
     * ********************************************************************** */
    static 
    {
        // Add the resource bundles.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        // The bundles are registered once, when the class loads, before initialize builds menu
        // labels through MessageCreator; the plug-in bundle is looked up through this class's own
        // loader.
        MessageCreator.addResourceBundle(ImpStdXsdResourceKeys.RESOURCE_NAME, ImpStdXsdPlugin.class.getClassLoader());
    }



    /**
     * Initializes this plug-in.
     * 
     * @param component   The <code>EditorComponent</code> instance to which this 
     *                    plug-in should be applicable.
     */
    public void initialize(EditorComponent component)
    {
        // Store the editor.
        m_editor = (TaxonomyEditor)component;

        // Create the menu provider.
        DefaultMenuProvider provider = new DefaultMenuProvider();

        // Create the file menu.
        FileMenuInfo fileMensu = new FileMenuInfo();

        // Create the menu.
        DefaultMenuInfo menuInfo = new ImpStdXsdMenuInfo();

        // Add it as a child.
        fileMensu.addChild(menuInfo);

        // Create a list of menu items.
        final DefaultMenuItemInfo[] importItemInfos = new DefaultMenuItemInfo[URIS.length];
        
        // Create labels 
        String[] labels = new String[]
        {
            // Import Std Schema Taxonomy
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.ref2004"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.ref2006"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.dim"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.numeric"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.nonnumeric"),
        };

        // Add items
        for(int i = 0; i < URIS.length; ++i) 
        {
            // Get the label, namespace URI and system ID.
            final String label = labels[i];
            // Copied into final locals so that each anonymous executor captures the values from
            // its own iteration; the changing loop index cannot be captured.
            final String uri = URIS[i];
            final String sysId = SYSIDS[i];

            // Create the menu items.
            importItemInfos[i] = new DefaultMenuItemInfo("com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.import."+uri);
            importItemInfos[i].setMenuString(label + " ("+uri+")");
            // Items start disabled because there is no taxonomy to import into until the
            // TAXONOMY_LOADED listener below enables them.
            importItemInfos[i].setEnabled(false);

            // Set the menu order and the executor.
            importItemInfos[i].setMenuOrder(i);
            // The executor captures uri and sysId, so selecting index 2 imports the xbrldt
            // namespace from xbrldt-2005.xsd.
            importItemInfos[i].setMenuExecutor(new MenuExecutor()
            {
                public void execute(MenuItemInfo info)
                {
                    ImpStdXsdPlugin.this.importStandardSchema(uri, sysId);
                }
            });
            
            // Items not flagged PUBLIC are still created and are later enabled, but they are never
            // attached, so they cannot be selected.
            if (PUBLIC[i]) 
            {
                menuInfo.addChild(importItemInfos[i]);
            }
        }

        // The GNL item imports all three generic schemas in a single task through importSchemas,
        // rather than one schema through importStandardSchema.
        m_importGnlInfo = new GNLSupportMenuInfo();
        menuInfo.addChild(m_importGnlInfo);
        m_importGnlInfo.setMenuExecutor(new MenuExecutor()
        {
            public void execute(MenuItemInfo info)
            {
                ImpStdXsdPlugin.this.importGnlSchemas();
            }
        });
        
        // Add the filie menu.
        provider.addMenu(fileMensu);

        // Add the menu provider to the menu manager
        m_editor.getMenuManager().addMenuProvider(provider);

        // Add the model event listener.
        m_editor.getModelEventManager().addModelEventListener(new ModelEventListener()
        {
            // Runs for every model event, but acts only on TAXONOMY_LOADED and
            // TAXONOMY_EDITABILITY_CHANGED, and casts the model to the matching type on that
            // basis.
            public void eventOccurred(Object eventSource, Model model, ModelEventType eventType)
            {
                // Taxonomy loaded.
                if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) 
                {
                    // Obtains the model instance.
                    TaxonomySetModel taxonomySetModel = (TaxonomySetModel)model;

                    // Get the taxonomy set instance.
                    m_taxonomySet = taxonomySetModel.getTaxonomySet();

                    // Enable the menu items
                    for (int i = 0; i < URIS.length; ++i) 
                    {
                        // Every item is enabled, including any left unattached because of PUBLIC.
                        importItemInfos[i].setEnabled(true);
                    }
                    
                    // This field is nulled by dispose, so a later event skips it here.
                    if (m_importGnlInfo != null) 
                    {
                        m_importGnlInfo.setEnabled(true);
                    }

                } 
                else if (eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) 
                {
                    // Obtains the model instance.
                    TaxonomyEditabilityModel taxonomyEditablityModel = (TaxonomyEditabilityModel)model;

                    // Get the taxonomy editbility instance.
                    m_editability = taxonomyEditablityModel.getTaxonomyEditability();
                }
            }
        });
        
        // Add resolver.
        m_editor.getFunctionManager().addFunctionProvider(m_resolver);
    }


    /**
     * Import start of standard schema file.
     * 
     * @param targetNamespace  The target namespace of the schema.
     * @param systemId         The system ID of the schema.
     */
    protected synchronized void importStandardSchema(String targetNamespace, String systemId)
    {
        // Get the first target schema.
        XMLSchema firstSchema = getFirstTargetSchema();

        // Mutable taxonomy is required.
        if (firstSchema == null) 
        {
            // Returns with no dialog when XWandUtils finds no first target schema from the
            // taxonomy set and editability, so the menu click has no visible effect.
            return;
        }

        // Create a new task.
        final ImpStdXsdTask task = new ImpStdXsdTask(firstSchema, targetNamespace, systemId);

        // New thread.
        new Thread()
        {
            // Runs on a new thread; startAndWait below blocks this thread, not the Swing event
            // thread.
            public void run()
            {
                // Both import methods lock the editor itself, so imports started one after another
                // run in turn; the synchronized modifier on importStandardSchema covers only the
                // task's creation.
                synchronized (m_editor)
                {
                    // Import standard schemas.
                    try {
                        // Check taxonomy editablity.
                        HashSet editableSet = new HashSet();
                        // These three sets are filled by storeEditability before the import and
                        // read by restoreEditability after the reload.
                        HashSet elemTgtSet  = new HashSet();
                        HashSet typeTgtSet  = new HashSet();

                        // Store editabilities.
                        if (m_editability != null) 
                        {
                            // Editability is captured before the task runs so that it can be
                            // reapplied after loadTaxonomy.
                            TaxonomyUtils.storeEditability(m_taxonomySet, m_editability, editableSet, elemTgtSet, typeTgtSet);
                        }

                        // Load taxonomy.
                        m_editor.setHandlers(task);
                        // Blocks until the task ends; a failure or a cancellation comes out as an
                        // exception handled in the catch below, which skips the reload.
                        task.startAndWait();

                        // Initialize the editor model.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            // The editor reload and the event dispatch are queued to the Swing
                            // event thread, where Swing components are meant to be touched.
                            public void run()
                            {
                                // Load taxonomy.
                                m_editor.loadTaxonomy(m_taxonomySet, false);

                                // Restore taxonomy editability.
                                if (m_editability != null) 
                                {
                                    // Reapplies the saved editability, then dispatches
                                    // TAXONOMY_EDITABILITY_CHANGED so that listeners see it; this
                                    // plug-in's own listener just stores the same instance again.
                                    TaxonomyUtils.restoreEditability(m_taxonomySet, m_editability, editableSet, elemTgtSet, typeTgtSet);

                                    // Create the model
                                    TaxonomyEditabilityModel model = new TaxonomyEditabilityModel(m_editability);

                                    // Dispatch the model event to fire the event.
                                    m_editor.getModelEventManager().dispatchModelEvent(ImpStdXsdPlugin.this,
                                                                                       model,
                                                                                       TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
                                }
                            }
                        });

                    } catch (final Exception e) {
                        // Cancelled.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                // A cancellation is recognised by the exception's cause and gives
                                // one information dialog; any other failure shows the error text
                                // and then a generic failed-to-load message.
                                if (e.getCause() instanceof TaskCanceledException) 
                                {
                                    m_editor.showMessageDialog(e.getMessage());

                                } else 
                                {
                                    m_editor.showErrorDialog(e.getMessage());
                                    m_editor.showErrorDialog(MessageCreator.createMessage("taxeditor.msg.failedToLoadTaxonomy"));
                                }
                            }
                        });
                    }
                }
            }
        }.start();
    }




    /**
     * import GNL schemas.
     */
    protected void importGnlSchemas()
    {
        // getSourcesGnl runs on the calling thread before any task is created, and its
        // TERuntimeException propagates to the menu executor.
        importSchemas(getSourcesGnl());
    }



    /**
     * Imports XML Schema files.
     * 
     * @param sources      The array of <code>Source</code> object.
     */
    protected synchronized void importSchemas(Source[] sources)
    {
        // Get the first target schema.
        XMLSchema firstSchema = getFirstTargetSchema();

        // Mutable taxonomy is required.
        if (m_taxonomySet == null || firstSchema == null) 
        {
            // Unlike importStandardSchema, this also requires a loaded taxonomy set, and it
            // returns silently if either value is missing.
            return;
        }

        // Create a new task.
        final ImportTaxonomyTask task = new ImportTaxonomyTask(m_taxonomySet,
                                                               firstSchema,
                                                               sources,
                                                               new Source[0]);
        
        // Set the flag whether the XMLSchema validation should be performed.
        task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
        
        // Set the entity resolver.
        task.setEntityResolver(m_resolver);
        
        // Set the default authenticator
        Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(m_editor.getComponent())));
        
        // New thread.
        new Thread()
        {
            // Same thread pattern as importStandardSchema, but with no editability saved or
            // restored.
            public void run()
            {
                // Locks the same editor monitor as importStandardSchema, so the two kinds of
                // import never overlap.
                synchronized (m_editor)
                {
                    // Import standard schemas.
                    try {
                        // Set handlers.
                        TEUtils.setHandlers(m_editor, task);

                        // Starts the task.
                        task.startAndWait();

                        // Create the taxonomy setting.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            // On success the editor imports the updated taxonomy set on the event
                            // thread, using importTaxonomy instead of loadTaxonomy.
                            public void run()
                            {
                                // Create taxonomy editor model.
                                m_editor.importTaxonomy(m_taxonomySet);
                            }
                        });

                    } catch (final Exception e) {
                        // Cancelled.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                // Cancellation and failure are told apart as in
                                // importStandardSchema, but the dialogs go through this plug-in's
                                // own helpers.
                                if (e.getCause() instanceof TaskCanceledException) 
                                {
                                    showMessageDialog(e.getMessage());

                                } else 
                                {
                                    showErrorDialog(e.getMessage());
                                    showErrorDialog(MessageCreator.createMessage("taxeditor.msg.failedToLoadTaxonomy"));
                                }
                            }
                        });
                    }
                }
            }
        }.start();
    }


    /**
     * Returns the first target schema.
     */
    private XMLSchema getFirstTargetSchema()
    {
        // May return null, and both import methods treat null as nothing to import into.
        return XWandUtils.getFirstTargetSchema(m_taxonomySet, m_editability);
    }


    /**
     * get GNL source.
     */
    private Source[] getSourcesGnl()
    {
        try {
            // Get total counts.
            int count = GNL_SCHEMA_NAMESPACE_URIS.length;

            // Flie entities.
            Source[] sources = new Source[count];

            // Resolve each GNL schema, falling back to its system ID.
            for (int i = 0; i < count; ++i)
            {
                sources[i] = m_resolver.resolveInputEntity(GNL_SCHEMA_NAMESPACE_URIS[i], GNL_SCHEMA_SYSTEM_IDS[i]);
                if (sources[i] == null)
                {
                    // When the resolver gives null, a StreamSource built from the system ID alone
                    // is used, and the reader of that source fetches it.
                    sources[i] = new StreamSource(GNL_SCHEMA_SYSTEM_IDS[i]);
                }
            }
            // Because of the fallback, the array always holds three non-null entries, in the same
            // order as the GNL namespaces.
            return sources;

        } catch (Exception exception) 
        {
            // Any exception is rethrown unchecked, so callers such as importGnlSchemas need no
            // throws clause.
            throw new TERuntimeException(exception);
        }
    }


    /**
     * Determines whether XMLSchema validation is enabled or not.
     * 
     * @return True if XMLSchema validation is enabled, otherwise returns false.
     */
    private boolean isXMLSchemaValidationEnabled()
    {
        // The setting is read when the task is set up, so a later change does not affect a task
        // that already exists.
        return TEUtils.isXMLSchemaValidationEnabled(m_editor);
    }


    /* ********************************************************************** *
     * Shows a Message dialog.                                                *
     * ********************************************************************** */
    /**
     * Show message information dialog.
     */
    final void showMessageDialog(String message)
    {
        // Parented on the editor component; the import code calls it from the Swing event thread.
        MessageDialog.showMessageDialog(m_editor.getComponent(),
                                        message,
                                        JOptionPane.INFORMATION_MESSAGE);
    }


    /* ********************************************************************** *
     * Shows an error dialog.                                                 *
     * ********************************************************************** */
    /**
     * Show error information dialog
     */
    final void showErrorDialog(String message)
    {
        // Same as showMessageDialog but with the error icon; a failed import calls it twice, first
        // with the exception text and then with the generic message.
        MessageDialog.showMessageDialog(m_editor.getComponent(),
                                        message,
                                        JOptionPane.ERROR_MESSAGE);
    }
    


    /**
     * Releases resources allocated by this instance.
     */
    public void dispose()
    {
        // Clear all the variables.
        m_taxonomySet  = null;
        // Only references are dropped; the menu provider, model listener and function provider
        // added in initialize stay registered with the editor's managers.
        m_editor       = null;
        m_editability  = null;
        m_resolver     = null;
        m_importGnlInfo = null;
    }
}
