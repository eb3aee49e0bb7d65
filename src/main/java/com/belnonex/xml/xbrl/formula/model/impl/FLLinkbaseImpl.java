package com.belnonex.xml.xbrl.formula.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/**
 * Implementation class for linkbase.
 * Standard element is "link:linkbase".
 */
public class FLLinkbaseImpl 
		extends GNLLinkbaseImpl implements FLLinkbase {
	
	public FLLinkbaseImpl() {
		
	}
	/**
	 * Construct a new object corresponding to the passed 
	 * {@link com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase Linkbase}.
	 * 
	 * @param xWandLinkbase  XW implementation {@link com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase Linkbase} corresponding to the object model to create. 
	 * @param gnlGenericLink {@link com.belnonex.xml.xbrl.gnl.model.GNLGenericLink GNLGenericLink} instance which the object model is to belong to.
	 * @see  #getXWandLinkbase()
	 */
	public FLLinkbaseImpl( 
				Linkbase xWandLinkbase,
				GNLGenericLinkImpl gnlGenericLink ) {
		super( xWandLinkbase, gnlGenericLink );
	}
}
