/*
 * Builds a Swing panel where values from a "from" list and a "to" list are paired into a read-only
 * two-column table of mappings, either by hand with the down and up buttons or automatically by
 * string similarity. Pairing a value normally takes it out of its list, and unmapping a row puts
 * both values back. Selection changes in either list or the table all run updateButtons, which
 * keeps the buttons in step with what is selected. For similarity, each value is turned into a
 * string by the StringResolver and scored with StrCmpUtils against the m_maxLd limit. The
 * MapItemFilter can veto any pair.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.taxeditor2.find.ListItemFinder;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.StrCmpUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class MapPanel extends JPanel
{
	static {
		// Runs once when the class loads, so the bundle is registered before the constructor's
		// createMessage calls look up labels and tooltips.
		MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
	}
	
	private JList m_fromList;
	private JList m_toList;
	private JButton m_addButton;
	private JButton m_removeButton;
	private MyListModel m_fromListModel;
	private MyListModel m_toListModel;
	private JTable m_table;
	private DefaultTableModel m_tableModel;
	
	private JScrollPane m_fromListPane;
	private JScrollPane m_toListPane;
	private JScrollPane m_tablePane;

	private SearchBoxPanel m_fromFindElemPanel;
	private SearchBoxPanel m_toFindElemPanel;
	
	/**
	 * Context menu for the "from" list; m_popupMenu2 is the one for the "to" list.
	 */
	private JPopupMenu m_popupMenu1 = new JPopupMenu();
	private JPopupMenu m_popupMenu2 = new JPopupMenu();
	
	/**
	 * When true, mapping a value leaves it in its list, so it can be paired more than once;
	 * m_remainTo does the same for the "to" list.
	 */
	private boolean m_remainFrom = false;
	private boolean m_remainTo = false;
	/**
	 * When true, adding a value to a list or a row to the table also selects it and scrolls it
	 * into view.
	 */
	private boolean m_autoSelection = true;
	
	private MapItemFilter m_mapItemFilter;
	private StringResolver m_strResolver;
	/**
	 * Upper bound on the distance rate a match may have; setMaxLevenshteinDistance keeps it within
	 * 0..1. select and autoMap need a rate strictly below it, so with the default 0.20 a rate of
	 * exactly 0.20 is not a match.
	 */
	private double m_maxLd = 0.20d;

    /**
     * Show the short concordance-rate message over each list's scroll pane. They are created at
     * the end of the constructor; the listeners read these fields only when an event fires, so
     * they are already set by then.
     */
    private ComponentPopupSupport m_fromPopupSupport;
    private ComponentPopupSupport m_toPopupSupport;
	
	/**
	 * Sets up the default filter and resolver, the models, the two lists with their search boxes,
	 * and the table, then lays them out with the buttons between the lists and the table. Each of
	 * the three selection models gets a listener that runs updateButtons.
	 */
	public MapPanel()
	{
		m_mapItemFilter = new MyMapItemFilter();
		m_strResolver = new MyStringResolver();
		
		m_fromListModel = new MyListModel();
		m_toListModel = new MyListModel();
		m_tableModel = new MyTableModel(new Object[] { "from", "to" }, 0);
		
		m_fromList = new JList(m_fromListModel);
		m_fromList.getSelectionModel().addListSelectionListener(new ListSelectionListenerImpl());
		m_fromList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_fromListPane = new JScrollPane(m_fromList);

		m_toList = new JList(m_toListModel);
		m_toList.getSelectionModel().addListSelectionListener(new ListSelectionListenerImpl());
		m_toList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_toListPane = new JScrollPane(m_toList);
		
		// search box for the "from" list (Ctrl+F opens it)
		ListItemFinder fromFinder = new ListItemFinder(m_fromList, null);
		// Ctrl+F opens the search box only when Ctrl is the sole modifier, so Ctrl+Shift+F and
		// other combinations are left alone.
		m_fromFindElemPanel = new SearchBoxPanel(fromFinder);
		m_fromList.addKeyListener( new KeyAdapter()
		{
			public void keyPressed( KeyEvent e )
			{
				if( e.isControlDown() && !e.isAltDown() && !e.isMetaDown() && !e.isShiftDown()
						&& e.getKeyCode() == KeyEvent.VK_F )
				{
					m_fromFindElemPanel.openDialog();
				}
			}
		} );
		m_fromFindElemPanel.setBorder( BorderFactory.createEtchedBorder() );

		// search box for the "to" list (Ctrl+F opens it)
		ListItemFinder toFinder = new ListItemFinder(m_toList, null);
		m_toFindElemPanel = new SearchBoxPanel(toFinder);
		m_toList.addKeyListener( new KeyAdapter()
		{
			public void keyPressed( KeyEvent e )
			{
				if( e.isControlDown() && !e.isAltDown() && !e.isMetaDown() && !e.isShiftDown()
						&& e.getKeyCode() == KeyEvent.VK_F )
				{
					m_toFindElemPanel.openDialog();
				}
			}
		} );
		m_toFindElemPanel.setBorder( BorderFactory.createEtchedBorder() );
		
		m_table = new JTable(m_tableModel);
		m_table.getSelectionModel().addListSelectionListener(new ListSelectionListenerImpl());
		m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.getTableHeader().setReorderingAllowed(false);
		m_tablePane = new JScrollPane(m_table);
		
		setLayout(new BorderLayout());
		
		m_addButton = new JButton(Icons.DOWN_ICON);
		m_addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				addSelectedValues();
			}
		});
		m_addButton.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.addToMap"));
		
		m_removeButton = new JButton(Icons.UP_ICON);
		m_removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				removeSelectedValues();
			}
		});
		m_removeButton.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.removeFromMap"));

		JPanel fromPanel = new JPanel(new BorderLayout());
		JPanel toPanel = new JPanel(new BorderLayout());
		fromPanel.add(m_fromFindElemPanel, BorderLayout.NORTH);
		fromPanel.add(m_fromListPane, BorderLayout.CENTER);
		toPanel.add(m_toFindElemPanel, BorderLayout.NORTH);
		toPanel.add(m_toListPane, BorderLayout.CENTER);
		
		JPanel mappingPanel = new JPanel(new GridLayout(1, 2));
		mappingPanel.add(fromPanel);
		mappingPanel.add(toPanel);
		mappingPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.notMapped")));
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(m_addButton);
		buttonPanel.add(m_removeButton);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(BorderLayout.CENTER, mappingPanel);
		topPanel.add(BorderLayout.SOUTH, buttonPanel);

		JPanel mappedPanel = new JPanel(new BorderLayout());
		mappedPanel.add(m_tablePane, BorderLayout.CENTER);
		mappedPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.mapped")));
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(BorderLayout.NORTH, topPanel);
		mainPanel.add(BorderLayout.CENTER, mappedPanel);
		
		add(BorderLayout.CENTER, mainPanel);

		// Runs once here so the buttons start disabled, because nothing is selected yet.
		updateButtons();
		
		m_fromList.addMouseListener( new MouseAdapter()
		{
			public void mousePressed( MouseEvent e )
			{
				// Platforms differ in whether the press or the release is the popup trigger, so
				// the press handler forwards to mouseReleased and both cases open the menu.
				if( e.isPopupTrigger() )
					mouseReleased( e );
				// A double-click on a "from" entry selects the most similar entry in the "to"
				// list.
				if( e.getClickCount() == 2 )
				{
					Object val = getFromSelectedValue();
					select( m_toList, val, m_toPopupSupport );
				}
			}

			public void mouseReleased( MouseEvent e )
			{
				if( e.isPopupTrigger() )
				{
					final int index = m_fromList.locationToIndex( e.getPoint() );
					if( 0 <= index && index < m_fromList.getModel().getSize() )
					{
						// A right-click on an unselected row selects it first, so the menu acts on
						// the row under the pointer. A click below the last row leaves the
						// selection as it is.
						if( !m_fromList.isSelectedIndex( index ) )
							m_fromList.setSelectedIndex( index );
					}
					m_popupMenu1.show( e.getComponent(), e.getX(), e.getY() );
				}
			}
		} );
		
		m_toList.addMouseListener( new MouseAdapter()
		{
			public void mousePressed( MouseEvent e )
			{
				if( e.isPopupTrigger() )
					mouseReleased( e );
				if( e.getClickCount() == 2 )
				{
					Object val = getToSelectedValue();
					select( m_fromList, val, m_fromPopupSupport );
				}
			}

			public void mouseReleased( MouseEvent e )
			{
				if( e.isPopupTrigger() )
				{
					final int index = m_toList.locationToIndex( e.getPoint() );
					if( 0 <= index && index < m_toList.getModel().getSize() )
					{
						if( !m_toList.isSelectedIndex( index ) )
							m_toList.setSelectedIndex( index );
					}
					m_popupMenu2.show( e.getComponent(), e.getX(), e.getY() );
				}
			}
		} );
		
		JMenuItem findFromItem = new JMenuItem( MessageCreator.createMessage( "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.find" ) );
		JMenuItem autoMapFromItem = new JMenuItem( MessageCreator.createMessage( "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.autoMapping" ) );
		
		findFromItem.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				Object val = getFromSelectedValue();
				select( m_toList, val, m_toPopupSupport );
			}
		} );

		autoMapFromItem.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				autoMap();
			}
		} );
		
		m_popupMenu1.add( findFromItem );
		m_popupMenu1.add( autoMapFromItem );

		JMenuItem findToItem = new JMenuItem( MessageCreator.createMessage( "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.find" ) );
		JMenuItem autoMapToItem = new JMenuItem( MessageCreator.createMessage( "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.autoMapping" ) );
		
		findToItem.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				Object val = getToSelectedValue();
				select( m_fromList, val, m_fromPopupSupport );
			}
		} );

		autoMapToItem.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				autoMap();
			}
		} );
		
		m_popupMenu2.add( findToItem );
		m_popupMenu2.add( autoMapToItem );

		// The (short) 2 argument is passed to ComponentPopupSupport as it stands; its meaning is
		// defined there.
		m_fromPopupSupport = new ComponentPopupSupport( m_fromListPane, (short) 2 );
		m_toPopupSupport = new ComponentPopupSupport( m_toListPane, (short) 2 );
	}

	///////////////////////////////////////////////////////////////////////////
	// getter/setter methods
	
	public MapItemFilter getMapItemFilter()
	{
		return m_mapItemFilter;
	}

	public void setMapItemFilter(MapItemFilter mapItemFilter)
	{
		// A null filter becomes one that accepts every pair, so callers never have to check
		// m_mapItemFilter for null.
		if (mapItemFilter == null) { mapItemFilter = new MyMapItemFilter(); }
		
		m_mapItemFilter = mapItemFilter;
	}

	public StringResolver getStringResolver()
	{
		return m_strResolver;
	}

	public void setStringResolver(StringResolver strResolver)
	{
		// A null resolver becomes the default, which uses toString.
		if (strResolver == null) { strResolver = new MyStringResolver(); }
		
		m_strResolver = strResolver;
	}

	public double getMaxLevenshteinDistance()
	{
		return m_maxLd;
	}
	
	/**
	 * Clamps the rate into 0..1; for example -0.5 is stored as 0 and 3 as 1.
	 */
	public void setMaxLevenshteinDistance(double rate)
	{
		if (rate < 0)
		{
			rate = 0;
		}
		else if (rate > 1)
		{
			rate = 1;
		}
		
		m_maxLd = rate;
	}
	
	public boolean isRemainFromEnabled()
	{
		return m_remainFrom;
	}

	public void setRemainFromEnabled(boolean remainFrom)
	{
		m_remainFrom = remainFrom;
	}

	public boolean isRemainToEnabled()
	{
		return m_remainTo;
	}
	
	public void setRemainToEnabled(boolean remainTo)
	{
		m_remainTo = remainTo;
	}
	
	public boolean isAutoSelectionEnabled()
	{
		return m_autoSelection;
	}
	
	public void setAutoSelectionEnabled(boolean autoSelection)
	{
		m_autoSelection = autoSelection;
	}
	
	public int getFromCount()
	{
		return m_fromListModel.getSize();
	}
	
	public int getFromSelectedIndex()
	{
		return m_fromList.getSelectedIndex();
	}
	
	public Object getFromSelectedValue()
	{
		return m_fromList.getSelectedValue();
	}
	
	public Object getFromValue(int index)
	{
		return m_fromListModel.getElementAt(index);
	}	
	
	public boolean containsFromValue(Object obj)
	{
		return m_fromListModel.contains(obj);
	}

	public void addFromValue(Object obj)
	{
		// Values already in the list by equals are ignored, so the list holds no duplicates.
		if (!containsFromValue(obj))
		{
			m_fromListModel.addElement(obj);
			
			if (isAutoSelectionEnabled())
			{
				m_fromList.setSelectedValue(obj, true);
			}
		}
	}

	/**
	 * After removal, the item that moved into the freed index is selected. If the last item was
	 * removed, the new last item is selected instead; for example, removing index 2 of 3 selects
	 * index 1. An emptied list keeps no selection.
	 */
	public Object removeFromValue(int index)
	{
		Object removedValue = m_fromListModel.remove(index);
		
		int count = getFromCount();
		
		if (index < count)
		{
			m_fromList.setSelectedIndex(index);
			m_fromList.ensureIndexIsVisible(index);
		}
		else if (count > 0)
		{
			m_fromList.setSelectedIndex(count - 1);
			m_fromList.ensureIndexIsVisible(count - 1);
		}
		
		return removedValue;
	}
	
	public boolean removeFromValue(Object obj)
	{
		// indexOf matches by equals, but the result compares identity, so this returns false when
		// an equal but distinct object was the one removed.
		int index = m_fromListModel.indexOf(obj);
		
		if (index >= 0)
		{
			Object removedObj = removeFromValue(index);
			
			return removedObj == obj;
		}
		else
		{
			return false;
		}
	}
	
	public int getToCount()
	{
		return m_toListModel.getSize();
	}
	
	public int getToSelectedIndex()
	{
		return m_toList.getSelectedIndex();
	}
	
	public Object getToSelectedValue()
	{
		return m_toList.getSelectedValue();
	}
	
	public Object getToValue(int index)
	{
		return m_toListModel.getElementAt(index);
	}

	public boolean containsToValue(Object obj)
	{
		return m_toListModel.contains(obj);
	}

	public void addToValue(Object obj)
	{
		if (!containsToValue(obj))
		{
			m_toListModel.addElement(obj);
			
			if (isAutoSelectionEnabled())
			{
				m_toList.setSelectedValue(obj, true);
			}
		}
	}

	public Object removeToValue(int index)
	{
		Object removedValue = m_toListModel.remove(index);
		
		int count = getToCount();
		
		if (index < count)
		{
			m_toList.setSelectedIndex(index);
			m_toList.ensureIndexIsVisible(index);
		}
		else if (count > 0)
		{
			m_toList.setSelectedIndex(count - 1);
			m_toList.ensureIndexIsVisible(count - 1);
		}
		
		return removedValue;
	}
	
	public boolean removeToValue(Object obj)
	{
		int index = m_toListModel.indexOf(obj);
		
		if (index >= 0)
		{
			Object removedObj = removeToValue(index);
			
			return removedObj == obj;
		}
		else
		{
			return false;
		}
	}
	
	public int getTableCount()
	{
		return m_tableModel.getRowCount();
	}
	
	public int getTableSelectedRow()
	{
		return m_table.getSelectedRow();
	}
	
	public Object getTableSelectedFromValue()
	{
		int row = getTableSelectedRow();
		
		// The bounds check makes this return null when no row is selected, because getSelectedRow
		// gives -1 then.
		return (row >= 0 && row < getTableCount()) ? getTableFromValue(row) : null;
	}
	
	public Object getTableSelectedToValue()
	{
		int row = getTableSelectedRow();
		
		return (row >= 0 && row < getTableCount()) ? getTableToValue(row) : null;
	}
	
	public Object getTableFromValue(int row)
	{
		return m_tableModel.getValueAt(row, 0);
	}

	public Object getTableToValue(int row)
	{
		return m_tableModel.getValueAt(row, 1);
	}
	
	/**
	 * Linear scan that compares cells with equals on the stored values; unmapped and remapped
	 * pairs are found by value, not by identity.
	 */
	public boolean containsTableValue(Object from, Object to)
	{
		for (int i = 0; i < getTableCount(); i++)
		{
			if (getTableFromValue(i).equals(from) && getTableToValue(i).equals(to))
			{
				return true;
			}
		}
		
		return false;
	}

	public boolean containsTableFromValue(Object from)
	{
		for (int i = 0; i < getTableCount(); i++)
		{
			if (getTableFromValue(i).equals(from))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public boolean containsTableToValue(Object to)
	{
		for (int i = 0; i < getTableCount(); i++)
		{
			if (getTableToValue(i).equals(to))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public void addTableValue(Object from, Object to)
	{
		if (!containsTableValue(from, to))
		{
			// A pair that is already in the table is skipped, so each from/to pair appears at most
			// once. The same "from" value can still appear with different "to" values.
			m_tableModel.addRow(new Object[] { from, to });
			
			if (isAutoSelectionEnabled())
			{
				// The new row is always appended, so the last index is count - 1.
				int last = getTableCount();
				m_table.getSelectionModel().setSelectionInterval(last - 1, last - 1);
				m_table.scrollRectToVisible(m_table.getCellRect(last - 1, 0, true));
			}
		}
	}
		
	/**
	 * Uses the same reselection rule as removeFromValue: it selects the row that moved into the
	 * gap, or else the new last row.
	 */
	public void removeTableValue(int row)
	{
		m_tableModel.removeRow(row);
		
		int count = getTableCount();
		
		if (row < count)
		{
			m_table.getSelectionModel().setSelectionInterval(row, row);
			m_table.scrollRectToVisible(m_table.getCellRect(row, 0, true));
		}
		else if (count > 0)
		{
			m_table.getSelectionModel().setSelectionInterval(count - 1, count - 1);
			m_table.scrollRectToVisible(m_table.getCellRect(count - 1, 0, true));
		}
	}

	/**
	 * The table row is removed before its values go back to the lists. If a remain flag kept a
	 * value in its list, addFromValue or addToValue sees it is already there and does not add it
	 * twice.
	 */
	protected void removeSelectedValues()
	{
		int row = getTableSelectedRow();
		if (row >= 0 && row < getTableCount())
		{
			Object from = getTableFromValue(row);
			Object to = getTableToValue(row);
			
			removeTableValue(row);
			addFromValue(from);
			addToValue(to);
			
			repaintPanel();
		}
	}
	
	protected void addSelectedValues()
	{
		Object from = getFromSelectedValue();
		Object to = getToSelectedValue();
		
		// Both lists must have a selection; if either is null, nothing is mapped.
		if (from != null && to != null)
		{
			addValues(from, to);
			
			repaintPanel();
		}
	}
	
	/**
	 * Takes each value out of its list unless its remain flag is set, then appends the pair to the
	 * table. Shared by the add button and autoMap.
	 */
	protected void addValues(Object from, Object to)
	{
		if (!m_remainFrom)
		{
			removeFromValue(from);
		}
		
		if (!m_remainTo)
		{
			removeToValue(to);
		}
		
		addTableValue(from, to);
	}
	
	// selects the entry of list closest to value and pops up the concordance rate
	protected void select( final JList list, Object value, ComponentPopupSupport popupSupport )
	{
		// The default resolver calls toString, so null values are checked before resolve is
		// called.
		String selectedStr = ( value != null ? m_strResolver.resolve( value ) : null );
		
		if( value == null || selectedStr == null )
			return ;
		
		// min starts at 1, so an element is taken only if its rate is below 1. On ties, the
		// earliest element in the list wins because the comparison is strict.
		double min = 1;
		Object minValue = null;
		
		ListModel model = list.getModel();
		int count = model.getSize();
		
		for( int i = 0 ; i < count ; i++ )
		{
			Object element = model.getElementAt( i );
			String str = ( element != null ? m_strResolver.resolve( element ) : null );
			
			if( element == null || str == null )
				continue;
			
			double rate = StrCmpUtils.getLevenshteinDistanceRate( selectedStr, str, m_maxLd );
			if( rate < min )
			{
				min = rate;
				minValue = element;
			}
		}
		
		if( minValue != null && min < m_maxLd )
		{
			list.setSelectedValue( minValue, true );

			// The rate is shown as a truncated percentage of 1 - min; for example a min of 0.125
			// gives 87.5 and is shown as 87%. The message stays up for 1000 ms.
			String msg = MessageCreator.createMessage( "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.concordanceRate" )
					+ ": " + (int)( ( 1 - min ) * 100 ) + "%";
			popupSupport.showPopup( msg, 1000L );
		}
	}

	// maps every "from" value to its closest "to" value; each "to" value keeps only its best match
	protected void autoMap()
	{
		// Candidates are keyed by the "to" value, so each "to" value ends up with at most one
		// "from" value. LinkedHashMap keeps the order in which each "to" value was first claimed,
		// and the pairs are applied in that order.
		Map<Object, MapCandidate> map = new LinkedHashMap<Object, MapCandidate>();
		
		int fromCount = getFromCount();
		for (int i = 0; i < fromCount; i++)
		{
			Object from = getFromValue(i);
			String fromStr = (from != null ? m_strResolver.resolve(from) : null);
			
			if (from == null || fromStr == null)
			{
				continue;
			}
			
			// Same nearest-match search as select: strict comparison, starting from 1, with the
			// earliest "to" value kept on ties.
			double minDist = 1;
			Object minTo = null;
			
			int toCount = getToCount();
			for (int j = 0; j < toCount; j++)
			{
				Object to = getToValue(j);
				String toStr = (to != null ? m_strResolver.resolve(to) : null);
				
				if (to == null || toStr == null)
				{
					continue;
				}
				
				double rate = StrCmpUtils.getLevenshteinDistanceRate(fromStr, toStr, m_maxLd);
				if (rate < minDist)
				{
					minDist = rate;
					minTo = to;
				}
			}
			
			if (minTo != null && minDist < m_maxLd)
			{
				MapCandidate existing = map.get(minTo);
				
				if (existing != null)
				{
					// A later "from" value takes over a "to" value only if it is strictly closer.
					// For example, if "abc" claimed "abd" at 0.1 and then "abd" matches it at 0,
					// the candidate becomes abd→abd. The displaced "from" value is not tried
					// against its second-best "to" value.
					if (minDist < existing.distance)
					{
						map.remove(map);
						existing.fromValue = from;
						existing.toValue = minTo;
						existing.distance = minDist;
						map.put(minTo, existing);
					}
				}
				else
				{
					map.put(minTo, new MapCandidate(from, minTo, minDist));
				}
			}
		}
		
		if (map.size() > 0)
		{
			Iterator<MapCandidate> itr = map.values().iterator();
			
			while (itr.hasNext())
			{
				MapCandidate info = itr.next();
				
				// The filter is checked only here, after the best matches are chosen, so a
				// rejected pair leaves its "to" value unmapped rather than going to the next-best
				// "from" value.
				if (info.distance < m_maxLd && m_mapItemFilter.accept(info.fromValue, info.toValue))
				{
					addValues(info.fromValue, info.toValue);
				}
			}
			
			repaintPanel();
		}
	}
	
	public void setAddButtonEnabled(boolean enabled)
	{
		m_addButton.setEnabled(enabled);
	}

	public void setRemoveButtonEnabled(boolean enabled)
	{
		m_removeButton.setEnabled(enabled);
	}
	
	protected void updateButtons()
	{
		// The lists and the table use single selection, so a length of 1 just means something is
		// selected. Add also needs the filter to accept the selected pair; remove needs only a
		// selected table row.
		boolean fromSel = m_fromList.getSelectedValues().length == 1;
		boolean toSel = m_toList.getSelectedValues().length == 1;
		boolean tableSel = m_table.getSelectedRows().length == 1;
		
		Object fromValue = getFromSelectedValue();
		Object toValue = getToSelectedValue();
		
		m_addButton.setEnabled(fromSel && toSel && m_mapItemFilter.accept(fromValue, toValue));
		m_removeButton.setEnabled(tableSel);
	}
		
	public boolean isFirstUseRegexp()
	{
		return m_fromFindElemPanel.getFinder().getWordFindOption().isUseRegexp();
	}
	
	public boolean isSecondUseRegexp()
	{
		return m_toFindElemPanel.getFinder().getWordFindOption().isUseRegexp();
	}

	public void setFirstUseRegexp(boolean useRegexp)
	{
		m_fromFindElemPanel.getFinder().getWordFindOption().setUseRegexp(useRegexp);
	}
	
	public void setSecondUseRegexp(boolean useRegexp)
	{
		m_toFindElemPanel.getFinder().getWordFindOption().setUseRegexp(useRegexp);
	}

	///////////////////////////////////////////////////////////////////////////
	// JList/JTable getter methods
	
	public JList getFromList()
	{
		return m_fromList;
	}

	public JList getToList()
	{
		return m_toList;
	}

	public JTable getTable()
	{
		return m_table;
	}

	///////////////////////////////////////////////////////////////////////////
	// clear methods
	
	public void clearFromList()
	{
		m_fromListModel.clear();
	}

	public void clearToList()
	{
		m_toListModel.clear();
	}

	public void clearTable()
	{
		// Removes rows from the end. Each removal reselects the new last row, and the table is
		// empty at the end.
		for (int i = getTableCount() - 1; i >= 0; i--)
		{
			removeTableValue(i);
		}
	}

	public void clearAll()
	{
		clearFromList();
		clearToList();
		clearTable();
	}
	
	/**
	 * Selects the first entry and resets the scroll bar to the top. This does nothing when the
	 * list is empty.
	 */
	public void initFromListSelection()
	{
		if (getFromCount() > 0)
		{
			m_fromList.setSelectedIndex(0);
			m_fromList.ensureIndexIsVisible(0);
			m_fromListPane.getVerticalScrollBar().setValue(0);
		}
	}
	
	public void initToListSelection()
	{
		if (getToCount() > 0)
		{
			m_toList.setSelectedIndex(0);
			m_toList.ensureIndexIsVisible(0);
			m_toListPane.getVerticalScrollBar().setValue(0);
		}
	}
	
	public void initTableSelection()
	{
		if (getTableCount() > 0)
		{
			m_table.getSelectionModel().setSelectionInterval(0, 0);
			m_table.scrollRectToVisible(m_table.getCellRect(0, 0, true));
			m_tablePane.getVerticalScrollBar().setValue(0);
		}
	}
	
	public void initAllSelection()
	{
		initFromListSelection();
		initToListSelection();
		initTableSelection();
	}
	
	/**
	 * Fires change events over every row of both lists and the table, so the views redraw all
	 * their cells, for example after the resolver or filter output changes. Empty models are
	 * skipped because the range 0..-1 would be invalid.
	 */
	public void repaintPanel()
	{
		if( m_fromListModel.getSize() > 0 )
			m_fromListModel.fireContentsChanged( this, 0, m_fromListModel.getSize() - 1 );

		if( m_toListModel.getSize() > 0 )
			m_toListModel.fireContentsChanged( this, 0, m_toListModel.getSize() - 1 );

		if( m_tableModel.getRowCount() > 0 )
			m_tableModel.fireTableRowsUpdated( 0, m_tableModel.getRowCount() - 1 );
	}
	
	///////////////////////////////////////////////////////////////////////////
	// inner classes
	
	private static class MyTableModel extends DefaultTableModel
	{
		/**
		 * Columns are given by name; rowCount 0 starts the table empty.
		 */
		public MyTableModel(Object[] columnNames, int rowCount)
		{
			super(columnNames, rowCount);
		}
		
		@Override
		public boolean isCellEditable(int row, int column)
		{
			// Every cell is read-only, so mappings can change only through the buttons and methods
			// of this panel.
			return false;
		}
	}
	
	/**
	 * One shared handler for both lists and the table: any selection change re-evaluates the
	 * button states.
	 */
	private class ListSelectionListenerImpl implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			updateButtons();
		}
	}
	
	/**
	 * Holds the current best "from" value for one "to" value during autoMap. The fields are
	 * mutable so a closer "from" value can replace the pair in place.
	 */
	private static class MapCandidate
	{
		private Object fromValue;
		private Object toValue;
		private double distance;
		
		public MapCandidate(Object fromValue, Object toValue, double distance)
		{
			this.fromValue = fromValue;
			this.toValue = toValue;
			this.distance = distance;
		}
	}

	private static class MyMapItemFilter implements MapItemFilter
	{
		public boolean accept(Object from, Object to)
		{
			return true;
		}
	}

	private static class MyStringResolver implements StringResolver
	{
		public String resolve(Object obj)
		{
			// Callers check for null before calling resolve; the string returned is what gets
			// compared and searched.
			return obj.toString();
		}
	}

	private static class MyListModel extends DefaultListModel
	{
		/**
		 * fireContentsChanged is protected in AbstractListModel; overriding it as public lets
		 * repaintPanel call it on these models.
		 */
		@Override
		public void fireContentsChanged( Object source, int index0, int index1 )
		{
			super.fireContentsChanged( source, index0, index1 );
		}
	}
}
