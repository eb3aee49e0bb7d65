/*
 * Swing panel for editing an ordered table of URI map entries, each a namespace URI with a remote
 * and a local system id, all held in a URIMapTableModel. userInit wires a cell editor per column,
 * selection and Delete-key handling, up/down reorder buttons, an enable checkbox, a cache checkbox
 * and load/save buttons. Public setters unescape system ids before storing them in the model.
 * Loading reads an XML settings file and merges any triples not already present, while saving
 * writes every row as one flat string array under the URI map key. Both loading and saving record
 * the file's directory as the shared FileSelectionPanel start path. The enable checkbox drives
 * updateButtonStates, which gates the reorder buttons, the editor sub-panel and the panel itself.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.table.URIMapTableModel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.event.URIMapListener;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.urimap.XMLURIMapEntityResolver;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class URIMapListEditPanel extends ScalableEditPanel
{

	private static final long serialVersionUID = -1808298566255555922L;
	/**
	 * Property key for the flat triple array, assigned in the static block; the same key is used
	 * for reading, validating and writing settings.
	 */
	private static String uriMapKey;
	/**
	 * One editor sub-panel is reused by add and edit, so init() is called before each dialog to
	 * clear values left from the previous use.
	 */
	private URIMapEditPanel m_panel;
	private URIMapTableModel m_tableModel;
	private JButton m_upBtn;
	private JButton m_downBtn;
	private JCheckBox m_uriMapEnabledCbx;
	private JCheckBox m_cacheChk;
	private JButton m_loadBtn;
	private JButton m_saveBtn;
	/**
	 * Snapshot filled by pushURIMapListeners; it stays null until then, so popURIMapListeners must
	 * not run before a push.
	 */
	private URIMapListener m_listeners[];
	
	/**
	 * Standalone launcher that shows the panel alone in a bare frame.
	 */
	public static void main(String args[])
	{
		JFrame frame = new JFrame();
		URIMapListEditPanel panel = new URIMapListEditPanel(frame);
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
	}

	public URIMapListEditPanel(Frame frame)
	{
		super(frame);
	}

	protected void userInit() throws Exception
	{
		m_panel = new URIMapEditPanel();
		m_panel.setDirectoryMapVisible(false);
		// The cast matches createTableModel, which returns a URIMapTableModel.
		m_tableModel = (URIMapTableModel)getTableModel();
		JTable table = getTable();
		TableCellRenderer defaultRenderer = new XBRLBasicTableCellRenderer();
		table.setDefaultRenderer(Object.class, defaultRenderer);
		TableCellEditor defaultEditor = new BasicTableCellEditor();
		table.setDefaultEditor(Object.class, defaultEditor);
		TableColumnModel columnModel = table.getColumnModel();
		// Columns 0, 1 and 2 hold namespace, remote id and local id; header reordering is turned
		// off below so these fixed indices keep that meaning.
		TableColumn namespaceColumn = columnModel.getColumn(0);
		TableCellEditor namespaceEditor = new URIMapListEditNsURICellEditor();
		namespaceColumn.setCellEditor(namespaceEditor);
		TableColumn remoteColumn = columnModel.getColumn(1);
		TableCellEditor remoteEditor = new URIMapListEditRSysIdCellEditor();
		remoteColumn.setCellEditor(remoteEditor);
		TableColumn localColumn = columnModel.getColumn(2);
		TableCellEditor localEditor = new URIMapListEditLSysIdCellEditor();
		localColumn.setCellEditor(localEditor);
		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setReorderingAllowed(false);
		ListSelectionModel selectionModel = table.getSelectionModel();
		ListSelectionListener selectionListener = new ListSelectionListener()
		{

			public void valueChanged(ListSelectionEvent e)
			{
				onSelectionChanged();
			}
		}
;
		selectionModel.addListSelectionListener(selectionListener);
		KeyListener deleteKeyListener = new KeyAdapter()
		{

			public void keyPressed(KeyEvent evt)
			{
				// Runs the inherited delete, then notifies table-operation listeners and refreshes
				// buttons and menus, in that order.
				if(evt.getKeyCode() == KeyEvent.VK_DELETE)
				{
					delete();
					fireTableOperated((short)3);
					updateButtonsAndMenus();
				}
			}
		}
;
		table.addKeyListener(deleteKeyListener);
		JPanel panel = new JPanel();
		// The up and down buttons stack vertically.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		m_upBtn = new JButton(Icons.UP_ICON);
		m_downBtn = new JButton(Icons.DOWN_ICON);
		// Both reorder buttons start disabled and are only enabled by updateButtonStates once
		// exactly one row is selected.
		m_upBtn.setEnabled(false);
		m_downBtn.setEnabled(false);
		ActionListener listener1 = new ActionListener()
		{

			public void actionPerformed(ActionEvent ae)
			{
				moveRowUp();
			}
		}
;
		ActionListener listener2 = new ActionListener()
		{

			public void actionPerformed(ActionEvent ae)
			{
				moveRowDown();
			}
		}
;
		m_upBtn.addActionListener(listener1);
		m_downBtn.addActionListener(listener2);
		panel.add(m_upBtn);
		panel.add(m_downBtn);
		JPanel headerPanel = new JPanel(new BorderLayout());
		Box cbxPanel = Box.createVerticalBox();
		// Only the enable checkbox has a listener; the cache checkbox changes nothing in this
		// panel and is just read through isCache.
		m_uriMapEnabledCbx = new JCheckBox(MessageCreator.createMessage("label.useUriMap"));
		ActionListener listener = new ActionListener()
		{

			public void actionPerformed(ActionEvent ae)
			{
				onUriMapEnabledChanged();
			}
		}
;
		m_uriMapEnabledCbx.addActionListener(listener);
		m_cacheChk = new JCheckBox(MessageCreator.createMessage("label.userCache"));
		cbxPanel.add(m_uriMapEnabledCbx);
		cbxPanel.add(m_cacheChk);
		JPanel settingsPanel = new JPanel();
		m_loadBtn = createLoadButton();
		m_saveBtn = createSaveButton();
		settingsPanel.add(m_loadBtn);
		settingsPanel.add(m_saveBtn);
		headerPanel.add(cbxPanel, BorderLayout.CENTER);
		headerPanel.add(settingsPanel, BorderLayout.EAST);
		add(headerPanel, BorderLayout.NORTH);
		add(panel, BorderLayout.EAST);
	}

	public void addURIMap(String namespace, String remote, String local)
	{
		// Appends: the index equals the current row count, so the entry lands after the last row.
		addURIMap(m_tableModel.getRowCount(), namespace, remote, local);
	}

	public void addURIMap(int index, String namespace, String remote, String local)
	{
		// Only the two system ids are unescaped; the namespace is stored exactly as given.
		String unescapedRemoteSysId = URIUtils.getUnescapedSystemId(remote);
		String unescapedLocalSysId = URIUtils.getUnescapedSystemId(local);
		m_tableModel.addURIMap(index, namespace, unescapedRemoteSysId, unescapedLocalSysId);
	}

	public void removeURIMap(int index)
	{
		m_tableModel.removeURIMap(index);
	}

	public void removeURIMaps(int indexes[])
	{
		m_tableModel.removeURIMaps(indexes);
	}

	public void rollBack()
	{
		m_tableModel.rollBack();
	}

	public int getURIMapCount()
	{
		return getRowCount();
	}

	public String getNamespaceURI(int row)
	{
		return m_tableModel.getNamespaceURI(row);
	}

	public void setNamespaceURI(int row, String namespaceURI)
	{
		m_tableModel.setNamespaceURI(row, namespaceURI);
	}

	public String getRemoteSystemId(int row)
	{
		return m_tableModel.getRemoteSystemId(row);
	}

	public void setRemoteSystemId(int row, String remoteSystemId)
	{
		String unescapedSystemId = URIUtils.getUnescapedSystemId(remoteSystemId);
		m_tableModel.setRemoteSystemId(row, unescapedSystemId);
	}

	public String getLocalSystemId(int row)
	{
		return m_tableModel.getLocalSystemId(row);
	}

	public void setLocalSystemId(int row, String localSystemId)
	{
		String unescapedSystemId = URIUtils.getUnescapedSystemId(localSystemId);
		m_tableModel.setLocalSystemId(row, unescapedSystemId);
	}

	public boolean isURIMapEnabled()
	{
		return m_uriMapEnabledCbx.isSelected();
	}

	/**
	 * JCheckBox.setSelected fires no ActionEvent, so the button refresh that the listener would
	 * run is called here directly.
	 */
	public void setURIMapEnabled(boolean enabled)
	{
		m_uriMapEnabledCbx.setSelected(enabled);
		updateButtonStates();
	}

	public boolean isCache()
	{
		return m_cacheChk.isSelected();
	}

	public void setCache(boolean c)
	{
		m_cacheChk.setSelected(c);
	}

	public URIMapListener[] getURIMapListeners()
	{
		return m_tableModel.getURIMapListeners();
	}

	public void addURIMapListener(URIMapListener l)
	{
		m_tableModel.addURIMapListener(l);
	}

	public void removeURIMapListener(URIMapListener l)
	{
		m_tableModel.removeURIMapListener(l);
	}

	/**
	 * Detaches every listener currently on the model and keeps them in m_listeners so
	 * popURIMapListeners can reattach the same ones.
	 */
	public void pushURIMapListeners()
	{
		m_listeners = getURIMapListeners();
		for(int i = 0; i < m_listeners.length; i++)
			removeURIMapListener(m_listeners[i]);

	}

	/**
	 * Reattaches the listeners saved by the last push; a second push before a pop overwrites the
	 * earlier snapshot.
	 */
	public void popURIMapListeners()
	{
		for(int i = 0; i < m_listeners.length; i++)
			addURIMapListener(m_listeners[i]);

	}

	/**
	 * An accepted new entry is inserted at index 0, the top of the table, unlike the
	 * one-argument-set addURIMap, which appends; a cancelled dialog changes nothing.
	 */
	protected void add()
	{
		m_panel.init();
		Frame parent = getParentFrame();
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(parent, MessageCreator.createMessage("panel.title.newURIMap"), m_panel);
		dialog.setResizable(true);
		displayDialog(dialog);
		if(dialog.isAccepted())
		{
			String namespace = m_panel.getNamespaceURI();
			String remote = m_panel.getRemoteSystemId();
			String local = m_panel.getLocalSystemId();
			addURIMap(0, namespace, remote, local);
		}
	}

	/**
	 * Edits only the first selected row and does nothing with no selection. System ids are
	 * unescaped both when loaded into the sub-panel and when written back, and only that row is
	 * reported as updated.
	 */
	protected void edit()
	{
		int row = getTable().getSelectedRow();
		if(row < 0)
			return;
		String namespace = m_tableModel.getNamespaceURI(row);
		String remote = URIUtils.getUnescapedSystemId(m_tableModel.getRemoteSystemId(row));
		String local = URIUtils.getUnescapedSystemId(m_tableModel.getLocalSystemId(row));
		m_panel.init();
		m_panel.setNamespaceURI(namespace);
		m_panel.setRemoteSystemId(remote);
		m_panel.setLocalSystemId(local);
		Frame parent = getParentFrame();
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(parent, MessageCreator.createMessage("panel.title.editURIMap"), m_panel);
		displayDialog(dialog);
		if(dialog.isAccepted())
		{
			m_tableModel.setNamespaceURI(row, m_panel.getNamespaceURI());
			m_tableModel.setRemoteSystemId(row, URIUtils.getUnescapedSystemId(m_panel.getRemoteSystemId()));
			m_tableModel.setLocalSystemId(row, URIUtils.getUnescapedSystemId(m_panel.getLocalSystemId()));
			m_tableModel.fireTableRowsUpdated(row, row);
		}
	}

	public void removeRows(int indexes[])
	{
		removeURIMaps(indexes);
	}

	public void removeRow(int index)
	{
		removeURIMap(index);
	}

	protected ScalableTableModel createTableModel()
	{
		return new URIMapTableModel();
	}

	protected boolean isAddEnabled()
	{
		return true;
	}

	protected boolean isEditEnabled()
	{
		return true;
	}

	protected boolean isDelEnabled()
	{
		return true;
	}

	/**
	 * Swaps the selected row with the one above by removing it and reinserting it one index
	 * higher. For example, with row 2 of 4 selected, it is removed and reinserted at 1, so the old
	 * row 1 moves to 2. Row 0 and no selection (-1) are rejected by the guard. Values go straight
	 * to the model without unescaping.
	 */
	private void moveRowUp()
	{
		JTable table = getTable();
		int row = table.getSelectedRow();
		int rowCount = table.getRowCount();
		if(row <= 0 || row >= rowCount)
		{
			return;
		} else
		{
			String namespaceURI = m_tableModel.getNamespaceURI(row);
			String remoteSystemId = m_tableModel.getRemoteSystemId(row);
			String localSystemId = m_tableModel.getLocalSystemId(row);
			m_tableModel.removeURIMap(row);
			m_tableModel.addURIMap(row - 1, namespaceURI, remoteSystemId, localSystemId);
			m_tableModel.fireTableRowsUpdated(row - 1, row);
			return;
		}
	}

	/**
	 * Moves the selected row one place down. For example, with row 1 of 4 selected, it is removed,
	 * leaving 3 rows, and reinserted at 2, after the old row 2. The last row and no selection are
	 * rejected by the guard.
	 */
	private void moveRowDown()
	{
		JTable table = getTable();
		int row = table.getSelectedRow();
		int rowCount = table.getRowCount();
		if(row < 0 || row >= rowCount - 1)
		{
			return;
		} else
		{
			String namespaceURI = m_tableModel.getNamespaceURI(row);
			String remoteSystemId = m_tableModel.getRemoteSystemId(row);
			String localSystemId = m_tableModel.getLocalSystemId(row);
			m_tableModel.removeURIMap(row);
			m_tableModel.addURIMap(row + 1, namespaceURI, remoteSystemId, localSystemId);
			m_tableModel.fireTableRowsUpdated(row + 1, row);
			return;
		}
	}

	private void onUriMapEnabledChanged()
	{
		updateButtonStates();
	}

	private void onSelectionChanged()
	{
		updateButtonStates();
	}

	/**
	 * Up needs a single selection not on row 0, and down needs one not on the last row. For
	 * example, with 3 rows and row 2 selected, up is enabled and down is disabled. When URI
	 * mapping is unchecked, both buttons, the editor sub-panel and this panel are disabled
	 * regardless of selection.
	 */
	private void updateButtonStates()
	{
		boolean uriMapEnabled = m_uriMapEnabledCbx.isSelected();
		JTable table = getTable();
		boolean singleSelected = table.getSelectedRows().length == 1;
		int row = table.getSelectedRow();
		int rowCount = table.getRowCount();
		m_upBtn.setEnabled(row > 0 && row < rowCount && singleSelected);
		m_downBtn.setEnabled(row >= 0 && row < rowCount - 1 && singleSelected);
		if(!uriMapEnabled)
		{
			m_upBtn.setEnabled(uriMapEnabled);
			m_downBtn.setEnabled(uriMapEnabled);
		}
		m_panel.setEnabled(uriMapEnabled);
		setEnabled(uriMapEnabled);
	}

	private JButton createLoadButton()
	{
		String title = MessageCreator.createMessage("xwand.swing.button.load");
		JButton loadBtn = new JButton(title);
		loadBtn.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent ae)
			{
				loadSettingsFromDialog();
			}
		}
);
		return loadBtn;
	}

	private JButton createSaveButton()
	{
		String title = MessageCreator.createMessage("xwand.swing.button.save");
		JButton saveBtn = new JButton(title);
		saveBtn.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent ae)
			{
				saveSettingsToDialog();
			}
		}
);
		return saveBtn;
	}

	/**
	 * Only an approved choice is read. Any exception, including the invalid-settings
	 * RuntimeException from isValidSettings, is shown as an error dialog. On success, the loaded
	 * file's directory becomes the start path for later file choosers.
	 */
	private void loadSettingsFromDialog()
	{
		JFileChooser fileChooser = createFileChooser();
		int retVal = fileChooser.showOpenDialog(this);
		// Cancel or error leaves the table untouched.
		if(retVal == JFileChooser.APPROVE_OPTION)
			try
			{
				File file = fileChooser.getSelectedFile();
				String readFile = readSettingsFile(file);
				if(readFile != null)
				{
					String panelInitPath = FileSelectionPanel.getInitPath();
					File directory = XWandUtils.getDirectory(readFile, panelInitPath);
					String settingPathName = directory.getAbsolutePath();
					FileSelectionPanel.setInitPath(settingPathName);
					MessageDialog.showMessageDialog(this, MessageCreator.createMessage("xwand.swing.msg.settingLoaded"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
			catch(Exception e)
			{
				Throwable throwable = e;
				MessageDialog.showMessageDialog(this, throwable.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
	}

	private void saveSettingsToDialog()
	{
		JFileChooser fileChooser = createFileChooser();
		int retVal = fileChooser.showSaveDialog(this);
		if(retVal == JFileChooser.APPROVE_OPTION)
			try
			{
				File file = fileChooser.getSelectedFile();
				String pathName = file.getAbsolutePath();
				// The check runs on the path after the same suffix step as in writeSettingsFile.
				boolean overrided = BackupUtils.checkOverrideFile(this, URIUtils.fixSuffix(pathName, new String[] {
					"xml"
				}, "xml"), false);
				if(overrided)
				{
					String writeFile = writeSettingsFile(file);
					if(writeFile != null)
					{
						String panelInitPath = FileSelectionPanel.getInitPath();
						File directory = XWandUtils.getDirectory(writeFile, panelInitPath);
						String settingPathName = directory.getAbsolutePath();
						FileSelectionPanel.setInitPath(settingPathName);
						MessageDialog.showMessageDialog(this, MessageCreator.createMessage("xwand.swing.msg.settingSaved"), JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
			catch(Exception e)
			{
				Throwable throwable = e;
				MessageDialog.showMessageDialog(this, throwable.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
	}

	private JFileChooser createFileChooser()
	{
		// Starts in the shared FileSelectionPanel path when one is set, otherwise in the JVM
		// working directory.
		String initPath = null;
		if(FileSelectionPanel.getInitPath() != null)
			initPath = FileSelectionPanel.getInitPath();
		else
			initPath = System.getProperty("user.dir");
		JFileChooser fileChooser = new JFileChooser(initPath);
		SwingUtils.centeringComponent(SwingUtilities.getRoot(this), fileChooser);
		FileFilter filter = new FileFilter()
		{

			public boolean accept(File f)
			{
				// Directories stay visible for navigation; the .xml match ignores case.
				return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
			}

			public String getDescription()
			{
				StringBuffer buf = new StringBuffer().append(MessageCreator.createMessage("xwand.swing.word.settingFile"));
				buf.append(" (*.xml)");
				return buf.toString();
			}
		}
;
		fileChooser.setFileFilter(filter);
		return fileChooser;
	}

	private String readSettingsFile(File file)
		throws MarshalException
	{
		// Validation either succeeds or throws, so a file without the URI map key aborts here
		// before the table is touched.
		String pathName = file.getAbsolutePath();
		FileXMLConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(pathName);
		ConfigProperties props = marshaler.unmarshal();
		boolean valid = isValidSettings(props);
		if(valid)
		{
			applyProperties(props);
			return pathName;
		} else
		{
			return null;
		}
	}

	private String writeSettingsFile(File file)
		throws MarshalException
	{
		String pathName = file.getAbsolutePath();
		// The file is written to the suffix-fixed path, and that path, not the chosen one, is
		// returned for the directory update.
		String newPathName = URIUtils.fixSuffix(pathName, new String[] {
			"xml"
		}, "xml");
		FileXMLConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(newPathName);
		ConfigProperties props = buildProperties();
		if(props != null)
		{
			marshaler.marshal(props);
			return newPathName;
		} else
		{
			return null;
		}
	}

	// The property holds flat triples of namespace, remote and local system id
	private void applyProperties(ConfigProperties props)
	{
		// The array is read as consecutive triples. Integer division drops an incomplete tail; for
		// example, 7 strings give 2 entries, and the 7th string is ignored.
		String uris[] = props.getPropertyAsStringArray(uriMapKey);
		if(uris == null)
		{
			return;
		} else
		{
			int length = uris.length / 3;
			for(int i = 0; i < length; i++)
			{
				String namespace = uris[i * 3];
				String remoteSysId = uris[i * 3 + 1];
				String localSysId = uris[i * 3 + 2];
				// Only exact triple matches count as duplicates, so an entry differing in any one
				// id is appended as new at the end.
				boolean added = containsURIMap(m_tableModel, namespace, remoteSysId, localSysId);
				if(!added)
					m_tableModel.addURIMap(namespace, remoteSysId, localSysId);
			}

			// A single full-data event is fired after the whole merge rather than one event per
			// row.
			m_tableModel.fireTableDataChanged();
			return;
		}
	}

	/**
	 * Flattens rows in table order into namespace, remote, local triples; for example, 2 rows give
	 * a 6-string array, and an empty table gives an empty array.
	 */
	private ConfigProperties buildProperties()
	{
		ConfigProperties props = new ConfigProperties();
		List list = new ArrayList();
		int rowCount = m_tableModel.getRowCount();
		for(int index = 0; index < rowCount; index++)
		{
			String namespace = m_tableModel.getNamespaceURI(index);
			String remote = m_tableModel.getRemoteSystemId(index);
			String local = m_tableModel.getLocalSystemId(index);
			list.add(namespace);
			list.add(remote);
			list.add(local);
		}

		String propArray[] = new String[list.size()];
		list.toArray(propArray);
		props.setProperty(uriMapKey, propArray);
		return props;
	}

	/**
	 * Only checks that the key is present, not the array length; it throws when the key is absent
	 * and otherwise returns true.
	 */
	private boolean isValidSettings(ConfigProperties props)
	{
		String[] uris = props.getPropertyAsStringArray(uriMapKey);
		boolean valid = uris != null;
		if(!valid)
			throw new RuntimeException(MessageCreator.createMessage("xwand.msg.invalidSettingFile"));
		else
			return valid;
	}

	/**
	 * Linear scan over every row, comparing all three fields with XBRLUtils.equals; the first full
	 * match returns true.
	 */
	private boolean containsURIMap(URIMapTableModel tableModel, String namespace, String remote, String local)
	{
		int rowCount = tableModel.getRowCount();
		for(int i = 0; i < rowCount; i++)
		{
			String namespaceInTableModel = tableModel.getNamespaceURI(i);
			String remoteInTableModel = tableModel.getRemoteSystemId(i);
			String localInTableModel = tableModel.getLocalSystemId(i);
			boolean namespaceEquals = XBRLUtils.equals(namespace, namespaceInTableModel);
			boolean remoteEquals = XBRLUtils.equals(remote, remoteInTableModel);
			boolean localEquals = XBRLUtils.equals(local, localInTableModel);
			if(namespaceEquals && remoteEquals && localEquals)
				return true;
		}

		return false;
	}

	public boolean isCacheCheckBoxVisible()
	{
		return m_cacheChk.isVisible();
	}

	public void setCacheCheckBoxVisible(boolean cacheCheckBoxVisible)
	{
		m_cacheChk.setVisible(cacheCheckBoxVisible);
	}

	/**
	 * Runs once at class load, so the key and the message bundle are ready before any instance
	 * builds its labels.
	 */
	static 
	{
		uriMapKey = XMLURIMapEntityResolver.KEY_URI_MAP;
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}
}
