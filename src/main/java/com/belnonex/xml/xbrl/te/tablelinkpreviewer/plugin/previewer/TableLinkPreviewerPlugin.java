/*
 * Adds a Table Linkbase preview item to the editor's View menu and opens a Swing window showing
 * the tables a loaded instance or taxonomy defines. initialize registers the menu and a
 * model-event listener. The listener records the last loaded Instance or TaxonomySet in source,
 * enables the menu when a schema with a given table namespace is present, and forwards editor-view
 * changes to any open window. Running the menu calls builtinPreviewer, which turns source into an
 * Instance and wraps it in a dimensional instance. It then builds the table layout model and opens
 * TableViewerFrmImpl only for the table.xsd versions getSchemaVersion recognises. The plugin holds
 * at most one preview window, in frame.
 */
package com.belnonex.xml.xbrl.te.tablelinkpreviewer.plugin.previewer;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilderFactory;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.te.apps.TableViewerFrm;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TablelinkPreviewerMenuInfo;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.DefaultXBRLErrorHandler;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.TableViewerFrmImpl;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResourceKeys;
import com.belnonex.xml.xbrl.te.utils.UtilityForDebug;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.JOptionPane;

public class TableLinkPreviewerPlugin implements Plugin {

    /**
     * Created in initialize and attached under the View menu. Only the model-event listener
     * enables it.
     */
    private DefaultMenuItemInfo menuInfo;

    private String labelLang;

    private String labelRole;

    private BrowserSetting browserSetting;

    /**
     * Set only when initialize receives an AbstractEditor. updateFields and builtinPreviewer
     * dereference it, so they need that initialization first.
     */
    private AbstractEditor editor;

    /**
     * Refreshed by updateFields on every preview. It is used only to copy the editor's icon onto
     * the preview window.
     */
    private Frame parentFrame;

    /**
     * The preview window currently open, or null. Each menu run disposes it and stores the new
     * result, which is null when no window could be opened.
     */
    private TableViewerFrm frame;

    /**
     * Holds whichever of Instance or TaxonomySet was loaded last. builtinPreviewer branches on its
     * runtime type.
     */
    private Object source;

    //schemaVersion用の定数・フィールド
    private short schemaVersion = 0;

    //バージョンを表す定数
    private final short SCHEMA_REC2014 = 3;//"http://xbrl.org/2014/table"
    private final short SCHEMA_PWD20130828 = 2;//"http://xbrl.org/PWD/2013-08-28/table"
    private final short SCHEMA_PWD20130517 = 1;//"http://xbrl.org/PWD/2013-05-17/table"
    /**
     * getSchemaVersion returns this when table.xsd is found with an unrecognised namespace.
     * builtinPreviewer then creates no window for it.
     */
    private final short SCHEMA_OTHER = 0;//デフォルト値

