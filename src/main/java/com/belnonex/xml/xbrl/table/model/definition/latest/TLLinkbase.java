package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;

/**
 * This class represents the model of a concrete table linkbase.
 * The existence of 'rootNode' relationships are required by the appearance model.
 * The parent child order has to be set in the relationship or the definition node for separation of layers.
 */
public interface TLLinkbase extends GNLLinkbase
{
}
