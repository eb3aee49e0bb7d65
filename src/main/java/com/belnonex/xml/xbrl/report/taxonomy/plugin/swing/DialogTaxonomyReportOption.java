/*
 * Gathers the options for writing a taxonomy report to a spreadsheet in a modal dialog with an
 * output/sheet panel and overview, OK and Cancel buttons. OK is enabled only when both
 * validOutputSysId_f and validSheetSelection_f are true, and updateOK recomputes this after either
 * flag changes. The overview button is active only while the overview, label or reference box is
 * ticked. It opens a nested dialog on the shared column list controller and records whether that
 * dialog was accepted. On OK, the output folder must exist and the file must open for writing
 * before status_f is set.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumnListController;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportOption;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * レポート出力時のオプション
 */
public class DialogTaxonomyReportOption extends JDialog {
    JPanel panel = new JPanel();
    JPanel jpTop = new JPanel();
    PanelOutputSheetSelection jpCenter = null;
    JPanel jpBottom = new JPanel();
    JPanel jpBottomRight = new JPanel();
    JButton jbCancel = new JButton();
    JButton jbOK = new JButton();
    JButton jbSetOverview = new JButton();
    JLabel jlTitle = new JLabel();
    OverviewReportColumnListController overviewSetting;

    boolean status_f = false;
    /**
     * Becomes true once the overview dialog closes with OK, and is never reset; isCustomized
     * returns it.
     */
    boolean overviewEdited_f = false;

    boolean validOutputSysId_f = false;
    /**
     * Changes only through updateSheetSelectionStatus; until that is called with true, OK stays
     * disabled.
     */
    boolean validSheetSelection_f = false;
    Frame ownerFrame = null;
    SpreadSheetTaxonomyReportOption option = null;
    
