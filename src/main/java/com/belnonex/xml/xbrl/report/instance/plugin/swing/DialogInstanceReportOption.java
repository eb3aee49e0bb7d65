/*
 * Modal option dialog where the user picks the output file and sheets for a spreadsheet instance
 * report, and from which the overview editing dialog is opened. The embedded
 * PanelOutputSheetSelection supplies the destination field and the check boxes. Its form
 * validation and updateSheetSelectionStatus set two flags, and updateOK enables OK only when both
 * are true. Pressing OK checks that the output file's parent folder exists before it sets the
 * status flag and disposes. The caller then reads isOK, isCustomized and getOutputDestination once
 * the dialog has closed.
 */
package com.belnonex.xml.xbrl.report.instance.plugin.swing;

import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportOption;
import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportOverviewColumnManager;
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
 * インスタンスレポートの出力先を設定するためのダイアログ
 *
 */
@SuppressWarnings("serial")
public class DialogInstanceReportOption extends JDialog {
	JPanel panel = new JPanel();
	JPanel jpTop = new JPanel();
	/**
	 * Built in the constructor, not here, because it needs the option, the owner frame and this
	 * dialog.
	 */
	PanelOutputSheetSelection jpCenter = null;
	JPanel jpBottom = new JPanel();
	JPanel jpBottomRight = new JPanel();
	JButton jbCancel = new JButton();
	JButton jbOK = new JButton();
	JButton jbSetOverview = new JButton();
	JLabel jlTitle = new JLabel();
	
	//スプレッドシートレポートの出力情報
	SpreadSheetInstanceReportOverviewColumnManager overviewSetting;
	//ステータス
	boolean status_f = false;
	//概要シートが編集されたかどうか
	boolean overviewEdited_f = false; 
	//出力システムIDの値が正しいかどうか
	boolean validOutputSysId_f = false; 
	//出力シート選択の値が正しいかどうか
	boolean validSheetSelection_f = false; 
	
	Frame ownerFrame = null;
	
	SpreadSheetInstanceReportOption option = null;

