/*
 * Builds the input form for converting an instance file between the EDINET and TDnet formats, and
 * checks that form before conversion. The constructor flag sets the direction. When it is false
 * (EDINET source), the form also shows a securities code field and a TDnet taxonomy combo filled
 * from the editor's option model. When it is true, those widgets are never created. validateForms
 * checks the fields in a fixed order and reports only the first failure, calling notifyValid when
 * every check passes, and the getters then give the caller the entered values and the chosen
 * taxonomy.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.panel;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.TDnetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.TDnetTaxonomyAnalyzer;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.TDnetTaxonomyOptionModel;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetUtilities;
import com.belnonex.xml.xbrl.preparer.edit.panel.CustomizedFileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.file.InstanceSummaryPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**********************************************************************
 * 
 * EDINET形式入力ファイル指定のためのフォーム検証機能付きパネル
 * 
 ***********************************************************************/

public class ConvertPanel extends FormValidationPanel {
	
	/**
	 * Length of the filenamePanel array, which createOutputFile fills by index from its list of
	 * names.
	 */
	private final int outputFileSize = 8;
	
	/**
	 * isValidDate uses this one instance both to parse and to format, so its pattern must match
	 * the text shape that validateForms requires.
	 */
	private SimpleDateFormat dateFormat = 
		new SimpleDateFormat( "yyyy-MM-dd" ); // 年-月-日のフォーマット

	// 各入力項目
	private JTextField  securitiesCodeField;		// 証券コード
	private JTextField  filingDateField;			// 提出日
	private JSpinner filingCountSpinner;			// 提出回数
	private CustomizedFileSelectionPanel inputFilePanel;	// 入力ファイル
	private FileSelectionPanel outputFolderPanel;	// 出力フォルダ

	// 出力ファイル一覧
	private FilenamePanel[] filenamePanel = new FilenamePanel[outputFileSize];
	
	// TDnet読み込み用
	private JComboBox tdnetComboBox;
	/**
	 * Set only in createTDnetTaxonomyPanel; its entry order must match tdnetComboBox so that
	 * getTDnetTaxonomy can map the combo index back to a taxonomy folder.
	 */
	private TDnetTaxonomyOptionModel tdnetModel;
	
	// EDINET→TDnet変換か TDnet→EDINET変換かのフラグ。
	private boolean convertToEdinetFlag;
		
	/**
	 * EDINET形式入力ファイル指定のためのフォーム検証機能付きパネル
	 */
	public ConvertPanel(boolean convertToEdinetFlag,Editor editor) {
		
		super();
		
		this.convertToEdinetFlag=convertToEdinetFlag;
		
		setLayout( new BorderLayout( ) ); // 「BorderLayout」のオブジェクトを生成して、「このパネル」に設定
		
		JPanel propertyPanel=new JPanel(new BorderLayout());
		createPropertyPanel(propertyPanel,convertToEdinetFlag);
		
		JPanel tdnetPanel=new JPanel(new BorderLayout());
		// The taxonomy panel is built only for EDINET to TDnet conversion; in the other direction
		// tdnetComboBox and tdnetModel stay null.
		if ( !convertToEdinetFlag ) {
			createTDnetTaxonomyPanel(tdnetPanel,editor);
		}
		
		JPanel filePanel=new JPanel(new BorderLayout());
		createFileSelectionPanel(filePanel,convertToEdinetFlag);
		
		// Property fields go at the top, the optional taxonomy combo in the middle and the file
		// choosers at the bottom.
		this.add( propertyPanel, BorderLayout.NORTH );// 「propertyPanel」を配置
		if ( !convertToEdinetFlag ) {
			this.add( tdnetPanel, BorderLayout.CENTER );// 「tdnetPanel」を配置
		}
		this.add( filePanel, BorderLayout.SOUTH );// 「filePanel」を配置
		
		// バリデーション対象に追加
		addFormComponent(this); 
	}
	
