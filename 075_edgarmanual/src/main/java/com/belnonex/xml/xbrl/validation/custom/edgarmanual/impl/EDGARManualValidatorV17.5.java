package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

/**
 * EDGAR Filer Manual v17. Implementation of the EDGARManualValidator interface.
 * 
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {

  private static final HashSet knownElementNames;

  private DimensionalInstance dimensionalInstance = null;

  private List schemas = null;

  private List allLinkbases = null;

  private String deiNamespace = "";

  private SQLXBRLQuery query = null;

  private Context context = null;

  private LocationReferenceChecker locationChecker;

  private Set elementSet;

  private boolean validateTextBlocks(Instance instance, final boolean needTextBlockCheck, final boolean needHTMLCheck) {
    // With both checks off, no facts are scanned and the result is valid.
    if (!needTextBlockCheck && !needHTMLCheck) {
      return true;
    }
    boolean isValid = true;
    // Selects non-numeric items whose type is textBlockItemType in the source document namespace,
    // or escapedItemType in the DTR non-numeric namespace.
    InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
      public boolean accept(InstanceElement element) {
        // element type 3: non-numeric item
        if (element.getElementType() == 3) {
          ElementDecl elementDecl = ((Item)element).getElementDecl();
          if (hasTypeOf(elementDecl, getSourceDocumentName(), "textBlockItemType")) {
            return true;
          } else if (hasTypeOf(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "escapedItemType")) {
            return true;
          } else {
            return false;
          }
        } else {
          return false;
        }
      }
    });
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    // Validation makes the parser load the DTD named in the DOCTYPE, so its declared entities are
    // available to getUnresolvedEntityNames below.
    factory.setValidating(true);
    DocumentBuilder builder = null;
    try {
      builder = factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
    }
    int size = list.size();
    for (int i = 0; i < size; i++) {
      Item item = (Item)list.get(i);
      String unescapedValue = item.getSpecifiedValue();
      if (unescapedValue != null) {
        // Values with no tag are neither parsed nor reported.
        if (EDGARManualHTMLUtils.containsTag(unescapedValue)) {
          StringBuffer buff = new StringBuffer();
          // Non-ASCII characters are reported here without changing the returned result.
          if (listNonAsciiChars(unescapedValue, buff)) {
            reportMessage("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_16_nonascii", new String[]{getQualifiedName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null", buff.toString()}), new Item[]{item}, 1);
          }
          StringBuffer htmlBuff = new StringBuffer();
          // All three callbacks do nothing, so DTD validity errors do not stop parsing. Only a
          // failure that makes parse throw reaches the catch block and rule 6.5.15.
          builder.setErrorHandler(new ErrorHandler() {
            public void error(SAXParseException exception) throws SAXException {
            }

            public void fatalError(SAXParseException exception) throws SAXException {
            }

            public void warning(SAXParseException exception) throws SAXException {
            }
          });
          // The DTD is looked up by file name in the bundled "dtd/" resources. Returning null
          // leaves resolution to the parser's default.
          builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
              if (systemId != null) {
                String internalFileName = "dtd/" + URIUtils.getFileName(systemId);
                InputStream is = EDGARManualValidatorV17.class.getResourceAsStream(internalFileName);
                if (is != null) {
                  return new InputSource(is);
                }
              }
              return null;
            }
          });
          // Wrapping the content in a body element with this DOCTYPE checks it against the BODY
          // content model rather than as a bare fragment.
          htmlBuff.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
          htmlBuff.append("<body>\n");
          // The content is preceded by two added lines, the DOCTYPE and "<body>", so parser line
          // numbers run two ahead of the fact's own text. An error on the content's first line is
          // reported as line 3 and shifted back to 1 below.
          int lineCount = 2;
          htmlBuff.append(unescapedValue);
          htmlBuff.append("</body>");
          try {
            Document htmlDocument = builder.parse(new InputSource(new StringReader(htmlBuff.toString())));
            // The HTML rules run only when the content parsed. Content that fails to parse gets
            // just the 6.5.15 report, and only when needTextBlockCheck is set.
            if (needHTMLCheck) {
              String[] undefinedEntities = EDGARManualHTMLUtils.getUnresolvedEntityNames(htmlDocument.getDoctype().getEntities(), unescapedValue);
              if (undefinedEntities.length > 0) {
                StringBuffer tmpBuff = new StringBuffer("Entities : ");
                int entitySize = undefinedEntities.length;
                for (int j = 0; j < entitySize; j++) {
                  String entity = undefinedEntities[j];
                  if (j > 0) {
                    tmpBuff.append(", ");
                  }
                  tmpBuff.append('\'');
                  tmpBuff.append(entity);
                  tmpBuff.append('\'');
                }
                reportMessage("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity", new String[]{getQualifiedName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null", tmpBuff.toString()}), new Item[]{item}, 1);
              }
              // Tags and attributes are listed in one message, for example "Tags : 'script',
              // Attributes : 'onclick'".
              EDGARManualHTMLUtils.ProhibitedContent content = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(htmlDocument.getDocumentElement().getChildNodes());
              if (!content.isEmpty()) {
                isValid = false;
                String[] invalidTagNames = content.getTags();
                String[] invalidAttrNames = content.getAttributes();
                StringBuffer tmpBuff = new StringBuffer();
                if (invalidTagNames.length > 0) {
                  tmpBuff.append("Tags : ");
                  int tagSize = invalidTagNames.length;
                  for (int j = 0; j < tagSize; j++) {
                    String tagName = invalidTagNames[j];
                    if (j > 0) {
                      tmpBuff.append(", ");
                    }
                    tmpBuff.append("'");
                    tmpBuff.append(tagName);
                    tmpBuff.append("'");
                  }
                }
                if (invalidAttrNames.length > 0) {
                  if (tmpBuff.length() > 0) {
                    tmpBuff.append(", ");
                  }
                  tmpBuff.append("Attributes : ");
                  for (int j = 0; j < invalidAttrNames.length; j++) {
                    String attrName = invalidAttrNames[j];
                    if (j > 0) {
                      tmpBuff.append(", ");
                    }
                    tmpBuff.append("'");
                    tmpBuff.append(attrName);
                    tmpBuff.append("'");
                  }
                }
                reportMessage("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_16_invalidtagattr", new String[]{getQualifiedName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null", tmpBuff.toString()}), new Item[]{item}, 1);
              }
              Attr[] invalidHRefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), htmlDocument.getDocumentElement());
              if (invalidHRefAttrs != null && invalidHRefAttrs.length > 0) {
                for (int j = 0; j < invalidHRefAttrs.length; j++) {
                  Attr href = invalidHRefAttrs[j];
                  reportMessage("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr", new String[]{getQualifiedName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null", href.getNodeValue()}), new Item[]{item}, 1);
                }
              }
              Attr[] invalidSrcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), htmlDocument.getDocumentElement());
              if (invalidSrcAttrs != null && invalidSrcAttrs.length > 0) {
                for (int j = 0; j < invalidSrcAttrs.length; j++) {
                  Attr src = invalidSrcAttrs[j];
                  reportMessage("6.5.16", "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr", new String[]{getQualifiedName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null", src.getNodeValue()}), new Item[]{item}, 1);
                }
              }
            }
          } catch (Exception e) {
            // When only the HTML check is requested, a parse failure is skipped without a report
            // and isValid stays unchanged.
            if (needTextBlockCheck) {
              isValid = false;
              Throwable t = e;
              // A SAXException may wrap the parser's own exception. Unwrapping it first lets the
              // class check below see the real type and message.
              if (t instanceof SAXException && ((SAXException)t).getException() != null) {
                t = ((SAXException)t).getException();
              }
              Class clazz = t.getClass();
              // Only this parser's exception class has its line number adjusted, through
              // reflection. Any other exception is reported with the line number of the wrapped
              // document. If the reflection fails, only a stack trace is printed and the message
              // is still reported.
              if ("com.belnonex.xml.parser.FjParseException".equals(clazz.getName())) {
                // shift the reported line number past the lines added before the content
                try {
                  Method m = clazz.getDeclaredMethod("getLineNumber", null);
                  Integer in = (Integer)m.invoke(t, null);
                  Method sm = clazz.getDeclaredMethod("setLineNumber", new Class[]{int.class});
                  sm.invoke(t, new Object[]{new Integer(in.intValue() - lineCount)});
                } catch (Exception e1) {
                  e1.printStackTrace();
                }
              }
              reportMessage("6.5.15", "If the un-escaped content of a fact with base type us-types:textBlockItemType or a type equal to or derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.", MessageCreator.createMessage("edgarManual.err6_5_15", new String[]{getQualifiedName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null", t.getMessage()}), new Item[]{item}, 1);
            }
          }
        }
      }
    }
    return isValid;
  }

  /**
   * Appends each distinct character above 127, sorted by code, as "char (code: n)". For "é…é",
   * buff gets "é (code: 233), … (code: 8230)" and the method returns true. It returns false and
   * leaves buff untouched when every character is ASCII, including for an empty string.
   */
  private boolean listNonAsciiChars(String s, StringBuffer buff) {
    List list = new ArrayList();
    int size = s.length();
    for (int i = 0; i < size; i++) {
      char c = s.charAt(i);
      if (c > 127) {
        Character ch = new Character(c);
        if (!list.contains(ch)) {
          list.add(ch);
        }
      }
    }
    if (!list.isEmpty()) {
      Collections.sort(list);
      int listSize = list.size();
      for (int i = 0; i < listSize; i++) {
        Character ch = (Character)list.get(i);
        buff.append(ch.charValue());
        buff.append(" (code: ");
        buff.append((int)ch.charValue());
        buff.append(")");
        if (i < listSize - 1) {
          buff.append(", ");
        }
      }
      return true;
    } else {
      return false;
    }
  }

  private boolean checkChildFactPrecision(Instance instance) {
    return checkFactPrecision(instance.getChildren());
  }

  /**
   * Numeric facts that are not nil and have no decimals attribute are reported under 6.5.17. Nil
   * facts are skipped.
   */
  private boolean checkFactPrecision(InstanceElementList list) {
    boolean isValid = true;
    int size = list.size();
    for (int i = 0; i < size; i++) {
      InstanceElement e = list.get(i);
      switch (e.getElementType()) {
        // 2: numeric item, 3: non-numeric item
        case 2:
          NumericItem numericItem = (NumericItem)e;
          String decimals = numericItem.getDecimals();
          if (!numericItem.isNil() && decimals == null) {
            reportMessage("6.5.17", "The xbrli:xbrl element must not have any facts with the precision attribute.", MessageCreator.createMessage("edgarManual.err6_5_17", new String[]{getQualifiedName(numericItem.getElementDecl()), numericItem.getContext() != null ? numericItem.getContext().getId() : "null"}), new NumericItem[]{numericItem}, 1);
          }
        // Case 2 falls through to this break. Items are not descended into; only other elements
        // have their children checked recursively.
        case 3:
          break;
        default:
          if (!checkFactPrecision(e.getChildren())) {
            isValid = false;
          }
          break;
      }
    }
    return isValid;
  }

  /**
   * Always issues the 6.5.18 message at level 3 and returns true, whatever the instance holds.
   */
  private boolean checkFootnoteFacts(Instance instance) {
    reportMessage("6.5.18", "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.", MessageCreator.createMessage("edgarManual.err6_5_18"), null, 3);
    return true;
  }

  /**
   * A null required context fails 6.5.19. The checks below return early without a report in that
   * case, so the missing context is reported only here.
   */
  private boolean checkRequiredContext(Instance instance) {
    if (context == null) {
      reportMessage("6.5.19", "An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.", MessageCreator.createMessage("edgarManual.err6_5_19"), null, 1);
      return false;
    } else {
      return true;
    }
  }

  /**
   * 6.5.20
   */
  private boolean checkDocumentInformation(Instance instance) {
    if (context == null) {
      return true;
    }
    String ns = deiNamespace;
    final String lDocumentType = "DocumentType";
    boolean isValid = (boolean)checkRequiredFact(instance, ns, lDocumentType);
    if (isValid) {
      List list = getFactsInRequiredContext(instance, ns, lDocumentType);
      if (list.size() == 1) {
        Item item = (Item)list.get(0);
        FacetList facetList = XWandUtils.getFacetList(item.getElementDecl());
        boolean extraCheckNeeded = true;
        if (facetList != null) {
          int listSize = facetList.size();
          for (int i = 0; i < listSize; i++) {
            // A facet of type 11 on the declaration turns off the lowercase check on the value.
            if (facetList.get(i).getFacetType() == 11) {
              extraCheckNeeded = false;
              break;
            }
          }
        }
        // "Other" in any case is accepted. Any other value with a lowercase letter fails and
        // returns at once, so the checks that follow are skipped.
        if (extraCheckNeeded && !"Other".equalsIgnoreCase(item.getSpecifiedValue())) {
          if (item.getSpecifiedValue().matches(".*[a-z].*")) {
            reportMessage("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype", new String[]{item.getSpecifiedValue()}), new Object[]{item}, 1);
            return false;
          }
        }
      }
    } else {
      isValid = false;
    }
    final String lDocumentPeriodEndDate = "DocumentPeriodEndDate";
    isValid = checkRequiredFact(instance, ns, lDocumentPeriodEndDate) && isValid;
    final String lAmendmentFlag = "AmendmentFlag";
    isValid = checkRequiredFact(instance, ns, lAmendmentFlag) && isValid;
    List list = getFactsInRequiredContext(instance, ns, lAmendmentFlag);
    if (list.size() == 1) {
      // Only the exact string "true" requires AmendmentDescription. Any other value, such as "1"
      // or "TRUE", takes the else branch.
      boolean exists = "true".equals(((Item)list.get(0)).getSpecifiedValue());
      if (exists) {
        final String lAmendmentDescription = "AmendmentDescription";
        if (list.size() == 1) {
          isValid = checkRequiredFact(instance, ns, lAmendmentDescription) && isValid;
        }
      } else {
        // Without an amendment, any non-nil AmendmentDescription is reported. Only the first is
        // reported, then the method returns.
        list = getFactsInRequiredContext(instance, ns, "AmendmentDescription");
        if (list.size() > 0) {
          int listSize = list.size();
          for (int i = 0; i < listSize; i++) {
            Item item = (Item)list.get(i);
            if (!item.isNil()) {
              reportMessage("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", new String[0]), new Object[]{item}, 1);
              return isValid;
            }
          }
        }
      }
    }
    return isValid;
  }

  /**
   * Returns list of Items whose context is same as required context.
   */
  private List getFactsInRequiredContext(Instance instance, String namespaceURI, String localname) {
    InstanceElementList list = instance.getUserElementsByElementDecl(namespaceURI, localname);
    List retList = new ArrayList(list.size());
    int size = list.size();
    for (int i = 0; i < size; i++) {
      Item item = (Item)list.get(i);
      // element type 3: non-numeric item
      if (item.getElementType() == 3) {
        String lang = ((NonNumericItem)item).getLanguage();
        if (lang != null && !lang.startsWith("en")) {
          continue;
        }
      }
      ElementDecl elementDecl = item.getElementDecl();
      String periodType = elementDecl.getPeriodType();
      // Duration facts must use the very same Context object as the required context. An equal but
      // separate context does not match.
      if ("duration".equals(periodType)) {
        Context context = item.getContext();
        if (context == this.context) {
          retList.add(item);
        }
      } else {
        Context context = item.getContext();
        if (context != null) {
          ContextEntity e = context.getEntity();
          Period p = context.getPeriod();
          Scenario scenario = context.getScenario();
          // Other facts need only a period of type 1, the same entity and the same scenario. Their
          // period is not compared with the required context's.
          if (p != null && p.getPeriodType() == 1) {
            if (e != null) {
              if (e.s_equals(this.context.getEntity())) {
                if (scenario == this.context.getScenario() || scenario.s_equals(this.context.getScenario())) {
                  retList.add(item);
                }
              }
            }
          }
        }
      }
    }
    return retList;
  }

  /**
   * Checks if a required fact exists. Returns true if the fact exists in the
   * required context.
   */
  private boolean checkRequiredFact(Instance instance, String namespaceURI, String localName) {
    List list = getFactsInRequiredContext(instance, namespaceURI, localName);
    ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
    Object[] metadata = elementDecl != null ? new Object[]{elementDecl} : null;
    if (list.size() == 0) {
      reportMessage("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", new String[]{localName}), metadata, 1);
      return false;
    } else if (list.size() > 1) {
      reportMessage("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_multifacts", new String[]{localName}), metadata, 1);
      return false;
    } else {
      Item item = (Item)list.get(0);
      if (item.isNil()) {
        reportMessage("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", new String[]{localName}), metadata, 1);
        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * Returns true without checks when there is no required context or no document type.
   * getDocumentType decides which entity facts are required.
   */
  private boolean checkRequiredDocumentInfo(Instance instance) {
    if (context == null) {
      return true;
    }
    String ns = deiNamespace;
    String lDocumentType = null;
    boolean isValid = true;
    lDocumentType = getDocumentType(instance, context);
    if (lDocumentType == null) {
      return true;
    }
    // String.matches tests the whole value, so "10" matches only "10" and not "10-K". A type
    // missing from every list needs no entity facts.
    if (lDocumentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
      isValid = checkRequiredEntityFact(instance, ns, "EntityRegistrantName") && isValid;
      isValid = checkRequiredEntityFact(instance, ns, "EntityCentralIndexKey") && isValid;
    }
    if (lDocumentType.matches("10-K|20-F|40-F")) {
      isValid = checkRequiredEntityFact(instance, ns, "EntityCurrentReportingStatus") && isValid;
    }
    if (lDocumentType.matches("10-K")) {
      isValid = checkRequiredEntityFact(instance, ns, "EntityVoluntaryFilers") && isValid;
    }
    if (lDocumentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
      isValid = checkRequiredEntityFact(instance, ns, "CurrentFiscalYearEndDate") && isValid;
      isValid = checkRequiredEntityFact(instance, ns, "DocumentFiscalYearFocus") && isValid;
      isValid = checkRequiredEntityFact(instance, ns, "DocumentFiscalPeriodFocus") && isValid;
    }
    if (lDocumentType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
      isValid = checkRequiredEntityFact(instance, ns, "EntityFilerCategory") && isValid;
    }
    if (lDocumentType.matches("10-K|20-F")) {
      isValid = checkRequiredEntityFact(instance, ns, "EntityWellKnownSeasonedIssuer") && isValid;
    }
    if (lDocumentType.matches("10-K")) {
      isValid = checkRequiredEntityFact(instance, ns, "EntityPublicFloat") && isValid;
    }
    return isValid;
  }

}
