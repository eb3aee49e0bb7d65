/*
 * Concept event with from and to ResourceIdentifiers, each set from a Resource and its Locator or
 * from an identifier. The label and reference events extend it.
 */
package com.belnonex.xml.xbrl.ver.concept;

import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;

/**
 * diffのfromとtoそれぞれにconceptResourceの文書バージョンを関連付けるためのinterface
 */
public interface ConceptResourceEvent
    extends ConceptEventBase
{
    public ResourceIdentifier getFromResource();
    public ResourceIdentifier setFromResource(Resource res, Locator locator);
    public void setFromResource(ResourceIdentifier ref);

    public ResourceIdentifier getToResource();
    public ResourceIdentifier setToResource(Resource res, Locator locator);
    public void setToResource(ResourceIdentifier ref);
}
