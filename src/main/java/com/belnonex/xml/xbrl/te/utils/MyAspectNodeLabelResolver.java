/*
 * Turns one aspect of a table layout node into display text, handling concepts, explicit
 * dimensions and typed dimensions itself and passing every other aspect type to the inherited
 * resolver. Concept and dimension labels go through resolveElementLabel. That method asks the
 * EditorView when one has been set through setEditorView. Otherwise it searches the element's
 * standard labels by locale before falling back to the element's qualified name.
 */
package com.belnonex.xml.xbrl.te.utils;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.DefaultAspectNodeLabelResolverExImpl;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MyAspectNodeLabelResolver extends DefaultAspectNodeLabelResolverExImpl {

	/**
	 * Null until setEditorView is called; while it is null, labels come from the locale search in
	 * resolveElementLabel.
	 */
	private EditorView editorView = null;

	public MyAspectNodeLabelResolver() {
	}
	
	/**
	 * The result starts as an empty string, so a typed dimension with no aspect or no element
	 * yields "", and a concept with no declaration yields the literal CONCEPT.
	 */
	@Override
	public String resolve(DimensionalInstance instance, AspectInformation information) {
		String result = "";
		AspectType type = information.getType();
		if (type.equals(AspectType.CONCEPT)) {
			AspectConcept aspectConcept = (AspectConcept) information;
			ElementDecl element = aspectConcept.getElementDecl();
			if (element != null) {
				result = resolveElementLabel(element);
			} else {
				result = "CONCEPT";
			}
		} else if (type.equals(AspectType.EXPLICIT_DIMENSION)) {
			AspectExplicitDimension aspectExplicitDimension = (AspectExplicitDimension) information;
			ElementDecl dimensionDecl = aspectExplicitDimension.getExplicitDimensionItemDecl();
			ElementDecl memberDecl = aspectExplicitDimension.getMemberDecl();
			// An explicit dimension shows its member's label, and shows the dimension's own label
			// only when no member is set.
			if (memberDecl != null) {
				result = resolveElementLabel(memberDecl);
			} else {
				result = resolveElementLabel(dimensionDecl);
			}
		} else if (type.equals(AspectType.TYPED_DIMENSION)) {
			AspectTypedDimension typedDimension = (AspectTypedDimension) information;
			typedDimension.getTypedDimensionItemDecl();
			if (typedDimension.getAspect() != null) {
				boolean simpleTypedDimension = typedDimension.isSimpleType();
				if (simpleTypedDimension) {
					Element elem = typedDimension.getElement();
					if (elem != null) {
						// A simple-typed value is shown as the text of all its child nodes joined
						// by XMLUtils.nodeListToString.
						result = XMLUtils.nodeListToString(elem.getChildNodes());
					}
				} else {
					Element elem = typedDimension.getElement();
					if (elem != null) {
						NodeList nodeList = elem.getChildNodes();
						// Only element children are counted, so whitespace text around a single
						// child element still gives a count of one; for example, one child element
						// between two whitespace nodes counts as 1 and is shown as that child
						// serialized to XML.
						int elementNodeCount = 0;
						int len1 = nodeList.getLength();
						for (int i = 0; i < len1; i++) {
							if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
								elementNodeCount++;
							}
						}
						if (elementNodeCount == 1) {
							int len = nodeList.getLength();
							for (int i = 0; i < len; i++) {
								Node node = nodeList.item(i);
								if (node.getNodeType() == Node.ELEMENT_NODE) {
									result = XMLUtils.nodeToString(node);
									break;
								}
							}
						} else {
							// With zero or several element children, the typed dimension's own
							// value string is shown instead.
							result = typedDimension.getValue();
						}
					}
				}
			}
		} else {
			result = super.resolve(instance, information);
		}
		return result;
	}

	
	/**
	 * Returns null for a null element. Otherwise it returns the EditorView label if a view is set,
	 * else the first standard label found, else the prefixed name.
	 */
	public String resolveElementLabel(ElementDecl element) {
		if (element == null) {
			return null;
		}
		
		if (editorView != null) {
			return editorView.getLabelString(element);
		}
		
		Locale loc = Locale.getDefault();

		// For a locale with no country, such as plain en, this gives "en-", which is tried and
		// then the search moves on to the next entry.
		String language = loc.getLanguage() + "-" + loc.getCountry(); // e.g. ja-JP
		String noCountryLanguage = loc.getLanguage(); // e.g. ja
		String defaultLanguage = "en-US";
		// The search runs from most to least specific: language-country, language, en-US, en, and
		// finally null as the language.
		String[] languages = new String[] {
			language, noCountryLanguage, defaultLanguage, "en", null
		};
		
		String elementLabel = null;
		for(int i = 0; i < languages.length; i++) {
			String lang = languages[i];
			elementLabel = getLabel(element,
					"http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label",
					"http://www.xbrl.org/2003/role/label", lang);
			if (elementLabel != null) {
				return elementLabel;
			}
		}
		// Reached only when no standard label matched; this last getLabel call passes null for
		// every role, arcrole and language argument.
		elementLabel = getLabel(element, null, null, null, null);
		if (elementLabel != null) {
			return elementLabel;
		}
		
		// Final fallback: prefix ex and name Sales give ex:Sales, while a null or empty prefix
		// gives just Sales.
		String prefix = element.getPrefix();
		if ((prefix != null) && (prefix.length() > 0)) {
			return element.getPrefix() + ":" + element.getName();
		} else {
			return element.getName();
		}
	}

	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}
}
