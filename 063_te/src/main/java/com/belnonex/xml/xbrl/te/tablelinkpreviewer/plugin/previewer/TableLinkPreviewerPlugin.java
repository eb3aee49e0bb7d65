/*
 * Adds a table-linkbase preview to an editor. initialize registers a View-menu item, a model-event
 * listener and this object as a function provider. The listener remembers the most recently loaded
 * instance or taxonomy set in target and enables the menu item when a loaded schema has the table
 * namespace. Later view and parameter events are passed on to the open previewFrame.
 * createPreviewer turns target into an instance, builds a layout model, asks for formula
 * parameters when there are any, then sizes, centres and shows the dialog. initialize must run
 * before any preview, because the menu item and the editor reference are only set there.
 */
package com.belnonex.xml.xbrl.te.tablelinkpreviewer.plugin.previewer;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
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
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.te.apps.TableViewerFrm;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TablelinkPreviewerMenuInfo;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.DefaultXBRLErrorHandler;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.TableParameterSettingDlg;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.TableViewParameterModel;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.TableViewerDlgImpl;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.component.TableViewInfoModel;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResourceKeys;
import com.belnonex.xml.xbrl.te.tablelinkpreviewer.plugin.previewer.function.TableLinkPreviewFunction;
import com.belnonex.xml.xbrl.te.tablelinkpreviewer.plugin.previewer.function.TableLinkPreviewSetting;
import com.belnonex.xml.xbrl.te.utils.EmptyTableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

/**
 * TableLinkプレビューアプレビュープラグイン
 */
public class TableLinkPreviewerPlugin implements Plugin, TableLinkPreviewFunction, FunctionProvider {

    static{
        // Runs once when the class loads, before any instance exists, so the message keys that
        // createPreviewer passes to MessageCreator.createMessage can be resolved.
        MessageCreator.addResourceBundle(TablelinkPreviewerResourceKeys.RESOURCE_NAME,
                                         TablelinkPreviewerResourceKeys.class.getClassLoader());
    }
    
    /**
     * Created in initialize. Only the model-event listener sets it enabled, and only when a loaded
     * schema matches the table namespace.
     */
    private DefaultMenuItemInfo tableMenuItem;
    private Editor editor;
    /**
     * Holds the dialog from the last showPreview call. It is null when createPreviewer gave up,
     * and the listener forwards view and parameter changes only while it is non-null.
     */
    private TableViewerFrm previewFrame;
    /**
     * Holds either an Instance or a TaxonomySet, whichever load event came last. createPreviewer
     * returns null for any other value, including null.
     */
    private Object target;

    /**
     * コンストラクタ。
     */
    public TableLinkPreviewerPlugin() {
    }

