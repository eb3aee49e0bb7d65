/*
 * Builds a panel for editing one schema's namespace prefix, target namespace and schema path,
 * stacked as three rows. The fields are filled from an XMLSchema, or through the individual
 * setters, and are read back through the getters. A save checkbox switches all of the inputs
 * between enabled and disabled. The path row can also be rebuilt from the last segment of the
 * target namespace.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * パッケージスキーマSystemId編集パネル
 * 
 */
public class SchemaSystemIdPanel extends JPanel {
	private JLabel m_prefixLabel;
	private JTextField m_prefixField;
	private JLabel m_uriLabel;
	private JTextField m_uriField;
	private FileSelectionPanel m_filePanel;
	/**
	 * This holds only the schema passed to setSchema, for getSchema to return; this class never
	 * copies edits made in the fields back into it.
	 */
	private XMLSchema m_schema;
	private JCheckBox m_saveChk;
	private JLabel m_pathLabel;

	static {
		// The bundle is registered once per class load, before any constructor asks MessageCreator
		// for the label texts.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ
	 */
	public SchemaSystemIdPanel() {
		this.setLayout(new BorderLayout());
		//１行目 Prefix
		m_prefixLabel = new JLabel(
			MessageCreator.createMessage("label.prefix") + " : ");
		m_prefixLabel.setPreferredSize(new Dimension(155, 20));
		m_prefixField = new JTextField();
		m_prefixField.setPreferredSize(new Dimension(200, 20));
		JPanel prefixPanel = new JPanel(new BorderLayout());
		prefixPanel.add(m_prefixField);
		JPanel prefixRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		prefixRow.add(m_prefixLabel);
		prefixRow.add(prefixPanel);
		// The NORTH, CENTER and SOUTH regions of the outer BorderLayout give the prefix, namespace
		// and path rows in that order.
		this.add(prefixRow, BorderLayout.NORTH);
		//２行目 URI
		m_uriLabel = new JLabel(
			MessageCreator.createMessage("label.targetNamespace") + " : ");
		m_uriLabel.setPreferredSize(new Dimension(155, 20));
		m_uriField = new JTextField();
		m_uriField.setPreferredSize(new Dimension(400, 20));
		JPanel uriPanel = new JPanel(new BorderLayout());
		uriPanel.add(m_uriField);
		JPanel uriRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		uriRow.add(m_uriLabel);
		uriRow.add(uriPanel);
		this.add(uriRow, BorderLayout.CENTER);
		//３行目(SouthBox) スキーマパス
		m_pathLabel = new JLabel(
			MessageCreator.createMessage("label.schemaPath") + " : ");

		JPanel savePanel = new JPanel(new BorderLayout());

		m_saveChk = new JCheckBox();
		// The checkbox starts selected, so every input begins enabled.
		m_saveChk.setSelected(true);

		// When the flag is off, the checkbox is never shown, but it still exists and stays
		// selected unless setSaveEnabled clears it, so the fields remain enabled.
		if(CommonConstants.ALPHA_FUNCTION_ENABLED)
			savePanel.add(m_saveChk, BorderLayout.WEST);
			
		savePanel.add(m_pathLabel, BorderLayout.CENTER);

		savePanel.setPreferredSize(new Dimension(150, 20));
		m_filePanel = new FileSelectionPanel(false);
		m_filePanel.addChoosableFileFilter(new TaxonomyFileFilter());
		JPanel southRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		southRow.add(savePanel);
		southRow.add(m_filePanel);
		this.add(southRow, BorderLayout.SOUTH);

		// This keeps the enabled state in step with the checkbox, whether a user clicks it or code
		// calls setSelected.
		m_saveChk.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				updateEnabledState();
			}
		});
	}
	
	/**
	 * コンストラクタ
	 * @param schema Schema情報(スキーマ)	
	 */
	public SchemaSystemIdPanel(XMLSchema schema) {
		// The no-argument constructor must run first, so the fields exist before setSchema writes
		// into them.
		this();
		setSchema(schema);
	}

	/**
	 * スキーマSystemIdの取得
	 * @return  スキーマSystem Id(スキーマ)	
	 */
	public String getSystemId() {
		return m_filePanel.getFileString();
	}
	
	/**
	 * スキーマSystemIdの設定
	 * @param spec  スキーマSystem Id(スキーマ)	
	 */
	public void setSystemId(String spec){
		// The file panel shows the unescaped form, and getSystemId returns that displayed text as
		// it stands.
		m_filePanel.setFileString(
			URIUtils.getUnescapedSystemId(spec));
	}
	
	/**
	 * スキーマTargetNamespaceの取得
	 * @return  スキーマTargetNamespace(スキーマ)	
	 */
	public String getTargetNamespace() {
		return m_uriField.getText();
	}

	/**
	 * スキーマTargetNamespaceの設定
	 * @param uri  スキーマTargetNamespace(スキーマ)	
	 */
	public void setTargetNamespace( String uri ){
		m_uriField.setText(uri);
	}
	
	/**
	 * スキーマNamespacePrefixの取得
	 * @return スキーマNamespacePrefix(スキーマ)	
	 */
	public String getPrefix(){
		return m_prefixField.getText();
	}
	
	/**
	 * スキーマNamespacePrefixの設定
	 * @param prefix スキーマNamespacePrefix(スキーマ)	
	 */
	public void setPrefix( String prefix ){
		m_prefixField.setText(prefix);
	}
	
	/**
	 * 保存有効無効の取得
	 * @return   保存指定(スキーマ)	
	 */
	public boolean isSaveEnabled(){
		return m_saveChk.isSelected();
	}

	/**
	 * 保存有効無効の設定
	 * @param bool   保存指定(スキーマ)	
	 */
	public void setSaveEnabled(boolean bool ){
		m_saveChk.setSelected(bool);
		// setSelected fires the item listener only when the value actually changes, so this
		// explicit call also covers setting the same value again.
		updateEnabledState();
	}

	//有効無効の設定
	private void updateEnabledState( ){
		// Only enabled state follows the checkbox; editability is controlled separately through
		// setEditable.
		boolean bln = m_saveChk.isSelected();

		m_prefixLabel.setEnabled(bln);
		m_prefixField.setEnabled(bln);
		m_uriLabel.setEnabled(bln);
		m_uriField.setEnabled(bln);
		m_pathLabel.setEnabled(bln);
		m_filePanel.setEnabled(bln);
	}
	
	/**
	 * Targer Namespaceの最終パス要素名に従いスキーマパスを変更
	 */
	public void syncPath(){
		String URI  = getTargetNamespace();
		// For example, a namespace ending in "/core" gives the segment "core", and the new path
		// becomes core.xsd, resolved against the current system id. A namespace with no slash
		// leaves the path unchanged.
		int iIndex = URI.lastIndexOf('/');
		if( iIndex == -1 ){
			return;
		}

		String fPathSegment = URI.substring(iIndex+1);
		String id = getSystemId();
		id = URIUtils.toAbsoluteURIString( id , fPathSegment+ ".xsd" );
		setSystemId( id );
	}
	
	
	/**
	 * Schema情報の設定
	 * @param schema(スキーマ)	
	 */
	public void setSchema(XMLSchema schema) {
		m_schema = schema;
		setSystemId(schema.getSystemId());
		setTargetNamespace(schema.getTargetNamespace());
		// The prefix lookup reads the namespace back from the field, so setTargetNamespace must
		// run first. The schema must be non-null, because its getters are called directly.
		setPrefix(schema.getNamespacePrefix(getTargetNamespace()));
	}

	/**
	 * Schemaパスのプロパティを取得
	 * @return   Schemaパスのプロパティ(スキーマ)	
	 */
	public JTextComponent getSchemaPathField(){
		return m_filePanel.getFileField();
	}
	
	/**
	 * Schemaパスのパネルを取得
	 * @return   Schemaパスのパネル(スキーマ)	
	 */
	public FileSelectionPanel getSchemaPathPanel(){
		return m_filePanel;
	}

	/**
	 * TargetNamespaceフィールドを取得
	 * @return TargetNamespaceフィールド(スキーマ)
	 */
	public JTextField getTargetNamespaceField() {
		return m_uriField;
	}

	/**
	 * NamespacePrefixフィールドを取得
	 * @return  NamespacePrefixフィールド(スキーマ)
	 */
	public JTextField getPrefixField() {
		return m_prefixField;
	}

	/**
	 * Schema情報の取得
	 * @return Schema情報取得(スキーマ)	
	 */
	public XMLSchema getSchema() {
		return m_schema;
	}

	/**
	 * 編集可不可の設定
	 * @param flag   編集可不可フラグ	
	 */
	public void setEditable(boolean flag) {
		// This does not touch the checkbox or the enabled state. Use setSystemIdEditable to change
		// only the path.
		m_uriField.setEditable(flag);
		m_prefixField.setEditable(flag);
		m_filePanel.setEditable(flag);
	}
	
	/**
	 * Schemaパスの編集可不可の設定
	 * @param flag   編集可不可フラグ	
	 */
	public void setSystemIdEditable(boolean flag) {
		m_filePanel.setEditable(flag);
	}
}
