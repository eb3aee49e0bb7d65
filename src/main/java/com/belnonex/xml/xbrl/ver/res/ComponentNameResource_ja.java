/*
 * Supplies localized display names for versioning component classes as a ListResourceBundle, keyed
 * by the String that ComponentNameUtils.getName gives each class. The key/value table is built
 * once when the class is initialized. The static block then passes it to VersioningUtils.check
 * before any lookup can run, and getContents hands that same table to ListResourceBundle.
 * ResourceBundle.getBundle selects this class for a Japanese locale through the _ja suffix on its
 * name.
 */
package com.belnonex.xml.xbrl.ver.res;

import com.belnonex.xml.xbrl.ver.base.CustomEvent;
import com.belnonex.xml.xbrl.ver.base.DTSIdentifier;
import com.belnonex.xml.xbrl.ver.base.NamespaceEvent;
import com.belnonex.xml.xbrl.ver.base.RoleEvent;
import com.belnonex.xml.xbrl.ver.base.URIIdentifier;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.concept.AttributeDefinitionEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptAttributeEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.concept.ConceptLabelEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptReferenceEvent;
import com.belnonex.xml.xbrl.ver.concept.CustomAttributeIdentifier;
import com.belnonex.xml.xbrl.ver.concept.LabelIdentifier;
import com.belnonex.xml.xbrl.ver.concept.ReferenceIdentifier;
import com.belnonex.xml.xbrl.ver.concept.TupleContentModelEvent;
import com.belnonex.xml.xbrl.ver.insasp.AspectModelEvent;
import com.belnonex.xml.xbrl.ver.insasp.AspectsIdentifier;
import com.belnonex.xml.xbrl.ver.relset.RelationshipSetIdentifier;
import com.belnonex.xml.xbrl.ver.relset.RelationshipSetModelEvent;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * In the name table below, identifier classes come first and event classes after, and the values
 * are kept as Unicode escapes so the source stays ASCII. ConceptIdentifier and ConceptEvent carry
 * identical text, which is fine because ListResourceBundle matches on keys only.
 */
public final class ComponentNameResource_ja extends ListResourceBundle implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form stable across recompiles instead of
	 * depending on a computed hash.
	 */
	private static final long serialVersionUID = 3907955669674712952L;

    /* ----------------------------------------------------------------
	 * Constants
	 * ---------------------------------------------------------------- 
	 */

	private static final Object[][] names = {
		{componentName(DTSIdentifier.class), "\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30bb\u30c3\u30c8"},
		{componentName(URIIdentifier.class), "URI"},
		{componentName(ConceptIdentifier.class), "\u30b3\u30f3\u30bb\u30d7\u30c8"},
		{componentName(CustomAttributeIdentifier.class), "\u30ab\u30b9\u30bf\u30e0\u5c5e\u6027"},
		{componentName(LabelIdentifier.class), "\u30e9\u30d9\u30eb"},
		{componentName(ReferenceIdentifier.class), "\u30ea\u30d5\u30a1\u30ec\u30f3\u30b9"},
		{componentName(AspectsIdentifier.class), "\u30a2\u30b9\u30da\u30af\u30c8"},
		{componentName(RelationshipSetIdentifier.class), "\u30ea\u30ec\u30fc\u30b7\u30e7\u30f3\u30b7\u30c3\u30d7"},
		{componentName(NamespaceEvent.class), "\u540d\u524d\u7a7a\u9593URI"},
		{componentName(RoleEvent.class), "\u30ed\u30fc\u30eb"},
		{componentName(TupleContentModelEvent.class), "\u30b3\u30f3\u30bb\u30d7\u30c8\u306e\u5185\u5bb9\u30e2\u30c7\u30eb"},
		{componentName(ConceptAttributeEvent.class), "\u30b3\u30f3\u30bb\u30d7\u30c8\u306e\u30ab\u30b9\u30bf\u30e0\u5c5e\u6027"},
		{componentName(ConceptEvent.class), "\u30b3\u30f3\u30bb\u30d7\u30c8"},
		{componentName(ConceptLabelEvent.class), "\u30b3\u30f3\u30bb\u30d7\u30c8\u306e\u30e9\u30d9\u30eb"},
		{componentName(ConceptReferenceEvent.class), "\u30b3\u30f3\u30bb\u30d7\u30c8\u306e\u30ea\u30d5\u30a1\u30ec\u30f3\u30b9"},
		{componentName(AttributeDefinitionEvent.class), "\u5c5e\u6027\u5b9a\u7fa9"},
		{componentName(AspectModelEvent.class), "\u30a2\u30b9\u30da\u30af\u30c8\u30e2\u30c7\u30eb"},
		{componentName(RelationshipSetModelEvent.class), "\u30ea\u30ec\u30fc\u30b7\u30e7\u30f3\u30b7\u30c3\u30d7\u30e2\u30c7\u30eb"},
		{componentName(CustomEvent.class), "\u30ab\u30b9\u30bf\u30e0"}
	};

    /**
     * Turns each component class into the String key that ListResourceBundle requires.
     */
    private static <T extends VersioningComponent> String componentName(Class<T> clazz) {
        // This runs while the static names array is being initialized, so any exception from
        // getName surfaces as an ExceptionInInitializerError and leaves the class unusable.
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
		// Static initializers run in source order, so names is already filled when this runs. A
		// failure here likewise fails class initialization before getBundle can return this
		// bundle.
		VersioningUtils.check(names);
	}

    @Override
	protected Object[][] getContents() {
		// Returns the shared static array, not a copy. ListResourceBundle reads it on first
		// lookup, rejects a null key or value with NullPointerException, and lets a later
		// duplicate key replace an earlier one.
		return names;
	}

	/* ----------------------------------------------------------------
	 * Class resolution
	 * ---------------------------------------------------------------- 
	 */

	/* ----------------------------------------------------------------
	 * Variables
	 * ---------------------------------------------------------------- 
	 */

}
