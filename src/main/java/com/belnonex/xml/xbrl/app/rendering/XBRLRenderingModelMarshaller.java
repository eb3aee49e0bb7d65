/*
 * Serializes static rendering models and reads them back by delegating to the one
 * XBRLDynamicRenderingModelMarshaller made in the constructor. marshal writes only the model's
 * root element to the Result; unmarshal rebuilds a dynamic model from the Source and binds it to
 * the given instance to yield a static one.
 */
package com.belnonex.xml.xbrl.app.rendering;

import com.belnonex.xml.xbrl.app.rendering.impl.ConsoleXBRLRenderingModelErrorHandler;
import com.belnonex.xml.xbrl.app.rendering.impl.XBRLDynamicRenderingModelMarshaller;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

public class XBRLRenderingModelMarshaller {
	private static final XBRLRenderingModelErrorHandler DEFAULT_ERROR_HANDLER = new ConsoleXBRLRenderingModelErrorHandler();
	
	private XBRLDynamicRenderingModelMarshaller dynamicMarshaller;

	public XBRLRenderingModelMarshaller() {
		dynamicMarshaller = new XBRLDynamicRenderingModelMarshaller();
	}

	public void marshal(XBRLStaticRenderingModel rmodel, Result rst)
			throws XBRLRenderingModelException {
		dynamicMarshaller.marshal(rmodel.getRootElement(), rst);
	}

	public XBRLStaticRenderingModel unmarshal(Source rmodel, Instance inst)
			throws XBRLRenderingModelException {
		return dynamicMarshaller.unmarshal(rmodel).createStaticRenderingModel(
				inst);
	}

	public XBRLRenderingModelErrorHandler getErrorHandler() {
		return dynamicMarshaller.getErrorHandler();
	}

	public void setErrorHandler(XBRLRenderingModelErrorHandler eh) {
		// The handler lives in the delegate; null installs the shared console default instead.
		if (eh == null) {
			dynamicMarshaller.setErrorHandler(DEFAULT_ERROR_HANDLER);
		} else {
			dynamicMarshaller.setErrorHandler(eh);
		}
	}
}
