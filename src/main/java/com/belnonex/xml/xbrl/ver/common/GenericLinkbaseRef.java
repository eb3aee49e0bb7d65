/*
 * Extends the document reference with get and set access to the generic linkbase object it points
 * to.
 */
package com.belnonex.xml.xbrl.ver.common;

import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;

/**
 * 帳票から汎用リンクベースへの参照です。<br/>
 */
public interface GenericLinkbaseRef extends DocumentRef {

  public GenericLinkbase getLinkbase();

  public void setLinkbase(GenericLinkbase linkbase);
}
