/*
 * Runs the modal dialog that collects settings for creating an instance from a table linkbase
 * template. It gathers context values, a currency or measure, an output folder, optional formula
 * parameters and Excel output options. Three validated panels each report an error level, and
 * updateOK enables OK only when all three report nonzero. A caller constructs the dialog, may
 * preset the context fields and parameter values, shows it and checks isOK. It then reads the
 * results through setAspectInfo, getGenerateOption and getFormulaLinkParameterListForTableOption.
 * The Excel options sub-dialog edits a shared DefinitionFilesInfo and ExcelFormGenerateOption in
 * place, so this class keeps a copy of their accepted values and writes that copy back when the
 * sub-dialog is cancelled.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.inscrt2.panel.newcontext.PeriodDurationListPanel;
import com.belnonex.xml.xbrl.inscrt2.table.context.FilterContextListTable;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationSupport;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.TableParameterSettingPanel;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResourceKeys;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.DefinitionFilesInfo;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.TablelinkTemplateInstanceInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * This class indicates the option dialog for creating instance from tablelinkbase document.
 *  
 *
 */
public class DialogTLTemplateInstanceCreateOption extends  JDialog {
	static{
		// The static block registers both resource bundles once, when the class is loaded, so that
		// the MessageCreator.createMessage keys used below resolve before any dialog is built.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TablelinkPreviewerResourceKeys.RESOURCE_NAME);
	}
	
    JPanel	panel		 		= new JPanel();
    
    JButton jbCancel      		= new JButton();
    JButton jbOK          		= new JButton();
    JButton jbParam             = new JButton();
    JButton jbOutputOption     	= new JButton();

    EditorView editorView;
    
    JPanel	jpBottom			= new JPanel();
    JPanel	jpBottomRight		= new JPanel();
    JPanel 	jpTop				= new JPanel();
    JPanel  jpMid 	    	    = new JPanel();
    JPanel  jpMidTitle  		= new JPanel();
    JLabel  jlTitle     	    = new JLabel();
    JLabel  jlTitle2     	    = new JLabel();
    JPanel  jpMidBottom 		= new JPanel();
    
    FileSelectionPanel jpOutput  	= new FileSelectionPanel(false);
    JPanel  jpOutputTitle		= new JPanel();
    
    JPanel  jpContextTitle 		= new JPanel();
    JPanel  jpUnitTitle 		= new JPanel();

    FilterContextListTable contextListTable  = new FilterContextListTable();
    PeriodDurationListPanel periodListPanel;
    
    TablelinkContextPanel contextPanel = new TablelinkContextPanel();
    TablelinkMeasureSelectionPanel currencyPanel = new TablelinkMeasureSelectionPanel();

    Frame ownerFrame = null;
    /**
     * True when the output folder panel last reported a nonzero error level. Together with
     * contextPanel_f and currencyPanel_f it drives updateOK.
     */
    boolean validOutputSysId_f = false;
    boolean status_f = false;
    
    boolean contextPanel_f = false;
    boolean currencyPanel_f = false;
    
    private XBRLProcessor xbrlProc = new XBRLProcessor();
    /**
     * Built by initEmptyInstance and handed to both the context and currency panels. If creation
     * throws, it stays null and the panels receive null.
     */
    private Instance emptyInstance;

    /**
     * Set once the Excel options sub-dialog is accepted, and only then does setAspectInfo pass
     * definitionFiles on.
     */
    private boolean fileCustom_f = false;
    
    private DefinitionFilesInfo definitionFiles;
    
    private DefinitionFilesInfo orgDefinitionFiles;
    /**
     * This field and the ones after it copy the last accepted file names and flags, so that a
     * cancelled Excel options sub-dialog can be undone.
     */
    private String excelFile     = "";
    private String existExcel="";
    private String instanceFile = "";
    private String mappingFile   = "";
    
    private boolean existExcel_f           = false;
    private boolean sheetLocked            = false;
    private boolean createSubfolder        = false;
    
