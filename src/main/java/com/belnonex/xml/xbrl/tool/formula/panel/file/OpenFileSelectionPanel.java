/*
 * Adds an existence check before the superclass's own validation: a local path must name an
 * existing regular file.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.file;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.io.File;

public class OpenFileSelectionPanel extends FileSelectionPanel {
	
	public void validateForms() {
		String fileValue = getFileString();
		String systemId = URIUtils.getEscapedSystemId(fileValue.trim());
		
		// Values with another scheme, and blank ones, skip this check and are judged by the
		// superclass alone; a missing file or a folder stops with the not-found message.
		if (systemId != null && systemId.length() > 0 &&
				(systemId.indexOf(":") < 2 || (                     systemId.length() >= 5 && 
						"file:".equals(systemId.substring(0, 5).toLowerCase())))) {
			File file = new File(systemId);
			if (!file.exists() || !file.isFile()) {
				notifyValidationResult(new FormValidationEvent(this,
						0,
						MessageCreator.createMessage("formulaEditor.errFileNotFound"), fileField));
				return;
			}
		}
		
		super.validateForms();
	}
}
