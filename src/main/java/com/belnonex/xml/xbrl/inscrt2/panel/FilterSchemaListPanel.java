/*
 * Shows the schema list through a preset or custom filter that the user picks from a combo box
 * above it. The first eight combo entries map by index to prebuilt filters in FILTERS. The ninth
 * entry opens a dialog holding a FilterSorterPanel; its checked filters are chained into a
 * PipelineFilter, and its chosen sorter is applied as well. Each selection change runs
 * filterChanged later on the event thread, which sets the sorter and filter on the inherited list
 * and then notifies the change listener. Three sorter subclasses unwrap sheet header items to
 * their element declarations before sorting them.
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
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

public class FilterSchemaListPanel extends SchemaListPanel {
    static {
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Combo labels, where label i pairs with FILTERS[i] for i from 0 to 7; the ninth label, at
     * index 8, has no FILTERS entry, and filterChanged treats it as the custom choice.
     */
    final private static String[] FILTER_STRS = {
        MessageCreator.createMessage("common_xwand.filterAll"),
        MessageCreator.createMessage("common_xwand.filterItemDecl"),
        MessageCreator.createMessage("common_xwand.filterTupleDecl"),
        MessageCreator.createMessage("common_xwand.filterNonLinkedByPL"),
        MessageCreator.createMessage("common_xwand.filterNonLinkedByCL"),
        MessageCreator.createMessage("common_xwand.filterNonLinkedByDL"),
        MessageCreator.createMessage("common_xwand.filterNonLinkedByLL"),
        MessageCreator.createMessage("common_xwand.filterNonLinkedByRL"),
        MessageCreator.createMessage("common_xwand.filterCustom")
    };
    /**
     * Filled by the static block further down; entry 0 is null, which means no filtering.
     */
    private static Filter[] FILTERS;

    private JComboBox filtersComboBox;

    /**
     * The same panel object is reused each time the dialog opens, so the custom filter and sorter
     * choices carry over between openings.
     */
    private FilterSorterPanel m_filterSorterPanel;
    /**
     * Kept as fields because setEditorView has to pass the view to these two sorters after
     * construction.
     */
    private TypeSorter m_typeSorter;
    private LabelStringSorter m_labelStringSorter;

    public FilterSchemaListPanel() {
        super();

        // Combo box setup
        filtersComboBox = new CompatibleComboBox(FILTER_STRS);
        add(filtersComboBox, BorderLayout.NORTH);
        filtersComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // Defers filterChanged to a later event-thread cycle, so any custom dialog it
                // opens appears after the combo box has finished handling this selection.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        filterChanged();
                    }
                });
            }
        });

        // Custom filter/sorter panel setup
        m_filterSorterPanel = new FilterSorterPanel();
        final FilterPanel filterPanel = m_filterSorterPanel.getFilterPanel();
        final SorterPanel sorterPanel = m_filterSorterPanel.getSorterPanel();

        // Filters
        filterPanel.addFilter(new ItemDeclFilter());
        filterPanel.addFilter(new TupleDeclFilter());
        filterPanel.addFilter( new AbstractElementDeclFilter());
        filterPanel.addFilter( new LinkedByPLFilter());
        filterPanel.addFilter( new LinkedByCLFilter());
        filterPanel.addFilter( new LinkedByDLFilter());
        filterPanel.addFilter( new LinkedByLLFilter());
        filterPanel.addFilter( new LinkedByRLFilter());
        filterPanel.addFilter( new AnonymousTypeFilter());
        filterPanel.addFilter( new NoContentModelFilter());

        // Sorters
        m_typeSorter = new MyTypeSorter();
        m_labelStringSorter = new MyLabelStringSorter();
        sorterPanel.addSorter(new DoNothingSorter());
        sorterPanel.addSorter(m_labelStringSorter);
        sorterPanel.addSorter(m_typeSorter);
        sorterPanel.addSorter(new MyPeriodTypeSorter());

        // Called only after every filter and sorter above has been added.
        m_filterSorterPanel.init();		
    }

    public void setEditorView(EditorView editorView) {
        super.setEditorView(editorView);

        // Only these two sorters receive the view; the period type sorter gets none.
        m_typeSorter.setEditorView(editorView);
        m_labelStringSorter.setEditorView(editorView);
    }

    /**
     * Sorts an ElementDeclSheetHeader row by the name and prefix of its wrapped element
     * declaration; any other item goes to the base class unchanged.
     */
    private static class MyTypeSorter extends TypeSorter {
        protected String getLocalName(Object item) {
            if (item instanceof ElementDeclSheetHeader)
                item = ((ElementDeclSheetHeader) item).getElmentDecl();
            return super.getLocalName(item);
        }

        protected String getPrefix(Object item) {
            if (item instanceof ElementDeclSheetHeader)
                item = ((ElementDeclSheetHeader) item).getElmentDecl();
            return super.getPrefix(item);
        }
    }

    /**
     * Same unwrapping as MyTypeSorter, applied to the period type lookup.
     */
    private static class MyPeriodTypeSorter extends PeriodTypeSorter {
        protected String getPeriodType(Object item) {
            if (item instanceof ElementDeclSheetHeader)
                item = ((ElementDeclSheetHeader) item).getElmentDecl();
            return super.getPeriodType(item);
        }
    }

    /**
     * Same unwrapping as MyTypeSorter, applied to the label string used for sorting.
     */
    private static class MyLabelStringSorter extends LabelStringSorter {
        protected String getViewString(Object item) {
            if (item instanceof ElementDeclSheetHeader)
                item = ((ElementDeclSheetHeader) item).getElmentDecl();
            return super.getViewString(item);
        }
    }

    static {
        // One OrFilter instance is shared by all five non-linked presets, so each of them keeps
        // only item or tuple declarations.
        OrFilter item_tuple = new OrFilter();
        item_tuple.addFilter(new ItemDeclFilter());
        item_tuple.addFilter(new TupleDeclFilter());

        // Eight presets for combo indices 0 to 7. For example, index 3 builds
        // And(Not(LinkedByPLFilter), Or(ItemDeclFilter, TupleDeclFilter)), so an element passes
        // only if it is an item or tuple declaration that LinkedByPLFilter does not match.
        FILTERS = new Filter[8];
        FILTERS[0] = null;
        FILTERS[1] = new ItemDeclFilter();
        FILTERS[2] = new TupleDeclFilter();
        AndFilter and = new AndFilter();
        and.addFilter(new NotFilter(new LinkedByPLFilter()));
        and.addFilter(item_tuple);
        FILTERS[3] = and;
        and = new AndFilter();
        and.addFilter(new NotFilter(new LinkedByCLFilter()));
        and.addFilter(item_tuple);
        FILTERS[4] = and;
        and = new AndFilter();
        and.addFilter(new NotFilter(new LinkedByDLFilter()));
        and.addFilter(item_tuple);
        FILTERS[5] = and;
        and = new AndFilter();
        and.addFilter(new NotFilter(new LinkedByLLFilter()));
        and.addFilter(item_tuple);
        FILTERS[6] = and;
        and = new AndFilter();
        and.addFilter(new NotFilter(new LinkedByRLFilter()));
        and.addFilter(item_tuple);
        FILTERS[7] = and;
    }

    protected void filterChanged() {
        // An index of -1 means nothing is selected, so both the filter and the sorter are cleared.
        if (filtersComboBox.getSelectedIndex() == -1) {
            setFilter(null);
            setSorter(null);
        } else {
            Filter filter = null;
            NamedSorter sorter = null;

            // Index 8, the custom entry, is the only index at or past FILTERS.length.
            if (filtersComboBox.getSelectedIndex() >= FILTERS.length) {
                final FilterPanel filterPanel = m_filterSorterPanel.getFilterPanel();
                final SorterPanel sorterPanel = m_filterSorterPanel.getSorterPanel();

                // Snapshot of the checked filters, the chosen sorter and the inverse flags, taken
                // before the dialog can change them, so that a cancel can put them back.
                final NamedFilter[] namedfilters = filterPanel.getSelectedFilters();
                final NamedSorter sltdSorter = sorterPanel.getSelectedSorter();
                List inverses = new ArrayList();
                for (int i = 0, epos = filterPanel.getFilterCount(); i < epos; ++i)
                    if (filterPanel.isInverse(i))
                        inverses.add(filterPanel.getFilter(i));
                OKCancelDialog instanceDialog = new OKCancelDialog(
                    SwingUtils.getFrameAncestor(this),
                    MessageCreator.createMessage("taxeditor.panel.customFilterTitle"),
                    m_filterSorterPanel);
                instanceDialog.pack();
                SwingUtils.centeringComponent(instanceDialog);
                instanceDialog.show();
                // isAccepted is read only after show has returned.
                if (!instanceDialog.isAccepted()) {
                    // Cancelled: restore the previous selection and inverse states
                    for (int i = 0, epos = filterPanel.getFilterCount(); i < epos; ++i) {
                        filterPanel.setSelected(filterPanel.getFilter(i), false);
                        filterPanel.setInverse(filterPanel.getFilter(i), false);
                    }
                    for (int i = 0; i < namedfilters.length; ++i)
                        filterPanel.setSelected(namedfilters[i], true);
                    for (int i = 0; i < inverses.size(); ++i)
                        filterPanel.setInverse((NamedFilter) inverses.get(i),
                            true);
                    sorterPanel.setSelected(sltdSorter, true);
                    return;
                }

                // All filters checked in the dialog are combined into a single PipelineFilter.
                filter = new PipelineFilter(filterPanel.getSelectedFilters());
                sorter = sorterPanel.getSelectedSorter();
            } else {
                // Presets leave the sorter null, so picking one drops any custom sort chosen
                // earlier.
                filter = FILTERS[filtersComboBox.getSelectedIndex()];
            }
            setSorter(sorter);
            setFilter(filter);
        }

        // Reached on every path except a cancelled custom dialog.
        if (getChangeListener() != null)
            getChangeListener().stateChanged(new ChangeEvent(this));
    }
}
