/*
 * Resource event narrowed to references: from and to ReferenceIdentifiers. Each is set either from
 * a Reference together with the Locator that points to it, or from an existing identifier.
 */
package com.belnonex.xml.xbrl.ver.concept;

import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

/**
 * diffのfromとtoそれぞれにconceptReferenceの文書バージョンを関連付けるためのinterface
 */
public interface ConceptReferenceEvent
    extends ConceptResourceEvent
{
    public ReferenceIdentifier getFromReference();
    public ReferenceIdentifier setFromReference(Reference ref, Locator locator);
    public void setFromReference(ReferenceIdentifier ref);

    public ReferenceIdentifier getToReference();
    public ReferenceIdentifier setToReference(Reference ref, Locator locator);
    public void setToReference(ReferenceIdentifier ref);
}
