/*
 * Collects the schema and linkbase files for a taxonomy update and reports whether the form is
 * valid. The schema list is always shown. The linkbase list sits under a titled border that is
 * visible only while the checkbox is ticked, and getLinkbaseFiles ignores its selection while the
 * box is unticked. Ticking the box, or calling setLinkbaseFiles, runs checkBoxChanged, which sets
 * that visibility and re-packs an enclosing JDialog. validateForms reads both getters and reports
 * the form valid when at least one of them returns a file.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.MultiFileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.LinkbaseFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.file.LinkbaseSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.file.XMLSchemaSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel in which schema and linkbase files are specified.
 */
public class UpdaterSchemaAndLinkbasePanel extends FormValidationPanel
{
    private MultiFileSelectionPanel schemaSelectionPanel = new MultiFileSelectionPanel();
    private MultiFileSelectionPanel linkbaseSelectionPanel;
    /**
     * Its state decides both whether linkbasePanel is visible and whether getLinkbaseFiles returns
     * the linkbase selection.
     */
    private JCheckBox specifyLinkbaseCheckBox;
    /**
     * Only the visibility of this panel is toggled, so the linkbase selection inside it is kept
     * while it is hidden.
     */
    private JPanel linkbasePanel;

    /**
     * Registers both resource bundles once, when the class loads, so the message keys used by the
     * constructor and validateForms can be resolved.
     */
    static
    {
        MessageCreator.addResourceBundle( SwingXWandResourceKeys.RESOURCE_NAME );
        MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
    }

