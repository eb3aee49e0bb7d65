/*
 * Expands a filter node of a table breakdown into header cells, one per group of instance facts.
 * resolve builds the node's label, applies the table-level filter to the instance's element list
 * and wraps the node in a provisional EditableHeaderCellImpl. createFilterCells hands that cell to
 * the inherited getUserElements and, if elements remain, createFilteredCell groups them by the
 * first resolved filter aspect. Each group becomes one EditableHeaderCellImpl that holds the
 * group's facts and is labelled from its first fact. Every header passed in must be a
 * TableHeaderImpl, since its table, option and information objects are read through casts.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLFilterNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.EditableHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableHeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableHeaderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicBreakdown;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.FilteredElemsInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LabelInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ResolvedFilterInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that inherits the abstract class of the dynamic table definition node and filters by the dimensions that are specified by the filter node. <br>
 * <br>
 * アブストラクトな動的な表定義ノードのクラスを継承し、フィルタリングノードで指定したディメンションでフィルタリングするクラスです。<br>
 * 
 */

public class DynamicFilterNodeCell extends AbstractDynamicOpenDefinitionNode {
    // --------------------------------------------------------------------
    // コンストラクタ
    // Constructor

    public DynamicFilterNodeCell(TLFilterNode node, AbstractDynamicDefinitionNode parent, DynamicBreakdown dynamicBreakdown) {
        // The constructor accepts only a TLFilterNode, so getNode in this class returns a filter
        // node.
        super(node, parent, dynamicBreakdown);
    }

    /**
     * In the case of a filter node, the UserElement group is filtered according to the specified dimension and the result is returned as a table cell group. <br>
     * <br>
     * フィルタノードの場合、指定されたディメンションによるUserElement群のフィルタリングを行いその結果をテーブルセル群として返します。
     * 
     */
    public TableCellList resolve(TLBreakdown bdc, TableHeader header, HeaderCell headerCell, TableCellListImpl cellList, AspectInformation[] aspectInfo, boolean modelValue,
            boolean multiLanguageSupport, TableHeader header2, ZAxisHeaderList zAxisHeaderList) {

        // --------------------------------------------------------------------
        // Setting information
        TLTable tlTable = ((TableHeaderImpl) header).getTlTable();
        HeaderType type = header.getHeaderType();
        TableOption option = ((TableHeaderImpl) header).getOption();
        LayoutModelTableInformation tableInformation = ((TableHeaderImpl) header).getTableInformation();
        LayoutModelInformation information = ((TableHeaderImpl) header).getInformation();

        TLDefinitionNode filterNode = getNode();

        DimensionalInstance dimIns = information.getDimIns();
        // This label is computed with no fact, so it comes from the filter node definition alone;
        // it names the provisional cell and becomes the fallback label for cells whose own label
        // lookup fails.
        String label = RNTableUtils.getLabel(filterNode, option.getHeaderLabelInformation(NodeType.FILTER_NODE, type, null), null, null, null, tlTable, option, tableInformation, information)
                .getLabel();
        UserElement[] userElementList = information.getUserElementList();

        // The return value is not used, so createFilterCells receives the same array reference
        // that was read from information just above.
        RNTableUtils.filteringTableFilter(dimIns, tlTable, userElementList, information);

        // The provisional cell is never added to the result; it only carries this node and its
        // label so that getUserElements can read the filter information and axis from it.
        return createFilterCells(dimIns, bdc, userElementList, header, new EditableHeaderCellImpl(filterNode, bdc, header, null, label, option.getHeaderLabelInformation(NodeType.FILTER_NODE, type,
                null), false, false, true, DynamicFilterNodeCell.this), label);
    }

    /**
     * An editable header cell is created from userElements. <br>
     * <br>
     * UserElement 群からセルを作成します。
     */
    private TableCellList createFilterCells(DimensionalInstance dimIns, TLBreakdown breakDown, UserElement[] userElements, TableHeader header, HeaderCell headerCell, String label) {

        // --------------------------------------------------------------------
        // Setting information
        TLTable tlTable = ((TableHeaderImpl) header).getTlTable();
        HeaderType headerType = header.getHeaderType();
        TableOption option = ((TableHeaderImpl) header).getOption();
        LayoutModelTableInformation tableInformation = ((TableHeaderImpl) header).getTableInformation();
        LayoutModelInformation information = ((TableHeaderImpl) header).getInformation();

        TableCellListImpl tableCellList = new TableCellListImpl();

        // The provisional cell supplies the filters, and tableInformation and information come
        // from the same header that resolve used.
        FilteredElemsInfo filteredElemsInfo = getUserElements(tlTable, userElements, headerCell, tableInformation, information);

        // A null result (no evaluation context) or one reporting null elements leaves the returned
        // list empty rather than null.
        if (filteredElemsInfo != null && !filteredElemsInfo.isNullElems()) {
            // Only the aspect at position 0 drives grouping. A null header cell is passed as the
            // parent of each new cell, and the provisional cell's label is the fallback.
            List<HeaderCell> filteredCellList = createFilteredCell(filteredElemsInfo, breakDown, header, null, headerCell.getLabel(), option.getHeaderLabelInformation(NodeType.FILTER_NODE,
                    headerType, null), 0);
            int size = filteredCellList.size();
            for (int i = 0; i < size; i++) {
                tableCellList.add((HeaderCellImpl) filteredCellList.get(i));
            }
        }

        return tableCellList;
    }

