/*
 * Lets the user choose which column filters of an instance sheet view are shown by moving them
 * between the unselected and selected lists of a ListSelectionPanel. setInstanceSheetView must run
 * before the three buttons or updateInstanceSheetView are used, because those read the view field,
 * which is null until then. Each button and each load rebuilds both lists from the view's
 * selectable filters and then calls validateForms, which reports an error while nothing is
 * selected. updateInstanceSheetView writes the selected filters back to the view in list order.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.MultipleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.SingleContextFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.list.ListSelectionPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;


/**
 * 表示 Context 情報設定パネルです。
 * ユーザはこのパネルで表示したい Context 情報を選択、または指定することができます。
 *
 */
public class DisplayContextDefinitionPanel
extends FormValidationPanel
{
    /**
     * Two-sided list: the unselected side holds selectable filters not yet chosen, and the
     * selected side holds the filters that become columns.
     */
    private ListSelectionPanel listPanel = new ListSelectionPanel();

    /**
     * Stays null until setInstanceSheetView is called, and every button handler dereferences it.
     */
    private InstanceSheetView view;

    private JButton selectAllGroups;
    private JButton selectAllContexts;
    private JButton deselectAll;


    /**
     * インスタンスを生成します。
     */
    public DisplayContextDefinitionPanel()
    {
        // One renderer instance is shared by both lists, so filters look the same on either side.
        ListCellRendererImpl renderer = new ListCellRendererImpl();
        listPanel.getUnselectedListComponent().setCellRenderer(renderer);

        listPanel.getSelectedListComponent().setCellRenderer(renderer);
        listPanel.setListPreferredSize(new Dimension(220, 300));

        // The pane's existing border is kept as the inner part of a compound border, with the
        // title drawn around it.
        Border orgBorder = listPanel.getUnselectedListPane().getBorder();
        CompoundBorder newBorder =
        BorderFactory.createCompoundBorder(
          BorderFactory.createTitledBorder(MessageCreator.createMessage(
            "inscrt.labelSelectableContextContextGroup")),
          orgBorder);
        listPanel.getUnselectedListPane().setBorder(newBorder);
        TitledBorder title =
        BorderFactory.createTitledBorder(MessageCreator.createMessage(
          "inscrt.labelSelectedContextAndContextGroup"));
        listPanel.getSelectedListComponent().setBorder(title);


        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        add(listPanel, BorderLayout.CENTER);

        selectAllContexts = new JButton(MessageCreator.createMessage(
          "inscrt.labelSelectAllContexts"));
        selectAllContexts.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            selectAllContexts();
          }
        });
        selectAllGroups = new JButton(MessageCreator.createMessage(
          "inscrt.labelSelectAllContextGroups"));
        selectAllGroups.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            selectAllContextGroups();
          }
        });
        deselectAll = new JButton(MessageCreator.createMessage(
          "inscrt.labelDeselectAll"));
        deselectAll.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            deselectAll();
          }
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(selectAllGroups);
        buttonPanel.add(selectAllContexts);
        buttonPanel.add(deselectAll);
        add(buttonPanel, BorderLayout.SOUTH);

        addFormComponent(listPanel.getSelectedListComponent());

        setPreferredSize(new Dimension(500, 300));

    }


    /**
     * すべての Context 列を選択状態にします
     */
    protected void selectAllContexts(){
        // Both sides are emptied and refilled from the full selectable set, so any earlier
        // hand-made selection is lost; e.g. filters [single A, group G, single B] give selected
        // [A, B] and unselected [G], in the view's order.
        NamedFilterList filters = view.getSelectableColumnFilters();
        List fromList = this.listPanel.getUnselectedValues();
        fromList.clear();
        List toList = this.listPanel.getValues();
        toList.clear();
        for(int i = 0; i < filters.size(); i++){
            NamedFilter filter = filters.get(i);
            // Any filter that is not a SingleContextFilter, group or otherwise, goes to the
            // unselected side.
            if(filter instanceof SingleContextFilter)
                toList.add(filter);
            else
                fromList.add(filter);
        }
        this.listPanel.setUnselectedValues(fromList);
        this.listPanel.setValues(toList);
        // Revalidates because the result may be an empty selection, for example when the view has
        // no single-context filters.
        validateForms();
    }


    /**
     * すべての Context グループ列を選択状態にします
     */
    protected void selectAllContextGroups(){
        NamedFilterList filters = view.getSelectableColumnFilters();
        List fromList = this.listPanel.getUnselectedValues();
        fromList.clear();
        List toList = this.listPanel.getValues();
        toList.clear();
        for(int i = 0; i < filters.size(); i++){
            NamedFilter filter = filters.get(i);
            // Mirror of selectAllContexts: only MultipleContextFilter instances are moved to the
            // selected side.
            if(filter instanceof MultipleContextFilter)
                toList.add(filter);
            else
                fromList.add(filter);
        }
        this.listPanel.setUnselectedValues(fromList);
        this.listPanel.setValues(toList);
        validateForms();
    }


    /**
     * 選択解除します。
     */
    protected void deselectAll(){
        NamedFilterList filters = view.getSelectableColumnFilters();
        List fromList = this.listPanel.getUnselectedValues();
        fromList.clear();
        List toList = this.listPanel.getValues();
        toList.clear();
        // Every selectable filter goes to the unselected side, leaving nothing selected.
        for(int i = 0; i < filters.size(); i++){
            fromList.add(filters.get(i));
        }
        this.listPanel.setUnselectedValues(fromList);
        this.listPanel.setValues(toList);
        validateForms();
    }


    /**
     * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
     */
    public void validateForms()
    {

        // An event carrying code 0 and a message signals the error; the return stops the success
        // event, which carries only the source, from following it.
        if(listPanel.getSelectedListComponent().getValues().isEmpty()){
            String msg = MessageCreator.createMessage(
              "inscrt.errSelectContextOrContextGroup");
            notifyValidationResult(new FormValidationEvent(this, 0, msg));
            return;
        }
        notifyValidationResult(new FormValidationEvent(this));
    }


    /**
     * InstanceSheetView に対して Context 列情報の変更をします。
     *
     */
    public void updateInstanceSheetView(){
        // The view receives the filters in the order they appear on the selected side.
        NamedFilterList filters = getSelectedColumnFilters();
        this.view.setCurrentColumnFilters(filters);
    }


    /**
     * 選択された Context 列情報を返します。
     */
    public NamedFilterList getSelectedColumnFilters(){
        // Copies into a fresh list; each value is cast to NamedFilter, so a value of any other
        // type would throw ClassCastException.
        NamedFilterListImpl filters = new NamedFilterListImpl();
        List value = this.listPanel.getValues();
        int size = value.size();
        for(int i = 0; i < size; i++){
            Object o = value.get(i);
            NamedFilter filter = (NamedFilter)o;
            filters.add(filter);
        }
        return filters;
    }


    /**
     * InstanceSheetView を元に組織セットの情報を読み込みます。
     *
     */
    public void setInstanceSheetView(InstanceSheetView view){
        // Passing null makes the view's current column filters the initial selection.
        setInstanceSheetView(view, null);
    }


    /**
     * InstanceSheetView を元に組織セットの情報を読み込みます。
     *
     */
    public void setInstanceSheetView(
      InstanceSheetView view, NamedFilterList filters)
    {
        this.view = view;
        // Every selectable filter starts on the unselected side; the two flags record which kinds
        // exist so the matching buttons can be enabled.
        NamedFilterList list = view.getSelectableColumnFilters();
        List unselectedList = new ArrayList();
        List selectedList = new ArrayList();


        boolean isMultipleContextFilter = false;
        boolean isSingleContextFilter = false;
        for(int i = 0; i < list.size(); i++){
            NamedFilter f = list.get(i);
            if(f instanceof MultipleContextFilter){
                isMultipleContextFilter = true;
            }else if(f instanceof SingleContextFilter){
                isSingleContextFilter = true;
            }
            unselectedList.add(f);
        }
        // Each chosen filter is removed from the unselected side by equals, which removes only the
        // first match, and is always appended to the selected side, even if it was not among the
        // selectable filters.
        if(filters == null){
            int size = view.getColumnFilterSize();
            for(int i = 0; i < size; i++){
                NamedFilter f = view.getCurrentColumnFilter(i);
                unselectedList.remove(f);
                selectedList.add(f);
            }
        }else{
            int size = filters.size();
            for(int i = 0; i < size; i++){
                NamedFilter f = filters.get(i);
                unselectedList.remove(f);
                selectedList.add(f);
            }
        }
        // A button is enabled only when at least one filter of its kind exists; e.g. a view with
        // only group filters disables "select all contexts", while deselectAll is never disabled.
        this.selectAllContexts.setEnabled(isSingleContextFilter);
        this.selectAllGroups.setEnabled(isMultipleContextFilter);
        this.listPanel.setUnselectedValues(unselectedList);
        this.listPanel.setValues(selectedList);
        validateForms();
    }


    /**
     * Shows a filter by its name rather than its toString, with the group icon for
     * MultipleContextFilter; the icon is set to null otherwise because the same component is
     * reused for every cell and would keep the icon from a previous group cell.
     */
    private class ListCellRendererImpl extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if(value instanceof NamedFilter){
                NamedFilter filter = (NamedFilter)value;
                setText(filter.getName());
                if(filter instanceof MultipleContextFilter){
                    setIcon(Icons.CONTEXT_GROUP_ICON);
                }else{
                    setIcon(null);
                }
            }else{
                return component;
            }
            return this;
        }

    }

}
