/*
 * Records an editor opened from several inline XBRL files as an open-history entry. The parent
 * class keeps the first path as its single file name. This class adds the full path list and saves
 * and restores it under its own property key, after the parent's properties. It also builds the
 * texts shown for the entry: an HTML list for the full text, and the first path plus a file-count
 * suffix for the display text and the frame title.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

/**
 * Instance Creator入力型OpenHistory
 * InlineXBRL独自の取得項目サポートと
 * プロパティ保存での問題回避
 */
public class InlineXBRLOpenHistory extends SimpleEditorOpenHistory {

	private static final String PROP_IXBRL_FILENAMES = "ixbrlFilenames";
	
	private String[] ixbrlFilenames;
	
	
	/**
	 * The no-argument form leaves the list null until loadProperties fills it.
	 */
	public InlineXBRLOpenHistory() {
		super();
	}

	public InlineXBRLOpenHistory(String EditorId, String name,
			String[] inlineXbrlFiles) {
		this(EditorId, name, inlineXbrlFiles, null);
	}

	
	public InlineXBRLOpenHistory(String editorId, String name,
			String[] inlineXbrlFiles, ConfigProperties cp) {
		
		// The parent keeps only the first path. Copying the array keeps this history's list
		// independent of later changes to the caller's array.
		super(editorId, name, inlineXbrlFiles[0], cp);
		this.ixbrlFilenames = (inlineXbrlFiles != null) 
				? inlineXbrlFiles.clone() : null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.util.property.SaveLoadable#loadProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void loadProperties(ConfigProperties properties) {
		// 親クラスのloadPropertiesを呼び出す
		super.loadProperties(properties);

		// サブクラス独自のプロパティにデータをセットする。
		ixbrlFilenames = properties.getPropertyAsStringArray(
				PROP_IXBRL_FILENAMES);
	}
	
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.util.property.SaveLoadable#saveProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void saveProperties(ConfigProperties properties) {
		// 親クラスのsavePropertiesを呼び出す
		super.saveProperties(properties);

		// サブクラス独自のプロパティにデータを保存する。
		// Save original items
		properties.setProperty(PROP_IXBRL_FILENAMES, ixbrlFilenames);
	}
	
	
	
	public String[] getInlineXBRLFilenames() {
		return ixbrlFilenames;
	}
	
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.util.openhistory.OpenHistory#getFullText()
	 */
	public String getFullText() {
		StringBuffer result = new StringBuffer();
		result.append("<html><body><table>");
		// HTMLのサイズを制限(最大10ファイルまでを表示する)
		int fileCount = Math.min(ixbrlFilenames.length, 10);
		for (int i = 0 ; i < fileCount; i++) {
			result.append("<tr><td>");
			result.append(ixbrlFilenames[i]);
			result.append("</td></tr>");
		}
		if (fileCount < ixbrlFilenames.length) {
			result.append("<tr><td>&nbsp;&nbsp;...</td></tr>");
		}
		result.append("</table></body></html>");
		return result.toString();
	}
	
	public String getDisplayText() {
		
		StringBuffer buf = new StringBuffer();
		// With name Q1 and two files, the result is (Q1), then the display form of the first path,
		// then ", ...[2Files]". A null or empty name drops the part in parentheses.
		String fileName = URIUtils.getURIForDisplay(
				ixbrlFilenames[0]) + getFileCountString();
		
		if(getName()!=null && getName().length() > 0){
			// (name) filename
			buf.append("(")
				.append(getName())
				.append(") ")
				.append(fileName);
			
		}else{
			// filename
			buf.append(fileName);
		}
			
		return buf.toString();
	}
	
	/**
	 * Unlike getDisplayText, the title uses the raw first path and leaves out the name.
	 */
	public String getFrameTitleText() {

		// filename
		return new StringBuffer().append(ixbrlFilenames[0])
				.append(getFileCountString()).toString();
	}
	
	private String getFileCountString() {
		String fileCount = "";
		// A single file adds nothing. Three files add ", ...[3Files]", with no space before Files.
		if (ixbrlFilenames.length != 1) {
			fileCount = new StringBuffer().append(", ...[")
				.append(ixbrlFilenames.length).append(
						"Files").append("]")
						.toString();
		}
		return fileCount;
	}
	


}
