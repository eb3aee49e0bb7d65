package com.belnonex.xml.xbrl.tool.dimension.edit;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.ObjectGridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NotAllowdDimensionComponentManager;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionalTaxonomyDimensionComponentCreator;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.property.DefaultDimensionComponentCategoryPropertyManager;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorList;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorListImpl;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionLayoutMemento;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionLayoutPanel;
import com.belnonex.xml.xbrl.tool.dimension.table.DefaultInstanceSheetFilterProvider;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.DimensionLayoutMementoManager;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionToolUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This panel edits a dimensional taxonomy as a table. Choosing an xlink role narrows the primary
 * items, and a primary item with one hypercube fills the row, column and page category lists that
 * drive the table.
 */
public class DimensionTaxonomyTableEditPanel extends JPanel {
    // +S テーブル部分
    protected JTable table;

    protected DimensionTaxonomyTableModel model;

    protected EditorView editorView;
    protected DimensionTaxonomyTableEditPanel.DimensionTaxonomyTableScrollPane scrollPane;
    // -S テーブル部分

    protected JPanel tablePanel;

    private JPanel scrollPaneRowPanel;

    private JPanel emptyTableRowPanel;

    protected JPanel layoutButtonPanel;

    protected JButton layoutButton;

    protected JLabel cellCountLabel;

    protected JPanel tooManyCellsLabelPanel;

    private DefaultInstanceSheetFilterProvider filterProvider;

    protected DimensionComponentCategorySelectorListImpl rowListPanel;
    protected DimensionComponentCategorySelectorListImpl colListPanel;
    protected DimensionComponentCategorySelectorListImpl pageListPanel;

    private DimensionComponentCategorySelectorList.LayoutStrategy rowHeaderLayoutStrategy;

    private DimensionComponentCategorySelectorList.LayoutStrategy flowLayoutStrategy;

    protected XLinkRoleSelectionPanel xlinkRolePanel;

    protected PrimaryItemSelectionPanel primaryItemPanel;

    protected HypercubePanel hypercubePanel;

    protected DimensionItemDropPanel dimensionItemPanel;

    protected JPanel hypercubeWholePanel;

    private DimensionalTaxonomy dimensionTaxonomy;

    private TaxonomyEditability taxonomyEditability;

    private XBRLDimensionalTaxonomyDimensionComponentCreator xbrlDimCreator;

    private NotAllowdDimensionComponentManager notAllowManager;

    private DefaultDimensionComponentCategoryPropertyManager propertyManager;

    private DimensionLayoutMementoManager mementoManager;

    private boolean tooManyCells = false;

    private int maxCellCount = 50000;

    private DimensionTaxonomyTableEditHandler editHandler;

    /**
     * ヘッダのサイズが変更されたときに呼ばれる
     */
    private void headerSizeChanged() {
        JComponent comp= rowListPanel.getComponent();
        // With rows present, the row list sits in the scroll pane's row header area and is sized
        // to the row header width and column header height. With no rows, it moves to the
        // empty-table panel with a flow layout. The component moves only when the strategy
        // changes, so it is never added to both panels.
        if ( table.getRowCount() != 0 ) {
            if ( rowListPanel.getLayoutStrategy() != rowHeaderLayoutStrategy ) {
                rowListPanel.setLayoutStrategy(rowHeaderLayoutStrategy);
                emptyTableRowPanel.remove(rowListPanel.getComponent());
                scrollPaneRowPanel.add(rowListPanel.getComponent());

             }
            comp.setSize(new Dimension(scrollPane.getRowHeader().getWidth(), scrollPane.getColumnHeader().getHeight()));
            rowListPanel.layoutChildren();
            scrollPaneRowPanel.invalidate();
            emptyTableRowPanel.invalidate();
        } else {
            if ( rowListPanel.getLayoutStrategy() != flowLayoutStrategy ) {
                rowListPanel.setLayoutStrategy(flowLayoutStrategy);
                scrollPaneRowPanel.remove(rowListPanel.getComponent());
                emptyTableRowPanel.add(rowListPanel.getComponent());
            }
            scrollPaneRowPanel.invalidate();
            emptyTableRowPanel.invalidate();

        }
        // Validating before reading the row list's width lets the layout button panel use the
        // width after the layout is redone.
        validate();
        rowListPanel.layoutChildren();
        repaint();
        // The button panel is 20 pixels high and at least as wide as the layout button's preferred
        // width.
        Dimension dim= new Dimension(rowListPanel.getComponent().getWidth(), 20);
        if (dim.width < layoutButton.getPreferredSize().width) {
            dim.width= layoutButton.getPreferredSize().width;
        }
        layoutButtonPanel.setPreferredSize(dim);
        layoutButtonPanel.getParent().validate();
        layoutButtonPanel.getParent().repaint();
        // Re-applies the current column categories so the column list is laid out again against
        // the new header size.
        colListPanel.setCategories(colListPanel.getCategories());
        colListPanel.layoutChildren();
    }

