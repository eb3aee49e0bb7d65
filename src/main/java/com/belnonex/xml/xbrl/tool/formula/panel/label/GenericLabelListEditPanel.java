/*
 * Shows the generic labels of a GNLResource in a table and lets the user add, edit and delete
 * them. initialize loads the rows from the resource and fills the role choices of one shared
 * GenericLabelEditPanel. Add and edit copy a label into that panel, show it in a
 * FormValidationOKCancelDialog and write the values back only when the dialog is accepted. Every
 * change passes through the table's label list and, when a change listener is set, is reported to
 * it. The editable flag and the current row selection decide which buttons are enabled.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.label;

import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ラベルの編集を行うパネル
 */
public class GenericLabelListEditPanel extends FormValidationPanel
{
    /**
     * 対象XBRLインスタンス
     */
    private GNLResource resource;

    /**
     * ラベルテーブル
     */
    private JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Created in jbInit rather than here; its model owns the list of GenericLabelInfo rows that
     * every operation in this panel reads and writes back.
     */
    private GenericLabelTable labelTable;

    /**
     * レイアウト関連
     */
    private BorderLayout borderLayout1 = new BorderLayout();

    private JPanel m_buttonBasePanel = new JPanel(new BorderLayout());
    private Box m_buttonPanel = Box.createVerticalBox();

    /**
     * Their enabled state is set only by updateButtonsAndMenus, from the editable flag and the
     * table selection.
     */
    private JButton addButton = new JButton();
    private JButton editButton = new JButton();
    private JButton delButton = new JButton();

    /**
     * 編集パネル
     */
    private GenericLabelEditPanel editPanel;

    /**
     * ラベルの変更を受け取るリスナ
     */
    private GenericLabelChangeListener changeListener;

    /**
     * 編集許可、不許可
     */
    private boolean editable = true;

