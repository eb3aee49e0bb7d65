/*
 * Resource identifier narrowed to a Label, which is set together with its Locator.
 */
package com.belnonex.xml.xbrl.ver.concept;

import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

public interface LabelIdentifier 
    extends ResourceIdentifier
{
    public Label getLabel();
    public void setLabel(Label lab, Locator locator);    
}
