package com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.util;

import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

/**
 * The class that implements several convenient static methods.
 */
public class FormulaSupportUtils implements FormulaSupportConstants {

	/**
	 * Checks whether the given anchor is formula resource or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is a formula resource.
	 * @see #isFormula(Anchor)
	 * @see #isVariable(Anchor)
	 * @see #isPrecondition(Anchor)
	 * @see #isParameter(Anchor)
	 * @see #isFunction(Anchor)
	 * @see #isFilter(Anchor)
	 * @see #isAssertion(Anchor)
	 * @see #isAssertionSet(Anchor)
	 * @see #isEqualityDefinition(Anchor)
	 */
	public static final boolean isFormulaResource(Anchor anchor) {
		// Every check is a name test except isFilter, which may consult the taxonomy.
		// Short-circuiting means isFilter runs only after the formula, variable and precondition
		// tests fail, and later tests run only if it returns false.
		return isFormula(anchor) || isVariable(anchor) || isPrecondition(anchor)
			|| isParameter(anchor) || isFunction(anchor) || isFilter(anchor)
			|| isAssertion(anchor) || isAssertionSet(anchor) || isEqualityDefinition(anchor);
	}
	/**
	 * Checks whether the given anchor is &lt;formula&gt; element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;formula&gt; element.
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isFormula(Anchor anchor) {
		// Namespaces are compared as exact strings, so an element from any other namespace version
		// never matches.
		return matchesAnchorName(anchor, "http://xbrl.org/2008/formula", "formula");
	}
	/**
	 * Checks whether the given anchor is variable element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is an element in variable schema and it is a variable.
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isVariable(Anchor anchor) {
		// Only general and fact variables count; parameter shares the namespace but is tested
		// separately.
		return isGeneralVariable(anchor) || isFactVariable(anchor);
	}
	/**
	 * Checks whether the given anchor is variable set element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;formula&gt; element, &lt;existenceAssertion&gt; element
	 * or &lt;valueAssertion&gt; element.
	 */
	public static final boolean isVariableSet(Anchor anchor) {
		// Consistency assertions are left out here, although isAssertion accepts them.
		return isFormula(anchor) || isVariableSetAssertion(anchor);
	}
	/**
	 * Checks whether the given anchor is &lt;factVariable&gt; element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;factVariable&gt; element.
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isFactVariable(Anchor anchor) {
		return matchesAnchorName(anchor, "http://xbrl.org/2008/variable", "factVariable");
	}
	/**
	 * Checks whether the given anchor is &lt;generalVariable&gt; element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;generalVariable&gt; element.
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isGeneralVariable(Anchor anchor) {
		return matchesAnchorName(anchor, "http://xbrl.org/2008/variable", "generalVariable");
	}
	/**
	 * Checks whether the given anchor is &lt;precondition&gt; element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;precondition&gt; element.
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isPrecondition(Anchor anchor) {
		return matchesAnchorName(anchor, "http://xbrl.org/2008/variable", "precondition");
	}
	/**
	 * Checks whether the given anchor is &lt;parameter&gt; element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;parameter&gt; element.
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isParameter(Anchor anchor) {
		return matchesAnchorName(anchor, "http://xbrl.org/2008/variable", "parameter");
	}
	/**
	 * Checks whether the given anchor is &lt;function&gt; element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;function&gt; element.
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isFunction(Anchor anchor) {
		return matchesAnchorName(anchor, "http://xbrl.org/2008/variable", "function");
	}
	/**
	 * Checks whether the given anchor is a filter element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is an element in a filter namespace that can substitute
	 * for an XLink resource.
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isFilter(Anchor anchor) {
		String namespaceURI = getNamespaceURI(anchor);
		String localName = getLocalName(anchor);
		
		// A prefix test with a trailing slash admits every namespace below it, such as
		// ".../filter/boolean" or ".../filter/dimension", but not ".../filter" itself. A null
		// namespace gives false.
		if(namespaceURI != null && namespaceURI.startsWith("http://xbrl.org/2008/filter/")) {
			XBRLDocument document = getOwnerDocument(anchor);
			// Without an owner document or related taxonomy the element cannot be confirmed, so
			// the method falls through to false.
			TaxonomySet taxonomy = (document != null) ? XWandUtils.getRelatedTaxonomySet(document) : null;
			
			if(taxonomy != null) {
				ElementDecl element = taxonomy.getElementDecl(namespaceURI, localName);
				// A filter-namespace name not declared in the taxonomy, or not substitutable for
				// an XLink resource, is rejected.
				return (element != null) && element.canSubstituteElement("http://www.xbrl.org/2003/XLink", "resource");
			}
		}
		return false;
	}
	/**
	 * Checks whether the given anchor is &lt;andFilter&gt; or &lt;orFilter&gt;.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;andFilter&gt; element or &lt;orFilter&gt; element.
	 * @see #isFilter(Anchor)
	 */
	public static final boolean isBooleanFilter(Anchor anchor) {
		// Unlike isFilter, this uses names only, so the result does not depend on the document's
		// taxonomy.
		return matchesAnchorName(anchor, "http://xbrl.org/2008/filter/boolean", "andFilter")
			|| matchesAnchorName(anchor, "http://xbrl.org/2008/filter/boolean", "orFilter");
	}
	/**
	 * Checks whether the given anchor is &lt;explicitDimension&gt; element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;explicitDimension&gt; element.
	 * @see #isFilter(Anchor)
	 */
	public static final boolean isExplicitDimensionFilter(Anchor anchor) {
		return matchesAnchorName(anchor, "http://xbrl.org/2008/filter/dimension", "explicitDimension");
	}
	/**
	 * Checks whether the given anchor is &lt;assertionSet&gt; element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;assertionSet&gt; element.
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isAssertionSet(Anchor anchor) {
		return matchesAnchorName(anchor, "http://xbrl.org/2008/validation", "assertionSet");
	}
	/**
	 * Checks whether the given anchor is an assertion element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;consistencyAssertion&gt; element,
	 * &lt;existenceAssertion&gt; element or &lt;valueAssertion&gt; element.
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isAssertion(Anchor anchor) {
		// Includes consistencyAssertion, which isVariableSetAssertion omits.
		return isConsistencyAssertion(anchor)
			|| isExistenceAssertion(anchor) || isValueAssertion(anchor);
	}
	/**
	 * Checks whether the given anchor is a variable set assertion element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;existenceAssertion&gt; element or &lt;valueAssertion&gt; element.
	 * @see #isVariableSet(Anchor)
	 */
	public static final boolean isVariableSetAssertion(Anchor anchor) {
		return isExistenceAssertion(anchor)
		|| isValueAssertion(anchor);
	}
	/**
	 * Checks whether the given anchor is &lt;consistencyAssertion&gt; element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;consistencyAssertion&gt; element.
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isConsistencyAssertion(Anchor anchor) {
		return matchesAnchorName(anchor, "http://xbrl.org/2008/assertion/consistency", "consistencyAssertion");
	}
	/**
	 * Checks whether the given anchor is &lt;existenceAssertion&gt; element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;existenceAssertion&gt; element.
	 * @see #isVariableSetAssertion(Anchor)
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isExistenceAssertion(Anchor anchor) {
		return matchesAnchorName(anchor, "http://xbrl.org/2008/assertion/existence", "existenceAssertion");
	}
	/**
	 * Checks whether the given anchor is &lt;valueAssertion&gt; element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;valueAssertion&gt; element.
	 * @see #isVariableSetAssertion(Anchor)
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isValueAssertion(Anchor anchor) {
		return matchesAnchorName(anchor, "http://xbrl.org/2008/assertion/value", "valueAssertion");
	}
	/**
	 * Checks whether the given anchor is &lt;equalityDefinition&gt; element or not.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is &lt;equalityDefinition&gt; element.
	 * @see #isFormulaResource(Anchor)
	 */
	public static final boolean isEqualityDefinition(Anchor anchor) {
		return matchesAnchorName(anchor, "http://xbrl.org/2008/variable", "equalityDefinition");
	}
	/**
	 * Checks whether the given anchor is an element declaration that is neither an item,
	 * a tuple, a part nor abstract.
	 * @param anchor The anchor to be checked.
	 * @return true if the anchor is such an element declaration.
	 */
	public static final boolean isTypedDomainDecl(Anchor anchor) {
		// anchor type 1: element declaration
		if(anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			// The cast relies on type 1 meaning an element declaration. Any other type returns
			// false without casting.
			ElementDecl decl = (ElementDecl)anchor;
			// The declaration qualifies only if all four tests fail, so one item, tuple, part or
			// abstract flag excludes it.
			return !decl.isItemDecl() && !decl.isTupleDecl()
				&& !decl.isPartDecl() && !decl.isAbstract();
		}
		return false;
	}
	public static final boolean isLabel(Anchor anchor) {
		return matchesAnchorName(anchor, "http://xbrl.org/2008/label", "label");
	}
	public static final boolean isReference(Anchor anchor) {
		return matchesAnchorName(anchor, "http://xbrl.org/2008/reference", "reference");
	}
	/**
	 * These overloads look up names through the Resource lookups, not the Anchor ones, but match
	 * the same namespace and local name as the Anchor versions.
	 */
	public static final boolean isLabel(Resource resource) {
		return matchesResourceName(resource, "http://xbrl.org/2008/label", "label");
	}
	public static final boolean isReference(Resource resource) {
		return matchesResourceName(resource, "http://xbrl.org/2008/reference", "reference");
	}
	
