/*
 * Adds sheet mapping menu functions to an XWandExplorer component. When initialize receives an
 * explorer, it registers two functions with the explorer's function manager: one that starts a new
 * mapping and one that opens an existing mapping. Each function screens the selection with its two
 * accept methods and then, in operate, picks paths out of the parallel ids/names/paths arrays by
 * id and file extension. It wraps those paths in MapDataInfo objects inside a MappingOpenHistory
 * and offers that history to the platform's editor factories in order until one loads it. A
 * further function opens a single .xls file through the Windows command shell.
 */
package com.belnonex.xml.xbrl.mappingeditor.explore.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorFactory;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.mappingeditor.explore.res.XWExplorerSheetMappingResourceKeys;
import com.belnonex.xml.xbrl.mappingeditor.history.MapDataInfo;
import com.belnonex.xml.xbrl.mappingeditor.history.MappingOpenHistory;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

public class XWExplorerSheetMappingOpenPlugin implements Plugin {

    static {
        // The bundles are registered once, when the class loads, so every
        // MessageCreator.createMessage key used below can be resolved. The mapping bundle is
        // looked up through its own key class's loader rather than the default one.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWExplorerSheetMappingResourceKeys.RESOURCE_NAME,
                XWExplorerSheetMappingResourceKeys.class.getClassLoader());
    }

    public XWExplorerSheetMappingOpenPlugin() {
        super();
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public void initialize(EditorComponent e) {
        // Any other component type is left untouched, so initialize does nothing for it.
        if (e instanceof XWandExplorer) {
            XWandExplorer xwandExplorer = (XWandExplorer) e;

            // ファンクションを登録
            xwandExplorer.getFunctionManager().addFunctionProvider(new SheetMappingNewOperateFunction(xwandExplorer));
            xwandExplorer.getFunctionManager().addFunctionProvider(new SheetMappingOpenOperateFunction(xwandExplorer));

        }
    }

    /**
     * initialize stores no fields, so there is nothing here to clear.
     */
    public void dispose() {

    }

    /**
     * シートマッピング定義（新規）のエクスプローラ呼び出し機能です。
     * 
     */
    private static class SheetMappingNewOperateFunction extends FileOperatorBase {

        private static final String ID = "xwexplore.menu.newSheetMapping";

        /**
         * A second reference to the editor is kept so that operate can reach the hosting Platform
         * through getParent.
         */
        private Editor editor;

        public SheetMappingNewOperateFunction(Editor editor) {
            super(editor);
            this.editor = editor;
        }

        /**
         * @see com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase#getShortFunctionName()
         */
        @Override
        public String getShortFunctionName() {
            return MessageCreator.createMessage("common.menuCreate");
        }

        public String getFunctionName() {

            return MessageCreator.createMessage("sheetmapping.xwexplore.new");
        }

        public String getTargetName() {
            return "Mapping";
        }

        public boolean isFilterItem() {

            return false;
        }

        /**
         * The selection is scanned in order: an id 7 item becomes the XBRL target, and an id 0
         * item ending in .xls becomes the sheet. A later match of the same kind overwrites an
         * earlier one. For example, ids {0,7} with paths {"a.xls","b"} gives excelFile from
         * "a.xls" and xbrlZip from "b".
         */
        public boolean operate(EditorComponent component, short[] ids, String[] names, String[] paths) {

            Platform platform = editor.getParent();

            String excelFile = null;
            String xbrlZip = null;
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i];
                if (ids[i] == 7) {
                    xbrlZip = URIUtils.getUnescapedSystemId(path);
                } else if (ids[i] == 0 && path.toLowerCase().endsWith(".xls")) {
                    excelFile = URIUtils.getUnescapedSystemId(path);
                }
            }

            // Both inputs are required. A selection holding only a spreadsheet returns false
            // before any history is built or any factory is asked.
            if (excelFile == null || xbrlZip == null) {
                return false;
            }

            // Both MapDataInfo objects carry their path under the same "filename" property and
            // differ only in their "sheet"/"xbrl" kind.
            MapDataInfo sheetInfo = new MapDataInfo("sheet");
            sheetInfo.getConfigProperties().setProperty("filename", excelFile);

            MapDataInfo targetInfo = new MapDataInfo("xbrl");
            targetInfo.getConfigProperties().setProperty("filename", xbrlZip);

            MappingOpenHistory history = new MappingOpenHistory(null/* シートマッピング定義ファイルなし */, sheetInfo, targetInfo);

            // とりあえず、全部のファクトリをひとつづつ試す
            int count = platform.getEditorFactoryCount();
            // Factories are tried in platform order. One that claims support but throws
            // UnmatchedOpenHistoryException is skipped and the next is asked, so the first factory
            // that loads without that exception wins and stops the loop. Any other exception from
            // loadOpenHistory propagates to the caller.
            for (int i = 0; i < count; i++) {
                EditorFactory factory = platform.getEditorFactory(i);

                if (factory.isOpenHistorySupported(history)) {

                    try {
                        factory.loadOpenHistory(history);

                        return true;
                    } catch (UnmatchedOpenHistoryException e) {
                        // もう一度試す
                    }
                }
            }

            // Reached when no factory supports the history, or every supporting factory threw
            // UnmatchedOpenHistoryException.
            return false;
        }

        public String getId() {
            return ID;
        }

        /**
         * Filters a single item: any id 7 item passes whatever its path, and an id 0 item passes
         * only with an .xls extension.
         */
        public boolean accept(short id, String name, String path) {
            if (id == 7) {
                return true;
            } else if (id == 0 && path.toLowerCase().endsWith(".xls")) {
                return true;
            }
            return false;
        }

        /**
         * Checks the whole selection: each kind may appear at most once, and an id 0 item that is
         * not .xls rejects the selection at once. Items with other ids are ignored. For example,
         * {0:"a.xls", 7:"b"} gives true, while {0:"a.xls", 0:"c.xls", 7:"b"} gives false on the
         * second spreadsheet.
         */
        public boolean accept(short[] ids, String[] names, String[] paths) {
            boolean isExcel = false;
            boolean isXbrl = false;
            for (int i = 0; i < ids.length; i++) {
                short id = ids[i];
                String path = paths[i];

                if (id == 7) {
                    if (isXbrl) {
                        return false;
                    } else {
                        isXbrl = true;
                    }
                } else if (id == 0) {
                    if (path.toLowerCase().endsWith(".xls")) {
                        if (isExcel) {
                            return false;
                        } else {
                            isExcel = true;
                        }
                    } else {
                        return false;
                    }

                }
            }
            return isExcel && isXbrl;
        }

        /**
         * @see com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase#getMaxFileCount()
         */
        @Override
        public int getMaxFileCount() {
            // Two is the pair of one spreadsheet and one XBRL item that the array form of accept
            // requires.
            return 2;
        }
    }

    /**
     * シートマッピング定義（開く）のエクスプローラ呼び出し機能です。
     * 
     */
    private static class SheetMappingOpenOperateFunction extends FileOperatorBase {

        private static final String ID = "xwexplore.menu.openSheetMapping";

        /**
         * Kept for the same reason as in the new-mapping function: operate needs getParent to
         * reach the Platform.
         */
        private Editor editor;

        public SheetMappingOpenOperateFunction(Editor editor) {
            super(editor);
            this.editor = editor;
        }

        public String getFunctionName() {

            return MessageCreator.createMessage("sheetmapping.xwexplore.open");
        }

        public String getTargetName() {
            return "Mapping";
        }

        public boolean isFilterItem() {

            return false;
        }

        /**
         * Uses the same scan as the new-mapping function, plus id 0 paths ending in .xml, which
         * become the mapping definition. For example, {0:"m.xml", 0:"s.xls", 7:"x"} fills all
         * three variables. Id 0 paths with any other extension are ignored here.
         */
        public boolean operate(EditorComponent component, short[] ids, String[] names, String[] paths) {

            Platform platform = editor.getParent();

            String mappingFile = null;
            String excelFile = null;
            String xbrlZip = null;
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i];
                if (ids[i] == 7) {
                    xbrlZip = URIUtils.getUnescapedSystemId(path);
                } else if (ids[i] == 0) {
                    if (path.toLowerCase().endsWith(".xls")) {
                        excelFile = URIUtils.getUnescapedSystemId(path);
                    } else if (path.toLowerCase().endsWith(".xml")) {
                        mappingFile = URIUtils.getUnescapedSystemId(path);
                    }
                }
            }

            // All three files must be present. Unlike the new-mapping path, a null mapping file is
            // never passed on from here.
            if (mappingFile == null || excelFile == null || xbrlZip == null) {
                return false;
            }

            MapDataInfo sheetInfo = new MapDataInfo("sheet");
            sheetInfo.getConfigProperties().setProperty("filename", excelFile);

            MapDataInfo targetInfo = new MapDataInfo("xbrl");
            targetInfo.getConfigProperties().setProperty("filename", xbrlZip);

            MappingOpenHistory history = new MappingOpenHistory(mappingFile, sheetInfo, targetInfo);

            // とりあえず、全部のファクトリをひとつづつ試す
            int count = platform.getEditorFactoryCount();
            // Uses the same first-successful-factory loop as the new-mapping function, with
            // UnmatchedOpenHistoryException meaning "try the next factory".
            for (int i = 0; i < count; i++) {
                EditorFactory factory = platform.getEditorFactory(i);

                if (factory.isOpenHistorySupported(history)) {

                    try {
                        factory.loadOpenHistory(history);

                        return true;
                    } catch (UnmatchedOpenHistoryException e) {
                        // もう一度試す
                    }
                }
            }

            return false;
        }

        public String getId() {
            return ID;
        }

        /**
         * Lets a single item through if it is any id 7 item, or an id 0 item ending in .xls or
         * .xml, regardless of letter case.
         */
        public boolean accept(short id, String name, String path) {
            if (id == 7) {
                return true;
            } else if (id == 0
                    && (path.toLowerCase().endsWith(".xls") || path.toLowerCase().endsWith(".xml"))) {
                return true;
            }
            return false;
        }

        /**
         * Adds .xml as a third kind to the two-kind check. Each kind may appear at most once, any
         * other id 0 extension rejects the selection, and true needs all three. For example, two
         * .xml files fail on the second one.
         */
        public boolean accept(short[] ids, String[] names, String[] paths) {
            boolean isExcel = false;
            boolean isXbrl = false;
            boolean isMapping = false;
            for (int i = 0; i < ids.length; i++) {
                short id = ids[i];
                String path = paths[i];

                if (id == 7) {
                    if (isXbrl) {
                        return false;
                    } else {
                        isXbrl = true;
                    }
                } else if (id == 0) {
                    if (path.toLowerCase().endsWith(".xls")) {
                        if (isExcel) {
                            return false;
                        } else {
                            isExcel = true;
                        }
                    } else if (path.toLowerCase().endsWith(".xml")) {
                        if (isMapping) {
                            return false;
                        } else {
                            isMapping = true;
                        }
                    } else {
                        return false;
                    }

                }
            }
            return isExcel && isXbrl && isMapping;
        }

        /**
         * @see com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase#getMaxFileCount()
         */
        @Override
        public int getMaxFileCount() {
            // Three is the exact set of spreadsheet, XBRL item and mapping file required by
            // accept.
            return 3;
        }

        /**
         * @see com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase#getShortFunctionName()
         */
        @Override
        public String getShortFunctionName() {
            return MessageCreator.createMessage("common.menuOpen");
        }
    }

    /**
     * Excelを開く機能です。
     * 
     */
    private static class ExcelOpenOperateFunction extends FileOperatorBase {

        private static final String ID = "xwexplore.menu.openExcel";

        private Editor editor;

        public ExcelOpenOperateFunction(Editor editor) {
            super(editor);
            this.editor = editor;
        }

        /**
         * @see com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase#getShortFunctionName()
         */
        @Override
        public String getShortFunctionName() {
            return MessageCreator.createMessage("common.menuOpen");
        }

        public String getFunctionName() {

            return MessageCreator.createMessage("common.menuOpen");
        }

        public String getTargetName() {
            return "Excel";
        }

        public boolean isFilterItem() {

            return false;
        }

        /**
         * Runs only when the os.name property starts with "windows" in any case; elsewhere, or
         * when the property is absent, it returns false. It takes the last id 0 .xls path and
         * hands it, quoted, to cmd /C, so the shell opens it with whatever program is associated
         * with the file.
         */
        public boolean operate(EditorComponent component, short[] ids, String[] names, String[] paths) {

            // Windowsの場合のみ動作させる
            String osName = System.getProperty("os.name");
            if (osName == null || !osName.toLowerCase().startsWith("windows")) {
                return false;
            }

            String excelFile = null;
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i];
                if (ids[i] == 0 && path.toLowerCase().endsWith(".xls")) {
                    excelFile = URIUtils.getUnescapedSystemId(path);
                }
            }

            if (excelFile == null) {
                return false;
            }

            try {
                // True means only that the process was started; its exit status is never checked.
                // Any exception from exec is turned into false.
                Runtime.getRuntime().exec("cmd /C \"" + excelFile + "\"");
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public String getId() {
            return ID;
        }

        public boolean accept(short id, String name, String path) {
            if (id == 0 && path.toLowerCase().endsWith(".xls")) {
                return true;
            }
            return false;
        }

        /**
         * Allows at most one .xls item. An id 0 item with another extension rejects the selection,
         * and items with other ids are ignored.
         */
        public boolean accept(short[] ids, String[] names, String[] paths) {
            boolean isExcel = false;
            for (int i = 0; i < ids.length; i++) {
                short id = ids[i];
                String path = paths[i];

                if (id == 0) {
                    if (path.toLowerCase().endsWith(".xls")) {
                        if (isExcel) {
                            return false;
                        } else {
                            isExcel = true;
                        }
                    } else {
                        return false;
                    }

                }
            }
            return isExcel;
        }

        /**
         * @see com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase#getMaxFileCount()
         */
        @Override
        public int getMaxFileCount() {
            return 1;
        }
    }

}
