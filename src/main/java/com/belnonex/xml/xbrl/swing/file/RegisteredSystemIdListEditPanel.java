/*
 * Provides a table editor for a RegisteredSystemIdList, where each row shows an entry's
 * description and system id. Add and Edit open one shared RegisteredSystemIdEditPanel inside an
 * OK/Cancel validation dialog. The table model keeps a reference to the caller's list, so
 * additions, edits and removals change that list in place and then call update to refresh the
 * table. The edit panel rejects a path already in the list, except the path of the entry being
 * edited. Rows whose entry is not editable are shaded grey and turn off the Edit and Delete
 * buttons.
 */
package com.belnonex.xml.xbrl.swing.file;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidatorBase;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;

public class RegisteredSystemIdListEditPanel extends ScalableEditPanel
{
	/**
	 * Registers both resource bundles once, when the class loads, so the message keys used by the
	 * dialogs, labels and column names below can be resolved.
	 */
	static
	{
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Both fields must stay without initializers: they are assigned in userInit, and the
	 * constructor body needs them already set. In Java a field initializer runs after super()
	 * returns, so even "= null" would overwrite the values.
	 */
	private RegisteredSystemIdEditPanel m_panel;
	private RegisteredSystemIdListTableModel m_tableModel;
	
	public RegisteredSystemIdListEditPanel(Frame parentFrame)
	{
		// Uses no custom file title, selection type 2 and no file filter.
		this(parentFrame, null, 2, null);
	}
	
	public RegisteredSystemIdListEditPanel(Frame parentFrame, String fileTitle, int selectionType, FileFilter fileFilter)
	{
		super(parentFrame);
		// A non-null title replaces both the edit panel's file label and the second column header.
		if(fileTitle!=null)
		{
			m_panel.setFileLabel(fileTitle);
			m_tableModel.setFileTitle(fileTitle);
		}
		FileSelectionPanel fsp = m_panel.getFileSelectionPanel();
		// Replaces the selection type 1 that userInit gave the edit panel.
		fsp.setFileSelectionType(selectionType);
		
		if(fileFilter!=null)
		{
			fsp.addChoosableFileFilter(fileFilter);
		}
		
		// Keeps the Edit and Delete buttons in step with the row selection.
		getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				tableSelectionChanged();
			}
		});
		
		// Stops any cell editing that may be in progress.
		getTable().removeEditor();
	}
	
	protected ScalableTableModel createTableModel()
	{
		return new RegisteredSystemIdListTableModel();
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
	
	public RegisteredSystemIdList getRegisteredSystemIdList()
	{
		return m_tableModel.getRegisteredSystemIdList();
	}
	
	public void setRegisteredSystemIdList(RegisteredSystemIdList rsiList)
	{
		m_tableModel.setRegisteredSystemIdList(rsiList);
	}
	
    /**
     * Returns false for every cell, so changes can only be made through the Edit dialog.
     */
    protected boolean isCellEditable(int rowIndex, int columnIndex)
    {
		return false;   // テーブルのセルは編集不可とする
	}

	/**
	 * Edit is enabled only when one row is selected and its entry is editable. Delete is enabled
	 * only when every selected row is editable, so selecting rows 0 and 2 with row 2 read-only
	 * turns Delete off. With nothing selected, both buttons are off.
	 */
	protected void tableSelectionChanged()
	{
		if(getTable().getSelectedRow()==-1)
		{
			setEditButtonEnabled(false);
			setDelButtonEnabled(false);
		}
		else
		{
			int idx = getTable().getSelectedRow();
			setEditButtonEnabled(m_tableModel.getRegisteredSystemIdList().get(idx).isEditable() && getTable().getSelectedRowCount() == 1);
			
			int indexes[] = getTable().getSelectedRows();
			boolean isEditable = true;
			for(int i=0; i<indexes.length; i++)
			{
				int row = indexes[i];
				if(!m_tableModel.getRegisteredSystemIdList().get(row).isEditable())
				{
					isEditable = false;
				}
			}
				
			setDelButtonEnabled(isEditable);
		}
	}
	
	/**
	 * Builds the shared edit panel and caches the typed table model, which the constructor body
	 * and all actions use.
	 */
	protected void userInit() throws Exception
	{
		m_panel = new RegisteredSystemIdEditPanel(1);
		m_tableModel = (RegisteredSystemIdListTableModel)getTableModel();
		
		JTable table = getTable();
		
		// This renderer shades read-only rows and sets tooltips.
		table.setDefaultRenderer(Object.class, new TableCellRendererImpl());
        table.setDefaultEditor(Object.class, new BasicTableCellEditor());
		
		table.getColumnModel();
		
		table.getTableHeader().setReorderingAllowed(false);
		
		// 選択変更時の処理は行わない
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
			}
		});
	}
	
	/**
	 * Passing null as the allowed id means any path already in the list fails validation. On OK, a
	 * new entry is appended to the model's list and the table is refreshed. On cancel, nothing
	 * changes.
	 */
	protected void add()
	{
		m_panel.init(m_tableModel.getRegisteredSystemIdList(), null);
		Frame parentFrame = getParentFrame();
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				parentFrame,
				MessageCreator.createMessage("common.buttonAdd"),
				m_panel);
		displayDialog(dialog);
		if(dialog.isAccepted())
		{
			RegisteredSystemId rsi = new RegisteredSystemId(m_panel.getFile(), m_panel.getDesc());
			m_tableModel.getRegisteredSystemIdList().add(rsi);
			m_tableModel.update();
		}
	}
	
	/**
	 * Edits the entry of the first selected row in place. Nothing happens when no row is selected
	 * or the entry is read-only.
	 */
	protected void edit()
	{
		int idx = getTable().getSelectedRow();
		if(idx<0)
			return;
		
		RegisteredSystemId rsi = m_tableModel.getRegisteredSystemIdList().get(idx);
		if(!rsi.isEditable())
			return;
		
		String desc = rsi.getDescription();
		String file = rsi.getSystemId();
		
		// init clears both fields, so the current values must be set after it. Passing the current
		// path lets the user keep that path without getting a duplicate error.
		m_panel.init(m_tableModel.getRegisteredSystemIdList(), file);
		
		m_panel.setDesc(desc);
		m_panel.setFile(file);
		
		Frame parentFrame = getParentFrame();
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				parentFrame,
				MessageCreator.createMessage("common.buttonEdit"),
				m_panel);
		
		displayDialog(dialog);
		if(dialog.isAccepted())
		{
			rsi.setSystemId(m_panel.getFile());
			rsi.setDescription(m_panel.getDesc());
			m_tableModel.update();
		}
	}
	
	/**
	 * Expects row indexes in ascending order. Each removal shifts later rows up by one, so the
	 * i-th index is reduced by i. For rows {1, 3}: row 1 is removed, then index 2, which now holds
	 * the original row 3.
	 */
	public void removeRows(int rows[])
	{
		RegisteredSystemIdList list = m_tableModel.getRegisteredSystemIdList();
		for(int i=0,imax=rows.length; i<imax; i++)
		{
			list.remove(rows[i]-i);
		}
		m_tableModel.update();
	}
	
	public void removeRow(int row)
	{
		removeRows(new int[]{row});
	}

	/**
	 * Form with a description field and a file chooser, reused for every Add and Edit. init must
	 * be called before each use to reset the fields and the duplicate-check settings.
	 */
	private static class RegisteredSystemIdEditPanel extends FormValidationCompositePanel
	{
	    private JTextField        	descField = new JTextField();
	    private FileSelectionPanel	systemIdPanel = new FileSelectionPanel();
		private JLabel			  	descLb,
									fileLb;
		
		/**
		 * The list checked for duplicates and the one path exempt from that check; either may be
		 * null.
		 */
		private RegisteredSystemIdList 	systemIdList;
		private String					allowedSystemId;

		public RegisteredSystemIdEditPanel(int selectionType)
		{
			super();
			setLayout(new GridLayout(2, 1));
			this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			descLb = new JLabel(MessageCreator.createMessage("label.documentation"));
			fileLb = new JLabel(MessageCreator.createMessage("label.file") + " : ");
			descField.setColumns(50);
			this.systemIdPanel.setFileSelectionType(selectionType);
			
			// 幅合わせ
			SwingUtils.arrangePreferredSize(new JComponent[]{descLb, fileLb});
			
			JPanel descPanel = new JPanel(new BorderLayout());
			JPanel filePanel = new JPanel(new BorderLayout());
			JPanel txtPanel  = new JPanel(new FlowLayout(FlowLayout.LEFT));
			
			txtPanel.add(descField);
			descPanel.add(descLb, BorderLayout.WEST);
			descPanel.add(txtPanel, BorderLayout.CENTER);
			filePanel.add(fileLb, BorderLayout.WEST);
			filePanel.add(systemIdPanel, BorderLayout.CENTER);
			this.add(descPanel);
			this.add(filePanel);
			
			// Starts with empty fields and no duplicate check.
			init(null, null);
			
			// ファイル登録判定処理
			this.addComponent(this.systemIdPanel, this.systemIdPanel);
			// Adds a panel-level duplicate check alongside the file panel's own validation.
			this.addComponent(this, new FormValidatorBase()
			{
				public void validateForms()
				{
					String systemId = systemIdPanel.getFileString();
					// An empty path, the allowed path, or a missing list skips the duplicate check
					// and reports success.
					if(systemId!=null && systemId.length()>0 && !systemId.equals(allowedSystemId) && systemIdList!=null)
					{
						// A path already in the list reports an error message and passes the file
						// field along with it.
						if(systemIdList.containsSystemId(systemId))
						{
							// 登録済ファイルの場合はエラーを表示する
							notifyValidationResult(new FormValidationEvent(RegisteredSystemIdEditPanel.this, 0, MessageCreator.createMessage("swing.errAlreadyRegistered"), systemIdPanel.getFileField()));
							return;
						}
					}
					
					// それ以外は基本的に無視する
					notifyValidationResult(new FormValidationEvent(RegisteredSystemIdEditPanel.this));
				}
			});
			this.addFormComponent(this.systemIdPanel.getFileField());
		}
		
		public void init(RegisteredSystemIdList systemIdList, String allowedSystemId)
		{
			this.systemIdList = systemIdList;
			this.allowedSystemId = allowedSystemId;
			
			descField.setText(null);
			systemIdPanel.setFileString(null);
		}
		
		public String getDesc()
		{
			return descField.getText();
		}
		public void setDesc(String  desc)
		{
			descField.setText(desc);
		}
		
		public String getFile()
		{
			return systemIdPanel.getFileString();
		}
		public void setFile(String file)
		{
			// Shows the path in unescaped form; getFile later returns whatever the field holds.
			file = URIUtils.getUnescapedSystemId(file);
			systemIdPanel.setFileString(file);
		}
		
		public void setFileLabel(String file)
		{
			// Clears the fixed widths first, so arrangePreferredSize sizes both labels from their
			// new text; invalidate and validate then lay out the panel again.
			descLb.setPreferredSize(null);
			fileLb.setPreferredSize(null);
			
			fileLb.setText(file+ " : ");
			
			// 幅合わせ
			SwingUtils.arrangePreferredSize(new JComponent[]{descLb, fileLb});
			
			this.invalidate();
			this.validate();
		}
		
		public FileSelectionPanel getFileSelectionPanel()
		{
			return systemIdPanel;
		}
	}
	
	/**
	 * Read-only table model that reads rows directly from the referenced RegisteredSystemIdList.
	 * With no list set, it has zero rows.
	 */
	private static class RegisteredSystemIdListTableModel extends ScalableTableModel
	{
		/**
		 * This is an instance array, so setFileTitle renames the second column for this model
		 * only.
		 */
		private final String[] columnNames = new String[] {
			MessageCreator.createMessage("label.documentation"),
			MessageCreator.createMessage("label.file")
		};
		
		private static final Class[] classes = new Class[] {
			String.class,
			String.class
		};
		
		private RegisteredSystemIdList list;
		
		public RegisteredSystemIdListTableModel()
		{
		}
		
		public int getRowCount()
		{
			return list!=null ? list.size() : 0;
		}
		
		public int getColumnCount()
		{
			return columnNames.length;
		}
		
		public String getColumnName(int columnIndex)
		{
			return columnNames[columnIndex];
		}
		
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return false;
		}
		
		public Class getColumnClass(int columnIndex)
		{
			return classes[columnIndex];
		}
		
		/**
		 * Column 0 is the description; every other column is the system id.
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			RegisteredSystemId rsi = list.get(rowIndex);
			return columnIndex==0 ? rsi.getDescription() : rsi.getSystemId();
		}
		
		public RegisteredSystemIdList getRegisteredSystemIdList()
		{
			return list;
		}
		
		public void setRegisteredSystemIdList(RegisteredSystemIdList list)
		{
			this.list = list;
			update();
		}
		
		/**
		 * Callers must call this after changing the list, because the list itself sends no events.
		 */
		public void update()
		{
			fireTableDataChanged();
		}
		
		public void setFileTitle(String file)
		{
			columnNames[1] = file;
			// A structure change makes the table rebuild its columns, so the new header appears.
			fireTableStructureChanged();
		}
	}
	
	private class TableCellRendererImpl extends DefaultTableCellRenderer
	{
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            // Colors are reset on every call because one renderer component paints all cells;
            // without this, grey shading would carry over into other rows.
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
                
                // Unselected read-only rows get a light grey background.
                if(!m_tableModel.getRegisteredSystemIdList().get(row).isEditable())
                {
                	setBackground(new Color(224,224,224));
                }
            }
            
            // ツールチップ設定
            setToolTipText(null);
            // The tooltip repeats the rendered text and is turned off for null or empty cells.
            if(value!=null)
            {
            	String v = getText();
                setToolTipText(v!=null && v.length()>0 ? v : null);
            }
            
            return this;
        }
    }
}