    private int tableNum;
    
    private ExcelFormGenerateOption option;
    
    private TableLinkbaseLayoutModelBuilder tableBuilder;
    private EditorView editoviView;
    /**
     * Holds the parameter values loaded into the parameter panel each time it opens; the caller
     * presets it, and an accepted parameter dialog replaces it.
     */
    private FormulaLinkParameterList orgFLParamList;
    /**
     * Stays null until the parameter dialog has been accepted at least once.
     */
    private FormulaLinkParameterList paramList;
    
    public DialogTLTemplateInstanceCreateOption(Frame owner, String title, TableLinkbaseLayoutModelBuilder tableBuilder,
    		EditorView editorView) {
        super(owner, title, true);
        this.ownerFrame = owner;
        // This must run before buildLayout, because buildLayout passes emptyInstance to the
        // context and currency panels.
        initEmptyInstance();
        definitionFiles = new DefinitionFilesInfo();
        excelFile = definitionFiles.getTableFileName();
        instanceFile = definitionFiles.getInstanceFileName();
        mappingFile = definitionFiles.getMappingFileName();
        existExcel_f=definitionFiles.isExistingExcel();
        createSubfolder=definitionFiles.isCreateSubfolder();
        
        // option wraps this same definitionFiles object, so changes made through the sub-dialog
        // land in definitionFiles directly.
        option=new ExcelFormGenerateOption(definitionFiles);
        sheetLocked=option.isSheetLocked();
        tableNum=option.getTableNum();
        // tableBuilder has to be assigned before buildLayout, which reads it to decide whether the
        // parameter button is enabled.
        this.tableBuilder = tableBuilder;
        this.editorView = editorView;
        buildLayout();
    }
    
    public DialogTLTemplateInstanceCreateOption(Frame owner, String title) {
    	// With a null builder the parameter button stays disabled, and with a null editorView the
    	// parameter language falls back to the default locale.
    	this(owner, title,null, null);
    }
    
    private void initEmptyInstance(){
        try {
            emptyInstance = xbrlProc.newInstance(xbrlProc.newTaxonomySet());
            // Maps the ISO 4217 currency namespace to the iso4217 prefix, for use when currency
            // measures are written into the instance.
            emptyInstance.putNamespacePrefix("http://www.xbrl.org/2003/iso4217", "iso4217");
        } catch (XBRLProcessorException ex) {
            // On failure only the stack trace is printed and construction goes on with
            // emptyInstance still null.
            ex.printStackTrace();
        }
    }
    
