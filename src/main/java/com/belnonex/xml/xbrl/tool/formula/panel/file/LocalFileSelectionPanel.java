/*
 * Validates the text of a file-path field as a local file or folder and reports the outcome as
 * validation events. validateForms trims the field's text and escapes it with URIUtils. It accepts
 * only values with no scheme, with a one-letter drive prefix, or starting with "file:". It then
 * checks the path against the open mode, the chooser's selection mode, forbidden name characters
 * and the existence of its folder. Each failure reports one message and stops; the three message
 * fields start from the formula editor resource bundle and can be replaced through the setters.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.file;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.io.File;

import javax.swing.JFileChooser;

/**
 *  -  modified to implement FormValidator when emptyFieldAccepted parameter is true. 
 */

public class LocalFileSelectionPanel extends FileSelectionPanel {
	
	static {
		// Runs once when the class is initialized, before any instance field initializer below
		// looks up its message text.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
				LocalFileSelectionPanel.class.getClassLoader());
	}
	
	private String inputSystemIdMessage = MessageCreator
			.createMessage("formulaEditor.errSpecifyFilename");

	private String invalidSystemIdMessage = MessageCreator
      .createMessage("formulaEditor.errInvalidFilename");
	
	private String fileNotFoundMessage = MessageCreator.createMessage("formulaEditor.errFileNotFound");

	/**
	 * When true, a blank field is reported valid instead of as a missing filename; defaults to
	 * false.
	 */
	private boolean emptyFieldAllowed;
	
	/**
	 * Kept alongside the value passed to the superclass, because validateForms requires the file
	 * to exist only when this is true.
	 */
	private boolean openFlag;

	/**
	 * Defaults to open mode, so the file must already exist to pass validation.
	 */
	public LocalFileSelectionPanel() {
		this(true);
	}
	
	public LocalFileSelectionPanel(boolean openFlag) {
		super(openFlag);
		this.openFlag = openFlag;
	}

	/**
	 * @return Returns the inputSystemIdMessage.
	 */
	public String getInputSystemIdMessage() {
		return inputSystemIdMessage;
	}
	
	public String getInvalidSystemIdMessage() {
		return invalidSystemIdMessage;
	}
	
	public void setInputSystemIdMessage(String inputSystemIdMessage) {
		this.inputSystemIdMessage = inputSystemIdMessage;
	}
	
	public void setInvalidSystemIdMessage(String invalidSystemIdMessage) {
		this.invalidSystemIdMessage = invalidSystemIdMessage;
	}
	
	public String getFileNotFoundMessage() {
		return fileNotFoundMessage;
	}
	
	public void setFileNotFoundMessage(String fileNotFoundMessage) {
		this.fileNotFoundMessage = fileNotFoundMessage;
	}
	
	/**
	 * @return Returns the emptyFieldAllowed.
	 */
	public boolean isEmptyFieldAllowed() {
		return emptyFieldAllowed;
	}
	
	/**
	 * @param emptyFieldAllowed The emptyFieldAllowed to set.
	 */
	public void setEmptyFieldAllowed(boolean emptyFieldAllowed) {
		this.emptyFieldAllowed = emptyFieldAllowed;
	} 
	
	public void validateForms() {
		String fileValue = getFileString().trim();

		String systemId = URIUtils.getEscapedSystemId(fileValue);
		if (systemId != null && systemId.length() != 0) {
			if (systemId.indexOf(":") < 2 || 
					(                     systemId.length() >= 5 && 
				"file:".equals(systemId.substring(0, 5).toLowerCase()))) {
				try {
					if (systemId.indexOf('<') != -1 || systemId.indexOf('>') != -1) {
						notifyValidationResult(new FormValidationEvent(this,
								0,
								invalidSystemIdMessage, fileField));
						return;
					}
					
					File file = new File(systemId);
					// A path that File does not treat as absolute while the raw text contains a
					// colon, such as "a:b.xml", is rejected.
					if (!file.isAbsolute() && fileValue.indexOf(':') != -1) {
						notifyValidationResult(new FormValidationEvent(this,
								0,
								invalidSystemIdMessage, fileField));
						return;
					}
					
					if (openFlag && !file.exists()) {
						notifyValidationResult(new FormValidationEvent(this,
								0,
								fileNotFoundMessage, fileField));
						return;
					}
					
					// With the chooser restricted to folders, a regular file is invalid;
					// restricted to files, a folder is reported with the not-found message.
					if (getFileChooser().getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY &&
							file.isFile()) {
						notifyValidationResult(new FormValidationEvent(this,
								0,
								invalidSystemIdMessage, fileField));
						return;
					} else if (getFileChooser().getFileSelectionMode() == JFileChooser.FILES_ONLY &&
							file.isDirectory()) {
						notifyValidationResult(new FormValidationEvent(this,
								0,
								fileNotFoundMessage, fileField));
						return;
					}
					
					// Resolving the canonical form can throw IOException, which the catch below
					// turns into the invalid-filename message.
					File currentFile = file.getCanonicalFile();
					String currentName = currentFile.getName();
					if (currentName.indexOf(':') != -1 ||
							currentName.indexOf('\"') != -1||
							currentName.indexOf('|') != -1) {
						notifyValidationResult(new FormValidationEvent(this,
								0,
								invalidSystemIdMessage, fileField));
						return;
					}
					
					// For a folder the folder itself must exist, for a file its containing folder;
					// the message names that folder's canonical path.
					File parentFile = 
							currentFile.isDirectory() ? currentFile : currentFile.getParentFile();
					if (!parentFile.exists()) {
						notifyValidationResult(new FormValidationEvent(this,
								0,
								MessageCreator.createMessage(
                "swing.errFolderNotFound",
                new String[]{parentFile.getCanonicalPath()}), fileField));
						return;
					}
				} catch (Exception ex) {
					notifyValidationResult(new FormValidationEvent(this,
							0,
							invalidSystemIdMessage, fileField));
					return;
				}
			} else {
				notifyValidationResult(new FormValidationEvent(this,
						0, 
						invalidSystemIdMessage, fileField));
				return;
			}
			notifyValidationResult(new FormValidationEvent(this));
		} else {
			// Blank covers whitespace-only input, since the text was trimmed, as well as a null or
			// empty escaped system id.
			if (emptyFieldAllowed) {
				notifyValid();
			} else {
				notifyValidationResult(new FormValidationEvent(this,
								0,
								inputSystemIdMessage, fileField));
			}
		}
	}
}
