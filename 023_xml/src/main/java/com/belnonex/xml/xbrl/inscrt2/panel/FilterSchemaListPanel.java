/*
 * Adds a combo box of filter presets above a schema list and applies the chosen filter, and for
 * the custom entry also a sorter, to the list. A static block builds parallel arrays of preset
 * names and filters; the names array has one more entry than the filters array, and that last
 * index opens a dialog built on a FilterSorterPanel. On each combo change, filterChanged picks or
 * builds a filter and sorter, passes them to the base panel and then notifies the change listener.
 * setEditorView forwards the editor view to the two sorters that need it, and the nested sorters
 * unwrap sheet headers to element declarations before sorting.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.tree.SchemaListPanel;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.CompatibleComboBox;
import com.belnonex.xml.xbrl.swing.panel.FilterPanel;
import com.belnonex.xml.xbrl.swing.panel.SorterPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.modelcreate.LabelStringSorter;
import com.belnonex.xml.xbrl.swing.xwand.modelcreate.TypeSorter;
import com.belnonex.xml.xbrl.taxeditor2.panel.FilterSorterPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.modelcreate.AndFilter;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.modelcreate.NamedFilter;
import com.belnonex.xml.xbrl.util.modelcreate.NamedSorter;
import com.belnonex.xml.xbrl.util.modelcreate.NotFilter;
import com.belnonex.xml.xbrl.util.modelcreate.OrFilter;
import com.belnonex.xml.xbrl.util.modelcreate.PipelineFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.AbstractElementDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.AnonymousTypeFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.DoNothingSorter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ItemDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByCLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByDLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByLLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByPLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.LinkedByRLFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.NoContentModelFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.PeriodTypeSorter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.TupleDeclFilter;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;


/**
 * スキーマツリーにフィルターまたはソーターを適用するパネルです。
 * フィルター、またはソートについては {@link com.belnonex.xml.xbrl.util.modelcreate.NamedSorter}
 * {@link javax.swing.event.ChangeListener} を参照してください。
 * このクラスのインスタンスはコンボボックスを提供し、これを使用することでフィルター及びソーターをXBRLスキーマツリー上で適用することができます。
 *
 */
public class FilterSchemaListPanel extends SchemaListPanel{
    /**
     * The field initializer reads the static filterNames, which the static block has filled before
     * any instance exists, so the combo box gets all nine names.
     */
    private JComboBox filtersComboBox = new CompatibleComboBox(filterNames);
    private FilterSorterPanel m_filterSorterPanel;
    private TypeSorter m_typeSorter;
    private LabelStringSorter m_labelStringSorter;
    /**
     * Parallel to filters: name i describes filters[i] for indices 0 to 7, and index 8, the custom
     * entry, has no filter.
     */
    private static String[] filterNames;
    private static Filter[] filters;