    /**
     * 次元タキソノミをセットする
     *
     * @param dimensionTaxonomy 次元タキソノミ
     */
    public void setDimensionalTaxonomySet(DimensionalTaxonomy dimensionTaxonomy) {
        // ラベルのフォントから行の高さを決める
        Font tableFont= UIManager.getDefaults().getFont("Label.font");
        // If the look and feel defines no label font, the table keeps its current row height.
        if ( tableFont != null ) {
            FontMetrics fontMet= getFontMetrics(tableFont);
            if ( fontMet != null ) {
                // The row height is the font's ascent plus descent plus 4 pixels; for example, an
                // ascent of 12 and a descent of 3 gives 19.
                table.setRowHeight(fontMet.getAscent()+fontMet.getDescent()+4);
            }
        }

        this.dimensionTaxonomy= dimensionTaxonomy;

        dimensionalTaxonomyChanged();
    }

    /**
     * Taxonomy の編集可能性を返す．
     *
     * @return 編集可能性
     *
     */
    public TaxonomyEditability getTaxonomyEditability() {
        return taxonomyEditability;
    }
 
    /**
     * Taxonomy の編集可能性をセットする
     *
     * @param editability 編集可能性
     */
    public void setTaxonomyEditability(
        TaxonomyEditability editability) {
        this.taxonomyEditability= editability;
        primaryItemPanel.updateMenus();
        hypercubePanel.updateMenus();
    }

    /**
     * 次元タキソノミが変更されたとき
     */
    public void dimensionalTaxonomyChanged() {
        // With no taxonomy set, the call does nothing and the panels keep their previous contents.
        if ( dimensionTaxonomy == null ) {
            return;
        }
        // The hypercube view is cleared before the primary item list is reloaded from the new
        // taxonomy.
        hypercubePanel.setRelationship(null);
        primaryItemPanel.setDimensionalTaxonomy(dimensionTaxonomy);
        xlinkRolePanel.setTaxonomySet(dimensionTaxonomy.getTaxonomySet());
        
    }
    