    static{
        // Runs once when the class loads, so MessageCreator can resolve keys such as
        // swing.errFolderNotFound used by the OK handler.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }
    
    
    /*
 *  引数のSpreadSheetTaxonomyReportOption、OverviewReportColumnListControllerを直接変更するのでコンストラクタを抜けた後で変更される
 */    
    public DialogTaxonomyReportOption(SpreadSheetTaxonomyReportOption opt, OverviewReportColumnListController overviewReportOption, Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        this.ownerFrame = owner;
        this.option = opt;
        this.overviewSetting = overviewReportOption;
        jpCenter = new PanelOutputSheetSelection(opt, owner, this);
        layoutComponents();
        // Matches the overview button to the initial checkbox states before packing.
        updateOverviewButtonStatus();
        pack();
    }
    
    public DialogTaxonomyReportOption(SpreadSheetTaxonomyReportOption opt, OverviewReportColumnListController overviewReportOption, Frame owner) {
        this(opt, overviewReportOption, owner, ResourceManager.getMsg(3001, null), true);
    }

    private void layoutComponents(){
        jpCenter.setBorder(BorderFactory.createLoweredBevelBorder());
        jpCenter.jbOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              jbOpen_actionPerformed(e);
            }
        });
        jpCenter.jcbOverview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              jcbOverview_actionPerformed(e);
            }
        });
        jpCenter.jcbLabel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              jcbLabel_actionPerformed(e);
            }
        });
        jpCenter.jcbReference.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              jcbReference_actionPerformed(e);
            }
        });
        // Marks the output path valid whenever the field holds any text, then recomputes the OK
        // button.
        jpCenter.jtfOutputSysid.addKeyListener(new KeyAdapter(){
            public void keyTyped(KeyEvent e) {
                if ( jpCenter.jtfOutputSysid.getText().length() > 0 ){
                    validOutputSysId_f = true;
                }
                else {
                    validOutputSysId_f = false;
                }
                updateOK();
            }
        });

        jbCancel.setText(ResourceManager.getMsg(3002, null));
        jbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              jbCancel_actionPerformed(e);
            }
        });
        jbOK.setText(ResourceManager.getMsg(3003, null));
        // Starts disabled until both a path and a valid sheet selection exist.
        jbOK.setEnabled(false);
        jbOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              jbOK_actionPerformed(e);
            }
        });
        jbSetOverview.setText(ResourceManager.getMsg(3004, null));
        jbSetOverview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              jbSetOverview_actionPerformed(e);
            }
        });
        jpTop.setBackground(Color.white);
        jpBottom.setBackground(Color.white);
        jpBottomRight.setBackground(Color.white);
        // Adding order gives the row Overview, OK, Cancel on the right.
        jpBottomRight.add(jbSetOverview, null);
        jpBottomRight.add(jbOK, null);
        jpBottomRight.add(jbCancel, null);
        jpBottom.setLayout(new BorderLayout());
        jpBottom.setBorder(BorderFactory.createEtchedBorder());
        jpBottom.add(jpBottomRight, BorderLayout.EAST);
        jlTitle.setBackground(Color.white);
        jlTitle.setPreferredSize(new Dimension(34, 50));
        jlTitle.setText(ResourceManager.getMsg(3005, null));
        jpTop.setLayout(new BorderLayout());
        jpTop.add(jlTitle, BorderLayout.CENTER);
        panel.setLayout(new BorderLayout());
        panel.add(jpTop, BorderLayout.NORTH);
        panel.add(jpCenter, BorderLayout.CENTER);
        panel.add(jpBottom, BorderLayout.SOUTH);
        
        getContentPane().add(panel);
    }

    void jbCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Opening a FileOutputStream on the path tests that it can be written. This creates an empty
     * file, or truncates an existing one to zero length, before the report is produced.
     */
    void jbOK_actionPerformed(ActionEvent e) {
//Excelファイルのロックがあれば、ここで弾かれる。
        FileOutputStream fos = null;
        try {
            String name = jpCenter.jtfOutputSysid.getText();
            File file = new File(name);
            
            // getAbsoluteFile resolves a relative name against the working directory, so "out.xls"
            // gets that directory as its parent; only a root path has no parent.
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent == null || !parent.exists() ) {
                // The message names the file's canonical path when there is no parent, and
                // otherwise the missing folder. Returning here still runs the finally block.
                MessageDialog.showMessageDialog(ownerFrame 
                        , MessageCreator.createMessage("swing.errFolderNotFound", new String[]{parent == null ? file.getCanonicalPath() : parent.getCanonicalPath()})
                        , JOptionPane.ERROR_MESSAGE);
                return;
                
            }
    
            fos = new FileOutputStream(name);
        }
        catch ( Exception ex ){
            MessageDialog.showMessageDialog(ownerFrame, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        finally{
            try {
                // The stream is closed whether or not the checks passed, and errors from closing
                // are ignored.
                if ( fos != null ) fos.close();
            }
            catch (Exception e2){}
        }
        status_f = true;
        dispose();
    }

    void jbSetOverview_actionPerformed(ActionEvent e) {
    	{
    		// When the case-sensitivity box differs from the option, the option is updated first.
    		// The controller is then reinitialised and given the option's defaults, so the
    		// overview dialog opens on settings for the new case rule.
    		boolean bf = option.isLanguageCodeCaseSensitive();
    		boolean na = jpCenter.jcbLanguageCaseSensitive.isSelected();
    		if ( bf != na )
    		{
    			option.setLanguageCodeCaseSensitive(na);
    			overviewSetting.init();
    			option.updateOverviewSettingDefault(overviewSetting);
    		}
    	}
    	DialogTaxonomyReportOverviewOption dialog = new DialogTaxonomyReportOverviewOption(overviewSetting,
                                       ownerFrame,
                                       ResourceManager.getMsg(3008, null), 
                                       true);
        // The size is clamped to the screen only to compute a centred position; the dialog itself
        // is not resized. For example, a 900×1000 dialog on a 1280×800 screen is placed at (190,
        // 0).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = dialog.getSize();
        if ( dialogSize.height > screenSize.height )
            dialogSize.height = screenSize.height;
        if ( dialogSize.width > screenSize.width )
            dialogSize.width = screenSize.width;
        dialog.setLocation((screenSize.width - dialogSize.width)/2,
                           (screenSize.height - dialogSize.height)/2);
        // The dialog is created modal, so this blocks until it closes and isOK can then be read.
        dialog.setVisible(true);
        if ( dialog.isOK() ) overviewEdited_f = true;
    }
    
    void jbOpen_actionPerformed(ActionEvent e) {
        // Only a confirmed file choice marks the path valid; a cancelled choice changes nothing.
        if ( jpCenter.specifySaveFile() ) {
            validOutputSysId_f = true;
            updateOK();
        }
    }

    /**
     * Enabled when any of the three boxes is ticked, and disabled when none is.
     */
    void updateOverviewButtonStatus(){
        if ( ! jpCenter.jcbOverview.isSelected() &&
             ! jpCenter.jcbLabel.isSelected() &&
             ! jpCenter.jcbReference.isSelected() ){
            jbSetOverview.setEnabled(false);
        }
        else{
            jbSetOverview.setEnabled(true);
        }
    }

    void jcbOverview_actionPerformed(ActionEvent e) {
        updateOverviewButtonStatus();
    }
    
    void jcbLabel_actionPerformed(ActionEvent e) {
        updateOverviewButtonStatus();
    }

    void jcbReference_actionPerformed(ActionEvent e) {
        updateOverviewButtonStatus();
    }

    /**
     * Disables the three checkboxes that do not apply when a template is written.
     */
    public void modeOutputTemplate(){
        jpCenter.jcbOptimizeElementNameOutputInLabelLink.setEnabled(false);
        jpCenter.jcbOptimizeElementNameOutputInReferenceLink.setEnabled(false);
        jpCenter.jcbOutputLabelOnBaseSchemaForOverview.setEnabled(false);
    }

    public boolean isOK(){
        return status_f;
    }
    
    public boolean isCustomized(){
        return overviewEdited_f;
    }

    public String getOutputDestination(){
        return jpCenter.getOutputDestination();
    }

    public File getOutputDestinationAsFile(){
        return jpCenter.getOutputDestinationAsFile();
    }

    /**
     * The parameter shadows the option field. The panel's selections are written into it first,
     * followed by overview information from the controller.
     */
    public void outputSelectionStatus(SpreadSheetTaxonomyReportOption option){
        jpCenter.outputSelectionStatus(option);
        option.updateOverviewInfo(overviewSetting);
    }
    
    protected void updateSheetSelectionStatus(boolean validSelection_f){
        this.validSheetSelection_f = validSelection_f;
        updateOK();
    }
    
    protected void updateOK(){
        // Both conditions are needed; for example, a typed path with no valid sheet selection
        // leaves OK disabled.
        boolean ok = validOutputSysId_f && validSheetSelection_f;
        jbOK.setEnabled(ok);
    }
}
