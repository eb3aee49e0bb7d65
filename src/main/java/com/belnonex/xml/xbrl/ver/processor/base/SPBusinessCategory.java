/*
 * Recognises the businessCategory element of the versioning-base namespace and creates a
 * BusinessCategoryImpl for the parent's owner report. createComponent gets the inner information
 * and versioning option from the ProcessInformation and lets the inherited isElement decide, from
 * node, order and the required flag, whether the node is taken. The nested factory builds the same
 * component from a report, namespace and local name alone. Processor and factory both return TYPE,
 * which is COMPONENT_TYPE_BUSINESS_CATEGORY.
 */
package com.belnonex.xml.xbrl.ver.processor.base;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.impl.BusinessCategoryImpl;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;

import org.w3c.dom.Node;

public final class SPBusinessCategory extends SubProcessorBase {
	/**
	 * コンポーネントタイプ
	 */
	public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_BUSINESS_CATEGORY;

	public SPBusinessCategory() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#getComponentType()
	 */
	@Override
	public VersioningComponent.VersioningComponentType getComponentType() {
		return TYPE;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#newComponentFactory()
	 */
	@Override
	public VersioningComponentFactory newComponentFactory() {
		return new ComponentFactoryImpl();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#createComponent(
	 *  com.belnonex.xml.xbrl.ver.common.VersioningComponent, 
	 *                               org.w3c.dom.Node, int, boolean, 
	 *                       com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation)
	 */
	public VersioningComponentInt createComponent(VersioningComponent parent, Node node,
			int order, boolean required, ProcessInformation info) {
		// Remains null when the node is not accepted, and the caller receives that null.
		VersioningComponentInt component = null;
		InnerInformation innerInfo = info.getInnerInformation();
		VersioningOption vOption = info.getVersioningOption();
		if (isElement(node, order, "http://xbrl.org/2013/versioning-base", "businessCategory",	//$NON-NLS-1$ //$NON-NLS-2$
				required, info)) {
			// Ownership goes to the parent's report; namespace URI and local name are copied from
			// the node.
			component = new BusinessCategoryImpl(parent.getOwnerReport(), node.getNamespaceURI(),
					node.getLocalName(), order, innerInfo, vOption);
		}
		return component;
	}
	

	/**
	 * ComponentFactory 実装
	 */
	private static final class ComponentFactoryImpl extends
			VersioningComponentFactoryBase {
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 147184756556125272L;

		private ComponentFactoryImpl() {
			super();
		}

		/**
		 * Node-less construction for business categories; the order argument is fixed at -1.
		 */
		@Override
		public VersioningComponentInt createComponent(Report parent,
				String namespaceURI, String localName,
				InnerInformation innerInfo,	VersioningOption vOption) {
			return new BusinessCategoryImpl(parent, namespaceURI, localName, 
					-1, innerInfo, vOption);
		}

		@Override
		public VersioningComponent.VersioningComponentType getComponentType() {
			// The factory reports the processor's TYPE, so the two stay in step.
			return TYPE;
		}
	}
}
