/*
 * Builds XPath expressions that locate instance facts and parses XSL fragment strings into DOM
 * nodes. A path is built bottom-up: each element adds one location step and recurses to its parent
 * until the root returns "/xbrli:xbrl". Tuples are located by their position among
 * same-declaration siblings, and items by contextRef, unitRef or xml:lang predicates. A sheet
 * value without a fact gets its last step from its declaration and the first suitable context.
 * Element names are qualified through the instance's prefixes, falling back to the taxonomy
 * schemas, and PrefixUnregisteredException is thrown when no prefix is found.
 */
package com.belnonex.xml.xbrl.inscrt2.report.rdf;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class RDFXSLUtils
{
  /**
   * Maps namespace URI to prefix and is handed to XMLUtils.stringToDocumentFragment with every
   * fragment. It is filled only in the static block below and shared by all calls.
   */
  private static Map prefixes = new HashMap();

  static
  {
    prefixes.put(SingleRDFInstanceReporter.XSLT_NAMESPACE_URI, "xsl");
    prefixes.put("http://www.w3.org/2001/XMLSchema-instance", "xsi");
    prefixes.put(SingleRDFInstanceReporter.RDF_NAMESPACE_URI, "rdf");
    prefixes.put(SingleRDFInstanceReporter.DC_NAMESPACE_URI, "dc");
  }

  /**
   * Private so the class is used only through its static helpers.
   */
  private RDFXSLUtils()
  {
  }

  public static String getXPathString(InstanceSheetValue value)
    throws PrefixUnregisteredException
  {
    // An empty value is located from its parent's path plus a step built from its declaration and
    // context filter, e.g. "/xbrli:xbrl/ex:Sales[@contextRef = 'c1']". A non-empty value delegates
    // to the element overload.
    if (value.isEmpty())
    {
      String parentXPathString = getXPathString(value.getParent());

      String contextSelector =
          getContextStep(value.getInstance(),
                         value.getElementDecl(),
                         value.getContextFilter(),
                         value.getContextCondition());

      return parentXPathString + "/" + contextSelector;
    }
    else
    { return getXPathString(value.getUserElement()); }
  }

  private static String getContextStep(Instance instance,
                                       ElementDecl elementDecl,
                                       NamedFilter contextFilter,
                                       Object contextCondition)
    throws PrefixUnregisteredException
  {
    // Contexts are scanned in list order and the first one the filter accepts with a suitable
    // period wins. An instant period needs declaration period type "instant", any other non-null
    // period needs "duration", and contexts with no period are skipped.
    String elementQName = getQualifiedName(elementDecl, instance);

    
    Context context = null;


    ContextList contextList = instance.getContexts();
    
    int contextCount = contextList.size();
    for(int contextIndex = 0; contextIndex < contextCount ; contextIndex++)
    {
    	Context checkContext = contextList.get(contextIndex);
    	
    	if( contextFilter.accept(checkContext, contextCondition) )
    	{
    		Period period = checkContext.getPeriod();
    		if( period != null )
    		{
    			String periodType = elementDecl.getPeriodType();
    			
    			// period type 1 is an instant period
    			if( period.getPeriodType() == Period.PERIOD_TYPE_INSTANT )
    			{
    				if( "instant".equals(periodType) )
    				{
    					context = checkContext;
    					break;
    				}
    			}
    			else if( "duration".equals(periodType) )
    			{
    				context = checkContext;
    				break;
    			}
    		}
    	}
    }
    
    // If no context qualifies, the id stays "" and the step becomes e.g. "ex:Sales[@contextRef =
    // '']".
    String contextId = "";
    
    if( context != null )
    {
    	contextId = context.getId();
    }

    
    String attributePredicate =
        new StringBuffer().append("[@contextRef = '")
                          .append(contextId)
                          .append("']")
                          .toString();
    
    return new StringBuffer().append(elementQName)
                             .append(attributePredicate)
                             .toString();
  }

  public static String getXPathString(InstanceElement element)
    throws PrefixUnregisteredException
  {
    // element type 1 is the xbrl root element
    if(element.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT)
    { return "/xbrli:xbrl"; }

    // Any element that is not the root is cast to UserElement, and only Tuple and Item are handled
    // below.
    UserElement userElement = (UserElement) element;
    String elementQName = getElementName(userElement);

    String locationStep;
    if(userElement instanceof Tuple)
    {
      // Tuples have no distinguishing attributes, so they are picked by position, e.g.
      // "ex:Row[3]".
      int index = getSiblingIndex(userElement);
      locationStep = new StringBuffer().append(elementQName).append("[").append(index).append("]").toString();
    }
    else if(userElement instanceof Item)
    {
      Item item = (Item) userElement;
      StringBuffer attributePredicate = new StringBuffer();

      Context itemContext = item.getContext();
      // Every item predicate starts with its context, e.g. "(@contextRef = 'c1')".
      attributePredicate.append(new StringBuffer().append("(@contextRef = '").append(itemContext.getId()).append("')").toString());

      // The declaration, not the item object, decides numeric handling. A numeric item adds " and
      // (@unitRef = 'u1')", and a non-numeric item with language "en" adds " and (@xml:lang =
      // 'en')".
      if(item.getElementDecl().isNumericItemDecl())
      {
        Unit itemUnit = ((NumericItem) item).getUnit();
        attributePredicate.append(new StringBuffer().append(" and (@unitRef = '").append(itemUnit.getId()).append("')").toString());
      }
      else
      {
        NonNumericItem nonNumericItem = (NonNumericItem) item;
        if(nonNumericItem.getLanguage() != null)
        {
          attributePredicate.append(new StringBuffer().append(" and (@xml:lang = '").append(nonNumericItem.getLanguage()).append("')").toString());
        }
      }

      locationStep = new StringBuffer().append(elementQName).append("[").append(attributePredicate).append("]").toString();
    }
    else
    { throw new RuntimeException(new StringBuffer().append("Illegal InstanceElement : ").append(element).toString()); }

    // The parent's path is computed after the step, and the recursion ends at the root element.
    String parentXPathString = getXPathString(element.getParent());

    return new StringBuffer().append(parentXPathString).append("/").append(locationStep).toString();
  }

  private static String getElementName(UserElement userElement)
    throws PrefixUnregisteredException
  {
    return getQualifiedName(userElement.getElementDecl(),
                            userElement.getOwnerInstance());
  }

  private static String getQualifiedName(ElementDecl elementDecl,
                                         Instance instance)
    throws PrefixUnregisteredException
  {
    String namespaceURI = null;

    String localName = elementDecl.getName();
    // The namespace comes from the including schema of the declaration's owner, not from the
    // declaration itself.
    namespaceURI = elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();

    // The instance's own prefix takes priority. Otherwise the schemas in the taxonomy set are
    // tried in order, and the first non-null prefix wins.
    String prefix = instance.getNamespacePrefix(namespaceURI);
    if(prefix == null)
    {
      XBRLDocumentList taxonomies = XWandUtils.getAllSchemas(instance.getTaxonomySet());
      int taxonomyCount = taxonomies.size();
      for(int taxonomyIndex = 0; taxonomyIndex < taxonomyCount; taxonomyIndex++)
      {
        Object taxonomy = taxonomies.get(taxonomyIndex);
        prefix = ((XMLSchema) taxonomy).getNamespacePrefix(namespaceURI);
        if(prefix != null)
        { break; }
      }

      if(prefix == null)
      {
        throw new PrefixUnregisteredException(namespaceURI);
      }
    }

    // An empty prefix means the default namespace, so the bare local name is returned. Prefix "ex"
    // with name "Sales" gives "ex:Sales".
    if(prefix.length() == 0)
    { return localName; }
    else
    { return new StringBuffer().append(prefix).append(":").append(localName).toString(); }
  }

  // 1-based XPath position among the siblings sharing the same element declaration
  private static int getSiblingIndex(UserElement element)
  {
    // Counts siblings with the same declaration (by identity) that come before the element. For
    // siblings [X, Y, X, X], the last X gets 3. Every child is cast to UserElement.
    InstanceElementList parentChildren = element.getParent().getChildren();

    int result = 1;
    int instanceElementCount = parentChildren.size();
    for(int elementIndex = 0; elementIndex < instanceElementCount; elementIndex++)
    {
      UserElement child = (UserElement) parentChildren.get(elementIndex);
      if(child == element)
      { return result; }
      else if(child.getElementDecl() == element.getElementDecl())
      { result++; }
    }

    // Reached only if the element is not among its parent's children.
    throw new RuntimeException("Internal Error");
  }

  /**
   * A fragment that does not parse appends nothing and its SAXException reaches the caller.
   */
  public static void appendXSLFragments(Element parentElement,
                                        String xslFragment)
    throws SAXException
  {
    try
    {
      // The fragment is parsed with the shared prefix map, so it can use xsl, xsi, rdf and dc.
      DocumentFragment importedFrag =
          
          XMLUtils.stringToDocumentFragment(xslFragment, prefixes);
      // importNode with deep=true copies the parsed nodes into the parent's document. Appending a
      // DocumentFragment inserts its children, not the fragment node itself.
      parentElement.appendChild((DocumentFragment)
                                parentElement.getOwnerDocument()
                                .importNode(importedFrag, true));
    }
    catch(SAXException ex)
    {
      throw ex;
    }
  }

  /**
   * Carries the namespace URI that had no prefix, and its message reads "Prefix not found : "
   * followed by that URI.
   */
  public static final class PrefixUnregisteredException
    extends Exception
  {
    private String uri;

    public PrefixUnregisteredException(String namespaceURI)
    {
      this.uri = namespaceURI;
    }

    public String getNamespaceURI()
    {
      return uri;
    }

    @Override
    public String getMessage()
    {
      return new StringBuffer().append("Prefix not found : ").append(uri).toString();
    }
  }
}