	/**
	/* 報告書種別の設定のパネル
	/**/
	public void createPropertyPanel( JPanel panel, boolean convertToEdinetFlag ) 
	{
		Box box = Box.createVerticalBox(); //「panel」内で使う、垂直ボックスを生成
		panel.add( box, BorderLayout.CENTER );//「box」を中央に配置
		
		// Stays null when the flag is true, which is why the label-width step below has two
		// branches and never passes a null label.
		JLabel label1 = null;
		
		// EDINETからTDnetに変換時のみ、証券コードの入力項目を表示
		if ( !convertToEdinetFlag ) {
			// 証券コードのパネル
			JPanel securitiesCodePanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			label1 = new JLabel( "証券コード : " ); //ラベルを生成
			securitiesCodePanel.add( label1 ); //「label1」を設定
			// 証券コードを保持する
			this.securitiesCodeField = new JTextField( 10 );
			securitiesCodePanel.add( this.securitiesCodeField );
			box.add(securitiesCodePanel);
		}
		
		// 提出日のパネル作成
		JPanel filingDatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// ラベルの作成し、パネルに追加
		JLabel label2 = new JLabel( "提出日 : " );//ラベルを生成
		filingDatePanel.add( label2 );//「label2」を設定、パネルに追加
		// 提出日を保持
		this.filingDateField = new JTextField(10);
		filingDatePanel.add( this.filingDateField );
		
		// 提出日を選択
		CalendarButton cb=new CalendarButton(this.filingDateField);
		// Taking the button out of focus traversal lets Tab move from the date field straight to
		// the next input.
		cb.setFocusable(false); // カレンダーボタンにフォーカスなくす
        filingDatePanel.add( cb );// カレンダーボタンを配置
        box.add(filingDatePanel);
		
		// 提出回数のパネル作成
		JPanel filingCountPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
		//「提出回数」のラベル作成し、パネルに追加
		JLabel label3 = new JLabel( "提出回数 : " );//ラベルを生成
		filingCountPanel.add( label3 );//「label3」を設定
		// スピナーモデルの作成
		SpinnerModel model3 = new SpinnerNumberModel( 1, // 初期値
				1, // 最小値
				99, // 最大値
				1 // 変化の単位
		);
		// スピナーの作成
		this.filingCountSpinner = new JSpinner( model3 );
		filingCountPanel.add( filingCountSpinner );
		box.add(filingCountPanel);
		
		
		// ラベルの横幅を揃える
		if ( !convertToEdinetFlag ) {
			SwingUtils.arrangePreferredSize( 
				new JComponent[] { label1, label2,  label3 } );
		}
		else {
			SwingUtils.arrangePreferredSize( 
				new JComponent[] { label2,  label3 } );			
		}
		
		panel.setBorder(BorderFactory.createTitledBorder("報告書種別"));
		
	}
	
	/**
	/* 入力／出力フォルダ選択のパネル
	/**/
	public void createFileSelectionPanel( JPanel panel, boolean convertToEdinetFlag ) 
	{
		// 入力ファイルパネル
		inputFilePanel=new CustomizedFileSelectionPanel(  );	//「入力ファイル選択パネル」を生成
		// The input chooser filters for instance files and shows an instance summary panel as its
		// accessory.
		InstanceFileFilter instanceFileFilter = new InstanceFileFilter();
		this.inputFilePanel.addChoosableFileFilter(instanceFileFilter);
		
		InstanceSummaryPanel instanceSummaryPage = new InstanceSummaryPanel();
		
		FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(
				this.inputFilePanel.getFileChooser(),
				instanceSummaryPage );
		
		JPanel inPanel=new JPanel(new BorderLayout());
		inPanel.add(this.inputFilePanel);// 「入力ファイル選択パネル」を配置
		// The border names the source format: TDnet when converting to EDINET, EDINET otherwise.
		if ( convertToEdinetFlag ) {
			inPanel.setBorder(BorderFactory.createTitledBorder("TDnet形式のインスタンスファイル"));
		}
		else {
			inPanel.setBorder(BorderFactory.createTitledBorder("EDINET形式のインスタンスファイル"));
		}
		panel.add(inPanel, BorderLayout.NORTH);// 「inPanel」を配置
		
		// 出力フォルダパネル
		outputFolderPanel=new FileSelectionPanel( false );	//「出力フォルダ選択パネル」を生成
		DirectoryFilter directoryFilter = new DirectoryFilter();
		
		this.outputFolderPanel.addChoosableFileFilter(directoryFilter);
		// Limiting the chooser to directories matches isValidFolder, which rejects any path that
		// is not a directory.
		this.outputFolderPanel.getFileChooser().setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
		
		JPanel outPanel=new JPanel(new BorderLayout());
		outPanel.add(this.outputFolderPanel);// 「出力フォルダ選択パネル」を配置
		outPanel.setBorder(BorderFactory.createTitledBorder("出力フォルダ"));
		
		panel.add(outPanel, BorderLayout.CENTER);// 「outPanel」を配置
	}
	
