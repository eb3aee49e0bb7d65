package com.belnonex.xml.xbrl.ver.res;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Keys must be Strings, as ListResourceBundle requires; two different keys may share a label, as
 * "Concept" does.
 */
public final class ComponentNameResource extends ListResourceBundle implements Serializable {

	private static final long serialVersionUID = 3907955669674712952L;

	/**
	 * Row keys come from ComponentNameUtils, so changing how it names a class changes which key a
	 * label is found under.
	 */
	private static <T extends VersioningComponent> String componentName(final Class<T> cls) {

		return ComponentNameUtils.getName(cls);
	}

	// Component classes, loaded by name on first use and cached
	static Class dtsIdentifierClass;
	static Class uriIdentifierClass;
	static Class conceptIdentifierClass;
	static Class customAttributeIdentifierClass;
	static Class labelIdentifierClass;
	static Class referenceIdentifierClass;
	static Class aspectsIdentifierClass;
	static Class relationshipSetIdentifierClass;
	static Class namespaceEventClass;
	static Class roleEventClass;
	static Class tupleContentModelEventClass;
	static Class conceptAttributeEventClass;
	static Class conceptEventClass;
	static Class conceptLabelEventClass;
	static Class conceptReferenceEventClass;
	static Class attributeDefinitionEventClass;
	static Class aspectModelEventClass;
	static Class relationshipSetModelEventClass;
	static Class customEventClass;

	private static final Object[][] componentNames;

	static {

		// Each row pairs a component name, used as the lookup key, with its English display label.
		// The class fields are still null while this initializer runs, so every conditional loads
		// its class. A missing class fails initialization of this bundle.
		componentNames = new Object[][] {
				{componentName(dtsIdentifierClass == null
						? (dtsIdentifierClass = loadClass("com.belnonex.xml.xbrl.ver.base.DTSIdentifier"))
						: dtsIdentifierClass), "Taxonomy Set"},
				{componentName(uriIdentifierClass == null
						? (uriIdentifierClass = loadClass("com.belnonex.xml.xbrl.ver.base.URIIdentifier"))
						: uriIdentifierClass), "URI"},
				{componentName(conceptIdentifierClass == null
						? (conceptIdentifierClass = loadClass("com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier"))
						: conceptIdentifierClass), "Concept"},
				{componentName(customAttributeIdentifierClass == null
						? (customAttributeIdentifierClass = loadClass("com.belnonex.xml.xbrl.ver.concept.CustomAttributeIdentifier"))
						: customAttributeIdentifierClass), "Custom Attribute"},
				{componentName(labelIdentifierClass == null
						? (labelIdentifierClass = loadClass("com.belnonex.xml.xbrl.ver.concept.LabelIdentifier"))
						: labelIdentifierClass), "Label"},
				{componentName(referenceIdentifierClass == null
						? (referenceIdentifierClass = loadClass("com.belnonex.xml.xbrl.ver.concept.ReferenceIdentifier"))
						: referenceIdentifierClass), "Reference"},
				{componentName(aspectsIdentifierClass == null
						? (aspectsIdentifierClass = loadClass("com.belnonex.xml.xbrl.ver.insasp.AspectsIdentifier"))
						: aspectsIdentifierClass), "Aspects"},
				{componentName(relationshipSetIdentifierClass == null
						? (relationshipSetIdentifierClass = loadClass("com.belnonex.xml.xbrl.ver.relset.RelationshipSetIdentifier"))
						: relationshipSetIdentifierClass), "Relationship Set"},
				{componentName(namespaceEventClass == null
						? (namespaceEventClass = loadClass("com.belnonex.xml.xbrl.ver.base.NamespaceEvent"))
						: namespaceEventClass), "Namespace URI"},
				{componentName(roleEventClass == null
						? (roleEventClass = loadClass("com.belnonex.xml.xbrl.ver.base.RoleEvent"))
						: roleEventClass), "Role"},
				{componentName(tupleContentModelEventClass == null
						? (tupleContentModelEventClass = loadClass("com.belnonex.xml.xbrl.ver.concept.TupleContentModelEvent"))
						: tupleContentModelEventClass), "Content Model of Concept"},
				{componentName(conceptAttributeEventClass == null
						? (conceptAttributeEventClass = loadClass("com.belnonex.xml.xbrl.ver.concept.ConceptAttributeEvent"))
						: conceptAttributeEventClass), "Custom Attribute of Concept"},
				{componentName(conceptEventClass == null
						? (conceptEventClass = loadClass("com.belnonex.xml.xbrl.ver.concept.ConceptEvent"))
						: conceptEventClass), "Concept"},
				{componentName(conceptLabelEventClass == null
						? (conceptLabelEventClass = loadClass("com.belnonex.xml.xbrl.ver.concept.ConceptLabelEvent"))
						: conceptLabelEventClass), "Label of Concept"},
				{componentName(conceptReferenceEventClass == null
						? (conceptReferenceEventClass = loadClass("com.belnonex.xml.xbrl.ver.concept.ConceptReferenceEvent"))
						: conceptReferenceEventClass), "Reference of Concept"},
				{componentName(attributeDefinitionEventClass == null
						? (attributeDefinitionEventClass = loadClass("com.belnonex.xml.xbrl.ver.concept.AttributeDefinitionEvent"))
						: attributeDefinitionEventClass), "Attribute Definition"},
				{componentName(aspectModelEventClass == null
						? (aspectModelEventClass = loadClass("com.belnonex.xml.xbrl.ver.insasp.AspectModelEvent"))
						: aspectModelEventClass), "Aspect Model"},
				{componentName(relationshipSetModelEventClass == null
						? (relationshipSetModelEventClass = loadClass("com.belnonex.xml.xbrl.ver.relset.RelationshipSetModelEvent"))
						: relationshipSetModelEventClass), "Relationship Set Model"},
				{componentName(customEventClass == null
						? (customEventClass = loadClass("com.belnonex.xml.xbrl.ver.base.CustomEvent"))
						: customEventClass), "Custom"}
		};

		// Runs only after every row has been built.
		VersioningUtils.check(componentNames);
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error so it can be thrown from the static
	 * initializer. Being an Error, it propagates as is rather than being wrapped, and the original
	 * exception stays attached as the cause.
	 */
	static Class loadClass(final String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// initCause returns Throwable, so the cast restores the declared type for the throw.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	@Override
	protected Object[][] getContents() {

		// The same array is returned on every call without copying, so any change to it affects
		// every reader of this bundle.
		return componentNames;
	}

}