    /**
     * プラグインの初期化
     * @param editor エディタ
     */
    public void initialize(EditorComponent editor) {
        // Components that are not an AbstractEditor are ignored: nothing is registered and editor
        // stays null.
        if (editor instanceof AbstractEditor) {
            this.editor = (AbstractEditor) editor;
            //メニュー設定
            DefaultMenuProvider provider = new DefaultMenuProvider();
            ViewMenuInfo viewInfo = new ViewMenuInfo();
            tableMenuItem = new TablelinkPreviewerMenuInfo();
            //表示メニューに組み込む。
            viewInfo.addChild(tableMenuItem);
            //メニューイベント設定
            tableMenuItem.setMenuExecutor(new MenuExecutor() {
                @Override
                public void execute(MenuItemInfo parentMenuItem) {
                    // Passing a null setting makes createPreviewer fall back to a default
                    // TableLinkPreviewSetting.
                    showPreview(null);
                }
            });
            provider.addMenu(viewInfo);
            this.editor.getMenuManager().addMenuProvider(provider);

            //モデルイベント設定
            this.editor.getModelEventManager().addModelEventListener(new ModelEventListener(){
                @Override
                public void eventOccurred(Object target, Model model, ModelEventType type) {
                    // On an instance load, the instance itself becomes the preview source and all
                    // of its taxonomy schemas are scanned.
                    if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
                        Instance inst = ((InstanceModel) model).getInstance();
                        TableLinkPreviewerPlugin.this.target = inst;

                        XBRLDocumentList docList = inst.getTaxonomySet().getAllSchemas();
                        int count = docList.size();
                        for (int ii = 0; ii < count; ii++) {
                            XMLSchema schema = (XMLSchema) docList.get(ii);
                            String tns = schema.getTargetNamespace();
                            // Enabling only goes one way here: a later load without a table schema
                            // leaves the item enabled, and several matching schemas just set it
                            // again.
                            if (tns != null && tns.equals("http://xbrl.org/PWD/2013-01-16/table")) {
                                tableMenuItem.setEnabled(true);
                            }
                        }
                    } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) || type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
                        // On a taxonomy load or import, the set itself is stored, so
                        // createPreviewer has to build an instance from it later.
                        TaxonomySet taxonomySet = ((TaxonomySetModel) model).getTaxonomySet();
                        TableLinkPreviewerPlugin.this.target = taxonomySet;
                        XBRLDocumentList docList = taxonomySet.getAllSchemas();
                        int count = docList.size();
                        for (int ii = 0; ii < count; ii++) {
                            XMLSchema schema = (XMLSchema) docList.get(ii);
                            String tns = schema.getTargetNamespace();
                            if (tns != null && tns.equals("http://xbrl.org/PWD/2013-01-16/table")) {
                                tableMenuItem.setEnabled(true);
                            }
                        }
                    } else if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
                        if (previewFrame != null) {
                            // Keeps the open preview in step with the editor view that is now
                            // active.
                            EditorView ev = ((EditorViewModel) model).getEditorView();
                            previewFrame.setEditorView(ev);
                        }
                    } else if (type.isEventTypeSupported(TableViewInfoModel.TABLE_VIEW_INFO_CHANGE)) {
                        if (previewFrame != null) {
                            try {
                                // Re-runs the table-selection handler with a null event so the
                                // open preview is rebuilt after the table view info changes.
                                // Failures are silently dropped.
                                previewFrame.cmbTable_ActionPreformed(null);
                            } catch (Exception e) {
                                //ignore
                            }
                        }
                    }else if (type.isEventTypeSupported(TableViewParameterModel.TABLE_VIEW_PARAMETER_CHANGED)) {
                        if (previewFrame != null) {
                            try {
                                // Same rebuild for a parameter change, except that failures are
                                // printed.
                                previewFrame.cmbTable_ActionPreformed(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            //ファンクションプロバイダ
            this.editor.getFunctionManager().addFunctionProvider(this);
        }
    }

    /**
     * TableLinkプレビューアプレビュー画面表示
     * @param params パラメータ
     */
    @Override
    public void showPreview(TableLinkPreviewSetting params) {
        // The old preview is closed before a new one is built, so at most one tracked preview
        // stays open through this path.
        this.disposePreview();
        // Set to null whenever createPreviewer aborts: no instance, no tables, an unsupported
        // schema version, cancelled parameters, or an exception.
        previewFrame = createPreviewer(params);
    }

    /**
     * TableLinkプレビューアプレビュー後片付け
     */
    @Override
    public void disposePreview() {
        if (previewFrame != null) {
            previewFrame.dispose();
        }
    }

    /**
     * 破棄する。
     */
    @Override
    public void dispose() {
        // After the preview is closed, every reference is cleared so the plugin holds no editor,
        // frame or model.
        this.disposePreview();
        //プレビュー用フレーム等の初期化。
        this.editor = null;
        this.previewFrame = null;
        this.target = null;
    }

    /**
     * リセット。
     */
    private void reset() {
    }

    /**
     * 内部プレビューを表示する。
     */
    public TableViewerFrm builtinPreviewer() {
        // The returned dialog is not stored in previewFrame, so disposePreview and the event
        // listener never reach it.
        return this.createPreviewer(null);
    }

    /**
     * TableLinkプレビューする。
     *
     * @return 表示されたTableLinkプレビュー画面
     */
    private TableViewerFrm createPreviewer(TableLinkPreviewSetting params) {
        if (params == null) {
            params = new TableLinkPreviewSetting();
        }
        // Both values are read before any work starts. A negative index leaves the dialog's own
        // default table selected.
        int selectedIndex = params.getTableIndex();
        boolean btnVisible = params.isShowDefButton();
        reset();

        TableViewerDlgImpl tableDlg = null;
        try {
            XBRLProcessor processor = null;
            Instance inst = null;
            if (target instanceof Instance) {
                inst = (Instance) target;
            } else if (target instanceof TaxonomySet) {
                // A taxonomy set needs a fresh instance from a new processor. A processor
                // exception leaves inst null, which ends in a null return below.
                processor = new XBRLProcessor();
                processor.setErrorHandler(new DefaultXBRLErrorHandler());
                try {
                    inst = processor.newInstance((TaxonomySet) target);
                } catch (XBRLProcessorException ex) {
                    //ignore
                }
            }
            if(inst == null){
                return null;
            }
            //TableLinkbaseLayoutModelBuilderの作成
            TableLinkbaseLayoutModelBuilderFactory factory = TableLinkbaseLayoutModelBuilderFactory.newInstance();
            // Errors during layout processing go to a handler that reports nothing. A
            // TableLinkbaseProcessException while creating the builder still aborts with null.
            factory.setErrorHandler(new EmptyTableLinkbaseProcessErrorHandler());

            TableLinkbaseLayoutModelBuilder builder = null;
            try{
                builder = factory.createTableLinkbaseLayoutModelBuilder(TLUtils.getDimensionalInstance(inst));
            }catch(TableLinkbaseProcessException ex){
                ex.printStackTrace();
                return null;
            }
                
            TableResourceInformationList tableInfoList = builder.getResourceInformations();          

            // With no table resources there is nothing to show, so a message is displayed and null
            // is returned.
            if (tableInfoList.size() == 0) {
                //tableinformationが１個もない時メッセージだす。
                MessageDialog.showMessageDialog(MessageCreator.createMessage("tableviewer.te.errNotDefineTablelink"), 0);
                return null;
            }
            //スキーマのバージョンチェック
            if(getSchemaVersion(inst.getTaxonomySet()) == 1 || getSchemaVersion(inst.getTaxonomySet()) == 2 || getSchemaVersion(inst.getTaxonomySet()) == 3 ){
                //何もしない
            }else{
                //サポートしないバージョンの場合は何もしない
                return tableDlg;
            }        

            // Reached only when TLUtils reports schema version 1, 2 or 3. Other versions have
            // already returned tableDlg, which is still null at that point.
            Frame frame = SwingUtils.getFrameAncestor(editor.getComponent());

            //パラメータ設定
            FormulaLinkParameterList parameterList = null;

            // Parameters come from the built layout model. When there are none, no dialog is shown
            // and parameterList stays null for the viewer.
            FLParameter[] params2 = TLUtils.getParameters(builder);
            EditorView view = TEUtils.getEditorView(editor);            
            
            if (params2.length>0) {                
                //パラメータ設定ダイアログを出して、パラメータを設定する。
                String systemId = inst.getSystemId();
                if(systemId == null){
                    // When the instance has no system id, the system id of the first primary
                    // schema is used as the base value for the parameter dialog.
                    systemId = inst.getTaxonomySet().getPrimarySchemas().get(0).getSystemId();
                }
                parameterList = showParameterDialog(frame, params2, view,systemId);
                if(parameterList == null){
                    // A null list means the parameter dialog was not accepted, so the preview is
                    // abandoned.
                    return null;
                }
            }

            //ダイアログ作成            
            tableDlg = new TableViewerDlgImpl(null, tableInfoList, builder, editor, view, parameterList);
            //選択テーブル設定
            if (selectedIndex >= 0) {
                // Applied only for a non-negative index from the setting. The default setting's
                // index is not shown here.
                tableDlg.setSelectedTableIndex(selectedIndex);
            }
            //ボタン表示
            tableDlg.setOpenDataModelButtonVisible(btnVisible);

            if (frame != null) {
                // Reuses the editor frame's icon. With no frame found, the dialog keeps its own
                // icon.
                tableDlg.setIconImage(frame.getIconImage());
            }
            // Packing first gives the preferred size, which is then limited to the screen.
            tableDlg.pack();

            //画面サイズを超えないようにする
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = tableDlg.getSize();
            // Each dimension is clamped on its own: for example, a packed size of 2000x900 on a
            // 1920x1080 screen becomes 1920x900.
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            tableDlg.setSize(frameSize);
            // Centred over the editor frame, which may be null if the editor component has no
            // frame ancestor.
            SwingUtils.centeringComponent(frame, tableDlg);

            tableDlg.adjust();
            tableDlg.setVisible(true);

        } catch (Exception e) {
            // Any failure while building is printed and reported with the unsupported-axis
            // message. A partly built dialog is disposed and null is returned.
            e.printStackTrace();
            //エラーメッセージ表示
            MessageDialog.showMessageDialog(MessageCreator.createMessage("tableviewer.te.errNotSupportAxis"), 0);
            if(tableDlg != null){
                tableDlg.dispose();
                tableDlg = null;
            }
        }
        return tableDlg;
    }

    /**
     * Thin wrapper around TLUtils; the version check above calls it up to three times on the same
     * set.
     */
    private short getSchemaVersion(TaxonomySet set){
        return TLUtils.getSchemaVersion(set);
    }
    
    /**
     * FunctionTypeに対応する機能を返す。
     *
     * @param functionType 機能を識別するファンクションタイプ
     * @return functionTypeで指定された機能。対応していない場合はnull
     * @see #isFunctionTypeSupported(FunctionType)
     */
    @Override
    public Object getFunction(FunctionType functionType) {
        // This plugin is itself the function object it offers, and only for the type accepted by
        // isFunctionTypeSupported.
        if (isFunctionTypeSupported(functionType)) {
            return this;
        }
        return null;
    }

    /**
     * FunctionTypeのタイプをもつ機能が提供されるかどうかを調べる。
     *
     * @param functionType 機能を識別するファンクションタイプ
     * @return functionTypeで指定された機能を提供する場合はtrue、提供しない場合はfalse
     * @see #getFunction(FunctionType)
     */
    @Override
    public boolean isFunctionTypeSupported(FunctionType functionType) {
        // Compares by identity, so only the exact TableLinkPreviewFunction.TYPE object matches.
        return functionType == TableLinkPreviewFunction.TYPE;
    }

    /**
     * Shows the parameter dialog centred on parent. It returns a simple parameter list when the
     * user accepts, otherwise null, and createPreviewer treats null as a cancel.
     */
    private FormulaLinkParameterList showParameterDialog(Frame parent, FLParameter[] params, EditorView view,String baseValue) {
        FormulaLinkParameterList parameterList = null;
        TableParameterSettingDlg tpsDlg = new TableParameterSettingDlg(parent, params, editor, view, baseValue);
        SwingUtils.centeringComponent(parent, tpsDlg.getDialog());
        tpsDlg.show();
        if (tpsDlg.isAccepted()) {
            parameterList = tpsDlg.createSimpleParameterList();
        }
        return parameterList;
    }
}
