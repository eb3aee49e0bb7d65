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
 * This is command for saving XBRL document. 
 *
 */
public class XBRLDocumentSaveCommand extends FileOperateCommandBase
{
	/** Source object */
	private Object source;

	/** Model to be posted */
	private FileModel model;

	/** XBRLProcessor */
	private XBRLProcessor processor;

	/** Target document */
	private XBRLDocument document;

	/** Description of this command */
	private String description;
	
	/** delete command when the document is already exist */
	private Command deleteCommand;
	
	/**
	 * Constructor
	 * @param source Source object
	 * @param processor XBRLProcessor
	 * @param document Target document
	 * @param description Description of this command
	 * @param trashBoxPath trashBox for the files
	 * when the file already exists, firstly move the file to trashBox
	 */
	public XBRLDocumentSaveCommand(Object source, 
								   XBRLProcessor processor, 
								   XBRLDocument document, 
								   String description,
								   String trashBoxPath)
	{
		// The path is unescaped first because the system ID is a URI and java.io.File needs a
		// plain file path.
		this.source = source;
		this.processor = processor;
		this.document = document;
		model = new FileModel(document.getSystemId());
		this.description = description;
		if(trashBoxPath != null)
		{
			// if the document is already existed in file,
			// create the delete command firstly
			String systemId = URIUtils.getUnescapedSystemId(this.document.getSystemId());
			// The delete command is created only if the file exists when this command is built. A
			// file that appears after that is overwritten by the save, and undo cannot bring it
			// back.
			if((new File(systemId).exists()))
			{
				String[] systemIds = new String[]{systemId};
				deleteCommand = new FileDeleteCommand(source,systemIds,trashBoxPath);
			}
		}
		
	}
	
	/**
	 * Get source object
	 * @return Source object
	 */
	public Object getSource()
	{
		return source;
	}

	/**
	 * Get description string of this command
	 * @return Description string of this command
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Get item posted by execution of this command
	 * @return Item posted by execution of this command
	 */
	public Model getModel()
	{
		return model;
	}
	
	/**
	 * Execute this command. 
	 * @throws CommandExecutionException
	 */
	public void execute() throws CommandExecutionException
	{
		try{
			if(deleteCommand != null)
			{
				// The existing file is moved to the trash box before the save so that the save
				// writes to a free path and undo can restore the old file.
				deleteCommand.execute();
			}
			// XML schema
			if(document.getDocumentType() == 2)
			{
				processor.saveXMLSchema((XMLSchema)document, null);
			}
			// Linkbase
			else if(document.getDocumentType() == 3)
			{
				processor.saveLinkbase((Linkbase)document, null);
			}
			// Instance
			else if(document.getDocumentType() == 1)
			{
				processor.saveInstance((Instance)document, null);
			}
		}catch(Exception ex)
		{
			// Any exception, including one from the delete step, is reported as a file-operation
			// error on the document's file name.
			reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(
				URIUtils.getFileName(URIUtils.getUnescapedSystemId(document.getSystemId())), ex);
		}
	}

	/**
	 * Undo this command. 
	 * @throws CommandExecutionException
	 */
	public void undo() throws CommandExecutionException
	{
		// remove the saved file
		File f = new File(URIUtils.getUnescapedSystemId(document.getSystemId()));
		// The saved file is removed before the trash box copy is restored, because both occupy the
		// same path.
		if(f.exists())
		{
			if(!f.delete())
			{
				reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(f.getName());
			}
		}
		if(deleteCommand != null)
		{
			deleteCommand.undo();
		}
	}
	
	/**
	 * Get type of event to be posted by execution of this command. 
	 * @return Type of event
	 * @see #getUndoEventType()
	 */
	public ModelEventType getExecuteEventType()
	{
		// Execute posts FILE_ADDED and undo posts FILE_REMOVED, which matches undo deleting the
		// saved file.
		return FileModel.FILE_ADDED;
	}
	
	/**
	 * Get type of event to be posted by undo operation of this command. 
	 * @return Type of event
	 * @see #getExecuteEventType()
	 */
	public ModelEventType getUndoEventType()
	{
		return FileModel.FILE_REMOVED;
	}
	
	
}
