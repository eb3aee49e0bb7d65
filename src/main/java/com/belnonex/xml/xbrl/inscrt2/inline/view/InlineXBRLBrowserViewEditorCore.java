/*
 * Acts as an invisible editor core that publishes the loaded inline XBRL source documents through
 * a local HTTP server (InlineXBRLHttpd) and keeps the browser's highlight in step with selections
 * in the editor. setInlineXBRLData supplies the sources, a temporary map and an error map. These
 * must arrive before the INSTANCE_LOADED event, because that event builds the fact-to-element map
 * from them once and registers an InlineFactTable and a query-table double-click listener. The
 * Tools menu opens the server, and item selections, popup "find fact" actions and double-clicks
 * send the selected item to it. Selected ix elements are highlighted and mapped back to items, and
 * error events step through the offending ix elements. Closing the editor saves the view settings
 * into the option model and disposes the server.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.table.inline.ElementMapFactMap;
import com.belnonex.xml.xbrl.access.table.inline.IXElementFactMap;
import com.belnonex.xml.xbrl.access.table.inline.InlineFactTable;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCloseListener;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorStateListener;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.InlineXBRLXWandViewerFactory;
import com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.res.InlineXBRLResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.query.pane.QueryTablePane;
import com.belnonex.xml.xbrl.query.pane.QueryTableSelectionListener;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Component;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Element;

/**
 * インラインXBRLビュー用のコア実装クラス
 *
 */
public class InlineXBRLBrowserViewEditorCore extends AbstractEditorPane implements ModelEventListener {

    /**
     * Identifier returned by getId.
     */
    public static final String ID = "core.inlinexbrl.browser";

    /**
     * Created in init and registered with the parent's menu manager; it holds only the Tools menu
     * entry that opens the browser.
     */
    private DefaultMenuProvider menuProvider;

    /**
     * サーバ本体
     */
    private InlineXBRLHttpd httpd;

    /**
     * インスタンス
     */
    private Instance instance;

    /**
     * 変換元のドキュメントリスト
     */
    private DOMSource[] sources;

    /**
     * Consumed by ElementMapFactMap on the first instance load and then set to null, so it is used
     * at most once per clean cycle.
     */
    private Map tmpMap;

    /**
     * Built only while null, on an INSTANCE_LOADED event, and reset by clean; it maps ix elements
     * to their items for selection feedback.
     */
    private IXElementFactMap ixElementFactElementMap;

    /**
     * Item last chosen in any table or selection event; findFact sends it to the server, and the
     * popup menu enables "find fact" only while it is set.
     */
    private Item selectedItem;
    /**
     * ix element highlighted for the last error event, remembered so a repeated error event moves
     * on to the next element; findFact clears it.
     */
    private Element selectedErrorElement;

    /**
     * 個別表示テーブル選択リスナ
     */
    private QueryTableSelectionListenerImpl listener = new QueryTableSelectionListenerImpl();

    /**
     * Scans every column of the double-clicked row; each Item value found becomes the selection
     * and is sent to the server, so with several Item columns the last one wins.
     */
    private class QueryTableSelectionListenerImpl implements QueryTableSelectionListener {

        public void tableRowDoubleClicked(XBRLResultSet xrs, int row) {
            // Positions the result set on the clicked row so getObject reads that row's columns.
            xrs.move(row);
            int count = xrs.getColumnCount();
            for (int i = 0; i < count; i++) {
                Object object = xrs.getObject(i);
                if (object instanceof Item) {
                    selectedItem = (Item) object;
                    findFact();
                }
            }
        }

    }

    /**
     * Prevents adding the popup extension twice when the integrated-view extension point only
     * appears later through the state listener.
     */
    private boolean integratedViewExtentionAdded = false;

    /**
     * Starts with every display flag on; init then overlays any saved values from the option
     * model.
     */
    private InlineTagViewSetting viewSetting = new InlineTagViewSetting();

    /**
     * Passed to the server each time openBrowser creates one.
     */
    private IXElementErrorMap errorMap;

    /**
     * Latest mark manager from ERROR_MAP_UPDATED, kept so a server created later in openBrowser
     * also receives it.
     */
    private ObjectMarkManager objectMarkManager;

    static {
        // Registers the resource bundle so the menu string keys used in init and in the popup
        // extension resolve through MessageCreator.
        MessageCreator.addResourceBundle(InlineXBRLResourceKeys.RESOURCE_NAME,
            InlineXBRLXWandViewerFactory.class.getClassLoader());
    }

