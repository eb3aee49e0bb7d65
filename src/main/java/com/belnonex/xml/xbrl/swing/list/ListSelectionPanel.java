/*
 * Builds a two-list chooser. Values on offer appear in a plain JList on the left, chosen values
 * appear in an OrderModifiableListPanel on the right, and add and remove buttons sit between them,
 * placed by a DividerLayout. Buttons and double-clicks run the ListItemSelectionStrategy once for
 * each selected value; the default strategy moves values between the lists through addValue and
 * removeValue. Each selection change on either list and each move calls updateButtons, which
 * enables a button only while its source list has a selection.
 */
package com.belnonex.xml.xbrl.swing.list;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 未選択の値のリストと選択された値のリストの間で項目を移動するパネル
 */
public class ListSelectionPanel extends JPanel{

	/** リストへ項目を追加するボタン */
	private JButton addButton;
	
	/** リストから項目を削除するボタン */
	private JButton removeButton;
	
	/** 表示するリスト項目を持つリスト部分 */
	private JList unselectedValueList;
	
	/** unselectedValueListが持つ値の設定部分 */
	private DefaultListModel listModel = new DefaultListModel();
	
	/** 現在の値を持つリストコンポーネント */
	private OrderModifiableListPanel selectionPanel;

	/** 選択・選択解除の処理を担当する */
	private ListItemSelectionStrategy strategy;

	/** 未選択の値を示すListが含まれるパネル */
	private JScrollPane unselectedListPane;
	
	/**
	 * this() installs the default strategy last, so this assignment replaces it. With a null
	 * strategy, add and remove actions throw NullPointerException once something is selected.
	 */
	public ListSelectionPanel(ListItemSelectionStrategy strategy){
		this();
		this.strategy = strategy;
	}
	
