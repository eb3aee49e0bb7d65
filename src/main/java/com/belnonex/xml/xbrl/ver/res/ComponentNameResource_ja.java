package com.belnonex.xml.xbrl.ver.res;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * The _ja suffix makes ResourceBundle.getBundle pick this bundle for Japanese locales. Keys are
 * component names and values are the display strings.
 */
public final class ComponentNameResource_ja extends ListResourceBundle implements Serializable {

	/**
	 * Fixed so the serialized form stays compatible when the class body changes.
	 */
	private static final long serialVersionUID = 3907955669674712952L;

    /* ----------------------------------------------------------------
	 * Constants
	 * ---------------------------------------------------------------- 
	 */

	private static final Object[][] names = {
		{componentName(ComponentNameResource_ja.dtsIdentifierClass == null ? ComponentNameResource_ja.dtsIdentifierClass = classForName("com.belnonex.xml.xbrl.ver.base.DTSIdentifier") : ComponentNameResource_ja.dtsIdentifierClass), "\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30bb\u30c3\u30c8"},
		{componentName(ComponentNameResource_ja.uriIdentifierClass == null ? ComponentNameResource_ja.uriIdentifierClass = classForName("com.belnonex.xml.xbrl.ver.base.URIIdentifier") : ComponentNameResource_ja.uriIdentifierClass), "URI"},
		{componentName(ComponentNameResource_ja.conceptIdentifierClass == null ? ComponentNameResource_ja.conceptIdentifierClass = classForName("com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier") : ComponentNameResource_ja.conceptIdentifierClass), "\u30b3\u30f3\u30bb\u30d7\u30c8"},
		{componentName(ComponentNameResource_ja.customAttributeIdentifierClass == null ? ComponentNameResource_ja.customAttributeIdentifierClass = classForName("com.belnonex.xml.xbrl.ver.concept.CustomAttributeIdentifier") : ComponentNameResource_ja.customAttributeIdentifierClass), "\u30ab\u30b9\u30bf\u30e0\u5c5e\u6027"},
		{componentName(ComponentNameResource_ja.labelIdentifierClass == null ? ComponentNameResource_ja.labelIdentifierClass = classForName("com.belnonex.xml.xbrl.ver.concept.LabelIdentifier") : ComponentNameResource_ja.labelIdentifierClass), "\u30e9\u30d9\u30eb"},
		{componentName(ComponentNameResource_ja.referenceIdentifierClass == null ? ComponentNameResource_ja.referenceIdentifierClass = classForName("com.belnonex.xml.xbrl.ver.concept.ReferenceIdentifier") : ComponentNameResource_ja.referenceIdentifierClass), "\u30ea\u30d5\u30a1\u30ec\u30f3\u30b9"},
		{componentName(ComponentNameResource_ja.aspectsIdentifierClass == null ? ComponentNameResource_ja.aspectsIdentifierClass = classForName("com.belnonex.xml.xbrl.ver.insasp.AspectsIdentifier") : ComponentNameResource_ja.aspectsIdentifierClass), "\u30a2\u30b9\u30da\u30af\u30c8"},
		{componentName(ComponentNameResource_ja.relationshipSetIdentifierClass == null ? ComponentNameResource_ja.relationshipSetIdentifierClass = classForName("com.belnonex.xml.xbrl.ver.relset.RelationshipSetIdentifier") : ComponentNameResource_ja.relationshipSetIdentifierClass), "\u30ea\u30ec\u30fc\u30b7\u30e7\u30f3\u30b7\u30c3\u30d7"},
		{componentName(ComponentNameResource_ja.namespaceEventClass == null ? ComponentNameResource_ja.namespaceEventClass = classForName("com.belnonex.xml.xbrl.ver.base.NamespaceEvent") : ComponentNameResource_ja.namespaceEventClass), "\u540d\u524d\u7a7a\u9593URI"},
		{componentName(ComponentNameResource_ja.roleEventClass == null ? ComponentNameResource_ja.roleEventClass = classForName("com.belnonex.xml.xbrl.ver.base.RoleEvent") : ComponentNameResource_ja.roleEventClass), "\u30ed\u30fc\u30eb"},
		{componentName(ComponentNameResource_ja.tupleContentModelEventClass == null ? ComponentNameResource_ja.tupleContentModelEventClass = classForName("com.belnonex.xml.xbrl.ver.concept.TupleContentModelEvent") : ComponentNameResource_ja.tupleContentModelEventClass), "\u30b3\u30f3\u30bb\u30d7\u30c8\u306e\u5185\u5bb9\u30e2\u30c7\u30eb"},
		{componentName(ComponentNameResource_ja.conceptAttributeEventClass == null ? ComponentNameResource_ja.conceptAttributeEventClass = classForName("com.belnonex.xml.xbrl.ver.concept.ConceptAttributeEvent") : ComponentNameResource_ja.conceptAttributeEventClass), "\u30b3\u30f3\u30bb\u30d7\u30c8\u306e\u30ab\u30b9\u30bf\u30e0\u5c5e\u6027"},
		{componentName(ComponentNameResource_ja.conceptEventClass == null ? ComponentNameResource_ja.conceptEventClass = classForName("com.belnonex.xml.xbrl.ver.concept.ConceptEvent") : ComponentNameResource_ja.conceptEventClass), "\u30b3\u30f3\u30bb\u30d7\u30c8"},
		{componentName(ComponentNameResource_ja.conceptLabelEventClass == null ? ComponentNameResource_ja.conceptLabelEventClass = classForName("com.belnonex.xml.xbrl.ver.concept.ConceptLabelEvent") : ComponentNameResource_ja.conceptLabelEventClass), "\u30b3\u30f3\u30bb\u30d7\u30c8\u306e\u30e9\u30d9\u30eb"},
		{componentName(ComponentNameResource_ja.conceptReferenceEventClass == null ? ComponentNameResource_ja.conceptReferenceEventClass = classForName("com.belnonex.xml.xbrl.ver.concept.ConceptReferenceEvent") : ComponentNameResource_ja.conceptReferenceEventClass), "\u30b3\u30f3\u30bb\u30d7\u30c8\u306e\u30ea\u30d5\u30a1\u30ec\u30f3\u30b9"},
		{componentName(ComponentNameResource_ja.attributeDefinitionEventClass == null ? ComponentNameResource_ja.attributeDefinitionEventClass = classForName("com.belnonex.xml.xbrl.ver.concept.AttributeDefinitionEvent") : ComponentNameResource_ja.attributeDefinitionEventClass), "\u5c5e\u6027\u5b9a\u7fa9"},
		{componentName(ComponentNameResource_ja.aspectModelEventClass == null ? ComponentNameResource_ja.aspectModelEventClass = classForName("com.belnonex.xml.xbrl.ver.insasp.AspectModelEvent") : ComponentNameResource_ja.aspectModelEventClass), "\u30a2\u30b9\u30da\u30af\u30c8\u30e2\u30c7\u30eb"},
		{componentName(ComponentNameResource_ja.relationshipSetModelEventClass == null ? ComponentNameResource_ja.relationshipSetModelEventClass = classForName("com.belnonex.xml.xbrl.ver.relset.RelationshipSetModelEvent") : ComponentNameResource_ja.relationshipSetModelEventClass), "\u30ea\u30ec\u30fc\u30b7\u30e7\u30f3\u30b7\u30c3\u30d7\u30e2\u30c7\u30eb"},
		{componentName(ComponentNameResource_ja.customEventClass == null ? ComponentNameResource_ja.customEventClass = classForName("com.belnonex.xml.xbrl.ver.base.CustomEvent") : ComponentNameResource_ja.customEventClass), "\u30ab\u30b9\u30bf\u30e0"}
	};

