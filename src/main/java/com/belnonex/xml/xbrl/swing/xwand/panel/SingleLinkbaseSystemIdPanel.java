/*
 * Edits the system id of one linkbase of a given link type, either as a file name relative to the
 * parent schema's location or as a full path in a file chooser. A save checkbox enables or
 * disables the inputs. syncSchemaPath renames the linkbase after a schema path. It shares one map
 * across panels so that no two panels claim the same file name.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.LinkbaseFileFilter;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * リンクベースSystemIdUI単体クラス
 * <p>ファイルコントロール、TextFieldを組み合わせ、出力方式によるUIの使い分け機能を提供</p>
 */
class SingleLinkbaseSystemIdPanel extends JPanel {
	private FileSelectionPanel m_filePanel;
	private JPanel	m_relFileNamePanel;
	private JTextField m_relFileNameField;
	private boolean m_syncSchemaDir;
	private String m_xsSysId;
	/**
	 * This link type chooses the row label and is passed to XWandUtils when deriving the linkbase
	 * file name.
	 */
	private short m_linkType;
	private JCheckBox m_saveChk;
	private JLabel m_lblLinkType;
	private JLabel m_lblSchemaDir;

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	public SingleLinkbaseSystemIdPanel(short linkType, String xsSysId, String lkSysId) {
		
		//Link種別
		m_linkType = linkType;
		
		String labelStr = getLinkTypeLabel(linkType);
		m_lblLinkType = new JLabel(labelStr);
		
		m_saveChk = new JCheckBox();
		// The checkbox starts selected, so the inputs begin enabled.
		m_saveChk.setSelected(true);
		JPanel savePanel = new JPanel(new BorderLayout());
		savePanel.add(m_saveChk, BorderLayout.WEST);
		savePanel.add(m_lblLinkType, BorderLayout.CENTER);
		savePanel.setPreferredSize(new Dimension(150, 20));

		//リンクベースパス (ファイル選択)
		m_filePanel = new FileSelectionPanel();
		m_filePanel.addChoosableFileFilter(new LinkbaseFileFilter());
       	
		//リンクベースパス (スキーマディレクトリからの相対)
		m_relFileNameField  = new JTextField();
		m_relFileNameField.setPreferredSize(new Dimension(330, 20));

		m_lblSchemaDir = new JLabel("(Schema Dir)"+File.separator);
		
		//相対パス部分
		m_relFileNamePanel  = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		m_relFileNamePanel.add(m_lblSchemaDir);
		m_relFileNamePanel.add(m_relFileNameField);
		
		//サイズ設定
		Dimension dRel = m_relFileNamePanel.getPreferredSize();
		Dimension dAbs = m_filePanel.getPreferredSize();
		
		// Both alternatives get the larger width and height of the two, so toggling visibility
		// keeps the row size.
		Dimension panelDim = new Dimension( 
			Math.max(dRel.width , dAbs.width),
			Math.max(dRel.height, dAbs.height) );
		
		m_relFileNamePanel.setPreferredSize(panelDim);
		m_filePanel.setPreferredSize(panelDim);
		

		//パネル組込み
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.add(savePanel);
		this.add(m_relFileNamePanel );
		this.add(m_filePanel );

		//イベント登録
		m_saveChk.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				updateEnabledState();
			}
		});
		
		//初期値設定
		setSchemaPath(xsSysId);
		// The parent id is set before the system id; the constructor fills both inputs whatever
		// mode is active.
		setSystemId(lkSysId);
		
		updateVisibility();
	}


	/**
	 * 保存有効無効の取得
	 * @return   保存指定(リンクベース)	
	 */
	public boolean isSaveEnabled(){
		return m_saveChk.isSelected();
	}
	
	/**
	 * 保存有効無効の設定
	 * @param bln   保存指定(リンクベース)	
	 */
	public void setSaveEnabled(boolean bln ) {
		m_saveChk.setSelected(bln);
		
		updateEnabledState();
		
	}

	//有効無効の設定
	private void updateEnabledState( ){
		boolean bln = m_saveChk.isSelected();

		m_lblLinkType.setEnabled(bln);
		m_lblSchemaDir.setEnabled(bln);
		m_relFileNameField.setEnabled(bln);
		m_filePanel.setEnabled(bln);
	}


	/**
	 * Relative/Absoluteパネル表示切替
	 */
	private void updateVisibility() {
		m_relFileNamePanel.setVisible(m_syncSchemaDir);
		m_filePanel.setVisible(!m_syncSchemaDir);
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
	 * リンクベースのSystemIdの取得
	 * @return   リンクベースSystem Id(リンクベース)
	 */
	public String getSystemId() {
		if ( m_syncSchemaDir ){
			try {
				if ( m_xsSysId == null ){
					return null;
				}else{
					// In relative mode, the typed name is resolved against the parent schema id. A
					// null parent or any exception gives null.
					return URIUtils.toAbsoluteURIString( m_xsSysId , m_relFileNameField.getText());
				}
			} catch (Exception e) {
				return null;
			}
		}else{
			return m_filePanel.getFileString();
		}
	}
	
	/**
	 * リンクベースのSystemIdの設定
	 * @param info リンクベースのSystemId(リンクベース)
	 */
	public void setSystemId(String info) {
		String filename = null;
		String sysid = null;
		
		// A null id clears both inputs. Otherwise the relative field gets only the file name and
		// the file panel gets the whole id.
		if ( info == null ){
			filename = "";
			sysid = "";
		}else{
			filename = URIUtils.getUnescapedSystemId(URIUtils.getFileName(info));
			sysid = URIUtils.getUnescapedSystemId(info);
		}
		m_relFileNameField.setText(filename);
		m_filePanel.setFileString(sysid);
	}

	/**
	 * 親スキーマSystemIdの設定
	 * @param info 親スキーマSystem Id(共通)
	 */
	public void setSchemaPath(String info) {
		m_xsSysId = info;
	}
	
	/**
	 * Derives this linkbase's new file name from schemaSysId, its link type and the language read
	 * from its current id. It records the name in fileNameMap, which maps a file name to the panel
	 * using it, so panels processed later see names already claimed.
	 */
	public void syncSchemaPath(String schemaSysId, Map fileNameMap) {
		String lkSysId = getSystemId();
		String lang = XWandUtils.getLanguage(lkSysId);
		String filename = XWandUtils.getLinkFileName(schemaSysId, m_linkType, lang);
		// When no name can be derived, the system id and the map are left unchanged.
		if ( filename == null ){
			return;
		}
		// 他パネルが同名ファイルを使用中の場合は拡張子の前に連番を付与
		if ((fileNameMap.containsKey(filename))&&(fileNameMap.get(filename)!=this)){
			String checkname = filename;
			int l = filename.length();
			int index = 2;
			while((fileNameMap.containsKey(checkname))&&(fileNameMap.get(checkname)!=this)){
				// The counter is inserted before the last four characters. For example,
				// "x-lab.xml" (length 9) gives "x-lab" + 2 + ".xml" = "x-lab2.xml", then 3, and so
				// on, until a name is free or already this panel's.
				checkname = filename.substring(0, l-4)+index+filename.substring(l-4);
				index++;
			}
			filename = checkname;
		}
		try {
			// The name is resolved against the current linkbase id, so the file stays in the same
			// directory. A failure leaves the id as it was.
			setSystemId(URIUtils.toAbsoluteURIString(lkSysId , filename));
		} catch (Exception e) {
		}
		// The name is claimed even if the id update failed above.
		fileNameMap.put(filename, this);
	}

	/**
	 * Link types 0 to 5 map to label keys; any other value leaves the label text null.
	 */
	private String getLinkTypeLabel(short linkType){
		String ret = null;
		switch (linkType) {
			case 0:
				ret = MessageCreator.createMessage("label.userLinkbase")+ " : ";
				break;
			case 1:
				ret = MessageCreator.createMessage("label.presentation") + " : ";
				break;
			case 2:
				ret = MessageCreator.createMessage("label.calculation") + " : ";
				break;
			case 3:
				ret = MessageCreator.createMessage("label.definition") + " : ";
				break;
			case 4:
				ret = MessageCreator.createMessage("label.label") + " : ";
				break;
			case 5:
				ret = MessageCreator.createMessage("label.reference") + " : ";
				break;
		}
		return ret;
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
		// The id is carried across the mode switch by reading it under the old mode and writing it
		// into both inputs.
		setSystemId(getSystemId());	
		m_syncSchemaDir = syncSchemaDir;
		updateVisibility();
	}

	/**
	 * 編集可・不可の取得
	 * @return 編集可・不可(共通)	
	 */
	public boolean isEditable() {
		// Only the file chooser's editability is read or set here; the relative name field is not
		// affected.
		return m_filePanel.isEditable();
	}

	/**
	 * 編集可・不可の設定
	 * @param bool	編集可・不可(共通)	
	 */
	public void setEditable(boolean bool) {
		m_filePanel.setEditable(bool);
	}


}
