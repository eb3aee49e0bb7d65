/*
 * Adds a File menu item that opens inline XBRL files in a new integrated-view editor and restores
 * such editors from open history or dropped file lists. Every route ends in the three-argument
 * openInlineXBRL. That method parses the files and extracts the XBRL document with
 * InlineXBRLProcessor. It then adds a browser-view pane, loads an open history built on the
 * extracted document, forwards the collected errors to the task list, and announces the load with
 * a model event. Each editor also gets a Tools > Compare item that runs a second extraction and
 * hands the result to the diff pane. Any failure while opening removes the editor from the parent
 * again.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.access.table.inline.IXElementFactElementMapCreator;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorFactory;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetDocumentList;
import com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.res.InlineXBRLResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.function.ModifyOpenHistoryFunction;
import com.belnonex.xml.xbrl.inscrt2.inline.view.IXElementErrorMap;
import com.belnonex.xml.xbrl.inscrt2.inline.view.InlineXBRLBrowserViewEditorCore;
import com.belnonex.xml.xbrl.inscrt2.model.InlineXBRLModel;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewInstanceCreator;
import com.belnonex.xml.xbrl.integratedview.diff.menu.CompareMenuInfo;
import com.belnonex.xml.xbrl.integratedview.diff.pane.IntegratedViewDiffEditorPane;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

/**
 * インラインXBRLビューアのエディタファクトリです。
 */
public class InlineXBRLXWandViewerFactory extends AbstractEditorFactory {

    /**
     * エディタID。
     */
    public static final String ID = "editor.integratedview.ixbrl";

    /**
     * メニュー情報プロバイダ。
     */
    private DefaultMenuProvider menuProvider = new DefaultMenuProvider();

    /**
     * Kept as a field so the file-selection dialog can use this item's menu string as its title.
     */
    private DefaultMenuItemInfo openMenuItem;

    static {
        // Runs once at class load, before any constructor builds menu items, so the "inlinexbrl.*"
        // message keys used by the menu items and dialogs can be found.
        MessageCreator.addResourceBundle(InlineXBRLResourceKeys.RESOURCE_NAME,
                InlineXBRLXWandViewerFactory.class.getClassLoader());
    }

    /**
     * コンストラクタ。
     */
    public InlineXBRLXWandViewerFactory() {
        super();

        // メニュー情報プロバイダを設定します。
        // -ファイル
        //  -開く
        DefaultMenuInfo fileMenu = new FileMenuInfo();
        // The open item is attached as a child of the File menu held by menuProvider, which
        // getMenuProvider hands to the framework.
        menuProvider.addMenu(fileMenu);
        openMenuItem = new InlineXBRLOpenMenuIteminfo();
        fileMenu.addChild(openMenuItem);

        // Selecting the item runs the no-argument openInlineXBRL, which starts with the file
        // dialog.
        openMenuItem.setMenuExecutor(new MenuExecutor() {
            @Override
            public void execute(MenuItemInfo item) {
                openInlineXBRL();
            }
        });
    }

    /**
     * インラインXBRLファイルを開きます。
     */
    protected void openInlineXBRL() {
        // The editor is created and added to the parent before the dialog is shown, so its
        // component can be the dialog's parent. For the same reason it must be removed again when
        // the dialog is cancelled.
        IntegratedViewInstanceCreator editor = this.createEditor();

        String[] inlineXBRLFilenames = this.showInlineXBRLFileSelectionDialog(editor.getComponent(),
                openMenuItem.getMenuString());
        // A null result means the dialog was cancelled, so the empty editor is removed.
        if (inlineXBRLFilenames == null) {
            getParent().removeEditor(editor);
            return;
        }

        this.openInlineXBRL(editor, inlineXBRLFilenames, null);
    }

