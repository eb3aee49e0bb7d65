/*
 * Declares what an object that generic resources hang from must offer: its id, fragment identifier
 * and owning document, lookup of resource link models per linkbase type, and adding or removing
 * resources and standard labels. Every lookup takes a GenericLinkFilter, and ready-made filters
 * are declared here as shared constants.
 */
package com.belnonex.xml.xbrl.ver.gnl;

import com.belnonex.xml.xbrl.ver.common.VersioningDocument;
import com.belnonex.xml.xbrl.ver.gnl.impl.filter.DoNothingFilter;
import com.belnonex.xml.xbrl.ver.gnl.impl.filter.OrderingFilter;
import com.belnonex.xml.xbrl.ver.gnl.impl.filter.ResolvingFilter;
import com.belnonex.xml.xbrl.ver.gnl.impl.filter.UnionFilter;

public interface GenericAnchor {

    /**
     * Filter constants are single instances created once with the interface and shared by every
     * implementation and caller.
     */
    GenericLinkFilter FILTER_DO_NOTHING = new DoNothingFilter();

    GenericLinkFilter FILTER_RESOLVING = new ResolvingFilter();

    GenericLinkFilter       FILTER_ORDERING = new OrderingFilter();

	/**
	 * Built from the two constants above, so it holds the same resolving and ordering filter
	 * instances that callers get on their own.
	 */
	GenericLinkFilter FILTER_RESOLVING_AND_ORDERING = new UnionFilter(FILTER_RESOLVING, FILTER_ORDERING);


	
    String getId();
    
    
    String getFragmentIdentifier();
    
    
    VersioningDocument getOwnerDocument();
    
    
    /**
     * The filter is applied to the candidate link models using the given arc role and xlink role,
     * in the form GenericLinkFilter.filter expects.
     */
    GenericLinkModelList getResourceLinkModels(short linkBaseType,
                                               GenericLinkFilter filter,
                                               String arcRole,
                                               String xlinkRole);
    
    
    /**
     * Adds a namespace URI and local name to the role criteria, to narrow the match to one
     * resource element name.
     */
    GenericLinkModelList getResourceLinkModels(short linkBaseType,
                                               GenericLinkFilter filter,
                                               String arcRole,
                                               String role,
                                               String namespaceURI,
                                               String localName);
    
    /**
     * Three overloads add a resource under the given linkbase type: into a given xlink
     * declaration, into one picked by xlink role, or with neither given.
     */
    GenericResourceLinkModel addResource(short linkBaseType, GenericXLinkDecl xlinkDecl);
    
    GenericResourceLinkModel addResource(short linkBaseType,String strXLinkRole);
    
    
    GenericResourceLinkModel addResource(short linkBaseType);
    
    
    boolean removeResourceLinkModel(short linkBaseType, GenericResourceLinkModel linkModel);
    


    GenericLabel getStandardLabel(String language);

    
    

    GenericResourceLinkModel addStandardLabel(String language, String text);
    
}
