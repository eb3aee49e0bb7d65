/*
 * Internal view of a generic extended link declaration. It exposes the wrapped user declaration
 * and maps user locators and arcs back to their generic wrappers. It also lets implementation code
 * add or remove the link models those lookups search.
 */
package com.belnonex.xml.xbrl.ver.gnl.internal;

import com.belnonex.xml.xbrl.ver.gnl.GenericArc;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLocator;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

public interface GenericXLinkDeclInt extends GenericXLinkDecl
{
    UserXLinkDecl getUserXLinkDecl();

    GenericLocator getLocator( UserLocator userLocator );
    GenericArc getArc( UserArc userArc );

    void addLinkModel( GenericLinkModel model );
    boolean removeLinkModel( GenericLinkModel model );

}
