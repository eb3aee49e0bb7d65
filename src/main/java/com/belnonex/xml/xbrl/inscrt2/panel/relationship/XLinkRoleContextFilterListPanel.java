/*
 * Edits an ordered list of XLinkRole-context filter entries: the left list shows each entry by
 * name, and the detail area on the right edits the selected entry's name, extended link role
 * filter and context filter. Changes of selection pass through listSelectionChanged, which writes
 * the shown values back into the entry at curSelectedIndex via commitCurrentEdits before it loads
 * the newly selected entry, so curSelectedIndex must always name the entry whose values the detail
 * panels hold. Validation results from the two detail panels are cached in fields, and they decide
 * this panel's reported validity, whether the list is enabled and which buttons are active. The
 * actions work on the relationship set by setRelationship, and setInstance supplies the candidate
 * roles and context ids.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.relationship;

import com.belnonex.xml.xbrl.inscrt2.panel.relationship.res.ICCalculationResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.relationship.ContextIdListFilter;
import com.belnonex.xml.xbrl.util.xwand.relationship.SequenceXLinkRoleContextRelationship;
import com.belnonex.xml.xbrl.util.xwand.relationship.StringListFilter;
import com.belnonex.xml.xbrl.util.xwand.relationship.XLinkRoleContextFilter;
import com.belnonex.xml.xbrl.util.xwand.relationship.XLinkRoleContextRelationship;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * XLinkRole-コンテキスト指定のフィルタを集めたリストを編集するためのパネル。
 */
