/*
 * Lets the user pick one or more versioning report files and reports the form invalid until at
 * least one is selected. The file list is limited by a VersioningReportFileFilter, placed under a
 * titled border at the top of the panel, and validated once at construction.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.swing.file.MultiFileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel in which versioning reports are specified.
 */
public class VersioningReportSelectionPanel extends FormValidationPanel{


    private MultiFileSelectionPanel m_verRepSelectionPanel = new MultiFileSelectionPanel();
    /**
     * Registers the resource bundle through its own class loader when the class loads, before the
     * constructor resolves the key for the border title.
     */
    static
    {
        MessageCreator.addResourceBundle( DTSUpdaterResourceKeys.RESOURCE_NAME,
                DTSUpdaterResourceKeys.class.getClassLoader() );
    }

	public VersioningReportSelectionPanel() {

        
		m_verRepSelectionPanel.addChoosableFileFilter( new VersioningReportFileFilter() );

        JPanel upperPanel = new JPanel( new BorderLayout() );

        JPanel verRepPanel = new JPanel( new BorderLayout() );
        verRepPanel.setBorder( BorderFactory.createTitledBorder(
                                     MessageCreator.createMessage( "com.belnonex.xml.xbrl.versioning.processor.label.versioningReport" ) ) );
        verRepPanel.add( m_verRepSelectionPanel, BorderLayout.CENTER );
        upperPanel.add( verRepPanel, BorderLayout.CENTER );

        this.setLayout( new BorderLayout() );
        this.add( upperPanel, BorderLayout.NORTH );

        addFormComponent( this );
        // Validates once at construction so a result is reported before any user action.
        validateForms();
    }

	public String[] getVersioningReportFiles() {
        return m_verRepSelectionPanel.getSelectedFiles();
    }

    /**
     * Sets versioning report files selected in this panel.
     * @param verReps Versioning report files
     */
    public void setVersioningReportFiles( String[] verReps )
    {
        // A null argument is passed on as an empty array.
        if( verReps == null ) verReps = new String[ 0 ];
        m_verRepSelectionPanel.setSelectedFiles( verReps );
    }

    /**
     * {@inheritDoc}
     */
    public void validateForms()
    {
        String[] verReps = getVersioningReportFiles();
        // A null or empty selection produces a failure event with code 0 and a message, then
        // returns before notifyValid.
        if( ( verReps == null || verReps.length == 0 ) )
        {
            notifyValidationResult( new FormValidationEvent(
                                        this, 0,
                                        MessageCreator.createMessage( "com.belnonex.xml.xbrl.versioning.processor.msg.specifyVerRep" ) ) );
            return;
        }
        notifyValid();
    }
}
