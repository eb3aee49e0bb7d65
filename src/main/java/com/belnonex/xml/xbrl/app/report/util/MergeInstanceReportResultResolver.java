/*
 * Collects one DOMResult for each report produced for an instance, then joins them into a single
 * DOM document. getDocument takes the first result's document as the base and appends the body
 * content of the others, each after a page-break div, skipping elements whose id was already seen.
 * output serializes that merged document through an identity Transformer.
 */
package com.belnonex.xml.xbrl.app.report.util;

import com.belnonex.xml.xbrl.app.report.InstanceReportResultResolver;
import com.belnonex.xml.xbrl.app.report.UserProperties;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MergeInstanceReportResultResolver implements InstanceReportResultResolver {

  List results = new ArrayList();
  
  Transformer transformer;
  
  public MergeInstanceReportResultResolver() {
    try {
      // newTransformer with no stylesheet copies the source tree to the result unchanged; if
      // configuration fails, the stack trace is printed and the field stays null.
      this.transformer = TransformerFactory.newInstance().newTransformer();
    }
    catch (TransformerConfigurationException e) {
      e.printStackTrace();
    }
  }
  
  public Result resolveReportResult(Instance instance, String linkRole,
                                    UserProperties properties) {
    DOMResult result = new DOMResult();
    // Results are kept in call order, which fixes the order in which the reports appear in the
    // merge.
    results.add(result);
    return result;
  }

  public void clear() {
    results.clear();
  }
  
  public Document getDocument() {
    if (results.isEmpty()) {
      return null;
    }
    
    // Each result's node is cast to Document, so every result must already be filled when this
    // runs.
    Document doc1 = (Document)((DOMResult)results.get(0)).getNode();
    
    if (results.size()==1) {
      return doc1;
    }
    
    Document[] docs = new Document[results.size()-1];
    for (int i=0;i<docs.length;i++) {
      docs[i] = (Document)((DOMResult)results.get(i+1)).getNode();
    }
    
    // The merge changes the first document in place, so each call appends the other bodies to it
    // again.
    mergeBodies(doc1, docs);
    
    return doc1;
  }
  
  public void output(Result result) throws TransformerException {
    Document doc = getDocument();
    if (doc!=null) {
      this.transformer.transform(new DOMSource(doc), result);
    }
  }

  private void mergeBodies(Document doc1, Document[] docs) {
    
    Element body1 = findBody(doc1);
    if (body1 ==null) {
      return;
    }

    Set idSet = new HashSet();
    NodeList children = body1.getChildNodes();
    for (int i=0,len = children.getLength();i<len;i++) {
      Node child = children.item(i);
      if (child.getNodeType()==Node.ELEMENT_NODE) {
        // An element without an id adds an empty string, which never matters because empty ids are
        // not looked up.
        idSet.add(((Element)child).getAttribute("id"));
      }
    }
    
    for (int i=0;i<docs.length;i++) {
      
      Element body = findBody(docs[i]);
      if (body==null) {
        continue;
      }
      
      Element p = doc1.createElement ("div");
      p.setAttribute("style", "page-break-before: always;");
      body1.appendChild(p);
      NodeList children2 = body.getChildNodes();
      for (int j=0,len2 = children2.getLength();j<len2;j++) {
        Node child2 = children2.item(j);
        
        if (child2.getNodeType()==Node.ELEMENT_NODE) {
          String id = ((Element)child2).getAttribute("id");
          // Text nodes, comment nodes and elements without an id are always copied; for a repeated
          // id only the first occurrence across all documents is kept.
          if (id != null && id.length() > 0) {
            if (idSet.contains(id)) {
              continue;
            }
            else {
              idSet.add(id);
            }
          }
        }
        
        body1.appendChild(doc1.importNode(child2, true));
      }
    }
    
    
  }

  private Element findBody(Document doc) {
    // Matches the first element named body anywhere in the tree by tag name; a base document
    // without one is returned unmerged.
    NodeList list = doc.getElementsByTagName("body");
    if (list.getLength() > 0) {
      return (Element)list.item(0);
    }
    return null;
  }
  
}
