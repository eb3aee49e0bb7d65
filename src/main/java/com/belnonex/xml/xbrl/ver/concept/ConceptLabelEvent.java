/*
 * Resource event narrowed to labels: from and to LabelIdentifiers. Each is set either from a Label
 * together with the Locator that points to it, or from an existing identifier.
 */
package com.belnonex.xml.xbrl.ver.concept;

import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

/**
 * diffのfromとtoそれぞれにconceptLabelの文書バージョンを関連付けるためのinterface
 */
public interface ConceptLabelEvent
    extends ConceptResourceEvent
{
    public LabelIdentifier getFromLabel();
    public LabelIdentifier setFromLabel(Label lab, Locator locator);
    public void setFromLabel(LabelIdentifier ref);

    public LabelIdentifier getToLabel();
    public LabelIdentifier setToLabel(Label lab, Locator locator);
    public void setToLabel(LabelIdentifier ref);
}