    static{
        MessageCreator.addResourceBundle(
          CommonXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(
          SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(
          TaxEditorResourceKeys.RESOURCE_NAME);
        filterNames = new String[]{
          MessageCreator.createMessage("common_xwand.filterAll"),
          MessageCreator.createMessage("common_xwand.filterItemDecl"),
          MessageCreator.createMessage("common_xwand.filterTupleDecl"),
          MessageCreator.createMessage(
            "common_xwand.filterNonLinkedByPL"),
          MessageCreator.createMessage(
            "common_xwand.filterNonLinkedByCL"),
          MessageCreator.createMessage(
            "common_xwand.filterNonLinkedByDL"),
          MessageCreator.createMessage(
            "common_xwand.filterNonLinkedByLL"),
          MessageCreator.createMessage(
            "common_xwand.filterNonLinkedByRL"),
          MessageCreator.createMessage("common_xwand.filterCustom")
        };

        // A single OrFilter instance accepting item or tuple declarations is shared by all five
        // AndFilters below.
        OrFilter orFilter = new OrFilter();
        orFilter.addFilter(new ItemDeclFilter());
        orFilter.addFilter(new TupleDeclFilter());

        // Length 8 against nine names; filterChanged treats any index at or past this length as
        // the custom entry.
        filters = new Filter[8];
        // The "all" preset stores null, which filterChanged passes to setFilter unchanged.
        filters[0] = null;
        filters[1] = new ItemDeclFilter();
        filters[2] = new TupleDeclFilter();
        // Each of indices 3 to 7 keeps item or tuple declarations that the named link filter does
        // not match; e.g. index 3 combines NotFilter(LinkedByPLFilter) with the shared OrFilter.
        AndFilter andFilter = new AndFilter();
        andFilter.addFilter(new NotFilter(new LinkedByPLFilter()));
        andFilter.addFilter(orFilter);
        filters[3] = andFilter;
        andFilter = new AndFilter();
        andFilter.addFilter(new NotFilter(new LinkedByCLFilter()));
        andFilter.addFilter(orFilter);
        filters[4] = andFilter;
        andFilter = new AndFilter();
        andFilter.addFilter(new NotFilter(new LinkedByDLFilter()));
        andFilter.addFilter(orFilter);
        filters[5] = andFilter;
        andFilter = new AndFilter();
        andFilter.addFilter(new NotFilter(new LinkedByLLFilter()));
        andFilter.addFilter(orFilter);
        filters[6] = andFilter;
        andFilter = new AndFilter();
        andFilter.addFilter(new NotFilter(new LinkedByRLFilter()));
        andFilter.addFilter(orFilter);
        filters[7] = andFilter;
    }


    /**
     * インスタンスを生成します。
     *
     */
    public FilterSchemaListPanel(){
        add(filtersComboBox, BorderLayout.NORTH);
        // Registered after the combo box is built, so only later selection changes reach
        // filterChanged.
        filtersComboBox.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    filterChanged();
                }}
            );

        // Built once and reused, so choices made in the custom dialog stay in place the next time
        // it opens.
        m_filterSorterPanel = new FilterSorterPanel();
        FilterPanel filterPanel = m_filterSorterPanel.getFilterPanel();
        SorterPanel sorterPanel = m_filterSorterPanel.getSorterPanel();

        // The custom dialog offers ten filters, including abstract-declaration, anonymous-type and
        // no-content-model filters that no preset uses.
        filterPanel.addFilter(new ItemDeclFilter());
        filterPanel.addFilter(new TupleDeclFilter());
        filterPanel.addFilter(new AbstractElementDeclFilter());
        filterPanel.addFilter(new LinkedByPLFilter());
        filterPanel.addFilter(new LinkedByCLFilter());
        filterPanel.addFilter(new LinkedByDLFilter());
        filterPanel.addFilter(new LinkedByLLFilter());
        filterPanel.addFilter(new LinkedByRLFilter());
        filterPanel.addFilter(new AnonymousTypeFilter());
        filterPanel.addFilter(new NoContentModelFilter());

        // Kept in fields because setEditorView must forward the editor view to these two sorters.
        m_typeSorter = new MyTypeSorter();
        m_labelStringSorter = new MyLabelStringSorter();

        sorterPanel.addSorter(new DoNothingSorter());
        sorterPanel.addSorter(m_labelStringSorter);
        sorterPanel.addSorter(m_typeSorter);
        sorterPanel.addSorter(new MyPeriodTypeSorter());

