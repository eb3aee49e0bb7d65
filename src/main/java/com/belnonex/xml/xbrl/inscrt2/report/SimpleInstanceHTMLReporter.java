/*
 * Builds an HTML DOM report of an XBRL instance from an in-memory sheet. Rows come from every
 * element of the instance, split into one filter per group of contexts. The rows are merged with
 * tuple structure and ordered by walking a relation link tree for the given role. The sheet, a
 * single value column and the display settings are then passed to an HTML reporter, whose document
 * is returned. createFilterList picks the context grouping from hints about the instance and uses
 * combineContextSetListCreators to chain the chosen creators.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.inscrt2.inputtable.AllInstanceElementListCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MultipleInstanceElementIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkTupleVisitor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TupleMergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultInstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.FilterConstants;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.MultipleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.report.html.SingleHTMLInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.PredefinedValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.context.CompositeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextClassificationHints;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.IdentifierContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.InstanceContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.PeriodContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ScenarioContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SchemeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SegmentContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class SimpleInstanceHTMLReporter  {

    static {
        // Registers the resource bundle with MessageCreator once, when the class loads, so this
        // happens before the first call to report.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    /**
     * インスタンスのHTMLレポートを生成します。
     * 
     * @param instance 報告インスタンス
     * @param graphRoleName 表示リンクのロール
     * @param elementXlinkRole 要素のXLinkロール
     * @param elementListTypeName 要素リストの種類
     * @param language 言語
     * @return HTMLドキュメント
     */
    public Document report(Instance instance, String graphRoleName, String elementXlinkRole, String elementListTypeName, String language) {
        // The sheet is configured in steps: first its row filter, later its merge strategy. Only
        // then is it wrapped in the report info.
        InstanceSheetImpl sheet = new InstanceSheetImpl();
        MultipleInstanceElementIteratorFactory elementIteratorFactory = new MultipleInstanceElementIteratorFactory();

        // レポート用の行フィルタ
        sheet.setFilter(FilterConstants.ROW_FILTER_FOR_REPORT);

        AllInstanceElementListCreator elementListAll = new AllInstanceElementListCreator();
        elementListAll.setInstance(instance);
        
        // The element source is the whole instance. The filter list set next then divides those
        // elements by context set.
        elementIteratorFactory.setListCreator(elementListAll);
        NamedFilterList filterList = createFilterList(instance);
        
        elementIteratorFactory.setFilterList(filterList);
        
        TupleMergeStrategy mergeStrategy = new TupleMergeStrategy();
        
        // ツリー順の生成器
        RelationLinkTupleVisitor visitor = new RelationLinkTupleVisitor();

        // 表示順
        RelationLinkInformationTreeCreator relationCreator = new RelationLinkInformationTreeCreator();
        relationCreator.setLinkRole(graphRoleName);
        relationCreator.setTaxonomySet(instance.getTaxonomySet());
        relationCreator.setLinkType((short) 1);

        // Wrapping the relation creator lets the visitor take its tuple order from the tree built
        // for graphRoleName within the instance's taxonomy set.
        RelationLinkOrderIteratorFactory linkOrderIteratorFactory = new RelationLinkOrderIteratorFactory(relationCreator);
        
        // One default TableSetting is created here. It supplies the parent view type below and is
        // later passed to the report info, so both read the same object.
        TableSetting tableSetting = new TableSetting();
        
        linkOrderIteratorFactory.setPresentationParentViewType(tableSetting.getPresentationParentViewType());
        
        visitor.setIteratorFactory(linkOrderIteratorFactory);
        
        // Called only after the visitor has its iterator factory and the element factory has its
        // list creator and filters, so both arguments arrive fully configured.
        mergeStrategy.initialize(visitor, elementIteratorFactory);
        
        sheet.setMergeStrategy(mergeStrategy);
        
        EditorView view = new EditorView();
        view.setElementDeclView((short) 4);
        view.setLanguage(language);
        view.setXLinkRole(elementXlinkRole);
        List arcrole = new ArrayList();
        
        arcrole.add(elementListTypeName);
        DefaultInstanceElementColumnGroup columnGroup = new DefaultInstanceElementColumnGroup();
        ValueColumn valueColumn = new ValueColumn();
        columnGroup.add(valueColumn);
        
        // Only one filter and handler pair is registered. Values whose element declaration is a
        // numeric item are routed to FormattedNumericValueHandler, and the filter reports its name
        // as "Numeric".
        PredefinedValueHandlerManager manager = new PredefinedValueHandlerManager();
        FormattedNumericValueHandler formatter = new FormattedNumericValueHandler();
        manager.add(new InstanceSheetValueFilter(){
            public String getName(){
                return "Numeric";
            }
            public boolean accept(InstanceSheetValue value){
                return value.getElementDecl().isNumericItemDecl();
            }
        }, formatter);
        // レポート生成
        DefaultInstanceReportInfo info = new DefaultInstanceReportInfo(sheet, columnGroup);
        info.setEditorView(view);
        info.setTableSetting(tableSetting);
        // The header is set to an empty string rather than left unset.
        info.setHeaderString("");
        info.setValueHandlerManager(manager);

        SingleHTMLInstanceReporter reportor = new SingleHTMLInstanceReporter();

        // outputReport builds the report from info, and the HTML document is read afterwards, so
        // this call has to come first.
        reportor.outputReport(info);
        return reportor.getHTMLDocument();
    }

    /**
     * Period is always the base grouping. Each dimension that the hints report as differing adds a
     * creator, in the order identifier, scheme, segment, scenario. For example, an instance with
     * two identifiers and differing segments gives Composite(Composite(Period, Identifier),
     * Segment). The result is one MultipleContextFilter per context set, in list order.
     */
    private NamedFilterList createFilterList(Instance instance){
        NamedFilterListImpl filterList = new NamedFilterListImpl();
        
        ContextClassificationHints hints = new ContextClassificationHints(instance);
        ContextSetListCreator creator = new PeriodContextSetListCreator();
        if(hints.hasDifferentIdentifiers()){
            ContextSetListCreator newListCreator = new IdentifierContextSetListCreator();
            creator = combineContextSetListCreators(creator, newListCreator);
        }
        if(hints.hasDifferentSchemes()){
            ContextSetListCreator newListCreator = new SchemeContextSetListCreator();
            creator = combineContextSetListCreators(creator, newListCreator);
        }
        if(hints.hasDifferentSegments()){
            ContextSetListCreator newListCreator = new SegmentContextSetListCreator();
            creator = combineContextSetListCreators(creator, newListCreator);
        }
        if(hints.hasDifferentScenarios()){
            ContextSetListCreator newListCreator = new ScenarioContextSetListCreator();
            creator = combineContextSetListCreators(creator, newListCreator);
        }
        InstanceContextSetListCreator listCreator = new InstanceContextSetListCreator(instance, creator);
        ContextSetList contextSetList = listCreator.createContextSetList();
        // The size is read once for the loop. An empty context set list leaves the filter list
        // empty.
        int size = contextSetList.size();
        for(int i = 0; i < size ; i++){
            ContextSet contextSet = contextSetList.get(i);
            MultipleContextFilter filter = new MultipleContextFilter(contextSet);
            filterList.add(filter);
        }

        return filterList;
    }
    /**
     * ContextSetListCreatorを結合します。
     */
    private ContextSetListCreator combineContextSetListCreators(ContextSetListCreator listCreator1, ContextSetListCreator listCreator2){
        if(listCreator1 == null){
            return listCreator2;
        }
        if(listCreator2 == null){
            return listCreator1;
        }
        return new CompositeContextSetListCreator(listCreator1, listCreator2);
    }
    
}
