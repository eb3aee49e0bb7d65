/*
 * Adds an auto-mapping command to the sheet pane's popup menu, mapping sheet cells to XBRL
 * locations found by label. init links the sheet pane with the data pane on the opposite side,
 * which is cast to XBRLPane, and registers the menu item through the pane's popup-menu extension
 * point. The command opens a wizard for a label region and a value region. When it is accepted,
 * RowAutoMappingStrategy pairs each matched row's XBRL location with every value cell in that row,
 * and the pairs are passed to the mapping manager. The autoMappingRunning flag and the disabled
 * menu item keep a second wizard from starting until the handler's accepted or canceled has run.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.pane;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mappingeditor.MappingManagerFunction;
import com.belnonex.xml.xbrl.mappingeditor.mapping.DefaultSingleMappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.menu.AutoMappingMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPaneExtension;
import com.belnonex.xml.xbrl.mappingeditor.sheet.wizard.AutoMappingWizardDialog;
import com.belnonex.xml.xbrl.mappingeditor.sheet.wizard.WizardStateHandler;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.SingleItemLocationSelectionPanel;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.pane.XBRLPane;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

/**
 * AutoMapping を実装する拡張です。
 */
public class AutoMappingExtension implements MapDataPaneExtension {
    /** マッピングマネージャです。 */
    private MappingManagerFunction mappingManagerFunction;
    /** シートペインです。 */
    private SheetPane sheetPane;
    /** XBRLペインです。 */
    private XBRLPane xbrlPane;
    /** 自動マッピングのメニューです。 */
    private DefaultMenuItemInfo menuItem;
    /** 実行中の場合に true です。 */
    private boolean autoMappingRunning = false;

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPaneExtension#init(com.belnonex.xml.xbrl.mappingeditor.MappingManagerFunction, com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane)
     */
    public void init(MappingManagerFunction mappingManagerFunction, MapDataPane pane) {
        this.mappingManagerFunction = mappingManagerFunction;
        this.sheetPane = (SheetPane)pane;
        // The XBRL side is whichever pane is on the opposite side of the sheet pane, so this works
        // whether the sheet is the from side or the to side.
        this.xbrlPane = (XBRLPane)mappingManagerFunction.getMapDataPane(!sheetPane.isFrom());
        
        //ポップアップメニューを生成
        DefaultPopupMenuCreator popupMenuCreator = new DefaultPopupMenuCreator();
        
        menuItem = new AutoMappingMenuItemInfo();
        popupMenuCreator.addMenuItem(menuItem);
        menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuInfo) {
                autoMap();
            }
        });
        
        // The extension point id is the sheet pane's id plus ".popupmenu"; if the parent has no
        // such point, the menu item is never offered.
        EditorExtensionPoint ep = sheetPane.getParent().getExtensionPointById(sheetPane.getId() + ".popupmenu");
        if(ep != null) {
            ep.addExtension(new MyPopupMenuExtension());
        }
    }
    
    /**
     * 自動マッピングを実行します。
     */
    protected void autoMap() {
        // Ignores the request while a wizard started by this extension has not yet been accepted
        // or canceled.
        if(autoMappingRunning) {
            return;
        }
        WizardStateHandler handler = new WizardStateHandler() {
            /* (非 Javadoc)
             * @see com.belnonex.xml.xbrl.mappingeditor.sheet.wizard.WizardStateHandler#accepted(com.belnonex.xml.xbrl.swing.wizard.WizardDialog)
             */
            public void accepted(WizardDialog dialog) {
                AutoMappingWizardDialog d = (AutoMappingWizardDialog)dialog;
                // The wizard stores the two chosen regions under the keys "labelRegion" and
                // "valueRegion".
                SheetRange labelRange = (SheetRange)d.getProperty("labelRegion");
                SheetRange valueRange = (SheetRange)d.getProperty("valueRegion");
                // Mapping runs before the flag is cleared, so the selection dialogs it may open
                // cannot overlap a new wizard.
                autoMapInternal(labelRange, valueRange);
                
                autoMappingRunning = false;
                menuItem.setEnabled(true);
            }

            /* (非 Javadoc)
             * @see com.belnonex.xml.xbrl.mappingeditor.sheet.wizard.WizardStateHandler#canceled(com.belnonex.xml.xbrl.swing.wizard.WizardDialog)
             */
            public void canceled(WizardDialog dialog) {
                autoMappingRunning = false;
                menuItem.setEnabled(true);
            }
        };
        
        AutoMappingWizardDialog d =
            new AutoMappingWizardDialog(
                    (Frame)sheetPane.getRootWindow(), 
                    MessageCreator.createMessage("mappingeditor.menuAutoMapping"), 
                    sheetPane.getCurrentPane(), 
                    handler);
        d.pack();
        SwingUtils.centeringComponent(d);
        
        autoMappingRunning = true;
        // The flag and the disabled item are set before the wizard is shown; the handler resets
        // both on either outcome.
        menuItem.setEnabled(false);
        d.show();
    }
    
    /**
     * 内部的な自動マッピングの処理を実行します。
     * @param labelRegion ラベル領域
     * @param valueRegion 値の領域
     */
    protected void autoMapInternal(SheetRange labelRegion, SheetRange valueRegion) {
        // Only the row-based strategy is used: labels and values are matched by row.
        AutoMappingStrategy strategy = new RowAutoMappingStrategy();
        strategy.collectMappings(labelRegion, valueRegion);
        
        DefaultSingleMappingCreator mappingCreator = new DefaultSingleMappingCreator();
        SingleMapLocation[] froms = new SingleMapLocation[strategy.size()];
        SingleMapLocation[] tos = new SingleMapLocation[strategy.size()];
        
        int size = strategy.size();
        // Index i gives a matched pair, one location for the from array and one for the to array,
        // at the same position.
        for(int i = 0; i < size; i++) {
            froms[i] = strategy.getLocation(i, true);
            tos[i] = strategy.getLocation(i, false);
        }
        
        // The two arrays are parallel: froms[i] and tos[i] form one mapping.
        mappingManagerFunction.addMappings(mappingCreator, froms, tos);
    }
    
    /**
     * 指定された選択肢からロケーションを選択します。
     * @param columnName ラベル
     * @param locations ロケーションの候補
     * @return 選択された結果。選択されない場合は null 
     */
    private SingleMapLocation selectLocation(String columnName, SingleMapLocation[] locations) {
        // Lists the candidate locations for a label that matched more than one, and returns null
        // if the user cancels.
        SingleItemLocationSelectionPanel selectionPanel = 
            new SingleItemLocationSelectionPanel(xbrlPane.getInstance().getTaxonomySet(), xbrlPane.getEditorView(), columnName, locations);
        
        OKCancelDialog d = new OKCancelDialog((Frame)sheetPane.getRootWindow(), 
                MessageCreator.createMessage("mappingeditor.labelSelectLocation"), selectionPanel);
        d.pack();
        SwingUtils.centeringComponent(d);
        d.show();
        
        // A cancelled choice returns null, which makes collectMappings skip that row.
        if(d.isAccepted()) {
            return selectionPanel.getSelectedLocation();
        }
        return null;
    }
    
    /**
     * 自動マッピングを行うための自動マッピング戦略です。
     */
    private static interface AutoMappingStrategy {
        /**
         * 自動マッピング時のマッピングを収集します。
         * @param labelRegion ラベル領域
         * @param valueRegion 値を設定する領域
         */
        public void collectMappings(SheetRange labelRegion, SheetRange valueRegion);
        
        /**
         * 収集されたマッピングの数量を取得します。
         * @return 収集されたマッピングの数量
         */
        public int size();
        
        /**
         * 指定された位置のロケーションを取得します。
         * @param idx マッピングのインデックス
         * @param from from 側のデータ
         * @return 対応するロケーション
         */
        public SingleMapLocation getLocation(int idx, boolean from);
    }

    /**
     * 自動マッピング戦略を実装する抽象クラスです。
     * ロケーションのペアを保持します。
     */
    private abstract class AbstractAutoMappingStrategy implements AutoMappingStrategy {
        /** XBRL 側のロケーションのリストです。 */
        private List sourceLocations = new ArrayList(5);
        /** シート側のロケーションのリストです。 */
        private List targetLocations = new ArrayList(5);

        /**
         * 保持しているマッピングペアをクリアします。
         */
        public void clear() {
            // Both lists are cleared together so they stay the same length.
            sourceLocations.clear();
            targetLocations.clear();
        }
        
        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.mappingeditor.sheet.pane.AutoMappingExtension.AutoMappingStrategy#size()
         */
        public int size() {
            // The count comes from the XBRL list, which addPair keeps the same length as the sheet
            // list.
            return sourceLocations.size();
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.mappingeditor.sheet.pane.AutoMappingExtension.AutoMappingStrategy#getLocation(int, boolean)
         */
        public SingleMapLocation getLocation(int idx, boolean from) {
            // The sheet list is returned when the requested side is the sheet pane's side. For
            // example, with the sheet as the from side, from=true gives the sheet cell and
            // from=false gives the XBRL location.
            if(sheetPane.isFrom() == from) {
                return (SingleMapLocation)targetLocations.get(idx);
            }
            else {
                return (SingleMapLocation)sourceLocations.get(idx);
            }
        }
        
        /**
         * The XBRL location and the sheet cell are appended at the same index, which keeps the two
         * lists paired.
         */
        protected void addPair(SingleMapLocation srcLoc, SingleMapLocation tgtLoc) {
            sourceLocations.add(srcLoc);
            targetLocations.add(tgtLoc);
        }
    }
    
    /**
     * 行の組み合わせによって自動マッピングを定義する戦略です。
     */
    private class RowAutoMappingStrategy extends AbstractAutoMappingStrategy {
        
        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.mappingeditor.sheet.pane.AutoMappingExtension.AutoMappingStrategy#collectMappings(com.belnonex.xml.xbrl.util.csv.SheetRange, com.belnonex.xml.xbrl.util.csv.SheetRange)
         */
        public void collectMappings(SheetRange labelRegion, SheetRange valueRegion) {
            // Clears earlier pairs so repeated calls do not accumulate.
            clear();
            
            // Label text is read from the sheet currently shown in the pane.
            Sheet sheet = sheetPane.getBook().getSheet(sheetPane.getCurrentSheetNumber());
            
            int startRow = labelRegion.getRow();
            // endRow is exclusive: a label region at row 3 with 2 rows covers rows 3 and 4.
            int endRow = labelRegion.getRow() + labelRegion.getRowSize();
            
            //指定範囲のラベル領域内を取得
            for(int row = startRow; row < endRow; row++) {
                //対応する行が値の領域の範囲外であればスキップ
                if(row < valueRegion.getRow()
                        || row > valueRegion.getRow() + valueRegion.getRowSize() - 1) {
                    // A label row is used only if the value region also covers it. For example, a
                    // value region at row 5 with 4 rows keeps rows 5 to 8.
                    continue;
                }
                
                String colName = null;
                SingleMapLocation[] matchedSingleMapLocations = null;
                
                int startCol = labelRegion.getColumn();
                // The search starts at the rightmost label column and moves left.
                int curCol = labelRegion.getColumn() + labelRegion.getColumnSize() - 1;
                
                while(true) {
                    // ラベル領域の右端から左へ、ロケーションが見つかるラベルを探す
                    
                    if(curCol < startCol) {
                        break;
                    }
                    
                    colName = sheet.getValue(row, curCol);
                    // Blank cells are skipped, so a row with no label text yields no pairs.
                    if(colName == null || colName.trim().length() == 0) {
                        curCol--;
                        continue;
                    }
                    
                    // The first label, scanning right to left, that the XBRL pane can resolve
                    // wins. Labels further left in the row are not tried.
                    SingleMapLocation[] targets = xbrlPane.getMapLocationsByLabel(colName);
                    if(targets != null && targets.length > 0) {
                        matchedSingleMapLocations = targets;
                        break;
                    }
                    curCol--;
                }
                
                //めぼしい場所が選択されなかったらスキップ
                if(matchedSingleMapLocations == null) {
                    continue;
                }
                
                //場所を選択させる
                SingleMapLocation selectedTarget = null;
                
                // 1つしかなければ自動的にそれをターゲットとする
                if(matchedSingleMapLocations.length > 1) {
                    // More than one candidate means the user is asked, one dialog per such row.
                    selectedTarget = selectLocation(colName, matchedSingleMapLocations);
                    //エントリーが選択されなかったらスキップ
                    if(selectedTarget == null) {
                        continue;
                    }
                }
                else {
                    // A single candidate is used without asking.
                    selectedTarget = matchedSingleMapLocations[0];
                }
                
                int fromCol = valueRegion.getColumn();
                // endCol is exclusive. Each value column in the row gets its own pair, and all of
                // them share the same XBRL location.
                int endCol = valueRegion.getColumn() + valueRegion.getColumnSize();
                
                for(int i = fromCol; i < endCol; i++) {
                    //値の領域の各列とのペアを追加する
                    SingleMapLocation singleFromMapLocation = new SingleSheetMapLocation(sheetPane.getCurrentSheetNumber(), row, i);
                    // The XBRL location goes to the source list and the sheet cell to the target
                    // list, which getLocation relies on.
                    addPair(selectedTarget, singleFromMapLocation);
                }
            }
        }
    }
    
    /**
     * ポップアップを定義します。
     */
    private class MyPopupMenuExtension implements PopupMenuExtension {
        
        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension#init(java.lang.Object)
         */
        public void init(Object controller) {
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension#getMenus()
         */
        public MenuItemInfo[] getMenus() {
            // Every popup returns the same menuItem instance, so enabling or disabling it
            // elsewhere affects each popup.
            return new MenuItemInfo[] { menuItem };
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension#updateMenus(java.lang.Object, java.lang.Object)
         */
        public void updateMenus(Object source, Object target) {
            // The item's enabled state is reset to the mapping manager's editability each time the
            // menus are updated.
            menuItem.setEnabled(mappingManagerFunction.getMappingManager().isEditable());
        }
    }
}