        // Called after every filter and sorter has been added.
        m_filterSorterPanel.init();
    }


    /**
     * フィルターが変更されたときに呼び出されます。
     * 
     */
    protected void filterChanged(){
        // Index -1 means no selection, so both filter and sorter are cleared.
        if(this.filtersComboBox.getSelectedIndex() == -1){
            this.setFilter(null);
            this.setSorter(null);
        }else{
            Filter currentFilter = null;
              // Stays null for presets, so picking a preset clears any sorter chosen earlier in
              // the custom dialog.
              NamedSorter currentSorter = null;
              if(this.filtersComboBox.getSelectedIndex() >= filters.length){
                  FilterPanel filterPanel = m_filterSorterPanel.getFilterPanel();
                  SorterPanel sorterPanel = m_filterSorterPanel.getSorterPanel();
                  // The selected filters, inverse flags and sorter are captured before the dialog
                  // opens so that a cancel can restore them.
                  NamedFilter[] oldFilters = filterPanel.getSelectedFilters();
                  NamedSorter oldSorter = sorterPanel.getSelectedSorter();
                  List oldInverseFilterList = new ArrayList();
                  for(int i = 0; i < filterPanel.getFilterCount(); i++)
                      if(filterPanel.isInverse(i))
                          oldInverseFilterList.add(filterPanel.getFilter(i));
                  OKCancelDialog dialog =
                      new OKCancelDialog(
                          SwingUtils.getFrameAncestor(this),
                          MessageCreator.createMessage("taxeditor.panel.customFilterTitle"),
                          m_filterSorterPanel
                      );
                  dialog.pack();
                  SwingUtils.centeringComponent(dialog);
                  dialog.show();
                  // isAccepted is read as soon as show returns.
                  if(! dialog.isAccepted()){
                      // On cancel, every selection and inverse flag is cleared and the captured
                      // state is reapplied; the return skips setFilter, setSorter and the
                      // listener, so the list keeps its previous filter.
                      for(int i = 0; i < filterPanel.getFilterCount(); i++){
                          filterPanel.setSelected(filterPanel.getFilter(i),false);
                          filterPanel.setInverse(
                            filterPanel.getFilter(i),false);
                      }
                      for(int i = 0; i < oldFilters.length; i++)
                        filterPanel.setSelected(oldFilters[i],true);
                      for(int i = 0; i < oldInverseFilterList.size(); i++)
                         filterPanel.setInverse(
                           (NamedFilter)oldInverseFilterList.get(i),true);
                      sorterPanel.setSelected(oldSorter,true);
                      return;
                  }
                  // The filters ticked in the dialog are wrapped in one PipelineFilter.
                  currentFilter = new PipelineFilter(filterPanel.getSelectedFilters());
                  currentSorter = sorterPanel.getSelectedSorter();
              }else{
                  currentFilter = filters[this.filtersComboBox.getSelectedIndex()];
              }
              this.setSorter(currentSorter);
              this.setFilter(currentFilter);
        }
        // The listener is notified only when one is set, and never after a cancelled custom
        // dialog.
        if(this.getChangeListener() != null)
            this.getChangeListener().stateChanged(new ChangeEvent(this));
    }


    /**
     * Only the type and label sorters held in fields receive the editor view; the period-type and
     * do-nothing sorters do not.
     */
    public void setEditorView(EditorView editorView){
        super.setEditorView(editorView);
        this.m_typeSorter.setEditorView(editorView);
        this.m_labelStringSorter.setEditorView(editorView);
    }


    /**
     * Replaces an ElementDeclSheetHeader with its element declaration before taking the label
     * string; any other object is passed to the base sorter unchanged.
     */
    private static class MyLabelStringSorter extends LabelStringSorter {

        protected String getViewString(Object o) {
            if (o instanceof ElementDeclSheetHeader) {
                ElementDeclSheetHeader header = (ElementDeclSheetHeader)o;
                o = header.getElmentDecl();
            }
            return super.getViewString(o);
        }
    }


    /**
     * Uses the period type of the header's element declaration when given an
     * ElementDeclSheetHeader.
     */
    private static class MyPeriodTypeSorter extends PeriodTypeSorter {

        protected String getPeriodType(Object o) {
            if (o instanceof ElementDeclSheetHeader) {
                ElementDeclSheetHeader header = (ElementDeclSheetHeader)o;
                o = header.getElmentDecl();
            }
            return super.getPeriodType(o);
        }
    }


    /**
     * Unwraps an ElementDeclSheetHeader the same way for both the local name and the prefix, so
     * type sorting works on headers and on plain declarations alike.
     */
    private static class MyTypeSorter extends TypeSorter {

        protected String getLocalName(Object o) {
            if (o instanceof ElementDeclSheetHeader) {
                ElementDeclSheetHeader header = (ElementDeclSheetHeader)o;
                o = header.getElmentDecl();
            }
            return super.getLocalName(o);
        }


        protected String getPrefix(Object o) {
            if (o instanceof ElementDeclSheetHeader) {
                ElementDeclSheetHeader header = (ElementDeclSheetHeader)o;
                o = header.getElmentDecl();
            }
            return super.getPrefix(o);
        }
    }

}
