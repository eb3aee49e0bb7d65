/*
 * Wraps a GNL label as formula resource information, answering label requests from that label and
 * reporting the generic-label resource type.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.GenericLabel;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;

import org.w3c.dom.DocumentFragment;

public class GenericLabelImpl extends ResourceInformationImpl
    implements GenericLabel {
  final private GNLLabel gnlLabel;
  
  public GenericLabelImpl(GNLLabel gnlLabel) {
    // The base class gets the same label object that the label getters read.
    super(gnlLabel);
    this.gnlLabel = gnlLabel;
  }
  /**
   * Both label getters delegate on every call; this class keeps no copy of its own.
   */
  public DocumentFragment getLabelElements() {
    return gnlLabel.getLabelElements();
  }
  public String getLabelElementsAsString() {
    return gnlLabel.getLabelElementsAsString();
  }
  public short getResourceType() {
    // This value is fixed and does not depend on the wrapped label.
    return ResourceInformation.RESOURCE_TYPE_GENERIC_LABEL;
  }


}
