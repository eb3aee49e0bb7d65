/*
 * Turns an XML document into table rows with XPath 2.0: an optional loop expression picks the
 * items that become rows, and an array of data expressions fills each row's columns. Callers set
 * the expressions and obtain a namespace prefix map, for instance from
 * createExprNamespacePrefixMap. They then call getObjectTableFromXML, which parses the source into
 * a node tree and evaluates against it. The reader, processor and evaluator are created once in
 * the constructor and reused on every call.
 */
package com.belnonex.xml.xbrl.repository.search.util.xpath2;

import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xpath2.sax.XMLProcessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class XPath2ObjectTableMapper {
  private XMLProcessor processor;
  private String xPathForLoopElement;
  private String[] xPathsForData;
  private XPath2Evaluator evaluator;

  public XPath2ObjectTableMapper() throws SAXException, XPathParseException {
    XMLReader reader = XMLReaderFactory.createXMLReader();
    // do not resolve external entities
    try {
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (SAXException e) {
      // feature not supported by this reader
    }
    processor = new XMLProcessor(reader);
    evaluator = new XPath2Evaluator();
  }

  public String getXPathForLoopElement() {
    return xPathForLoopElement;
  }

  public void setXPathForLoopElement(String xPathForLoopElement) {
    this.xPathForLoopElement = xPathForLoopElement;
  }

  public String[] getXPathsForData() {
    return xPathsForData;
  }

  /**
   * The array is copied, so later edits to the caller's array do not change the columns; a null
   * argument throws NullPointerException.
   */
  public void setXPathsForData(String[] xPathsForData) {
    this.xPathsForData = xPathsForData.clone();
  }

  public List getObjectTableFromXML(ExprNamespacePrefixMap nsprefixMap, InputSource source) throws IOException, XPathException, XPathParseException {
    List result = new ArrayList();
    // With no data expressions the source is not even parsed, and an empty list is returned.
    if (xPathsForData == null || xPathsForData.length == 0) {
      return result;
    }
    long time1 = System.currentTimeMillis();
    Node document = processor.load(source);
    long time2 = System.currentTimeMillis();
    System.err.println("time = " + (time2 - time1));
    // With a loop expression, each item of its result becomes one row, and a result that is not a
    // sequence gives no rows; without one, the whole document gives exactly one row.
    if (xPathForLoopElement != null) {
      Variant collection = evaluator.eval(document, nsprefixMap, xPathForLoopElement);
      if (collection.isItemIterator()) {
        ItemIterator iter = collection.convertToItemIterator();
        Item item;
        while ((item = iter.next()) != null) {
          Object[] row = extractRow(nsprefixMap, item);
          if (row != null) {
            result.add(row);
          }
        }
      }
    } else {
      Object[] row = extractRow(nsprefixMap, document);
      if (row != null) {
        result.add(row);
      }
    }
    return result;
  }

  private Object[] extractRow(ExprNamespacePrefixMap nsprefixMap, Item item) throws XPathParseException, XPathException {
    // Row width always equals the number of data expressions, and a null expression leaves its
    // cell null. Example: {"//a", null, "//b"} gives the string value of the first a, then null,
    // then the first b's string value.
    Object[] row = new Object[xPathsForData.length];
    for (int i = 0, len = xPathsForData.length; i < len; i++) {
      String xPath = xPathsForData[i];
      if (xPath == null) continue;
      Variant value = evaluator.eval(item, nsprefixMap, xPath);
      if (value.isItemIterator()) {
        // only the first item of the sequence is used
        ItemIterator iter = value.convertToItemIterator();
        Item node = iter.next();
        // An empty sequence leaves the cell null; a numeric atomic item becomes a decimal, and any
        // other item becomes its string value.
        if (node != null) {
          if (node instanceof AtomicNumericValue) {
            row[i] = ((AtomicNumericValue)node).toDecimal();
          } else {
            row[i] = node.getStringValue();
          }
        }
      } else if (value.isNumeric()) {
        // A result that is not a sequence is stored as a decimal when numeric, otherwise as its
        // string form.
        row[i] = value.convertToNumber().toDecimal();
      } else {
        row[i] = value.convertToString().getStringValue();
      }
    }
    return row;
  }

  public ExprNamespacePrefixMap createExprNamespacePrefixMap(XBRLDocument xbrlDocument) {
    return evaluator.createExprNamespacePrefixMap(xbrlDocument);
  }
}
