/*
 * Shows a list of items the user can reorder one step at a time with up and down buttons, plus
 * optional caller-supplied action buttons. The list and every public method share one
 * DefaultListModel, so items set, added or removed through this panel appear immediately. A
 * selection listener enables each move button only when exactly one item is selected and it can
 * move in that direction. Moving an item reselects it at its new index, which runs the listener
 * again and refreshes the buttons. A double click forwards to an optional Action.
 */
package com.belnonex.xml.xbrl.swing.list;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 項目の順番を変更できるリストパネルクラス.
 */
public class OrderModifiableListPanel extends JPanel{
    /**
     * Protected so subclasses can reach them; their enabled state is driven only by the selection
     * listener below.
     */
    protected JButton colUpButton;
    protected JButton colDownButton;
    protected JList objectList;
    /**
     * The one model behind the JList; every read and write of the items in this class goes through
     * it.
     */
    private DefaultListModel listModel = new DefaultListModel();
    private JPanel buttonPanel;
    /**
     * Read at click time rather than captured in the constructor, so it can be set or replaced
     * later; null makes double clicks do nothing.
     */
    private Action doubleClickAction;
    private JScrollPane listScrollPane;

    /**
     * コンストラクタ.
     */
    public OrderModifiableListPanel() {
        this(null);
    }

