/*
 * Adapts the editor's prefix-edit function to the PrefixEditor interface by forwarding both edit
 * calls to it. The function is looked up from the editor's function manager on first use and then
 * cached. With no editor or no registered function, each edit returns false and the lookup is
 * tried again on the next call.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.function.PrefixEditFunction;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public class DefaultPrefixEditor implements PrefixEditor{

	private Editor editor = null;
	private PrefixEditor prefixEditor = null;

	public DefaultPrefixEditor(Editor editor) {
		this.editor = editor;
	}

	/** (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor#edit(com.belnonex.xml.xbrl.xwand.common.XBRLDocument)
	 */
	public boolean edit(XBRLDocument document) {
		ensurePrefixEditor();
		if (prefixEditor!=null) {
			return prefixEditor.edit(document);
		} else {
			return false;
		}
	}

	/** (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor#edit(com.belnonex.xml.xbrl.xwand.common.XBRLDocument, java.lang.String, java.lang.String)
	 */
	public boolean edit(XBRLDocument document, String oldPrefix, String newPrefix) {
		ensurePrefixEditor();
		if (prefixEditor!=null) {
			return prefixEditor.edit(document, oldPrefix, newPrefix);
		} else {
			return false;
		}
	}

	private void ensurePrefixEditor() {
		// A found function is kept for later calls. A failed lookup leaves the field null, so the
		// next call retries.
		if (prefixEditor==null) {
			prefixEditor = lookupPrefixEditFunction();
		}
	}

	private PrefixEditFunction lookupPrefixEditFunction() {
		// The function registered under PrefixEditFunction.TYPE is cast to PrefixEditFunction.
		return (editor!=null)? (PrefixEditFunction)editor.getFunctionManager().findFunction(PrefixEditFunction.TYPE): null;
	}

}
