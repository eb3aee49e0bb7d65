/*
 * Shows each added NamedSorter as a radio button in one column and a single ButtonGroup, so at
 * most one is selected. Button i stands for sorter i, which getSelectedSorter and setSelected rely
 * on when they map between the two lists.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.modelcreate.NamedSorter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ToolTipManager;

/**
 * 並べ替え({@link NamedSorter})を1つ選ぶラジオボタンを並べたパネルです。
 * {@link #addSorter(NamedSorter)}で加えた後、{@link #init()}でボタンを作ります。
 * 作った直後は最初の並べ替えが選ばれています。
 */
public class SorterPanel extends JPanel {

	/**
	 * Placed at NORTH so the buttons keep their preferred height instead of stretching to fill the
	 * panel.
	 */
	private JPanel m_sorterPanel;

	/** 並べ替えとボタンのリストは同じ順 */
	private ArrayList m_sorterList = new ArrayList();
	private ArrayList m_buttonList = new ArrayList();

	public SorterPanel() {
		m_sorterPanel = new JPanel();
		setLayout(new BorderLayout());
		add(m_sorterPanel, BorderLayout.NORTH);
		ToolTipManager.sharedInstance().registerComponent(m_sorterPanel);
	}

	/**
	 * 並べ替えを加えます。ボタンは{@link #init()}で作ります。
	 */
	public void addSorter(NamedSorter sorter) {
		m_sorterList.add(sorter);
	}

	/**
	 * 加えた並べ替えのラジオボタンを作り直します。
	 */
	public void init() {
		m_sorterPanel.removeAll();
		// Cleared so button indexes line up with sorter indexes again; sorters added after the
		// last init have no button.
		m_buttonList.clear();
		// One row per sorter in a single column; with no sorters this is GridLayout(0, 1), which
		// is allowed because the column count is nonzero.
		m_sorterPanel.setLayout(new GridLayout(m_sorterList.size(), 1));
		ButtonGroup group = new ButtonGroup();
		int size = m_sorterList.size();
		for (int i = 0; i < size; i++) {
			NamedSorter sorter = (NamedSorter) m_sorterList.get(i);
			JRadioButton button = new JRadioButton(sorter.getName(), i == 0);
			button.setToolTipText(StringUtils.getNonEmptyString(sorter.getDescription()));
			group.add(button);
			m_sorterPanel.add(button);
			m_buttonList.add(button);
		}
	}

	/**
	 * 選ばれている並べ替えを返却します。無い場合は<code>null</code>です。
	 */
	public NamedSorter getSelectedSorter() {
		for (int i = 0; i < m_buttonList.size(); i++) {
			if (((JRadioButton) m_buttonList.get(i)).isSelected()) {
				return (NamedSorter) m_sorterList.get(i);
			}
		}
		return null;
	}

	/**
	 * 指定した並べ替えのボタンの選択を設定します。加えていない並べ替えは無視します。
	 */
	public void setSelected(NamedSorter sorter, boolean selected) {
		int index = m_sorterList.indexOf(sorter);
		if (index >= 0 && index < m_buttonList.size()) {
			((JRadioButton) m_buttonList.get(index)).setSelected(selected);
		}
	}
}
