/*
 * Shows an editable, reorderable list of item attribute settings and keeps the held List in step
 * with what the list panel displays. The add, edit and remove actions share one edit panel, which
 * add and edit show in an OK/cancel dialog whose result is read after show() returns. On
 * acceptance, or on removal, each action changes the held list, pushes it back with setValues,
 * fires a component change and then calls an empty protected hook for subclasses. Selection
 * changes decide which actions are enabled, and setInstance feeds namespace prefixes and unit
 * choices to the renderer and the edit panel.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.UnitMatcher;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.list.OrderModifiableListPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * XBRL事実属性設定リストを編集するためのパネルです。
 *
 */
public class ItemAttributeSettingListPanel extends ChangeEventPanel implements ListSelectionListener {

    private OrderModifiableListPanel attrSettingListPanel;
    /**
     * The list the actions modify in place; setItemAttributeSettingList stores the caller's
     * reference, so adds, removals and replacements show up in the caller's list.
     */
    private List attrSettingList;
    /**
     * A single edit panel reused by both the add and the edit dialog; it is reloaded with
     * setItemAttributeSetting before each dialog is shown.
     */
    private ItemAttributeSettingEditPanel editPanel;
    private Action addAction;
    private Action removeAction;
    private Action editAction;
    private ItemAttributeSettingListCellRenderer cellRenderer;

    /**
     * ItemAttributeSettingListPanelのインスタンスを構築します。
     */
    public ItemAttributeSettingListPanel() {
        setLayout(new BorderLayout());

        addAction = new AddAction();
        removeAction = new RemoveAction();
        editAction = new EditAction();
        attrSettingListPanel = new OrderModifiableListPanel(new Action[] {addAction, editAction, removeAction});
        cellRenderer = new ItemAttributeSettingListCellRenderer();
        attrSettingListPanel.setCellRenderer(cellRenderer);
        // Double-click runs the same edit action as the button, so the action's own null check
        // covers a double-click with nothing selected.
        attrSettingListPanel.setDoubleClickAction(editAction);
        attrSettingListPanel.addListSelectionListener(this);

        add(attrSettingListPanel, BorderLayout.CENTER);

        // Starts with an empty list so the add action works before any list has been set.
        attrSettingList = new ArrayList(5);
        editPanel = new ItemAttributeSettingEditPanel();
    }

    /**
     * このコンポーネントが現在保持しているXBRL事実属性設定リストを返します。
     *
     * @return XBRL事実属性設定リスト
     */
    public List getItemAttributeSettingList() {
        return attrSettingList;
    }

    /**
     * このコンポーネントにXBRL事実属性設定リストを設定します。
     *
     * @param attrSettingList XBRL事実属性設定リスト
     */
    public void setItemAttributeSettingList(List attrSettingList) {
        this.attrSettingList = attrSettingList;
        attrSettingListPanel.setValues(attrSettingList);
        // Recomputes which actions are enabled for the new contents; passing null is fine because
        // valueChanged never reads its event.
        valueChanged(null);
    }

    /**
     * リスト選択が変更された時に呼び出されます。
     * @param e ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent e) {
        // Counts the selected rows. With 0, edit and remove are both disabled; with 1, both are
        // enabled; with 3, only remove is enabled.
        int selectionCount = attrSettingListPanel.getListComponent().getSelectedIndices().length;
        editAction.setEnabled(selectionCount == 1);
        removeAction.setEnabled(selectionCount > 0);
    }
    
    /**
     * 新しい事実属性名を生成します。
     * 
     * @return 新しい事実属性名
     */
    private String generateAttributeName() {
        // Builds the name from the current time in milliseconds, giving "attr" followed by that
        // number.
        return "attr" + (System.currentTimeMillis());
    }
    
    /**
     * 現在参照しているInstance文書を設定します。
     * 
     * @param instance Instance文書
     */
    public void setInstance(Instance instance) {
        // Maps each namespace URI of the instance to its prefix; a URI whose prefix is null is
        // left out of the map.
        Map uriPrefixMap = new HashMap();
        Enumeration namespaceURIs = instance.getNamespaceURIs();
        while (namespaceURIs.hasMoreElements()) {
            String uri = (String) namespaceURIs.nextElement();
            String prefix = instance.getNamespacePrefix(uri);
            if (prefix != null) {
                uriPrefixMap.put(uri, prefix);
            }
        }
        cellRenderer.setURIPrefixMap(uriPrefixMap);
        
        UnitList xbrlUnits = instance.getUnits();
        // Creates one unit matcher per unit, in the same order as the instance's unit list; an
        // instance with no units gives an empty array.
        UnitMatcher[] unitMatchers = new UnitMatcher[xbrlUnits.size()];
        for (int i=0; i<xbrlUnits.size(); i++) {
            unitMatchers[i] = UnitMatcher.createFromUnit(xbrlUnits.get(i));
        }
        editPanel.setAvailableUnitMatchers(unitMatchers);
        // The renderer and the edit panel receive the same map object.
        editPanel.setURIPrefixMap(uriPrefixMap);
    }
    
