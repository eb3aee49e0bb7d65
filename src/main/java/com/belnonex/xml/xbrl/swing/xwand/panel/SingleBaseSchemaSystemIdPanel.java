/*
 * Edits the system id of one base schema in one of two modes, only one of which is visible at a
 * time. In schema-directory mode, a file name is typed relative to the parent schema's location,
 * which is set by setSchemaPath. In the other mode, a full path is picked in a file selection
 * panel. Both modes show the same read-only namespace URI. getSystemId resolves the active mode's
 * input into one id, and switching modes writes that id back into both inputs, so the value
 * carries across.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * ベーススキーマSystemIdUI単体クラス
 * <p>ファイルコントロール、URITextFieldを組み合わせ、出力方式によるUIの使い分け機能を提供</p>
 */
class SingleBaseSchemaSystemIdPanel extends JPanel {
	private FileSelectionPanel m_filePanel;
	/**
	 * The relative-name panel and the absolute file panel are alternatives; updateVisibility shows
	 * exactly one of them.
	 */
	private JPanel	m_relFileNamePanel;
	private JPanel	m_absFileNamePanel;
	private JTextField m_relFileNameField;
	private JTextField m_bsNsURITF1;
	private JTextField m_bsNsURITF2;
	/**
	 * This defaults to false, so a new panel shows the absolute file chooser.
	 */
	private boolean m_syncSchemaDir;
	/**
	 * This holds the last value given to setSystemId, and is read only there to derive the file
	 * name.
	 */
	private String m_bsSysId;
	private String m_xsSysId;
	/**
	 * This holds the file name last derived from a system id. It keeps its old value when the
	 * parent id is null or derivation fails.
	 */
	private String m_filename;

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ
	 * @param xsSysId 親スキーマSystem Id(共通)
	 * @param bsNsURI Namespace URI(共通)
	 * @param bsSysId ベーススキーマSystem Id(スキーマ)
	 */
	public SingleBaseSchemaSystemIdPanel (String xsSysId, String bsNsURI, String bsSysId) {

		// ベーススキーマ
		JLabel bsSchemaPathLabel = new JLabel(
			MessageCreator.createMessage("label.baseSchema") + " : ");
		bsSchemaPathLabel.setPreferredSize(new Dimension(150, 20));
		JPanel bsSchemaPathPanel = new JPanel(new BorderLayout());

		JPanel bsRelNsURIPanel  = new JPanel(new BorderLayout());
		JPanel bsRelSysIdPanel  = new JPanel(new BorderLayout());
		JPanel bsAbsNsURIPanel  = new JPanel(new BorderLayout());
		JPanel bsAbsSysIdPanel  = new JPanel(new BorderLayout());

		//ベーススキーマURIラベル設定
		JLabel bsRelSysIdLabel = new JLabel("Namespace URI: ");
		JLabel bsRelFileNameLabel = new JLabel("System Id: (Schema Dir)"+File.separator);
		JLabel bsAbsSysIdLabel = new JLabel("Namespace URI: ");
		JLabel bsAbsFileNameLabel = new JLabel("System Id: ");

		// Giving all four labels one preferred size lines up the text fields in both modes.
		SwingUtils.arrangePreferredSize(new JComponent[] { bsRelSysIdLabel, bsRelFileNameLabel,
				bsAbsSysIdLabel, bsAbsFileNameLabel });


		// ベーススキーマNAMESPACE URI１
		m_bsNsURITF1 = new JTextField();
		// The namespace URI is display-only here; setNamespaceURI writes the same text into both
		// fields.
		m_bsNsURITF1.setEditable(false);
		bsRelNsURIPanel.add(bsRelSysIdLabel, BorderLayout.WEST);
		bsRelNsURIPanel.add(m_bsNsURITF1   , BorderLayout.CENTER);

		//ベーススキーマパス
		//ベーススキーマ Namespace URI (using xs:schemaDir/) 
		//ベーススキーマ System ID (using xs:schemaDir/)

		//ベーススキーマ パス (スキーマディレクトリからの相対)
		m_relFileNameField  = new JTextField();

		//サイズ指定
		Dimension d = new Dimension(330, 20);
		
		m_relFileNameField.setPreferredSize(d);

		bsRelSysIdPanel.add(bsRelFileNameLabel, BorderLayout.WEST);
		bsRelSysIdPanel.add(m_relFileNameField , BorderLayout.CENTER);

		JPanel bsRelURIAreaPanel = new JPanel(new GridLayout(2, 1));
		bsRelURIAreaPanel.add(bsRelNsURIPanel);
		bsRelURIAreaPanel.add(bsRelSysIdPanel);

		m_relFileNamePanel  = new JPanel(new BorderLayout());
		m_relFileNamePanel.add(bsRelURIAreaPanel, BorderLayout.NORTH);


		// ベーススキーマNAMESPACE URI2
		m_bsNsURITF2 = new JTextField();
		m_bsNsURITF2.setEditable(false);
		bsAbsNsURIPanel.add(bsAbsSysIdLabel, BorderLayout.WEST);  
		bsAbsNsURIPanel.add(m_bsNsURITF2   , BorderLayout.CENTER);  

		//ベーススキーマパス (ファイル選択)
		m_filePanel = new FileSelectionPanel();
		m_filePanel.addChoosableFileFilter(new TaxonomyFileFilter());
		bsAbsSysIdPanel.add(bsAbsFileNameLabel, BorderLayout.WEST);
		bsAbsSysIdPanel.add(m_filePanel       , BorderLayout.CENTER);

		// 上下に配置
		GridBagLayout layout = new GridBagLayout();
		JPanel infoPanel = new JPanel(layout);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		infoPanel.add(bsAbsNsURIPanel, c);
		
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		infoPanel.add(bsAbsSysIdPanel, c);
		
		m_absFileNamePanel = new JPanel(new BorderLayout());
		m_absFileNamePanel.add(infoPanel , BorderLayout.NORTH);

		
		//サイズ設定
		Dimension dRel = m_relFileNamePanel.getPreferredSize();
		Dimension dAbs = m_absFileNamePanel.getPreferredSize();

		// Both alternatives get one size, the absolute panel's width and the taller height, so
		// toggling visibility does not shift the row.
		Dimension panelDim = new Dimension( 
			dAbs.width,
			Math.max(dRel.height, dAbs.height)
		);
		
		m_relFileNamePanel.setPreferredSize(panelDim);
		m_absFileNamePanel.setPreferredSize(panelDim);
		
		//パネル組込み
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.add(bsSchemaPathLabel);
		this.add(m_relFileNamePanel );
		this.add(m_absFileNamePanel );

		//情報設定
		setSchemaPath(xsSysId);
		setNamespaceURI(bsNsURI);
		setSystemId(bsSysId);

		updateVisibility();
	}

