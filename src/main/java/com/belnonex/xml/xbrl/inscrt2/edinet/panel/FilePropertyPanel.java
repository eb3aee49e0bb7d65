/*
 * Shows and checks the report properties and output file names used when saving an XBRL instance.
 * It runs in EDINET mode, or in TDnet mode when a TDnet document model is passed in. The
 * constructor builds the property form and the output folder chooser, and initialize fills them
 * from an instance's system id and lists one FilenamePanel per output file. validateForms runs the
 * property form's check first, then the folder checks, and on success rewrites every listed name
 * with the prefix derived from the current inputs. In TDnet mode it also copies the inputs into
 * the shared TDnet model, whose prefix is then read back.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.panel;

import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetDocumentModel;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetUtilities;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilePropertyPanel extends FormValidationPanel {
	private DocumentPropertyPanel propertyPanel;
	private FileSelectionPanel outputFolderPanel;
	private DocumentPropertyPanelFormValidationHandler validationHandler;
	private EdinetDocumentProperties documentProperties;
	private Box box;
	/**
	 * Rows in the same order as they are added to box, so validateForms can rename every shown
	 * file; cleared together with box on each initialize.
	 */
	private List filenamePanelList = new ArrayList();
	private TDnetDocumentModel tdnetDocumentModel;
	/**
	 * True unless a TDnet model is given to the constructor; it picks how the instance name and
	 * the file prefix are derived in initialize and validateForms.
	 */
	private boolean edinetFlag = true;

	/**
	 * EDINET ファイルプロパティ編集パネル．
	 * @param model TDnet 書類モデル
	 */
	public FilePropertyPanel(TDnetDocumentModel model) {
		tdnetDocumentModel = model;
		if(tdnetDocumentModel != null)  {
			edinetFlag = false;
		}
		this.setLayout(new BorderLayout());
		JPanel topPanel = new JPanel(new BorderLayout());

		propertyPanel = new DocumentPropertyPanel(edinetFlag);
		propertyPanel.setFiscalEndYearDateEditable(false);
		propertyPanel.setBorder(BorderFactory.createTitledBorder("報告書情報"));
		validationHandler = new DocumentPropertyPanelFormValidationHandler();
		// The handler stores each event from the property form and reruns validateForms, so edits
		// there revalidate the whole panel.
		propertyPanel.addFormValidationHandler(validationHandler);
		topPanel.add(propertyPanel, BorderLayout.NORTH);

		outputFolderPanel = new FileSelectionPanel(false);
		outputFolderPanel.addChoosableFileFilter(new DirectoryFilter());
		outputFolderPanel.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		JPanel outputFolderContainer = new JPanel(new BorderLayout());
		outputFolderContainer.add(outputFolderPanel);
		outputFolderContainer.setBorder(BorderFactory.createTitledBorder("出力フォルダ"));
		topPanel.add(outputFolderContainer, BorderLayout.CENTER);
		add(topPanel, BorderLayout.NORTH);

		
		box = Box.createVerticalBox();
		box.setBorder(BorderFactory.createTitledBorder("出力ファイル"));
		add(box, BorderLayout.CENTER);
		addFormComponent(outputFolderPanel.getFileField());
	}
	/**
	 * EDINET ファイルプロパティ編集パネルの初期化．
	 * @param instance インスタンスドキュメント
	 */
	public void initialize(Instance instance) {
		String uri = instance.getSystemId();
		uri = URIUtils.getUnescapedSystemId(uri);

		if(!edinetFlag) {
			// In TDnet mode the path is replaced by the name TDnetUtilities builds from the TDnet
			// model, before it is parsed and used for the default output folder.
			uri = TDnetUtilities.getEdinetNameFromTDnetDocumentModel(uri, tdnetDocumentModel);
		}
		EdinetDocumentProperties props = EdinetDocumentProperties.parseEdinetFilename(URIUtils.getUnescapedSystemId(uri));
		propertyPanel.setEdinetDocumentProperties(props);
		File file = new File(uri);
		File parentFile = file.getParentFile();
		// The output folder starts as the folder holding that path.
		outputFolderPanel.setFileString(parentFile.getAbsolutePath());
		// Kept for getEdinetDocumentProperties, which takes the report type from here, and tested
		// in validateForms to tell whether initialize has run.
		documentProperties = props;

		// Clearing both first keeps repeated initialize calls from stacking rows.
		box.removeAll();
		filenamePanelList.clear();
		// Only the first primary schema is used, and its linkbases supply the rows below.
		XMLSchema schema = (XMLSchema)instance.getTaxonomySet().getPrimarySchemas().get(0);

		String instanceFilename = null;
		String prefix = null;

		if(edinetFlag) {
			instanceFilename = URIUtils.getFileName(URIUtils.getUnescapedSystemId(instance.getSystemId()));
			prefix = props.getFilenamePrefix();
		} else {
			prefix = TDnetUtilities.getTDnetPrefix(tdnetDocumentModel);
			// TDnet instance names are built from the prefix alone, e.g. prefix P gives P.xbrl.
			instanceFilename = new StringBuffer().append(prefix).append(".xbrl").toString();
		}

		{
			FilenamePanel filenamePanel = new FilenamePanel("スキーマ", URIUtils.getFileName(URIUtils.getUnescapedSystemId(schema.getSystemId())), prefix);
			box.add(filenamePanel);
			filenamePanelList.add(filenamePanel);
		}

		// linkbase types: presentation, calculation, definition, label
		short[] types = {
				1, 
				2, 
				3, 
				4, 
		};
		for(int i = 0; i < types.length; i++) {
			short type = types[i];
			XBRLDocumentList list = schema.getLinkbases(type);
			int size = list.size();
			for(int j = 0; j < size; j++) {
				String filename = URIUtils.getFileName(URIUtils.getUnescapedSystemId(list.get(j).getSystemId()));
				// Linkbases whose names do not start with the prefix are left out, so
				// updateFilename can always cut the prefix off these names.
				if(!filename.startsWith(prefix)) {
					continue;
				}
				String typeString = getLinkLabel(type);
				FilenamePanel filenamePanel = new FilenamePanel(typeString, filename, prefix);
				box.add(filenamePanel);
				filenamePanelList.add(filenamePanel);
			}
		}
		{
			String filename = instanceFilename;
			FilenamePanel filenamePanel = new FilenamePanel("インスタンス", filename, prefix);
			box.add(filenamePanel);
			filenamePanelList.add(filenamePanel);
		}
		{
			String filename = instanceFilename;
			// The regex escapes the dot so only the literal .xbrl is replaced, at every
			// occurrence; e.g. A.xbrl becomes A-information.xml.
			filename = filename.replaceAll("\\.xbrl", "-information.xml");
			FilenamePanel filenamePanel = new FilenamePanel("表示情報ファイル", filename, prefix);
			box.add(filenamePanel);
			filenamePanelList.add(filenamePanel);
		}
	}

	/**
	 * 出力フォルダを取得する．
	 * @return 出力フォルダ
	 */
	public String getOutputFolder() {
		return outputFolderPanel.getFileString();
	}
	/**
	 * EDINET 書類プロパティを取得する．
	 * @return EDINET 書類プロパティ
	 */
	public EdinetDocumentProperties getEdinetDocumentProperties() {
		// Report type comes from the properties parsed in initialize and every other field from
		// the current form inputs, so initialize must run before this is called.
		return new EdinetDocumentProperties(
				documentProperties.getReportTypeString(), 
				propertyPanel.getEdinetCode(), 
				propertyPanel.getSubCode(), 
				propertyPanel.getFiscalYearEndDate(), 
				propertyPanel.getFilingCount(), 
				propertyPanel.getFilingDate());
	}

	/**
	 * フォームを検証する．
	 */
	public void validateForms() {
		// A cached event means the property form has already reported; otherwise that form is
		// asked to validate now and the handler is read again.
		FormValidationEvent event = validationHandler.getEvent();
		if(event == null) {
			propertyPanel.validateForms();
			event = validationHandler.getEvent();
		}
		// Any property form error is reported ahead of the folder checks, and a missing event
		// counts as no error.
		if(event != null && event.getErrorLevel() != FormValidationEvent.NO_ERROR) {
			notifyValidationResult(event);
		} else {
			String outputFolder = outputFolderPanel.getFileString();
			if(outputFolder == null || outputFolder.trim().length() == 0) {
				notifyValidationResult(new FormValidationEvent(this, 0, 
						"フォルダを指定してください", outputFolderPanel.getFileField()));
			} else {
				File folder = new File(outputFolder);
				// An existing path that is a file fails the same way as a missing one.
				if(!folder.exists() || !folder.isDirectory()) {
					notifyValidationResult(new FormValidationEvent(this, 0, 
							"フォルダを指定してください", outputFolderPanel.getFileField()));
				} else {
					// Skipped before initialize, when there are neither parsed properties nor rows
					// to rename.
					if(documentProperties != null) {
						EdinetDocumentProperties props = getEdinetDocumentProperties();

						int size = filenamePanelList.size();
						for(int i = 0; i < size; i++) {
							FilenamePanel panel = (FilenamePanel)filenamePanelList.get(i);
							if(edinetFlag) {
								panel.updateFilename(props.getFilenamePrefix());
							} else {
								// The TDnet model is refreshed from the form before its prefix is
								// read, so each row gets the prefix for the current inputs.
								updateTDnetDocumentModel();
								panel.updateFilename(TDnetUtilities.getTDnetPrefix(tdnetDocumentModel));
							}
						}
					}
					notifyValid();
				}
			}
		}
	}

	/**
	 * Maps the linkbase type codes used in initialize to row labels; any other code gives an empty
	 * label.
	 */
	private String getLinkLabel(short type) {
		switch(type) {
		case 1:
			return "表示リンク";
		case 2:
			return "計算リンク";
		case 3:
			return "定義リンク";
		case 4:
			return "名称リンク";
		default:
			return "";
		}

	}
	public void setSecuritiesCode(String securitiesCode) {
		propertyPanel.setSecuritiesCode(securitiesCode);
	}
	/**
	 * Copies the form's codes, filing date and filing count into the TDnet model; this needs TDnet
	 * mode, since the model is null in EDINET mode.
	 */
	public void updateTDnetDocumentModel() {
		tdnetDocumentModel.setSecuritiesCode(propertyPanel.getSecuritiesCode());
		tdnetDocumentModel.setEdinetCode(propertyPanel.getEdinetCode());
		tdnetDocumentModel.setSubCode(propertyPanel.getSubCode());
		tdnetDocumentModel.setReportDate(propertyPanel.getFilingDate());
		tdnetDocumentModel.setReportCount(propertyPanel.getFilingCount());
	}

	/**
	 * Remembers the last event from the property form so validateForms can reuse it instead of
	 * validating that form again, and reruns the panel check on each event.
	 */
	private class DocumentPropertyPanelFormValidationHandler implements FormValidationHandler {
		private FormValidationEvent event;
		public void formValidated(FormValidationEvent e) {
			event = e;
			validateForms();
		}
		public FormValidationEvent getEvent() {
			return event;
		}
	}
}
