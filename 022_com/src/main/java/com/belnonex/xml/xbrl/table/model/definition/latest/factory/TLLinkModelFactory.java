/*
 * Adds nothing to GNLLinkModelFactory, so the table link-model factories here share one common
 * base type.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkModelFactory;

public abstract class TLLinkModelFactory extends GNLLinkModelFactory {
}
