/*
 * Saves an XBRL document to its system ID through an XBRLProcessor as an undoable command. If the
 * constructor gets a delete description and a file already exists at that path, it prepares a
 * FileDeleteCommand. execute runs that deletion first and then saves according to the document
 * type; undo deletes the saved file and afterwards undoes the deletion. Any exception raised while
 * executing is reported as one file-operation error naming the file.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;

import java.io.File;

/**
 * XBRL文書保存コマンドです。
 *
 */
public class XBRLDocumentSaveCommand extends FileOperateCommandBase {

	/** コマンドの発行元 */
	private Object m_src;
	
	/** ファイルモデル */
	private FileModel m_model;
	
	/** XBRL プロセッサ */
	private XBRLProcessor m_xbrlProc;
	
	/** 保持するXBRL文書 */
	private XBRLDocument m_xbrlDoc;
	
	/** コマンド説明文 */
	private String m_desc;
	
	/** ファイル削除コマンド */
	private Command m_delCommand;
	
	/**
	 * コンストラクタです。
	 *
	 * @param src コマンドの発行者
	 * @param xbrlProc XBRL プロセッサ
	 * @param xbrlDoc 保持するXBRL文書
	 * @param desc コマンド説明文
	 * @param delDesc 既存ファイル削除コマンドの説明文（null の場合は削除しない）
	 */
	public XBRLDocumentSaveCommand(Object src, XBRLProcessor xbrlProc, XBRLDocument xbrlDoc, String desc, String delDesc) {

		m_src = src;
		m_xbrlProc = xbrlProc;
		m_xbrlDoc = xbrlDoc;
		
		// The model uses the system ID as given, while every check on disk uses the unescaped
		// path.
		m_model = new FileModel(m_xbrlDoc.getSystemId());
		m_desc = desc;
		
		// Whether a file exists is checked only here, at construction; with a null delDesc, or no
		// file present at this moment, no delete command is kept and undo only removes the saved
		// file.
		if (delDesc != null) {
			
			String file = URIUtils.getUnescapedSystemId(m_xbrlDoc.getSystemId());
			if (new File(file).exists()) m_delCommand = new FileDeleteCommand(src, new String[] { file }, delDesc);
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
	 */
	@Override
	public Object getSource() {
		return m_src;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	@Override
	public String getDescription() {
		return m_desc;
	}


	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
	 */
	@Override
	public Model getModel() {
		return m_model;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	@Override
	public void execute() throws CommandExecutionException {
		
		try {
			
			// Removing the existing file before saving gives undo a delete command to reverse
			// after the saved file is gone.
			if (m_delCommand != null) m_delCommand.execute();
			
			// 文書種別: 2 = スキーマ, 3 = リンクベース, 1 = インスタンス
			if (m_xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
				m_xbrlProc.saveXMLSchema((XMLSchema)m_xbrlDoc, null);
			}
			else if (m_xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
				m_xbrlProc.saveLinkbase((Linkbase)m_xbrlDoc, null);
			}
			else if (m_xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
				m_xbrlProc.saveInstance((Instance)m_xbrlDoc, null);
			}
		}
		catch (Exception e) {
			// Covers failures from both the delete command and the save; the message gets only the
			// file name taken from the unescaped path.
			reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(URIUtils.getFileName(URIUtils.getUnescapedSystemId(m_xbrlDoc.getSystemId())), e);
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	@Override
	public void undo() throws CommandExecutionException {
		
		// The saved file is removed before the delete command is undone, so the path is cleared
		// before the earlier file's deletion is reversed.
		File f = new File(URIUtils.getUnescapedSystemId(m_xbrlDoc.getSystemId()));
		
		if (f.exists()) {
			if (!f.delete()) reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(f.getName());
		}
		
		if (m_delCommand != null) m_delCommand.undo();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	@Override
	public ModelEventType getExecuteEventType() {
		return FileModel.FILE_ADDED;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	@Override
	public ModelEventType getUndoEventType() {
		return FileModel.FILE_REMOVED;
	}
}
