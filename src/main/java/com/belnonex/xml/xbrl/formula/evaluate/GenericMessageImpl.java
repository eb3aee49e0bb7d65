/*
 * Presents a GNLMessage as resource information: the message is passed to the superclass and also
 * held here for the message-specific getters, and the reported resource type marks it as a generic
 * message.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.GenericMessage;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;

import org.w3c.dom.DocumentFragment;

public class GenericMessageImpl extends ResourceInformationImpl
    implements GenericMessage {
  final private GNLMessage gnlMessage;
  public GenericMessageImpl(GNLMessage gnlMessage) {
	  super(gnlMessage);
    // Kept as its own typed field so those getters need no cast of the superclass's stored
    // resource.
    this.gnlMessage = gnlMessage;
  }
  /**
   * The message getters and getSeparator delegate on every call, so results follow the underlying
   * GNLMessage.
   */
  public DocumentFragment getMessageElements() {
    return gnlMessage.getMessageElements();
  }
  public String getMessageElementsAsString() {
    return gnlMessage.getMessageElementsAsString();
  }
  public short getResourceType() {
	  return ResourceInformation.RESOURCE_TYPE_GENERIC_MESSAGE;
  }
	public java.lang.String getSeparator() {
		return gnlMessage.getSeparator();
	}
}
