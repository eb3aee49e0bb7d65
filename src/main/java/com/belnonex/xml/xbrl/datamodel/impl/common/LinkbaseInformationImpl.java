package com.belnonex.xml.xbrl.datamodel.impl.common;

import com.belnonex.xml.xbrl.datamodel.common.DocumentInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;

/**
* This is the model of a linkbase document owned by another document.
*/
public final class LinkbaseInformationImpl 
    extends DocumentInformationImpl implements LinkbaseInformation {
    
	/** The ld info. */
	private DocumentInformation ldInfo = null;
    


    /**
	 * Instantiates a new linkbase information impl.
	 * 
	 *
	 * @param ldInfo the owning DocumentInformation object.
	 */
	public LinkbaseInformationImpl(DocumentInformation ldInfo) {
        super();
        // The owner is kept by reference. The insert methods compare getOwnerDocumentInformation()
        // with "this" by identity.
        this.ldInfo = ldInfo;
    }



    /**
	 * This method gets the DocumentInformation object.
	 * 
	 *
	 * @return DocumentInformation as DocumentInformation
	 */
	public DocumentInformation  getOwnerDocumentInformation(){
        return ldInfo;
    }

    /**
	 * This method retrieves the type of document.
	 * 
	 *
	 * @return short as Document type (3: linkbase)
	 */
	public short getDocumentType()
	{
		// Fixed value: per the doc comment, 3 identifies a linkbase document.
		return DocumentInformation.DOCUMENT_TYPE_LINKBASE;
    }
}
