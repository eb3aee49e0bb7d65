/*
 * Adds a command to a taxonomy editor that imports a fixed list of rendering, label, reference,
 * generic and filter schemas into the loaded taxonomy set. initialize places a menu item under the
 * File menu's import submenu, listens for model events to keep the current taxonomy set and
 * editability, and registers the resolver with the editor. The menu item calls
 * importRenderingSchemas, which builds an import task, runs it on a background thread that holds
 * the editor's lock, and then passes the result back to the editor on the Swing event thread.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup;

import com.belnonex.xml.xbrl.app.rendering.util.RenderingFiles;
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
import com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.menu.RenderingSupportMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.res.RenderingSupportResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.helper.files.FormulaFiles;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.net.Authenticator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;

public final class RenderingSupportPlugin implements Plugin {
    /**
     * getSchemaSources turns each namespace into a schema source in this order, so this array's
     * length is the number of sources passed to the import task.
     */
    private static final String[] namespaces = new String[]{
        "http://www.xbrl.org/2008/rendering",
        "http://www.xbrl.org/2008/rendering/arcrole",
        "http://xbrl.org/2008/label",
        "http://xbrl.org/2008/reference",
        "http://xbrl.org/2008/generic",
        "http://xbrl.org/2008/filter/boolean",
        "http://xbrl.org/2008/filter/concept",
        "http://xbrl.org/2008/filter/dimension",
        "http://xbrl.org/2008/filter/entity",
        "http://xbrl.org/2008/filter/general",
        "http://xbrl.org/2008/filter/period",
        "http://xbrl.org/2008/filter/segment-scenario",
        "http://xbrl.org/2008/filter/tuple",
        "http://xbrl.org/2008/filter/unit",
        "http://xbrl.org/2008/filter/value"
    };
    /**
     * Set in initialize and cleared in dispose; the import thread also uses it as its lock object.
     */
    private Editor editor;
    /**
     * Replaced on every taxonomy-loaded event and null until the first one; importRenderingSchemas
     * does nothing while it is null.
     */
    private TaxonomySet taxonomySet;
    /**
     * Combined with taxonomySet to pick the schema that the imported schemas are added to.
     */
    private TaxonomyEditability taxonomyEditability;
    /**
     * The same instance serves as the import task's entity resolver and as a function provider
     * registered with the editor.
     */
    private RenderingResolver resolver = 
        new RenderingResolver();
    /**
     * Stays null when the editor is not a TaxonomyEditor, which is why the event listener checks
     * it before enabling it.
     */
    private DefaultMenuItemInfo renderingMenuItem;
    
    static {
        // Runs once when the class loads, so MessageCreator can resolve this plugin's message keys
        // before any dialog is shown.
        MessageCreator.addResourceBundle(
            RenderingSupportResourceKeys.RESOURCE_NAME, 
            RenderingSupportPlugin.class.getClassLoader());
    }
    
    public RenderingSupportPlugin() {}
    
    /** {@inheritDoc} */
    public void initialize(final EditorComponent component) {
        // The factory offers this plugin only for Editor components, so the cast matches what
        // isAvailable checks.
        editor = (Editor) component;
        // Only taxonomy editors get the menu entry; the model listener and the resolver below are
        // registered for any editor.
        if (editor instanceof TaxonomyEditor) {
            DefaultMenuProvider menuProvider = new DefaultMenuProvider();
            FileMenuInfo fileMenuInfo = new FileMenuInfo();
            DefaultMenuInfo imp_xmlMenuInfo = new ImpStdXsdMenuInfo();
            fileMenuInfo.addChild(imp_xmlMenuInfo);
            renderingMenuItem 
                = new RenderingSupportMenuInfo();
            imp_xmlMenuInfo.addChild(renderingMenuItem);
            renderingMenuItem.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo comp) {
                    importRenderingSchemas();
                }
            });
            menuProvider.addMenu(fileMenuInfo);
            editor.getMenuManager().addMenuProvider(menuProvider);
        }
        editor.getModelEventManager()
            .addModelEventListener(new ModelEventListener() {
            public void eventOccurred(final Object source, 
                final Model model, final ModelEventType eventType) {
                // The loaded check comes first, so an event type that supports both kinds is
                // handled only as a load.
                if (eventType.isEventTypeSupported(
                    TaxonomySetModel.TAXONOMY_LOADED)) {
                    TaxonomySetModel tsModel = (TaxonomySetModel) model;
                    taxonomySet = tsModel.getTaxonomySet();
                    if (renderingMenuItem != null) {
                        renderingMenuItem.setEnabled(true);
                    }
                } else if (eventType.isEventTypeSupported(
                    TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
                    TaxonomyEditabilityModel teModel = 
                        (TaxonomyEditabilityModel) model;
                    taxonomyEditability 
                        = teModel.getTaxonomyEditability();
                }
            }
        });
        editor.getFunctionManager().addFunctionProvider(resolver);
    }
    
    /** {@inheritDoc} */
    public void dispose() {
        // With editor null, a later call to importRenderingSchemas fails the instanceof check and
        // returns at once.
        editor = null;
        taxonomySet = null;
        taxonomyEditability = null;
        resolver = null;
        renderingMenuItem = null;
    }
    
    /**
     * The lock covers only building and starting the task; a second call can start another thread,
     * which then waits on the editor lock.
     */
    protected synchronized void importRenderingSchemas() {
        // schemas can only be imported into a TaxonomyEditor
        if (!(editor instanceof TaxonomyEditor)) {
            return;
        }
        // Returns null when XWandUtils finds no target for the current set and editability, and in
        // that case nothing is imported.
        XMLSchema target = getTargetSchema();
        if (taxonomySet == null || target == null) {
            return;
        }
        final ImportTaxonomyTask task = 
            new ImportTaxonomyTask(
                taxonomySet,
                target, 
                getSchemaSources(),
                new Source[]{});
        task.setXMLSchemaValidationEnabled(isValidationEnabled());
        task.setEntityResolver(resolver);
        // This replaces the process-wide default authenticator, so any password prompt raised
        // while schemas are fetched opens over the editor's top-level window.
        Authenticator.setDefault(new GUIAuthenticator(
            (JFrame) SwingUtilities.getRoot(editor.getComponent())));
        new Thread() {
            public void run() {
                // The editor lock is held for the whole run, so two imports run one after another
                // rather than at the same time.
                synchronized(editor) {
                    try {
                        TEUtils.setHandlers(editor, task);
                        // This blocks the worker thread, not the event thread; the editor update
                        // below is queued with invokeLater because Swing components must be
                        // touched on the event thread.
                        task.startAndWait();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                ((TaxonomyEditor) editor).importTaxonomy(
                                    taxonomySet);
                            }
                        });
                    } catch (final Exception e) {
                        e.printStackTrace();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // A cancel is recognised by the exception's cause and shown only
                                // as an information message; any other failure shows two error
                                // dialogs, first the exception text and then the generic
                                // failed-to-load message.
                                if (e.getCause() instanceof TaskCanceledException) {
                                    showWarning(e.getMessage());
                                } else {
                                    showError(e.getMessage());
                                    showError(MessageCreator.createMessage(
                                        "taxeditor.msg.failedToLoadTaxonomy"));
                                }
                            }
                        });
                    }
                }
            }
        }.start();
    }
    
    private XMLSchema getTargetSchema() {
        return XWandUtils.getFirstTargetSchema(
            taxonomySet, taxonomyEditability);
    }
    
    private Source[] getSchemaSources() {
        try {
            int len = namespaces.length;
            Source[] sources = new Source[len];
            // Formula schema files are tried first and rendering files are the fallback; if both
            // return null, that slot of the array stays null.
            for (int i = 0; i < len; i++) {
                sources[i] = FormulaFiles.getSchemaSource(namespaces[i], null);
                if (sources[i] == null) {
                    sources[i] = RenderingFiles
                        .getSchemaSource(namespaces[i], null);
                }
            }
            return sources;
        } catch (Exception e) {
        	// Any failure here is wrapped and thrown from importRenderingSchemas on the calling
        	// thread, before any worker thread starts.
        	throw new TERuntimeException(e);
        }
    }
    
    // ----------------------------------------------------------------
    // common helper methods
    // ----------------------------------------------------------------
    private boolean isValidationEnabled() {
        // This is read again each time an import is built, so a change to the editor's setting
        // applies to the next import.
        return TEUtils.isXMLSchemaValidationEnabled(editor);
    }
    
    /**
     * Cancellations use the information icon rather than the warning icon.
     */
    private void showWarning(final String message) {
        MessageDialog.showMessageDialog(editor.getComponent(), 
            message, JOptionPane.INFORMATION_MESSAGE);
    }
    
    private void showError(final String message) {
        MessageDialog.showMessageDialog(editor.getComponent(), 
            message, JOptionPane.ERROR_MESSAGE);
    }
}