	public ListSelectionPanel(){

		unselectedValueList = new JList(listModel);
		unselectedValueList.getSelectionModel().addListSelectionListener(
				new ListSelectionListenerImpl()
		);
		unselectedValueList.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				// Any double-click goes to addSelectedValues, which returns early when nothing is
				// selected.
				if(e.getClickCount() == 2){
					addSelectedValues();
				}
			}
		});
		unselectedListPane = new JScrollPane(unselectedValueList);

		// 全体レイアウト
		this.setLayout(new BorderLayout());

		Box buttonPanel = Box.createVerticalBox();

		addButton =	new JButton(Icons.RIGHT_ICON);
		addButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				addSelectedValues();
			}
		});

		removeButton = new JButton(Icons.LEFT_ICON);
		removeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				removeSelectedValues();
			}
		});
		
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);

		selectionPanel = new OrderModifiableListPanel();
		selectionPanel.addListSelectionListener(new ListSelectionListenerImpl());
		selectionPanel.getListComponent().addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				if(e.getClickCount() == 2){
					removeSelectedValues();
				}
			}
		});

		// Copies the selected list's preferred size to the left pane as well, so both lists start
		// at the same preferred size.
		this.setListPreferredSize(selectionPanel.getListPreferredSize());

		// A ratio of 0.45 puts the middle of the button column at 45% of the width, and each list
		// fills the space up to its side of that column.
		JPanel centerPanel = new JPanel(new DividerLayout(0.45f));

		//左にunselectedValue中央にボタン 右に選択された項目
		centerPanel.add(DividerLayout.WEST, unselectedListPane);
		centerPanel.add(DividerLayout.CENTER, buttonPanel);
		centerPanel.add(DividerLayout.EAST, selectionPanel);

		this.add(BorderLayout.CENTER, centerPanel);

		// Sets the initial enabled state before any selection listener has fired.
		this.updateButtons();

		// デフォルトのStrategyを使用する
		this.strategy = new ListItemSelectionStrategyImpl();
	}

	protected void removeSelectedValues(){
		Object[] removed = selectionPanel.getSelectedValues();
		if(removed == null || removed.length==0){
			return;
		}
		int length = removed.length;
		for(int i=0;i<length;i++){
			strategy.unselectItem(this,removed[i]);
		}
	}

	protected void addSelectedValues(){
		Object[] values = unselectedValueList.getSelectedValues();
		if(values == null || values.length==0){
			return;
		}
		int length = values.length;
		for(int i=0;i<length;i++){
			strategy.selectItem(this,values[i]);
		}
	}

	/**
	 * リストから値を1つ削除する
	 */
	public void removeValue(){
		// The value returns to the end of the left list, not to its earlier position.
		Object removed = selectionPanel.getSelectedValue();
		if(removed == null){
			return;
		}
		selectionPanel.removeValue(removed);

		listModel.addElement(removed);
		this.unselectedValueList.repaint();
		updateButtons();
	}

	/**
	 * リストに値を1つ追加する
	 */
	public void addValue(){
		Object value = unselectedValueList.getSelectedValue();
		if(value == null){
			return;
		}
		selectionPanel.addValue(value);

		// removeElement drops only the first equal entry, so when there are duplicates one copy
		// stays on the left.
		listModel.removeElement(value);
		this.unselectedValueList.repaint();

		updateButtons();
	}

	/**
	 * 選択された値のListを得る
	 * 
	 * @return 値List
	 */
	public List getValues(){
		return selectionPanel.getValues();		
	}

	/**
	 * 指定されたListをもつものとして設定。
	 * @param selected 選択状態とする値
	 */
	public void setValues(List selected){
		// Values are not removed from the left list here; setUnselectedValues sets that side.
		selectionPanel.setValues(selected);

		updateButtons();
	}

	/**
	 * 選択されていない値を取得
	 */
	public List getUnselectedValues(){
		// Returns a new list in display order, so changing it does not affect the panel.
		int length = listModel.getSize();
		List ret  = new ArrayList(length);
		for(int i=0;i<length;i++){
			ret.add(listModel.getElementAt(i));
		}

		return ret;
	}

	/**
	 * 選択可能な残りの値のListを設定する
	 * @param values 選択可能な値のList
	 */
	public void setUnselectedValues(List values){
		// Replaces every entry; values must not be null, because size() is called on it.
		listModel.removeAllElements();

		int len = values.size();
		for(int i=0;i<len;i++){
			listModel.addElement(values.get(i));
		}
		unselectedValueList.repaint();

		updateButtons();
	}

	/**
	 * The next updateButtons call, made on any selection change or move, overrides this setting.
	 */
	public void setAddButtonEnabled(boolean b){
		addButton.setEnabled(b);
	}
	
	public void setRemoveButtonEnabled(boolean b){
		removeButton.setEnabled(b);
	}

	/**
	 * 各ボタンの状態を更新する
	 */
	protected void updateButtons(){
		// getSelectedIndex is -1 when nothing is selected, so add is enabled only with a selection
		// on the left; remove needs a non-null selected value on the right.
		boolean enable = (unselectedValueList.getSelectedIndex() != -1);
		addButton.setEnabled(enable);

		Object selectedValue =
			selectionPanel.getSelectedValue();
		removeButton.setEnabled(selectedValue != null);
	}

	/**
	 * 未選択の値を表示するリストを得る
	 * （修正用のコンポーネントを取得したい場合など）
	 */
	public JList getUnselectedListComponent(){
		return unselectedValueList;
	}

	/**
	 * 選択された値を表示するOrderModifiableListPanelを取得する
	 * （修正用のコンポーネントを取得したい場合など）
	 * @return OrderModifiableListPanelを取得
	 */
	public OrderModifiableListPanel getSelectedListComponent(){
		return selectionPanel;
	}

	/**
	 * 未選択の値を含むScrollPaneを返す。
	 */
	public JScrollPane getUnselectedListPane(){
		return unselectedListPane;
	}

	/**
	 * リストの大きさを返す
	 */
	public Dimension getListPreferredSize(){
		return selectionPanel.getListPreferredSize();
	}

	/**
	 * リスト（未選択・選択）の大きさを設定する
	 */
	public void setListPreferredSize(Dimension d){
		// Applies the same size to both sides so that the two lists match.
		selectionPanel.setListPreferredSize(d);
		unselectedListPane.setPreferredSize(d);
	}

	private class ListSelectionListenerImpl implements ListSelectionListener{
		public void valueChanged(ListSelectionEvent evt){
			updateButtons();
		}
	}

	/**
	 * Ignores the item argument: addValue and removeValue act on the enclosing panel's current
	 * selection, not on selectPanel.
	 */
	private class ListItemSelectionStrategyImpl implements ListItemSelectionStrategy{
		public void selectItem(ListSelectionPanel selectPanel,Object item){
			addValue();
		}
		public void unselectItem(ListSelectionPanel selectPanel,Object item){
			removeValue();
		}
	}
}
