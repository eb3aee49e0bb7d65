/*
 * Internal view of a generic linkbase exposing its taxonomy Linkbase.
 */
package com.belnonex.xml.xbrl.ver.gnl.internal;

import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

public interface GenericLinkbaseInt extends GenericLinkbase
{
    Linkbase getLinkbase();
}
