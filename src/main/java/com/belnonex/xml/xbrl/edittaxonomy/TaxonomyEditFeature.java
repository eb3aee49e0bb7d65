/*
 * Adds taxonomy editing to a host Editor by routing panes, perspective and enabling through a
 * SwitchableEditorDelegate that is built only on the first enable. While an Instance is set,
 * commands the editor executes are wrapped so that element-declaration and content-model edits
 * also update that instance. Role and arcrole edits that footnote links in the instance depend on
 * are vetoed. Saving the taxonomy and deriving an extension taxonomy each run a task on a new
 * background thread and report through a handler interface. setInstance must be called before the
 * first setEnabled(true), because pane setup reads the instance's taxonomy set.
 */
package com.belnonex.xml.xbrl.edittaxonomy;

import com.belnonex.xml.xbrl.edittaxonomy.command.EditElementDeclCommand;
import com.belnonex.xml.xbrl.edittaxonomy.command.EditItemContentModelSequenceCommand;
import com.belnonex.xml.xbrl.edittaxonomy.command.EditItemContentModellCommand;
import com.belnonex.xml.xbrl.edittaxonomy.command.EditTupleContentModelCommand;
import com.belnonex.xml.xbrl.edittaxonomy.command.EditTupleContentModelSequenceCommand;
import com.belnonex.xml.xbrl.edittaxonomy.command.RemoveElementDeclCommand;
import com.belnonex.xml.xbrl.edittaxonomy.command.UserElementReplacerErrorHandler;
import com.belnonex.xml.xbrl.edittaxonomy.res.EditTaxonomyResourceKeys;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionHandler;
import com.belnonex.xml.xbrl.framework.common.command.CommandPermitter;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultItemAttributeProvider;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ItemAttributeProvider;
import com.belnonex.xml.xbrl.inscrt2.pane.TaxonomyUpdateEventAdapter;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.event.GUIURIResolverEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.GUIURIResolverListener;
import com.belnonex.xml.xbrl.swing.xwand.urimap.GUIURIResolver;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorPerspective;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.WebBrowseFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ArcroleTypeListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.CalculationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ContentModelEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.DefinitionLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclListTableEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementFinderPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.LabelLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.OperationCheckerCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.PresentationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ReferenceLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.RelationLinkFinderPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.RoleTypeListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaxonomyEditabilityEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.UserRelationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.WebBrowserPane;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.filter.ElementDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.SaveTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.awt.Component;
import java.io.File;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

/**
 * Listens to the host editor's model events so the optional user relation link pane can follow
 * file option changes.
 */
public class TaxonomyEditFeature implements ModelEventListener {
    
    static {
        // Runs once per class load and registers the resource bundle, so the message keys used
        // below resolve through MessageCreator.
        MessageCreator.addResourceBundle(EditTaxonomyResourceKeys.RESOURCE_NAME,
                                         TaxonomyEditFeature.class.getClassLoader());
    }

    /**
     * Host editor; commands, option models, functions and selection events all go through it.
     */
    private Editor editor;

    /**
     * Wraps the host editor so this feature's panes and perspective can be switched on and off as
     * a group.
     */
    private SwitchableEditorDelegate delegate;

    /**
     * Starts true so that the constructor's setEnabled(false) really changes state and disables
     * the delegate.
     */
    private boolean enabled = true;

    /**
     * Set on the first enable so panes and the perspective are built at most once.
     */
    private boolean paneInitialized = false;

    /**
     * Instance being edited; null until setInstance, and while null the command permitter allows
     * everything.
     */
    private Instance instance;

    /**
     * Processor handed to every wrapped content-model and element-declaration command; its error
     * handler ignores every report.
     */
    private XBRLProcessor processor;

    /**
     * Passed only to EditElementDeclCommand when an element declaration edit is wrapped.
     */
    private ItemAttributeProvider itemAttributeProvider =
            new DefaultItemAttributeProvider();

    /**
     * Given only to the item variants of the content-model commands; tuple variants receive none.
     */
    private UserElementReplacerErrorHandler replacerErrorHandler;

    /**
     * Built in setInstance; null before that, in which case fireEditabilityChanged dispatches
     * nothing.
     */
    private TaxonomyEditabilityModel editabilityModel;

    /**
     * Anchor pane into whose area the link, content-model, list and user link panes are tabbed.
     */
    private EditorPane presentationPane;

    /**
     * Added to or removed from the perspective by updateUserLinkPane depending on the file option.
     */
    private UserRelationLinkEditorPane userRelationLinkPane;

    /**
     * Perspective built in initPanes; null until the first enable.
     */
    private Perspective perspective;


