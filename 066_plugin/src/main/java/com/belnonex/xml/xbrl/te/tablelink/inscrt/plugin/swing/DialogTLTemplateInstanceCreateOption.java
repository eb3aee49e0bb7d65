/*
 * Builds the modal dialog that collects the settings for creating a Tablelink template instance:
 * context, currency unit and output folder. A scratch XBRL instance, made before the layout is
 * built, is handed to the context and currency panels. Each of the three input areas reports its
 * validation result through a handler that sets one flag and calls updateOK, which enables OK only
 * when all three flags are true. A separate option dialog edits the shared DefinitionFilesInfo and
 * is either accepted into the snapshot fields or rolled back from them. After the modal dialog
 * closes, the caller reads isOK and then setAspectInfo.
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
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DialogTLTemplateInstanceCreateOption extends JDialog {
    JPanel       panel        = new JPanel();
    JButton      jbCancel     = new JButton();
    JButton      jbOK         = new JButton();
    JButton      jbOutputOption = new JButton();
    
    JPanel       jpBottom       = new JPanel();
    JPanel       jpBottomRight  = new JPanel();
    JPanel       jpTop          = new JPanel();

    JPanel       jpMid          = new JPanel();
    JPanel       jpMidTitle     = new JPanel();
    JLabel       jlTitle        = new JLabel();
    
    
    JLabel       jlTitle2       = new JLabel();
    JPanel       jpMidBottom    = new JPanel();
    FileSelectionPanel  jpOutput       = new FileSelectionPanel( false );
    
    JPanel       jpOutputTitle  = new JPanel();

    
    JPanel       jpContextTitle = new JPanel();
    JPanel       jpUnitTitle    = new JPanel();
    FilterContextListTable contextListTable = new FilterContextListTable();
    
    PeriodDurationListPanel    periodListPanel;
    TablelinkContextPanel contextPanel = new TablelinkContextPanel();

    TablelinkMeasureSelectionPanel currencyPanel = new TablelinkMeasureSelectionPanel();
    
    
    
    /**
     * Parent window for the error message dialogs and for the file-name option dialog opened from
     * this one.
     */
    Frame  ownerFrame = null;

    /**
     * Three flags, one per input area, each written only by that area's validation handler and
     * combined in updateOK.
     */
    boolean       validOutputSysId_f = false;
    /**
     * Becomes true only after OK passes the output folder check; isOK returns it once the modal
     * dialog has closed.
     */
    boolean       status_f   = false;
    boolean       contextPanel_f = false;
    boolean       currencyPanel_f = false;
    
    private XBRLProcessor xbrlProc = new XBRLProcessor();
    /**
     * Shared by the context and currency panels; stays null if creating it fails.
     */
    private Instance emptyInstance = null;
    /**
     * Set once the option dialog has been confirmed; only then does setAspectInfo pass
     * definitionFiles on.
     */
    private boolean fileCustom_f = false;
    private DefinitionFilesInfo definitionFiles;
    private DefinitionFilesInfo orgDefinitionFiles;
    /**
     * Snapshot of the last accepted file settings, used to roll definitionFiles back when the
     * option dialog is cancelled.
     */
    private String excelFile = "";
    private String existExcel ="";
    private String instanceFile = "";
    private String mappingFile = "";
    private boolean existExcel_f = false;
    
    /**
     * コンストラクタ
     *  @param owner オーナーとしてのフレーム。
     *  @param title ダイアログのタイトル。
     */
    public DialogTLTemplateInstanceCreateOption(Frame owner, String title) {
        // The dialog is modal, so making it visible blocks the caller until dispose is called.
        super(owner, title, true);
        
        ownerFrame = owner;
        
        // Must run before initComponents, which hands emptyInstance to the context and currency
        // panels.
        initInstance();
        definitionFiles = new DefinitionFilesInfo();
        excelFile = definitionFiles.getTableFileName();
        instanceFile = definitionFiles.getInstanceFileName();
        mappingFile = definitionFiles.getMappingFileName();

        // Seeds the snapshot fields from a new DefinitionFilesInfo so a first cancel of the option
        // dialog restores these defaults.
        existExcel_f = definitionFiles.isExistingExcel();
        initComponents();
        
    }


    static{
        //リソースバンドル追加
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    /**
     * 将来単位用に、新しいInstanceオブジェクトを生成しておく。
     *
     */
    private void initInstance(){
        try{
            // Creates an instance on an empty taxonomy set and maps the ISO 4217 namespace to the
            // prefix iso4217 for currency measures.
            emptyInstance = xbrlProc.newInstance(xbrlProc.newTaxonomySet());
            emptyInstance.putNamespacePrefix("http://www.xbrl.org/2003/iso4217", "iso4217");

        }catch(XBRLProcessorException exc){
            // On failure, only the stack trace is printed and emptyInstance stays null; it is
            // still passed to the panels.
            exc.printStackTrace();
        }
    }
    /**
     * ダイアログを構築します。
     */
    private void initComponents() {
        jbCancel.setText(TLResourceManager.getMsg(202, null));
        jbCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbCancel_actionPerformed(e);
            }
        });
        jbOK.setText(TLResourceManager.getMsg(203, null));
        // Starts disabled; only updateOK turns it on, once all three areas have reported.
        jbOK.setEnabled(false);
        jbOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbOK_actionPerformed(e);
            }
        });

        jbOutputOption.setText(TLResourceManager.getMsg(210, null));
        jbOutputOption.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbSetOutputOption_actionPerformed(e);
            }
        });

        
        jpBottom.setBackground(Color.white);
        jpBottomRight.setBackground(Color.white);
        jpBottomRight.add(jbOutputOption, null);
        jpBottomRight.add(jbOK, null);
        jpBottomRight.add(jbCancel, null);
        jpBottom.setLayout(new BorderLayout());
        jpBottom.setBorder(BorderFactory.createEtchedBorder());
        jpBottom.add(jpBottomRight,BorderLayout.EAST);
        panel.setLayout(new BorderLayout());

        //Context panel
        jpTop.setLayout(new BorderLayout());
        jpTop.setBorder(new TitledBorder(TLResourceManager.getMsg(204, null)));
        jpTop.setPreferredSize(new Dimension(580, 190 ));
        // The context panel needs the shared instance before it is added and validated.
        contextPanel.setEmptyInstance(emptyInstance);
        jpTop.add(contextPanel, BorderLayout.NORTH);
        FormValidationResultPanel contextResultPanel =
                new FormValidationResultPanel( contextPanel, contextPanel );
        FormValidationSupport  fvs = new FormValidationSupport( contextPanel );
        fvs.addFormComponent( contextPanel );
        // Any nonzero error level sets contextPanel_f to true and a level of zero clears it;
        // updateOK then re-evaluates the OK button.
        contextPanel.addFormValidationHandler( 
                new FormValidationHandler(){
                    public void formValidated( FormValidationEvent fve ){
                        if( fve.getErrorLevel() == 0 ){
                            contextPanel_f = false;
                        }else{
                            contextPanel_f = true;
                        }
                        updateOK();
                    }
                });
        jpTop.add(contextResultPanel, BorderLayout.SOUTH);
        //currency selection panelの追加
        jpMidTitle.setLayout(new BorderLayout());
        jpMidTitle.setBorder(new TitledBorder(TLResourceManager.getMsg(205, null)));
        jpMidTitle.setPreferredSize(new Dimension(580, 100 ));
        // The currency panel works on the same instance as the context panel.
        currencyPanel.setInstance(this.emptyInstance);
        jpMidTitle.add(currencyPanel, BorderLayout.CENTER);
        FormValidationResultPanel cpanelResultPanel =
            new FormValidationResultPanel( currencyPanel, currencyPanel );
        fvs = new FormValidationSupport( currencyPanel );
        fvs.addFormComponent( currencyPanel );
        currencyPanel.addFormValidationHandler(
            new FormValidationHandler(){
                public void formValidated( FormValidationEvent fve ){
                    if( fve.getErrorLevel() == 0 ){
                        currencyPanel_f = false;
                    }else{
                        currencyPanel_f = true;
                    }
                    updateOK();
                }
            });
        jpMidTitle.add(cpanelResultPanel, BorderLayout.SOUTH);
        
        jpMid.add(jpMidTitle, BorderLayout.NORTH);
        
        //ファイル指定
        jpOutput.setFileSelectionType( 3 );
        // The file selection panel sits inside jpMidBottom, which is placed in the titled output
        // panel below.
        jpMidBottom.add(jpOutput, null);
        jpOutputTitle.setLayout(new BorderLayout());
        jpOutputTitle.setBorder(new TitledBorder(TLResourceManager.getMsg(206, null)));
        jpOutputTitle.setPreferredSize(new Dimension(580, 80 ));
        jpOutputTitle.add(jpMidBottom, BorderLayout.NORTH);
        jpMid.add(jpOutputTitle, BorderLayout.CENTER);
        // Messages for jpOutput are shown under the titled output area, not directly under the
        // field.
        FormValidationResultPanel outputResultPanel =
            new FormValidationResultPanel( jpOutputTitle,
                    jpOutput );
        fvs = new FormValidationSupport(jpOutput);
        fvs.addFormComponent(jpOutput);
        this.jpMid.add(outputResultPanel, BorderLayout.SOUTH);
        jpOutput.addFormValidationHandler
            (new FormValidationHandler(){
                    public void formValidated(FormValidationEvent e){
                        if(e.getErrorLevel() == 0){
                            validOutputSysId_f = false;
                        }else{
                            validOutputSysId_f = true;
                        }
                        //OKボタンに設定
                        updateOK();
                    }
                });
        
        
        // The bottom buttons go SOUTH, the context area NORTH and the currency and output areas
        // CENTER of the single content panel.
        panel.add(jpBottom,BorderLayout.SOUTH);
        panel.add(jpTop, BorderLayout.NORTH);
        panel.add(jpMid, BorderLayout.CENTER);
        getContentPane().add(panel);
    }

    void jbCancel_actionPerformed(ActionEvent e) {
        // Closes without setting status_f, so isOK reports false to the caller.
        dispose();
    }

    void jbOK_actionPerformed(ActionEvent e) {
        try{
            // The path typed in the output field is checked for existence on disk before the
            // dialog may close.
            String sysId = jpOutput.getFileString();
            File outputDirectory = new File( sysId );
            if(outputDirectory != null && !outputDirectory.exists()){
                // A missing folder keeps the dialog open with status_f unchanged; the message
                // shows the canonical path.
                MessageDialog.showMessageDialog
                    (ownerFrame,
                     MessageCreator.createMessage("swing.errFolderNotFound",
                                                  new String[]{
                                                      outputDirectory != null? 
                                                      outputDirectory.getCanonicalPath(): 
                                                      outputDirectory.getCanonicalPath()
                                                  }),
                     0);
                return;
            }
        }catch(Exception exc){
            MessageDialog.showMessageDialog(ownerFrame, 
                                            exc.getMessage(), 
                                            0);
            return;
        }
        
        //OKボタンが確定された場合は
        status_f = true;
        
        //Optionを閉じる
        dispose();

    }
    
    void jbSetOutputOption_actionPerformed(ActionEvent e){
        
        DialogExcelFormCreationOption dialog =
            new DialogExcelFormCreationOption(ownerFrame, TLResourceManager.getMsg(210, null), true, this.definitionFiles);

        //ダイアログを設置
        dialog.setSize( new Dimension( 750, 300 ));
        // Centers the 750x300 dialog on the screen; on a 1920x1080 screen the location is
        // ((1920-750)/2, (1080-300)/2) = (585, 390).
        Dimension d1 = Toolkit.getDefaultToolkit().getScreenSize();
        //画面中央に表示
        Dimension d2 = dialog.getSize();
        
        // Clamping the size to the screen keeps the computed offsets from going negative.
        if (d2.height > d1.height) {
            d2.height = d1.height;
        }
        if (d2.width > d1.width) {
            d2.width = d1.width;
        }
        dialog.setLocation((d1.width - d2.width) / 2, (d1.height - d2.height) / 2);
        //Modalダイアログとして表示
        dialog.setVisible(true);

        //ダイアログがキャンセルされた場合、現状のまま。OKボタンが押された場合は、全ての変数を保存。
        if( dialog.isOK() ){
            // On OK, the snapshot fields are refreshed from the edited definitionFiles, and
            // setAspectInfo will pass it on.
            this.fileCustom_f = true;
            this.excelFile = this.definitionFiles.getTableFileName();
            this.instanceFile = this.definitionFiles.getInstanceFileName();
            this.mappingFile = this.definitionFiles.getMappingFileName();
            this.existExcel =  this.definitionFiles.getExistingTableFileName();
            this.existExcel_f =  this.definitionFiles.isExistingExcel();
            
        }else{
            // On cancel, the shared object is rolled back to the last snapshot, undoing any edits
            // the option dialog made to it.
            this.definitionFiles.setTableFileName(excelFile);
            this.definitionFiles.setInstanceFileName(instanceFile);
            this.definitionFiles.setMappingFileName(mappingFile);
            this.definitionFiles.setExistingTableFileName(existExcel);
            this.definitionFiles.setExistingExcel(existExcel_f);
        }
    }


    /**
     * ダイアログで指定された情報をTablelinkTemplateInstanceInfoオブジェクトに
     * 設定します。
     *
     * @param info  TablelinkTemplateInstanceInfoオブジェクト。
     */
    public void setAspectInfo( TablelinkTemplateInstanceInfo info ){
        
        //ContextPanelの設定
        info.setIdentifier( contextPanel.getIdentifier() );
        // Copies identifier, scheme and dates from the context panel; both the single date and the
        // start and end dates are copied.
        info.setScheme( contextPanel.getScheme() );
        info.setDate( contextPanel.getDate() );
        info.setStartDate( contextPanel.getStartDate() );
        info.setEndDate( contextPanel.getEndDate() );
        
        //出力ディレクトリ指定
        info.setOutputDirectory
            ( jpOutput.getFileString());
        
        //Unitのインスタンスを設定
        info.setCurrency(this.currencyPanel.getCurrency());
        // Both the currency and the selected measure come from the currency panel.
        info.setMeasure(this.currencyPanel.getSelectedMeasure());
        
        //システムID文字列の設定
        if(fileCustom_f){
            // Without a confirmed option dialog, the info object keeps its own definition files
            // setting.
            info.setDefinitionFilesInfo(definitionFiles);
        }
    }
    
    /**
     * OKボタンが押されて、確定ボタンが使えるかどうかを確認する。
     * 
     * @return OKボタンが押されたかどうか
     */
    public boolean isOK(){return status_f;}
    
    
    /**
     * Context, Unit, 出力先を同時に満たすかどうか
     *
     */
    protected void updateOK(){
        boolean isOK = false;
        // All three flags must be true together; any one false leaves OK disabled.
        if( contextPanel_f && validOutputSysId_f && currencyPanel_f){
            isOK = true;
        }
        jbOK.setEnabled(isOK);
    }
}