    /**
     * Creates a panel.
     */
    public UpdaterSchemaAndLinkbasePanel()
    {
    	//schema select panel
        schemaSelectionPanel.addChoosableFileFilter( new TaxonomyFileFilter() );
        XMLSchemaSummaryPanel summaryPanel = new XMLSchemaSummaryPanel();
        FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser( schemaSelectionPanel.getFileChooser(), summaryPanel );

        //linkbase select panel
        linkbaseSelectionPanel = new MultiFileSelectionPanel();
        linkbaseSelectionPanel.addChoosableFileFilter( new LinkbaseFileFilter() );
        LinkbaseSummaryPanel linkbaseSummaryPanel = new LinkbaseSummaryPanel();
        FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser( linkbaseSelectionPanel.getFileChooser(), linkbaseSummaryPanel );

        // Starts unticked, so the checkBoxChanged call at the end of construction hides the
        // linkbase panel.
        specifyLinkbaseCheckBox = new JCheckBox( MessageCreator.createMessage( "taxeditor.option.addLinkbases" ), false );
        specifyLinkbaseCheckBox.addActionListener(
            new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        // Visibility is updated before validation because validateForms reads
                        // getLinkbaseFiles, whose result depends on the new checkbox state.
                        checkBoxChanged();
                        validateForms();
                    }
                } );

        JPanel upperPanel = new JPanel( new BorderLayout() );
        
        JPanel schemaBorderPanel = new JPanel( new BorderLayout() );
        schemaBorderPanel.setBorder( BorderFactory.createTitledBorder( MessageCreator.createMessage( "label.schema" ) ) );
        schemaBorderPanel.add( schemaSelectionPanel, BorderLayout.CENTER );

        JPanel checkboxPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        checkboxPanel.add( specifyLinkbaseCheckBox );
        // Only the schema section goes into upperPanel; the checkbox panel is placed separately at
        // the bottom of this panel.
        upperPanel.add( schemaBorderPanel, BorderLayout.CENTER );
        

        linkbasePanel = new JPanel( new BorderLayout() );
        linkbasePanel.setBorder( BorderFactory.createTitledBorder(
                                     MessageCreator.createMessage( "label.linkbase" ) ) );
        linkbasePanel.add( linkbaseSelectionPanel, BorderLayout.CENTER );

        // The schema section goes at the top, the linkbase section fills the centre and the
        // checkbox goes below it, so the linkbase area sits between the schema list and its own
        // toggle.
        this.setLayout( new BorderLayout() );
        this.add( upperPanel, BorderLayout.NORTH );
        this.add( linkbasePanel, BorderLayout.CENTER );
        this.add( checkboxPanel, BorderLayout.SOUTH );
        // The panel has no window ancestor yet at this point, so only the visibility is set and
        // the re-pack is skipped.
        checkBoxChanged();

        addFormComponent( schemaSelectionPanel );
        addFormComponent( linkbaseSelectionPanel );

        // Runs once at construction so a validation result is reported before any user action.
        validateForms();
    }

    private void checkBoxChanged()
    {
        // The panel is visible exactly when the box is ticked; hiding it does not clear the
        // linkbase selection.
        linkbasePanel.setVisible( specifyLinkbaseCheckBox.isSelected() );
        // re-packs the enclosing dialog while keeping its width
        Window dialog = (Window) SwingUtilities.getAncestorOfClass( Window.class, this );
        // getAncestorOfClass returns null while the panel is not in a window, which fails this
        // check; windows that are not dialogs are also left alone.
        if( dialog instanceof JDialog )
        {
            int oldWidth = dialog.getWidth();
            dialog.pack();
            // pack applies the preferred size and the old width is then restored, so only the
            // height changes: a dialog 600 px wide that packs to 420 px stays 600 px wide with the
            // new preferred height.
            dialog.setSize( oldWidth, dialog.getHeight() );
            dialog.validate();
        }
    }

    /**
     * Gets the selected schema files.
     * @return Schema files
     */
    public String[] getSchemaFiles()
    {
        return schemaSelectionPanel.getSelectedFiles();
    }

    /**
     * Gets the selected linkbase files.
     * @return Linkbase files
     */
    public String[] getLinkbaseFiles()
    {   
        // While unticked, an empty array is returned even if files are still selected in the
        // hidden panel, so validation and callers ignore them.
        if( specifyLinkbaseCheckBox.isSelected() == false ) return new String[ 0 ];
        return linkbaseSelectionPanel.getSelectedFiles();
    }

    /**
     * Sets schema files selected in this panel.
     * @param schemaFiles Schema files
     */
    public void setSchemaFiles( String[] schemaFiles )
    {
        // A null argument is passed on as an empty array.
        if( schemaFiles == null ) schemaFiles = new String[ 0 ];
        schemaSelectionPanel.setSelectedFiles( schemaFiles );
    }

    /**
     * Sets linkbase files selected in this panel.
     * @param linkbaseFiles Linkbase files
     */
    public void setLinkbaseFiles( String[] linkbaseFiles )
    {
        if( linkbaseFiles == null ) linkbaseFiles = new String[ 0 ];
        linkbaseSelectionPanel.setSelectedFiles( linkbaseFiles );
        // The checkbox follows the argument: one or more files tick it, and an empty or null array
        // unticks it.
        if( linkbaseFiles.length > 0 ) specifyLinkbaseCheckBox.setSelected( true );
        else specifyLinkbaseCheckBox.setSelected( false );
        // setSelected does not fire action events, so the listener does not run and the visibility
        // update is made here instead.
        checkBoxChanged();
    }

    /**
     * {@inheritDoc}
     */
    public void validateForms()
    {
        String[] schemaFiles = getSchemaFiles();
        String[] linkbaseFiles = getLinkbaseFiles();
        // The form is invalid only when both lists are empty; one schema with no linkbases is
        // valid, and so is no schema with the box ticked and one linkbase selected.
        if( ( schemaFiles == null || schemaFiles.length == 0 ) &&
            ( linkbaseFiles == null || linkbaseFiles.length == 0 ) )
        {
            // Reports the failure with code 0 and a message asking for schemas, then returns so
            // notifyValid is not reached.
            notifyValidationResult( new FormValidationEvent(
                                        this, 0,
                                        MessageCreator.createMessage( "taxeditor.msg.specifySchemas" ) ) );
            return;
        }
        notifyValid();
    }
}
