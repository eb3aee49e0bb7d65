/*
 * Names the XBRL Generic Links specification and its namespace URI for the spec description and
 * the namespace check in GenLinkUtils.
 */
package com.belnonex.xml.xbrl.gnl;

/**
 * Constants
 */
public interface GenLinkConstants {
    String SPEC_TITLE = "XBRL Generic Links";
    String SPEC_VERSION = "1.0";
    String SPEC_DESC = "This specification aims to facilitate the creation of new kinds of metadata by providing additional concrete linking components, as well as guidance for the definition of custom linking components." ;
    String XBRL_GNL_2008_NS_URI = "http://xbrl.org/2008/generic";

    String W_LINK = "link";
    String W_ARC = "arc";
}
