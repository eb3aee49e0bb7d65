/*
 * Document information for a linkbase, which also exposes the document information that owns it.
 */
package com.belnonex.xml.xbrl.datamodel.common;

public interface LinkbaseInformation extends DocumentInformation {

  DocumentInformation getOwnerDocumentInformation();

}
