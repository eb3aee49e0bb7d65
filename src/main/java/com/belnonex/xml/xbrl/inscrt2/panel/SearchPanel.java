/*
 * Provides a search bar that runs one SearchBox over several table searchers, with a combo box to
 * pick which one is active. Combo index i matches searchers[i], so the array must hold at least
 * one searcher. The editor view and regular-expression setting are written to every searcher but
 * read back from the first only.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.swing.search.SearchBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.SearchInfo;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SearchPanel extends JPanel {
	
	private SearchInfo searchInfo;
	private SearchBox searchBox;
	private TableSearcher[] searchers;
	private JComboBox targetComboBox;

	public SearchPanel(TableSearcher[] searchers) {
		this.searchers = searchers;
		// One SearchInfo is shared whatever the target. It searches forward, ignores case and
		// covers all content, not only a selection.
		searchInfo = new SearchInfo();
		searchInfo.setGoForward(true);
		searchInfo.setMatchCase(false);
		searchInfo.setOnlySelectedPart(false);
		searchBox = new SearchBox(searchInfo, searchers[0]);
		JLabel searchTargetLabel = new JLabel(MessageCreator.createMessage("inscrt.labelSearchTarget"));
		targetComboBox = new JComboBox();
		targetComboBox.setPreferredSize(new Dimension(70, 20));
		int i;
		for (i = 0; i < searchers.length; ++i) {
			TableSearcher ts = searchers[i];
			targetComboBox.addItem(ts.getName());
		}
		targetComboBox.setSelectedIndex(0);
		targetComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				targetChanged();
			}
		});
		
		setLayout(new FlowLayout(FlowLayout.RIGHT));
		add(searchTargetLabel);
		add(targetComboBox);
		add(searchBox);
	}
	
	/**
	 * Swaps the searcher inside the existing SearchBox, so the search text and options stay as
	 * they were.
	 */
	protected void targetChanged() {
		int selIdx = targetComboBox.getSelectedIndex();
		if (selIdx != -1)
			searchBox.setSearcher(searchers[selIdx]);
	}

	/**
	 * Returns the first searcher's view, which matches the others only while it is set through
	 * setEditorView.
	 */
	public EditorView getEditorView() {
		return searchers[0].getEditorView();
	}

	public void setEditorView(EditorView editorView) {
		int i;
		for (i = 0; i < searchers.length; ++i)
			searchers[i].setEditorView(editorView);
	}
	
	/**
	 * Reads the setting from the first searcher, which agrees with the others only while it is set
	 * through setUseRegexp.
	 */
	public boolean isUseRegexp() {
		return searchers[0].isUseRegexp();
	}
	
	public void setUseRegexp(boolean useRegexp) {
		int i;
		for (i = 0; i < searchers.length; ++i)
			searchers[i].setUseRegexp(useRegexp);
	}
}