    /**
     * Turns each component class into the String key that ListResourceBundle requires. The raw
     * Class values from classForName reach this generic parameter through an unchecked conversion,
     * so the compiler does not reject a class outside VersioningComponent.
     */
    private static <T extends VersioningComponent> String componentName(Class<T> clazz) {
        return ComponentNameUtils.getName(clazz);
    }

	/* ----------------------------------------------------------------
	 * Methods
	 * ---------------------------------------------------------------- 
	 */

	/*
	 * to validate resource contents
	 */
	static {
		// Static initializers run in textual order, so this runs after names is fully built.
		// Anything thrown here fails initialization of the class, and the bundle cannot be used at
		// all.
		VersioningUtils.check(names);
	}

    @Override
	protected Object[][] getContents() {
		// ListResourceBundle reads this array into its own map on first lookup. If two rows share
		// a key, the later row wins, and a null key or value makes that load throw
		// NullPointerException.
		return names;
	}

	/* ----------------------------------------------------------------
	 * Class resolution
	 * ---------------------------------------------------------------- 
	 */

	static Class classForName(String className) {
		try {
			// The one-argument form also initializes the named class, so its static initializers
			// run while the names table is being built.
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// Turns the checked exception into an Error so it can leave a static initializer, with
			// the ClassNotFoundException kept as the cause. The cast is needed because initCause
			// returns Throwable.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
	
	/* ----------------------------------------------------------------
	 * Variables
	 * ---------------------------------------------------------------- 
	 */

	static Class dtsIdentifierClass;
	/**
	 * These caches are filled in while names is built, and each is read only in its own row. They
	 * have no initializer, so reaching these later declarations does not reset the stored values.
	 * Adding "= null" would clear them again.
	 */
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
}