    /**
     * XBRL事実属性設定が追加されたことを通知します。
     *
     * @param added 追加された事実属性設定
     */
    protected void itemAttributeSettingAdded(ItemAttributeSetting added) {
    }

    /**
     * XBRL事実属性設定が編集されたことを通知します。
     *
     * @param edited 更新前の事実属性設定
     * @param newValue 更新後の事実属性設定
     */
    protected void itemAttributeSettingEdited(ItemAttributeSetting edited, ItemAttributeSetting newValue) {
    }

    /**
     * XBRL事実属性設定が削除されたことを通知します。
     *
     * @param removed 削除された事実属性設定
     */
    protected void itemAttributeSettingRemoved(ItemAttributeSetting[] removed) {
    }

    private class AddAction extends AbstractAction {
        public AddAction() {
            putValue(Action.NAME, MessageCreator.createMessage("mappingeditor.labelAdd"));
            putValue(Action.SHORT_DESCRIPTION, MessageCreator.createMessage("mappingeditor.labelAdd"));
        }

        public void actionPerformed(ActionEvent e) {
            String newAttributeName = generateAttributeName(); 
            // A fresh setting is seeded with the generated name and loaded into the shared edit
            // panel before the dialog opens.
            ItemAttributeSetting setting = new ItemAttributeSetting(newAttributeName);
            editPanel.setItemAttributeSetting(setting);
            FormValidationOKCancelDialog dialog =
                new FormValidationOKCancelDialog(
                    SwingUtils.getFrameAncestor(ItemAttributeSettingListPanel.this),
                    MessageCreator.createMessage("mappingeditor.menuAddFactAttributes"),
                    editPanel
                );
            dialog.pack();
            SwingUtils.centeringComponent(dialog);
            dialog.show();

            // On cancel the list is left untouched and no change event or hook call happens.
            if (dialog.isAccepted()) {
                // The accepted value is read back from the edit panel rather than taken from the
                // local setting object.
                ItemAttributeSetting added = editPanel.getItemAttributeSetting();
                attrSettingList.add(added);
                attrSettingListPanel.setValues(attrSettingList);
                fireComponentChanged();
                // The hook runs after the list has been updated and the change event has fired.
                itemAttributeSettingAdded(added);
            }
        }
    }

    private class RemoveAction extends AbstractAction {
        public RemoveAction() {
            putValue(Action.NAME, MessageCreator.createMessage("mappingeditor.labelRemove"));
            putValue(Action.SHORT_DESCRIPTION, MessageCreator.createMessage("mappingeditor.labelRemove"));
        }

        public void actionPerformed(ActionEvent e) {
            // Takes the selected values before the list is changed, so the later removals do not
            // affect which entries are removed.
            Object[] removed = attrSettingListPanel.getSelectedValues();
            if (removed == null || removed.length == 0) {
                return;
            }
            for (int i=0; i<removed.length; i++) {
                Object removedObj = removed[i];
                // List.remove(Object) removes the first element equal to each selected value.
                attrSettingList.remove(removedObj);
            }
            attrSettingListPanel.setValues(attrSettingList);
            fireComponentChanged();

            // Copies the removed values into a typed array so the hook receives
            // ItemAttributeSetting[] rather than Object[].
            ItemAttributeSetting[] removedSettings = new ItemAttributeSetting[removed.length];
            System.arraycopy(removed, 0, removedSettings, 0, removed.length);

            itemAttributeSettingRemoved(removedSettings);
        }
    }

    private class EditAction extends AbstractAction {
        public EditAction() {
            putValue(Action.NAME, MessageCreator.createMessage("mappingeditor.labelEdit"));
            putValue(Action.SHORT_DESCRIPTION, MessageCreator.createMessage("mappingeditor.labelEdit"));
        }

        public void actionPerformed(ActionEvent e) {
            // Edit is enabled only when exactly one row is selected, so this reads that single
            // selection.
            ItemAttributeSetting selected = (ItemAttributeSetting) attrSettingListPanel.getSelectedValue();
            if (selected == null) {
                return;
            }
            editPanel.setItemAttributeSetting(selected);
            FormValidationOKCancelDialog dialog =
                new FormValidationOKCancelDialog(
                    SwingUtils.getFrameAncestor(ItemAttributeSettingListPanel.this),
                    MessageCreator.createMessage("mappingeditor.menuEditFactAttributes"),
                    editPanel
                );
            dialog.pack();
            SwingUtils.centeringComponent(dialog);
            dialog.show();

            if (dialog.isAccepted()) {
                // Looks up the original entry's position after the dialog closes, and set() puts
                // the new value at that same position so the list order is kept.
                int index = attrSettingList.indexOf(selected);
                
                ItemAttributeSetting newValue = editPanel.getItemAttributeSetting();
                attrSettingList.set(index, newValue);

                attrSettingListPanel.setValues(attrSettingList);
                fireComponentChanged();

                // The hook receives both the old and the new setting.
                itemAttributeSettingEdited(selected, newValue);
            }
        }
    }
}