    /**
     * Wires the feature into the editor: delegate, a silent processor, the command handler and
     * permitter, then disables the delegate and subscribes to model events.
     */
    public TaxonomyEditFeature(Editor editor) {
        this.editor = editor;
        
        delegate = new SwitchableEditorDelegate(editor);
        
        processor = XWandUtils.createXBRLProcessor();
        // All four callbacks have empty bodies, so processor errors, warnings and messages never
        // throw out of this processor.
        processor.setErrorHandler(new XBRLErrorHandler() {
            public void fatalError(XBRLProcessorException pe)
                    throws XBRLProcessorException {
            }

            public void error(XBRLProcessorException pe) throws XBRLProcessorException {
            }

            public void warning(XBRLProcessorException pe) throws XBRLProcessorException {
            }

            public void message(XBRLProcessorException pe) throws XBRLProcessorException {
            }
        
        });

        // From here on every command the editor executes passes through
        // ElementDeclCommandExecutionHandler and may be replaced by a wrapping command.
        editor.addCommandExecutionHandler(new ElementDeclCommandExecutionHandler());

        editor.addCommandPermitter(new CommandPermitterImpl());
        
        // Flips enabled from true to false; panes are not built because initPanes runs only on
        // enabling.
        setEnabled(false);
        
        // Shows each replacement error as an error dialog parented to the editor component.
        replacerErrorHandler = new UserElementReplacerErrorHandler() {
            public void error(XBRLDataException ex) {
                MessageDialog.showMessageDialog(editor.getComponent(), ex
                        .getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        };

        // Registered last, once the delegate and handlers exist, so events route to eventOccurred.
        editor.getModelEventManager().addModelEventListener(this);
    }

    /**
     * Shared zero-length array used as the default when no declaration is found for a
     * content-model edit.
     */
    private static final ElementDecl[] emptyElementDecls = new ElementDecl[0];

    /**
     * Builds every pane and the default perspective, then pushes the current taxonomy set, editor
     * view and editability to them. Called from setEnabled after enabled is already true, which
     * lets the updateUserLinkPane call at the end pass its guard.
     */
    private void initPanes() {
        // Set before any pane work, so a second enable never rebuilds the panes.
        paneInitialized = true;
        
        EditorViewModel editorViewModel = (EditorViewModel) editor.getProperty(EditorViewModel.TYPE);
        if (editorViewModel != null) {
            EditorView view = editorViewModel.getEditorView();
            // Gives the XML Schema namespace the prefix xsd in the editor view only when it has no
            // prefix yet, keeping any existing one.
            if (view.getNamespacePrefix(XMLConstants.W3C_XML_SCHEMA_NS_URI) == null) {
                view.putNamespacePrefix(XMLConstants.W3C_XML_SCHEMA_NS_URI, "xsd");
            }
        }
        
        // Each pane is registered with the delegate before being laid out, so all of them follow
        // the delegate's enabled state.
        OperationCheckerCore validationChecker = new OperationCheckerCore();
        delegate.addPane(validationChecker);

        TaxonomyEditabilityEditorCore editabilityChecker = new TaxonomyEditabilityEditorCore();
        delegate.addPane(editabilityChecker);
        
        ElementDeclListEditorPane elementDeclListPane = new ElementDeclListEditorPane();
        delegate.addPane(elementDeclListPane);

        ElementDeclEditorPane elementDeclPane = new ElementDeclEditorPane();
        delegate.addPane(elementDeclPane);

        RoleTypeListEditorPane roleTypeListPane = new RoleTypeListEditorPane();
        delegate.addPane(roleTypeListPane);
        
        ArcroleTypeListEditorPane arcroleTypeListPane = new ArcroleTypeListEditorPane();
        delegate.addPane(arcroleTypeListPane);
        
        ContentModelEditorPane contentModelEditorPane = new ContentModelEditorPane();
        delegate.addPane(contentModelEditorPane);

        ElementDeclListTableEditorPane elementDeclListTablePane = new ElementDeclListTableEditorPane();
        delegate.addPane(elementDeclListTablePane);

        PresentationLinkEditorPane presentationEditorPane = new PresentationLinkEditorPane();
        presentationPane = presentationEditorPane;
        delegate.addPane(presentationPane);

        CalculationLinkEditorPane calculationEditorPane = new CalculationLinkEditorPane();
        delegate.addPane(calculationEditorPane);

        DefinitionLinkEditorPane definitionEditorPane = new DefinitionLinkEditorPane();
        delegate.addPane(definitionEditorPane);

        LabelLinkEditorPane labelEditorPane = new LabelLinkEditorPane();
        delegate.addPane(labelEditorPane);

        ReferenceLinkEditorPane referenceEditorPane = new ReferenceLinkEditorPane();
        delegate.addPane(referenceEditorPane);

        userRelationLinkPane = new UserRelationLinkEditorPane();
        delegate.addPane(userRelationLinkPane);

        ElementFinderPane elementFinderPane = new ElementFinderPane();
        delegate.addPane(elementFinderPane);
        
        RelationLinkFinderPane relationLinkFinderPane = new RelationLinkFinderPane();
        delegate.addPane(relationLinkFinderPane);

        // Adds the built-in browser pane only when the delegate has no web browse function
        // registered.
        if (delegate.getFunctionManager().findFunction(WebBrowseFunction.TYPE) == null) {
            WebBrowserPane webBrowserPane = new WebBrowserPane();
            delegate.addPane(webBrowserPane);
        }

        // Kept in the perspective field so updateUserLinkPane can later add or remove the user
        // link pane.
        Perspective defPerspective = new TaxonomyEditorPerspective();
        perspective = defPerspective;
        delegate.addPerspective(defPerspective);
                
        // Register panes to the perspective
        defPerspective.addPane(elementDeclListPane);
        // The element declaration list is the first pane; the declaration pane and presentation
        // pane are then attached relative to it with the placement codes and float arguments
        // shown.
        defPerspective.selectPane(elementDeclListPane);
        defPerspective.addPane(elementDeclListPane,
                               4, elementDeclPane, 0.5F);
        defPerspective.selectPane(elementDeclPane);           // select default tab
        defPerspective.addPane(elementDeclListPane,
                               3, presentationPane, 2.0F);
        // Every following pane is attached to the presentation pane with the same placement code,
        // so they share its area and the presentation tab ends up selected.
        defPerspective.addPane(presentationPane, 5, definitionEditorPane);
        defPerspective.addPane(presentationPane, 5, calculationEditorPane);
        defPerspective.addPane(presentationPane, 5, labelEditorPane);
        defPerspective.addPane(presentationPane, 5, referenceEditorPane);
        defPerspective.addPane(presentationPane, 5, contentModelEditorPane);
        defPerspective.addPane(presentationPane, 5, roleTypeListPane);
        defPerspective.addPane(presentationPane, 5, arcroleTypeListPane);
        defPerspective.addPane(presentationPane, 5, elementDeclListTablePane);
        defPerspective.selectPane(presentationPane);          // select default tab
        // The layout captured here is the one the perspective treats as its default.
        defPerspective.setCurrentLayoutAsDefault();
        defPerspective.setCurrentLayoutAsDefault();
        defPerspective.selectPane(presentationPane);          // select default tab

        // Pane setup dereferences instance here, which is why setInstance has to run before the
        // first enable.
        TaxonomySetModel taxonomySetModel = new TaxonomySetModel();
        taxonomySetModel.setTaxonomySet(instance.getTaxonomySet());
        // Panes learn of the loaded taxonomy set through this local event rather than by reading
        // the instance themselves.
        delegate.dispatchModelEventLocal(this, taxonomySetModel,
                                         TaxonomySetModel.TAXONOMY_LOADED);
        
        if (editorViewModel != null) {
            delegate.dispatchModelEventLocal(this, editorViewModel, EditorViewModel.EDITORVIEW_CHANGED);
        }

        // Sends the current editability so panes can decide which parts are editable; nothing is
        // sent if setInstance has not run.
        fireEditabilityChanged();

        // Adds the taxonomy update adapter to the delegate's event manager after the initial local
        // events above.
        delegate.getModelEventManager().addModelEventListener(new TaxonomyUpdateEventAdapter(delegate));
        
        editor.getSelectedPerspective().setSelected(true);

        // Applies the current file option to the user link pane once the perspective exists.
        updateUserLinkPane();
    }

    public Editor getEditor() {
        return editor;
    }

    public SwitchableEditorDelegate getEditorDelegate() {
        return delegate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only a real change touches pane setup and the delegate; editability is re-dispatched on
     * every call, even when the value is unchanged.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;

            // Panes are created lazily, so a feature that is never enabled never builds them.
            if (enabled && !paneInitialized) {
                initPanes();
            }
            
            delegate.setEnabled(enabled);
        }   
        fireEditabilityChanged();
    }

    /**
     * Callback for saveTaxonomy; after a save attempt starts, it is called from the worker thread,
     * not the Swing event thread.
     */
    public interface SaveTaxonomyHandler {
        public void succeeded();
        public void failed(Exception ex);
    }

    /**
     * Same as saveTaxonomy(false, handler), so the override check in BackupUtils is skipped.
     */
    public void saveTaxonomy(SaveTaxonomyHandler handler) {
        saveTaxonomy(false, handler);
    }

    /**
     * Saves the first primary schema of the instance's taxonomy set, and the documents the save
     * task writes from it, on a background thread. The target namespace first gets a prefix, then
     * the URI map, authentication and override check are prepared. The handler receives exactly
     * one callback: failed if the override check throws, otherwise succeeded or failed from the
     * worker thread.
     */
    public void saveTaxonomy(boolean overridable, final SaveTaxonomyHandler handler) {
        // Assumes the taxonomy set has at least one primary schema; index 0 is the one saved.
        XMLSchema schema = (XMLSchema) instance.getTaxonomySet().getPrimarySchemas().get(0);
        String targetNamespace = schema.getTargetNamespaceOfIncludingSchema();
        // Schema and the linkbases returned for the argument 5 get the same prefix for the target
        // namespace, so the saved documents write it consistently.
        if (targetNamespace != null) {
            String prefix = schema.getNamespacePrefix(targetNamespace);
            if (prefix == null) {
                // A fresh prefix is made only when the schema has none for its own namespace; see
                // createNamespacePrefix for how it is picked.
                prefix = createNamespacePrefix(schema);
                schema.putNamespacePrefix(targetNamespace, prefix);
            }
            XBRLDocumentList linkbases = schema.getLinkbases((short) 5);
            for (int i = 0, size = linkbases.size(); i < size; i++) {
                ((Linkbase) linkbases.get(i)).putNamespacePrefix(targetNamespace, prefix);
            }
        }

        // The output option is read from the parent editor's option manager, while the URI map and
        // backup options come from this editor's own.
        OutputOptionModel outputOptionModel = (OutputOptionModel)
                editor.getParent().getOptionManager().
                getOptionModel(OutputOptionModel.TYPE);

        // Output settings and editability are applied only when their models exist; otherwise the
        // task keeps its own defaults.
        SaveTaxonomyTask task = new SaveTaxonomyTask(schema);
        if (outputOptionModel != null) {
            task.setOutputSetting(outputOptionModel.getOutputSetting());
        }
        if (editabilityModel != null) {
            task.setTaxonomyEditability(editabilityModel.getTaxonomyEditability());
        }

        // Resolver dialogs are parented to the window that contains the editor component.
        final GUIURIResolver resolver = new GUIURIResolver((JFrame) SwingUtilities.getRoot(editor.getComponent()));
        final URIMapEntityResolver entityResolver = new URIMapEntityResolver();
        entityResolver.setURIResolverForRecovery(resolver);
        // Keeps the entity resolver's directory-map flag in step with the resolver dialog whenever
        // an event's target equals 1.
        resolver.addGUIURIResolverListener(new GUIURIResolverListener() {
            public void changed(GUIURIResolverEvent event) {
                if (event.getTarget() == 1) {
                    entityResolver.setDirectoryMapEnabled(resolver.isDirectoryMapSelected());
                }
            }
        });
        // Snapshot of the URI map taken before saving, so its contents can be put back if the
        // override check fails.
        final URIMap map = getUriMap();
        final URIMap savedMap = new URIMap();
        if (map != null) {
            entityResolver.setURIMap(map);
            savedMap.addAll(map);
        }
        // The entity resolver is always prepared, but it is handed to the task only when the URI
        // map option is enabled.
        if (isUriMapEnabled()) {
            task.setEntityResolver(entityResolver);
        }

        // Replaces the JVM-wide default authenticator, so password prompts for network access
        // during the save show as dialogs over the editor's window.
        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(editor.getComponent())));
        
