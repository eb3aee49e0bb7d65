/*
 * Handles the root xbrl element of the 2003 instance namespace by filling in the Instance already
 * held by info rather than creating a new one. createComponent copies xml:base, id, xml:lang and
 * xsi:schemaLocation onto that instance and validates the schema location. instanceCreated then
 * runs the checks turned on by processor properties: alias items, required elements, calculation
 * links and tuple content. Unless the instance is read-only, it then applies the optional fixes.
 * validateComponent makes a missing system id fatal, and all reporting goes through the
 * XBRLErrorHandler from info.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@link #createComponent(Object, String, String, String, Attributes, ProcessInformationSax)
 * Creates} an {@link Instance} object.  The other work of this class is in
 * {@link #instanceCreated(Instance, ProcessInformationSax) created}
 * and {@link #validateComponent(Object, ProcessInformationSax) validated},
 * respectively, performing, besides some work needed to adjust the instance,
 * checking any errors left that may not have been detected before.
 */
public final class SPInstance
	extends SubProcessorBaseSax
{
	/** {@inheritDoc} */
	public Object createComponent(Object parent, String namespaceURI,
		String localName, String qName, Attributes attributes,
		ProcessInformationSax info)
		throws XBRLProcessorException
	{
		// Only a parentless element with an instance already present in info is handled; in every
		// other case null is returned, so no component is produced for the element.
		if (parent == null && info.getInstance() != null) {
			Instance instance = info.getInstance();

			// Each attribute is read in its own try block, so a RuntimeException from one getter
			// or setter is reported and the remaining attributes are still applied.
			try {
				instance.setBaseURI(getAttrValue(attributes,
					"http://www.w3.org/XML/1998/namespace", "base", true, false, info));
			} catch (RuntimeException exception) {
				reportError(exception, info);
			}
			try {
				instance.setId(getAttrValue(attributes, "id", true, false, info));
			} catch (RuntimeException exception) {
				reportError(exception, info);
			}
			try {
				instance.setLanguage(getAttrValue(attributes,
					"http://www.w3.org/XML/1998/namespace", "lang", true, true, info));
			} catch (RuntimeException exception) {
				reportError(exception, info);
			}
			try {
				instance.setSchemaLocation(getAttrValue(attributes,
					"http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", true, false, info));
			} catch (RuntimeException exception) {
				reportError(exception, info);
			}
			// The location is read back from the instance, so validation uses whatever the setter
			// stored, and it is skipped entirely when no schemaLocation is set.
			if (instance.getSchemaLocation() != null) {
				ValidationUtils.validateSchemaLocation(
					info.getInstanceSystemId(), null,
					instance.getSchemaLocation(),
					info.getValidator(), info.getErrorHandler());
			}
			return instance;
		} else {
			return null;
		}
	}




	/** {@inheritDoc} */
	public void instanceCreated(Instance instance, ProcessInformationSax info)
		throws XBRLProcessorException, IOException, SAXException
	{
		// The superclass work runs before any check here, so the checks see the instance after
		// that step.
		super.instanceCreated(instance, info);

		XBRLProcessor processor = info.getXBRLProcessor();
		XBRLErrorHandler eh = info.getErrorHandler();

		// The alias-item, required-element and calculation checks all depend on
		// check-item-consistency; the calculation check also needs check-calculation to be on.
		if (SAXProcUtils.isYes(processor,
			"http://www.belnonex.com/xml/xwand/check-item-consistency")) {
			{
				// The cast requires the instance to be an InstanceImpl; any other implementation
				// would cause a ClassCastException here.
				InstanceElementList iel = ((InstanceImpl) instance).getInvalidAliasItems();
				int ielLen = iel.size();
				for (int i = 0; i < ielLen; ++i) {
					// One error is raised per invalid alias item, and the loop continues unless
					// the handler itself throws.
					reportError_ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM((Item) iel.get(i), eh);
				}
			}

			{
				ElementDeclList edl = ((InstanceImpl) instance).getRequiredElems();
				int edlLen = edl.size();
				for (int i = 0; i < edlLen; ++i) {
					reportError_ERROR_REQUIRED_ITEM_OR_TUPLE_NOT_FOUND(
						instance, edl.get(i), eh);
				}
			}

			if (SAXProcUtils.isYes(processor,
				"http://www.belnonex.com/xml/xwand/check-calculation")) {
				// The calculation option is taken from the processor property and cast to
				// CalculationOption; the warning flag decides how calculation errors are reported.
				InstanceUtils.checkCalLink(
					instance,
					(CalculationOption) processor.getProperty(
					"http://www.belnonex.com/xml/xwand/calculation-option"),
					eh,
					SAXProcUtils.isYes(processor,
					"http://www.belnonex.com/xml/xwand/report-calculation-error-as-warning"),
					true
				);
			}
		}

		// Tuple validation is controlled by its own property and does not depend on
		// check-item-consistency.
		if (SAXProcUtils.isYes(processor, "http://www.belnonex.com/xml/xwand/validate-tuple")) {
			InstanceElementList tuples = instance.getDescendantsAndSelf(
				new InstanceElementFilter() {
				public boolean accept(InstanceElement element) {
					// element type 4 denotes a tuple
					return element.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE;
				}
			});

			// content models already found valid, keyed by tuple declaration
			Map<ElementDecl, List<ElementDecl>> map
				= new HashMap<ElementDecl, List<ElementDecl>>();

			// Nil tuples are skipped because they carry no content to validate.
			int tuplesLen = tuples.size();
			for (int t = 0; t < tuplesLen; ++t) {
				Tuple tuple = (Tuple) tuples.get(t);
				if (tuple.isNil()) {
					continue;
				}
				ElementDecl elementDecl = tuple.getElementDecl();
				List<ElementDecl> list = map.get(elementDecl);

				InstanceElementList children = tuple.getChildren();

				// On a cache hit, the tuple is accepted without calling hasAllRequiredChildren.
				// For example, if a tuple T with children [A,B] was found valid, a later T with
				// [A,B] is skipped, while a T with [A] differs in size and is checked in full.
				if (list != null && equals(list, children)) {
					continue;
				}

				if (!tuple.hasAllRequiredChildren()) {
					reportError_ERROR_INVALID_TUPLE_CONTENT(tuple, eh);
				} else {
					// Only the first valid child sequence seen for a declaration is cached, so
					// later valid tuples whose children differ are re-checked every time.
					if (list == null) {
						// The cache is capped at 100 declarations to bound memory; once full,
						// tuples of declarations not yet cached are always fully checked.
						if (map.size() < 100) {
							list = new ArrayList<ElementDecl>();
							map.put(elementDecl, list);
							regist(list, children);
						}
					}
				}
			}
		}

		// Read-only instances return here, because each of the following steps changes the
		// instance.
		if (instance.isReadOnly()) {
			return;
		}

		if (SAXProcUtils.isYes(processor,
			"http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id")) {
			XBRLUtils.fixXbrlStdSchemaSystemId(instance, eh);
		}
		if (SAXProcUtils.isYes(processor,
			"http://www.belnonex.com/xml/xwand/fix-schema-location")) {
			XBRLUtils.fixSchemaLocation(instance, eh);
		}
		if (SAXProcUtils.isYes(processor,
			"http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs")) {
			XBRLUtils.removeUnusedRoleRefs(instance, eh);
		}
	}



	/**
	 * Compares children position by position with the cached declarations using reference
	 * identity, so order matters and a length mismatch fails at once; every child is cast to
	 * UserElement.
	 */
	private boolean equals(List<ElementDecl> list, InstanceElementList children) {
		if (list.size() != children.size()) {
			return false;
		}
		int listSize = list.size();
		for (int i = 0; i < listSize; ++i) {
			UserElement ue = (UserElement) children.get(i);
			if (list.get(i) != ue.getElementDecl()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Appends child declarations in document order, which is the order that equals later relies
	 * on.
	 */
	private void regist(List<ElementDecl> list, InstanceElementList children) {
		int childrenSize = children.size();
		for (int i = 0; i < childrenSize; ++i) {
			UserElement ue = (UserElement) children.get(i);
			list.add(ue.getElementDecl());
		}
	}




	/** {@inheritDoc} */
	public void validateComponent(Object component, ProcessInformationSax info)
		throws XBRLProcessorException, IOException, SAXException
	{
		super.validateComponent(component, info);

		Instance instance = (Instance) component;

		// A fatal error is raised when isEmpty holds for the system id.
		if (isEmpty(instance.getSystemId())) {
			// The helper reports through fatalError and returns the exception, and throwing it
			// here stops processing even if the handler returns normally.
			throw reportFatalError_ERROR_NO_SYSTEM_ID_OF_INSTANCE(
				instance, info);
		}
	}




	/** {@inheritDoc} */
	public String getTargetNamespaceURI()
	{
		return "http://www.xbrl.org/2003/instance";
	}




	/** {@inheritDoc} */
	public String getTargetLocalName()
	{
		return "xbrl";
	}




////////////////////////////////////////////////////////////////////////////
//	/Item/E12418
////////////////////////////////////////////////////////////////////////////
	private void reportError_ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM(
		Item item, XBRLErrorHandler eh)
		throws XBRLProcessorException
	{
		Instance instance = item.getOwnerInstance();
		ElementDecl ed = item.getElementDecl();
		// The namespace argument is the target namespace of the including schema, taken from the
		// declaration's owner schema.
		String uri = ed.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String name = ed.getName();
		String systemId = instance.getSystemId();
		String[] args = new String[] {
			uri,
			name,
		};
		Object[] objects = new Object[] {
			item,
		};
		XBRLProcessorException exception = new XBRLProcessorException(
			XBRLProcessorException.ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM,
			args, objects, null, systemId, -1, -1);
		eh.error(exception);
	}

////////////////////////////////////////////////////////////////////////////
//	/Item/E12419
////////////////////////////////////////////////////////////////////////////
	private void reportError_ERROR_REQUIRED_ITEM_OR_TUPLE_NOT_FOUND(
		Instance instance, ElementDecl elementDecl, XBRLErrorHandler eh)
		throws XBRLProcessorException
	{
		String uri = elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String name = elementDecl.getName();
		String systemId = instance.getSystemId();
		String[] args = new String[] {
			uri,
			name,
		};
		Object[] objects = new Object[] {
			elementDecl,
		};
		XBRLProcessorException exception = new XBRLProcessorException(
			XBRLProcessorException.ERROR_REQUIRED_ITEM_OR_TUPLE_NOT_FOUND,
			args, objects, null, systemId, -1, -1);
		eh.error(exception);
	}

////////////////////////////////////////////////////////////////////////////
//	/Tuple/E12429
////////////////////////////////////////////////////////////////////////////
	private void reportError_ERROR_INVALID_TUPLE_CONTENT(
		Tuple tuple, XBRLErrorHandler eh)
		throws XBRLProcessorException
	{
		// The owner instance supplies the system id that the error points to.
		Instance instance = tuple.getOwnerInstance();
		ElementDecl ed = tuple.getElementDecl();
		String uri = ed.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String name = ed.getName();
		String systemId = instance.getSystemId();
		String[] args = new String[] {
			uri,
			name,
		};
		Object[] objects = new Object[] {
			tuple,
		};
		XBRLProcessorException exception = new XBRLProcessorException(
			XBRLProcessorException.ERROR_INVALID_TUPLE_CONTENT,
			args, objects, null, systemId, -1, -1);
		eh.error(exception);
	}

////////////////////////////////////////////////////////////////////////////
//	/Instance/E12304
////////////////////////////////////////////////////////////////////////////
	private XBRLProcessorException reportFatalError_ERROR_NO_SYSTEM_ID_OF_INSTANCE(
		Instance instance, ProcessInformationSax info)
		throws XBRLProcessorException
	{
		XBRLErrorHandler eh = info.getErrorHandler();
		String systemId = instance.getSystemId();
		// Uses the current parse position, so the error points at the location being processed
		// when validation runs.
		int lineNumber = getLineNumber(info);
		int columnNumber = getColumnNumber(info);
		String[] args = new String[] {
		};
		Object[] objects = new Object[] {
			instance,
		};
		XBRLProcessorException exception = new XBRLProcessorException(
			XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_INSTANCE,
			args, objects, null, systemId, lineNumber, columnNumber);
		eh.fatalError(exception);
		// The exception is returned rather than thrown, so the caller decides to throw it.
		return exception;
	}
}
