/*
 * Extends the HTML instance reporter to write XHTML with RDF annotations that point back to
 * instance facts. init optionally adds an xml-stylesheet instruction and declares the xhtml, dc
 * and rdf namespaces on the root. outputHeader adds a content-type meta tag and, when an instance
 * file is set, a link to it. outputBody wraps everything the superclass put in the body inside
 * rdf:RDF, and each value cell gets an rdf:Description parsed through RDFXSLUtils. The stylesheet,
 * instance file and footer flag must be set before generation, and init resets per-run state.
 */
package com.belnonex.xml.xbrl.inscrt2.report.rdf;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.report.html.NewSingleHTMLInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.util.ParameterizedString;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.SAXException;

public class SingleRDFInstanceReporter
  extends NewSingleHTMLInstanceReporter
{
  /**
   * These URIs are also the keys of RDFXSLUtils' prefix map.
   */
  public static final String XSLT_NAMESPACE_URI = "http://www.w3.org/1999/XSL/Transform";
  public static final String RDF_NAMESPACE_URI = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
  public static final String DC_NAMESPACE_URI = "http://purl.org/dc/elements/1.1/";
  public static final String XHTML_NAMESPACE_URI = "http://www.w3.org/1999/xhtml";

  /**
   * Holds prefix to URI for namespaces already declared on the root element, and is reset in init.
   */
  private Map outputtedPrefixDecls = new HashMap();

  private String stylesheetFile = null;
  private String instanceFile = null;
  private boolean outputFooterEnabled = true;

  private Element rdfElement;
  private Map valueOutputs = new HashMap();
  /**
   * Reused for every cell: holds the class, id and urn parameters for the ParameterizedString
   * template.
   */
  private Map valueAttributes = new HashMap(5);

  @Override
  protected void init()
  {
    super.init();
    if(stylesheetFile != null)
    {
    	
      ProcessingInstruction xslPI =
          htmlDoc.createProcessingInstruction("xml-stylesheet",
                                              new StringBuffer().append("href=\"")
                                                                .append(stylesheetFile)
                                                                .append("\" type=\"text/xsl\"")
                                                                .toString());
      // Inserted before the root element so the instruction sits in the document prolog.
      htmlDoc.insertBefore(xslPI, htmlDoc.getDocumentElement());
    }

    // Cleared first so declarations recorded in a previous run do not block them on the new root.
    outputtedPrefixDecls.clear();
    addPrefixDecl("", XHTML_NAMESPACE_URI);
    addPrefixDecl("dc", DC_NAMESPACE_URI);
    addPrefixDecl("rdf", RDF_NAMESPACE_URI);

    valueOutputs.clear();
  }

  /**
   * The first declaration of a prefix wins, and a later call with the same prefix is ignored even
   * if its URI differs. The empty prefix writes the default "xmlns" attribute.
   */
  protected void addPrefixDecl(String prefix, String namespaceUri)
  {
    if(outputtedPrefixDecls.containsKey(prefix))
    { return; }

    outputtedPrefixDecls.put(prefix, namespaceUri);

    Element docElement = htmlDoc.getDocumentElement();

    if(prefix.length() == 0)
    {
      docElement.setAttribute("xmlns", namespaceUri);
    }
    else
    {
      docElement.setAttribute(new StringBuffer().append("xmlns:").append(prefix).toString(), namespaceUri);
    }
    
  }
  
  @Override
  protected void outputHeader()
  {
	// Takes the first head element in the document and puts the meta element ahead of any existing
	// content.
	Element headElem = (Element) htmlDoc.getElementsByTagName("head").item(0);
	Node	firstChild = headElem.getFirstChild();

	Element metaElem = htmlDoc.createElement("meta");
	if(firstChild != null) {
		headElem.insertBefore(metaElem, firstChild);
	}
	else {
		headElem.appendChild(metaElem);
	}
	metaElem.setAttribute("http-equiv", "content-type");
	metaElem.setAttribute("content", "text/html; charset=UTF-8");

	// The link, with rel "xbrl", is written only when an instance file has been set.
	if(instanceFile != null)
    {
      Element linkElem = htmlDoc.createElement("link");
      if(firstChild != null) {
    	  headElem.insertBefore(linkElem, firstChild);
      }
      else {
    	  headElem.appendChild(linkElem);
      }
      headElem.appendChild(linkElem);
      linkElem.setAttribute("rel", "xbrl");
      linkElem.setAttribute("type", "text/xml");
      linkElem.setAttribute("href", instanceFile);
    }
  }
  
  @Override
  protected void outputBody()
  {
    // The superclass fills the body first. The loop then repeatedly moves the current first child
    // into rdf:RDF, which keeps the order, and finally rdf:RDF becomes the body's only child.
    super.outputBody();

    rdfElement = htmlDoc.createElementNS(RDF_NAMESPACE_URI,
                                         "rdf:RDF");
    while(bodyElement.getFirstChild() != null)
    {
      Node child = bodyElement.getFirstChild();
      bodyElement.removeChild(child);
      rdfElement.appendChild(child);
    }
    bodyElement.appendChild(rdfElement);

    // xml:base makes relative references inside rdf:RDF resolve against the instance file.
    if(instanceFile != null)
    { rdfElement.setAttribute("xml:base", instanceFile); }

  }

  @Override
  protected void outputSheetValue(Element cellElement,
                                  InstanceSheetValue value,
                                  ValueColumn column)
  {
    try
    {
      // The cell is the value cell's div, as createValueCellElement hands it. With no user
      // element, the div is styled "emptyvalue" and gets a br.
      if(value.getUserElement() == null)
      {
        outputStyle(cellElement, "emptyvalue");

        Element brElement = htmlDoc.createElement("br");

        cellElement.appendChild(brElement);
        return;
      }

      ElementDecl elementDecl = value.getElementDecl();

      ValueHandler valueHandler =
        reportInfo.getValueHandlerManager().getValueHandler(value);

      // Defaults to 1 when the handler is not a FormattedNumericValueHandler.
      int valueUnit = 1;
      if(valueHandler instanceof FormattedNumericValueHandler)
      { valueUnit = ((FormattedNumericValueHandler) valueHandler).getValueUnit(); }

      valueAttributes.clear();

      if(!value.isEmpty())
      {
        String valueTypePrefix = elementDecl.isNumericItemDecl() ? "numeric" : "nonnumeric";
        String urnBuf;

        // A numeric value with unit 1000000 gets decimal_million_unit, 1000 gets
        // decimal_thousand_unit, any other unit gets plain decimal, and a non-numeric value gets
        // string.
        if(elementDecl.isNumericItemDecl())
        {
          if(valueUnit == 1000000)
          { urnBuf = "urn:xbrl_value:decimal_million_unit"; }
          else if(valueUnit == 1000)
          { urnBuf = "urn:xbrl_value:decimal_thousand_unit"; }
          else
          { urnBuf = "urn:xbrl_value:decimal"; }
        }
        else
        { urnBuf = "urn:xbrl_value:string"; }

          valueAttributes.put("class", valueTypePrefix);
          valueAttributes.put("id", value.getUserElement().getId());
          valueAttributes.put("urn", urnBuf);

          // For id "f1" this appends <rdf:Description rdf:about="urn:xbrl_value:decimal"
          // dc:source="#f1" />, parsed with the rdf and dc prefixes.
          RDFXSLUtils.appendXSLFragments(cellElement,
                new ParameterizedString("<rdf:Description rdf:about=\"%urn%\" dc:source=\"#%id%\" />",
                                        valueAttributes).toString());
        
      }

      // Footnotes are written only for non-empty, non-nil values, and only when the footnote
      // option is on.
      if(!value.isEmpty() && !value.getUserElement().isNil()
        && reportInfo.getFootnoteOption().isOutputFootnote())
      {
        outputFootnoteElement(cellElement, value);
      }
    }
    catch(SAXException ex)
    {
      // A parse failure is printed and the cell is left without its description, and the method
      // returns normally.
      ex.printStackTrace();
    }

  }

  @Override
  protected void outputCSS(Element parentElement)
  {
    // A null or empty CSS string adds no style element at all.
    String cssString = getCSSString();
    if(cssString == null || cssString.length() == 0)
    { return; }

    Element styleElem = htmlDoc.createElement("style");
    parentElement.appendChild(styleElem);
    styleElem.setAttribute("type", "text/css");
    styleElem.appendChild(htmlDoc.createTextNode(cssString));
  }

  @Override
  protected void outputFooter()
  {
    // With the footer off, only the instance information is written.
    if(outputFooterEnabled)
    { super.outputFooter(); }
    else
    { super.outputInstanceInformation(); }
  }

  public boolean isOutputFooter()
  {
    return outputFooterEnabled;
  }

  public void setOutputFooter(boolean outputFooterEnabled)
  {
    this.outputFooterEnabled = outputFooterEnabled;
  }

  public String getStylesheetFile()
  {
    return stylesheetFile;
  }

  public void setStylesheetFile(String stylesheetFile)
  {
    this.stylesheetFile = stylesheetFile;
  }

  public String getInstanceFile()
  {
    return instanceFile;
  }

  public void setInstanceFile(String instanceFile)
  {
    this.instanceFile = instanceFile;
  }

  /**
   * Runs a standalone XSLT transform where args[0] is the stylesheet, args[1] is the input and
   * args[2] is the output. Fewer than three arguments throw ArrayIndexOutOfBoundsException.
   */
  public static void main(String[] args) throws Exception
  {

    TransformerFactory tfactory = TransformerFactory.newInstance();
    Transformer transformer = tfactory.newTransformer(new StreamSource(args[0]));
    transformer.transform(new StreamSource(args[1]),
                          new StreamResult(args[2]));
  }

  public Map getOutputtedPrefixDecls()
  {
    // Returns the live map, so changes by the caller affect later addPrefixDecl calls.
    return outputtedPrefixDecls;
  }
}
