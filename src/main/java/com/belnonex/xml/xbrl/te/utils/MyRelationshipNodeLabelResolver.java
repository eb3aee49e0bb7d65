/*
 * Resolves display labels for elements in relationship-based table nodes, adding one lookup method
 * to the default relationship resolver. resolveElementLabel returns the EditorView label when
 * setEditorView has supplied a view. Otherwise it returns the first standard label found by a
 * locale search, and as a last resort the element's name with its prefix.
 */
package com.belnonex.xml.xbrl.te.utils;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.DefaultRelationshipNodeLabelResolverImpl;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Locale;

public class MyRelationshipNodeLabelResolver extends DefaultRelationshipNodeLabelResolverImpl {

	private EditorView editorView = null;

	public MyRelationshipNodeLabelResolver() {
	}
	
	/**
	 * Null in, null out. Labels are tried for language-country, language, en-US, en and null, then
	 * once with all arguments null. If none is found, the result is prefix:name, or the bare name
	 * when the prefix is null or empty.
	 */
	public String resolveElementLabel(ElementDecl element, LinkModel linkModel) {
		if (element == null) {
			return null;
		}
		
		if (editorView != null) {
			return editorView.getLabelString(element);
		}
		
		Locale loc = Locale.getDefault();

		String language = loc.getLanguage() + "-" + loc.getCountry(); // e.g. ja-JP
		String noCountryLanguage = loc.getLanguage(); // e.g. ja
		String defaultLanguage = "en-US";
		String[] languages = new String[] {
			language, noCountryLanguage, defaultLanguage, "en", null
		};
		
		String elementLabel = null;
		for(int i = 0; i < languages.length; i++) {
			String lang = languages[i];
			elementLabel = getLabel(element,
					"http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label",
					"http://www.xbrl.org/2003/role/label", lang);
			if (elementLabel != null) {
				return elementLabel;
			}
		}
		elementLabel = getLabel(element, null, null, null, null);
		if (elementLabel != null) {
			return elementLabel;
		}
		
		String prefix = element.getPrefix();
		if ((prefix != null) && (prefix.length() > 0)) {
			return element.getPrefix() + ":" + element.getName();
		} else {
			return element.getName();
		}
	}

	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}
}
