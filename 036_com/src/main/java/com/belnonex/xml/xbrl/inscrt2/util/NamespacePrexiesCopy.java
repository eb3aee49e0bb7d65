/*
 * Gives an Instance a namespace prefix for every target namespace found in a schema list and,
 * recursively, in each schema's base schemas. Prefixes already declared in the instance are
 * gathered first so that new ones never clash with them. A schema's own prefix is reused where it
 * has one; otherwise a generated "p0", "p1", ... name is used, and any clash gets a "_2", "_3"
 * suffix. A Stack of the document lists on the current recursion path breaks cycles. The
 * prefixCount field is shared object state that resets on each public call.
 */
package com.belnonex.xml.xbrl.inscrt2.util;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * 名前空間とそのプレフィックスをコピーするためのクラス。<br>
 */
public class NamespacePrexiesCopy {

	/**
	 * コンストラクタ。
	 */
	public NamespacePrexiesCopy() {
		super();
	}

	/**
	 * Starts from the taxonomy set's primary schemas with an empty recursion stack.
	 */
	public void copyNamespacePrefixes(Instance i) {
		copyNamespacePrefixes(i.getTaxonomySet().getPrimarySchemas(), i, new Stack());
	}

	/**
	 * スキーマ文書リストから名前空間プレフィックスをコピーする。
	 * 
	 * @param l
	 *            コピー元2段以上離れた関係にあるようなスキーマも対象になるので、ルートスキーマを指定すればよい
	 * @param i
	 *            名前空間プレフィックスのコピー先（Instance）
	 */
	public void copyNamespacePrefixes(XBRLDocumentList l, Instance i,
			Stack checked) {

		Set prefixes = new HashSet();
		Enumeration e = i.getNamespaceURIs();
		while (e.hasMoreElements()) {
			prefixes.add(i.getNamespacePrefix((String) e.nextElement()));
		}
		// Reset so that generated prefixes start at p0 on every call.
		prefixCount = 0;
		copyNamespacePrefixesSub(l, i, prefixes, checked);
	}

	int prefixCount = 0;

	private void copyNamespacePrefixesSub(final XBRLDocumentList documents,
			final Instance i, final Set prefixes, final Stack<XBRLDocumentList> checked) {

		// Stack.contains compares with equals; a list that is already on the current path is
		// skipped, so cyclic base-schema references terminate.
		if (checked.contains(documents)) {
			return;
		}

		checked.push(documents);
		try {

			int count = documents.size();
			for (int index = 0; index < count; index++) {
				final XMLSchema docSchema = (XMLSchema) documents.get(index);
				final String namespace = docSchema
						.getTargetNamespaceOfIncludingSchema();
				if (namespace == null) {
					continue;
				}
				// The instance already maps this namespace, so its prefix is kept, but the base
				// schemas are still walked for namespaces of their own.
				if (i.getNamespacePrefix(namespace) != null) { // already defined.
					copyNamespacePrefixesSub(docSchema.getBaseSchemas(), i,
							prefixes, checked);
					continue;
				}


				String prefix = docSchema.getNamespacePrefix(namespace);

				if (namespace == null || namespace.length() == 0) {
					continue;
				}
				if (prefix == null) {
					// For example, the first schema with no prefix of its own gets p0 and the next
					// gets p1, before any uniqueness suffix is added.
					prefix = "p" + (prefixCount++);
				}

				String uniquePrefix = getUniquePrefix(prefix, prefixes);
				prefixes.add(uniquePrefix);

				i.putNamespacePrefix(namespace, uniquePrefix);

				copyNamespacePrefixesSub(docSchema.getBaseSchemas(), i,
						prefixes, checked);
			}
		} finally {
			// Popping in finally keeps the stack matched to the recursion path even when a callee
			// throws, so sibling branches can revisit a list.
			checked.pop();
		}

	}

	/**
	 * Returns the prefix unchanged if it is free; otherwise it tries suffixes from _2 upward, so
	 * "ns" with "ns" and "ns_2" taken yields "ns_3".
	 */
	private String getUniquePrefix(String prefix, Set prefixes) {
		if (!prefixes.contains(prefix)) {
			return prefix;
		}

		int count = 2;
		String result = prefix + "_" + count;

		while (prefixes.contains(result)) {
			count++;
			result = prefix + "_" + count;

		}
		return result;

	}

}