	/**
	/* 出力ファイル群のパネル
	/**/
	public void createOutputFile( JPanel panel ) 
	{
		// 出力ファイル名のパネル作成、パネルに追加
		Box box = Box.createVerticalBox(); //「panel」内で使う、垂直ボックスを生成
		panel.add( box, BorderLayout.CENTER );//「box」を中央に配置
		
        final String[] filenameStr = {
        	"スキーマ", // 0
        	"計算リンク", // 1
        	"定義リンク", // 2
        	"名称リンク", // 3
        	"名称リンク", // 4
        	"インスタンス", // 5
        	"表示情報ファイル",// 6
        };
        
		// Fills filenamePanel slots 0 to 6 from the seven names, each with empty extra text.
		for ( int i = 0; i < filenameStr.length; i++ ) {
			// 出力ファイルパネルの作成し、ボックスに追加
			filenamePanel[i] = new FilenamePanel( filenameStr[i], "", "" );
			
			box.add(filenamePanel[i]);
		}
	}
	
	/**
	/* TDnetで読み取るタクソノミ群のパネル
	/**/
	public void createTDnetTaxonomyPanel( JPanel panel,Editor editor ) 
	{
		final int width = 200;
		final int height = 20;
		
		// Reads the taxonomy list from the option manager that is reached through the editor's
		// parent.
		tdnetModel = (TDnetTaxonomyOptionModel)editor.getParent().getOptionManager().getOptionModel(TDnetTaxonomyOptionModel.TYPE);
		
		tdnetComboBox = new JComboBox( );
		tdnetComboBox.setPreferredSize( new Dimension( width, height ) );
			
		// Descriptions are added in model order, so combo index i corresponds to model entry i.
		for ( int i = 0,size = tdnetModel.size(); i < size; i++ ) {
			tdnetComboBox.addItem(tdnetModel.getTaxonomyDescription(i));
		}
		
		panel.setBorder(new TitledBorder("TDnetタクソノミの選択"));
		panel.add( tdnetComboBox);	//tdnetComboBox を表示
	}
	
	/**
	 * 入力ファイル、出力フォルダパネルの各フォームのバリデーションを行う
	 */
	public void validateForms() {
		
		// 証券コードをチェック
		if ( !convertToEdinetFlag && !getSecuritiesCode().matches("\\d{5}|\\d{4}[a-z]|\\d{4}[A-Z]")) {
			// Reached when the code is neither five digits nor four digits followed by one letter:
			// "1234" and "123A5" fail, while "12345", "1234a" and "1234A" pass. The flag is tested
			// first, so the securities code field, which exists only for EDINET to TDnet, is never
			// read while it is null.
			notifyValidationResult( new FormValidationEvent( this
					,0
					,"証券コードが正しくありません"
					, this.securitiesCodeField ) );
			// Each check returns right after its notification, so one validation pass reports at
			// most one error.
			return;
		}
		
		// 提出日をチェック
		if ( !getFilingDate().matches("\\d{4}-\\d{2}-\\d{2}")) {
			notifyValidationResult( new FormValidationEvent( this
					,0
					,"YYYY-MM-DD以外の形式で入力されています"
					, this.filingDateField ) );
			return;
		}
		// The shape is checked first; isValidDate then rejects text that has the right shape but
		// names an impossible day.
		if ( !isValidDate(getFilingDate()) ) {
			notifyValidationResult( new FormValidationEvent( this
					,0
					,"日付が正しくありません"
					, this.filingDateField ) );
			return;
		}
		
		// 入力ファイルをチェック
		if ( !isValidInstanceFile( getInstanceFilename(),convertToEdinetFlag ) ) {
			if ( convertToEdinetFlag ) {
				notifyValidationResult( new FormValidationEvent( this
						,0
						,"TDnet形式のインスタンスファイルを指定してください"
						, this.inputFilePanel.getFileField() ) );
			}
			else {
				notifyValidationResult( new FormValidationEvent( this
						,0
						,"EDINET形式のインスタンスファイルを指定してください"
						, this.inputFilePanel.getFileField() ) );
			}
			return ;
		}
		
		// EDINET形式からの変換時は、報告書種別が srs・ssr のものを弾く
		if ( !convertToEdinetFlag ) {
			// A null result means the name did not parse; testing it first keeps
			// getReportTypeString from being called on null.
			EdinetDocumentProperties dp = EdinetDocumentProperties.parseEdinetFilename( getInstanceFilename() );
			if (dp == null || 
				dp.getReportTypeString().equals("srs")
				|| dp.getReportTypeString().equals("ssr")) {			
				notifyValidationResult( new FormValidationEvent( this
					,0
					,"通期又は四半期のインスタンスファイルを指定してください"
					, this.inputFilePanel.getFileField() ) );
				return;
			}
		}
		// Runs only after the input file has passed, so isLateDate parses a filename that was
		// already accepted for the chosen direction.
		if ( !isLateDate( getFilingDate(),getInstanceFilename() ) ) {
			notifyValidationResult( new FormValidationEvent( this
					,0
					,"提出日が報告対象期間末日と同じもしくは前の日付になっています"
					, this.filingDateField ) );
			return;
		}		
		
		// 出力フォルダをチェック
		if ( !isValidFolder( getOutputFolder() ) ) {
			notifyValidationResult( new FormValidationEvent( this
					,0
					,"フォルダを指定してください"
					, this.outputFolderPanel.getFileField() ) );
			return ;
		}
		
		// Reached only when every check above has passed.
		notifyValid();
	}
	public String getFilingDate() {
		return this.filingDateField.getText();
	}
	public String getFilingCount() {
		String obj = this.filingCountSpinner.getValue().toString();
		// Pads the count to two digits: a spinner value of 3 gives "03" and 12 stays "12"; the
		// spinner's range of 1 to 99 keeps the result at two characters.
		if ( obj.length()==1 ) obj="0"+obj;
		return obj;
		
	}
	public String getInstanceFilename() {
		return this.inputFilePanel.getFileString();
	}
	public String getOutputFolder() {
		return this.outputFolderPanel.getFileString();
	}
	public String getSecuritiesCode() {
		return this.securitiesCodeField.getText();
	}
	public TDnetTaxonomy getTDnetTaxonomy() {
		// Usable only when the flag is false, since only then do the combo and model exist; each
		// call builds a new analyzer from the selected folder.
		int selectedIndex = tdnetComboBox.getSelectedIndex();
		String taxonomyFolder = tdnetModel.getTaxonomyFolder(selectedIndex);
		TDnetTaxonomyAnalyzer taxonomyAnalyzer = new TDnetTaxonomyAnalyzer(taxonomyFolder);
		return taxonomyAnalyzer.getTaxonomy();
	}

