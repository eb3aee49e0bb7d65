/*
 * Modal option dialog for the data point model taxonomy report, wrapping a
 * PanelOutputDPMSheetSelection between a title strip and an OK/Cancel bar. The panel reports
 * whether any sheet is checked through updateSheetSelectionStatus, and a validation handler on the
 * panel's file selector reports the destination state; updateOK enables OK only while both flags
 * are true. OK also checks that the destination's parent folder exists before setting the status
 * and disposing, so callers read isOK, getOutputDestination and outputSelectionStatus after the
 * modal dialog returns.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin.swing;

import com.belnonex.xml.xbrl.report.dpm.plugin.DataPointModelReportOption;
import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumnListController;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.ResourceManager;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationSupport;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DialogDPMTaxonomyReportOption extends JDialog {

    JPanel panel = new JPanel();
    JPanel jpTop = new JPanel();
    PanelOutputDPMSheetSelection jpCenter = null;
    JPanel jpBottom = new JPanel();
    JPanel jpBottomRight = new JPanel();
    JButton jbCancel = new JButton();
    JButton jbOK = new JButton();
    JButton jbSetOverview = new JButton();
    JLabel jlTitle = new JLabel();
    OverviewReportColumnListController overviewSetting;
    /**
     * Becomes true only on the OK path after the folder check passes; Cancel or closing the window
     * leaves it false.
     */
    boolean status_f = false;
    boolean overviewEdited_f = false;
    /**
     * Starts false and is written only by the destination validation handler; it must be true
     * together with validSheetSelection_f for OK to be enabled.
     */
    boolean validOutputSysId_f = false;
    /**
     * Written only through updateSheetSelectionStatus, which the panel calls on construction and
     * on every sheet check box click.
     */
    boolean validSheetSelection_f = false;

    Frame ownerFrame = null;

    // Set Report Option
    DataPointModelReportOption option = null;

    static {
        // Registers the common Swing message bundle once at class load, before any dialog builds
        // the folder-not-found message through MessageCreator.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    /**
     * Report Option Dialog.
     *
     * @param option output option for data point model output.
     * @param ownerFrame instance of <code>Frame</code>
     */
    public DialogDPMTaxonomyReportOption(DataPointModelReportOption option,
            Frame ownerFrame, String title, boolean modal) {
        super(ownerFrame, title, modal);
        this.ownerFrame = ownerFrame;
        this.option = option;
        this.overviewSetting = overviewSetting;
        // The panel receives this dialog and calls updateSheetSelectionStatus while being
        // constructed; that works because field initializers such as jbOK have already run before
        // the constructor body.
        this.jpCenter = new PanelOutputDPMSheetSelection(option, ownerFrame,
                this);
        jbInit();
        // Sets the overview button from the check box states loaded by the panel, since the
        // listeners added in jbInit react only to later clicks.
        updateOverviewButtonStatus();
        pack();
    }

    public DialogDPMTaxonomyReportOption(DataPointModelReportOption option,
            Frame ownerFrame) {
        // Convenience form: the title comes from message 3001 of the taxonomy ResourceManager and
        // the dialog is always modal.
        this(option, ownerFrame, ResourceManager.getMsg(3001, null), true);
    }

    /**
     * manage UI description.
     */
    private void jbInit() {
        jpCenter.setBorder(BorderFactory.createLoweredBevelBorder());
        // This adds a second listener to the label check box; the panel's own sheet-selection
        // listener still fires on the same click.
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

        jbCancel.setText(ResourceManager.getMsg(3002, null));
        jbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbCancel_actionPerformed(e);
            }
        });
        jbOK.setText(ResourceManager.getMsg(3003, null));
        // Overrides whatever state the panel's constructor callback gave OK; from here on only
        // updateOK re-enables it.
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

        // set output destination validation.
        FormValidationResultPanel jpFormValidResult = new FormValidationResultPanel(jpCenter, jpCenter.getOutputSelectionPanel());
        FormValidationSupport formValidationSupport = new FormValidationSupport(jpCenter.getOutputSelectionPanel());
        //　チェックを行う対象を追加する
        formValidationSupport.addFormComponent(jpCenter.getOutputSelectionPanel());
        //　バリデーション結果時の処理を登録する
        jpCenter.getOutputSelectionPanel().addFormValidationHandler(new FormValidationHandler() {
            @Override
            public void formValidated(FormValidationEvent event) {
                // Records the outcome of each validation event in validOutputSysId_f and
                // recomputes the OK button, so OK follows the latest validation of the
                // destination.
                if (event.getErrorLevel() == 0) {
                    validOutputSysId_f = false;
                } else {
                    validOutputSysId_f = true;
                }
                updateOK();
            }
        });

        // The validation result panel, which wraps jpCenter, is what is placed in the center, not
        // jpCenter itself.
        panel.add(jpFormValidResult, BorderLayout.CENTER);
        panel.add(jpBottom, BorderLayout.SOUTH);
        getContentPane().add(panel);
    }

    void jbCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    void jbOK_actionPerformed(ActionEvent e) {
        try {
            String sUrl = jpCenter.getOutputDestination();
            File outputFile = new File(sUrl);
            // The destination is resolved against the working directory before taking its parent;
            // for example "out/report.xlsx" run from /work gives the folder /work/out.
            File outputFolder = outputFile.getAbsoluteFile().getParentFile();
            // A null parent happens when the resolved path has no parent, such as a file system
            // root; then the error names the file's own canonical path instead of a folder.
            if (outputFolder == null || outputFolder.exists() == false) {
                String message = MessageCreator.createMessage("swing.errFolderNotFound", new String[] {(outputFolder != null ? outputFolder.getCanonicalPath() : outputFile.getCanonicalPath())});
                MessageDialog.showMessageDialog(ownerFrame, message, JOptionPane.ERROR_MESSAGE);
                return;
            }
        } catch (Exception ex) {
            // getCanonicalPath can throw an IOException; its message is shown and the dialog stays
            // open with status_f still false.
            MessageDialog.showMessageDialog(ownerFrame, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Reached only after the folder exists, so isOK returning true implies the destination's
        // parent folder existed when OK was pressed.
        status_f = true;
        dispose();
    }

    void jbSetOverview_actionPerformed(ActionEvent e) {
        boolean isLanguageCodeCaseSensitive = option.isLanguageCodeCaseSensitive();
        boolean isSelectedCaseSensitive = jpCenter.jcbLanguageCaseSensitive.isSelected();
        // Acts only when the check box differs from the option's current setting: the option is
        // updated first and the overview setting is then reinitialized.
        if(isLanguageCodeCaseSensitive != isSelectedCaseSensitive) {
            option.setLanguageCodeCaseSensitive(isSelectedCaseSensitive);
            overviewSetting.init();
        }
    }

    void updateOverviewButtonStatus() {
        // The overview button is usable only while the label or reference sheet is checked.
        if (jpCenter.jcbLabel.isSelected() == true ||
                jpCenter.jcbReference.isSelected() == true) {
            jbSetOverview.setEnabled(true);
        } else {
            jbSetOverview.setEnabled(false);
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
     * template output mode.
     */
    public void modeOutputTemplate() {
        // Disables three option check boxes of the panel; callers run this after construction and
        // before showing the dialog.
        jpCenter.jcbOptimizeElementNameOutputInLabelLink.setEnabled(false);
        jpCenter.jcbOptimizeElementNameOutputInReferenceLink.setEnabled(false);
        jpCenter.jcbOutputLabelOnBaseSchemaForOverview.setEnabled(false);
    }

    /**
     * get status.
     *
     * @return if true, then user selected "OK" button.
     */
    public boolean isOK() {
        return status_f;
    }

    /**
     * get customized status.
     *
     * @return if true, then overview customized.
     */
    public boolean isCustomized() {
        return overviewEdited_f;
    }

    /**
     * get exported url.
     *
     * @return return output destination.
     */
    public String getOutputDestination() {
        return jpCenter.getOutputDestination();
    }

    /**
     * get exported url as File.
     *
     * @return return output destination as File.
     */
    public File getOutputDestinationAsFile() {
        return jpCenter.getOutputDestinationAsFile();
    }

    /**
     * set output option status.
     *
     * @param option target output option status.
     */
    public void outputSelectionStatus(DataPointModelReportOption option) {
        // Copies the panel's check box states into the given option; callers use it after isOK
        // returns true.
        jpCenter.outputSelectionStatus(option);
    }

    protected void updateSheetSelectionStatus(boolean selected) {
        // Called by the panel with true when at least one of its ten sheet check boxes is checked.
        validSheetSelection_f = selected;
        updateOK();
    }

    protected void updateOK() {
        boolean allSuccess = false;
        try {
            // Example: destination valid but every sheet cleared gives true && false, so OK is
            // disabled.
            allSuccess = (validOutputSysId_f && validSheetSelection_f);
        } finally {
            jbOK.setEnabled(allSuccess);
        }
    }
}
