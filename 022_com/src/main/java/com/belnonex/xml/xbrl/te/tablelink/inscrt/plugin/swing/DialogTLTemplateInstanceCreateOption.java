/*
 * Modal dialog that gathers the settings for creating a tablelink template instance: context
 * identifier, scheme and dates, a currency and measure, an output folder, and optionally
 * customized output file names. Each of three form panels raises validation events that set a
 * flag, and updateOK enables OK only when all three flags are true. Before closing with status_f
 * set, OK also checks that the output folder exists. The Output Option button opens
 * DialogExcelFormCreationOption on the shared DefinitionFilesInfo, then keeps or rolls back its
 * file names. After the dialog returns, callers check isOK() and call setAspectInfo to copy the
 * choices into a TablelinkTemplateInstanceInfo.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import com.belnonex.xml.xbrl.inscrt2.panel.newcontext.PeriodDurationListPanel;
import com.belnonex.xml.xbrl.inscrt2.table.context.FilterContextListTable;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationSupport;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.DefinitionFilesInfo;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.TablelinkTemplateInstanceInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Tablelink template instance create option dialog.
 */
public class DialogTLTemplateInstanceCreateOption extends JDialog
{
    //////////////////////////////
    //Resources                 
	//////////////////////////////
	static
	{
		// Runs once when the class loads, so MessageCreator can resolve the
		// swing.errFolderNotFound key used in jbOK_actionPerformed.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}


    JPanel panel = new JPanel();
    JButton jbCancel = new JButton();
    JButton jbOK = new JButton();
 
    JButton jbOutputOption = new JButton();
    
    JPanel jpBottom = new JPanel();
    JPanel jpBottomRight = new JPanel();
    JPanel jpTop = new JPanel();
    JPanel jpMid = new JPanel();
    JPanel jpMidTitle = new JPanel();
    JLabel jlTitle = new JLabel();
    JLabel jlTitle2 = new JLabel();
    JPanel jpMidBottom = new JPanel();
    FileSelectionPanel jpOutput = new FileSelectionPanel(false);
    JPanel jpOutputTitle = new JPanel();
    JPanel jpContextTitle = new JPanel();
    JPanel jpUnitTitle = new JPanel();
    FilterContextListTable contextListTable = new FilterContextListTable();
    PeriodDurationListPanel periodListPanel;
    TablelinkContextPanel contextPanel  = new TablelinkContextPanel();
    TablelinkMeasureSelectionPanel currencyPanel  = new TablelinkMeasureSelectionPanel();
    Frame ownerFrame = null;
    /**
     * validOutputSysId_f, contextPanel_f and currencyPanel_f each record whether the last
     * validation event from their panel had a nonzero error level; updateOK needs all three to be
     * true.
     */
    boolean validOutputSysId_f = false;

    /**
     * Set only by the OK handler, after the folder check passes, and read back through isOK().
     */
    boolean status_f = false;
    
    boolean contextPanel_f = false;
    boolean currencyPanel_f  = false;

    private XBRLProcessor xbrlProc = new XBRLProcessor();
    /**
     * Instance over an empty taxonomy set that both the context and currency panels receive; it
     * stays null if creation fails.
     */
    private Instance emptyInstance;

    /**
     * Turns true the first time the Output Option sub-dialog is confirmed and is never reset, and
     * from then on setAspectInfo passes definitionFiles along.
     */
    private boolean fileCustom_f = false;

    private DefinitionFilesInfo definitionFiles;

    private DefinitionFilesInfo orgDefinitionFiles;
   
    /**
     * Last accepted file names; jbSetOutputOption_actionPerformed writes them back into
     * definitionFiles when the sub-dialog is cancelled.
     */
    private String excelFile 	= "";
    private String instanceFile = "";
    private String mappingFile  = "";
    /**
	 * Constructor.
	 * @param parent parent frame.
	 * @param title dialog title.
	 */
	public DialogTLTemplateInstanceCreateOption(Frame parent, String title)
    {
		// Always modal, so the caller's setVisible(true) blocks until OK or Cancel disposes the
		// dialog.
		super(parent,title,true);
        this.ownerFrame = parent;
        // The empty instance has to exist before initComponents, which hands it to the context and
        // currency panels.
        createEmptyInstance();
        definitionFiles = new DefinitionFilesInfo();
        // Snapshot of the default file names, kept so that a cancelled Output Option dialog can
        // restore them.
        excelFile = definitionFiles.getTableFileName();
        instanceFile = definitionFiles.getInstanceFileName();
        mappingFile = definitionFiles.getMappingFileName();
        initComponents();
    }

    
    /**
     * Construct empty instance.
     */
    private void createEmptyInstance()
    {
        try
        {
            // Builds the instance over a new, empty taxonomy set and binds the iso4217 prefix to
            // the ISO 4217 namespace, which XBRL uses for currency unit measures.
            this.emptyInstance = xbrlProc.newInstance(xbrlProc.newTaxonomySet());
            this.emptyInstance.putNamespacePrefix("http://www.xbrl.org/2003/iso4217","iso4217");
        }
        catch (XBRLProcessorException e)
        {
            // A failure is only printed; emptyInstance stays null and is still passed to both
            // panels.
            e.printStackTrace();
        }
    }
    
    private void initComponents()
    {
        this.jbCancel.setText(TLResourceManager.getMsg(202, null));
        this.jbCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
            	jbCancel_actionPerformed(e);
            }
        });
        this.jbOK.setText(TLResourceManager.getMsg(203, null));
        // Stays disabled until updateOK finds that all three panels last reported a nonzero error
        // level.
        this.jbOK.setEnabled(false);
        this.jbOK.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
            	jbOK_actionPerformed(e);
            }
        });
        this.jbOutputOption.setText(TLResourceManager.getMsg(210, null));
        this.jbOutputOption.addActionListener(new ActionListener(){
        	 public void actionPerformed(ActionEvent e)
             {
             	jbSetOutputOption_actionPerformed(e);
             }
        });

        this.jpBottom.setBackground(Color.white);
        this.jpBottomRight.setBackground(Color.white);
        this.jpBottomRight.add(this.jbOutputOption, null);
        this.jpBottomRight.add(this.jbOK, null);
        this.jpBottomRight.add(this.jbCancel, null);
        this.jpBottom.setLayout(new BorderLayout());
        this.jpBottom.setBorder(BorderFactory.createEtchedBorder());
        this.jpBottom.add(this.jpBottomRight,BorderLayout.EAST);
        this.panel.setLayout(new BorderLayout());
        //////////////////////////////////////////////////////////////////////////
        //Context Panel 
        //////////////////////////////////////////////////////////////////////////
        this.jpTop.setLayout(new BorderLayout());
        this.jpTop.setBorder(new TitledBorder(TLResourceManager.getMsg(204, null)));
        this.jpTop.setPreferredSize(new Dimension(580,190));
        this.contextPanel.setEmptyInstance(this.emptyInstance);
        this.jpTop.add(this.contextPanel,BorderLayout.NORTH);
        
        FormValidationResultPanel contextResultPanel = new FormValidationResultPanel(contextPanel,contextPanel);
        new FormValidationSupport(this.contextPanel).addFormComponent(contextPanel);
        this.contextPanel.addFormValidationHandler(new FormValidationHandler(){
            public void formValidated(FormValidationEvent e)
            {
               // Level 0 clears contextPanel_f and any other level sets it; updateOK then
               // recomputes the OK button from all three flags.
               if (e.getErrorLevel() == 0){
            	   contextPanel_f = false;
               }else{
            	   contextPanel_f = true;
               }
               updateOK();
            }
        });
        this.jpTop.add(contextResultPanel,BorderLayout.SOUTH);
        //////////////////////////////////////////////////////////////////////////
        //Currency Panel 
        //////////////////////////////////////////////////////////////////////////
        this.jpMidTitle.setLayout(new BorderLayout());
        this.jpMidTitle.setBorder(new TitledBorder(TLResourceManager.getMsg(205, null)));
        this.jpMidTitle.setPreferredSize(new Dimension(580,100));
        this.currencyPanel.setInstance(this.emptyInstance);
        this.jpMidTitle.add(this.currencyPanel,BorderLayout.CENTER);
        
        FormValidationResultPanel currencyResultPanel = new FormValidationResultPanel(currencyPanel, currencyPanel);
        new FormValidationSupport(currencyPanel).addFormComponent(currencyPanel);
        this.currencyPanel.addFormValidationHandler(new FormValidationHandler(){
            public void formValidated(FormValidationEvent e)
            {
                // The currency panel follows the same rule: level 0 clears currencyPanel_f.
                if (e.getErrorLevel() == 0){
                    currencyPanel_f = false;
                }else{
                	currencyPanel_f = true;
                }
                updateOK();
            }
        });
        this.jpMidTitle.add(currencyResultPanel,BorderLayout.SOUTH);
        
        this.jpMid.add(jpMidTitle,BorderLayout.NORTH);
        //////////////////////////////////////////////////////////////////////////
        //Output Panel 
        //////////////////////////////////////////////////////////////////////////
        this.jpOutput.setFileSelectionType(3);
        this.jpMidBottom.add(jpOutput, null);

        this.jpOutputTitle.setLayout(new BorderLayout());
        this.jpOutputTitle.setBorder(new TitledBorder(TLResourceManager.getMsg(206, null)));
        this.jpOutputTitle.setPreferredSize(new Dimension(580,80));
        this.jpOutputTitle.add(jpMidBottom, BorderLayout.NORTH);
        this.jpMid.add(jpOutputTitle,BorderLayout.CENTER);
        
        FormValidationResultPanel outputResultPanel = new FormValidationResultPanel(jpOutputTitle,jpOutput);
        new FormValidationSupport(this.jpOutput).addFormComponent(jpOutput);
        this.jpMid.add(outputResultPanel,BorderLayout.SOUTH);
        
        this.jpOutput.addFormValidationHandler(new FormValidationHandler(){
            public void formValidated(FormValidationEvent e)
            {
            	// The output folder field follows the same rule and drives validOutputSysId_f.
            	if (e.getErrorLevel()==0){
            		validOutputSysId_f = false;
            	}else{
            		validOutputSysId_f = true;
            	}
            	updateOK();
            }
        });
        
        
        this.panel.add(this.jpBottom,BorderLayout.SOUTH);
        this.panel.add(this.jpTop,BorderLayout.NORTH);
        this.panel.add(this.jpMid, BorderLayout.CENTER);
        this.getContentPane().add(this.panel);
    }

    /**
     * Cancel button action.
     * @param e action event.
     */
    void jbCancel_actionPerformed(ActionEvent e)
    {
        dispose();
     }

    /**
     * OK button action.
     * @param e action event.
     */
    void jbOK_actionPerformed(ActionEvent e)
    {    
    
    	 try
         {
    		 // The folder's existence is checked again at click time. A path that does not exist
    		 // shows the swing.errFolderNotFound message and returns, which leaves the dialog open
    		 // and status_f false.
    		 String outputDirName = this.jpOutput.getFileString();
             File outputDirectory = new File(outputDirName);
             if (outputDirectory == null || ! outputDirectory.exists()){
                 MessageDialog.showMessageDialog(ownerFrame,
                		 MessageCreator.createMessage("swing.errFolderNotFound",
                				 new String[]{outputDirectory!=null?outputDirectory.getCanonicalPath():outputDirectory.getCanonicalPath()}),
                				 0);
                 return;
             }
         }catch(Exception ex){
             // Any exception on this path, such as an IOException from getCanonicalPath, is shown
             // as its message, and the dialog also stays open.
             MessageDialog.showMessageDialog(ownerFrame, ex.getMessage(), 0);
             return;
         }
    	// OK button action.
    	status_f = true;
        // Reached only when the output folder exists.
        dispose();
     }

    void jbSetOutputOption_actionPerformed(ActionEvent e)
    {
    	// The sub-dialog gets this dialog's own definitionFiles object, not a copy, so any names
    	// it changes land here directly.
    	DialogExcelFormCreationOption dialog = new DialogExcelFormCreationOption(this.ownerFrame, TLResourceManager.getMsg(210, null),true, this.definitionFiles);
        dialog.setSize(new Dimension(650, 300));
        // clamp to screen size and center the dialog
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = dialog.getSize();
        if (frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        // Centering example: a 1280x800 screen and the 650x300 size give ((1280-650)/2,
        // (800-300)/2) = (315, 250); on a screen narrower than 650, the clamped width makes x
        // equal 0.
        dialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        
        dialog.setVisible(true);
        // The sub-dialog is modal, so isOK() is read only after it closes. On OK the current names
        // become the new snapshot; otherwise the snapshot is written back into definitionFiles.
        if (dialog.isOK()){
        	fileCustom_f = true;
        	this.excelFile = this.definitionFiles.getTableFileName();
        	this.instanceFile = this.definitionFiles.getInstanceFileName();
        	this.mappingFile = this.definitionFiles.getMappingFileName();
        }else{
        	this.definitionFiles.setTableFileName(excelFile);
        	this.definitionFiles.setInstanceFileName(instanceFile);
        	this.definitionFiles.setMappingFileName(mappingFile);
        }
    }
    
    
    /**
     * 	Set aspect informations to the specified instance info.
     * @param info instance info.
     */
    public void setAspectInfo(TablelinkTemplateInstanceInfo info)
    {
        // Copies the context, output folder and currency choices into info and is meant to be
        // called after isOK() returns true. The definition files are set only when fileCustom_f is
        // true; otherwise the existing value in info is left unchanged.
        info.setIdentifier(this.contextPanel.getIdentifier());
        info.setScheme(this.contextPanel.getScheme());
        info.setDate(this.contextPanel.getDate());
        info.setStartDate(this.contextPanel.getStartDate());
        info.setEndDate(this.contextPanel.getEndDate());
        info.setOutputDirectory(this.jpOutput.getFileString());
        info.setCurrency(this.currencyPanel.getCurrency());
        info.setMeasure(this.currencyPanel.getSelectedMeasure());
        
        if (this.fileCustom_f){
        	info.setDefinitionFilesInfo(this.definitionFiles);
        }
    }
    
 
    /**
     * Return whether dialog status is OK or not.
     * @return true, if dialog status is OK, otherwise false.
     */
    public boolean isOK()
    {
    	return status_f;
    }

    /**
     * update dialog status.
     */
    protected void updateOK()
    {

    	// OK is enabled only when all three flags are true. For example, contextPanel_f and
    	// validOutputSysId_f true with currencyPanel_f still false leaves OK disabled.
    	boolean enable = false; 
        if (this.contextPanel_f){
        	if (this.validOutputSysId_f){
        		if (this.currencyPanel_f){
        			enable = true;
        		}
        	}
        }
        this.jbOK.setEnabled(enable);
    }

}
