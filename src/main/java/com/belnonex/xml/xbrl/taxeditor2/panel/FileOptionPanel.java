/*
 * Option form for file handling: backup, auto save with a period, linkbase splitting by language,
 * arc reuse, error log, edit-all, remote file editing and user-link editing. Some boxes are only
 * added to the layout when a CommonConstants flag is on, and the matching getters return false
 * while that flag is off, whatever the box holds. The auto save box enables or disables the period
 * label and field, both from its action listener and from setAutoSave. validateForms checks the
 * period only while auto save is selected and always sends exactly one result, either an error
 * pointing at the period field or the shared valid event.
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

public class FileOptionPanel 
	extends FormValidationPanel
{
	//========================================================================================
	// CLASS VARIABLES
	//========================================================================================
	private FormValidationEvent VALID_EVENT = new FormValidationEvent( this );

	//========================================================================================
	// CONTROLS
	//========================================================================================
	private BorderLayout borderLayout1 = new BorderLayout();
	private JCheckBox m_backupChk;
	private JCheckBox m_autoSaveChk;
	private JCheckBox m_divLbByLangChk;
	private JCheckBox m_defLangToDefLbChk;
	private JCheckBox m_errorLogChk;
	private JCheckBox m_reuseArcChk;
	private JCheckBox m_editAllChk;
	private JCheckBox m_editUserLinkChk;
	private JCheckBox m_remFileEditable;
	private JLabel m_periodLb;
	private JTextField m_periodTf;
	private Box m_box = Box.createVerticalBox();

	static
	{
		MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
	}

	//========================================================================================
	// CONSTRUCTOR
	//========================================================================================
	public FileOptionPanel()
	{
		// A failure in jbInit is printed and swallowed, so later controls may be left null and
		// their accessors would then throw.
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//##########################################################################
	// GUI INITIALIZING SECTION
	//##########################################################################
	void jbInit() 
		throws Exception
	{
		this.setLayout( borderLayout1 );
		
		JPanel panel;

		// backup
		panel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		m_backupChk = new JCheckBox();
		m_backupChk.setText(
			MessageCreator.createMessage("taxeditor.option.backup"));
		panel.add( m_backupChk );
		m_box.add( panel );

		// autosave
		JPanel panel1 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		m_autoSaveChk = new JCheckBox(
			MessageCreator.createMessage("taxeditor.option.autoSave"));
		// Fires only on user clicks, not on setSelected, which is why setAutoSave updates the
		// period controls itself.
		m_autoSaveChk.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{
				m_periodLb.setEnabled( m_autoSaveChk.isSelected() );
				m_periodTf.setEnabled( m_autoSaveChk.isSelected() );
			}
		});
		m_periodLb = new JLabel( 
			MessageCreator.createMessage("taxeditor.option.period"));
		m_periodTf = new JTextField();
		m_periodTf.setColumns( 3 );
		// Starts disabled to match the auto save box, which starts unselected.
		m_periodTf.setEnabled( false );

		panel1.add( m_autoSaveChk );
		panel1.add( m_periodLb );
		panel1.add( m_periodTf );
		m_box.add( panel1 );

		// divide link base by language
		panel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		m_divLbByLangChk = new JCheckBox(
			MessageCreator.createMessage("taxeditor.option.divLbByLang"));
		panel.add( m_divLbByLangChk );
		m_box.add( panel );

		// default language to default link base
		panel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		m_defLangToDefLbChk = new JCheckBox(
			MessageCreator.createMessage("taxeditor.option.defLangToDefLb"));
		panel.add( m_defLangToDefLbChk );
		m_box.add( panel );
		
		// reuse arc
		panel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		m_reuseArcChk = new JCheckBox(
			MessageCreator.createMessage("taxeditor.option.reuseArc"));
		panel.add( m_reuseArcChk );
		// The box is always created so setReuseArc works, but it is shown only when the alpha flag
		// is on.
		if( CommonConstants.ALPHA_FUNCTION_ENABLED )
			m_box.add( panel );
		
		// error log
		m_errorLogChk = new JCheckBox(
			MessageCreator.createMessage("taxeditor.option.errorLog"));

		// edit all
		panel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		m_editAllChk = new JCheckBox(
			MessageCreator.createMessage("taxeditor.option.editAll"));
		panel.add( m_editAllChk );
		// Same pattern: created always, shown only with the consortium flag.
		if( CommonConstants.CONSORTIUM_FUNCTION_ENABLED )
			m_box.add( panel );

		// in GL mode the edit all option cannot be changed
		if( TaxonomyEditor.GL_MODE_ENABLED )
			m_editAllChk.setEnabled( false );

		// remote file editable
		panel = new JPanel( new FlowLayout(FlowLayout.LEFT));
		m_remFileEditable = new JCheckBox(
			MessageCreator.createMessage("taxeditor.option.remFileEditable"));
		panel.add(m_remFileEditable);
		m_box.add(panel);

		// edit user link
		panel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		m_editUserLinkChk = new JCheckBox(
			MessageCreator.createMessage("taxeditor.option.editUserLink"));
		panel.add( m_editUserLinkChk );
		if( CommonConstants.CONSORTIUM_FUNCTION_ENABLED )
			m_box.add( panel );

		this.add( m_box, BorderLayout.NORTH );

		// Registers the panel with the form validation base so its validateForms takes part in
		// form checking.
		addFormComponent( this );
	}
	
	//========================================================================================
	// ACCESSORS
	//========================================================================================
	public boolean isBackup()
	{
		return m_backupChk.isSelected();
	}
	
	public void setBackup( boolean backup )
	{
		m_backupChk.setSelected( backup );
	}

	public boolean isAutoSave()
	{
		return m_autoSaveChk.isSelected();
	}
	
	/**
	 * Updates the period controls directly, because setSelected does not fire the listener added
	 * in jbInit.
	 */
	public void setAutoSave( boolean autoSave )
	{
		m_autoSaveChk.setSelected( autoSave );
		m_periodLb.setEnabled( autoSave );
		m_periodTf.setEnabled( autoSave );
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for text such as "" or "abc"; validateForms
	 * tests the same parse only while auto save is on, so with auto save off a caller can still
	 * hit the exception. "15" returns 15.
	 */
	public int getPeriod()
	{
		String str = m_periodTf.getText();
		return Integer.parseInt( str );
	}
	
	public void setPeriod( int period )
	{
		m_periodTf.setText( String.valueOf( period ) );
	}

	public boolean isDivLbByLang()
	{
		return m_divLbByLangChk.isSelected();
	}
	
	public void setDivLbByLang( boolean div )
	{
		m_divLbByLangChk.setSelected( div );
	}

	public boolean isDefLangToDefLb()
	{
		return m_defLangToDefLbChk.isSelected();
	}
	
	public void setDefLangToDefLb( boolean defLang )
	{
		m_defLangToDefLbChk.setSelected( defLang );
	}

	public boolean isErrorLog()
	{
		// This box is not placed in the layout, so the value only changes through setErrorLog.
		return m_errorLogChk.isSelected();
	}
	
	public void setErrorLog( boolean flg )
	{
		m_errorLogChk.setSelected( flg );
	}

	/**
	 * With the alpha flag off, this returns false even after setReuseArc(true), since the box is
	 * hidden.
	 */
	public boolean isReuseArc()
	{
		if( CommonConstants.ALPHA_FUNCTION_ENABLED )
			return m_reuseArcChk.isSelected();
		return false;
	}
	
	public void setReuseArc( boolean flg )
	{
		// Stores the value even when the box is hidden; isReuseArc then ignores it.
		m_reuseArcChk.setSelected( flg );
	}
	
	/**
	 * Consortium flag off gives false regardless of the box; in GL mode the box is disabled but
	 * its stored value is still returned.
	 */
	public boolean isEditAll()
	{
		if( CommonConstants.CONSORTIUM_FUNCTION_ENABLED )
			return m_editAllChk.isSelected();
		return false;
	}
	
	public void setEditAll( boolean flg )
	{
		m_editAllChk.setSelected( flg );
	}

	public boolean isEditUserLink()
	{
		if( CommonConstants.CONSORTIUM_FUNCTION_ENABLED )
			return m_editUserLinkChk.isSelected();
		return false;
	}
	
	public void setEditUserLink( boolean flg )
	{
		m_editUserLinkChk.setSelected( flg );
	}

	public boolean isRemoteFileEditable() {
		return m_remFileEditable.isSelected();
	}

	public void setRemoteFileEditable( boolean remFileEditable ) {
		this.m_remFileEditable.setSelected(remFileEditable);
	}

	//========================================================================================
	// FORM VALIDATION
	//========================================================================================
	public void validateForms()
	{
		// Nothing is checked while auto save is off, so any period text passes in that case.
		if( m_autoSaveChk.isSelected() )
		{
			String str = m_periodTf.getText();
			// Empty text gets its own message before parsing, so the user sees a prompt for a
			// missing value rather than the invalid-format message.
			if( str.length() == 0 )
			{
				notifyValidationResult( new FormValidationEvent(
					this,
					0, 
					MessageCreator.createMessage(
						"taxeditor.msg.inputPeriod" ),
					m_periodTf ));
				return;
			}
			try {
				// Parsed only as a test; values such as "0" or "-5" parse and pass.
				Integer.parseInt( str );
			}
			catch( NumberFormatException e )
			{
				notifyValidationResult( new FormValidationEvent(
					this,
					0, 
					MessageCreator.createMessage(
						"taxeditor.msg.invalidPeriod" ),
					m_periodTf ));
				return;
			}
		}
		notifyValidationResult( VALID_EVENT );
	}

}
