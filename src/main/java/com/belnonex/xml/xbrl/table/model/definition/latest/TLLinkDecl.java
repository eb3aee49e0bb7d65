package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;

/**
 * This class represents the model of a concrete GNLLink declaration
 * It is assumed that only model variables are set by the link binder.
 */
public interface TLLinkDecl extends GNLLinkDecl
{
}
