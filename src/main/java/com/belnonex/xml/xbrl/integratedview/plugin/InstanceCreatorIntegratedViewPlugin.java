/*
 * Adds a checkbox item to the Tools menu of an instance-creator editor and, when it is checked,
 * shows a perspective with a rendered report document beside a table pane. The plugin listens to
 * model events to keep the latest loaded instance, editor view and value handler manager in
 * fields, and showIntegratedViewPerspective reads those fields, so an instance should be loaded
 * before the item is checked. The perspective and its panes are built once, on the first check,
 * and reused afterwards. The report document is rebuilt on every check, and unchecking only hides
 * the perspective.
 */
package com.belnonex.xml.xbrl.integratedview.plugin;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.Perspective;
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
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.model.ContextGroupOptionModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewInstanceCreator;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewPerspective;
import com.belnonex.xml.xbrl.integratedview.pane.RenderingReportDocumentPane;
import com.belnonex.xml.xbrl.integratedview.pane.RenderingReportTablePane;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

// XWandのインスタンス作成ツールに組み込む統合ビュープラグイン
public class InstanceCreatorIntegratedViewPlugin implements Plugin, ModelEventListener {

    /**
     * Set in initialize and used by every later step, from adding menus and panes to reading
     * options.
     */
    private Editor editor;

    // インスタンスモデル
    private Instance instance;

    // 「統合ビュー」パースペクティブ
    private Perspective integratedViewPerspective;

    // 統合内容表示パス
    private EditorView editorView;

    // コネクト設定モデル
    private ValueHandlerManager valueHandlerManager;

    // 報告部表示ペイン
    private RenderingReportDocumentPane docPane;

    // コネクト設定表示ペイン
    private RenderingReportTablePane tablePane;

    // プラグイン初期化メソッド
    public void initialize(EditorComponent component) {
        editor = (Editor) component;
        // For any other editor no menu is added and no listener is registered, so the plugin does
        // nothing there.
        if (editor instanceof InstanceCreator) {
            DefaultMenuProvider mnprv = new DefaultMenuProvider();
            ToolMenuInfo mn = new ToolMenuInfo();
            mnprv.addMenu(mn);

            // 既定のエントリを追加
            DefaultCheckBoxMenuItemInfo dmn;
            // The item starts unchecked; each click passes its new checked state to
            // showIntegratedViewPerspective, true to show and false to hide.
            dmn = new DefaultCheckBoxMenuItemInfo("menu.inscrt.edit.integrated", false);
            dmn.setMenuString("Show Integrated View");
            mn.addChild(dmn);
            dmn.setMenuExecutor(new MenuExecutor () {
                public void execute(MenuItemInfo info) {
                    showIntegratedViewPerspective(((CheckBoxMenuItemInfo) info).getState());
                }
            });
            editor.getMenuManager().addMenuProvider(mnprv);
            // This registration is what lets eventOccurred fill instance, editorView and
            // valueHandlerManager.
            editor.getModelEventManager().addModelEventListener(this);
        }
    }

    // モデルイベント受信処理
    public void eventOccurred(Object src, Model model, ModelEventType type) {
        // Only this branch tests the event type; the next two test only the model type, so any
        // event from an editor view model or a value handler manager model refreshes those fields.
        if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED)) {
            instance = ((InstanceModel) model).getInstance();
        }

        if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
            editorView = ((EditorViewModel) model).getEditorView();
        }

        if (model.isModelTypeSupported(ValueHandlerManagerModel.TYPE)) {
            valueHandlerManager = ((ValueHandlerManagerModel) model).getValueHandlerManager();
        }
    }

    // プラグインを破棄します
    public void dispose() {
    }

    // 統合ビューの表示
    private void showIntegratedViewPerspective(boolean state) {
        if (state) {
            // The null check builds the perspective only once, so later checks add no duplicate
            // panes or perspectives; each pane is added to the editor before it is placed in the
            // layout.
            if (integratedViewPerspective == null) {
                integratedViewPerspective = new IntegratedViewPerspective();
                docPane = new RenderingReportDocumentPane();
                editor.addPane(docPane);
                tablePane = new RenderingReportTablePane(true);
                editor.addPane(tablePane);
                integratedViewPerspective.addPane(docPane);
                integratedViewPerspective.addPane(
                        docPane,
                        3,
                        tablePane,
                        2.5F);
                //Add FactDetail Pane
                EditorPane pane = FrameworkUtils.getEditorPaneById(editor, "tool.pane.factdetail");
                // The fact detail pane is looked up by id and placed next to the table pane only
                // if the editor has one; otherwise the perspective holds just the document and
                // table panes.
                if (pane != null) {
                    integratedViewPerspective.addPane(
                        tablePane,
                        3,
                        pane,
                        0.5F);
                }
                editor.addPerspective(integratedViewPerspective);
                // Called after every pane is placed, so the saved default layout includes all of
                // them.
                integratedViewPerspective.setCurrentLayoutAsDefault();

                // The table pane gets its instance only here, at creation; later checks reuse the
                // pane as it is.
                tablePane.setInstance(new SingleInstanceRootInstanceElement(instance));
            }

            // 期間の表示形式を取得
            int periodFormatType = 0;
            ContextGroupOptionModel ccgModel = (ContextGroupOptionModel) editor.getOptionManager().getOptionModel(ContextGroupOptionModel.TYPE);
            if (ccgModel != null) {
                periodFormatType = ccgModel.getPeriodFormatType();
            }

            // Everything in this block runs on every check, so the document is built from the
            // instance held at that moment.
            try {
                XBRLDimensionProcessor xdProc = new XBRLDimensionProcessor();

                // エラーは無視します
                xdProc.setErrorHandler(new XBRLDimensionErrorHandler() {
                    public void error(XBRLDimensionException exception) { }
                    public void fatalError(XBRLDimensionException exception) { }
                    public void warning(XBRLDimensionException exception) { }
                    public void message(String msg) { }
                });

                // ディメンショナルインスタンス作成
                DimensionalInstance dinstance = xdProc.createDimensionalInstance(instance);

                // The strategy chosen for this editor and dimensional instance supplies the
                // creator, which gets the period format read above.
                RenderingReportDocumentCreator creator = IntegratedViewInstanceCreator.getIntegratedViewStrategyFunction(editor, dinstance).createRenderingReportDocumentCreator(dinstance, periodFormatType);
                // editorView is null if no editor view model event has arrived yet.
                creator.setEditorView(editorView);

                // ドキュメント作成
                RenderingReportDocument document = creator.createRenderingReportDocument();

                // ドキュメントを表示
                docPane.setReportDocumentCreator(creator);
                // The creator is set before the document it produced.
                docPane.setReportDocument(document);

                // The latest value handler manager is handed to the table pane by wrapping it in a
                // new model and calling the pane's event method as if it had changed.
                if (valueHandlerManager != null) {
                    ValueHandlerManagerModel csm = new ValueHandlerManagerModel();
                    csm.setValueHandlerManager(valueHandlerManager);
                    tablePane.eventOccurred(this, csm, ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED);
                }

                integratedViewPerspective.setVisible(true);

            } catch (Exception ex) {
                // Any failure is only printed; execution goes on to select the perspective even
                // when the document was not built.
                ex.printStackTrace();
            }
            integratedViewPerspective.setSelected(true);
        } else {
            // Unchecking before the first show finds no perspective and does nothing.
            if (integratedViewPerspective != null) {
                integratedViewPerspective.setVisible(false);
            }
        }
    }
}
