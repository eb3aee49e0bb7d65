/*
 * Holds the report target and settings given by initialize, and turns each PageInfo into an
 * InstanceReportInfo that subclasses render. createReportInfo builds a new sheet for the page. It
 * lists every element of the instance and filters it with one context filter per context set. A
 * link-order visitor walks the page's link role, and a TupleMergeStrategy joins the two.
 * initialize must run before createReportInfo, because createReportInfo reads the instance and
 * settings from the fields. clear drops the settings afterwards but keeps the instance and the two
 * flags.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.inscrt2.inputtable.AllInstanceElementListCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MultipleInstanceElementIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkTupleVisitor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TupleMergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultInstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.FilterConstants;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.MultipleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Map;

/**
 * 複数ページのレポータの基底クラスです。ページごとのレポート情報(表)を作ります。
 */
public abstract class AbstractMultipleInstanceReporter implements MultipleInstanceReporter {

    /**
     * Set by initialize and read by createReportInfo for the element list and the taxonomy set, so
     * it must not be null by then.
     */
    protected Instance instance;
    protected EditorView editorView;
    protected ValueHandlerManager valueHandlerManager;
    protected TableSetting tableSetting;
    protected boolean outputInstanceInfo;
    /**
     * When false, createReportInfo puts the report row filter on each sheet it builds.
     */
    protected boolean outputRowsWithNoValues;
    /**
     * Subclass options, such as the output folder read by the HTML reporter; clear sets this to
     * null.
     */
    protected Map properties;

    public void initialize(Instance instance, EditorView editorView,
            ValueHandlerManager valueHandlerManager, TableSetting tableSetting,
            boolean outputInstanceInfo, boolean outputRowsWithNoValues, Map properties) {
        this.instance = instance;
        this.editorView = editorView;
        this.valueHandlerManager = valueHandlerManager;
        this.tableSetting = tableSetting;
        this.outputInstanceInfo = outputInstanceInfo;
        this.outputRowsWithNoValues = outputRowsWithNoValues;
        this.properties = properties;
    }

    /**
     * ページの表示リンクのロールと列(コンテキストのまとまり)から、そのページの表を作ります。
     */
    protected InstanceReportInfo createReportInfo(PageInfo pageInfo) {
        // A fresh sheet for each page, so pages share no rows, filters or merge strategy.
        InstanceSheetImpl sheet = new InstanceSheetImpl();
        if (!outputRowsWithNoValues) {
            sheet.setFilter(FilterConstants.ROW_FILTER_FOR_REPORT);
        }

        MultipleInstanceElementIteratorFactory elementIteratorFactory = new MultipleInstanceElementIteratorFactory();
        // Lists all elements of the instance; the context filters below narrow them column by
        // column.
        AllInstanceElementListCreator elementList = new AllInstanceElementListCreator();
        elementList.setInstance(instance);
        elementIteratorFactory.setListCreator(elementList);

        NamedFilterListImpl filterList = new NamedFilterListImpl();
        ContextSetList contextSetList = pageInfo.getContextSetList();
        // Each context set becomes one filter, in list order; for example, a page with two context
        // sets gets two filters. A null list leaves the filter list empty.
        if (contextSetList != null) {
            for (int i = 0; i < contextSetList.size(); i++) {
                filterList.add(new MultipleContextFilter(contextSetList.get(i)));
            }
        }
        elementIteratorFactory.setFilterList(filterList);

        RelationLinkInformationTreeCreator relationCreator = new RelationLinkInformationTreeCreator();
        relationCreator.setLinkRole(pageInfo.getRole());
        relationCreator.setTaxonomySet(instance.getTaxonomySet());
        relationCreator.setLinkType((short) 1);
        // Walks the relations of the page's role in link order; the table setting, when present,
        // passes on its presentation parent view type.
        RelationLinkOrderIteratorFactory linkOrderIteratorFactory = new RelationLinkOrderIteratorFactory(relationCreator);
        if (tableSetting != null) {
            linkOrderIteratorFactory.setPresentationParentViewType(tableSetting.getPresentationParentViewType());
        }
        RelationLinkTupleVisitor visitor = new RelationLinkTupleVisitor();
        visitor.setIteratorFactory(linkOrderIteratorFactory);
        TupleMergeStrategy mergeStrategy = new TupleMergeStrategy();
        // The merge strategy combines the link-order rows from the visitor with the filtered
        // elements, and the sheet takes its rows from it.
        mergeStrategy.initialize(visitor, elementIteratorFactory);
        sheet.setMergeStrategy(mergeStrategy);

        DefaultInstanceElementColumnGroup columnGroup = new DefaultInstanceElementColumnGroup();
        // Each page table has exactly one value column.
        columnGroup.add(new ValueColumn());

        DefaultInstanceReportInfo info = new DefaultInstanceReportInfo(sheet, columnGroup);
        info.setEditorView(editorView);
        info.setTableSetting(tableSetting);
        info.setValueHandlerManager(valueHandlerManager);
        info.setTitle(pageInfo.getTitle());
        // Falls back to the role when the page has no title, so the header is null only when both
        // are null.
        info.setHeaderString(pageInfo.getTitle() != null ? pageInfo.getTitle() : pageInfo.getRole());
        info.setXLinkRoles(pageInfo.getRoles());
        // Other information is attached only when the page has a header; otherwise it stays unset
        // on the info.
        if (pageInfo.getHeader() != null) {
            InstanceReportOtherInformation otherInformation = new InstanceReportOtherInformation();
            otherInformation.setTableHeader(pageInfo.getHeader());
            info.setOtherInformation(otherInformation);
        }
        return info;
    }

    /**
     * 出力のために保持している設定を手放します。レポート対象のインスタンスは手放しません。
     */
    protected void clear() {
        // Call initialize again before reusing the reporter, since these settings are null after
        // this.
        editorView = null;
        valueHandlerManager = null;
        tableSetting = null;
        properties = null;
    }
}