    /**
     * コンストラクタ.
     * @param actions パネルに表示するボタン用のAction配列
     */
    public OrderModifiableListPanel(Action[] actions) {
        super();
        //リスト初期化
        objectList = new JList(listModel);
        // Registered before any items exist, so every later selection change, including those made
        // by upColumn and downColumn, updates the buttons.
        objectList.addListSelectionListener(new ListSelectionListenerImpl());
        objectList.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e) {
                // Only a click count of exactly 2 fires; a rapid third click has count 3 and is
                // ignored. The forwarded event has the list as its source.
                if(e.getClickCount() == 2 && doubleClickAction!=null){
                    ActionEvent ae = new ActionEvent(e.getSource(), ActionEvent.ACTION_FIRST, "doubleclicked");
                    doubleClickAction.actionPerformed(ae);
                }
            }
        });
        listScrollPane = new JScrollPane(objectList);
        // Default size of the list area; getListPreferredSize and setListPreferredSize read and
        // change this same scroll pane.
        listScrollPane.setPreferredSize(new Dimension(200, 150));
        this.setLayout(new BorderLayout());
        this.add(BorderLayout.CENTER, listScrollPane);
        //ボタン初期化
        colUpButton = new JButton(Icons.UP_ICON);
        colUpButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                upColumn();
            }
        });
        colDownButton = new JButton(Icons.DOWN_ICON);
        colDownButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                downColumn();
            }
        });

        // One column with as many rows as needed; caller actions go in first, so they sit above
        // the up and down buttons.
        buttonPanel = new JPanel(new GridLayout(0, 1));
        if (actions != null) {
            for (int i=0; i<actions.length; i++) {
                Action action = actions[i];
                JButton button = new JButton(action);
                buttonPanel.add(button);
            }
        }
        // The column is wrapped in a default FlowLayout panel, so the east region stretches the
        // wrapper while the buttons keep their preferred size.
        JPanel p = new JPanel();
        p.add(buttonPanel);
        buttonPanel.add(colUpButton);
        buttonPanel.add(colDownButton);
        this.add(BorderLayout.EAST, p);
    }

    /**
     * 選択されている項目をリスト上で一つ下に移動します.
     */
    protected void downColumn(){
        // getSelectedIndex gives the lowest selected index, so with several items selected only
        // that one would move.
        int selectedIdx = objectList.getSelectedIndex();
        // Stops when nothing is selected (-1) or the last item is selected; with 4 items, index 3
        // returns here.
        if(selectedIdx==-1 || selectedIdx >= (listModel.getSize()-1)){
            return;
        }
        Object value = getSelectedValue();
        // Removing first shifts later items up, so inserting at idx+1 puts the item after its old
        // neighbour: [A,B,C] with B selected becomes [A,C] and then [A,C,B].
        listModel.remove(selectedIdx);
        listModel.add(selectedIdx+1, value);
        objectList.repaint();
        // Reselecting the moved item fires the selection listener, which rechecks whether it can
        // move further.
        objectList.setSelectedIndex(selectedIdx+1);
    }

    /**
     * 選択されている項目をリスト上で一つ上に移動します.
     */
    protected void upColumn(){
        int selectedIdx = objectList.getSelectedIndex();
        // Covers both no selection (-1) and the first item (0), which cannot move up.
        if(selectedIdx < 1){
            return;  
        }
        Object value = getSelectedValue();
        // [A,B,C] with C selected (2) becomes [A,B] and then [A,C,B], and index 1 is reselected.
        listModel.remove(selectedIdx);
        listModel.add(selectedIdx-1, value);
        objectList.repaint();
        objectList.setSelectedIndex(selectedIdx-1);
    }

    /**
     * リスト中の項目を返します.
     * @return 項目のリスト(List)
     */
    public List getValues(){
        // Builds a new list from the model, so changing the returned list does not change the
        // panel.
        List values = new ArrayList(listModel.getSize());
        int size = listModel.getSize();
        for(int i=0; i < size; i++){
            values.add(listModel.getElementAt(i));
        }
        return values;
    }

    /**
     * 項目のリストをパネルに設定します.
     * @param values 項目のリスト(List)
     */
    public void setValues(List values){
        // values must not be null, because size() is called on it; old items are dropped before
        // the new ones are added in order.
        listModel.removeAllElements();
        int size = values.size();
        for (int i= 0; i < size; i++){
            listModel.addElement(values.get(i));
        }
        objectList.repaint();
    }

    /**
     * 項目を追加します.
     * @param value 項目
     */
    public void addValue(Object value){
        listModel.addElement(value);
        // Selecting the new item scrolls it into view and triggers the selection listener, which
        // updates the move buttons.
        objectList.setSelectedValue(value, true);
        objectList.repaint();
    }

    /**
     * リストから項目を取り除きます.
     * @param value 項目
     */
    public void removeValue(Object value){
        // Removes only the first equal element; if none matches, the model is left unchanged.
        listModel.removeElement(value);
        objectList.repaint();
    }

    /**
     * リストで選択されている先頭にある項目を返します. 
     * @return 先頭の選択項目
     */
    public Object getSelectedValue(){
        // With several items selected this is the one at the lowest index, which matches the index
        // the move methods use.
        return objectList.getSelectedValue();
    }

    /**
     * リストで選択されている項目の配列を返します.
     * @return 選択項目配列
     */
    public Object[] getSelectedValues(){
        return objectList.getSelectedValues();
    }

    /**
     * ListSelectionListenerをリストへ追加します.
     * @param l リスナーオブジェクト
     */
    public void addListSelectionListener(ListSelectionListener l){
        objectList.addListSelectionListener(l);
    }

    /**
     * ListSelectionListenerをリストから除去します.
     * @param l リスナーオブジェクト
     */
    public void removeListSelectionListener(ListSelectionListener l){
        objectList.removeListSelectionListener(l);
    }

    /**
     * リストのレンダラを設定します.
     * @param renderer レンダラ
     */
    public void setCellRenderer(ListCellRenderer renderer) {
        objectList.setCellRenderer(renderer);
    }

    /**
     * リストのレンダラを取得します.
     * @return レンダラ
     */
    public ListCellRenderer getCellRenderer() {
        return objectList.getCellRenderer();
    }
    
    /**
     * リストコンポーネントを取得します.
     * @return リスト
     */
    public JList getListComponent() {
        return objectList;
    }

    /**
     * ボタンパネルを取得します.
     * @return ボタンパネル
     */
    protected JPanel getButtonPanel() {
        return buttonPanel;
    }
    
    /**
     * リストがダブルクリックされた時に呼び出されるAction設定します.
     * @param action ダブルクリック時Action
     */
    public void setDoubleClickAction(Action action) {
        this.doubleClickAction = action;
    }
    
    /**
     * リストがダブルクリックされた時に呼び出されるActionを取得します.
     * @return ダブルクリック時Action
     */
    public Action getDoubleClickAction() {
        return this.doubleClickAction;
    }

    /**
     * リストのサイズを取得します.
     */
    public Dimension getListPreferredSize() { 
        return this.listScrollPane.getPreferredSize();
    }
    
    /**
     * リストのサイズを設定します.
     */
    public void setListPreferredSize(Dimension preferredSize) {
        this.listScrollPane.setPreferredSize(preferredSize);
    }

    /**
     * ListSelectionListener実装クラス.
     */
    private class ListSelectionListenerImpl implements ListSelectionListener{
        /**
         * リストの選択変更イベント.
         * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
         */
        public void valueChanged(ListSelectionEvent e){
            // Two or more selected items, or none, disable both buttons, since moving works on one
            // item only.
            if(objectList.getSelectedIndices().length != 1){
                colUpButton.setEnabled(false);
                colDownButton.setEnabled(false);
            }else{
                int idx = objectList.getSelectedIndex();
                if(idx != -1){
                    // With 3 items, index 0 enables only down, index 2 enables only up, and index
                    // 1 enables both.
                    colUpButton.setEnabled(idx > 0);
                    colDownButton.setEnabled(idx < (listModel.getSize()-1));
                }else{
                    colUpButton.setEnabled(false);
                    colDownButton.setEnabled(false);
                }
            }
        }
    }
}
