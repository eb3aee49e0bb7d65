/*
 * Binds a prefix in the instance for each target namespace reached from the given schema lists,
 * walking each schema's base schemas depth-first after it. Prefixes already bound in the instance
 * are collected first so that new ones never reuse them. A schema's own prefix for its namespace
 * is preferred, and otherwise "p" plus a counter is used. A clash is resolved by adding "_2", "_3"
 * and so on. The stack holds the schema lists on the current recursion path, which stops cycles
 * through base schemas.
 */
package com.belnonex.xml.xbrl.formula.evaluate.utils;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * XBRL の instance に、指定 taxonomy の 補完対象XMLSchemaの targetNamespace set を送り込む
 */
public class NamespacePrexiesCopy {
	/*
	 * 接頭辞を持たない名前空間に付ける "p" + 連番 の連番。
	 */
	int prefixCount = 0;

    public void copyNamespacePrefixes(Instance instance) {
    	// The walk starts from the primary schemas of the instance's own taxonomy set, with
    	// nothing yet on the path.
    	copyNamespacePrefixes(instance.getTaxonomySet().getPrimarySchemas(), instance, new Stack());
    }

    public void copyNamespacePrefixes(XBRLDocumentList primarySchemas, Instance instance, Stack foundSchemas) {

		Set existingPrefixes = new HashSet();

		Enumeration existingNamespaceURIs =
				instance.getNamespaceURIs();
		while(existingNamespaceURIs.hasMoreElements()) {
			String namespaceURI = (String) existingNamespaceURIs.nextElement();
			String prefix = instance.getNamespacePrefix(namespaceURI);
			existingPrefixes.add(prefix);
		}

		// The counter is reset on each public call, so generated names restart at p0 for every
		// instance.
		prefixCount = 0;
		copyNamespacePrefixesSub(primarySchemas,
				instance,
				existingPrefixes,
				foundSchemas);
	}

	private void copyNamespacePrefixesSub(XBRLDocumentList primarySchemas,
			Instance instance,
			Set    existingPrefixes,
			Stack  foundSchemas) {
		// Lists are popped in the finally block, so only ancestors on the current path are
		// skipped; a list reached along two paths is walked twice, and the second walk finds its
		// namespaces already bound.
		if(foundSchemas.contains(primarySchemas)) {
			return;
		}
		foundSchemas.push(primarySchemas);
		try {
		int size = primarySchemas.size();
		for(int i = 0; i < size; i++) {
			XMLSchema xs = (XMLSchema) primarySchemas.get(i);
			String namespaceURI = xs.getTargetNamespaceOfIncludingSchema();
			// A schema without a target namespace gets no prefix, and its base schemas are not
			// visited from here.
			if(namespaceURI == null) continue;
			// A namespace already bound in the instance keeps its prefix; only that schema's base
			// schemas are visited.
			if(instance.getNamespacePrefix(namespaceURI) != null) {
				copyNamespacePrefixesSub(xs.getBaseSchemas(), instance, existingPrefixes, foundSchemas);
				continue;
			}
			String prefix = xs.getNamespacePrefix(namespaceURI);
			// An empty namespace is likewise skipped together with its base schemas.
			if(namespaceURI == null || namespaceURI.length() == 0) continue;
			if(prefix == null) {
				// For example, the first unprefixed namespace gets p0 and the next gets p1; the
				// counter still advances when getUniquePrefix renames the result.
				prefix = "p" + prefixCount++;
			}
			prefix = getUniquePrefix(prefix, existingPrefixes);
			// Recording the chosen prefix stops later namespaces in the same walk from taking it.
			existingPrefixes.add(prefix);
			instance.putNamespacePrefix(namespaceURI, prefix);
			copyNamespacePrefixesSub(xs.getBaseSchemas(), instance, existingPrefixes, foundSchemas);
		}
		}finally {
			foundSchemas.pop();
		}
	}

	/**
	 * Returns the prefix unchanged when it is free; otherwise suffixes start at 2, e.g. with "x"
	 * and "x_2" taken the result is "x_3".
	 */
	private String getUniquePrefix(String prefix, Set existingPrefixes) {
		if(existingPrefixes.contains(prefix) == false) {
			return prefix;
		}
		int count = 2;
		String uniquePrefix = prefix + "_" + count;
		while(existingPrefixes.contains(uniquePrefix)) {
			uniquePrefix = prefix + "_" + (++count);
		}
		return uniquePrefix;
	}
}
