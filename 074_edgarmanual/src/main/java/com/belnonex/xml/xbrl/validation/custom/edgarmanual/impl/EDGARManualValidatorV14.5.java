package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class EDGARManualValidatorV14 implements EDGARManualValidator {
  private String usTypeURI = "http://xbrl.us/us-types/";
  private String usDeiURI = "http://xbrl.us/dei/";

  private Context requiredContext = null;

  
  /**
   * Returns true at once when both checks are off. Only a parse failure (when 6.5.15 is on) or
   * prohibited tags or attributes set the result to false; the other 6.5.16 reports leave it
   * unchanged.
   */
  private boolean checkEM_6_5_15__16(Instance instance, boolean checkEM_6_5_15, boolean checkEM_6_5_16) {
    if (!checkEM_6_5_15 && !checkEM_6_5_16) {
      return true;
    }

    boolean result = true;
       
    InstanceElementList textblockItems = instance.getDescendantsAndSelf(new InstanceElementFilter() {
      public boolean accept(InstanceElement instanceElement) {
        // The type is matched by the exact namespace and local name of the declared type, so a
        // type derived from textBlockItemType does not match.
        if (instanceElement.getElementType() == 3) {
          ElementDecl elementDecl = ((Item)instanceElement).getElementDecl();
          return usTypeURI.equals(elementDecl.getTypeNamespaceURI()) && 
                  "textBlockItemType".equals(elementDecl.getTypeLocalName());
        }
        return false;
      }
    });

    // One builder is reused for every text block; its handler and resolver are set again before
    // each parse.
    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
    docBuilderFactory.setNamespaceAware(true);
    docBuilderFactory.setValidating(true);
    DocumentBuilder docBuilder = null;
    try {
      docBuilder = docBuilderFactory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
    }
    
    int size = textblockItems.size();
    for (int i = 0; i < size ; i++) {
      Item textItem = (Item)textblockItems.get(i);
      String value = textItem.getSpecifiedValue();
      // Values without tags are never parsed and get neither check.
      if (value != null && EDGARManualHTMLUtils.containsTag(value)) {
        StringBuffer chars = new StringBuffer();
        if (containsNonASCIIChars(value, chars)) {
          // #6.5.16
          reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", 
                  MessageCreator.createMessage("edgarManual.err6_5_16_nonascii", 
                  new String[] { 
                    getElementDeclQName(textItem.getElementDecl()), 
                    textItem.getContext().getId(), 
                    chars.toString()
                  }), new Item[] {textItem}, 1);          
        }
        
        final StringBuffer content = new StringBuffer();
        // set dummy ErrorHandler
        docBuilder.setErrorHandler(new ErrorHandler() {
          public void error(SAXParseException ex) throws SAXException {
          }
          public void fatalError(SAXParseException ex) throws SAXException {
          }
          public void warning(SAXParseException ex) throws SAXException {
          }
        });
        // Any system id is mapped by file name alone to a copy under "dtd/" relative to this
        // class's package, e.g. "edxhtml.dtd" becomes "dtd/edxhtml.dtd". If no such resource
        // exists, an empty source is returned, so nothing is fetched over the network and no
        // declarations are known.
        docBuilder.setEntityResolver(new EntityResolver() {

          public InputSource resolveEntity(String publicId, String systemId)
                  throws SAXException, IOException {
            String resolved = null;
            if (systemId != null) {
              resolved = "dtd/" + URIUtils.getFileName(systemId);
              InputStream in = EDGARManualValidatorV14.class.getResourceAsStream(resolved);
              if (in != null) {
                return new InputSource(in);
              }
            }
            return new InputSource(new StringReader(""));
          }          
        });
        
        // #6.5.15
        // if value contains tags, then check if value is XML content
        int lineOffset = 2;
        // The DOCTYPE makes the parser load the entity declarations that getUnresolvedEntityNames
        // reads through doc.getDoctype(). The body wrapper gives a single root, so bare text or
        // several sibling elements still parse.
        content.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
        content.append("<body>\n");
        content.append(value);
        content.append("</body>");
        try {
          Document doc = docBuilder.parse(new InputSource(new StringReader(content.toString())));
          if (checkEM_6_5_16) {
            // check 5.2.2 HTML Content
            String[] unresovledEntities = EDGARManualHTMLUtils.getUnresolvedEntityNames(doc.getDoctype().getEntities(), value);            
            if (unresovledEntities.length > 0)  {
              // EDGARManual: 5.2.2
              StringBuffer entities = new StringBuffer("Entities : ");
              for (int j = 0, count = unresovledEntities.length; j < count; j++) {
                String entityName = unresovledEntities[j];
                if (j > 0) {
                  entities.append(", ");
                }
                entities.append('\'');
                entities.append(entityName);
                entities.append('\'');
              }
              reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", 
                      MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity", 
                      new String[] { 
                        getElementDeclQName(textItem.getElementDecl()), 
                        textItem.getContext().getId(), 
                        entities.toString()
                      }), new Item[] {textItem}, 1);          
              
            }
            EDGARManualHTMLUtils.ProhibitedContent prohibitedContent = 
                    EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(doc.getDocumentElement().getChildNodes());
            if (!prohibitedContent.isEmpty()) {
              result = false;
              String[] tags = prohibitedContent.getTags();
              String[] attributes = prohibitedContent.getAttributes();
              StringBuffer details = new StringBuffer();
              if (tags.length > 0) {
                details.append("Tags : ");
                for (int j = 0; j < tags.length; j++) {
                  String tag = tags[j];
                  if (j > 0) {
                    details.append(", ");
                  }
                  details.append("'");
                  details.append(tag);
                  details.append("'");
                }
              }
              if (attributes.length > 0) {
                if (details.length() > 0) {
                  details.append(", ");
                }
                details.append("Attributes : ");
                for (int j = 0; j < attributes.length; j++) {
                  String attr = attributes[j];
                  if (j > 0) {
                    details.append(", ");
                  }
                  details.append("'");
                  details.append(attr);
                  details.append("'");
                }              
              }
              reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", 
                      MessageCreator.createMessage("edgarManual.err6_5_16_invalidtagattr", 
                      new String[] { 
                        getElementDeclQName(textItem.getElementDecl()), 
                        textItem.getContext().getId(), 
                        details.toString()
                      }), new Item[] {textItem}, 1);          
            }
            
            Attr[] invalidHrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), doc.getDocumentElement());
            if (invalidHrefAttrs != null && invalidHrefAttrs.length > 0) {
              for(Attr invalidHrefAttr : invalidHrefAttrs) {
                reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", 
                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr", 
                        new String[] { 
                          getElementDeclQName(textItem.getElementDecl()), 
                          textItem.getContext().getId(), 
                          invalidHrefAttr.getNodeValue()
                        }), new Item[] {textItem}, 1);          
              }
            }
              
            Attr[] invalidSrcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), doc.getDocumentElement());
            if (invalidSrcAttrs != null && invalidSrcAttrs.length > 0) {
              for (Attr invalidSrcAttr : invalidSrcAttrs) {
                reportError("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", 
                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr", 
                        new String[] { 
                          getElementDeclQName(textItem.getElementDecl()), 
                          textItem.getContext().getId(), 
                          invalidSrcAttr.getNodeValue()
                        }), new Item[] {textItem}, 1);          
              }
            }
          }
        } catch (Exception ex) {
          if (checkEM_6_5_15) {
            result = false;
            // A SAXException may wrap the parser's own exception; the inner one carries the
            // message and line number that get reported.
            Exception ex2 = ex;
            if (ex2 instanceof SAXException && ((SAXException)ex2).getException() != null) {
              ex2 = ((SAXException)ex2).getException();
            }
            Class exceptionCls = ex2.getClass();
            // shift the reported line number back past the added DOCTYPE and body lines
            if ("com.belnonex.xml.parser.FjParseException".equals(exceptionCls.getName())) {
              try {
                Method m_getLineNumber = exceptionCls.getDeclaredMethod("getLineNumber", new Class[0]);
                int lineNumber = ((Integer)m_getLineNumber.invoke(ex2, new Object[0])).intValue();
                Method m_setLineNumber = exceptionCls.getDeclaredMethod("setLineNumber", new Class[] { Integer.TYPE });
                m_setLineNumber.invoke(ex2, new Object[] {Integer.valueOf(lineNumber - lineOffset)});
              } catch (Exception exMethod) {
                exMethod.printStackTrace();
              }   
            }       
            // #6.5.15
            reportError("6.5.15", "If the un-escaped content of a fact with base type us-types:textBlockItemType contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.", 
                    MessageCreator.createMessage("edgarManual.err6_5_15", 
                    new String[] { 
                      getElementDeclQName(textItem.getElementDecl()), 
                      textItem.getContext().getId(), 
                      ex2.getMessage()
                    }), new Item[] {textItem}, 1);                      
          }
        }
      }
    }    
    
    return result;    
  }

  /**
   * Collects each distinct UTF-16 unit above 0x7F, sorted by code, as "c (code: n)"; "é©é" gives
   * "© (code: 169), é (code: 233)". A pure ASCII string returns false and leaves chars untouched.
   * A supplementary character shows up as its two surrogate units.
   */
  private boolean containsNonASCIIChars(String s, StringBuffer chars) {
    List list = new ArrayList();

    for (int i = 0, size = s.length(); i < size; i++) {
      char c = s.charAt(i);
      if (c > '\u007F') {
        Character value = new Character(c);
        if (!list.contains(value)) {
          list.add(value);
        }
      }
    }

    if (!list.isEmpty()) {
      Collections.sort(list);
      for (int i = 0, size = list.size(); i < size; i++) {
        Character c = (Character)list.get(i);
        chars.append(c.charValue());
        chars.append(" (code: ");
        chars.append((int)c.charValue());
        chars.append(")");
        if (i < size - 1) {
          chars.append(", ");
        }
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * Check 6.5.17
   */
  private boolean checkEM_6_5_17(Instance instance) {
    return checkEM_6_5_17_Sub(instance.getChildren());
  }

  /**
   * Walks the tree recursively: type 2 elements are checked, type 3 elements are skipped without
   * descending, and every other type is searched through its children.
   */
  private boolean checkEM_6_5_17_Sub(InstanceElementList elements) {
    boolean result = true;
    for (int i = 0, size = elements.size(); i < size; i++) {
      InstanceElement e = elements.get(i);
      switch (e.getElementType()) {
        case 3:
          // numeric item only
          break;
        case 2:
          NumericItem numItem = (NumericItem)e;
          String precision = numItem.getDecimals();
          // Nil facts are exempt; a non-nil fact with no decimals value is reported.
          if (!numItem.isNil() && precision == null) {
            // #checkEM_6_5_17
            reportError("6.5.17", "The xbrli:xbrl element must not have any facts with the precision attribute.", 
                    MessageCreator.createMessage("edgarManual.err6_5_17", 
                    new String[] { 
                      getElementDeclQName(numItem.getElementDecl()), 
                      numItem.getContext().getId()
                    }), new NumericItem[] {numItem}, 1);                   
          }
          break;
        default:
          if (!checkEM_6_5_17_Sub(e.getChildren())) {
            result = false;
          }
      }
    }
    return result;
  }

  
  /**
   * Issues one level 3 message whatever the instance holds, and always passes.
   */
  private boolean checkEM_6_5_18(Instance instance) {
    reportError("6.5.18", "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.",
            MessageCreator.createMessage("edgarManual.err6_5_18"), 
            null, 3);
    return true;
  }

  /**
   * A null requiredContext means no Required Context was found; 6.5.20 then skips its checks and
   * leaves this as the only report.
   */
  private boolean checkEM_6_5_19(Instance instance) {
    if (requiredContext == null) {
      // #6.5.19
      reportError("6.5.19", "An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
              MessageCreator.createMessage("edgarManual.err6_5_19"), 
              null, 1);
      return false;
    }
    return true;
  }

  private boolean checkEM_6_5_20(Instance instance) {
    // # checkEM_6_5_20    
    if (requiredContext == null) {
      return true;
    }

    boolean result = true;

    String localName = "DocumentType";
    boolean documentTypeOK = checkEM_6_5_20_sub(instance, usDeiURI, localName);
    result = result && documentTypeOK;
    // check validity of document-type or "Other"
    List docTypeItems = getUserElementOfRequiredContext(instance, usDeiURI, localName);
    // The value is inspected only when exactly one DocumentType fact exists and passed the
    // presence check. A declaration carrying a facet of type 11 skips the inspection.
    if (documentTypeOK && docTypeItems.size() == 1) {
      Item docTypeItem = (Item)docTypeItems.get(0);
      FacetList facets = XWandUtils.getFacetList(docTypeItem.getElementDecl());
      boolean hasEnumeration = false;
      if (facets != null) {
        for (int i = 0, size = facets.size(); i < size; i++) {
          if (facets.get(i).getFacetType() == 11) {
            hasEnumeration = true;
            break;
          }
        }
      }
      if (!hasEnumeration) {
        String docType = docTypeItem.getSpecifiedValue();
        // "Other" is accepted in any case. Any other value containing a lowercase ASCII letter
        // fails, so "10-K" passes and "10-k" fails.
        if (!"Other".equalsIgnoreCase(docTypeItem.getSpecifiedValue())) {
          if (docType.matches(".*[a-z].*")) {
            // The value contains small alphabet
            // #6.5.20
            reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                    MessageCreator.createMessage(
                    "edgarManual.err6_5_20_invaliddocumenttype",
                    new String[] {docType}),
                    new Object[] {docTypeItem}, 1);
            // Returning here skips the DocumentPeriodEndDate, AmendmentFlag and
            // AmendmentDescription checks.
            return false;
          }
        }
      }
    }

    localName = "DocumentPeriodEndDate";
    boolean endDateOK = checkEM_6_5_20_sub(instance, usDeiURI, localName);
    result = result && endDateOK;

    localName = "AmendmentFlag";
    boolean amendmentFlagOK = checkEM_6_5_20_sub(instance, usDeiURI, localName);
    result = result && amendmentFlagOK;

    List flagItems = getUserElementOfRequiredContext(instance, usDeiURI, localName);
    // check details of Amendment Flag
    if (flagItems.size() == 1) {
      Item flagItem = (Item)flagItems.get(0);
      // Only the exact string "true" counts; a value of "1" takes the else branch.
      if ("true".equals(flagItem.getSpecifiedValue())) {
        // if AmendmentFlag = true, then  check AmendmentDescription
        localName = "AmendmentDescription";

        if (flagItems.size() == 1) {
          boolean ok = checkEM_6_5_20_sub(instance, usDeiURI, localName);
          result = result && ok;
        }
      } else {
        // else, check that AmendmentDescription must not be used or must be nil
        localName = "AmendmentDescription";
        List descItems = getUserElementOfRequiredContext(instance, usDeiURI, localName);
        // At most one report is issued, for the first non-nil description found.
        if (descItems.size() > 0) {
          int size = descItems.size();
          for (int i = 0 ; i < size; i++) {
            Item item = (Item)descItems.get(i);
            if (!item.isNil()) {
              // #6.5.20
              reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                    MessageCreator.createMessage(
                    "edgarManual.err6_5_20_unnecessaryfact",
                    new String[] {}),
                    new Object[] {item}, 1);
              break;
            }
          }
        }
      }
    }
    return result;
  }


  /**
   * Text facts (type 3) count only if they have no language or one starting with "en", such as
   * "en-US". Duration facts must point to the requiredContext object itself, not an equal copy.
   * Other facts match when their period type is 1 and their entity and scenario match the required
   * context's.
   */
  private List getUserElementOfRequiredContext(Instance instance, String uri, String localName) {
    InstanceElementList elements = instance.getUserElementsByElementDecl(uri, localName);
    List filteredItems = new ArrayList(elements.size());

    for (int i = 0, size = elements.size(); i < size; i++) {
      Item item = (Item)elements.get(i);
      if (item.getElementType() != 3 ||
          ((NonNumericItem)item).getLanguage() == null ||
          ((NonNumericItem)item).getLanguage().startsWith("en")) {
        if ("duration".equals(item.getElementDecl().getPeriodType())) {
          // duration item
          if (item.getContext() == requiredContext) {
            filteredItems.add(item);
          }
        } else {
          // instant item
          Context targetContext = item.getContext();
          ContextEntity targetEntity = targetContext.getEntity();
          Period targetPeriod = targetContext.getPeriod();
          Scenario targetScenario = targetContext.getScenario();
          if (targetPeriod != null && targetPeriod.getPeriodType() == 1 &&
              targetEntity != null && targetEntity.s_equals(requiredContext.getEntity()) && 
              (targetScenario == requiredContext.getScenario() ||
               (targetScenario != null && targetScenario.s_equals(requiredContext.getScenario())))
             ) {
            filteredItems.add(item);
          }
        }
      }
    }

    return filteredItems;
  }


  // Checks whether the element occurs exactly once, not nil, within the Required Context
  private boolean checkEM_6_5_20_sub(Instance instance, String uri, String localName) {
    List items = getUserElementOfRequiredContext(instance, uri, localName);

    ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(uri, localName);
    Object[] items2 = elemDecl != null ? new Object[] { elemDecl } : null;

    if (items.size() == 0) {
      // #6.5.20
      reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
              MessageCreator.createMessage(
              "edgarManual.err6_5_20_factmissing",
              new String[] {localName}),
              items2, 1);
      return false;
    } else if (items.size() > 1) {
      // #6.5.20
      reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
              MessageCreator.createMessage(
                  "edgarManual.err6_5_20_multifacts",
                  new String[] {localName}),
                  items2, 1);
      return false;
    } else if (((Item)items.get(0)).isNil()) {
      // #6.5.20
      reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
              MessageCreator.createMessage(
              "edgarManual.err6_5_20_factmissing",
              new String[] {localName}),
              items2, 1);
      return false;
    }
    return true;
  }
}