    /**
     * インラインXBRLファイルを選択するダイアログを表示します。
     *
     * @param c 親コンポーネント
     * @param title タイトル
     * @return 選択されたインラインXBRLファイル名の配列。
     *          ダイアログでキャンセルボタンが押下された場合はnull。
     */
    private String[] showInlineXBRLFileSelectionDialog(Component c, String title) {
        // The result is read only after setVisible returns and the dialog is disposed. The panel
        // keeps its selection after disposal, so getSelectedFiles can still be read.
        InlineXBRLSelectionPanel panel = new InlineXBRLSelectionPanel();
        FormValidationOKCancelDialog dialog =
                new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(c), title, panel);
        dialog.setErrorMessageVisible(false);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();

        if (!dialog.isAccepted()) {
            return null;
        } else {
            return panel.getSelectedFiles();
        }
    }

    /**
     * インラインXBRLファイルを開きます。
     *
     * @param inlineXBRLFilenames インラインXBRLファイル名の配列。
     * @param properties エディタの設定情報(新規作成の場合はnull)
     */
    public void openInlineXBRL(String[] inlineXBRLFilenames, ConfigProperties properties) {
        // Entry point for open-history restore and drag and drop. It always creates a fresh
        // editor, so the dialog is skipped.
        openInlineXBRL(createEditor(), inlineXBRLFilenames, properties);
    }

    /**
     * インラインXBRLファイルを開きます。
     *
     * @param viewer エディタインスタンス。
     * @param inlineXBRLFilenames インラインXBRLファイル名の配列。
     * @param properties エディタの設定情報(新規作成の場合はnull)
     */
    public void openInlineXBRL(IntegratedViewInstanceCreator viewer, String[] inlineXBRLFilenames,
            ConfigProperties properties) {
        try {
            // Sorts the caller's array in place. The documents are therefore processed in name
            // order, and the lexicographically first name becomes the base name for the XBRL file.
            // For example, {"b.htm", "a.htm"} makes "a.htm" the base. The stored open history also
            // receives the sorted array.
            Arrays.sort(inlineXBRLFilenames);

            InlineXBRLProcessor processor = new InlineXBRLProcessor();
            final ConsoleEditorPane editorPane = (ConsoleEditorPane) FrameworkUtils.getEditorPaneById(viewer,
                    "pane.console");

            // With no task-list function the handler stays null, so errors are only written to the
            // console pane and never forwarded.
            TaskListFunction taskListFunction = (TaskListFunction) viewer.getFunctionManager().findFunction(
                    TaskListFunction.TYPE);
            TaskErrorHandler errorHandler = null;
            if (taskListFunction != null) {
                errorHandler = (TaskErrorHandler) taskListFunction;
            }
            // Errors and warnings are collected here first and forwarded only after the editor has
            // loaded the document.
            List allErrorList = new ArrayList();
            List allWarningList = new ArrayList();

            DocumentBuilder builder = XMLUtils.createDocumentBuilder();
            DOMSource[] ixbrlDocuments = new DOMSource[inlineXBRLFilenames.length];
            for (int i = 0; i < ixbrlDocuments.length; ++i) {
                // A parse failure throws out of the loop to the outer catch, which shows the
                // message and removes the editor.
                Document doc = builder.parse(inlineXBRLFilenames[i]);
                // When replaceOldTransformationRule returns true, the document used the old
                // transformation namespace. This is logged at level 1, the same level as processor
                // warnings, and recorded as a warning.
                if (InlineXBRLUtils.replaceOldTransformationRule(doc)) {
                    String message =
                            "Old namespace URI for the transformation rule is used : http://www.xbrl.org/2008/inlineXBRL/transformation";
                    if (editorPane != null) {
                        editorPane.log(1, message);
                    }
                    allWarningList.add(new Exception(message));
                }
                // The file name becomes the system id. This DOMSource array is shared by the error
                // map, the editor core and the model event.
                ixbrlDocuments[i] = new DOMSource(doc, inlineXBRLFilenames[i]);
            }

            // Collects per-document errors and warnings from the handler below, so the browser
            // view can show them against the source documents.
            IXElementErrorMap errorMap = new IXElementErrorMap();
            // Errors and warnings go to the console at levels 2 and 1, to the lists and to
            // errorMap. Fatal errors are only logged at level 3. Information and plain messages
            // are dropped.
            processor.setErrorHandler(new InlineXBRLErrorHandler() {

                @Override
                public void error(InlineXBRLException ex) {
                    if (editorPane != null) {
                        editorPane.log(2, ex.getMessage());
                    }
                    allErrorList.add(ex);
                    errorMap.addError(ixbrlDocuments, ex);
                }

                @Override
                public void fatalError(InlineXBRLException ex) {
                    if (editorPane != null) {
                        editorPane.log(3, ex.getMessage());
                    }
                }

                @Override
                public void information(InlineXBRLException e) {

                }

                @Override
                public void message(String message) {

                }

                @Override
                public void warning(InlineXBRLException ex) {
                    if (editorPane != null) {
                        editorPane.log(1, ex.getMessage());
                    }
                    allWarningList.add(ex);
                    errorMap.addWarning(ixbrlDocuments, ex);
                }
            });

            IXElementFactElementMapCreator ixFactElementMapCreator = new IXElementFactElementMapCreator();
            // Along with the target documents, this fills ixFactElementMapCreator, whose map is
            // read later when the editor core is set up.
            InlineXBRLTargetDocumentList targetDocuments = processor
                    .createDocumentWithMap(ixbrlDocuments, ixFactElementMapCreator);
            // No target document means the input is not inline XBRL. The editor is removed and
            // nothing collected so far is forwarded.
            if (targetDocuments.getDocumentCount() == 0) {
                MessageDialog.showMessageDialog(viewer.getComponent(),
                        MessageCreator.createMessage("inlinexbrl.errNotInlineXBRL"),
                        JOptionPane.ERROR_MESSAGE);
                getParent().removeEditor(viewer);
                return;
            }
            // Only the first target document is shown, even when the processor produced more than
            // one.
            Document xbrl = targetDocuments.getDocument(0);

            String baseFilename = inlineXBRLFilenames[0];
            String xbrlFilename;
            // The regex needs a slash or backslash followed by a last path segment that contains a
            // dot. The last dot is then turned into "_" and ".xbrl" is appended, so
            // "C:\doc\report.htm" becomes "C:\doc\report_htm.xbrl". A name with no separator, such
            // as "report.htm", takes the else branch and becomes "report.htm.xbrl".
            if (baseFilename.matches(".*[\\\\/][^\\\\/]+\\.[^\\\\/]+$")) {
                int index = baseFilename.lastIndexOf('.');
                xbrlFilename =
                        baseFilename.substring(0, index) + "_" + baseFilename.substring(index + 1) + ".xbrl";
            } else {
                xbrlFilename = baseFilename + ".xbrl";
            }

            // 編集ペインの追加
            InlineXBRLBrowserViewEditorCore editorCore = new InlineXBRLBrowserViewEditorCore();
            // The view data, fact-element map and error map are set before the pane is added to
            // the viewer.
            editorCore.setInlineXBRLData(ixbrlDocuments, ixFactElementMapCreator.getIXElementFactElementMap(),
                    errorMap);
            viewer.addPane(editorCore);

            // エディタの設定情報を設定
            DOMSource source = new DOMSource(xbrl, xbrlFilename);
            // The derived file name serves only as the name and system id. The content comes from
            // the in-memory XBRL document attached with setSource, and properties is null for a
            // new open.
            SimpleEditorOpenHistory oh = new SimpleEditorOpenHistory(viewer.getId(), viewer
                    .getDisplayName(), xbrlFilename, viewer.getDisplayName(), properties);
            oh.setSource(source);
            viewer.loadOpenHistory(oh);

            // エラーを転送する
            if (errorHandler != null) {
                // Errors are sent first, then warnings, both through errorHandler.error with their
                // level. This includes the old-namespace warnings. The lists are cleared
                // afterwards.
                int size = allErrorList.size();
                for (int i = 0; i < size; i++) {
                    Exception e = (Exception) allErrorList.get(i);
                    errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, e));
                }
                size = allWarningList.size();
                for (int i = 0; i < size; i++) {
                    Exception e = (Exception) allWarningList.get(i);
                    errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, e));
                }
                allErrorList.clear();
                allWarningList.clear();
            }

            // This history records the sorted input names under this factory's ID.
            // isOpenHistorySupported and loadOpenHistory accept it later to reopen the same set.
            InlineXBRLOpenHistory history = new InlineXBRLOpenHistory(ID, IntegratedViewInstanceCreator.NAME,
                    inlineXBRLFilenames);
            final InlineXBRLModifyOpenHistoryFunction mohf =
                    new InlineXBRLModifyOpenHistoryFunction(history);
            // getFunction ignores its argument and always returns mohf. Only
            // isFunctionTypeSupported limits this provider to ModifyOpenHistoryFunction.TYPE.
            viewer.getFunctionManager().addFunctionProvider(new FunctionProvider() {
                @Override
                public Object getFunction(FunctionType functionTypeId) {
                    return mohf;
                }

                @Override
                public boolean isFunctionTypeSupported(FunctionType functionTypeId) {
                    return functionTypeId == ModifyOpenHistoryFunction.TYPE;
                }
            });
            // The loaded event is sent last, once the pane, open history and functions are in
            // place.
            InlineXBRLModel modelEvent = new InlineXBRLModel(ixbrlDocuments);
            viewer.getModelEventManager().dispatchModelEvent(this, modelEvent,
                    InlineXBRLModel.INLINE_XBRL_LOADED);
        } catch (Exception ex) {
            // ここでエラーを処理
            MessageDialog.showMessageDialog(viewer.getComponent(), ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            // Any exception, whether from parsing, processing or a cast, shows its message and
            // removes the half-built editor.
            getParent().removeEditor(viewer);
            return;
        }
    }

    /**
     * 比較対象としてインラインXBRLファイルを読み込みます。
     *
     * @param viewer エディタインスタンス。
     * @param inlineXBRLFilenames インラインXBRLファイル名の配列。
     */
    public void loadInlineXBRLForComparison(IntegratedViewInstanceCreator viewer, String[] inlineXBRLFilenames) {
        // Parses and converts the files the same way as openInlineXBRL, but for an editor that is
        // already open. Problems are only logged to the console; no error map or fact map is
        // built. On failure the message is shown and the editor is kept, because it is the user's
        // existing view.
        try {
            Arrays.sort(inlineXBRLFilenames);

            InlineXBRLProcessor processor = new InlineXBRLProcessor();
            final ConsoleEditorPane editorPane = (ConsoleEditorPane) FrameworkUtils.getEditorPaneById(viewer,
                    "pane.console");

            TaskListFunction taskListFunction = (TaskListFunction) viewer.getFunctionManager().findFunction(
                    TaskListFunction.TYPE);
            TaskErrorHandler errorHandler = null;
            if (taskListFunction != null) {
                errorHandler = (TaskErrorHandler) taskListFunction;
            }
            List allErrorList = new ArrayList();
            List allWarningList = new ArrayList();

            DocumentBuilder builder = XMLUtils.createDocumentBuilder();
            DOMSource[] ixbrlDocuments = new DOMSource[inlineXBRLFilenames.length];
            for (int i = 0; i < ixbrlDocuments.length; ++i) {
                Document doc = builder.parse(inlineXBRLFilenames[i]);
                if (InlineXBRLUtils.replaceOldTransformationRule(doc)) {
                    String message =
                            "Old namespace URI for the transformation rule is used : http://www.xbrl.org/2008/inlineXBRL/transformation";
                    if (editorPane != null) {
                        editorPane.log(1, message);
                    }
                    allWarningList.add(new Exception(message));
                }
                ixbrlDocuments[i] = new DOMSource(doc, inlineXBRLFilenames[i]);
            }

            processor.setErrorHandler(new InlineXBRLErrorHandler() {

                @Override
                public void error(InlineXBRLException ex) {
                    if (editorPane != null) {
                        editorPane.log(2, ex.getMessage());
                    }
                }

                @Override
                public void fatalError(InlineXBRLException ex) {
                    if (editorPane != null) {
                        editorPane.log(3, ex.getMessage());
                    }
                }

                @Override
                public void information(InlineXBRLException e) {

                }

                @Override
                public void message(String message) {

                }

                @Override
                public void warning(InlineXBRLException ex) {
                    if (editorPane != null) {
                        editorPane.log(1, ex.getMessage());
                    }
                }
            });

            // Plain createDocument is used because the comparison does not need an element-to-fact
            // map.
            InlineXBRLTargetDocumentList targetDocuments = processor.createDocument(ixbrlDocuments);
            if (targetDocuments.getDocumentCount() == 0) {
                MessageDialog.showMessageDialog(viewer.getComponent(),
                        MessageCreator.createMessage("inlinexbrl.errNotInlineXBRL"),
                        JOptionPane.ERROR_MESSAGE);
                // Returns without removing the viewer, unlike openInlineXBRL, because the viewer
                // already shows a document.
                return;
            }
            Document xbrl = targetDocuments.getDocument(0);

            String baseFilename = inlineXBRLFilenames[0];
            String xbrlFilename;
            // The same naming rule as in openInlineXBRL: "dir/x.htm" gives "dir/x_htm.xbrl".
            if (baseFilename.matches(".*[\\\\/][^\\\\/]+\\.[^\\\\/]+$")) {
                int index = baseFilename.lastIndexOf('.');
                xbrlFilename =
                        baseFilename.substring(0, index) + "_" + baseFilename.substring(index + 1) + ".xbrl";
            } else {
                xbrlFilename = baseFilename + ".xbrl";
            }

            // 比較対象のソースを作成
            DOMSource source = new DOMSource(xbrl, xbrlFilename);

            IntegratedViewDiffEditorPane diffEditor = (IntegratedViewDiffEditorPane) FrameworkUtils
                    .getEditorPaneById(viewer, "core.integratedview.diff");
            // Nothing is loaded when the viewer has no diff pane with this ID.
            if (diffEditor != null) {
                diffEditor.loadDiffTargetInstance(source);
            }
        } catch (Exception ex) {
            // ここでエラーを処理
            MessageDialog.showMessageDialog(viewer.getComponent(), ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * ビューアのエディタインスタンスを新規作成します。
     * ただしファイルは読み込みません。
     *
     * @return エディタインスタンス
     */
    private IntegratedViewInstanceCreator createEditor() {
        // The new viewer is added to the parent and selected before it is returned. Callers that
        // give up must therefore call removeEditor themselves.
        final IntegratedViewInstanceCreator viewer = new IntegratedViewInstanceCreator(false);
        getParent().addEditor(viewer);
        viewer.setSelected(true);

        DefaultMenuProvider viewerMenuProvider = new DefaultMenuProvider();

        ToolMenuInfo toolMenu = new ToolMenuInfo();
        viewerMenuProvider.addMenu(toolMenu);

        CompareMenuInfo compareMenu = new CompareMenuInfo();
        toolMenu.addChild(compareMenu);
        final InlineXBRLDiffMenuIteminfo loadMenu = new InlineXBRLDiffMenuIteminfo();
        compareMenu.addChild(loadMenu);

        // The executor captures this viewer, so each editor's Compare item loads comparison files
        // into that editor only.
        loadMenu.setMenuExecutor(new MenuExecutor() {
            @Override
            public void execute(MenuItemInfo item) {
                String[] inlineXBRLFilenames = showInlineXBRLFileSelectionDialog(viewer.getComponent(),
                        loadMenu.getMenuString());
                if (inlineXBRLFilenames != null) {
                    loadInlineXBRLForComparison(viewer, inlineXBRLFilenames);
                }
            }
        });
        viewer.getMenuManager().addMenuProvider(viewerMenuProvider);
        return viewer;
    }

    @Override
    public MenuProvider getMenuProvider() {
        return menuProvider;
    }

    @Override
    public boolean isOpenHistorySupported(OpenHistory oh) {
        // Both the history type and the editor ID must match. loadOpenHistory below checks only
        // the type.
        if (!(oh instanceof InlineXBRLOpenHistory)) {
            return false;
        }
        return ID.equals(((InlineXBRLOpenHistory) oh).getEditorId());
    }

    @Override
    public void loadOpenHistory(OpenHistory oh) throws UnmatchedOpenHistoryException {
        if (!(oh instanceof InlineXBRLOpenHistory)) {
            throw new UnmatchedOpenHistoryException();
        }
        InlineXBRLOpenHistory h = (InlineXBRLOpenHistory) oh;
        // Reopens in a new editor with the stored file names and the stored component properties.
        openInlineXBRL(h.getInlineXBRLFilenames(), h.getComponentProperties());
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isTransferableSupported(Transferable transferable) {
        // Accepts a drop only when at least one dropped file passes InlineXBRLFileFilter.
        List l = getInlineXBRLFiles(transferable);
        return (l != null && l.size() > 0);
    }

    @Override
    public void openEditorForTransferable(Transferable transferable) {
        List l = getInlineXBRLFiles(transferable);
        if (l == null || l.size() == 0) {
            return;
        }
        // All accepted files are opened together as one set in a single new editor, by absolute
        // path.
        String[] files = new String[l.size()];
        int size = l.size();
        for (int i = 0; i < size; i++) {
            File f = (File) l.get(i);
            files[i] = f.getAbsolutePath();
        }
        openInlineXBRL(files, null);
    }

    private List getInlineXBRLFiles(Transferable transferable) {
        // Returns null when the flavor is unsupported, the list is empty or the transfer fails.
        // Otherwise it returns only the files the filter accepts, which may be none.
        if (!transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            return null;
        }
        final List result = new ArrayList();
        final InlineXBRLFileFilter filter = new InlineXBRLFileFilter();

        try {
            List list = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
            if (list.size() <= 0) {
                return null;
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                File file = (File) list.get(i);
                if (filter.accept(file)) {
                    result.add(file);
                }
            }
        } catch (UnsupportedFlavorException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        return result;
    }

    private static class InlineXBRLOpenMenuIteminfo extends DefaultMenuItemInfo implements
            RelativeMenuItemPosition {

        public static final String ID = "file.open.inlinexbrlxwandviewer";

        public InlineXBRLOpenMenuIteminfo() {
            super(ID);
            // When CONSORTIUM_FUNCTION_ENABLED is set, the label differs and no mnemonic is set.
            // Otherwise the item gets the "I" mnemonic.
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                this.setMenuString(MessageCreator.createMessage("inlinexbrl.menuOpenXWandViewer"));
            } else {
                this.setMenuString(MessageCreator.createMessage("inlinexbrl.menuOpenXV"));
                this.setMnemonic(KeyEvent.VK_I);
            }
            this.setMenuWithDialog(true);
        }

        @Override
        public String getMenuIdRef() {
            // The anchor item depends on the same flag. Because isAfter returns true, this item is
            // placed right after that anchor.
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                return "file.open.inlinexbrl";
            }
            return "menu.file.open.xwandviewer";
        }

        @Override
        public boolean isAfter() {
            return true;
        }

    }

    private static class InlineXBRLDiffMenuIteminfo extends DefaultMenuItemInfo implements
            RelativeMenuItemPosition {

        public static final String ID = "tool.compare.loadinlinexbrl";

        public InlineXBRLDiffMenuIteminfo() {
            super(ID);
            this.setMenuString(MessageCreator
                    .createMessage("inlinexbrl.menuLoadInlineXBRLForComparison"));
            this.setMnemonic(KeyEvent.VK_I);
            this.setMenuWithDialog(true);
        }

        @Override
        public String getMenuIdRef() {
            // Places the comparison item right after the item with this ID, since isAfter returns
            // true.
            return "integratedview.compare.loadinstance";
        }

        @Override
        public boolean isAfter() {
            return true;
        }
    }
}
