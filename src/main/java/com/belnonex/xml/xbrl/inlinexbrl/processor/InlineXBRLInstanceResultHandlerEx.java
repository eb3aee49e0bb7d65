package com.belnonex.xml.xbrl.inlinexbrl.processor;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;

import org.w3c.dom.Element;

/**
 * Listens to callback information from Inline XBRL processor when it is processing documents.
 */
public interface InlineXBRLInstanceResultHandlerEx extends InlineXBRLInstanceResultHandler
{
  /**
   * Notifies facts together with the explanatory fact they are related to.
   */
  public abstract void factsWithExplanatoryFact(
    Element                          explanatoryFrom,
    Element[]                        explanatoryContextTo,
    InstanceElement                  explanatoryGloac,
    InstanceElement[]                facts);
}