    public TableLinkPreviewerPlugin() {
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public void initialize(EditorComponent editorComponent) {
        // The menu manager and model-event manager are reached through AbstractEditor. For any
        // other component, initialize registers nothing.
        if (editorComponent instanceof AbstractEditor) {
            this.editor = (AbstractEditor) editorComponent;

            // Add new menu item to the view menu.
            DefaultMenuProvider menuProvider = new DefaultMenuProvider();
            ViewMenuInfo viewMenu = new ViewMenuInfo();
            this.menuInfo = new TablelinkPreviewerMenuInfo();
            viewMenu.addChild(this.menuInfo);
            // Disposing the old window before building a new one keeps only one preview open. If
            // builtinPreviewer returns null, frame becomes null and later view changes are not
            // forwarded.
            this.menuInfo.setMenuExecutor(new MenuExecutor() {

                public void execute(MenuItemInfo menuItemInfo) {
                    if (frame != null) {
                        frame.dispose();
                    }

                    frame = builtinPreviewer();
                }
            });
            menuProvider.addMenu(viewMenu);
            this.editor.getMenuManager().addMenuProvider(menuProvider);

            // Add model event listener to update menu status.
            this.editor.getModelEventManager().addModelEventListener(
                    new ModelEventListener() {

                        public void eventOccurred(Object sender, Model model,
                                ModelEventType changedEvent) {
                            // The model is cast to InstanceModel here, so this branch relies on
                            // INSTANCE_LOADED events carrying that model type.
                            if (changedEvent
                                    .isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
                                Instance instance = ((InstanceModel) model)
                                        .getInstance();
                                source = instance;

                                // テーブル構造が定義されていればtable linkbaseがある。
                                XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
                                // Every schema is checked, and one match is enough to enable the
                                // menu. This listener only ever enables the item and never turns
                                // it off.
                                int cnt = schemas.size();
                                for(int i = 0; i < cnt; i++) {
                                    String targetNS = ((XMLSchema)schemas.get(i)).getTargetNamespace();
                                    if(targetNS != null && targetNS.equals("http://xbrl.org/PWD/2013-01-16/table")) menuInfo.setEnabled(true);
                                }
                            } else if (changedEvent
                                    .isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
                                    || changedEvent
                                            .isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
                                TaxonomySet taxonomyModel = ((TaxonomySetModel) model)
                                        .getTaxonomySet();
                                // Replacing source here means a later taxonomy load overrides an
                                // earlier instance as the preview input, and the reverse also
                                // holds.
                                source = taxonomyModel;

                                // テーブル構造が定義されていればtable linkbaseがある。
                                XBRLDocumentList schemas = taxonomyModel.getAllSchemas();
                                int cnt = schemas.size();
                                for(int i = 0; i < cnt; i++) {
                                    String targetNS = ((XMLSchema)schemas.get(i)).getTargetNamespace();
                                    if(targetNS != null && targetNS.equals("http://xbrl.org/PWD/2013-01-16/table")) menuInfo.setEnabled(true);
                                }
                            } else if (changedEvent
                                    .isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
                                // The new view is pushed only while a preview window is open, so
                                // the window can follow the editor's display settings.
                                if(frame != null) {
                                    EditorView view = ((EditorViewModel)model).getEditorView();
                                    frame.setEditorView(view);
                                }
                            }
                        }
                    });
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
     */
    public void dispose() {
    }

    /**
     * Update display language / role field.
     */
    private void updateFields() {
        // Both fields are cleared first so values from an earlier call do not survive when the
        // view is no longer in label mode.
        labelLang = null;
        labelRole = null;

        EditorViewModel model = (EditorViewModel) this.editor
                .getProperty(EditorViewModel.TYPE);
        if (model != null) {
            EditorView view = model.getEditorView();
            // Language and role are taken only in label view, using the first entry of the role
            // list. With an empty list both stay null.
            if (view.getElementDeclView() == EditorView.ELEMENT_DECL_VIEW_LABEL) {
                List labels = view.getLabelRoleList();
                if (labels.size() > 0) {
                    labelRole = (String) labels.get(0);
                    labelLang = view.getLanguage();
                }
            }
        }

        // ブラウザ設定を取得
        browserSetting = null;
        BrowserOptionModel optionModel = (BrowserOptionModel) this.editor
                .getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
        if (optionModel != null) {
            browserSetting = optionModel.getBrowserSetting();
            // The browser setting is kept only when the option says to use a browser. Otherwise it
            // stays null.
            if (!browserSetting.isUseBrowser()) {
                browserSetting = null;
            }
        }

        this.parentFrame = SwingUtils.getFrameAncestor(this.editor
                .getComponent());
    }

    /**
     * Java内蔵XBRLビューア
     */
    public TableViewerFrm builtinPreviewer() {
        final ConsoleEditorPane console;
        // Refreshing the fields first means the icon and display settings match the editor's
        // current state for this preview.
        updateFields();

        TableViewerFrm frm = null;
        try {
            TableLinkbaseLayoutModelBuilder builder = null;
            Instance instance = null;
            // An Instance is used as is, while a TaxonomySet is turned into one with
            // XBRLProcessor.newInstance. An XBRLProcessorException there is caught and leaves
            // instance null.
            if (this.source instanceof Instance) {
                instance = (Instance) source;
            } else if (this.source instanceof TaxonomySet) {
                XBRLProcessor p = new XBRLProcessor();
                p.setErrorHandler(new DefaultXBRLErrorHandler());
                try {
                    instance = p.newInstance((TaxonomySet) this.source);
                } catch (XBRLProcessorException e) {
                }
            }
            TableLinkbaseLayoutModelBuilderFactory factory = TableLinkbaseLayoutModelBuilderFactory.newInstance();
            // The console is looked up by the id "pane.console". Without it, no error handler is
            // set on the factory.
            console = (ConsoleEditorPane) FrameworkUtils.getEditorPaneById(this.editor, "pane.console");
            if(console != null)
                factory.setErrorHandler(new TableLinkbaseProcessErrorHandler() {
                public void error(TableLinkbaseProcessException exception) {
                    // For INTERNAL_ERROR, the message and every stack frame are logged only in
                    // debug mode. Other error codes always log their message. The handler passes
                    // level 0 for messages, 1 for warnings, 2 for errors and 3 for fatal errors.
                    if (exception.getCode().equals(TableLinkbaseProcessException.INTERNAL_ERROR)) {
                        if (UtilityForDebug.isDebugMode()) {
                            console.log(2, exception
                                    .getMessage());
                            // デバッグ用に、スタックトレースを出力する。
                            StackTraceElement[] st = exception.getStackTrace();
                            for (int i = 0, l = st.length; i < l; i++) {
                                console.log(2, st[i].toString());
                            }
                        }
                    } else
                        console.log(2, exception.getMessage());
                }

                public void fatalError(TableLinkbaseProcessException exception) {
                    console.log(3, exception.getMessage());
                }

                public void message(String message) {
                    console.log(0, message);
                }

                public void warning(TableLinkbaseProcessException exception) {
                    console.log(1, exception.getMessage());
                }
            });

            try {
                // If creation throws TableLinkbaseProcessException, the stack trace is printed and
                // builder stays null. Any failure that follows ends in the outer catch.
                builder = factory
                        .createTableLinkbaseLayoutModelBuilder(getDimensionalInstance(instance));
            } catch (TableLinkbaseProcessException e) {
                e.printStackTrace();
            }

            TableResourceInformationList table = getTablelink(builder);
            // With no tables, the user sees the errNotDefineTablelink dialog and no window is
            // created.
            if (table.size() == 0) {
                MessageDialog
                        .showMessageDialog(
                                MessageCreator
                                        .createMessage(TablelinkPreviewerResourceKeys.errNotDefineTablelink),
                                0);
                return null;
            } else if (getSchemaVersion(instance.getTaxonomySet()) == SCHEMA_PWD20130517
                    || getSchemaVersion(instance.getTaxonomySet()) == SCHEMA_PWD20130828
                    || getSchemaVersion(instance.getTaxonomySet()) == SCHEMA_REC2014) {
                // A window is built only for the three known table schema versions. For
                // SCHEMA_OTHER, frm stays null and the method returns null without a message.
                frm = new TableViewerFrmImpl(table, builder, TEUtils
                        .getEditorView(this.editor));
            }

            if (frm != null) {
                if (this.parentFrame != null) {
                    frm.setIconImage(this.parentFrame.getIconImage());
                }
                // pack runs first so getSize reports the preferred size used for centring. For
                // example, on a 1920x1080 screen with a 2000x700 frame, the width is clamped to
                // 1920 and the location is (0, 190). getSize returns a new Dimension, so clamping
                // changes only this computed position, not the window size.
                frm.pack();
                Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension fSize = frm.getSize();
                if (fSize.width > sSize.width) {
                    fSize.width = sSize.width;
                }
                if (fSize.height > sSize.height) {
                    fSize.height = sSize.height;
                }
                frm.setLocation((sSize.width - fSize.width) / 2,
                        (sSize.height - fSize.height) / 2);
                frm.setVisible(true);
                // adjust is called only after the window has been made visible.
                frm.adjust();
            }
            return frm;
        } catch (Exception e) {
            // Any exception in the block lands here. The user sees the errNotSupportAxis dialog, a
            // window already created is disposed, and the caller receives null.
            e.printStackTrace();
            MessageDialog.showMessageDialog(MessageCreator
                    .createMessage(TablelinkPreviewerResourceKeys.errNotSupportAxis),
                    JOptionPane.ERROR_MESSAGE);
            if (frm != null) {
                frm.dispose();
            }
            return null;
        }
    }

    /**
     * 引き数のtable.xsdのターゲットネームスペースを取得し、戻り値に設定する
     *
     * @param set
     * @return
     */
    private short getSchemaVersion(TaxonomySet set) {
        XBRLDocumentList list = set.getAllSchemas();
        int cnt = list.size();
        for (int i = 0; i < cnt; i++) {
            XMLSchema schema = (XMLSchema) list.get(i);
            String systemID = schema.getSystemId();
            if (systemID != null && systemID.endsWith("/table.xsd")) {
                if (schema.getTargetNamespace().equals(
                        "http://xbrl.org/PWD/2013-05-17/table")) {
                    return SCHEMA_PWD20130517;
                } else if (schema.getTargetNamespace().equals(
                        "http://xbrl.org/PWD/2013-08-28/table")) {
                    return SCHEMA_PWD20130828;
                } else if (schema.getTargetNamespace().equals(
                        "http://xbrl.org/2014/table")) {
                    return SCHEMA_REC2014;
                } else {
                    return SCHEMA_OTHER;
                }
            }
        }

        //table.xsdが見つからない場合はxbrl.org/PWD/2013-08-28を使用する
        return SCHEMA_PWD20130828;
    }

    /**
     * @param builder
     * @return
     */
    private TableResourceInformationList getTablelink(
            TableLinkbaseLayoutModelBuilder builder) {
        // The caller tests the size of the returned list to decide whether any table exists.
        return builder.getResourceInformations();
    }

    /**
     * create Dimensional Instance.
     *
     * @param instance
     * @return
     */
    private DimensionalInstance getDimensionalInstance(Instance instance) {
        // Uses a handler that discards all reports. A thrown XBRLDimensionException is printed and
        // the method returns null.
        XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
        processor.setErrorHandler(new DefaultDimErrorHandler());
        DimensionalInstance dim = null;
        try {
            dim = processor.createDimensionalInstance(instance);
        } catch (XBRLDimensionException e1) {
            e1.printStackTrace();
        }
        return dim;
    }

    /**
     * All four callbacks ignore their input, so dimension problems reported through this handler
     * reach neither the user nor the console.
     */
    private class DefaultDimErrorHandler implements XBRLDimensionErrorHandler {

        public void error(XBRLDimensionException exception) {
        }

        public void fatalError(XBRLDimensionException exception) {
        }

        public void message(String message) {
        }

        public void warning(XBRLDimensionException exception) {
        }
    }

}
