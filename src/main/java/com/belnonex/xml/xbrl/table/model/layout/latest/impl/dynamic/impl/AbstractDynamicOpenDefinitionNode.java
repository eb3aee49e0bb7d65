/*
 * Narrows a set of instance facts for one header cell. getUserElements copies the given elements
 * and runs the cell's filters one at a time through RNTableUtils, collecting the aspect values
 * each filter resolved. It then passes the survivors to getInstanceElements, which resolves them
 * against the cell's aspects and compacts away null entries. The elements, the formula evaluation
 * context and the per-filter aspect list are returned together as a FilteredElemsInfo for
 * subclasses to turn into cells. The header cell must be a HeaderCellImpl, since it is cast to
 * read its filters, axis and aspects.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.FilterInfo;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicBreakdown;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.FilterResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.FilteredElemsInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ResolvedFilterInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.DefaultFormulaErrorHandler;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that inherits the abstract class of the dynamic table definition node and filters by the dimensions that are specified by the open axis. <br>
 * <br>
 * アブストラクトな動的な表定義ノードのクラスを継承し、開放軸で指定したディメンションでフィルタリングするアブストラクトクラスです。<br>
 * 
 */
public abstract class AbstractDynamicOpenDefinitionNode extends AbstractDynamicDefinitionNode {

    // --------------------------------------------------------------------
    // コンストラクタ
    // Constructor

    public AbstractDynamicOpenDefinitionNode(TLDefinitionNode node, AbstractDynamicDefinitionNode parent, DynamicBreakdown dynamicBreakdown) {
        super(node, parent, dynamicBreakdown);
    }

    /**
     * Get the UserElements for the cells that are specified as arguments.<br>
     * <br>
     * 引数で指定されたセルが持つディメンションの UserElement 群を取得します。
     * 
     */

    protected FilteredElemsInfo getUserElements(TLTable tlTable, UserElement[] userElements, HeaderCell headerCell, LayoutModelTableInformation tableInformation,
            LayoutModelInformation information) {
        DimensionalInstance dimIns = information.getDimIns();

        List<FilterInfo> filterList = ((HeaderCellImpl) headerCell).getFilterInfos();
        // The caller's array is copied element by element, so the filter chain below starts from a
        // separate array rather than the one passed in.
        UserElement[] filtered = new UserElement[userElements.length];
        int len = filtered.length;
        for (int i = 0; i < len; i++) {
            filtered[i] = userElements[i];
        }
        AspectInfo aspectInfo = new AspectInfo(tlTable.getAspectModel());
        DefaultFormulaErrorHandler defaultFormulaErrorHandler = new DefaultFormulaErrorHandler();
        FormulaEvalContext fec = RNTableUtils.getEvalContext(dimIns, defaultFormulaErrorHandler, information, false);
        // Without an evaluation context no filter can run, so null is returned;
        // DynamicFilterNodeCell.createFilterCells treats null as producing no cells.
        if (fec == null) {
            return null;
        }
        List<ResolvedFilterInfo> filterAspectList = new ArrayList<ResolvedFilterInfo>();
        int filterSize = filterList.size();
        // Each filter is applied alone, in list order, to the output of the previous step, so an
        // element must pass every filter to survive. For example, filter A may keep 6 of 10
        // elements and filter B then keeps 3 of those 6. After each step the aspect values of the
        // current survivors for that single filter are appended, so the list holds A's entries and
        // then B's.
        for (int i = 0; i < filterSize; i++) {
            List<FilterInfo> targetList = new ArrayList<FilterInfo>();
            targetList.add(filterList.get(i));
            filtered = RNTableUtils.filtering(filtered, aspectInfo, dimIns, defaultFormulaErrorHandler, targetList, ((HeaderCellImpl) headerCell).getAxis(), fec, information);
            List<ResolvedFilterInfo> filteredAspectList = RNTableUtils.getFilteredAspectInfo(filtered, aspectInfo, dimIns, defaultFormulaErrorHandler, targetList);
            filterAspectList.addAll(filteredAspectList);
        }
        // The parameter is reused to hold the final compacted result, which is null when nothing
        // survives.
        userElements = getInstanceElements(headerCell, filterList, ((HeaderCellImpl) headerCell).getAllAspects(null), dimIns, filtered, tlTable, tableInformation, information,
                defaultFormulaErrorHandler);
        return new FilteredElemsInfo(userElements, fec, filterAspectList);
    }

    /**
     * Gathers the header cell's filter aspect results into a fresh list via RNTableUtils, then
     * delegates to the private overload with that list.
     */
    protected UserElement[] getInstanceElements(HeaderCell headerCell, List<FilterInfo> filterList, AspectDetailInformationList allAspects, DimensionalInstance dimIns,
            UserElement[] userElements, TLTable table, LayoutModelTableInformation tableInformation, LayoutModelInformation information,
            FormulaLinkErrorHandler defaultFormulaErrorHandler) {
        List<FilterResultInfo> filterAspectInfoList = new ArrayList<FilterResultInfo>();
        RNTableUtils.getFilterAspect(headerCell, filterAspectInfoList, information);
        return getInstanceElements(dimIns, filterList, allAspects, filterAspectInfoList, userElements, table, tableInformation, information, defaultFormulaErrorHandler);

    }

    private UserElement[] getInstanceElements(DimensionalInstance dimIns, List<FilterInfo> filterList, AspectDetailInformationList allAspects,
            List<FilterResultInfo> filterAspectInfoList, UserElement[] userElements, TLTable table, LayoutModelTableInformation tableInformation, LayoutModelInformation information,
            FormulaLinkErrorHandler defaultFormulaErrorHandler) {
        // The return value of resolveInstanceElements is not used; the array is read again
        // afterwards and its null entries are dropped by the two passes below.
        RNTableUtils.resolveInstanceElements(dimIns, userElements, allAspects, filterAspectInfoList, table, false, false, tableInformation, information);
        // The first pass counts non-null entries so the result can be sized exactly, and the
        // second copies them in their original order; for example [a, null, b] gives a count of 2
        // and the result [a, b].
        int counter = 0;
        for (UserElement element : userElements) {
            if (element != null)
                counter++;
        }
        UserElement[] instanceElemArray = new UserElement[counter];
        int instanceElemArrayCounter = 0;
        for (int i = 0, len = userElements.length; i < len; i++) {
            if (userElements[i] != null) {
                instanceElemArray[instanceElemArrayCounter] = userElements[i];
                instanceElemArrayCounter++;
            }
        }
        // An empty or all-null input yields null instead of an empty array.
        if (instanceElemArray.length == 0) {
            return null;
        }
        return instanceElemArray;
    }

}
