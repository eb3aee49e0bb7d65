/*
 * Options dialog for the spreadsheet taxonomy report. It wraps a PanelOutputSheetSelection2 built
 * from the report option, and adds a title bar and OK, Cancel and overview-settings buttons. OK is
 * enabled only while two flags are both true: validOutputSysId_f, driven by form-validation events
 * from the output-selection panel, and validSheetSelection_f, pushed in through
 * updateSheetSelectionStatus; updateOK recomputes the button after either changes. The
 * overview-settings button opens DialogTaxonomyReportOverviewOption on the shared
 * OverviewReportColumnListController. After the dialog closes, the caller reads isOK, isCustomized
 * and the destination getters, and outputSelectionStatus writes the panel state and that
 * controller back into a report option.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumnListController;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportOption;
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
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
     * タクソノミ作成オプション設定ダイアログ
     */
    public class DialogTaxonomyReportOption2 extends JDialog{
        JPanel panel = new JPanel();
        JPanel jpTop = new JPanel();
        /**
         * Created in the constructor rather than here, because the panel needs the option, the
         * owner frame and this dialog.
         */
        PanelOutputSheetSelection2 jpCenter =null;
        JPanel jpBottom = new JPanel();
        JPanel jpBottomRight = new JPanel();
        JButton jbCancel = new JButton();
        JButton jbOK = new JButton();
        JButton jbSetOverview = new JButton();
        JLabel jlTitle = new JLabel();
        /** OverViewシートの設定 */
        OverviewReportColumnListController overviewSetting;
        /**
         * Set to true only by jbOK_actionPerformed after the destination folder check passes, and
         * read through isOK; Cancel or closing the window leaves it false.
         */
        boolean status_f = false;
        /** OverViewの出力設定が編集されたか*/
        boolean overviewEdited_f = false;
        /** 出力セット選択エリアの状態（共通フォーム） */
        boolean validOutputSysId_f = false;
        /** シート選択エリアの状態（出力ファイル毎に独自に作成するフォーム） */
        boolean validSheetSelection_f = false;

        Frame ownerFrame = null;

        SpreadSheetTaxonomyReportOption option = null;

        static {
            // Runs once when the class loads, so the bundle is registered before any instance
            // builds messages through MessageCreator.
            MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        }

        /**
         * コンストラクタ
         * @param option　レポートオプション
         * @param overviewSetting OverViewシートの設定
         * @param ownerFrame
         * @param title
         * @param modal
         */
        public DialogTaxonomyReportOption2(SpreadSheetTaxonomyReportOption option,
                                          OverviewReportColumnListController overviewSetting,
                                           Frame ownerFrame, String title, boolean modal) {
            super(ownerFrame, title, modal);
            this.ownerFrame = ownerFrame;
            this.option = option;
            this.overviewSetting = overviewSetting;
            // jpCenter must exist before initDialogComponents, which attaches listeners to its
            // checkboxes and places it inside the validation panel.
            jpCenter = new PanelOutputSheetSelection2(option, ownerFrame, this);
            initDialogComponents();
            // The checkbox listeners fire only on later changes, so the overview button's enabled
            // state is set here from the checkboxes' initial selection.
            updateOverviewButtonStatus();
           // Sizes the dialog from the preferred sizes of the components added in
           // initDialogComponents, so it must come after that call.
           pack();
        }

        public DialogTaxonomyReportOption2(SpreadSheetTaxonomyReportOption option,
                                          OverviewReportColumnListController overviewSetting,
                                          Frame ownerFrame) {
            // Convenience form that always builds a modal dialog, with its title taken from
            // resource message 3001.
            this(option, overviewSetting, ownerFrame, ResourceManager.getMsg(3001, null), true);
        }

        private void initDialogComponents() {
            jpCenter.setBorder(BorderFactory.createLoweredBevelBorder());
            jpCenter.jcbOverview.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { jcbOverview_actionPerformed(e); } });
            jpCenter.jcbLabel.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { jcbLabel_actionPerformed(e); } });
            jpCenter.jcbReference.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { jcbReference_actionPerformed(e); } });

            jbCancel.setText(ResourceManager.getMsg(3002, null));
            jbCancel.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { jbCancel_actionPerformed(e); } });

            jbOK.setText(ResourceManager.getMsg(3003, null));
            // OK starts disabled, and only updateOK turns it on, once both validity flags are
            // true.
            jbOK.setEnabled(false);
            jbOK.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { jbOK_actionPerformed(e); } });

            jbSetOverview.setText(ResourceManager.getMsg(3004, null));
            jbSetOverview.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { jbSetOverview_actionPerformed(e); } });

            jpTop.setBackground(Color.white);
            jpBottom.setBackground(Color.white);
            jpBottomRight.setBackground(Color.white);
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

            // fv holds jpCenter and shows validation results for its output-selection panel; fv,
            // not jpCenter, is placed in the dialog's center.
            FormValidationResultPanel fv
                = new FormValidationResultPanel(jpCenter, jpCenter.getOutputSelectionPanel());
            FormValidationSupport fs = new FormValidationSupport(jpCenter.getOutputSelectionPanel());
            fs.addFormComponent(jpCenter.getOutputSelectionPanel());
            // Each validation event rewrites validOutputSysId_f and then calls updateOK, so the OK
            // button follows the latest result.
            jpCenter.getOutputSelectionPanel().addFormValidationHandler(new FormValidationHandler(){
                public void formValidated(FormValidationEvent e){
                    // An error level of zero clears the flag and any other level sets it.
                    if (e.getErrorLevel() == 0) {
                        validOutputSysId_f = false;
                    }
                    else {
                        validOutputSysId_f = true;
                    }
                    updateOK();
                }
            });

            panel.add(fv, BorderLayout.CENTER);
            panel.add(jpBottom,  BorderLayout.SOUTH);

            getContentPane().add(panel);
        }

        void jbCancel_actionPerformed(ActionEvent e)
            {
            // Closes without touching status_f, so isOK stays false.
            dispose();
        }

        void jbOK_actionPerformed(ActionEvent e)
            {
            try {
                // The destination path is taken as the panel reports it; only its parent folder is
                // checked here, not the file itself.
                String outputDest = jpCenter.getOutputDestination();
                File destFile = new File(outputDest);
                // getAbsoluteFile resolves a relative name against the working directory, so
                // "out.xls" still yields a parent; a filesystem root such as "/" yields null.
                File parentFile = destFile.getAbsoluteFile().getParentFile();
                if ((parentFile == null || ! parentFile.exists())) {
                    MessageDialog.showMessageDialog(
                            ownerFrame,
                            MessageCreator.createMessage(
                                    "swing.errFolderNotFound",
                                    new String[] {parentFile != null ? parentFile.getCanonicalPath() : destFile.getCanonicalPath()}), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            catch(Exception ex) {
                // Any failure in the check is shown as its message and the dialog stays open with
                // status_f unchanged.
                MessageDialog.showMessageDialog(ownerFrame, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                return;
            }
                // Reached only when the parent folder exists.
                status_f = true;
            dispose();
        }

        /**
         * オーバービューの設定を行う
         * @param e
         */
        void jbSetOverview_actionPerformed(ActionEvent e)
        {
            // Compares the case-sensitivity flag stored in the option with the checkbox the user
            // may have just changed.
            boolean before_case_f = option.isLanguageCodeCaseSensitive();
            boolean after_case_f = jpCenter.jcbLanguageCaseSensitive.isSelected();
            //言語コードの大文字小文字の違いは区別するが否かカスタマイズ画面上で変更された場合は
            //OverViewの設定を初期化してデフォルトにする。
            if (before_case_f != after_case_f) {
                // The option is updated and the overview settings are reset to defaults before the
                // sub-dialog opens, even if the user then cancels it.
                option.setLanguageCodeCaseSensitive(after_case_f);
                overviewSetting.init(); //OverViewの設定初期化
                option.updateOverviewSettingDefault(overviewSetting); //OverViewの設定変更
            }

            // The sub-dialog is modal, so setVisible below blocks until it is disposed and isOK
            // can then be read.
            DialogTaxonomyReportOverviewOption overviewDlg =
            new DialogTaxonomyReportOverviewOption(overviewSetting,
                                                   ownerFrame,
                                                   ResourceManager.getMsg(3008, null),
                                                   true);
            Dimension screenSize;
            Dimension dialogSize;
            //ダイアログを中央に表示
            screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            dialogSize = overviewDlg.getSize();
            // Clamping to the screen keeps the computed location from going negative; for example,
            // a dialog 2000 wide on a 1920 wide screen is treated as 1920 wide and placed at x =
            // 0.
            if (dialogSize.height > screenSize.height) {
                dialogSize.height = screenSize.height;
            }
            if (dialogSize.width > screenSize.width) {
                dialogSize.width = screenSize.width;
            }
            overviewDlg.setLocation( (screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
            overviewDlg.setVisible(true);
            // Once set, overviewEdited_f stays true for the life of this dialog, even if a later
            // visit to the sub-dialog is cancelled.
            if (overviewDlg.isOK()) {
                overviewEdited_f = true;
            }
        }


        /**
         * &quot;オーバービューの設定&quot;ボタンの活性制御
         */
        void updateOverviewButtonStatus() {
            // The overview button is enabled when at least one of the overview, label or reference
            // checkboxes is selected.
            if (! jpCenter.jcbOverview.isSelected() &&
                ! jpCenter.jcbLabel.isSelected() &&
                ! jpCenter.jcbReference.isSelected()) {
                jbSetOverview.setEnabled(false);
            }
            else {
                jbSetOverview.setEnabled(true);
            }
        }

        /**
         * オーバービューチェックボックスの選択状態変更
         * @param e
         */
        void jcbOverview_actionPerformed(ActionEvent e) {
            updateOverviewButtonStatus();
        }

        /**
         * ラベルチェックボックスの選択状態変更
         * @param e
         */
        void jcbLabel_actionPerformed(ActionEvent e) {
            updateOverviewButtonStatus();
        }

        /**
         * リファレンスチェックボックスの選択状態変更
         * @param e
         */
        void jcbReference_actionPerformed(ActionEvent e) {
            updateOverviewButtonStatus();
        }

        /**
         * テンプレート出力モード用に一部のチェックボックスを無効化する
         */
        public void modeOutputTemplate() {
            // Only these three checkboxes are disabled; their selection state is left as it is.
            jpCenter.jcbOptimizeElementNameOutputInLabelLink.setEnabled(false);
            jpCenter.jcbOptimizeElementNameOutputInReferenceLink.setEnabled(false);
            jpCenter.jcbOutputLabelOnBaseSchemaForOverview.setEnabled(false);
        }

        public boolean isOK() {
            return status_f;
        }

        /**
         * オーバービューカスタマイズの設定が変更されたかどうかを返す。
         * @return OverViewカスタマイズの設定が変更されていればtrue
         */
        public boolean isCustomized() {
            return overviewEdited_f;
        }

        public String getOutputDestination() {
            return jpCenter.getOutputDestination();
        }

        public File getOutputDestinationAsFile() {
            return jpCenter.getOutputDestinationAsFile();
        }

        /**
         * 選択状態を保持する。
         */
        public void outputSelectionStatus(SpreadSheetTaxonomyReportOption option) {
            // Writes into the option passed as the argument, which shadows the field; the panel
            // state is written first, then the overview settings.
            jpCenter.outputSelectionStatus(option);
            //OverViewの設定
            option.updateOverviewInfo(overviewSetting);
        }

        /**
         * シート選択エリアの表示状態（意味的正当性）
         * @param validStatus　シート選択エリアの状態
         */
        protected void updateSheetSelectionStatus(boolean validStatus) {
            this.validSheetSelection_f = validStatus;
            updateOK();
        }

        /**
         * OKボタンの制御
         * 出力セット選択エリアとシート選択エリアの状態をもとにボタンを有効化する
         */
        protected void updateOK () {
            // Both areas must be valid; if either flag is false, OK is disabled.
            if (validOutputSysId_f && this.validSheetSelection_f) {
                jbOK.setEnabled(true);
            }
            else {
                jbOK.setEnabled(false);
            }
        }
    }
