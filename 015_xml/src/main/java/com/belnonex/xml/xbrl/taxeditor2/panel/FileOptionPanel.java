/*
 * Options form with checkboxes for backup, auto-save with a period, label-link splitting by
 * language and editing permissions. jbInit, run by the constructor, stacks one left-aligned row
 * per option in a vertical box; some rows are added only when a feature flag is on, and the
 * getters for those options AND the checkbox with the same flag, so a hidden option reads false.
 * Callers fill the form with the setters and read it back with the getters. validateForms checks
 * the period text only while auto-save is selected and reports either an error event tied to the
 * period field or VALID_EVENT.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileOptionPanel extends FormValidationPanel
{
    /**
     * One reusable event sent for every successful validation.
     */
    private FormValidationEvent VALID_EVENT = new FormValidationEvent(this);

    private BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Vertical box holding the option rows; it is placed at the top of the border layout so the
     * rows keep their preferred height.
     */
    private javax.swing.Box m_box = Box.createVerticalBox();
    private javax.swing.JCheckBox m_backupChk;
    private javax.swing.JCheckBox m_autoSaveChk;
    private javax.swing.JCheckBox m_divLbByLangChk;
    private javax.swing.JCheckBox m_defLangToDefLbChk;
    private JCheckBox m_errorLogChk;
    private JCheckBox m_reuseArcChk;
    private JCheckBox m_editAllChk;
    private JCheckBox m_editUserLinkChk;
    private JCheckBox m_remFileEditable;
    private javax.swing.JLabel   m_periodLb;
    private javax.swing.JTextField m_periodTf;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
    public FileOptionPanel()
    {
        try
        {
            // Any exception from jbInit is printed and swallowed, so construction always succeeds
            // even if the form is incomplete.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * コンポーネントを初期化
     */
    void jbInit() throws Exception
    {
        setLayout(borderLayout1);
		 JPanel backupPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        m_backupChk = new JCheckBox();
        m_backupChk.setText(MessageCreator.createMessage("taxeditor.option.backup"));
		 backupPnl.add(m_backupChk);
		 m_box.add(backupPnl);

        JPanel autoSavePnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        m_autoSaveChk = new JCheckBox(MessageCreator.createMessage("taxeditor.option.autoSave"));
        m_autoSaveChk.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e)
            {
                // The period label and field follow the checkbox when the user clicks it;
                // setSelected does not fire action events, so setAutoSave enables them itself.
                m_periodLb.setEnabled(m_autoSaveChk.isSelected());
                m_periodTf.setEnabled(m_autoSaveChk.isSelected());
            }
        });
        m_periodLb = new JLabel(MessageCreator.createMessage("taxeditor.option.period"));
        m_periodTf = new JTextField();
        m_periodTf.setColumns(3);

        // Starts disabled to match the unchecked auto-save box.
        m_periodTf.setEnabled(false);
        autoSavePnl.add(m_autoSaveChk);
        autoSavePnl.add(m_periodLb);
        autoSavePnl.add(m_periodTf);

		 m_box.add(autoSavePnl);

		JPanel divLbByLangPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		m_divLbByLangChk = new JCheckBox(MessageCreator.createMessage("taxeditor.option.divLbByLang"));
		divLbByLangPanel.add(m_divLbByLangChk);
		m_box.add(divLbByLangPanel);

		JPanel defLangToDefLbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		m_defLangToDefLbChk = new JCheckBox(MessageCreator.createMessage("taxeditor.option.defLangToDefLb"));
		defLangToDefLbPanel.add(m_defLangToDefLbChk);
		m_box.add(defLangToDefLbPanel);

		JPanel reuseArcPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		m_reuseArcChk = new JCheckBox(MessageCreator.createMessage("taxeditor.option.reuseArc"));
		reuseArcPanel.add(m_reuseArcChk);
		// The row for this option is shown only when ALPHA_FUNCTION_ENABLED is set; isReuseArc
		// checks the same flag.
		if ( CommonConstants.ALPHA_FUNCTION_ENABLED )
			{
				m_box.add(reuseArcPanel);
			}

		m_errorLogChk = new JCheckBox(MessageCreator.createMessage("taxeditor.option.errorLog"));

		JPanel editAllPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		m_editAllChk = new JCheckBox(MessageCreator.createMessage("taxeditor.option.editAll"));
		editAllPanel.add(m_editAllChk);
		// Shown only when CONSORTIUM_FUNCTION_ENABLED is set; isEditAll checks the same flag.
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED)
			{
				m_box.add(editAllPanel);
			}

			if (TaxonomyEditor.GL_MODE_ENABLED)
				{
					// 常に使用不可
					m_editAllChk.setEnabled(false);
				}
		JPanel remFileEditablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		m_remFileEditable = new JCheckBox(MessageCreator.createMessage("taxeditor.option.remFileEditable"));
		remFileEditablePanel.add(m_remFileEditable);
		// This row is added in every configuration, with no feature flag.
		m_box.add(remFileEditablePanel);
					
		JPanel editUserLinkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		m_editUserLinkChk = new JCheckBox(MessageCreator.createMessage("taxeditor.option.editUserLink"));
		editUserLinkPanel.add(m_editUserLinkChk);
					
		// Same flag as the edit-all row; isEditUserLink returns false when it is off.
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED)
			m_box.add(editUserLinkPanel);
		
      add(m_box, BorderLayout.NORTH);

		// フォームを追加
		addFormComponent(this);
    }
	
    /**
 * バックアップフラグを取得
	 */
	public boolean isBackup()
	{
		return m_backupChk.isSelected();
	}

    /**
     * バックアップフラグをセット
     */
    public void setBackup(boolean select)
    {
		m_backupChk.setSelected(select);
	}

    /**
     * 自動保存フラグを取得
     */
    public boolean isAutoSave()
    {
		return m_autoSaveChk.isSelected();
	}

    /**
     * 自動保存フラグをセット
     */
    public void setAutoSave(boolean select)
    {
		m_autoSaveChk.setSelected(select);
        // Keeps the period controls enabled only while auto-save is selected.
        m_periodLb.setEnabled(select);
        m_periodTf.setEnabled(select);
	}

    /**
 * 自動保存間隔を取得
	 */
	public int getPeriod()
	{
		// Throws NumberFormatException for empty or non-numeric text, e.g. "10" gives 10 but "" or
		// "abc" throws; validateForms checks this only while auto-save is selected.
		return Integer.parseInt(m_periodTf.getText());
	}

    /**
     * 自動保存間隔をセット
     */
    public void setPeriod(int period)
    {
		m_periodTf.setText(String.valueOf(period));
	}

    /**
     * 言語コードごとのラベルリンク分割フラグを取得
     */
    public boolean isDivLbByLang()
    {
		return m_divLbByLangChk.isSelected();
	}

    /**
     * 言語コードごとのラベルリンク分割フラグをセット
     */
    public void setDivLbByLang(boolean divideLabelByLangCode)
    {
		m_divLbByLangChk.setSelected(divideLabelByLangCode);
	}

    /**
     * defLangToDefLb オプションのフラグを取得
     */
    public boolean isDefLangToDefLb()
    {
		return m_defLangToDefLbChk.isSelected();
	}

    /**
     * defLangToDefLb オプションのフラグを設定
     */
    public void setDefLangToDefLb(boolean local)
    {
		m_defLangToDefLbChk.setSelected(local);
	}

    /**
 * エラーログ出力フラグを取得
	 */
	public boolean isErrorLog()
	{
		return m_errorLogChk.isSelected();
	}

    /**
     * エラーログ出力フラグをセット
     */
    public void setErrorLog(boolean error)
    {
		m_errorLogChk.setSelected(error);
	}

    /**
     * アーク再利用フラグを取得
     */
    public boolean isReuseArc()
    {
		// False whenever the feature flag is off, even after setReuseArc(true).
		return CommonConstants.ALPHA_FUNCTION_ENABLED && m_reuseArcChk.isSelected();
	}

    /**
     * アーク再利用フラグを設定
     */
    public void setReuseArc(boolean select)
    {
		m_reuseArcChk.setSelected(select);
	}

    /**
 * すべてのコンポーネントを編集可能とするフラグを取得
	 */
	public boolean isEditAll()
	{
		// False whenever CONSORTIUM_FUNCTION_ENABLED is off, whatever the checkbox state.
		return CommonConstants.CONSORTIUM_FUNCTION_ENABLED && m_editAllChk.isSelected();
	}

    /**
     * すべてのコンポーネントを編集可能とするフラグをセット
     */
    public void setEditAll(boolean select)
    {
		m_editAllChk.setSelected(select);
	}

    /**
 * ユーザー固有リンク・リソースを編集可能とするフラグを取得
	 */
	public boolean isEditUserLink()
	{
		// Same rule as isEditAll: false whenever the consortium flag is off.
		return CommonConstants.CONSORTIUM_FUNCTION_ENABLED && m_editUserLinkChk.isSelected();
	}

    /**
     * ユーザー固有リンク・リソースを編集可能とするフラグをセット
     */
    public void setEditUserLink(boolean select)
    {
		m_editUserLinkChk.setSelected(select);
	}

	public boolean isRemoteFileEditable()
	{
		return m_remFileEditable.isSelected();
	}

	public void setRemoteFileEditable(boolean selected)
	{
		 m_remFileEditable.setSelected(selected);				
	}

    /**
     * フォームをバリデート。
	 */
	public void validateForms()
	{
		// 自動保存インターバル
		if (m_autoSaveChk.isSelected())
		{
			String text = m_periodTf.getText();
			// An empty period gives the "input period" message, and the period field is passed as
			// the component to point the user at.
			if (text.length() == 0)
			{
				FormValidationEvent ev = new FormValidationEvent(this,
					       0,
						   MessageCreator.createMessage("taxeditor.msg.inputPeriod"), m_periodTf);
				notifyValidationResult(ev);
				return;
			}
			try
			{
				// The value is parsed only to test it; for example "15" passes, while "1.5" or
				// "abc" give the "invalid period" message.
				Integer.parseInt(text);
			}
			catch(NumberFormatException ne)
			{
				FormValidationEvent ev = new FormValidationEvent(this,
					       0,
						   MessageCreator.createMessage("taxeditor.msg.invalidPeriod"), m_periodTf);
				notifyValidationResult(ev);
				return;
			}
		}
		// Reached only when no check above has failed and returned early.
		notifyValidationResult(VALID_EVENT);
	}
}