	/**
	 * 指定された文字列がフォーマットに従っているかをチェック
	 */
	private boolean isValidDate(String date) {
	    try {
	    	Date d = this.dateFormat.parse(date);
	    	// SimpleDateFormat is lenient by default, so a day of 30 in month 02 still parses by
	    	// rolling into the next month; formatting the result back gives different text, and
	    	// the equality test rejects it.
	    	return date.equals( this.dateFormat.format(d) );
	    } catch (ParseException e) {
	    	return false;
	    }
	}
	
	/**
	 * 指定されたフォルダが存在しているかチェック
	 */
	private boolean isValidFolder( String foldername ) {
		if ( !new File(foldername).isDirectory() ) return false;
		return true;
	}
	
	/**
	 * 指定されたインスタンスファイルが存在し、変換元の形式のファイル名かチェック
	 */
	private boolean isValidInstanceFile( String instcrtFilename,boolean convertToEdinetFlag ) {
		
		// The path must name an existing regular file before its name is checked against the
		// source format: an EDINET name when the flag is false, a TDnet name when it is true.
		if ( !new File(instcrtFilename).isFile() ) 
			return false;
		
		if ( !convertToEdinetFlag ) {
			EdinetDocumentProperties dp = EdinetDocumentProperties.parseEdinetFilename( instcrtFilename );
			if (dp == null) {
				return false;
			}
		}
		else {
			boolean isTDnetFlag = TDnetUtilities.isTDnetFileName( instcrtFilename );
			if ( !isTDnetFlag ) return false;
		}
		return true;
	}
	
	/**
	 * 提出日が報告対象の期間末日より後の日付になっているかをチェック
	 */
	public boolean isLateDate( String filingDate,String instanceFile ) {
		// Takes the period end date from the EDINET filename and falls back to the TDnet parser
		// when the name is not in EDINET form.
		EdinetDocumentProperties account1 = EdinetDocumentProperties.parseEdinetFilename(instanceFile);
		String endDate1=null;
		if ( account1 != null ) {
			endDate1 = account1.getEndDate();
		}
		else {
			endDate1 = TDnetUtilities.parseTDnetFilename(instanceFile).getEndDate();
		}
		// Compares the values as text; for zero-padded year-month-day strings this matches
		// calendar order, so a filing date equal to or before the end date returns false.
		if ( filingDate.compareTo(endDate1) <= 0 ) return false;
		return true;
	}
}
