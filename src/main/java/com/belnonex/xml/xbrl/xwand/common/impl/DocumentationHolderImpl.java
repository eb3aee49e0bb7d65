/*
 * Keeps an ordered list of Documentation objects. insertDocumentation places an item just before a
 * given anchor item, or at the end when the anchor is null. Inserting an item that is already
 * present moves it rather than duplicating it. addDocumentation is insertDocumentation with no
 * anchor.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;

import java.io.Serializable;

/**
 * An instance of this class represents a holder of Documentations.
 * This class is not intended to be extended by users.
 */
public final class DocumentationHolderImpl implements DocumentationHolder, Serializable
{
	private static final long serialVersionUID = 4888110587053614850L;

	private DocumentationListImpl documentationList;

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.DocumentationHolder#getDocumentations() 
	 */
	public DocumentationList getDocumentations() {
		return documentationList;
	}
	
	/**
	 * Constructs.
	 */
	public DocumentationHolderImpl() {
		documentationList = new DocumentationListImpl();
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.DocumentationHolder#addDocumentation(com.belnonex.xml.xbrl.xwand.common.Documentation)
	 */
	public void addDocumentation(Documentation dsc) {
		insertDocumentation(dsc, null);
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.DocumentationHolder#insertDocumentation(com.belnonex.xml.xbrl.xwand.common.Documentation, com.belnonex.xml.xbrl.xwand.common.Documentation)
	 */
	public void insertDocumentation(Documentation dsc, Documentation attachTo) {
		if (dsc == null) throw new NullPointerException();
		if (attachTo != null && !documentationList.contains(attachTo)) throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);
		// An item that is already present is removed first so that it is never listed twice;
		// placing an item before itself changes nothing.
		if (documentationList.contains(dsc)) {
			if (dsc == attachTo) {
				return;
			} else {
				documentationList.remove(dsc);
			}
		}
		// The index is taken after the removal, so it matches the shortened list: with [A,B,C],
		// moving A before C removes A, finds C at 1 and gives [B,A,C].
		int index = ((attachTo == null)
			? documentationList.size()
			: documentationList.indexOf(attachTo));
		documentationList.add(index, dsc);
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.DocumentationHolder#removeDocumentation(com.belnonex.xml.xbrl.xwand.common.Documentation)
	 */
	public boolean removeDocumentation(Documentation dsc) {
		// Unlike insert, a null argument here returns false instead of throwing.
		if (dsc == null) return false;
		return documentationList.remove(dsc);
	}

}