	/**
	 * Returns the element declaration of the given anchor.
	 * @param anchor The anchor to get the element declaration.
	 * @return The element declaration of the given anchor if possible. Null if the anchor is not a kind of
	 * element declarations.
	 */
	public static final ElementDecl getElementDecl(Anchor anchor) {
		// Callers must handle null for every anchor type other than 1.
		if(anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			return (ElementDecl)anchor;
		} else {
			return null;
		}
	}
	/**
	 * Gets the namespace of the given anchor.
	 * @param anchor The anchor to get the namespace.
	 * @return the namespace of the given anchor.
	 * @see #getLocalName(Anchor)
	 */
	public static final String getNamespaceURI(Anchor anchor) {
		return LinkbaseUtils.getAnchorNamespace(anchor);
	}
	/**
	 * Gets the local name of the given anchor.
	 * @param anchor The anchor to get the local name.
	 * @return the local name of the given anchor.
	 * @see #getNamespaceURI(Anchor)
	 */
	public static final String getLocalName(Anchor anchor) {
		return LinkbaseUtils.getAnchorName(anchor);
	}
	/**
	 * Gets the namespace of the given resource.
	 * @param resource The resource to get the namespace.
	 * @return the namespace of the given resource.
	 * @see #getLocalName(Resource)
	 */
	public static final String getNamespaceURI(Resource resource) {
		return LinkbaseUtils.getResourceNamespace(resource);
	}
	/**
	 * Gets the local name of the given resource.
	 * @param resource The resource to get the local name.
	 * @return the local name of the given resource.
	 * @see #getNamespaceURI(Resource)
	 */
	public static final String getLocalName(Resource resource) {
		return LinkbaseUtils.getResourceName(resource);
	}
	/**
	 * Gets the document which contains the given anchor.
	 * @param anchor The anchor indicating the document to be obtained.
	 * @return the document which contains the given anchor.
	 * This method returns null if the document is not possible to be retrieved.
	 */
	public static final XBRLDocument getOwnerDocument(Anchor anchor) {
		// Type codes 1 and 2 are tested before the instanceof branches. An anchor with either code
		// is cast by its code alone. An anchor matching no branch yields null.
		if(anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			// The type of the anchor is a XML schema.
			return ((ElementDecl)anchor).getOwnerXMLSchema();
		} else if(anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
			// The type of the anchor is an XBRL instance.
			return ((UserElement)anchor).getOwnerInstance();
		} else if(anchor instanceof ResourceAnchor) {
			// The type of the anchor is a type of resources
			return ((ResourceAnchor)anchor).getOwnerDocument();
		} else if(anchor instanceof UserNode) {
			// The type of the anchor is a type of user nodes.
			return ((UserNode)anchor).getOwnerDocument();
		}
		return null;
	}
	/**
	 * Checks whether the given anchor matches the given name or not.
	 * @param anchor The anchor to be checked.
	 * @param namespaceURI The namespace of the name.
	 * @param localName The local name of the name.
	 * @return true if the given anchor matches the given name.
	 */
	private static final boolean matchesAnchorName(Anchor anchor, String namespaceURI, String localName) {
		String anchorNamespace = getNamespaceURI(anchor);
		String anchorName = getLocalName(anchor);
		
		// The expected name is the receiver of equals, so a null name or namespace from the lookup
		// gives false instead of a NullPointerException.
		return localName.equals(anchorName) && namespaceURI.equals(anchorNamespace);
	}
	private static final boolean matchesResourceName(Resource resource,
		String namespaceURI, String localName) {
		String resourceNamespace = getNamespaceURI(resource);
		String resourceName = getLocalName(resource);
		
		// As in matchesAnchorName, a null resource name or namespace yields false.
		return localName.equals(resourceName) && namespaceURI.equals(resourceNamespace);	
	}
}