public class XLinkRoleContextFilterListPanel extends FormValidationPanel
    implements FormValidationHandler
{
    static {
        // Registers the message bundle when the class loads, so the keys used for borders, labels
        // and button names resolve once the constructor runs.
        MessageCreator.addResourceBundle(ICCalculationResourceKeys.RESOURCE_NAME,
                                         ICCalculationResourceKeys.class.getClassLoader());
    }
    
    /**
     * Source of the candidate roles and context ids; while it is null, updateSettingPanels leaves
     * the candidates unchanged.
     */
    private Instance instance;
    /**
     * Passed to XWandUtils.getXLinkRoles to choose which extended link roles are offered as
     * candidates.
     */
    private short linkType;
    private SelectableFilterSettingPanel xlinkRolePanel;
    private SelectableFilterSettingPanel contextPanel;
    private JList combinationList;
    private JTextField nameField;
    
    /**
     * The model edited in place; loadRelationship fills the list model with the same entry objects
     * in the same order, so index i in the list is index i here.
     */
    private SequenceXLinkRoleContextRelationship relationship;
    private Action addAction;
    private Action removeAction;
    private Action upAction;
    private Action downAction;
    /**
     * Index of the entry whose values the detail panels currently show, or -1 when none; it lags
     * the list selection until listSelectionChanged compares the two and commits.
     */
    private int curSelectedIndex = -1;
    
    /**
     * Latest validation result from each detail panel, null until that panel first reports; an
     * error level of 0 counts as an error in hasFormError and validateForms.
     */
    private FormValidationEvent xlinkRoleFormValidationEvent, contextFormValidationEvent;
    
    /**
     * パネルのインスタンスを作成する。
     * @param linkType リンクのタイプを示す値
     */
    public XLinkRoleContextFilterListPanel(short linkType)
    {
        this.linkType = linkType;
        
        setLayout(new BorderLayout());
        
        addAction = new AddAction();
        removeAction = new RemoveAction();
        upAction = new MoveUpAction();
        downAction = new MoveDownAction();
        
        nameField = new JTextField(40);
        // Pressing Enter writes the name into the shown entry at once; because the list holds that
        // same object, a repaint is enough for its label to change.
        nameField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (curSelectedIndex != -1) {
                    ((XLinkRoleContextFilter) relationship.getRelationship(curSelectedIndex)).setName(nameField.getText());
                    combinationList.revalidate();
                    combinationList.repaint();
                }
            }
        });
        
        combinationList = new JList(new DefaultListModel());
        combinationList.setCellRenderer(new ListCellRendererImpl());
        // Single selection, so at most one entry is shown in the detail panels; RemoveAction still
        // works on an array of indices.
        combinationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        combinationList.getSelectionModel()
                       .addListSelectionListener(new ListSelectionListener()
                       {
                           public void valueChanged(ListSelectionEvent e)
                           {
                               listSelectionChanged();
                           }
                       });
        JScrollPane comSP = new JScrollPane(combinationList);
        comSP.setPreferredSize(new Dimension(200, 500));
        
        // Each selectable panel offers two ways to build a filter: picking from a candidate list
        // or entering a pattern.
        FilterSettingPanel[] xlinkRolePanels = new FilterSettingPanel[]
        {new XLinkRoleListSelectionPanel(), new XLinkRolePatternPanel(), };
        
        FilterSettingPanel[] contextPanels = new FilterSettingPanel[]
        {new ContextIdListSelectionPanel(), new ContextIdPatternPanel(), };
        
        
        xlinkRolePanel = new SelectableFilterSettingPanel(xlinkRolePanels);
        xlinkRolePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("iccalc.labelExtendedLinkRole")));
        
        contextPanel = new SelectableFilterSettingPanel(contextPanels);
        contextPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("iccalc.labelContexts")));
        
        JPanel buttonPanel = new JPanel();
        JPanel bp = new JPanel(new GridLayout(0, 1));
        bp.add(new JButton(addAction));
        bp.add(new JButton(removeAction));
        bp.add(new JButton(upAction));
        bp.add(new JButton(downAction));
        buttonPanel.add(bp);
        
        JPanel leftPanel = new JPanel(new BorderLayout());
        
        leftPanel.add(comSP, BorderLayout.CENTER);
        leftPanel.add(buttonPanel, BorderLayout.EAST);
        leftPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("iccalc.labelTargetList")));
        add(leftPanel, BorderLayout.WEST);
        
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("iccalc.labelDetails")));
        
        JPanel fp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fp.add(new JLabel(MessageCreator.createMessage("iccalc.labelName") + " : "));
        fp.add(nameField);
        centerPanel.add(fp, BorderLayout.NORTH);
        
        JPanel detailPanel = new JPanel();
        detailPanel.setLayout(new GridLayout(0, 1));
        detailPanel.add(xlinkRolePanel);
        detailPanel.add(contextPanel);
        centerPanel.add(detailPanel, BorderLayout.CENTER);
        add(centerPanel, BorderLayout.CENTER);
        
        // Makes formValidated receive each detail panel's validation results.
        xlinkRolePanel.addFormValidationHandler(this);
        contextPanel.addFormValidationHandler(this);
    }
    
    /**
     * Commits the previous entry's edits, then either loads the newly selected entry into the
     * detail panels or, when there is no relationship or no selection, clears them and disables
     * the name field. It runs from the selection listener and is also called directly after loads
     * and moves. In those direct calls curSelectedIndex already equals the selection, so nothing
     * is committed twice.
     */
    protected void listSelectionChanged()
    {
        int newSelectedIndex = combinationList.getSelectedIndex();
        
        // The commit has to come before curSelectedIndex is overwritten; otherwise the panel
        // values would be written into the newly selected entry, or they would be lost.
        if ((curSelectedIndex != -1) && (curSelectedIndex != newSelectedIndex)) {
            commitCurrentEdits();
        }
        
        combinationList.revalidate();
        combinationList.repaint();
        curSelectedIndex = newSelectedIndex;
        
        if ((relationship == null) || (newSelectedIndex == -1)) {
            nameField.setText("");
            nameField.setEnabled(false);
            xlinkRolePanel.clearSelection();
            contextPanel.clearSelection();
        }
        else {
            XLinkRoleContextFilter filter = (XLinkRoleContextFilter) relationship.getRelationship(newSelectedIndex);
            nameField.setText(filter.getName());
            nameField.setEnabled(true);
            xlinkRolePanel.setFilter(filter.getXLinkRoleFilter());
            contextPanel.setFilter(filter.getContextFilter());
        }
        
        updateActionStates();
    }
    
    /**
     * True when either detail panel last reported error level 0. For example, an empty role
     * selection reported by XLinkRoleListSelectionPanel makes this true, which disables add, up
     * and down and shows the error icon on the edited row.
     */
    private boolean hasFormError()
    {
        return ((xlinkRoleFormValidationEvent != null) &&
               (xlinkRoleFormValidationEvent.getErrorLevel() == 0)) ||
               ((contextFormValidationEvent != null) &&
               (contextFormValidationEvent.getErrorLevel() == 0));
    }
    
    /**
     * Replaces the name and both filters of the entry at curSelectedIndex with the name field's
     * text and the filters the detail panels return; with -1 it does nothing.
     */
    private void commitCurrentEdits()
    {
        if (curSelectedIndex != -1) {
            String name = nameField.getText();
            XLinkRoleContextFilter filter =
                (XLinkRoleContextFilter) relationship.getRelationship(curSelectedIndex);
            filter.setName(name);
            filter.setXLinkRoleFilter(xlinkRolePanel.getFilter());
            filter.setContextFilter(contextPanel.getFilter());
        }
    }
    
    /**
     * 編集後の内容を取得する。
     * @return 編集後のフィルタ一式
     */
    public SequenceXLinkRoleContextRelationship getRelationship()
    {
        // 現在編集中のものを確定
        commitCurrentEdits();
        // Callers receive the entries only after the pending detail edits have been applied.
        return relationship;
    }
    
    /**
     * 初期状態を設定する。
     * @param relationship 編集対象
     */
    public void setRelationship(SequenceXLinkRoleContextRelationship relationship)
    {
        loadRelationship(relationship, 0);
    }
    
    /**
     * Rebuilds the list model from the relationship and selects selectedIndex when it is in range;
     * otherwise it clears the selection. For example, index 0 on an empty relationship leaves
     * nothing selected.
     */
    private void loadRelationship(SequenceXLinkRoleContextRelationship relationship,
                                  int selectedIndex)
    {
        this.relationship = relationship;
        // Reset before the model is rebuilt, so the selection events fired by removeAllElements
        // and setSelectedIndex find -1 and do not commit the panel contents into an entry that may
        // have shifted or changed.
        curSelectedIndex = -1;
        
        DefaultListModel model = (DefaultListModel) combinationList.getModel();
        model.removeAllElements();
        int size = relationship.size();
        
        for (int i = 0; i < size; i++) {
            model.addElement(relationship.getRelationship(i));
        }
        
        if ((selectedIndex >= 0) && (selectedIndex < model.getSize())) {
            combinationList.setSelectedIndex(selectedIndex);
        }
        else {
            combinationList.clearSelection();
        }
        
        // Makes sure the detail panels and actions match the new contents even when no selection
        // event fires, such as an empty list that stays unselected.
        listSelectionChanged();
        updateActionStates();
    }
    
    private void updateActionStates()
    {
        int index = combinationList.getSelectedIndex();
        boolean errorFree = !hasFormError();
        addAction.setEnabled(errorFree); // 編集後の内容に不正があった場合、流石に追加はできない。
        removeAction.setEnabled(index != -1);
        upAction.setEnabled(errorFree && (index > 0));
        // Remove needs only a selection, while add, up and down also need no form error. With no
        // selection (-1) and a non-empty list, the down test passes, and MoveDownAction's own
        // index check then returns without change.
        downAction.setEnabled(errorFree && (index < (combinationList.getModel()
                                                                    .getSize() - 1)));
    }
    
    /**
     * このパネルが拘束されているインスタンスを取得する
     * @return このパネルに設定されたインスタンス
     */
    public Instance getInstance()
    {
        return instance;
    }
    
    /**
     * このパネルが拘束されるインスタンスを設定する。
     * @param instance このパネルに設定するインスタンス
     */
    public void setInstance(Instance instance)
    {
        this.instance = instance;
        updateSettingPanels();
    }
    
    /**
     * 設定パネルの使用可能選択肢を結線されたインスタンスの状態に更新する
     */
    public void updateSettingPanels()
    {
        // Without an instance, the earlier candidates stay in place.
        if (instance != null) {
            String[] extendedLinks = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), linkType);
            // Candidates are offered in natural String order.
            Arrays.sort(extendedLinks);
            xlinkRolePanel.setCandidates(extendedLinks);
            ContextList contexts = instance.getContexts();
            // Collects each context's id from the instance so they can be offered in sorted order.
            String[] contextIds = new String[contexts.size()];
            
            for (int i = 0, n = contexts.size(); i < n; i++) {
                contextIds[i] = contexts.get(i).getId();
            }
            
            Arrays.sort(contextIds);
            contextPanel.setCandidates(contextIds);
        }
    }
    
    /**
     * Reports the first failing detail panel, with the role panel checked before the context
     * panel, and disables the list so the selection cannot move while an error stands. Only when
     * neither panel is failing does it report valid and re-enable the list. Action states are
     * refreshed either way.
     */
    @Override
    public void validateForms()
    {
        if ((xlinkRoleFormValidationEvent != null) &&
            (xlinkRoleFormValidationEvent.getErrorLevel() == 0)) {
            notifyValidationResult(xlinkRoleFormValidationEvent);
            combinationList.setEnabled(false);
        }
        else if ((contextFormValidationEvent != null) &&
                 (contextFormValidationEvent.getErrorLevel() == 0)) {
            notifyValidationResult(contextFormValidationEvent);
            combinationList.setEnabled(false);
        }
        else {
            notifyValid();
            combinationList.setEnabled(true);
        }
        
        updateActionStates();
    }
    
    /**
     * Caches the event under the panel it came from and revalidates; events from any other source
     * are ignored.
     */
    public void formValidated(FormValidationEvent evt)
    {
        if (evt.getSource() == xlinkRolePanel) {
            xlinkRoleFormValidationEvent = evt;
            validateForms();
        }
        else if (evt.getSource() == contextPanel) {
            contextFormValidationEvent = evt;
            validateForms();
        }
    }
    
    /**
     * Returns baseName when no existing entry uses it; otherwise it appends _2, _3 and so on until
     * the name is free. For example, with entries named X and X_2, base X yields X_3. With no
     * relationship it returns baseName unchanged.
     */
    private String makeUniqueName(String baseName)
    {
        String newName = baseName;
        
        if (relationship == null) {
            return newName;
        }
        
        Set nameSet = new HashSet(relationship.size());
        int count = relationship.size();
        
        for (int i = 0; i < count; i++) {
            XLinkRoleContextFilter filter = (XLinkRoleContextFilter) relationship.getRelationship(i);
            nameSet.add(filter.getName());
        }
        
        int serial = 1;
        
        // 重複時の連番は _2 から始まる
        while (nameSet.contains(newName)) {
            newName = baseName + "_" + (++serial);
        }
        
        return newName;
    }
    
    /**
     * Shows each entry by its name, or by the no-name label when the name is null or empty, and
     * sets the name as the tooltip.
     */
    private final class ListCellRendererImpl extends DefaultListCellRenderer
    {
        private final String NO_NAME = MessageCreator.createMessage("iccalc.labelNoName");
        
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
            if (value instanceof XLinkRoleContextFilter) {
                setEnabled(true);
                XLinkRoleContextFilter filter =
                    (XLinkRoleContextFilter) value;
                String name = filter.getName();
                
                if ((name == null) || (name.length() == 0)) {
                    name = NO_NAME;
                }
                
                setText(name);
                setToolTipText(name);
                
                // Compares with curSelectedIndex, so only the row being edited carries the error
                // icon while a form error stands.
                if ((curSelectedIndex == index) && hasFormError()) {
                    setIcon(Icons.ERROR_ICON);
                }
                else {
                    setIcon(null);
                }
            }
            
            return this;
        }
    }
    
    /**
     * Deletes the selected entries and selects the entry that moves into the last removed
     * position.
     */
    private class RemoveAction extends AbstractAction
    {
        public RemoveAction()
        {
            super();
            putValue(Action.NAME, MessageCreator.createMessage("common.buttonDelete"));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            int[] selectedIndice = combinationList.getSelectedIndices();
            
            if (selectedIndice.length == 0) {
                return;
            }
            
            // The entry objects are collected before any removal, because removing by index would
            // shift the later indices.
            List selectedFilters = new ArrayList(selectedIndice.length);
            
            for (int i = 0, n = selectedIndice.length; i < n; i++) {
                selectedFilters.add(relationship.getRelationship(selectedIndice[i]));
            }
            
            for (int i = 0; i < selectedFilters.size(); i++) {
                XLinkRoleContextRelationship filter = (XLinkRoleContextRelationship) selectedFilters.get(i);
                relationship.removeRelationship(filter);
            }
            
            // 削除後に同じ位置へ詰められた項目を次の選択項目とし、範囲外なら両端に寄せる。
            int index = selectedIndice[selectedIndice.length - 1] - selectedIndice.length +
                        1;
                
            // Worked cases: removing index 2 of 5 gives 2 - 1 + 1 = 2, the former index 3.
            // Removing the last of 3 gives 2, which is clamped to the new size minus one, 1.
            // Removing the only entry gives 0, which is clamped to -1, so loadRelationship clears
            // the selection.
            if (index < 0) {
                index = 0;
            }
            else if (index > (relationship.size() - 1)) {
                index = relationship.size() - 1;
            }
            
            loadRelationship(relationship, index);
        }
    }
    
    /**
     * Appends a new entry with empty filters and a unique name, then selects it so it opens in the
     * detail panels.
     */
    private class AddAction extends AbstractAction
    {
        public AddAction()
        {
            super();
            putValue(Action.NAME, MessageCreator.createMessage("common.buttonAdd"));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // 編集中の選択を確定
            commitCurrentEdits();
            
            // New entries start with an empty role list and an empty context id list.
            StringListFilter xlinkRoleFilter = new StringListFilter();
            ContextIdListFilter contextFilter = new ContextIdListFilter();
            String name = makeUniqueName(MessageCreator.createMessage("iccalc.labelNew"));
            XLinkRoleContextFilter filter = new XLinkRoleContextFilter(name, xlinkRoleFilter,
                                                                      contextFilter);
            relationship.addRelationship(filter);
            DefaultListModel model = (DefaultListModel) combinationList.getModel();
            model.addElement(filter);
            // The selection event commits the previously shown entry if it differs, then loads the
            // new one; the direct call that follows finds the indices equal and only reloads.
            combinationList.setSelectedIndex(model.getSize() - 1);
            listSelectionChanged();
        }
    }
    
    /**
     * Moves the selected entry one place down, and the selection follows it.
     */
    private class MoveDownAction extends AbstractAction
    {
        public MoveDownAction()
        {
            super();
            putValue(Action.SMALL_ICON, Icons.DOWN_ICON);
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // 先に選択確定
            commitCurrentEdits();
            int index = combinationList.getSelectedIndex();
            
            if ((index < 0) || (index >= (combinationList.getModel().getSize() - 1))) {
                return;
            }
            
            // The move is a remove and reinsert. For example, index 1 in [A, B, C]: removing B
            // gives [A, C], and inserting at 2 gives [A, C, B].
            XLinkRoleContextRelationship filter = relationship.getRelationship(index);
            relationship.removeRelationship(filter);
            relationship.addRelationship(index + 1, filter);
            // The edits were committed first because loadRelationship resets curSelectedIndex and
            // reloads the panels from the moved entry.
            loadRelationship(relationship, index + 1);
            listSelectionChanged();
            updateActionStates();
        }
    }
    
    /**
     * Moves the selected entry one place up, and the selection follows it; the first entry cannot
     * move.
     */
    private class MoveUpAction extends AbstractAction
    {
        public MoveUpAction()
        {
            super();
            putValue(Action.SMALL_ICON, Icons.UP_ICON);
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // 先に選択確定
            commitCurrentEdits();
            int index = combinationList.getSelectedIndex();
            
            if (index < 1) {
                return;
            }
            
            // For example, index 2 in [A, B, C]: removing C gives [A, B], and inserting at 1 gives
            // [A, C, B].
            XLinkRoleContextRelationship filter = relationship.getRelationship(index);
            relationship.removeRelationship(filter);
            relationship.addRelationship(index - 1, filter);
            loadRelationship(relationship, index - 1);
            listSelectionChanged();
            updateActionStates();
        }
    }
}
