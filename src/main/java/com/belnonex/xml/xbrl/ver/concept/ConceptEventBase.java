/*
 * Base for concept events: a from and a to ConceptIdentifier. Each side is set directly, or from
 * an ElementDecl through an overload that returns the identifier.
 */
package com.belnonex.xml.xbrl.ver.concept;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * diffのfromとtoそれぞれにconceptの文書バージョンを関連付けるためのinterface
 */
public interface ConceptEventBase
    extends Event
{
    public ConceptIdentifier getFromConcept();
    public ConceptIdentifier setFromConcept(ElementDecl elemDecl);
    public void setFromConcept(ConceptIdentifier id);

    public ConceptIdentifier getToConcept();
    public ConceptIdentifier setToConcept(ElementDecl elemDecl);
    public void setToConcept(ConceptIdentifier id);
}
