/*
 * Places the search condition panel above a sortable result table in a vertical split pane. A
 * search runs when the Search button is pressed and also whenever the condition panel fires its
 * action, so editing a field searches at once. performSearch sends the current condition set to
 * the repository, loads the result into the table model, and restores the column layout captured
 * just before, because loading a result resets the table's columns. The table model is wrapped
 * first in a column on/off model and then in a sorter, so selected view rows must be mapped back
 * through the sorter before they index the result. A single optional ChangeListener is told after
 * each successful search and on every selection change.
 */
package com.belnonex.xml.xbrl.repository.search.gui;

import com.belnonex.xml.xbrl.inscrt2.table.renderer.TooltipTableCellRenderer;
import com.belnonex.xml.xbrl.query.component.ResultSetTable;
import com.belnonex.xml.xbrl.repository.search.MetadataRepository;
import com.belnonex.xml.xbrl.repository.search.condition.SearchConditionSet;
import com.belnonex.xml.xbrl.repository.search.condition.SearchResult;
import com.belnonex.xml.xbrl.repository.search.condition.SubSearchResult;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.table.ColumnOnOffTableModel;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class SearchPanel extends FormValidationPanel
{
	private SearchConditionSetPanel searchComponent;
	private JButton searchButton;
	private JTable resultTable;
	private SearchResultTableModel resultTableModel;
	
	private JSplitPane splitPane;
	private MetadataRepository metadataRepository;
	
	private ColumnOnOffTableModel onOffModel;
	private JLabel resultCountLabel;
	
	/**
	 * Holds at most one listener. Null means nobody is notified, and setChangeListener replaces
	 * any earlier listener.
	 */
	private ChangeListener changeListener;

	private TableSorter sorter;
	
	public SearchPanel(MetadataRepository metadataRepository)
	{
		this.metadataRepository = metadataRepository;
		
		// -- construct subcomponents
		
		setLayout(new BorderLayout());

		// -- construct search criteria sub component
		
		JPanel criteriaPanel = new JPanel(new BorderLayout());
		searchComponent = new SearchConditionSetPanel(metadataRepository);
		searchComponent.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				performSearch();
			}
		});
		
		JScrollPane sp = new JScrollPane(searchComponent);
		// Each scroll-bar arrow step moves the criteria view 15 pixels.
		sp.getVerticalScrollBar().setUnitIncrement(15);
		sp.setPreferredSize(new Dimension(500,300));
		
		criteriaPanel.add(sp, BorderLayout.CENTER);
		criteriaPanel.setBorder(BorderFactory.createTitledBorder("Search Criteria"));

		// -- search button
		
		searchButton = new JButton("Search");
		JPanel searchButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		searchButtonPanel.add(searchButton);

		criteriaPanel.add(searchButtonPanel, BorderLayout.SOUTH);
		
		searchButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				performSearch();
			}
		});
		
		// -- result table
		
		resultTableModel = new SearchResultTableModel();
		// The wrapping order matters: the sorter sees only the columns the on/off model leaves
		// shown, and the table's row indexes are in the sorter's order.
		onOffModel = new ColumnOnOffTableModel(resultTableModel);
		sorter = new TableSorter(onOffModel);
		resultTable = new ResultSetTable(sorter);
		
		// tooltip renderer for the result cells
		TooltipTableCellRenderer r = new TooltipTableCellRenderer();
		resultTable.setDefaultRenderer(Object.class,r);
			
		resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		JScrollPane resultScroll = new JScrollPane(resultTable);
		// Both wrappers are given the header only after the table exists, because the header is
		// created by the table.
		sorter.setTableHeader(resultTable.getTableHeader());
		onOffModel.setTableHeader(resultTable.getTableHeader());
		
		JPanel resultPanel = new JPanel(new BorderLayout());
		resultPanel.add(resultScroll);
		
		// A single space, not an empty string, keeps the label one text line tall before the first
		// search.
		resultCountLabel = new JLabel(" ");
		JPanel resultCountPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,2));
		resultCountPanel.add(resultCountLabel);
		resultPanel.add(resultCountPanel, BorderLayout.SOUTH);
		
		// -- construct top-level panel
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, criteriaPanel, resultPanel);
		add(splitPane);
		
		// notify the change listener when the row selection changes
		resultTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			// This runs for every selection event, including intermediate ones while dragging. The
			// event's source is this anonymous listener, not the panel.
			public void valueChanged(ListSelectionEvent e) {
				if (changeListener != null)
				{
					changeListener.stateChanged(new ChangeEvent(this));
					
				}
			}
		});
	}
	
	/**
	 * Synchronized, so overlapping calls on the same panel run one at a time. If the repository
	 * returns null, the table, the count label and the listener are all left untouched.
	 */
	public synchronized void performSearch()
	{
		// preserve layout previous to search
		TableLayout tableLayout = getTableLayout();

		SearchConditionSet searchConditionSet = searchComponent.getSearchConditionSet();
		SearchResult result;
		result = metadataRepository.performSearch(searchConditionSet);
		
		if (result != null)
		{
			resultTableModel.setSearchResult(result);

			// restore layout
			setTableLayout(tableLayout);
			resultTable.revalidate();
			resultTable.repaint();
			
			// Shows, for example, "42 Results".
			resultCountLabel.setText("" + result.getResultCount() + " Results");
			
			if (changeListener != null)
			{
				changeListener.stateChanged(new ChangeEvent(SearchPanel.this));
				
			}
		}
	}
	
	public SearchResult getSearchResult()
	{
		return resultTableModel.getSearchResult();
	}
	
	/**
	 * Returns null before any search. Otherwise each selected view row is mapped to its model row
	 * through the sorter; for example, view rows {0, 3} may become model rows {7, 2} after
	 * sorting. No selection gives an empty sub-result.
	 */
	public SearchResult getSelectedSearchResult()
	{
		if (getSearchResult() == null)
		{
			return null;
		}
		
		int[] selectedRows = resultTable.getSelectedRows();
		int[] modelIndexes;

		if (selectedRows == null)
		{
			modelIndexes = new int[0];
		}
		else
		{
			modelIndexes = new int[selectedRows.length];
			for (int i=0; i<modelIndexes.length; i++)
			{
				modelIndexes[i] = sorter.modelIndex(selectedRows[i]);
			}
		}
		return new SubSearchResult(resultTableModel.getSearchResult(), modelIndexes);
	}
	
	public SearchConditionSet getSearchConditionSet()
	{
		return searchComponent.getSearchConditionSet();
	}
	
	public void setSearchConditionSet(SearchConditionSet conditionSet)
	{
		searchComponent.setSearchConditionSet(conditionSet);
	}
	
	public JSplitPane getSplitPane()
	{
		return splitPane;
	}
	
	/**
	 * Holds the hidden column names and the column widths in view order. The constructor and
	 * setters store copies, while the getters return the stored arrays directly. The no-argument
	 * constructor leaves both arrays null, which setTableLayout accepts.
	 */
	public static class TableLayout implements Configurable
	{
		private String[] hiddenColumns;
		private int[] columnWidths;
		
		public TableLayout() {}
		public TableLayout(String[] hiddenColumns, int[] columnWidths)
		{
			this.hiddenColumns = hiddenColumns.clone();
			this.columnWidths = columnWidths.clone();
		}
		
		public String[] getHiddenColumns()
		{
			return hiddenColumns;
		}

		public void setHiddenColumns(String[] hiddenColumns)
		{
			this.hiddenColumns = hiddenColumns.clone();
		}

		public int[] getColumnWidths()
		{
			return columnWidths;
		}

		public void setColumnWidths(int[] columnWidths)
		{
			this.columnWidths = columnWidths.clone();
		}

		public void loadProperties(ConfigProperties props)
		{
			// A missing hiddenColumns property yields null. A missing columnWidths property keeps
			// the previous widths.
			hiddenColumns = props.getPropertyAsStringArray("hiddenColumns");
			
			String[] colWidths = props.getPropertyAsStringArray("columnWidths");
			
			if (colWidths != null)
			{
				columnWidths = new int[colWidths.length];
				for (int i=0; i<colWidths.length; i++)
				{
					try {
						columnWidths[i] = Integer.parseInt(colWidths[i]);
					} catch (NumberFormatException nfex) {
						// Each width that cannot be parsed becomes 70; for example, ["120", "abc"]
						// loads as [120, 70].
						columnWidths[i] = 70;
					}
				}
			}
			
		}
		
		public void saveProperties(ConfigProperties props)
		{
			props.setProperty("hiddenColumns", hiddenColumns);
			
			String[] cwStrings = new String[columnWidths.length];
			for (int i=0; i<cwStrings.length; i++)
			{
				cwStrings[i] = String.valueOf(columnWidths[i]);
			}
			
			props.setProperty("columnWidths", cwStrings);
		}
	}
	
	/**
	 * Widths are read in the current view column order, after hidden columns are removed and any
	 * columns the user has dragged are moved.
	 */
	public TableLayout getTableLayout()
	{
		String[] hiddenColumns = onOffModel.getHiddenColumnNames();
		TableColumnModel cmodel = resultTable.getColumnModel();
		
		int[] columnWidths = new int[cmodel.getColumnCount()];
		for (int i=0; i<columnWidths.length; i++)
		{
			columnWidths[i] = cmodel.getColumn(i).getWidth();
		}
		
		return new TableLayout(hiddenColumns, columnWidths);
	}
	
	public void setTableLayout(final TableLayout layout)
	{
		// -- restore the column off map
		
		String[] hiddenColumns = layout.getHiddenColumns();
		if (hiddenColumns != null)
		{
			onOffModel.setHiddenColumnNames(hiddenColumns);
		}
		
		// Widths are applied later on the event thread, after the columns rebuilt by the structure
		// change exist. They are applied only when the counts match exactly; for example, 5 saved
		// widths against 6 new columns are skipped and the default widths stay.
		SwingUtilities.invokeLater(new Runnable() {

			public void run()
			{
				TableColumnModel cmodel = resultTable.getTableHeader().getColumnModel();
				int[] columnWidths = layout.getColumnWidths();
				if (columnWidths != null && cmodel.getColumnCount() == columnWidths.length)
				{
					for (int i=0; i<columnWidths.length; i++)
					{
						int w = columnWidths[i];
						cmodel.getColumn(i).setPreferredWidth(w);
					}
				}
			}
		});
	}
	
	public void validateForms()
	{
		notifyValid();
	}

	public ChangeListener getChangeListener()
	{
		return changeListener;
	}

	public void setChangeListener(ChangeListener changeListener)
	{
		this.changeListener = changeListener;
	}
	
	/**
	 * The divider position is in pixels from the top, because the split is vertical.
	 */
	public int getSplitPosition()
	{
		return splitPane.getDividerLocation();
	}
	
	public void setSplitPosition(int position)
	{
		splitPane.setDividerLocation(position);
	}
}
