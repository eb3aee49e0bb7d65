/*
 * Adds rendering features to an instance-creator editor. For editors whose class name does not end
 * in IntegratedViewInstanceCreator, initialize adds two Tools check-box menus and a model-event
 * listener; for every editor it registers a strategy-function provider. eventOccurred stores the
 * loaded instance, editor view, value handler manager and report document from model events.
 * showEditPane and showRenderingPane then pass these stored fields to the panes they build. Each
 * show method builds its perspective the first time it is used and afterwards only changes whether
 * it is visible.
 */
package com.belnonex.xml.xbrl.rendering.edit.plugin;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.CheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.model.ContextGroupOptionModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewInstanceCreator;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewPerspective;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewStrategyFunction;
import com.belnonex.xml.xbrl.integratedview.pane.RenderingReportDocumentPane;
import com.belnonex.xml.xbrl.integratedview.pane.RenderingReportTablePane;
import com.belnonex.xml.xbrl.rendering.edit.page.RenderingLinkIntegratedViewStrategyFunction;
import com.belnonex.xml.xbrl.rendering.edit.pane.RenderingInstanceEditPane2;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportPageModel;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class InstanceCreatorRenderingEditPlugin implements Plugin, ModelEventListener {
    /**
     * Set in initialize; every other method expects initialize to have run first.
     */
    private Editor editor;
    /**
     * Last instance announced by an INSTANCE_LOAD_COMPLETED event; null until then. Both show
     * methods pass it on as it is.
     */
    private Instance instance;
    /**
     * Created on the first showRenderingPane(true) and set back to null if filling its pane fails,
     * so the next show builds it again.
     */
    private Perspective rendrringPerspective;
    /**
     * Created on the first showEditPane(true) and kept from then on.
     */
    private Perspective editPerspective;
    /**
     * Taken from EditorViewModel events; still null if a pane is shown before such an event
     * arrives.
     */
    private EditorView editorView;
    /**
     * Taken from ValueHandlerManagerModel events and passed to the table pane only when it is not
     * null.
     */
    private ValueHandlerManager valueHandlerManager;
    /**
     * Taken from RenderingReportPageModel events; passed to a newly built rendering pane if it is
     * already set.
     */
    private RenderingReportDocument reportDocument;
    /**
     * Kept as a field so its check state can be changed from outside the menu, as eventOccurred
     * does when it finds a rendering document root.
     */
    private DefaultCheckBoxMenuItemInfo showRenderingPaneMenu;

    public void dispose() {

    }

    public void initialize(EditorComponent component) {
        this.editor = (Editor)component;

        // The editor type is matched by the end of its class name, so any class whose name ends in
        // IntegratedViewInstanceCreator gets neither the menus nor the model-event listener.
        if (!editor.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
            DefaultMenuProvider mp = new DefaultMenuProvider();
            ToolMenuInfo toolMenu = new ToolMenuInfo();
            mp.addMenu(toolMenu);
            DefaultCheckBoxMenuItemInfo menu = new DefaultCheckBoxMenuItemInfo(
                    "menu.inscrt.edit.integrated", false);
            menu.setMenuString("Show Integrated View");
            toolMenu.addChild(menu);

            // Each executor reads the item's check state after the toggle and passes it on, so
            // ticking the item shows the pane and unticking it hides the pane.
            menu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    showEditPane(((CheckBoxMenuItemInfo)menuItemInfo).getState());
                }
            });

            showRenderingPaneMenu = new DefaultCheckBoxMenuItemInfo(
                    "menu.inscrt.rendering.showrendering", false);
            showRenderingPaneMenu.setMenuString("Edit Rendering Link");
            toolMenu.addChild(showRenderingPaneMenu);

            showRenderingPaneMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    showRenderingPane(((CheckBoxMenuItemInfo)menuItemInfo).getState());
                }
            });
            editor.getMenuManager().addMenuProvider(mp);
            editor.getModelEventManager().addModelEventListener(this);
        }

        // Registered for every editor. getFunction ignores its argument and builds a new
        // RenderingLinkIntegratedViewStrategyFunction on each call, so callers need
        // isFunctionTypeSupported. That method accepts only IntegratedViewStrategyFunction.TYPE,
        // compared by identity.
        editor.getFunctionManager().addFunctionProvider(new FunctionProvider() {
            public Object getFunction(FunctionType functionType) {
                return new RenderingLinkIntegratedViewStrategyFunction(editor);
            }

            public boolean isFunctionTypeSupported(FunctionType functionType) {
                return IntegratedViewStrategyFunction.TYPE == functionType;
            }
        });
    }

    /**
     * The event type and the model type are checked separately, so one event can update several
     * stored fields. When a rendering document root is found, the early return skips the
     * editor-view, value-handler and report-document checks for that event.
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {
        if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED)) {
            instance = ((InstanceModel)model).getInstance();

            if (editor.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {

                // Goes through the taxonomy set's root user relation links looking for a resource
                // anchor whose definition locator is a user locator named documentRoot in the
                // rendering namespace. The first match ends the search.
                LinkList ll = instance.getTaxonomySet().getRootUserRelationLinks();
                int size = ll.size();
                for(int i=0;i<size;i++) {
                    UserRelationLink link = (UserRelationLink)ll.get(i);
                    Anchor anchor = link.getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        Locator loc = ((ResourceAnchor)anchor).getDefinitionLocator();
                        if (loc instanceof UserLocator) {
                            UserLocator uloc = (UserLocator)loc;
                            if ("http://www.xbrl.org/2008/rendering".equals(uloc.getNamespaceURI())
                                    &&"documentRoot".equals(uloc.getLocalName())) {
                                // Run later on the Swing event thread because it changes menu
                                // state and builds panes.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        showRenderingPaneMenu.setState(true);
                                        showRenderingPane(true);
                                    }

                                });
                                return;
                            }
                        }
                    }
                }
            }
        }
        if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
            editorView = ((EditorViewModel)model).getEditorView();
        }
        if (model.isModelTypeSupported(ValueHandlerManagerModel.TYPE)) {
            valueHandlerManager =
                ((ValueHandlerManagerModel)model).getValueHandlerManager();
        }

        if (model.isModelTypeSupported(RenderingReportPageModel.TYPE)) {
            RenderingReportPageModel reportModel = (RenderingReportPageModel)model;
            reportDocument = reportModel.getReportDocument();
        }
    }

    /**
     * Created together with editPerspective and reused on every later show.
     */
    private RenderingReportDocumentPane docPane;
    private RenderingReportTablePane tablePane;
    /**
     * Each show builds the report document again from the current instance, but the perspective
     * and its panes are built only once. Hiding only makes the perspective invisible and keeps
     * everything for reuse.
     */
    private void showEditPane(boolean show) {
        if (show) {
            if (editPerspective == null) {
                editPerspective = new IntegratedViewPerspective();

                docPane = new RenderingReportDocumentPane();
                editor.addPane(docPane);

                tablePane = new RenderingReportTablePane(true);
                editor.addPane(tablePane);

                editPerspective.addPane(docPane);
                // Places the table pane next to the document pane. If the editor has a fact-detail
                // pane, it is placed next to the table pane. The layout is then saved as the
                // perspective's default.
                editPerspective.addPane(docPane, 3,
                        tablePane, 2.5f);
                EditorPane factDetail =  FrameworkUtils.getEditorPaneById(editor, "tool.pane.factdetail");
                if (factDetail != null) editPerspective.addPane(tablePane, 3,
                                                                 factDetail,0.5f);


                editor.addPerspective(editPerspective);

                editPerspective.setCurrentLayoutAsDefault();
                // The table pane is bound to the instance known when it is first created. Later
                // shows do not bind it again; only the document pane receives a new document.
                tablePane.setInstance(new SingleInstanceRootInstanceElement(this.instance));
            }

            // Stays 0 when no ContextGroupOptionModel is registered. Otherwise the option's period
            // format type is passed to the document creator as the context-group type.
            int contextGroupType = 0;
            ContextGroupOptionModel optionModel =
                (ContextGroupOptionModel)
                editor.getOptionManager().getOptionModel
                    (ContextGroupOptionModel.TYPE);

            if (optionModel != null)
                contextGroupType = optionModel.getPeriodFormatType();

            try {
                // The dimension processor turns the instance into a dimensional instance. The
                // editor's strategy function then picks a document creator for it, and the creator
                // builds the document that the document pane shows together with that creator.
                XBRLDimensionProcessor dProc = new XBRLDimensionProcessor();
                dProc.setErrorHandler(new XBRLDimensionErrorHandler() {

                    public void error(XBRLDimensionException exception) {

                    }

                    public void warning(XBRLDimensionException exception) {

                    }

                    public void fatalError(XBRLDimensionException exception) {

                    }

                    public void message(String message) {

                    }
                });

                DimensionalInstance dImpl = dProc.createDimensionalInstance(instance);
                RenderingReportDocumentCreator creator =
                    IntegratedViewInstanceCreator.getIntegratedViewStrategyFunction(editor,dImpl).
                    createRenderingReportDocumentCreator(dImpl, contextGroupType);

                creator.setEditorView(this.editorView);

                RenderingReportDocument doc = creator.createRenderingReportDocument();

                docPane.setReportDocumentCreator(creator);
                docPane.setReportDocument(doc);
                // The value handler manager is delivered by calling the table pane's event method
                // directly, with a new model that holds it and the VALUE_HANDLER_MANAGER_CHANGED
                // type.
                if (this.valueHandlerManager != null) {
                    ValueHandlerManagerModel vhmm = new ValueHandlerManagerModel();
                    vhmm.setValueHandlerManager(this.valueHandlerManager);
                    tablePane.eventOccurred(this,
                                            vhmm,
                                            ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED);
                }
                editPerspective.setVisible(true);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            // Selection runs even when building the document threw an exception.
            editPerspective.setSelected(true);

        } else {
            if (editPerspective != null) {
                editPerspective.setVisible(false);
            }
        }

    }
    /**
     * On the first show it builds the perspective with one RenderingInstanceEditPane2 and fills
     * it; later shows only make it visible again. The first show makes no explicit setVisible
     * call.
     */
    private void showRenderingPane(boolean state) {
        if (state) {
            if (rendrringPerspective == null) {
                rendrringPerspective = new InstanceCreatorRenderingEditPerspective();

                RenderingInstanceEditPane2 pane = new RenderingInstanceEditPane2();
                pane.setEditorView(this.editorView);
                editor.addPane(pane);
                rendrringPerspective.addPane(pane);

                editor.addPerspective(rendrringPerspective);
                rendrringPerspective.setCurrentLayoutAsDefault();
               try {
                    // The pane gets the instance first. Only after that is a stored report
                    // document passed to it as a REPORT_DOCUMENT_LOADED event.
                    pane.setInstance(instance);
                    if (reportDocument != null) {
                        RenderingReportPageModel reportPageModel =
                            new RenderingReportPageModel(reportDocument);
                        pane.eventOccurred(this, reportPageModel,
                                           RenderingReportPageModel.REPORT_DOCUMENT_LOADED);
                    }
                } catch (Exception e) {
                    // On failure the message is shown to the user, the perspective and pane are
                    // unregistered, and the field is cleared so the next show starts from scratch.
                    // The menu item stays ticked.
                    e.printStackTrace();
                    MessageDialog.showMessageDialog(SwingUtils
                            .getFrameAncestor(editor.getComponent()), e
                            .getMessage(), JOptionPane.ERROR_MESSAGE);
                    editor.removePerspective(rendrringPerspective);
                    editor.removePane(pane);
                    rendrringPerspective = null;
                    return;
                }
             } else {
                rendrringPerspective.setVisible(true);
            }

        } else {
            if (rendrringPerspective != null) {
                rendrringPerspective.setVisible(false);
            }
        }
    }
}
