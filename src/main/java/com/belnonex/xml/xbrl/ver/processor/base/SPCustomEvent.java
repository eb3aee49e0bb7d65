/*
 * Turns an event element of the versioning-base namespace into a CustomEventImpl whose contents
 * are an XML fragment. createComponent builds the event only when the required flag is set and
 * isElement accepts the node. componentAdded then copies the node's content into a non-empty
 * DocumentFragment from the inner information's document and stores it with setContents. If that
 * store fails with an invalid-fragment code, the error is reported. The fragment is then stored
 * again with schema validation switched off for that one call, and the option's former value is
 * put back afterwards.
 */
package com.belnonex.xml.xbrl.ver.processor.base;

import com.belnonex.xml.xbrl.ver.base.CustomEvent;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.impl.CustomEventImpl;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;

import java.io.IOException;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class SPCustomEvent extends SubProcessorBase {
	/**
	 * コンポーネントタイプ
	 */
	public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_CUSTOM_EVENT;

	public SPCustomEvent() {
		super();
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#getComponentType()
	 */
	@Override
	public VersioningComponent.VersioningComponentType getComponentType() {
		return TYPE;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#newComponentFactory()
	 */
	@Override
	public VersioningComponentFactory newComponentFactory() {
		return new ComponentFactoryImpl();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#createComponent(
	 * com.belnonex.xml.xbrl.ver.common.VersioningComponent, 
	 *                 org.w3c.dom.Node, int, boolean, 
	 *                 com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation)
	 */
	public VersioningComponentInt createComponent(
			VersioningComponent parent, Node node, int order, boolean required,
			ProcessInformation info) {
		VersioningComponentInt component = null;
		InnerInformation innerInfo = info	.getInnerInformation();
		VersioningOption vOption = info.getVersioningOption();
		// With required false the && short-circuits, so isElement is never called and null is
		// returned.
		if (required && isElement(node, order, "http://xbrl.org/2013/versioning-base", //$NON-NLS-1$
				"event", //$NON-NLS-1$
				required, info)) {
			// Unlike the other sub-processors here, this constructor also takes a fragment option,
			// passed as a short.
			component = new CustomEventImpl(parent.getOwnerReport(), node.getNamespaceURI(), 
					node.getLocalName(), order, 
					(short) 3,	// fragment option
					innerInfo, vOption);
		}
		return component;
	}
	

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#componentAdded(com.belnonex.xml.xbrl.ver.common.VersioningComponent, org.w3c.dom.Node, com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation)
	 */
	@Override
	public void componentAdded(VersioningComponent parent, Node node,
			ProcessInformation info) throws VersioningProcessorException,
			IOException, SAXException {
		// The base handling runs before the contents are copied from the node.
		super.componentAdded(parent, node, info);
		// The parent argument is cast to CustomEvent: it is the event just created, not its
		// container.
		CustomEvent evt = (CustomEvent)parent;
		// The node's content is copied into a fragment of the inner information's document and
		// passed through getNonEmptyDocumentFragment before it is stored.
		DocumentFragment df = XMLUtils.getNonEmptyDocumentFragment(
				XMLUtils.getDocumentFragment(
						info.getInnerInformation().getDocument(), 
						node, true));
		try{
			evt.setContents(df);
		}catch(VersioningDataException e){
			// Every data exception is reported, whatever its code; only the invalid-fragment case
			// goes on to store the fragment anyway.
			reportError_WRAPPED_ERROR(evt, e, info);
			// an invalid fragment is still stored, with schema validation turned off for the moment
			if(e.getCode()==VersioningDataException.ERROR_INVALID_FRAGMENT){
				VersioningOption vOpt = info.getVersioningOption();
				// Remembers the current setting, so that the same value is written back and not
				// simply true.
				boolean enableSchemaValidation = vOpt.isSchemaValidation();
				try{
					vOpt.setSchemaValidation(false);
					// setComponentContents is called instead of setContents, and schema validation
					// is off during the call.
					evt.setComponentContents(df);
				}finally{
					// Runs even if setComponentContents throws, so the shared VersioningOption
					// never stays with validation off.
					vOpt.setSchemaValidation(enableSchemaValidation);
				}
			}
		}
	}

	/**
	 * ComponentFactory 実装
	 */
	private static final class ComponentFactoryImpl extends VersioningComponentFactoryBase {
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = -8171398003017825607L;

		private ComponentFactoryImpl() {
			super();
		}

		/**
		 * This factory method also takes the fragment option from its caller instead of fixing it,
		 * while order is still -1.
		 */
		@Override
		public VersioningComponentInt createComponent(Report parent,	String namespaceURI,
				String localName, short fragmentOption,
				InnerInformation innerInfo,	VersioningOption vOption) {
			return new CustomEventImpl(parent, namespaceURI, localName, 
					-1, fragmentOption, innerInfo, vOption);
		}

		@Override
		public VersioningComponent.VersioningComponentType getComponentType() {
			return TYPE;
		}
	}
}