    /**
     * domain member による選択を行う
     */
    public void selectDomainMembers(ElementDecl member, ElementDecl item,
                                    ElementDecl[] selectMembers) {
        // A null or empty selection does nothing and leaves the existing cell selection as it is.
        if ( selectMembers == null || selectMembers.length == 0 ) {
            return;
        }

        //rowListPane から member と同じドメインの Selector を取得
        DraggableSelectableGridCellPane cellPane= null;

        // The row header is searched first, so when both headers hold the domain, the selection
        // goes to the row header. A category that is not an XBRL dimension category matches only
        // when member is null.
        int rowCatCount= this.rowListPanel.getCategoryCount();
        for ( int row= 0 ; row < rowCatCount ; row++ ) {
            DimensionComponentCategory category= this.rowListPanel.getCategory(row);
            if ( category instanceof  XBRLDimensionsDimensionComponentCategory ) {
                if ( ((XBRLDimensionsDimensionComponentCategory)
                      category).getDimensionItem().getElementDecl() == member ) {
                    cellPane= (DraggableSelectableGridCellPane)
                        this.scrollPane.getStructuredTableRowHeader().getCellPane();
                    break;
                }
            } else {
                if ( member == null ) {
                    cellPane= (DraggableSelectableGridCellPane)
                        this.scrollPane.getStructuredTableRowHeader().getCellPane();
                    break;
                }
            }
        }

        //同じく colListPane から member と同じドメインの Selector を取得
        if ( cellPane == null ) {
            int colCatCount= this.colListPanel.getCategoryCount();
            for ( int col= 0 ; col < colCatCount ; col++ ) {
                DimensionComponentCategory category= this.colListPanel.getCategory(col);
                if ( category instanceof  XBRLDimensionsDimensionComponentCategory ) {
                    if ( ((XBRLDimensionsDimensionComponentCategory)
                          category).getDimensionItem().getElementDecl() == member ) {
                        cellPane= (DraggableSelectableGridCellPane)
                            this.scrollPane.getStructuredTableColumnHeader().getCellPane();
                        break;
                    }
                } else {
                    if ( member == null ) {
                        cellPane= (DraggableSelectableGridCellPane)
                            this.scrollPane.getStructuredTableColumnHeader().getCellPane();
                        break;
                    }
                }
            }
        }

        // If neither header holds the domain, the call returns without clearing the current
        // selection.
        if ( cellPane == null ) {
            return;
        }

        // cell を選択する.
        cellPane.clearSelectedCells();

        // Each member is removed once a cell showing it is selected, so only the first cell found
        // for a member is selected.
        Set selectMemberSet= new HashSet(selectMembers.length);
        for ( int i= 0 ; i < selectMembers.length ; i++ ) {
            selectMemberSet.add(selectMembers[i]);
        }
        StyledSheet sheet= cellPane.getStyledSheet();
        // A cell that spans several rows or columns can be returned at more than one grid
        // position, so each cell object is checked only once.
        Set styledCellSet= new HashSet();
        boolean isScroll= false;
        final int rowCount= sheet.getRowCount();
        for ( int row= 0 ; row < rowCount ; row++ ) {
            final int columnCount= sheet.getColumnCount();
            for ( int column= 0 ; column < columnCount ; column++ ) {
                GridCell styledCell= sheet.getCell(row, column);
                if ( styledCellSet.contains(styledCell) ) {
                    continue;
                }
                styledCellSet.add(styledCell);

                if ( styledCell instanceof ObjectGridCell ) {
                    Object dimObject= ((ObjectGridCell)styledCell).getObject();
                    if ( ! (dimObject instanceof DimensionComponent) ) {
                        continue;
                    }
                    // Cells with null or empty text are never selected, even when their component
                    // matches.
                    if ( styledCell.getText() == null ||
                         "".equals(styledCell.getText()) ) {
                        continue;
                    }
                    //get elementDecl from dimObject
                    ElementDecl selectMember=
                        this.getElementDeclFromDimensionComponent((DimensionComponent)dimObject);
                    if ( selectMember != null &&
                         selectMemberSet.contains(selectMember) ) {
                        // The range runs from the cell's origin across its span; for example, a
                        // cell at row 2, column 0 with a row span of 3 selects rows 2 to 4.
                        cellPane.selectRange(styledCell.getRow(), styledCell.getColumn(),
                                             styledCell.getRow()+styledCell.getRowSpan()-1,
                                             styledCell.getColumn()+styledCell.getColumnSpan()-1,
                                             false);
                        selectMemberSet.remove(selectMember);
                        // 最初に選択したセルだけを表示位置までスクロールする
                        if ( ! isScroll ) {
                            cellPane.scrollCellToVisible(styledCell.getRow(), styledCell.getColumn());
                            isScroll= true;
                        }
                    }
                }
            }
        }
        // Moves the body scroll bars to the header viewports' positions so the table body lines up
        // with the headers after the header was scrolled.
        int calX= scrollPane.getColumnHeader().getViewPosition().x;
        JScrollBar bar= scrollPane.getHorizontalScrollBar();
        if ( bar.getValue() != calX ) {
            bar.setValue(calX);
        }

        int calY= scrollPane.getRowHeader().getViewPosition().y;
        bar= scrollPane.getVerticalScrollBar();
        if ( bar.getValue() != calY ) {
            bar.setValue(calY);
        }
    }


    protected void initializeDimensionCategories(
        DimensionComponentCategory[] rowCategories,
        DimensionComponentCategory[] colCategories,
        DimensionComponentCategory[] pageCategories) {

        // Category properties are cleared whenever the categories are replaced, so per-category
        // settings do not carry over to the new layout.
        this.propertyManager.clear();
        this.rowListPanel.setCategories(rowCategories);
        this.colListPanel.setCategories(colCategories);
        this.pageListPanel.setCategories(pageCategories);
        this.dimensionCategoryChanged();
    }