    private void buildLayout(){
        jbCancel.setText(TLResourceManager.getMsg(202, null));
        jbCancel.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    jbCancel_actionPerformed(e);}});
        jbOK.setText(TLResourceManager.getMsg(203, null));
        jbOK.setEnabled(false);
        jbOK.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    jbOK_actionPerformed(e);}});
        jbParam.setText(MessageCreator.createMessage("tableviewer.te.label.btn.openParamSettingDlg"));
        // The && short-circuits, so getParameters is never called with a null builder. The button
        // is enabled only when the builder gives at least one parameter.
        jbParam.setEnabled(tableBuilder!= null && TLUtils.getParameters(this.tableBuilder).length > 0);
        jbParam.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                	jbParam_actionPerformed(e);}});
        
        jbOutputOption.setText(TLResourceManager.getMsg(210, null));
        jbOutputOption.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    jbSetOutputOption_actionPerformed(e);}});
        
        jpBottom.setBackground(Color.white);
        jpBottomRight.setBackground(Color.white);
        jpBottomRight.add(jbParam,null);
        jpBottomRight.add(jbOutputOption,null);
        jpBottomRight.add(jbOK, null);
        jpBottomRight.add(jbCancel,null);
        
        jpBottom.setLayout(new BorderLayout());
        jpBottom.setBorder(BorderFactory.createEtchedBorder());
        jpBottom.add(jpBottomRight, BorderLayout.EAST);
        
        panel.setLayout(new BorderLayout());

        jpTop.setLayout(new BorderLayout());
        jpTop.setBorder(new TitledBorder(TLResourceManager.getMsg(204, null)));
        jpTop.setPreferredSize(new Dimension(580, 190));

        contextPanel.setEmptyInstance(emptyInstance);
        jpTop.add(contextPanel, BorderLayout.NORTH);
        FormValidationResultPanel fvrp = new FormValidationResultPanel(contextPanel, contextPanel);
        FormValidationSupport fvs = new FormValidationSupport(contextPanel);
        fvs.addFormComponent(contextPanel);
        contextPanel.addFormValidationHandler(new FormValidationHandler() {
            public void formValidated(FormValidationEvent e) {
                // Level 0 clears the flag and any other level sets it, then updateOK recomputes
                // the button; the currency and output folder handlers below follow the same
                // pattern.
                if (e.getErrorLevel() == 0){
                    contextPanel_f = false;
                }
                else {
                    contextPanel_f = true;
                }
                
                updateOK();
            }
        });		
        jpTop.add(fvrp, BorderLayout.SOUTH);

        jpMidTitle.setLayout(new BorderLayout());
        jpMidTitle.setBorder( new TitledBorder(TLResourceManager.getMsg(205, null)));
        jpMidTitle.setPreferredSize(new Dimension(580, 100));
        
        currencyPanel.setInstance(emptyInstance);
        jpMidTitle.add(currencyPanel, BorderLayout.CENTER);
        FormValidationResultPanel fvrp2 = new FormValidationResultPanel(currencyPanel, currencyPanel);
        FormValidationSupport fvs2 = new FormValidationSupport(currencyPanel);
        fvs2.addFormComponent(currencyPanel);
        currencyPanel.addFormValidationHandler(new FormValidationHandler() {
            public void formValidated(FormValidationEvent e) {
                if (e.getErrorLevel() == 0){
                    currencyPanel_f = false;
                }
                else {
                    currencyPanel_f = true;
                }
                
                updateOK();
            }	
        });	
        jpMidTitle.add(fvrp2, BorderLayout.SOUTH);
                
        jpMid.add(jpMidTitle, BorderLayout.NORTH);

        // The output chooser accepts folders, not files, because the generated files are written
        // into that directory.
        jpOutput.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FOLDER);
        jpMidBottom.add(jpOutput, null);
        jpOutputTitle.setLayout(new BorderLayout());
        jpOutputTitle.setBorder( new TitledBorder(TLResourceManager.getMsg(206, null)));
        jpOutputTitle.setPreferredSize(new Dimension(580, 80));
        jpOutputTitle.add(jpMidBottom, BorderLayout.NORTH);
        jpMid.add(jpOutputTitle, BorderLayout.CENTER);

        FormValidationResultPanel fvrp3 = new FormValidationResultPanel(jpOutputTitle, jpOutput);
        FormValidationSupport fvs3 = new FormValidationSupport(jpOutput);
        fvs3.addFormComponent(jpOutput);
        jpMid.add(fvrp3, BorderLayout.SOUTH);

        jpOutput.addFormValidationHandler(new FormValidationHandler() {
            public void formValidated(FormValidationEvent e) {
                if (e.getErrorLevel() == 0){
                    validOutputSysId_f = false;
                }
                else {
                    validOutputSysId_f = true;
                }
                
                updateOK();
            }	
        });			
        
        panel.add(jpBottom, BorderLayout.SOUTH);
        
        panel.add(jpTop, BorderLayout.NORTH);
        panel.add(jpMid, BorderLayout.CENTER);
        
        getContentPane().add(panel);
    }

    void jbCancel_actionPerformed(ActionEvent e){
        dispose();
    }
    
    void jbOK_actionPerformed(ActionEvent e) {
    	String checkURI;
    	try {
    		// The disk is checked again when OK is pressed. A folder that does not exist shows an
    		// error and leaves the dialog open with status_f still false.
    		checkURI = jpOutput.getFileString();
    		File checkDirectory = new File(checkURI);
    		if (checkDirectory == null || !checkDirectory.exists()) {
    			MessageDialog.showMessageDialog(ownerFrame, MessageCreator.createMessage("swing.errFolderNotFound", new String [] {
    					checkDirectory != null ? checkDirectory.getCanonicalPath() : checkDirectory.getCanonicalPath()
    			}), JOptionPane.ERROR_MESSAGE);
    			return;
    		}	            
    	}
    	catch(Exception ex) {
    		MessageDialog.showMessageDialog(ownerFrame, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
    		return;
    	}
        // The flag is set before dispose, so isOK returns true after the modal setVisible call
        // returns.
        status_f = true;
        dispose();
    }
    
    void jbParam_actionPerformed(ActionEvent e) {
    	showParameterSettingDialog();
    }
    
    /**
     * Presets the values shown in the parameter setting panel the next time it opens.
     */
    public void setFormulaLinkParameterListForSettingPanel(FormulaLinkParameterList orgFLParamList) {
    	this.orgFLParamList = orgFLParamList;
    }
    
    public FormulaLinkParameterList getFormulaLinkParameterListForTableOption() {
    	return this.paramList;
    }
        
    /**
     * Sets the identifier of the context.
     * @param identifier
     */
    public void setIdentifier(String identifier){
        contextPanel.setIdentifier(identifier);
    }

    public void setScheme(String scheme){
        contextPanel.setScheme(scheme);
    }

    public void setEndDate(String endDate){
        contextPanel.setEndDate(endDate);
    }

    public void setStartDate(String startDate){
        contextPanel.setStartDate(startDate);
    }
    
    private void showParameterSettingDialog() {
    	// Takes the parameters from the builder, fills a TableParameterSettingPanel with
    	// orgFLParamList and shows it in a modal OK/Cancel dialog.
    	FLParameter[] flParams = TLUtils.getParameters(this.tableBuilder);
    	String language;
    	if (this.editorView != null) {
    		language = this.editorView.getLanguage();
    	} else {
    		language = Locale.getDefault().getLanguage();
    	}
		TableParameterSettingPanel parameterSettingPanel
			= new TableParameterSettingPanel(flParams, language);
		parameterSettingPanel.updateField(this.orgFLParamList);
		final String TITLE = MessageCreator.createMessage("tableviewer.te.label.paramSettingDlgTitle");
		Window window = getParentWindow();
		FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(window), TITLE,
				parameterSettingPanel);
		dlg.setPreferredSize(new Dimension(600, 400));
		dlg.setSize(new Dimension(600, 400));
		dlg.setResizable(true);
		dlg.pack();

		// pack may override the 600x400 size, so the height is capped at 500. For example, a
		// packed size of 620x650 becomes 620x500 and the width is left as is.
		if (dlg.getHeight() > 500) {
			dlg.setSize(dlg.getWidth(), 500);
		}
		SwingUtils.centeringComponent(window, dlg);
		dlg.setModal(true);
		Image image = getWindowIconImage();
		if (image != null) {
			dlg.setIconImage(image);
		}
		dlg.setVisible(true);
		// On acceptance, paramList gets the full list for table output, and orgFLParamList gets
		// the simple list so the panel reopens with these values. On cancel both keep their
		// earlier values.
		if (dlg.isAccepted()) {
			this.paramList = parameterSettingPanel.createParameterList();
			this.orgFLParamList = parameterSettingPanel.createSimpleParameterList();
		}
    }
    
    private Window getParentWindow() {
		// getRoot returns the first Window found walking up from this dialog, which is normally
		// the dialog itself. The owner frame is used only if getRoot gives null.
		Component c = SwingUtilities.getRoot(this);

		if (c == null && this.ownerFrame instanceof Component) {
			c = this.ownerFrame;
		}

		if (c instanceof Window) {
			return (Window) c;
		}
		return null;
	}
    
    private Image getWindowIconImage() {
		Window w = getParentWindow();
		Image image = null;
		if (w != null) {
			List list = w.getIconImages();
			// An empty icon list gives null, and the caller then leaves the parameter dialog's
			// default icon in place.
			if (list.size() > 0) {
				image = (Image) list.get(0);
			}
		}
		return image;
	}
    
    void jbSetOutputOption_actionPerformed(ActionEvent e) {
        // The sub-dialog shares this.option and therefore definitionFiles, so every edit in it
        // reaches this dialog's state directly.
        DialogExcelFormCreationOption excelGenerationOpDia = new DialogExcelFormCreationOption(
        		this.ownerFrame,TLResourceManager.getMsg(210, null),true,this.option);
        excelGenerationOpDia.setSize(new Dimension(750, 350));
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        Dimension dlgSize = excelGenerationOpDia.getSize();
        // The 750x350 size is clamped to the screen before centring. On a 1280x720 screen the
        // dialog is placed at (265, 185).
        if (dlgSize.height > screenSize.height) {
            dlgSize.height = screenSize.height;
        }
        if (dlgSize.width > screenSize.width) {
            dlgSize.width = screenSize.width;
        }
        excelGenerationOpDia.setLocation((screenSize.width - dlgSize.width) / 2, (screenSize.height - dlgSize.height) / 2);
        excelGenerationOpDia.setVisible(true); 
        // On acceptance the saved copy is refreshed from the shared objects. On cancel the shared
        // objects are reset from the copy, because the sub-dialog has already written into them.
        if (excelGenerationOpDia.isOK()) {
            fileCustom_f = true;	
            excelFile     = definitionFiles.getTableFileName();
            instanceFile = definitionFiles.getInstanceFileName();
            mappingFile   = definitionFiles.getMappingFileName();
            existExcel=definitionFiles.getExistingTableFileName();
            existExcel_f=definitionFiles.isExistingExcel();
            createSubfolder=definitionFiles.isCreateSubfolder();
            sheetLocked=option.isSheetLocked();
            tableNum=option.getTableNum();
	    }
        else{
            definitionFiles.setTableFileName(excelFile);
            definitionFiles.setInstanceFileName(instanceFile);
            definitionFiles.setMappingFileName(mappingFile);
            definitionFiles.setExistingTableFileName(existExcel);
            definitionFiles.setExistingExcel(existExcel_f);
            definitionFiles.setCreateSubfolder(createSubfolder);
            option.setSheetLocked(sheetLocked);
            option.setTableNum(tableNum);

        }
    }

    public void setAspectInfo(TablelinkTemplateInstanceInfo spi){
        // Copies the current context, output folder, currency and measure values into spi,
        // overwriting whatever spi held.
        spi.setIdentifier(contextPanel.getIdentifier());
        spi.setScheme(contextPanel.getScheme());
        spi.setDate(contextPanel.getDate());
        spi.setStartDate(contextPanel.getStartDate());
        spi.setEndDate(contextPanel.getEndDate());
        spi.setOutputDirectory(jpOutput.getFileString());
        spi.setCurrency(currencyPanel.getCurrency());
        spi.setMeasure(currencyPanel.getSelectedMeasure());
        // definitionFiles is passed on only after the options sub-dialog has been accepted at
        // least once; otherwise spi's own file settings are left unchanged.
        if(fileCustom_f){
            spi.setDefinitionFilesInfo(definitionFiles);
        }
    }
    
    public boolean isOK(){
        return status_f;
    }

    protected void updateOK() {
        // Each flag is true after its panel reports a nonzero error level, and OK is enabled only
        // when all three are true. For example, with context and currency set but the output
        // folder flag false, OK stays disabled.
        boolean valid = false;
        
        if (contextPanel_f && validOutputSysId_f && currencyPanel_f) {
            valid = true;
        }
        
        jbOK.setEnabled(valid);
    }
    
    /**
     * Returns the shared option, which holds the last accepted or restored Excel settings.
     */
    public ExcelFormGenerateOption getGenerateOption(){
        return this.option;
    }
}