    public InlineXBRLBrowserViewEditorCore() {
        viewSetting.setEnabled(true);
        viewSetting.setElementVisible(true);
        viewSetting.setAttrsVisible(true);
        viewSetting.setContextIdVisible(true);
        viewSetting.setUnitIdVisible(true);
        viewSetting.setPeriodVisible(true);
        viewSetting.setHiddenFactsVisible(true);
    }

    /**
     * Copies the current view setting into the option model's setting through a ConfigProperties
     * round trip, so the two objects stay separate. It then disposes the server and drops the
     * document references. The close listener calls it.
     */
    public void clean() {
        InlineTagViewSettingOptionModel optionModel = (InlineTagViewSettingOptionModel) getParent()
            .getOptionManager().getOptionModel(InlineTagViewSettingOptionModel.TYPE);
        if (optionModel != null) {
            ConfigProperties props = new ConfigProperties();
            viewSetting.saveProperties(props);
            optionModel.getViewSetting().loadProperties(props);
        }

        if (httpd != null) {
            httpd.dispose();
            httpd = null;
        }
        ixElementFactElementMap = null;
        selectedItem = null;
        sources = null;
        instance = null;
        tmpMap = null;
    }

    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new InlineXBRLBrowserViewEditorCore();
    }

    public void repaint() {
    }

    /**
     * The core has no Swing pane; its output is shown in an external browser.
     */
    public Component getComponent() {
        // not visible
        return null;
    }

    /**
     * Registers the Tools menu entry, the model event and selection listeners, the popup
     * extensions, the saved view settings and the close hook on the parent editor.
     */
    public void init() {
        setDisplayName("Inline XBRL Browser View");
        menuProvider = new DefaultMenuProvider();
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        menuProvider.addMenu(toolMenu);
        DefaultMenuItemInfo item = new DefaultMenuItemInfo(
            "menu.tool.inlinexbrl.browser");
        item.setMenuString(MessageCreator
            .createMessage("inlinexbrl.menuShowInlineXBRL"));
        toolMenu.addChild(item);

        item.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                openBrowser();
            }
        });
        final Editor parent = getParent();
        parent.getModelEventManager().addModelEventListener(this);
        parent.getMenuManager().addMenuProvider(menuProvider);

        parent.getModelSelectionManager().addModelSelectionListener(
            new ModelSelectionListener() {

                // The two model-type checks are independent, so a model supporting both types goes
                // through both branches.
                public void modelSelectionChanged(final Object src, final Model model) {
                    if (model.isModelTypeSupported(UserElementModel.TYPE)) {
                        UserElement userElement = ((UserElementModel) model).getUserElement();
                        if (userElement instanceof Item) {
                            selectedItem = (Item) userElement;
                            // Selections from sources whose class name ends in "TablePane" only
                            // update selectedItem; the server is then driven by the popup "find
                            // fact" action or the double-click listener instead.
                            if (!src.getClass().getName().endsWith("TablePane")) {
                                // Defers findFact until the current selection dispatch has
                                // finished on the Swing event thread.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        findFact();
                                    }
                                });
                            }
                        }
                    }
                    if (model.isModelTypeSupported(InlineXBRLElementModel.TYPE)) {
                        Element element = ((InlineXBRLElementModel) model).getElement();
                        if (element != null
                            && "http://www.xbrl.org/2008/inlineXBRL".equals(element.getNamespaceURI())) {
                            if (httpd != null) {
                                // The server addresses elements by source-document index, found by
                                // comparing each source node with the element's owner document by
                                // identity; no match means no highlight.
                                int sourceIndex = -1;
                                int sourceSize = sources.length;
                                for (int i = 0; i < sourceSize; i++) {
                                    if (sources[i].getNode() == element.getOwnerDocument()) {
                                        sourceIndex = i;
                                        break;
                                    }
                                }

                                if (sourceIndex != -1) {
                                    httpd.selectElement(sourceIndex, element);
                                }
                            }
                            // The item mapped from the ix element is announced as a
                            // UserElementModel selection with the original src, deferred until the
                            // current dispatch ends.
                            final Item item = ixElementFactElementMap.getItemByIXElement(element);
                            if (item != null) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        UserElementModel model = new UserElementModel();
                                        model.setUserElement(item);
                                        getParent().getModelSelectionManager()
                                            .fireModelSelectionChanged(src, model);
                                    }
                                });
                            }
                        }
                    }
                }
            });

        // One shared extension instance is added to up to three popup extension points, so all of
        // them show the same "find fact" item.
        final MyPopupExtension popupMenuExtension = new MyPopupExtension();
        EditorExtensionPoint extensionPoint = parent
            .getExtensionPointById("inscrt.basicinstancetable.popupmenu");
        if (extensionPoint != null) {
            extensionPoint.addExtension(popupMenuExtension);
        }

        extensionPoint = parent.getExtensionPointById("inscrt.dimensiontable.cellpopupmenu");
        if (extensionPoint != null) {
            extensionPoint.addExtension(popupMenuExtension);
        }

        // The integrated-view point may not exist yet at init, so a state listener retries on
        // every state change until it is found.
        extensionPoint = parent.getExtensionPointById("integratedview.table.cellpopupmenu");
        if (extensionPoint != null) {
            extensionPoint.addExtension(popupMenuExtension);
            integratedViewExtentionAdded = true;
        } else {
            EditorStateListener stateListener = new EditorStateListener() {
                public void stateChanged(EditorCore core) {
                    if (!integratedViewExtentionAdded) {
                        EditorExtensionPoint extensionPoint =
                            getParent()
                                .getExtensionPointById("integratedview.table.cellpopupmenu");
                        if (extensionPoint != null) {
                            extensionPoint.addExtension(popupMenuExtension);
                            integratedViewExtentionAdded = true;
                        }
                    }
                }

            };
            getParent().addStateListener(stateListener);
        }

        // Loads saved display settings by copying the option model's setting into the local one
        // through ConfigProperties.
        InlineTagViewSettingOptionModel optionModel = (InlineTagViewSettingOptionModel) getParent()
            .getOptionManager().getOptionModel(InlineTagViewSettingOptionModel.TYPE);
        if (optionModel != null) {
            ConfigProperties props = new ConfigProperties();
            optionModel.getViewSetting().saveProperties(props);
            viewSetting.loadProperties(props);
        }

        // Returning true lets the editor close once clean has run.
        parent.addCloseListener(new EditorCloseListener() {
            public boolean editorClosing(Editor editor) {
                clean();
                return true;
            }
        });
    }

    /**
     * Must be called before the INSTANCE_LOADED event so the fact map and InlineFactTable are
     * built from these sources; errorMap takes effect on the next openBrowser.
     */
    public void setInlineXBRLData(DOMSource[] sources, Map tmpMap, IXElementErrorMap errorMap) {
        this.sources = sources;
        this.tmpMap = tmpMap;
        this.errorMap = errorMap;

    }

    /**
     * Does nothing until an instance is loaded. Otherwise it disposes any previous server and
     * starts a new one with the current map, settings and marks. It opens the browser only when
     * the browser option says to use one. Configuration and socket exceptions are printed and not
     * rethrown.
     */
    protected void openBrowser() {
        if (instance == null)
            return;
        try {
            if (httpd != null) {
                httpd.dispose();
            }
            httpd = new InlineXBRLHttpd(getParent(), instance, sources, ixElementFactElementMap, errorMap,
                viewSetting);
            httpd.setObjectMarkManager(objectMarkManager);

            BrowserOptionModel model = (BrowserOptionModel) getParent().getOptionManager()
                .getOptionModel(BrowserOptionModel.TYPE);

            if (model != null) {
                BrowserSetting setting = model.getBrowserSetting();
                if (setting.isUseBrowser()) {
                    SwingUtils.openBrowser(getRootWindow(), setting, "http://127.0.0.1:" + httpd.getPort()
                        + "/");
                }
            }

        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clearing selectedErrorElement makes the next error event start again from the first
     * offending element.
     */
    protected void findFact() {
        if (httpd == null || selectedItem == null) {
            return;
        }
        selectedErrorElement = null;
        httpd.selectItem(selectedItem);
    }

    /**
     * Handles instance loads, error-map updates and errors as three independent checks, so one
     * event may match more than one.
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {
        if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            instance = ((InstanceModel) model).getInstance();
            // A newly loaded instance invalidates the running server; the browser has to be
            // reopened through the menu.
            if (httpd != null) {
                httpd.dispose();
            }
            httpd = null;

            if (ixElementFactElementMap == null) {

                ixElementFactElementMap = new ElementMapFactMap(instance, sources, tmpMap);
                // The temporary map is only needed to build the fact map, so it is released here.
                tmpMap = null;
                DefaultSQLTableManager tableManager = (DefaultSQLTableManager) getParent()
                    .getProperty(QueryTablePane.USER_TABLE_MANAGER_KEY);
                if (tableManager != null) {
                    // Lets the query table query inline facts from the same sources and map.
                    tableManager.addTable(new InlineFactTable(sources, ixElementFactElementMap));
                }

                QueryTablePane queryTablePane = (QueryTablePane) FrameworkUtils.getEditorPaneById(
                    getParent(), "pane.querytable");
                if (queryTablePane != null) {
                    // Double-clicks in the query table then reach QueryTableSelectionListenerImpl.
                    queryTablePane.addQueryTableSelectionListener(listener);
                }

            }
        }

        if (type.isEventTypeSupported(ErrorUserElementMapModel.ERROR_MAP_UPDATED)) {
            objectMarkManager = ((ErrorUserElementMapModel) model).getErrorMap();
            if (httpd != null) {
                httpd.setObjectMarkManager(objectMarkManager);
            }
        }

        // Error events are ignored while no server is running.
        if (httpd != null && type.isEventTypeSupported(ErrorModel.ERROR_OCCURRED)) {
            Throwable throwable = ((ErrorModel) model).getError().getError();
            if (throwable instanceof InlineXBRLException) {

                List elements = getIxElements((InlineXBRLException) throwable);
                if (elements == null || elements.isEmpty()) {
                    selectedErrorElement = null;
                    return;
                }
                // 前回選択したエラー要素の次の要素を選択する
                int index = 0;
                if (selectedErrorElement != null) {
                    int _index = elements.indexOf(selectedErrorElement);
                    if (_index != -1 && _index + 1 < elements.size()) {
                        index = _index + 1;
                    }
                }
                selectedErrorElement = (Element) elements.get(index);

                int sourceIndex = -1;
                int sourceSize = sources.length;
                for (int i = 0; i < sourceSize; i++) {
                    if (sources[i].getNode() == selectedErrorElement.getOwnerDocument()) {
                        sourceIndex = i;
                        break;
                    }
                }
                if (sourceIndex != -1) {
                    httpd.selectElement(sourceIndex, selectedErrorElement);
                } else {
                    // The error element's document is not among the sources, so nothing is
                    // highlighted and the cycle restarts next time.
                    selectedErrorElement = null;
                }
            }
        }
    }

    /**
     * Collects elements in the inline XBRL 2008 namespace from the exception's supplement objects:
     * direct Elements, Elements inside Lists and Element keys of Maps, in supplement order with
     * duplicates kept. Other values are ignored, and an empty list is returned when nothing
     * matches.
     */
    private List getIxElements(InlineXBRLException throwable) {

        List result = new ArrayList(2);
        Object[] supplements = throwable.getSupplementObjects();
        if (supplements == null || supplements.length == 0) {
            return result;
        }
        for (int i = 0; i < supplements.length; i++) {
            if (supplements[i] instanceof Element) {
                Element element = ((Element) supplements[i]);
                if ("http://www.xbrl.org/2008/inlineXBRL".equals(element.getNamespaceURI())) {
                    result.add(element);
                }
            } else if (supplements[i] instanceof List) {
                List list = ((List) supplements[i]);
                int listSize = list.size();
                for (int s = 0; s < listSize; s++) {
                    Object object = list.get(s);
                    if (object instanceof Element) {
                        Element element = ((Element) object);
                        if ("http://www.xbrl.org/2008/inlineXBRL".equals(element.getNamespaceURI())) {
                            result.add(element);
                        }
                    }
                }
            } else if (supplements[i] instanceof Map) {
                Map map = (Map) supplements[i];
                Iterator it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Object object = entry.getKey();
                    if (object instanceof Element) {
                        Element element = ((Element) object);
                        if ("http://www.xbrl.org/2008/inlineXBRL".equals(element.getNamespaceURI())) {
                            result.add(element);
                        }
                    }
                }

            }
        }

        return result;
    }

    /**
     * Popup entry that runs findFact from the instance, dimension and integrated-view tables.
     */
    private class MyPopupExtension implements PopupMenuExtension {

        private DefaultMenuItemInfo findFactMenu = new DefaultMenuItemInfo(
            "popupmenu.tool.inlinexbrl.findfact");

        public MyPopupExtension() {
            findFactMenu.setMenuString(MessageCreator
                .createMessage("inlinexbrl.menuFindFactInInlineXBRL"));
            findFactMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo info) {
                    findFact();
                }
            });
        }

        public MenuItemInfo[] getMenus() {
            return new MenuItemInfo[]{
                findFactMenu
            };
        }

        public void init(Object context) {
        }

        /**
         * The entry is hidden while no server is running, and shown but disabled until an item has
         * been selected.
         */
        public void updateMenus(Object context, Object selectedObject) {
            if (httpd == null) {
                findFactMenu.setVisible(false);
            } else {
                findFactMenu.setVisible(true);
                findFactMenu.setEnabled(selectedItem != null);
            }
        }

    }
}
