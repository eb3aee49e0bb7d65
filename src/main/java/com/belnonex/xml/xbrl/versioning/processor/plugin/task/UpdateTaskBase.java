/*
 * Base for tasks that rewrite document system ids in a target taxonomy set, replacing source base
 * URIs with target base URIs. Subclasses supply the set through getToTaxonomySet and call
 * updateToTaxonomySetSystemIds. That method pairs the two arrays by index and replaces the prefix
 * of each matching document URI.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.task;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public abstract class UpdateTaskBase extends Task {
	protected final String[] m_fromBaseURIs;
	protected final String[] m_toBaseURIs;

	public UpdateTaskBase(String[] fromBaseURIs, String[] toBaseURIs) {
		super();

		m_fromBaseURIs = fromBaseURIs;
		m_toBaseURIs = toBaseURIs;
	}

	abstract public TaxonomySet getToTaxonomySet();

	protected final void updateToTaxonomySetSystemIds() {
		TaxonomySet toTaxonomySet = getToTaxonomySet();
		if (toTaxonomySet == null) {
			return;
		}

		// Nothing is rewritten unless both arrays exist and pair up one to one.
		if ((m_fromBaseURIs == null) || (m_toBaseURIs == null) || (m_fromBaseURIs.length != m_toBaseURIs.length)) {
			return;
		}

		for (int i = 0, len = m_fromBaseURIs.length; i < len; i++) {
			String fromBaseURI = m_fromBaseURIs[i];
			String toBaseURI = m_toBaseURIs[i];
			if (StringUtils.isNullOrEmpty(fromBaseURI) || StringUtils.isEmpty(toBaseURI)) {
				continue;
			}

			updateSystemIds(toTaxonomySet, fromBaseURI, toBaseURI);
		}
	}
	
	private final void updateSystemIds(TaxonomySet toTaxonomySet, String fromBaseURI, String toBaseURI) {
		String fromPath = URIUtils.toEscapedAbsoluteURIStringNE(fromBaseURI);
		String toPath = URIUtils.toEscapedAbsoluteURIStringNE(toBaseURI);
		

		// Makes both prefixes agree on a trailing slash: with fromPath file:/a/old/ and toPath
		// file:/a/new, toPath becomes file:/a/new/, so file:/a/old/x.xsd maps to file:/a/new/x.xsd
		// with no missing or doubled slash.
		if (URIUtils.endsWithSlash(fromPath) && !URIUtils.endsWithSlash(toPath)) {
			toPath += "/";
		} else if (!URIUtils.endsWithSlash(fromPath) && URIUtils.endsWithSlash(toPath)) {
			fromPath += "/";
		}
		
		XBRLDocumentList docs = XWandUtils.getAllDocuments(toTaxonomySet);
		for (int i=0, endI=docs.size(); i<endI; i++) {
			XBRLDocument doc = docs.get(i);
			String docUri = URIUtils.toEscapedAbsoluteURIStringNE(doc.getSystemId());
			// Documents whose normalized URI is null or does not start with fromPath keep their
			// system id.
			if ((docUri != null) && docUri.startsWith(fromPath)) {
				docUri = toPath + docUri.substring(fromPath.length());
				doc.setSystemId(docUri);
			}
		}
	}
}