    private void layoutCategories() {
        Map menuItemMap= new HashMap();
        this.addSelectorsToMap(this.rowListPanel, menuItemMap);
        this.addSelectorsToMap(this.colListPanel, menuItemMap);

        DimensionLayoutPanel layoutPanel= new DimensionLayoutPanel();

        layoutPanel.setEmptyColumnAllowed(true);
        layoutPanel.setEditorView(this.editorView); 
        layoutPanel.setDimensionCategorys(this.rowListPanel.getCategories(),
                                          this.colListPanel.getCategories(),
                                          this.pageListPanel.getCategories());

        FormValidationOKCancelDialog dialog=
            new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(this), 
                MessageCreator.createMessage("dimensiontool.labelLayout"),
                layoutPanel);
        dialog.setErrorMessageVisible(false);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        // The categories change only when the dialog is accepted; a cancel leaves the layout
        // untouched.
        if ( dialog.isAccepted() ) {
            initializeDimensionCategories(
                layoutPanel.getRowDimensionComponentCategorys(),
                layoutPanel.getColumnDimensionComponentCategorys(),
                layoutPanel.getPageDimensionComponentCategorys());
            dimensionCategoryChanged();
        }
    }

    /**
     * DimensionComponentCategorySelectorList から DimensionComponentCategoryが
     * 持つ DimensionComponentIteratorへのMapを作成する
     */
    private void addSelectorsToMap(DimensionComponentCategorySelectorList selectorList,
                              Map map) {
        final int categories= selectorList.getCategoryCount(); 
        // When the same category appears in more than one list, the last list added wins for that
        // key.
        for ( int i= 0 ; i < categories ; i++ ) {
            DimensionComponentCategory category= selectorList.getCategory(i);
            map.put(category, selectorList.getDimensionComponentIterator(category));
        }
    }

    protected void xlinkRoleChanged() {
        String roleName= xlinkRolePanel.getXLinkRole();
        primaryItemPanel.setXLinkRole(roleName);
    }

    /**
     * primaryItem の選択が変更されたとき．
     * primaryItem が hasHypercube をちょうど1つ持つ場合に，そのハイパキューブを
     * 表示し，次元カテゴリを初期化する．
     */
    protected void primaryItemChanged() {
        PrimaryItem primaryItem= primaryItemPanel.getPrimaryItem();
        // With no primary item, the dimension and table panels are hidden, and the hypercube area
        // stays visible only while a domain member is selected.
        if ( primaryItem == null ) {
            this.hypercubePanel.setRelationship(null);
            if ( primaryItemPanel.getDomainMember() != null ) {
                hypercubeWholePanel.setVisible(true);
            } else {
                hypercubeWholePanel.setVisible(false);
            }
            dimensionItemPanel.setVisible(false);
            this.tablePanel.setVisible(false);
        } else {
            HasHypercubeRelationshipList hhcs=
                primaryItem.getHasHypercubeRelationships();
            // Only a primary item with exactly one hasHypercube relationship updates the panels;
            // with zero or more than one, they are left as they were.
            if ( hhcs.size() == 1 ) {
                HasHypercubeRelationship hhc= hhcs.get(0);
                this.hypercubeWholePanel.setVisible(true);
                this.hypercubePanel.setRelationship(hhc);
                this.dimensionItemPanel.setVisible(true);
                this.tablePanel.setVisible(true);
                this.initDimensionCategories();
            }
        }
    }


    protected void initDimensionCategories() {
        PrimaryItem primaryItem= primaryItemPanel.getPrimaryItem();
        if ( dimensionTaxonomy == null || primaryItem == null ) {
            return;
        }
        this.xbrlDimCreator.setPrimaryItem(primaryItem);
        DimensionComponentCategory[] dimCats= xbrlDimCreator.getCategories();

        // With no categories, the current layout and the not-allowed manager stay as they were.
        if ( dimCats == null || dimCats.length == 0 ) {
            return;
        }
        this.notAllowManager= xbrlDimCreator.getNotAllowedDimensionComponentManager();

        DimensionComponentCategory[] rowCategories= null;
        DimensionComponentCategory[] colCategories= null;
        DimensionComponentCategory[] pageCategories= new DimensionComponentCategory[0];

        // A saved layout is looked up by the primary item's role, namespace and local name, so
        // each item in each role has its own layout.
        DimensionLayoutMemento memento= 
            this.mementoManager.getMemento(primaryItem.getXLinkRole(),
                                           primaryItem.getElementDecl().getNamespace(),
                                           primaryItem.getElementDecl().getName());
        if ( memento != null ) {
            DimensionComponentCategory[] cats= new DimensionComponentCategory[
                dimCats.length+pageCategories.length];

            System.arraycopy(dimCats, 0, cats, 0, dimCats.length);
            System.arraycopy(pageCategories, 0, cats, dimCats.length, pageCategories.length);
            
            // A saved layout that matches the categories exactly is used as it is; otherwise the
            // default split below applies.
            if ( this.changeLayoutByMemento(cats, memento) ) {
                return;
            }
        }

        // The default puts the first category in rows, the rest in columns and none on pages; for
        // example, with four categories, the row has c0 and the columns have c1, c2 and c3.
        if ( dimCats.length == 2 ) {
            rowCategories= new DimensionComponentCategory[] { dimCats[0] };
            colCategories= new DimensionComponentCategory[] { dimCats[1] };
        } else if ( dimCats.length > 2 ) {
            rowCategories= new DimensionComponentCategory[] { dimCats[0] };
            colCategories= new DimensionComponentCategory[dimCats.length-1];
            for ( int i= 1 ; i < dimCats.length ; i++ ) {
                colCategories[i-1]= dimCats[i];
            }
        } else {
            // カテゴリが1つだけの場合
            rowCategories= new DimensionComponentCategory[] { dimCats[0] };
            colCategories= new DimensionComponentCategory[0];
        }

        initializeDimensionCategories(rowCategories, colCategories, pageCategories);
    }


    protected NotAllowdDimensionComponentManager getNotAlloedDimensionComponentManager() {
        return this.notAllowManager;
    }

    protected void dimensionCategoryChanged() {
        // セルの数をチェックする
        long maxCells= this.maxCellCount;
        // The count is computed against the limit; any result above the limit shows the count in
        // the label instead of hiding the panel.
        long tableCellCount=
            DimensionToolUtils.getTableCellCount(this.rowListPanel.getCategories(),
                                                 this.colListPanel.getCategories(),
                                                 maxCells,
                                                 filterProvider.isAbstractRowIgnored(),
                                                 filterProvider.isAbstractColumnIgnored());
        if ( tableCellCount > maxCells ) {
            this.cellCountLabel.setText(" : "+String.valueOf(tableCellCount)+
                                        MessageCreator.createMessage("dimensiontool.labelCells"));
            tooManyCellsLabelPanel.setVisible(true);

            // The flag records whether the current layout exceeds the cell limit.
            tooManyCells= true;
        } else {
            tooManyCellsLabelPanel.setVisible(false);
            tooManyCells= false;
        }
        
        // Scroll pane updates are suspended while the filter and model are replaced, and turned
        // back on in the later event-queue task.
        this.scrollPane.setNeedToUpdate(false);

        DimensionComponentIterator rowIterator= this.rowListPanel.getDimensionComponentIterator();
        DimensionComponentIterator columnIterator= this.colListPanel.getDimensionComponentIterator();

        HeaderDimensionComponent pageHeaderDim= this.getPageDimensionComponent();
        filterProvider.initialize(rowIterator, columnIterator, pageHeaderDim,
                                  this.getNotAlloedDimensionComponentManager());

        model.setFilterProvider(this.filterProvider);
        table.setModel(this.model);
        
        PrimaryItem primaryItem= primaryItemPanel.getPrimaryItem();

        DimensionLayoutMemento memento= 
            this.createCurrentLayoutMemento();

        // The layout in effect is saved for this primary item, so selecting it again restores the
        // same row, column and page split. A primary item must be selected at this point.
        this.mementoManager.setMemento(primaryItem.getXLinkRole(),
                                       primaryItem.getElementDecl().getNamespace(),
                                       primaryItem.getElementDecl().getName(),
                                       memento);
        // The revalidation runs after the pending events so it sees the new model.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    scrollPane.setNeedToUpdate(true);
                    table.invalidate();
                    scrollPane.invalidate();
                    validate();
                    revalidate();
                    repaint();
                }
            });
    }

    /**
     * テーブルの行列セルの最大数を返す.
     * @return 最大のセルの数
     */
    public int getMaxCellCount() {
        return this.maxCellCount;
    }

    /**
     * テーブルの行列セルの最大数を設定する.
     * @param maxCellCount 最大のセルの数
     */
    public void setMaxCellCount(int maxCellCount) {
        // The new limit is used the next time the categories change; the current table is not
        // rechecked.
        this.maxCellCount= maxCellCount;
    }


    /**
     * セルの編集を実行するためのハンドラを設定する.
     *
     * @param editHandler ハンドラ
     */
    public void setEditHandler(DimensionTaxonomyTableEditHandler editHandler) {
        this.editHandler= editHandler;
    }

    /**
     * セルの編集を実行するためのハンドラを取得する．
     * @return ハンドラ
     */
    public DimensionTaxonomyTableEditHandler getEditHandler() {
        return this.editHandler;
    }

    /**
     * 現在のレイアウト状態を DimensionLayoutMemento として生成する．
     */
    public DimensionLayoutMemento createCurrentLayoutMemento() {
        DimensionLayoutMemento memento= new DimensionLayoutMemento();

        // Ids are stored in display order, which is the order restored when the layout is applied
        // again.
        memento.setRowCategoryIds(this.createCategoryIdArray(this.rowListPanel.getCategories()));
        memento.setColumnCategoryIds(this.createCategoryIdArray(this.colListPanel.getCategories()));
        memento.setPageCategoryIds(this.createCategoryIdArray(this.pageListPanel.getCategories()));
        
        this.setupEnumModes(memento, this.rowListPanel);
        this.setupEnumModes(memento, this.colListPanel);
        this.setupEnumModes(memento, this.pageListPanel);

        return memento;
    }

    /**
     * Memento の指定に従って DimensionComponentCategory を行・列・ページに分類する．
     * Category の ID と Memento の ID が一致するかどうかで判定する．
     * @param categories 分類される categories
     * @param memento 分類の情報を持つMemento
     * @return 分類が成功したらtrue, 失敗したらfalse
     */
    public boolean changeLayoutByMemento(DimensionComponentCategory[] categories,
                                         DimensionLayoutMemento memento) {

        // Categories are keyed by id, so a later category with the same id replaces an earlier
        // one.
        Map idToCatMap= new HashMap(categories.length);
        for ( int i= 0 ; i < categories.length ; i++ ) {
            DimensionComponentCategory category= categories[i];
            idToCatMap.put(category.getId(), category);
        }

        // Row 
        String[] rowIds= memento.getRowCategoryIds();
        DimensionComponentCategory[] rowCategories= new DimensionComponentCategory[rowIds.length];
        for ( int i= 0 ; i < rowCategories.length ; i++ ) {
            String id= rowIds[i];
            DimensionComponentCategory category=
                (DimensionComponentCategory)idToCatMap.get(id);
            // An id in the memento that matches none of the given categories makes the whole
            // layout fail, and the lists are not changed.
            if ( category == null ) {
                return false;
            }
            // Removing each matched id also means an id listed twice in the memento fails on its
            // second use.
            idToCatMap.remove(id);
            rowCategories[i]= category;

            DimensionComponentCategoryProperty property=
                this.propertyManager.getProperty(category);
            if ( property != null ) {
                memento.updateCategoryProperty(category, property);
            }
        }

        // column
        String[] colIds= memento.getColumnCategoryIds();
        DimensionComponentCategory[] colCategories= new DimensionComponentCategory[colIds.length];
        for ( int i= 0 ; i < colCategories.length ; i++ ) {
            String id= colIds[i];
            DimensionComponentCategory category=
                (DimensionComponentCategory)idToCatMap.get(id);
            if ( category == null ) {
                return false;
            }
            idToCatMap.remove(id);
            colCategories[i]= category;
            
            DimensionComponentCategoryProperty property=
                this.propertyManager.getProperty(category);
            if ( property != null ) {
                property.setEnumerationMode(memento.getEnumModeForCategoryId(category.getId()));
                property.setSortType(memento.getSortTypeForCategoryId(category.getId()));
            }
        }

        // page
        String[] pageIds= memento.getPageCategoryIds();
        DimensionComponentCategory[] pageCategories= new DimensionComponentCategory[pageIds.length];
        for ( int i= 0 ; i < pageCategories.length ; i++ ) {
            String id= pageIds[i];
            DimensionComponentCategory category=
                (DimensionComponentCategory)idToCatMap.get(id);
            if ( category == null ) {
                return false;
            }
            idToCatMap.remove(id);
            pageCategories[i]= category;
            
            DimensionComponentCategoryProperty property=
                this.propertyManager.getProperty(category);
            if ( property != null ) {
                property.setEnumerationMode(memento.getEnumModeForCategoryId(category.getId()));
                property.setSortType(memento.getSortTypeForCategoryId(category.getId()));
            }
        }
        
        // Every given category must be named by the memento; a category left over makes the layout
        // fail, and the caller then falls back to the default layout.
        if ( ! idToCatMap.isEmpty() ) {
            return false;
        }
       
        // The lists are replaced only after all three id groups and the leftover check have
        // passed.
        initializeDimensionCategories(rowCategories, colCategories, pageCategories);
        return true;
    }


    private String[] createCategoryIdArray(DimensionComponentCategory[] categories) {
        String[] ids= new String[categories.length];
        for ( int i= 0, len= categories.length ; i < len ; i++ ) {
            ids[i]= categories[i].getId();
        }
        return ids;
    }

}
