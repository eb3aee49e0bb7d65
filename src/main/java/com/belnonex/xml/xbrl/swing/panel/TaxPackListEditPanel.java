/*
 * Edits a list of taxonomy package rows held in a private model as three-string arrays, of which
 * the table exposes only the name and description slots. userInit, which runs inside the
 * ScalableEditPanel constructor, casts the base panel's model to the TaxPackTableModel made by
 * createTableModel and builds the mapping checkbox. The add path runs through a zip file chooser,
 * TaxPackInfo.isTaxPack and a removal of same-name rows before appending. The checkbox drives the
 * panel's enabled state through updateEnabled.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * 登録するタクソノミパッケージ(ZIPファイル)の一覧を編集するパネルです。
 * 各行はファイル名、ZIPファイルのパス、説明を持ち、説明は表で編集できます。
 * 追加ではファイル選択ダイアログでタクソノミパッケージを選び、パスを持つ行として追加します。
 * 既に登録済みのパッケージの行はパスを持ちません(<code>null</code>)。
 * 一覧の上のチェックボックスで、タクソノミパッケージによる対応付けの有効、無効を設定します。
 */
public class TaxPackListEditPanel extends ScalableEditPanel {

	private static final long serialVersionUID = -2254163760458180573L;

	static {
		// Registering the resource bundle at class load lets the label, message and header keys
		// resolve before any instance exists.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	// Assigned in userInit, which runs inside the super constructor, so no initializers.
	private TaxPackTableModel m_tableModel;
	/**
	 * userInit does not call updateEnabled, so the panel's enabled state follows this checkbox
	 * only after a user click or setMappingEnabled.
	 */
	private JCheckBox m_mappingEnabledCbx;

	/**
	 * @param parent ダイアログの親フレーム。<code>null</code>も可
	 */
	public TaxPackListEditPanel(Frame parent) {
		super(parent);
	}

	protected void userInit() throws Exception {
		// The cast holds only while createTableModel returns a TaxPackTableModel.
		m_tableModel = (TaxPackTableModel) getTableModel();
		JTable table = getTable();
		table.setDefaultRenderer(Object.class, new XBRLBasicTableCellRenderer());
		table.setDefaultEditor(Object.class, new BasicTableCellEditor());
		table.getTableHeader().setReorderingAllowed(false);

		m_mappingEnabledCbx = new JCheckBox(MessageCreator.createMessage("label.useTaxPack"));
		m_mappingEnabledCbx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabled();
			}
		});
		add(m_mappingEnabledCbx, BorderLayout.NORTH);
	}

	/**
	 * 行を最後に追加します。
	 * @param name ファイル名
	 * @param path ZIPファイルのパス。登録済みのパッケージは<code>null</code>
	 * @param description 説明
	 */
	public void addTaxPack(String name, String path, String description) {
		m_tableModel.addRow(name, path, description);
	}

	public void removeTaxPack(int row) {
		m_tableModel.removeRow(row);
	}

	public int getTaxPackCount() {
		return m_tableModel.getRowCount();
	}

	public String getName(int row) {
		// Row arrays hold the name at 0, the path at 1 and the description at 2.
		return m_tableModel.getRow(row)[0];
	}

	public String getPath(int row) {
		return m_tableModel.getRow(row)[1];
	}

	public String getDescription(int row) {
		return m_tableModel.getRow(row)[2];
	}

	public boolean isMappingEnabled() {
		return m_mappingEnabledCbx.isSelected();
	}

	/**
	 * 対応付けの有効、無効を設定します。無効の場合、一覧は編集できません。
	 */
	public void setMappingEnabled(boolean enabled) {
		m_mappingEnabledCbx.setSelected(enabled);
		// setSelected fires no ActionEvent, so the checkbox listener does not run and the enabled
		// state is refreshed here.
		updateEnabled();
	}

	public void removeRow(int row) {
		removeTaxPack(row);
	}

	/**
	 * タクソノミパッケージのZIPファイルを選び、行として追加します。
	 * 同じファイル名の行がある場合は、その行を選んだファイルで置き換えます。
	 * タクソノミパッケージでないファイルは、メッセージを表示して追加しません。
	 */
	protected void add() {
		JFileChooser chooser = createFileChooser();
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		if (file == null) {
			return;
		}
		// The check runs before any row or remembered folder changes, so a rejected file leaves
		// everything as it was.
		if (!TaxPackInfo.isTaxPack(file)) {
			MessageDialog.showMessageDialog(this,
					MessageCreator.createMessage("msg.invalidTaxPack", new Object[] { file.getPath() }), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The absolute form gives a parent even for a relative selection; that folder becomes the
		// start folder of later choosers through FileSelectionPanel.
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null) {
			FileSelectionPanel.setInitPath(dir.getPath());
		}
		String name = file.getName();
		// Walking backwards keeps unvisited indexes stable: with matches at rows 0 and 2, row 2
		// goes first and row 0 is still row 0. The replacement is appended, so it moves to the
		// end.
		for (int i = getTaxPackCount() - 1; i >= 0; i--) {
			if (name.equals(getName(i))) {
				removeTaxPack(i);
			}
		}
		addTaxPack(name, file.getAbsolutePath(), null);
	}

	/**
	 * 説明は表で直接編集するため、何もしません。
	 */
	protected void edit() {
	}

	protected ScalableTableModel createTableModel() {
		return new TaxPackTableModel();
	}

	protected boolean isAddEnabled() {
		return true;
	}

	protected boolean isEditEnabled() {
		return false;
	}

	protected boolean isDelEnabled() {
		return true;
	}

	private void updateEnabled() {
		setEnabled(m_mappingEnabledCbx.isSelected());
	}

	private JFileChooser createFileChooser() {
		String initPath = FileSelectionPanel.getInitPath();
		// Starts in the remembered folder, or the working directory when none is set.
		JFileChooser chooser = new JFileChooser(initPath != null ? initPath : System.getProperty("user.dir"));
		SwingUtils.centeringComponent(SwingUtilities.getRoot(this), chooser);
		chooser.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				// Directories pass so the user can navigate; the lowercase test also accepts names
				// ending in .ZIP.
				return f.isDirectory() || f.getName().toLowerCase().endsWith(".zip");
			}

			public String getDescription() {
				return MessageCreator.createMessage("xwand.swing.word.taxPackFile") + " (*.zip)";
			}
		});
		return chooser;
	}

	/**
	 * ファイル名、パス、説明の行の表です。表示する列はファイル名と説明で、説明だけを編集できます。
	 */
	private static class TaxPackTableModel extends ScalableTableModel {

		private static final long serialVersionUID = 1L;

		private static final String[] COLUMN_KEYS = { "tableHeader.taxPackFile", "tableHeader.taxPackDesc" };

		/** 行(ファイル名、パス、説明の配列)のリスト */
		private List m_rows = new ArrayList();

		void addRow(String name, String path, String description) {
			int row = m_rows.size();
			m_rows.add(new String[] { name, path, description });
			fireTableRowsInserted(row, row);
		}

		void removeRow(int row) {
			m_rows.remove(row);
			fireTableRowsDeleted(row, row);
		}

		String[] getRow(int row) {
			return (String[]) m_rows.get(row);
		}

		public int getRowCount() {
			return m_rows.size();
		}

		public int getColumnCount() {
			return COLUMN_KEYS.length;
		}

		public String getColumnName(int column) {
			return MessageCreator.createMessage(COLUMN_KEYS[column]);
		}

		public Object getValueAt(int row, int column) {
			// View column 0 reads slot 0 and any other column reads slot 2, so the path in slot 1
			// is never shown.
			return getRow(row)[column == 0 ? 0 : 2];
		}

		public boolean isCellEditable(int row, int column) {
			// Only the description column is editable, and only when the base model also allows
			// it.
			return column == 1 && super.isCellEditable(row, column);
		}

		public void setValueAt(Object value, int row, int column) {
			if (column == 1) {
				String str = (value != null) ? value.toString() : null;
				// An empty or null entry is stored as null, the same value a newly added row with
				// no description has.
				getRow(row)[2] = (str != null && str.length() > 0) ? str : null;
				fireTableCellUpdated(row, column);
			}
		}
	}
}
