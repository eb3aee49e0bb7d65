package com.belnonex.xml.xbrl.validation.custom.edgarmanual.util;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes the content of a document into another document, as the EDGAR system renders a text
 * value: the nodes of the input's root element are copied under an output root of the same name.
 */
public class GenerateSEC {

	public static void exec(Document input, Document output) {
		Node root = input.getDocumentElement();
		if (root == null) {
			return;
		}
		Node outRoot = output.importNode(root, false);
		output.appendChild(outRoot);
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			outRoot.appendChild(output.importNode(children.item(i), true));
		}
	}
}