        Component comp = editor.getComponent();

        boolean backup = isBackupEnabled();
        boolean okay = false;
        try {
            // With overridable false the check is skipped and okay is true; otherwise BackupUtils
            // decides, possibly making a backup when the backup option is on.
            okay = !overridable || BackupUtils.checkOverrideTaxonomy(
                                   comp, schema, editabilityModel.getTaxonomyEditability(),
                                   backup);
        } catch (Exception ex) {
            // On a failed check the user sees the exception text and then a generic save-failed
            // message.
            MessageDialog.showMessageDialog(comp, ex.getMessage(),
                                            JOptionPane.ERROR_MESSAGE);
            MessageDialog.showMessageDialog(comp, MessageCreator.createMessage("taxeditor.msg.failedToSaveTaxonomy"),
                                            JOptionPane.ERROR_MESSAGE);
            // Restores the URI map to the snapshot taken before the save started.
            if (map != null) {
                map.clear();
                map.addAll(savedMap);
            }
            // okay stays false after this, so no save thread is started and the handler sees only
            // this failure.
            handler.failed(ex);
            
        }

        if (okay) {
            setupTaskFunctions(task);

            // The save runs on a new plain thread so the Swing thread is not blocked; completion
            // is not posted back to it.
            new Thread() {
                public void run() {
                    Exception ex = null;
                    try {
                        // Blocks this worker thread until the task finishes; the modified flag is
                        // cleared only after a save that returned normally.
                        task.startAndWait();
                        getDelegate().setModified(false);
                        handler.succeeded();
                    } catch (Exception ex2) {
                        ex = ex2;

                        handler.failed(ex);
                    }
                }
            }.start();
        }
    }

    /**
     * Returns the URI map from this editor's URI map option, or null when that option model is not
     * registered.
     */
    private URIMap getUriMap() {
        URIMapOptionModel model = (URIMapOptionModel)
                editor.getOptionManager().getOptionModel(URIMapOptionModel.TYPE);
        return (model != null) ? model.getURIMap() : null;
    }

    /**
     * False when the URI map option model is missing, so no entity resolver is attached to the
     * save task.
     */
    private boolean isUriMapEnabled() {
        URIMapOptionModel model = (URIMapOptionModel)
                editor.getOptionManager().getOptionModel(URIMapOptionModel.TYPE);
        return (model != null) ? model.isURIMapEnabled() : false;
    }

    /**
     * False when no file option model is registered, so the override check is then told not to
     * back up.
     */
    private boolean isBackupEnabled() {
        FileOptionModel model = (FileOptionModel)
                editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
        return (model != null) ? model.isBackup() : false;
    }
    
    /**
     * Picks the first name p0, p1, p2 and so on that is not already a prefix in the document. For
     * example, with p0 and p1 in use it returns p2; the loop ends because the set of used prefixes
     * is finite.
     */
    private String createNamespacePrefix(XBRLDocument document) {
        Set prefixes = new HashSet();
        for (Enumeration e = document.getNamespaceURIs();
                 e.hasMoreElements();) {
            String prefix = document.getNamespacePrefix((String) e.nextElement());
            if (prefix != null) {
                prefixes.add(prefix);
            }
        }
        // Counting up from zero yields the smallest free numbered name.
        int count = 0;
        while (true) {
            String name = "p" + count;
            if (!prefixes.contains(name)) {
                return name;
            }
            count++;
        }
    }

    public Instance getInstance() {
        return instance;
    }

    /**
     * Installs a new instance with its editability: the modified flag is cleared and the new
     * editability model is stored as an editor property and dispatched to the panes.
     */
    public void setInstance(Instance instance, TaxonomyEditability editability) {
        this.instance = instance;
        delegate.setModified(false);
        editabilityModel = new TaxonomyEditabilityModel(editability);
        editor.setProperty(TaxonomyEditabilityModel.TYPE,
                           editabilityModel);
        fireEditabilityChanged();
    }

    /**
     * Sends the editability model as a local event through the delegate; no-op until setInstance
     * has created the model.
     */
    private void fireEditabilityChanged() {
        if (editabilityModel != null) {
            delegate.dispatchModelEventLocal(this, editabilityModel,
                                             TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);            
        }
    }

    /**
     * Callback for extendTaxonomy; both methods are posted to the Swing event thread and skipped
     * when the handler is null.
     */
    public interface ExtendTaxonomyHandler {
        public void succeeded(Instance instance);
        public void failed(Exception ex);
    }

    /**
     * Builds a new taxonomy set whose primary schema extends the current one, then re-loads the
     * instance against it on a background thread. The new schema is named extended.xsd, its
     * namespace is the old one plus a suffix and its prefix is derived from the old prefix. The
     * handler then receives the re-loaded instance or the failure on the Swing thread.
     */
    public void extendTaxonomy(final ExtendTaxonomyHandler handler) {

        String intermediatePath;
        // For an http or https system id, extended.xsd goes in the process's current working
        // directory; otherwise it goes beside the instance file.
        if (instance.getSystemId().matches("^https?://.*$")) {
            intermediatePath = new File("extended.xsd").getAbsolutePath(); 
        } else {
            // The system id is unescaped first so that it can be used as a file path whose parent
            // directory holds the new schema.
            String path = URIUtils.getUnescapedSystemId(instance.getSystemId());
            File dir = new File(path).getParentFile();
            intermediatePath = dir.getAbsolutePath() + File.separator + "extended.xsd";
        }
        final String systemId = intermediatePath;
        XMLSchema schema = (XMLSchema) instance.getTaxonomySet().getPrimarySchemas().get(0);
        // Namespace and prefix derive from the source schema; with prefix abc and namespace N, the
        // new schema gets prefix abc_ex and namespace N/extended, and p1 is used when the source
        // has no prefix.
        String targetNamespace = schema.getTargetNamespaceOfIncludingSchema() + "/extended";
        String prefix = schema.getNamespacePrefix(schema.getTargetNamespaceOfIncludingSchema());
        if (prefix == null) {
            prefix = "p1";
        } else {
            prefix = prefix + "_ex";
        }

        // A separate processor, also with a silent error handler, owns the new taxonomy set, so
        // the feature's own processor is untouched.
        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
        processor.setErrorHandler(new XBRLErrorHandler() {
            public void fatalError(XBRLProcessorException pe)
                    throws XBRLProcessorException {
            }

            public void error(XBRLProcessorException pe) throws XBRLProcessorException {
            }

            public void warning(XBRLProcessorException pe) throws XBRLProcessorException {
            }

            public void message(XBRLProcessorException pe) throws XBRLProcessorException {
            }
        
        });

        TaxonomySet taxonomySet = processor.newTaxonomySet();

        // The new schema is created at the computed path and made the primary schema, carrying the
        // derived prefix for its own namespace.
        final XMLSchema newSchema = taxonomySet.createXMLSchema(systemId, targetNamespace);
        taxonomySet.addPrimarySchema(newSchema);
        newSchema.putNamespacePrefix(newSchema.getTargetNamespaceOfIncludingSchema(),
                                     prefix);

        // Holds the instance namespace and default instance schema system id; it is attached as a
        // base schema only after the task succeeds.
        final XMLSchema dummySchema = taxonomySet.createXMLSchema();
        dummySchema.setTargetNamespace("http://www.xbrl.org/2003/instance");
        dummySchema.setSystemId(XBRLConstants.DEFAULT_INSTANCE_SCHEMA_SYSTEMID);
        
        // The task takes the new set and schema together with the current instance, whose taxonomy
        // set is the import source.
        final ExtendTaxonomyTask task = new ExtendTaxonomyTask(processor, taxonomySet,
                                                               newSchema, instance);
        setupTaskFunctions(task);
        
        // Runs on a new plain thread, and both outcomes are posted back with invokeLater so
        // handlers may touch Swing safely.
        new Thread() {
            public void run() {
                try {
                    // Waits for the import and re-load to finish before attaching the base schema
                    // and clearing the modified flag.
                    task.startAndWait();
                    newSchema.addBaseSchema(dummySchema);
                    getDelegate().setModified(false);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (handler != null) {
                                handler.succeeded(task.getResultInstance());
                            }
                        }
                    });
                } catch (final Exception ex) {
                    // Any exception from the task, the base schema step or the flag reset ends up
                    // here and is reported as failed.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (handler != null) {
                                handler.failed(ex);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Import task that additionally re-loads the source instance against the imported taxonomy
     * set, exposing the result through getResultInstance.
     */
    private static class ExtendTaxonomyTask extends ImportTaxonomyTask {

        XBRLProcessor processor;
        Instance sourceInstance;
        /**
         * Set only at the end of performTask; null if the task has not finished or failed before
         * that point.
         */
        Instance resultInstance;
        XMLSchema schema;
        
        public ExtendTaxonomyTask(XBRLProcessor processor, TaxonomySet baseSet,
                                  XMLSchema schema, Instance sourceInstance) {
            super(baseSet, schema, sourceInstance.getTaxonomySet());
            this.processor = processor;
            this.sourceInstance = sourceInstance;
            this.schema = schema;
        }

        public Instance getResultInstance() {
            return resultInstance;
        }

        /**
         * Marks progress as indeterminate when a status handler exists, runs the import, then
         * round-trips the source instance through a DOM. Saving into a DOMResult and loading from
         * a DOMSource lets the copy bind to the task's taxonomy set instead of the source one.
         */
        protected void performTask() throws Exception {
            if (getStatusHandler() != null) {
                getStatusHandler().setIndeterminate(true);
            }
            
            // The import must complete first so the task's taxonomy set is ready before the
            // instance is loaded against it.
            super.performTask();

            DOMResult result = new DOMResult();
            processor.saveInstance(sourceInstance, result);

            // Keeps the source system id as the base of the DOM source, so relative references in
            // the instance resolve as before.
            DOMSource source = new DOMSource(result.getNode(), sourceInstance.getSystemId());
            resultInstance = processor.loadInstance(getTaxonomySet(), source);
            // Copies the new schema's prefix for its namespace onto the result instance.
            resultInstance.putNamespacePrefix(schema.getTargetNamespaceOfIncludingSchema(),
                                              schema.getNamespacePrefix(schema.getTargetNamespaceOfIncludingSchema()));
        }

        public String getName() {
            return MessageCreator.createMessage("edittax.labelExtendingTaxonomy");
        }
    }

    public boolean isModified() {
        return delegate.isModified();
    }

    public void setModified(boolean modified) {
        delegate.setModified(modified);
    }

    /**
     * Any model that supports the file option type triggers a refresh of the user link pane; the
     * event type is not checked.
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {
        if (model.isModelTypeSupported(FileOptionModel.TYPE)) {
            updateUserLinkPane();
        }
    }

    /**
     * Shows the user relation link pane when the file option allows user link editing and hides it
     * otherwise, changing the perspective only when its contents differ.
     */
    private void updateUserLinkPane() {
        // Also guards against a null perspective, since panes exist only after an enable has run
        // initPanes.
        if (!enabled) {
            return;
        }

        // A re-added pane is tabbed into the presentation pane's area, as in initPanes.
        if (TEUtils.isFileEditUserLinkEnabled(editor)) {
            if (!perspective.containsPane(userRelationLinkPane)) {
                perspective.addPane(presentationPane, 5, userRelationLinkPane);
            }
        } else {
            if (perspective.containsPane(userRelationLinkPane)) {
                perspective.removePane(userRelationLinkPane);
            }
        }
    }
    
    /**
     * Vetoes edits of role and arcrole types that links in the current instance depend on; add
     * events are never vetoed.
     */
    private class CommandPermitterImpl implements CommandPermitter {
        public boolean isPermitted(Command command)
                throws UnpermittedCommandException {
            // Without an instance there are no links to protect, so every command is permitted.
            if (getFeatureInstance() == null) {
                return true;
            }

            // Only commands whose model is a role type or arcrole type model are checked; all
            // others fall through to true.
            if (command.getModel() instanceof RoleTypeModel) {
                RoleType roleType =
                        ((RoleTypeModel) command.getModel()).getRoleType();
                if (roleType != null) {
                    String roleUri = roleType.getRoleURI();
                    if (roleUri != null) {
                        // Existing role types are checked for any command that is not a role-added
                        // event.
                        if (!RoleTypeModel.ROLE_TYPE_ADDED.isEventTypeSupported(command.getExecuteEventType())) {
                            // Gathers, from link information of link type 6 across every XLink
                            // declaration of the instance, the link roles and the destination
                            // locator roles.
                            XLinkDeclList list = getFeatureInstance().getXLinkDecls();
                            Set arcroles = new HashSet();
                            Set extRoles = new HashSet();
                            for (int i = 0, size = list.size(); i < size; i++) {
                                XLinkDecl link = list.get(i);
                                LinkInformationList linkList = link.getLinkInformationList();
                                for (int j = 0, size2 = linkList.size(); j < size2; j++) {
                                    LinkInformation info = linkList.get(j);
                                    if (info.getLinkType() == 6) {
                                        String extRoleUri = link.getRole();
                                        if (extRoleUri != null) {
                                            extRoles.add(extRoleUri);
                                        }
                                        if (info.getDestLocator() != null) {
                                            String arcroleUri = info.getDestLocator().getRole();
                                            if (arcroleUri != null) {
                                                arcroles.add(arcroleUri);
                                            }
                                        }
                                    }
                                }
                            }
                            
                            // && binds tighter than ||, so the veto applies when the role can be
                            // used on footnote and matches a gathered locator role, or can be used
                            // on footnoteLink and matches a gathered link role.
                            if (roleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}footnote") != null &&
                                    arcroles.contains(roleType.getRoleURI()) ||

                                    roleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}footnoteLink") != null &&
                                    extRoles.contains(roleType.getRoleURI())) {
                            
                                throw new UnpermittedCommandException(command, this, MessageCreator.createMessage("edittax.errCannotEditRoleOrArcrole"));
                            }
                        }
                    }
                }
            } else if (command.getModel() instanceof ArcroleTypeModel) {
                // Arcrole types are checked only when they are not being added and can be used on
                // footnoteArc.
                ArcroleType arcroleType = ((ArcroleTypeModel) command.getModel()).getArcroleType();
                if (arcroleType != null) {
                    String arcroleUri = arcroleType.getArcroleURI();
                    if (arcroleUri != null) {
                        if (!ArcroleTypeModel.ARCROLE_TYPE_ADDED.isEventTypeSupported(command.getExecuteEventType())
                                && arcroleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}footnoteArc") != null) {
                            // Vetoes on the first arc of a type-6 link whose arcrole equals this
                            // arcrole URI; scanning stops there.
                            XLinkDeclList list = getFeatureInstance().getXLinkDecls();
                            for (int i = 0, size = list.size(); i < size; i++) {
                                XLinkDecl link = list.get(i);
                                LinkInformationList linkList = link.getLinkInformationList();
                                for (int j = 0, size2 = linkList.size(); j < size2; j++) {
                                    LinkInformation info = linkList.get(j);
                                    if (info.getLinkType() == 6 &&
                                            info.getArc() != null) {
                                        String xarcroleUri = info.getArc().getArcrole();
                                        if (xarcroleUri != null && xarcroleUri.equals(arcroleUri)) {
                                            throw new UnpermittedCommandException(command, this,
                                                                                  MessageCreator.createMessage("edittax.errCannotEditRoleOrArcrole"));
                                        }
                                    }
                                }
                            }                            
                        }
                    }
                }
            }

            // Reached when no check above threw.
            return true;
        }
    }

    /**
     * Replaces executed commands with wrapping commands that also apply element-declaration and
     * content-model edits to the instance; undo and redo pass commands through as they are.
     */
    private class ElementDeclCommandExecutionHandler implements CommandExecutionHandler {
        public Command executeCommand(Command command)
                throws UnpermittedCommandException {
            // A command with no model is examined through its children when it is a sequence;
            // otherwise it is returned unchanged.
            Model model = command.getModel();
            if (model == null) {
                if (command instanceof SequenceCommand) {
                    SequenceCommand seqCommand = (SequenceCommand) command;
                    // The first child whose model is an element declaration, content-model
                    // modification or content-model model decides the branch. A child without a
                    // model ends the scan and returns the command unchanged. If no child matches,
                    // the last child's model is used and falls through every branch below.
                    for (int i = 0, size = seqCommand.getCommandCount(); i < size; i++) {
                        Command child = seqCommand.getCommand(i);
                        model = child.getModel();
                        if (model != null) {
                            if (model.isModelTypeSupported(ElementDeclModel.TYPE) ||
                                    model.isModelTypeSupported(ContentModelModificationModel.TYPE) ||
                                    model.isModelTypeSupported(ContentModelModel.TYPE)) {
                                model = child.getModel();
                                break;
                            }
                        }

                        if (model == null) {
                            return command;
                        }
                    }
                } else {
                    return command;
                }
            }

            // An empty sequence leaves the model null and is returned unchanged here.
            if (model == null) {
                return command;
            }

            // Element declaration edits are wrapped per command, so in a sequence each child is
            // wrapped using its own model.
            if (model.isModelTypeSupported(ElementDeclModel.TYPE)) {
                if (command instanceof SequenceCommand) {
                    // A new sequence with the same source and description holds the wrapped
                    // children; children that are not element declaration edits are added
                    // unchanged.
                    DefaultSequenceCommand seqCommand = new DefaultSequenceCommand(command.getSource(), command.getDescription());
                    SequenceCommand seq = (SequenceCommand) command;
                    for (int i = 0, size = seq.getCommandCount(); i < size; i++) {
                        Command c = seq.getCommand(i);
                        seqCommand.addCommand(wrapElementDeclCommand(c, c.getModel()));
                    }
                    command = seqCommand;
                } else {
                    command = wrapElementDeclCommand(command, model);
                }
            } else if (model.isModelTypeSupported(ContentModelModificationModel.TYPE)) {                
                // For a content-model modification the anchor is the child model, else the parent,
                // else the old parent; with none of them the command is not wrapped.
                ContentModelModificationModel cmodel = (ContentModelModificationModel) model;
                
                ContentModelModel clchild = cmodel.getChild();
                ContentModelModel parent = clchild;
                if (clchild == null) {
                    parent = cmodel.getParent();
                    if (parent == null) {
                        parent = cmodel.getOldParent();
                        if (parent == null) {
                            return command;
                        }
                    }
                }

                // The anchor yields either a root element declaration or a root derived type,
                // which decides which declarations the edit affects.
                ElementDecl rootElementDecl = parent.getRootElementDecl();
                DerivedType rootDerivedType = parent.getRootDerivedType();

                // Defaults used when the anchor has neither root: no declarations, no selection
                // runnable and the item variant.
                ElementDecl[] decls = emptyElementDecls;
                Runnable runnable = null;
                boolean isTupleDecl = false;
                if (rootElementDecl != null) {
                    // When the root declaration resolves to a derived type, every declaration
                    // referring to that type, directly or through derived types, is affected;
                    // otherwise only the root declaration itself.
                    DerivedType type = findDerivedType(rootElementDecl);
                    if (type != null) {
                        decls = collectElementDecls(type);
                    } else {
                        decls = new ElementDecl[] {rootElementDecl};
                    }
                    // The tuple choice follows the root declaration, and the runnable reselects
                    // that declaration once the wrapped command runs it.
                    isTupleDecl = rootElementDecl.isTupleDecl();
                    runnable = createDeclRunnable(rootElementDecl);
                } else if (rootDerivedType != null) {
                    runnable = createTypeRunnable(rootDerivedType);
                    decls = collectElementDecls(rootDerivedType);
                    if (decls.length > 0) {
                        isTupleDecl = decls[0].isTupleDecl();
                    }
                }
                
                // Sequences get the sequence variants and single commands the plain ones; tuple
                // variants are chosen by isTupleDecl, and only item variants get the replacer
                // error handler.
                if (decls != null) {
                    if (command instanceof SequenceCommand) {
                        if (isTupleDecl) {
                            command = new EditTupleContentModelSequenceCommand(processor, (SequenceCommand) command, decls, getFeatureInstance(), runnable);
                        } else {
                            command = new EditItemContentModelSequenceCommand(processor, (SequenceCommand) command, decls, getFeatureInstance(), runnable, replacerErrorHandler);
                        }
                    } else {
                        if (isTupleDecl) {
                            command = new EditTupleContentModelCommand(processor, command, decls, getFeatureInstance(), runnable);
                        } else {
                            command = new EditItemContentModellCommand(processor, command, decls, getFeatureInstance(), runnable, replacerErrorHandler);
                        }
                    }
                }
            } else if (model.isModelTypeSupported(ContentModelModel.TYPE)) {
                // Same selection of declarations, runnable and command variant as the modification
                // branch, but taken directly from the content-model model without the anchor
                // fallback.
                ContentModelModel cmodel = (ContentModelModel) model;

                ElementDecl rootElementDecl = cmodel.getRootElementDecl();
                DerivedType rootDerivedType = cmodel.getRootDerivedType();
                ElementDecl[] decls = emptyElementDecls;
                Runnable runnable = null;
                boolean isTupleDecl = false;
                if (rootElementDecl != null) {
                    DerivedType type = findDerivedType(rootElementDecl);
                    if (type != null) {
                        decls = collectElementDecls(type);
                    } else {
                        decls = new ElementDecl[] {rootElementDecl};
                    }
                    isTupleDecl = rootElementDecl.isTupleDecl();
                    runnable = createDeclRunnable(rootElementDecl);
                } else if (rootDerivedType != null) {
                    decls = collectElementDecls(rootDerivedType);
                    runnable = createTypeRunnable(rootDerivedType);
                    if (decls.length > 0) {
                        isTupleDecl = decls[0].isTupleDecl();
                    }
                }

                if (decls != null) {
                    if (command instanceof SequenceCommand) {
                        if (isTupleDecl) {
                            command = new EditTupleContentModelSequenceCommand(processor, (SequenceCommand) command, decls, getFeatureInstance(), runnable);
                        } else {
                            command = new EditItemContentModelSequenceCommand(processor, (SequenceCommand) command, decls, getFeatureInstance(), runnable, replacerErrorHandler);
                        }
                    } else {
                        if (isTupleDecl) {
                            command = new EditTupleContentModelCommand(processor, command, decls, getFeatureInstance(), runnable);
                        } else {
                            command = new EditItemContentModellCommand(processor, command, decls, getFeatureInstance(), runnable, replacerErrorHandler);
                        }
                    }
                }
            }
            return command;
        }

        /**
         * Undo and redo add no wrapping; they return the command they are given.
         */
        public Command undoCommand(Command command) {
            return command;
        }

        public Command redoCommand(Command command) {
            return command;
        }

        /**
         * Returns null when the declaration has a content type of its own; otherwise returns the
         * simple type found through XWandUtils, or failing that the content type, or null.
         */
        private DerivedType findDerivedType(ElementDecl decl) {
            if (decl.getContentType() != null) {
                return null;
            }

            SimpleType simpleType = XWandUtils.getSimpleType(decl);
            if (simpleType != null) {
                return simpleType;
            }
            ContentType contentType = XWandUtils.getContentType(decl);
            if (contentType != null) {
                return contentType;
            }
            return null;
        }

        /**
         * Returns the declarations collected by collectReferringDecls as an array, in the order
         * first found and without duplicates.
         */
        private ElementDecl[] collectElementDecls(DerivedType type) {
            List list = new ArrayList(5);
            collectReferringDecls(type, list);

            return (ElementDecl[]) list.toArray(new ElementDecl[list.size()]);
        }

        /**
         * Depth-first walk: first the declarations referring to this type, then recursion into
         * each type referring to it. For example, if type T is referred to by declaration A and
         * type U, and U by B and A, the list becomes A, B.
         */
        private void collectReferringDecls(DerivedType type, List list) {
            ElementDecl[] decls = XWandUtils.getReferringElementDecls(type);
            for (int i = 0; i < decls.length; i++) {
                ElementDecl decl = decls[i];
                // contains compares with equals, so a declaration reached through several types
                // appears once at its first position.
                if (!list.contains(decl)) {
                    list.add(decl);
                }
            }
            DerivedType[] types = XWandUtils.getReferringTypes(type);
            for (int i = 0; i < types.length; i++) {
                collectReferringDecls(types[i], list);
            }
        }

        /**
         * Wraps a single element declaration command: adds pass through, removals become
         * RemoveElementDeclCommand and any other edit becomes EditElementDeclCommand. Commands
         * without an execute event type or a model, or whose model is not an element declaration
         * model, are returned as they are.
         */
        private Command wrapElementDeclCommand(Command command, Model model) {
            if (command.getExecuteEventType() == null || model == null) {
                return command;
            }
            if (model.isModelTypeSupported(ElementDeclModel.TYPE)) {                
                // Newly added declarations have nothing in the instance to update yet, so they are
                // left unwrapped.
                if (command.getExecuteEventType().isEventTypeSupported(ElementDeclModel.ELEMENT_ADDED)) {
                    return command;
                }

                ElementDecl elementDecl = ((ElementDeclModel) model).getElementDecl();
                if (command.getExecuteEventType().isEventTypeSupported(ElementDeclModel.ELEMENT_REMOVED)) {
                    return new RemoveElementDeclCommand(command, elementDecl,
                                                        getFeatureInstance());
                } else {
                    // After the edit the runnable reselects the edited declaration in the editor.
                    Runnable runnable = createDeclRunnable(elementDecl);
                    
                    getFeatureInstance().getDescendantsAndSelf(new ElementDeclFilter(elementDecl));
                    
                    // The false argument is passed as given; the shared processor, item attribute
                    // provider and current instance go with every edit.
                    return new EditElementDeclCommand(processor, itemAttributeProvider, command, elementDecl,
                                                      getFeatureInstance(), false, runnable); 
                }
            }
            return command;
        }
    }

    /**
     * Returns a runnable that reselects the declaration, or null for a null declaration. The
     * selection model is built now, and the change is always posted to the Swing event thread so
     * the runnable may run on any thread.
     */
    private Runnable createDeclRunnable(final ElementDecl decl) {
        if (decl == null) {
            return null;
        }
        final ElementDeclModel model = new ElementDeclModel(decl);
        return new Runnable() {
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        editor.getModelSelectionManager().
                                fireModelSelectionChanged(this, model);
                    }                                         
                });
            }
        };
    }

    /**
     * Like createDeclRunnable, but the selection model depends on the type: simple types, simple
     * content and complex content each get their own model, and any other derived type yields
     * null.
     */
    private Runnable createTypeRunnable(final DerivedType type) {
        if (type == null) {
            return null;
        }
        final Model model;
        if (type instanceof SimpleType) {
            model = new SimpleTypeModel(type.getOwnerXMLSchema(), type, (SimpleType) type);
        } else if (type instanceof SimpleContent) {
            model = new SimpleContentModel(type.getOwnerXMLSchema(), type, (SimpleContent) type);
        } else if (type instanceof ComplexContent) {
            model = new ComplexContentModel(type.getOwnerXMLSchema(), type, (ComplexContent) type);
        } else {
            return null;
        }
        return new Runnable() {
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        editor.getModelSelectionManager().
                                fireModelSelectionChanged(this, model);
                    }                                         
                });
            }
        };
    }

    /**
     * One ConsoleTaskHandler serves as both status and log handler, and the task is attached to
     * the console, task list and status functions that the editor's function manager provides.
     */
    private void setupTaskFunctions(Task task) {
        ConsoleTaskHandler handler = new ConsoleTaskHandler();
        task.setStatusHandler(handler);
        task.setLogHandler(handler);
        
        // Each function is optional; a missing one simply does not track the task.
        ConsoleFunction consoleFunction =
                (ConsoleFunction) editor.getFunctionManager().findFunction(ConsoleFunction.TYPE);
        if (consoleFunction != null) {
            consoleFunction.setTask(task);
        }

        TaskListFunction taskListFunction = (TaskListFunction) editor.getFunctionManager().findFunction(TaskListFunction.TYPE);
        if (taskListFunction != null) {
            taskListFunction.setTask(task);
        }

        StatusFunction statusFunction = (StatusFunction) editor.getFunctionManager().findFunction(StatusFunction.TYPE);
        if (statusFunction != null) {
            statusFunction.setTask(task);
        }
    }

    /**
     * Used by the worker threads to clear the modified flag after a save or extension.
     */
    private SwitchableEditorDelegate getDelegate() {
        return delegate;
    }

    /**
     * Read at call time, so wrapped commands and the permitter see the instance set by the latest
     * setInstance.
     */
    private Instance getFeatureInstance() {
        return instance;
    }
     
}