    /**
     * Create a cell that shows the elements after framing axis filtering.<br>
     * <br>
     * 開放軸のフィルタリング後の要素群を表現するセルを作成します。
     */
    private List<HeaderCell> createFilteredCell(FilteredElemsInfo elemsInfo, TLBreakdown bdc, TableHeader header, HeaderCell headerCell, String label, TableLabelInformation tableLabel,
            int nodePosition) {
        LayoutModelInformation information = ((TableHeaderImpl) header).getInformation();
        List<ResolvedFilterInfo> filterAspectInfoList = elemsInfo.getFilterAspectList();
        UserElement[] userElements = elemsInfo.getUserElements();
        FormulaEvalContext fec = elemsInfo.getFec();
        List<HeaderCell> filteredCellList = new ArrayList<HeaderCell>();
        // A position past the end of the resolved aspect list, including an empty list, gives an
        // empty result.
        if (nodePosition < filterAspectInfoList.size()) {
            ResolvedFilterInfo filterAspectInfo = filterAspectInfoList.get(nodePosition);
            List<?> aspectValList = filterAspectInfo.getResults();
                // Null results produce no cells at all.
                if (aspectValList != null) {
                    List<?> elemList = null;
                    // Divides the filtering process into explicit dimensions and other processes. In the case of explicit dimensions, the facts are grouped by the dimension name.
                    QName explicitAspecQName = null;
                    int size = aspectValList.size();
                    // For explicit dimensions each result value is a QName and the facts are
                    // grouped once per value, with the groups for all values appended in order.
                    // For example, results [m1, m2] where m1 yields 2 groups and m2 yields 1 give
                    // 3 cells. Any other type groups once with a fixed key and then leaves the
                    // loop.
                    for (int i = 0; i < size; i++) {
                        // aspect type 8: explicit dimension
                        if (filterAspectInfo.getAspectType() == 8) {
                            // The QName is passed to every cell built for this value; for other
                            // aspect types it stays null.
                            explicitAspecQName = (QName) aspectValList.get(i);
                            elemList = RNTableUtils.getDimensionGroupedFacts(userElements, explicitAspecQName, information);
                        } else {
                            elemList = RNTableUtils.getNonDimensionGroupedFacts(userElements, "non-dimensional", filterAspectInfo.getAspectType(), fec);
                        }
                        if (elemList != null) {
                            int size2 = elemList.size();
                            for (int j = 0; j < size2; j++) {
                                // Each group is cast to a raw List of facts; the new cell takes
                                // its label from the group's first fact.
                                HeaderCell filteredCell = createFilteredCell(bdc, header, headerCell, label, tableLabel, (List) elemList.get(j), filterAspectInfo.getAspectType(), explicitAspecQName);
                                filteredCellList.add(filteredCell);
                            }
                        }
                        // Grouping for other aspect types does not depend on the value, so it is done once.
                        if (filterAspectInfo.getAspectType() != 8) {
                            break;
                        }
                    }
                }
        }
        // The list is in creation order: by result value first, then by group within each value.
        return filteredCellList;
    }

    /**
     * Create an editable header cell that indicates the framing axis of a filter. <br>
     * <br>
     * フィルタのディメンションを示すエディタブルヘッダーセルを作成します。
     */
    private EditableHeaderCell createFilteredCell(TLBreakdown breakDown, TableHeader header, HeaderCell headerCell, String label, TableLabelInformation tableLabel, List userElems,
            int aspectType, QName explicitAspectName) {

        // --------------------------------------------------------------------
        // Setting information
        TLTable tlTable = ((TableHeaderImpl) header).getTlTable();
        HeaderType headerType = header.getHeaderType();
        TableOption option = ((TableHeaderImpl) header).getOption();
        LayoutModelTableInformation tableInformation = ((TableHeaderImpl) header).getTableInformation();
        LayoutModelInformation information = ((TableHeaderImpl) header).getInformation();

        TLDefinitionNode filterNode = getNode();
        // The first fact of the group supplies the label lookup; a null or empty group passes a
        // null fact instead.
        UserElement userElem = (userElems != null && userElems.size() > 0) ? (UserElement) userElems.get(0) : null;
        LabelInfo labelInfo = RNTableUtils.getLabel(filterNode, tableLabel, userElem, null, null, tlTable, option, tableInformation, information);
        QName qname = null;
        EditableHeaderCellImpl filterCell;
        // When getLabel returns null, the fallback label passed in by the caller is used.
        if (labelInfo != null) {
            filterCell = new EditableHeaderCellImpl(filterNode, breakDown, header, headerCell, labelInfo.getLabel(), option.getHeaderLabelInformation(NodeType.FILTER_NODE, headerType, null),
                    false, false, false, DynamicFilterNodeCell.this);

        } else {
            filterCell = new EditableHeaderCellImpl(filterNode, breakDown, header, headerCell, label, option.getHeaderLabelInformation(NodeType.FILTER_NODE, headerType, null), false, false,
                    false, DynamicFilterNodeCell.this);
        }
        // The cell keeps the whole fact group, not only the first fact that was used for its
        // label.
        filterCell.setUserElemList(userElems);
        return filterCell;
    }
}