	/**
	 * Relative/Absoluteパネル表示切替
	 */
	private void updateVisibility() {
		m_relFileNamePanel.setVisible(m_syncSchemaDir);
		m_absFileNamePanel.setVisible(!m_syncSchemaDir);
	}

	/**
	 * SystemIdフィールド取得
	 */
	public JTextComponent getSystemIdField (){
		if ( m_syncSchemaDir ){
			return m_relFileNameField;
		}else{
			return m_filePanel.getFileField();
		}
	}

	
	/**
	 * ベーススキーマのSystemIdの取得
	 * @return   ベーススキーマSystem Id(ベーススキーマ)
	 */
	public String getSystemId() {
		if ( m_syncSchemaDir ){
			try {
				if ( m_xsSysId == null ){
					return null;
				}else if(m_xsSysId.indexOf(':') >= 2) {
					return URIUtils.toAbsoluteURIString( m_xsSysId , m_relFileNameField.getText());
				}
				File file = new File(m_xsSysId);
				// If the parent id names a file rather than a directory, its containing directory
				// is used, and the relative name is appended to that.
				if(file.isDirectory() == false)
					file = file.getParentFile();
				file = new File(file, m_relFileNameField.getText());
				return file.getCanonicalPath();
			} catch(Exception e) {
				// Any failure in resolving or canonicalising the path yields null, the same result
				// as having no parent id.
				return null;
			}
		}else{
			return m_filePanel.getFileString();
		}
	}
	
	/**
	 * ベーススキーマNamespaceのURIの設定
	 * @param info ベーススキーマNamespaceのURI(ベーススキーマ)
	 */
	public void setNamespaceURI(String info) {
		m_bsNsURITF1.setText(info);
		m_bsNsURITF2.setText(info);		
	}
	
	/**
	 * ベーススキーマのSystemIdの設定
	 * @param info ベーススキーマのSystemId(ベーススキーマ)
	 */
	public void setSystemId(String info) {
		m_bsSysId = info;
		if ( info == null ){
			m_relFileNameField.setText("");
			m_filePanel.setFileString("");
		}else{
			try {
				if ( m_xsSysId != null ){
					m_filename = URIUtils.getFileName(m_bsSysId);
				}
			}
			catch (Exception e) {
			}			
			// The relative field gets the file name part, and the file panel gets the full id,
			// both unescaped for display.
			m_relFileNameField.setText(URIUtils.getUnescapedSystemId(m_filename));
			m_filePanel.setFileString(URIUtils.getUnescapedSystemId(m_bsSysId));
		}
	}

	/**
	 * 親スキーマSystemIdの設定
	 * @param info 親スキーマSystem Id(共通)
	 */
	public void setSchemaPath(String info) {
		m_xsSysId = info;
	}
	/**
	 * 双方向の出力方式を取得
	 * @return 双方向の出力方式(共通)
	 */
	public boolean isSyncSchemaDirMode() {
		return m_syncSchemaDir;
	}
	
	/**
	 * 双方向の出力方式を設定
	 * @param syncSchemaDir 双方向の出力方式(共通)
	 */
	public void setSyncSchemaDirMode(boolean syncSchemaDir) {
		// The id is read under the old mode and written back into both inputs before the flag
		// flips, so the new mode shows the same target.
		setSystemId(getSystemId());	
		m_syncSchemaDir = syncSchemaDir;
		updateVisibility();
	}

}
