package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A class which stores the member (in the member model) in Dimension Filter.
 */
public abstract class FLMemberInfoImpl
    extends FLNsDeclInfoImpl
    implements FLMemberInfo {
	
	/**
	 * Protected constructor.
	 */
	protected FLMemberInfoImpl() {
	    
	}

	/**
	 * Protected constructor.
	 * @param resourceElement The resource element.
	 * @param linkbase The Linkbase object containing the target 
	 * 					generic linkage element.
	 * @param genericLink The GNLGenericLinkImpl object used when 
	 * 					an error occurs in loading the linkage for non-validation.
	 */
	protected FLMemberInfoImpl(Element resourceElement, 
	        				Linkbase linkbase, 
	        				GNLGenericLinkImpl genericLink) 
	throws GNLDataModelException {
		// The subclass loader runs inside this constructor, before any subclass field initializer
		// or constructor body. A subclass field filled by the loader must therefore have no
		// initializer, or the initializer would overwrite the loaded value.
		super(resourceElement) ;
		// Subclass loaders report bad text through genericLink rather than aborting construction.
		setLocalVariableFromTextData(resourceElement, linkbase, genericLink) ;
	}

	/**
	 * Loads the data from the resource element.
	 * @param resourceElement The resource element.
	 * @param linkbase The Linkbase object containing the target 
	 * 					generic linkage element.
	 * @param genericLink The GNLGenericLinkImpl object used when 
	 * 					an error occurs in loading the linkage for non-validation.
	 */
	protected abstract void setLocalVariableFromTextData(
													Element resourceElement, 
													Linkbase linkbase, 
													GNLGenericLinkImpl genericLink) 
	throws GNLDataModelException ;
	
	/**
     * Sets a resource element.
     * 
     * @param linkbase Linkbase which includes the target network.
     * @param document Document which creates the member element.
     * @param resourceElement Resource element.
     */
    public abstract void setResourceElement(Linkbase linkbase, 
            Document document, Element resourceElement) ;
    
}
