/*
 * Collects the top-level rendering metadata: a list of document roots, a list of table of contents
 * definitions and a list of stand-alone table of contents items. Each list is appended to in call
 * order. Definitions and isolated items are read by zero-based index together with a count, while
 * the document roots are returned as one list object.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRootList;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation;
import com.belnonex.xml.xbrl.xwand.rendering.model.toc.TOCDefinition;
import com.belnonex.xml.xbrl.xwand.rendering.model.toc.TOCItem;

import java.util.ArrayList;
import java.util.List;

public class RenderingMetaInformationImpl implements RenderingMetaInformation {

	private DocumentRootListImpl docRootList = new DocumentRootListImpl();
	private List tocDefinitionList = new ArrayList();
	private List isolatedTOCItemList = new ArrayList(5);

	public RenderingMetaInformationImpl() {
	}

	/**
	 * Returns the stored list itself, so roots added later through addDocumentRoot also appear in
	 * it.
	 */
	public DocumentRootList getDocumentRoot() {
		return docRootList;
	}

	public void addDocumentRoot(DocumentRoot docRoot) {
		docRootList.add(docRoot);
	}

	public TOCDefinition getTOCDefinition(int idx) {
		return (TOCDefinition)tocDefinitionList.get(idx);
	}

	public void addTOCDefinition(TOCDefinition tocDefinition) {
		tocDefinitionList.add(tocDefinition);
	}

	public int getTOCDefinitionCount() {
		return tocDefinitionList.size();
	}

	public void addIsolatedTOCItem(TOCItem item) {
		isolatedTOCItemList.add(item);
	}

	public TOCItem getIsolatedTOCItem(int idx) {
		return (TOCItem)isolatedTOCItemList.get(idx);
	}

	public int getIsolatedTOCItemCount() {
		return isolatedTOCItemList.size();
	}

}