    /**
     * Construct the panel
     */
    public GenericLabelListEditPanel()
    {
    	super();
        try
        {
            // All components, listeners and the edit panel are built here; if jbInit throws, the
            // stack trace is printed and the panel may be left partly built.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 行を削除
     * 
     * @param row
     */
    public void removeRow(int row)
    {
    	// The model's own list is taken, changed and set back so that the model fires a
    	// data-changed event; an index outside the list makes List.remove throw.
    	List labelInfoList = this.labelTable.getLabelInfoList();
    	labelInfoList.remove(row);
        this.labelTable.setLabelInfoList(labelInfoList);
    }

    /**
     * 複数行を削除
     * 
     * @param rows
     */
    public void removeRows(int[] rows)
    {
        // Sorts the caller's array in place, then removes from the highest index down so earlier
        // removals never shift later targets: for {3,1}, row 3 goes first, then row 1; in the
        // other order the old row 3 would have moved to index 2.
        Arrays.sort(rows);
        // 後ろから削除していく
        for(int i = (rows.length - 1); i >= 0; i--)
        {
            this.removeRow(rows[i]);
        }
        // 更新
        this.updateButtonsAndMenus();
    }

    /**
     * XBRLインスタンスとの関連付けを行う
     */
    public void initialize(GNLResource resource)
    {
    	// Kept so that add() can pass it to each new GenericLabelInfo.
    	this.resource = resource;
        
         // A null resource only empties the table; the role candidates of the edit panel are left
         // as they were.
         if (resource == null)
         {
         	List labelInfoList = this.labelTable.getLabelInfoList();
         	labelInfoList.clear();
            this.labelTable.setLabelInfoList(labelInfoList);
         }
         else
         {
        	// Replaces all rows with the labels read from the resource.
        	this.labelTable.setResource(resource);
        	
        	// インスタンスからロールタイプを取得する
            String role = this.editPanel.getRole();
            // The current role was saved just above because the candidates are cleared here; it is
            // restored once the new candidates are in place.
            this.editPanel.removeAllRoleCandidates();
            // Role URIs of the resource's taxonomy set become the candidates; when that returns
            // null or an empty array, the default generic label roles are offered instead.
            RoleType[] roleTypes = FormulaResourceUtils.getRoleTypesForGenericLabel(FormulaResourceUtils.getTaxonomySet(resource));
            if (roleTypes != null && roleTypes.length > 0)
            {
                for (int i = 0; i < roleTypes.length; ++i)
                {
                    RoleType roleType = roleTypes[i];
                    this.editPanel.addRoleCandidate(roleType.getRoleURI());
                }
            }
            else
            {
                // ない場合
                String[] labelRoles = FormulaResourceUtils.getDefaultGenericLabelRoles();
                for (int i = 0; i < labelRoles.length; i++)
                {
                    String labelRole = labelRoles[i];
                    this.editPanel.addRoleCandidate(labelRole);
                }
            }
            if(role != null)
            {
                this.editPanel.setRole(role);
            }
        }
        this.updateButtonsAndMenus();
    }

    /**
     * ラベル追加
     */
    protected void add()
    {
    	// The new label starts with the panel's resource, a fixed role string and nulls. It is
    	// appended and reported only when the dialog is accepted, so Cancel leaves the table
    	// unchanged.
    	GenericLabelInfo labelInfo = new GenericLabelInfo(this.resource, null, "http://www.xbrl.org/2008/role/link", null, null);
        if(this.showLabelEditDialog(labelInfo, MessageCreator.createMessage("formulaEditor.comAddLabel")))
        {
        	List labelInfoList = this.labelTable.getLabelInfoList();
        	labelInfoList.add(labelInfo);
            this.labelTable.setLabelInfoList(labelInfoList);

            if (this.changeListener != null)
            {
                this.changeListener.labelAdded(this, new GenericLabelInfo[] {labelInfo});
            }
        }
    }

    /**
     * ラベルの修正
     */
    protected void edit()
    {
        // A row must be selected, because get(-1) would throw. The double-click handler checks for
        // -1, and the edit button is enabled only when exactly one row is selected.
        int row = this.labelTable.getSelectedRow();
        GenericLabelInfo _labelInfo = (GenericLabelInfo)this.labelTable.getLabelInfoList().get(row);

        // The dialog writes into the same GenericLabelInfo object held by the list, so a repaint
        // is enough to show the new values and no setLabelInfoList call is needed.
        if(this.showLabelEditDialog(_labelInfo, MessageCreator.createMessage("formulaEditor.comEditLabel")))
        {
            this.labelTable.revalidate();
            this.labelTable.repaint();
            if (this.changeListener != null)
            {
                this.changeListener.labelChanged(this, new GenericLabelInfo[] {_labelInfo});
            }
        }
    }

    /**
     * ラベルの削除
     */
    protected void delete()
    {
        int[] rows = this.labelTable.getSelectedRows();
        
        List labelInfoList = this.labelTable.getLabelInfoList();

        // 消す前にモデルの退避
        GenericLabelInfo[] deletedLabelModels = new GenericLabelInfo[rows.length];
        for(int i = 0; i < deletedLabelModels.length; i++)
        {
            deletedLabelModels[i] = (GenericLabelInfo)labelInfoList.get(rows[i]);
        }

        // removeRows sorts rows in place, so from here rows[0] is the lowest deleted index.
        this.removeRows(rows);

        // With nothing selected, nothing is removed and the listener is not called.
        if (rows.length > 0)
        {
            // Selects the row that moved into the first deleted position. With 5 rows and {1,2}
            // deleted, 3 remain and row 1 is selected. With {3,4} deleted, 3 is not less than 3,
            // so the last row, 2, is selected instead.
            if(rows[0] < this.labelTable.getRowCount())
            {
                this.labelTable.setRowSelectionInterval(rows[0], rows[0]);
            }
            else if (this.labelTable.getRowCount() > 0)
            {
                int i = this.labelTable.getRowCount() - 1;
                this.labelTable.setRowSelectionInterval(i, i);
            }

            this.labelTable.revalidate();
            this.labelTable.repaint();

            if (this.changeListener != null)
            {
                this.changeListener.labelRemoved(this, deletedLabelModels);
            }
        }
        this.updateButtonsAndMenus();
    }

    /**
     * ボタン、メニューの状態更新
     */
    protected void updateButtonsAndMenus()
    {
        // Add depends only on the editable flag. Edit needs exactly one selected row and delete
        // needs at least one.
        this.addButton.setEnabled(this.editable);
        int[] rows = this.labelTable.getSelectedRows();
        this.editButton.setEnabled(this.editable && rows.length == 1);
        this.delButton.setEnabled(this.editable && rows.length > 0);
    }

    public void validateForms()
    {
        // Reports an event built only from this panel; the labels themselves are not checked.
        this.notifyValidationResult(new FormValidationEvent(this));
    }

    /**
     * 初期化
     * 
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        this.setLayout(this.borderLayout1);
        // The table must exist before the listeners below are attached to it and to its selection
        // model.
        this.labelTable = new GenericLabelTable();

        this.labelTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Opens the editor on a double-click only when editing is allowed and a row is
                // selected, the same conditions that enable the edit button.
                if(GenericLabelListEditPanel.this.editable && e.getClickCount() == 2 && GenericLabelListEditPanel.this.labelTable.getSelectedRow() != -1)
                {
                    GenericLabelListEditPanel.this.edit();
                }
            }
        });
        // Replaces the empty scroll pane created at field initialisation with one that wraps the
        // table.
        this.jScrollPane1 = new JScrollPane(this.labelTable);

        JPanel labelsPanel = new JPanel(new BorderLayout());
        labelsPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelLabel")));
        labelsPanel.add(this.jScrollPane1);
        this.add(labelsPanel, BorderLayout.CENTER);
        this.addButton.setActionCommand("addButton");
        this.addButton.setText(MessageCreator.createMessage("button.add"));
        this.addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // ラベル追加ボタンをクリック
                GenericLabelListEditPanel.this.add();
                // The state is refreshed after the action because add, edit and delete can change
                // the rows or the selection.
                GenericLabelListEditPanel.this.updateButtonsAndMenus();
            }
        });
        this.editButton.setActionCommand("editButton");
        this.editButton.setText(MessageCreator.createMessage("button.edit"));
        this.editButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // ラベル編集ボタンをクリック
                GenericLabelListEditPanel.this.edit();
                GenericLabelListEditPanel.this.updateButtonsAndMenus();
            }
        });
        this.delButton.setActionCommand("delButton");
        this.delButton.setText(MessageCreator.createMessage("button.delete"));
        this.delButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // ラベル削除ボタンをクリック
                GenericLabelListEditPanel.this.delete();
                GenericLabelListEditPanel.this.updateButtonsAndMenus();
            }
        });

        // Keeps the edit and delete buttons in step with every selection change, including those
        // caused by delete() itself.
        this.labelTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // 選択モデルに変化があった
                GenericLabelListEditPanel.this.updateButtonsAndMenus();
            }
        });

        // ボタンの配置
        this.add(m_buttonBasePanel, BorderLayout.EAST);
        m_buttonPanel.setBorder(new EtchedBorder());
        m_buttonBasePanel.add(m_buttonPanel, BorderLayout.CENTER);
        m_buttonPanel.add(this.addButton, null);
        m_buttonPanel.add(this.editButton, null);
        m_buttonPanel.add(this.delButton, null);

        // The table is still empty here, so only the add button can start out enabled.
        this.updateButtonsAndMenus();

        // One edit panel is reused by every dialog, and showLabelEditDialog reloads its fields
        // before each showing. initialize fills its role choices.
        this.editPanel = new GenericLabelEditPanel(
        		new AutoCompleteManager());

        this.editPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Registers this panel with its own form validation handling.
        this.addFormComponent(this);
    }

    /**
     * ラベル編集パネルを表示
     * 
     * @param labelInfo
     *            ラベルモデル
     * @param title
     *            ラベルのタイトル
     */
    private boolean showLabelEditDialog(GenericLabelInfo labelInfo, String title)
    {
        // The combo box is refreshed first, and only the label fields that are not null are copied
        // into the panel.
        this.editPanel.updateComboBox();
        if (labelInfo.getLabel() != null)
        {
            this.editPanel.setText(labelInfo.getLabel());
        }
        if (labelInfo.getLanguage() != null)
        {
            this.editPanel.setLanguage(labelInfo.getLanguage());
        }
        if (labelInfo.getLabelRole() != null)
        {
            this.editPanel.setRole(labelInfo.getLabelRole());
        }
        // The dialog is parented to this panel's frame ancestor, sized to its content and centred
        // before it is shown.
        FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(SwingUtils
                .getFrameAncestor(this), title, this.editPanel);
        dlg.setResizable(true);
        dlg.pack();
        SwingUtils.centeringComponent(dlg);
        dlg.setVisible(true);
        // Only an accepted dialog copies the text, language and role back into labelInfo and
        // returns true. On cancel, labelInfo is not touched.
        if (dlg.isAccepted())
        {
            labelInfo.setLabel(this.editPanel.getText());
            labelInfo.setLanguage(this.editPanel.getLanguage());
            labelInfo.setLabelRole(this.editPanel.getRole());

            return true;
        }
        return false;
    }

    /**
     * 可変かどうかのフラグを返す。
     * 
     * @return 可変である場合は<code>true</code>、そうでない場合は<code>false</code>
     */
    public boolean isEditable()
    {
        return this.editable;
    }

    /**
     * 編集許可、不許可の設定(true=編集許可)
     * 
     * @param b
     */
    public void setEditable(boolean b)
    {
        // The buttons are updated at once; the double-click handler reads the flag on each click.
        this.editable = b;
        this.updateButtonsAndMenus();
    }

    /**
     * @return changeListener{GenericLabelListEditPanel}
     */
    public GenericLabelChangeListener getChangeListener()
    {
        return this.changeListener;
    }

    /**
     * @param changeListener{GenericLabelListEditPanel}
     *               設定するchangeListener
     */
    public void setChangeListener(GenericLabelChangeListener changeListener)
    {
        // Only one listener is held. With null, add, edit and delete still change the table but
        // notify no one.
        this.changeListener = changeListener;
    }

	static
	{
		// Runs when the class is initialised, so both resource bundles are registered before
		// jbInit asks MessageCreator for button and border texts.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME,	GenericLabelListEditPanel.class.getClassLoader());
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,	GenericLabelListEditPanel.class.getClassLoader());
	}
}
