/*
 * Evaluates an XPath expression against a DOM node and reduces the result to a boolean. One
 * ExpressionProcessor, built with new XLink properties and an ID index, serves every call. Each
 * call replaces the namespace bindings on the processor's variable manager with a set rebuilt from
 * the given prefix map.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.model.NamespacePrefixMap;
import com.belnonex.xml.xbrl.app.report.model.XPathException;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xpointer.expression.ExpressionProcessor;
import com.belnonex.xml.xbrl.xpointer.expression.NamespaceBindingMap;
import com.belnonex.xml.xbrl.xpointer.expression.VariableManager;
import com.belnonex.xml.xbrl.xpointer.util.IdIndexHash;

import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class XPathEvaluator {
  ExpressionProcessor expressionProcessor;
  DocumentBuilder documentBuilder;
  DocumentFragment emptyFragment;

  public XPathEvaluator(DocumentBuilder docBuilder) {
    this.expressionProcessor =
        new ExpressionProcessor(
            new XLinkProperties(),
            new IdIndexHash());
    this.documentBuilder = docBuilder;
    // Built once so that a null context node is evaluated against an empty fragment instead of
    // failing.
    emptyFragment =
      this.documentBuilder.newDocument().createDocumentFragment();
  }

  public boolean evaluate(
      String xpath,
      Node contextNode,
      NamespacePrefixMap namespacePrefixMap)
  throws XPathException {
    try {
      if (contextNode == null) {
        contextNode = emptyFragment;
      }
      // A fragment is not an element, so a deep-imported copy goes under a no-namespace element
      // named dummy in a new document. That element becomes the context, and the fragment's top
      // nodes become its children.
      if (contextNode.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE) {
        // wrap the fragment in a dummy root element
        Document doc = documentBuilder.newDocument();
        Element dummy = doc.createElementNS(null, "dummy");
        dummy.appendChild(doc.importNode(contextNode, true));
        doc.appendChild(dummy);
        contextNode = dummy;
      }
      VariableManager variableManager = expressionProcessor.getVariableManager();
      NamespaceBindingMap namespaceBindingMap = new NamespaceBindingMap();
      Iterator i = namespacePrefixMap.getPrefixes();
      while (i.hasNext()) {
        String prefix = (String) i.next();
        String uri = namespacePrefixMap.getNamespaceURI(prefix);
        // An empty prefix binds the default namespace, and every other prefix is bound by name.
        if (prefix.length() == 0) {
          // default
          namespaceBindingMap.bindDefault(uri);
        } else {
          namespaceBindingMap.bind(prefix, uri);
        }
      }
      variableManager.setNamespaceBindingMap(namespaceBindingMap);
      return expressionProcessor.evaluateExpression(xpath, contextNode, contextNode, contextNode)
               .getResultAsBoolean();
    } catch (Exception e) {
      // Any failure while binding, evaluating or converting the result is rethrown wrapped in
      // XPathException.
      throw new XPathException(e);
    }
  }
}
