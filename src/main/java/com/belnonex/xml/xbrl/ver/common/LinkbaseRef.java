/*
 * Extends the XBRL document reference with get and set access to the referenced taxonomy Linkbase.
 */
package com.belnonex.xml.xbrl.ver.common;

import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/**
 * DTSのリンクベースへの参照です。<br/>
 */
public interface LinkbaseRef extends XBRLDocumentRef {

  public Linkbase getLinkbase();

  public void setLinkbase(Linkbase linkbase);
}
