/*
 * Supplies English display labels for versioning components as a ListResourceBundle, keyed by the
 * name ComponentNameUtils derives from each component class. The key-to-label table is built once
 * in a static initializer, passed to VersioningUtils.check, and then handed to the bundle
 * machinery by getContents. Every instance shares that single table, and lookups go through the
 * standard ResourceBundle getString path.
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

public final class ComponentNameResource extends ListResourceBundle implements Serializable {

	private static final long serialVersionUID = 3907955669674712952L;

	/**
	 * The bound restricts keys to VersioningComponent subclasses, so a row naming any other class
	 * fails to compile rather than producing a stray key.
	 */
	private static <T extends VersioningComponent> String componentName(final Class<T> cls) {

		return ComponentNameUtils.getName(cls);
	}

	/**
	 * Shared by all instances and assigned exactly once, in the static block below.
	 * ListResourceBundle copies rows into a map, so if two classes yield the same name the later
	 * row's label wins. ConceptIdentifier and ConceptEvent sharing the label "Concept" is fine as
	 * long as their names differ.
	 */
	private static final Object[][] componentNames;

	static {

		// Each row pairs a component name, used as the lookup key, with its English display label.
		// A missing class fails initialization of this bundle.
		componentNames = new Object[][] {
				{componentName(DTSIdentifier.class), "Taxonomy Set"},
				{componentName(URIIdentifier.class), "URI"},
				{componentName(ConceptIdentifier.class), "Concept"},
				{componentName(CustomAttributeIdentifier.class), "Custom Attribute"},
				{componentName(LabelIdentifier.class), "Label"},
				{componentName(ReferenceIdentifier.class), "Reference"},
				{componentName(AspectsIdentifier.class), "Aspects"},
				{componentName(RelationshipSetIdentifier.class), "Relationship Set"},
				{componentName(NamespaceEvent.class), "Namespace URI"},
				{componentName(RoleEvent.class), "Role"},
				{componentName(TupleContentModelEvent.class), "Content Model of Concept"},
				{componentName(ConceptAttributeEvent.class), "Custom Attribute of Concept"},
				{componentName(ConceptEvent.class), "Concept"},
				{componentName(ConceptLabelEvent.class), "Label of Concept"},
				{componentName(ConceptReferenceEvent.class), "Reference of Concept"},
				{componentName(AttributeDefinitionEvent.class), "Attribute Definition"},
				{componentName(AspectModelEvent.class), "Aspect Model"},
				{componentName(RelationshipSetModelEvent.class), "Relationship Set Model"},
				{componentName(CustomEvent.class), "Custom"}
		};

		// Runs once, after every row exists, so it sees the complete table.
		VersioningUtils.check(componentNames);
	}

	@Override
	protected Object[][] getContents() {

		// The same static array is returned to every instance; ListResourceBundle reads it lazily
		// on the first lookup.
		return componentNames;
	}

}