	static {
		// Runs once when the class loads, registering the common Swing bundle with MessageCreator
		// before any dialog builds messages such as the folder-not-found error.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		}

	/**
	 * インスタンスレポートのオプションを設定するためのダイアログを構築します。
	 * @param option インスタンスレポートのオプション
	 * @param overviewSetting 概要シート編集のためのメタ情報
	 * @param ownerFrame 親フレーム
	 * @param title ダイアログタイトル
	 * @param modal モーダルかどうか
	 * 
	 */
	public DialogInstanceReportOption(SpreadSheetInstanceReportOption option, SpreadSheetInstanceReportOverviewColumnManager overviewSetting, Frame ownerFrame, String title,boolean modal) {
		super(ownerFrame, title, modal);
		this.ownerFrame = ownerFrame;
		this.option = option;
		this.overviewSetting = overviewSetting;

		// Must exist before initComponents, which attaches listeners to its check boxes and wires
		// validation around its output selection panel.
		jpCenter = new PanelOutputSheetSelection(option, ownerFrame, this);

		initComponents();

		// Sets the overview button from the check boxes' initial state, since the listeners react
		// only to later clicks.
		updateOverviewButtonStatus();
		pack();
	}

	/**
	 * インスタンスレポートのオプションを設定するためのダイアログを構築します。
	 * @param option インスタンスレポートのオプション
	 * @param overviewSetting 概要シート編集のためのメタ情報
	 * @param ownerFrame 親フレーム
	 */
	public DialogInstanceReportOption(SpreadSheetInstanceReportOption option, SpreadSheetInstanceReportOverviewColumnManager overviewSetting, Frame ownerFrame) {
		// Uses a localized title and makes the dialog modal, so setVisible blocks until OK or
		// Cancel disposes it.
		this(option, overviewSetting, ownerFrame, ResourceManager.getMsg(3001, null),true);
	}

	/**
	 * 初期化
	 */
	private void initComponents() {
		
		jpCenter.setBorder(BorderFactory.createLoweredBevelBorder());
		
		// 概要シート選択のときのイベント
		jpCenter.jcbOverview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jcbOverview_actionPerformed(e);
			}
		});

	
		// The contexts check box shares the overview handler because the edit button is enabled
		// when either box is selected.
		jpCenter.jcbContexts.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jcbOverview_actionPerformed(e);
			}
		});

	
		jbCancel.setText(ResourceManager.getMsg(3002, null));
		jbCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbCancel_actionPerformed(e);
			}
		});

		jbOK.setText(ResourceManager.getMsg(3003, null));
		// Starts disabled to match both validity flags starting false; updateOK enables it later.
		jbOK.setEnabled(false);
		jbOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbOK_actionPerformed(e);
			}
		});

		jbSetOverview.setText(ResourceManager.getMsg(3004, null));
		jbSetOverview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbSetOverview_actionPerformed(e);
			}
		});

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

		//出力先の入力値を検証してOKボタンの使用可否を決定
		FormValidationResultPanel errorMessageDisplay = new FormValidationResultPanel(jpCenter, jpCenter.getOutputSelectionPanel()); 
		
		//出力システムIDの値が有効かどうかの検証
		FormValidationSupport fvs = new FormValidationSupport(jpCenter.getOutputSelectionPanel());
		fvs.addFormComponent(jpCenter.getOutputSelectionPanel());
		// Records whether the output destination passed validation: an error level of 0 leaves the
		// flag false and any other level sets it true, then updateOK recomputes the button.
		jpCenter.getOutputSelectionPanel().addFormValidationHandler(new FormValidationHandler() {
			@Override
			public void formValidated(FormValidationEvent event) {
				if(event.getErrorLevel() == 0) {
					validOutputSysId_f = false; //有効ではない
				} else {
					validOutputSysId_f = true; //有効
				}
				updateOK();
			}
		});
		
		panel.add(errorMessageDisplay, BorderLayout.CENTER);
		panel.add(jpBottom, BorderLayout.SOUTH);

		getContentPane().add(panel);
	}

	/*
	 * キャンセルボタン押下のイベント処理
	 */
	void jbCancel_actionPerformed(ActionEvent e) {
		dispose();
	}

	/*
	 * OKボタン押下のイベント処理
	 */
	void jbOK_actionPerformed(ActionEvent e) {
		//出力先フォルダの存在チェック
		try {
			String outputSysId = jpCenter.jtfOutputSysid.getFileString();
			// Resolves the path against the working directory and takes its parent, so for a
			// relative name like out/report.xls the folder out must already exist; a root path has
			// no parent and yields null.
			File fOutFolder = new File(outputSysId).getAbsoluteFile().getParentFile();
			if (fOutFolder == null || !fOutFolder.exists() ) {
				// When there is no parent folder, the raw path is shown instead of a canonical
				// one.
				String folderPath = fOutFolder != null ? fOutFolder.getCanonicalPath() : outputSysId;
				MessageDialog.showMessageDialog(this.ownerFrame, MessageCreator.createMessage("swing.errFolderNotFound",new String[]{folderPath}) ,JOptionPane.ERROR_MESSAGE);
				return;
			}
		} catch (Exception ex) {
			// Any failure, such as getCanonicalPath throwing, is shown as an error and the dialog
			// stays open.
			MessageDialog.showMessageDialog(this.ownerFrame, ex.getMessage(),JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Reached only after the folder check passes, so isOK reports true only when the output
		// folder exists.
		status_f = true;
		dispose();
	}

	/**
	 * 概要シートの編集ボタンを押下したときのイベント処理
	 */
	void jbSetOverview_actionPerformed(ActionEvent e) {
		DialogInstanceReportOverviewOption dog= new DialogInstanceReportOverviewOption(overviewSetting,ownerFrame ,ResourceManager.getMsg(3008, null),true);
		// The screen size caps the width and height used for centering only; the child dialog
		// itself is not resized. For example, a 760 by 500 dialog on a 1920 by 1080 screen is
		// placed at (580, 290).
		Dimension dimVS = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dim = dog.getSize();
		if( dim.height > dimVS.height ){ dim.height = dimVS.height; }
		if( dim.width > dimVS.width ){ dim.width = dimVS.width; }
		dog.setLocation( ( dimVS.width - dim.width ) / 2 , ( dimVS.height - dim.height ) / 2 );
		// The child is modal, so this call returns only after it is closed.
		dog.setVisible(true);
		
		if (dog.isOK()){
			// The flag is never cleared, so one confirmed edit keeps isCustomized true even if
			// later edits are cancelled.
			overviewEdited_f = true;
		}
	}

	
	void updateOverviewButtonStatus(){
		// The edit button is disabled only when both the overview and the contexts boxes are
		// cleared.
		if(jpCenter.jcbOverview.isSelected() == false && jpCenter.jcbContexts.isSelected() == false  ){
			jbSetOverview.setEnabled(false);
		}else{
			jbSetOverview.setEnabled(true);
		}
	}
	
	/**
	 * 概要シートの編集可否に対する処理
	 */
	void jcbOverview_actionPerformed(ActionEvent e) {
		updateOverviewButtonStatus();
	}

	/**
	 * ステータスを取得
	 * @return ステータス
	 */
	public boolean isOK() {
		return status_f;
	}
	
	/**
	 * 概要・コンテキスト情報が編集されたかどうかを応答します
	 * @return 編集された場合はTRUE
	 */
	public boolean isCustomized(){
		return overviewEdited_f;
	}

	/**
	 * 出力先を取得します
	 * @return 出力先
	 */
	public String getOutputDestination(){
		// Delegates to the selection panel, returning whatever the field holds, whether or not OK
		// was pressed.
		return jpCenter.getOutputDestination();
	}

	/**
	 * 出力先を設定します
	 * @param s out put destination
	 */
	public void setOutputDestination(String s){
		jpCenter.setOutputDestination(s);
		// Recomputes the button from the current flags; setting the text does not itself change
		// either flag here.
		updateOK();
	}
	
	/**
	 * 出力先をFile instanceとして取得します
	 * @return 出力先
	 */
	public File getOutputDestinationAsFile(){
		return jpCenter.getOutputDestinationAsFile();
	}

	/**
	 * 出力ステータトの設定
	 * @param option インスタンスのオプション
	 */
	public void outputSelectionStatus(SpreadSheetInstanceReportOption option){
		jpCenter.outputSelectionStatus(option);
	}
	
	/**
	 * シート選択状態を設定し、OKボタンの使用可否を更新します　<br>
	 * 基本的には出力先、シート選択状態で決まる<br>
	 */
	protected void updateSheetSelectionStatus(boolean b){
		// Stores the sheet selection validity passed in and refreshes the OK button from both
		// flags.
		validSheetSelection_f = b;
		updateOK();
	}
	
	/**
	 * OKボタンの使用可否を更新します　<br>
	 * 基本的には出力先、シート選択状態で決まる<br>
	 */
	public void updateOK(){
		// Both flags must be true; for example, a valid destination with no valid sheet selection
		// keeps OK disabled.
		boolean yn = validOutputSysId_f && validSheetSelection_f;
		jbOK.setEnabled(yn);
	}
}
