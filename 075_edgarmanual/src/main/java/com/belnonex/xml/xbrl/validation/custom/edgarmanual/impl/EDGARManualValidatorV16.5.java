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

public class EDGARManualValidatorV16 implements EDGARManualValidator {

  private static final HashSet allowedAttributeNames;

  private static final HashSet prohibitedElementNames;


  private List schemas = null;
  private List instanceFacts = null;
  private String lastErrorText = "";

  private SQLXBRLQuery xbrlQuery = null;
  private Context context = null;
  private DimensionalInstance dimensionalInstance = null;

  private Set referencedSet;

  private boolean checkTextBlockMarkup(
    Instance instance, boolean reportParseErrors, boolean checkContent)
  {
    if ((!reportParseErrors) && (!checkContent))
      return true;

    boolean isOK = true;

    // Collects the non-numeric items typed as text blocks or escaped items
    InstanceElementList textBlocks = instance.getDescendantsAndSelf(
      new InstanceElementFilter() {
        public boolean accept(InstanceElement elem) {
          if (elem.getElementType() == 3) {
            ElementDecl elementDecl = ((Item) elem).getElementDecl();
            if ((matchesElementType(
                   elementDecl,
                   getDocumentName(),
                   "textBlockItemType")) ||
                (matchesElementType(
                   elementDecl,
                   "http://www.xbrl.org/dtr/type/non-numeric",
                   "escapedItemType")))
            {
              return true;
            }
          }
          return false;
        }
      }
    );

    DocumentBuilderFactory dbf =
      DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    dbf.setValidating(true);

    DocumentBuilder docBldr = null;
    try {
      docBldr = dbf.newDocumentBuilder();
    } catch (ParserConfigurationException pce) {
    }

    int numTextBlocks = textBlocks.size();
    for (int i = 0; i < numTextBlocks; ++i) {
      Item item = (Item) textBlocks.get(i);
      String text = item.getSpecifiedValue();
      if (text != null) {
        if (EDGARManualHTMLUtils.containsTag(text)) {
          StringBuffer sbNonASCIIChars = new StringBuffer();
          boolean containsNonASCIIChars = describeNonAsciiChars(text, sbNonASCIIChars);
          if (containsNonASCIIChars) {
            reportMessage(
              "6.5.16",
              "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
              MessageCreator.createMessage(
                "edgarManual.err6_5_16_nonascii",
                new String[] {
                  getQualifiedName(item.getElementDecl()),
                  item.getContext() != null ? item.getContext().getId() : "null",
                  sbNonASCIIChars.toString()
                }),
              new Item[] { item },
              1
            );
          }

          StringBuffer sbDocument = new StringBuffer();
          docBldr.setErrorHandler(new ErrorHandler() {
                public void error(SAXParseException exception)
                    throws SAXException
                {
                }
                public void fatalError(SAXParseException exception)
                    throws SAXException
                {
                }
                public void warning(SAXParseException exception)
                    throws SAXException
                {
                }
          });
          // DTDs are loaded from the bundled "dtd/" resources
          docBldr.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId)
                    throws SAXException, IOException
                {
                  if (systemId != null) {
                    String resourceName = URIUtils.getFileName(systemId);
                    String resourceURI = "dtd/" + resourceName;
                    Class resourceSourceClass = EDGARManualValidatorV16.class;
                    InputStream dtdStream = null;
                    dtdStream = resourceSourceClass.getResourceAsStream(resourceURI);
                    if (dtdStream != null) return new InputSource(dtdStream);
                  }
                  return null;
                }
          });
          // Lines placed before the fact's content in the parsed document
          int lineNumberDisplacement = 2;

          sbDocument.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
          sbDocument.append("<body>\n");
          sbDocument.append(text);
          sbDocument.append("</body>");

          try {
            Document document = docBldr.parse(new InputSource(new StringReader(sbDocument.toString())));

            if (checkContent) {
              String [] undefinedEntityNames = EDGARManualHTMLUtils.getUnresolvedEntityNames(
                document.getDoctype().getEntities(), text);
              if (undefinedEntityNames.length > 0) {
                StringBuffer sbEntities = new StringBuffer("Entities : ");
                for (int j = 0, m = undefinedEntityNames.length; j < m; ++j) {
                  String entityName = undefinedEntityNames[j];
                  if (j > 0) sbEntities.append(", ");
                  sbEntities.append('\'').append(entityName).append('\'');
                }
                reportMessage(
                  "6.5.16",
                  "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                  MessageCreator.createMessage(
                    "edgarManual.err6_5_16_undefinedEntity",
                    new String[] {
                      getQualifiedName(item.getElementDecl()),
                      item.getContext() != null ? item.getContext().getId() : "null",
                      sbEntities.toString()
                    }),
                  new Item[] { item },
                  1
                );
              }

              EDGARManualHTMLUtils.ProhibitedContent prohibitedContent =
                EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(
                  document.getDocumentElement().getChildNodes());
              if (!prohibitedContent.isEmpty()) {
                isOK = false;
                String [] elementNames = prohibitedContent.getTags();
                String [] attributeNames = prohibitedContent.getAttributes();
                StringBuffer sbProhibitedContent = new StringBuffer();
                if (elementNames.length > 0) {
                  sbProhibitedContent.append("Tags : ");
                  for (int j = 0, m = elementNames.length; j < m; ++j) {
                    String elementName = elementNames[j];
                    if (j > 0) {
                      sbProhibitedContent.append(", ");
                    }
                    sbProhibitedContent.append("'").append(elementName).append("'");
                  }
                }
                if (attributeNames.length > 0) {
                  if (sbProhibitedContent.length() > 0) {
                    sbProhibitedContent.append(", ");
                  }
                  sbProhibitedContent.append("Attributes : ");
                  for (int j = 0; j < attributeNames.length; ++j) {
                    String attributeName = attributeNames[j];
                    if (j > 0) {
                      sbProhibitedContent.append(", ");
                    }
                    sbProhibitedContent.append("'").append(attributeName).append("'");
                  }
                }
                reportMessage(
                  "6.5.16",
                  "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                  MessageCreator.createMessage(
                    "edgarManual.err6_5_16_invalidtagattr",
                    new String[] {
                      getQualifiedName(item.getElementDecl()),
                      item.getContext() != null ? item.getContext().getId() : "null",
                      sbProhibitedContent.toString()
                    }),
                  new Item[] { item },
                  1
                );
              }
              Attr [] invalidHrefAttrs =
                EDGARManualHTMLUtils.getInvalidHrefAttr(
                  instance.getSystemId(),
                  document.getDocumentElement());
              if ((invalidHrefAttrs != null) && (invalidHrefAttrs.length > 0)) {
                int iAttrCount = invalidHrefAttrs.length;
                for (int iA = 0; iA < iAttrCount; ++iA) {
                  Attr attr = invalidHrefAttrs[iA];
                  reportMessage(
                    "6.5.16",
                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage(
                      "edgarManual.err6_5_16_invalidhrefattr",
                      new String[] {
                        getQualifiedName(item.getElementDecl()),
                        item.getContext() != null ? item.getContext().getId() : "null",
                        attr.getNodeValue()
                      }),
                    new Item[] { item },
                    1
                  );
                }
              }

              Attr [] invalidSrcAttrs =
                EDGARManualHTMLUtils.getInvalidSrcAttr(
                  instance.getSystemId(),
                  document.getDocumentElement());
              if ((invalidSrcAttrs != null) && (invalidSrcAttrs.length > 0)) {
                int iAttrCount = invalidSrcAttrs.length;
                for (int iA = 0; iA < iAttrCount; ++iA) {
                  Attr attr = invalidSrcAttrs[iA];
                  reportMessage(
                    "6.5.16",
                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage(
                      "edgarManual.err6_5_16_invalidsrcattr",
                      new String[] {
                        getQualifiedName(item.getElementDecl()),
                        item.getContext() != null ? item.getContext().getId() : "null",
                        attr.getNodeValue()
                      }),
                    new Item[] { item },
                    1
                  );
                }
              }
            }
          } catch (Exception e) {
            if (reportParseErrors) {
              isOK = false;
              if (e instanceof SAXException) {
                e = ((SAXException) e).getException();
              }

              // Shifts the reported line number back to the fact's own content
              Class exceptionClass = e.getClass();
              if ("com.belnonex.xml.parser.FjParseException".equals(exceptionClass.getName())) {
                try {
                  Method getLineNumberMethod = exceptionClass.getDeclaredMethod("getLineNumber", null);
                  Integer originalLineNumber = (Integer) getLineNumberMethod.invoke(e, null);
                  Method setLineNumberMethod = exceptionClass.getDeclaredMethod("setLineNumber", new Class[] { int.class });
                  setLineNumberMethod.invoke(e, new Object[] { new Integer(originalLineNumber.intValue() - lineNumberDisplacement) });
                } catch (Exception lnte) {
                  lnte.printStackTrace();
                }
              }

              reportMessage(
                "6.5.15",
                "If the un-escaped content of a fact with base type us-types:textBlockItemType or a type derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
                MessageCreator.createMessage(
                  "edgarManual.err6_5_15",
                  new String[] {
                    getQualifiedName(item.getElementDecl()),
                    item.getContext() != null ? item.getContext().getId() : "null",
                    e.getMessage()
                  }),
                new Item[] { item },
                1
              );
            }
          }
        }
      }
    }
    return isOK;
  }

  private boolean describeNonAsciiChars(String text, StringBuffer out) {
    List nonAsciiChars = new ArrayList();
    for (int i = 0, m = text.length(); i < m; ++i) {
      char c = text.charAt(i);
      if (c > 0x7f) {
        Character character = new Character(c);
        if (!nonAsciiChars.contains(character)) {
          nonAsciiChars.add(character);
        }
      }
    }
    if (!nonAsciiChars.isEmpty()) {
      Collections.sort(nonAsciiChars);
      for (int j = 0, m = nonAsciiChars.size(); j < m; ++j) {
        Character character = (Character) nonAsciiChars.get(j);
        out.append(character.charValue());
        out.append(" (code: ").append(Integer.valueOf((int) character.charValue())).append(")");
        if (j < m - 1) {
          out.append(", ");
        }
      }
      return true;
    }
    return false;
  }

  // 6.5.17 The xbrli:xbrl element must not have any facts with the precision attribute.

  private boolean checkChildFacts(Instance instance) {
    // 6.5: 6.5.17
    return checkFactPrecision(instance.getChildren());
  }

  private boolean checkFactPrecision(InstanceElementList children) {
    boolean isOK = true; // 6.5.17
    for (int i = 0, m = children.size(); i < m; i++) {
      InstanceElement instanceElement = children.get(i);
      switch (instanceElement.getElementType()) {
        case 2: // 6.5.17
          {
            NumericItem item = (NumericItem) instanceElement;
            String decimals = item.getDecimals();
            if (!item.isNil() && (decimals == null)) {
              reportMessage(
                "6.5.17",
                "The xbrli:xbrl element must not have any facts with the precision attribute.",
                MessageCreator.createMessage(
                  "edgarManual.err6_5_17",
                  new String [] {
                    getQualifiedName(item.getElementDecl()),
                    item.getContext() != null ? item.getContext().getId() : "null"
                  }),
                new NumericItem[] { item },
                1
              );
            }
            break;
          }
        case 3:
          break;
        default: // 6.5.17
          if (!checkFactPrecision(instanceElement.getChildren())) {
            isOK = false;
          }
      }
    }
    return isOK;
  }

  private boolean checkFootnoteRequirement(Instance instance) {
    reportMessage(
      "6.5.18",
      "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.",
      MessageCreator.createMessage("edgarManual.err6_5_18"),
      null,
      3
    );
    return true;
  }


  // 6.5.19


  private boolean checkRequiredContext(Instance instance) {
    if (context == null) {
      reportMessage("6.5.19",
                    "An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
                    MessageCreator.createMessage("edgarManual.err6_5_19"),
                    null, 1);
      return false;
    }
    return true;
  }

  // 6.5.20 For each required
  // Document Information element, an instance must contain a
  // fact with that element and a contextRef attribute referring to its Required Context.

  private boolean checkDocumentInfo(Instance instance) {
    if (context == null) return true;

    String targetNamespace = lastErrorText;

    boolean isOK = true;
    isOK = checkSingleFact(instance, targetNamespace, "DocumentType")
           && isOK;
    List items = findContextFacts(instance, targetNamespace,
                                  "DocumentType");
    if (isOK && (items.size() == 1)) {
      Item item = (Item) items.get(0);
      FacetList fl = XWandUtils.getFacetList(
        item.getElementDecl());
      boolean hasEnumerationConstraint = false;
      if (fl != null) {
        for (int i = 0, m = fl.size(); i < m; ++i) {
          if (fl.get(i).getFacetType() == 11) {
            hasEnumerationConstraint = true;
            break;
          }
        }
      }
      if ((!hasEnumerationConstraint) &&
          (!"Other".equalsIgnoreCase(item.getSpecifiedValue()))) {
        if (item.getSpecifiedValue().matches(".*[a-z].*")) {
          reportMessage(
            "6.5.20",
            "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
            MessageCreator.createMessage(
              "edgarManual.err6_5_20_invaliddocumenttype",
              new String [] { item.getSpecifiedValue() }),
            new Object[] { item },
            1);
          return false;
        }
      }
    }
    isOK = checkSingleFact(instance, targetNamespace,
                                   "DocumentPeriodEndDate")
           && isOK;
    isOK = checkSingleFact(instance, targetNamespace,
                                   "AmendmentFlag")
           && isOK;


    items = findContextFacts(instance, targetNamespace,
                                   "AmendmentFlag");
    if (items.size() == 1) {
      Item item = (Item) items.get(0);
      if ("true".equals(item.getSpecifiedValue())) {
        if (items.size() == 1) {
          isOK =
            checkSingleFact(instance, targetNamespace, "AmendmentDescription") &&
            isOK;
        }
      } else {
        items = findContextFacts(instance, targetNamespace,
                                       "AmendmentDescription");
        if (items.size() > 0) {
          boolean detected = false;
          for (int i = 0, m = items.size(); i < m; ++i) {
            item = (Item) items.get(i);
            if (!item.isNil()) {
              detected = true;
              break;
            }
          }
          if (detected) {
            reportMessage(
              "6.5.20",
              "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
              MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", new String [0]),
              new Object[] { item },
              1);
          }
        }
      }
    }
    return isOK;
  }

  private List findContextFacts(Instance instance,
                                          String targetNamespace,
                                          String name)
  {
    InstanceElementList entityNameItems =
      instance.getUserElementsByElementDecl(
        targetNamespace, name);

    List factsOfContext = new ArrayList(entityNameItems.size());
    for (int i = 0, m = entityNameItems.size(); i < m; ++i) {
      Item item = (Item) entityNameItems.get(i);
      if (item.getElementType() == 3) {
        String language = ((NonNumericItem) item).getLanguage();
        if ((language != null) && (!language.startsWith("en")))
          continue;
      }

      if ("duration".equals(item.getElementDecl().getPeriodType())) {
        Context c = item.getContext();
        if (c == context)
          factsOfContext.add(item);
      } else {
        Context c = item.getContext();
        if (c != null) {
          ContextEntity entity = c.getEntity();
          Period period = c.getPeriod();
          Scenario scenario = c.getScenario();
          if ((period != null) &&
              (period.getPeriodType() == 1) &&
              (entity != null) &&
              (entity.s_equals(context.getEntity())) &&
              ((scenario == context.getScenario()) ||
               (scenario.s_equals(context.getScenario()))))
          {
            factsOfContext.add(item);
          }
        }
      }
    }
    return factsOfContext;
  }

  private boolean checkSingleFact(Instance instance,
                                 String targetNamespace,
                                 String name)
  {
    List items = findContextFacts(instance, targetNamespace,
                                                name);
    ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(
      targetNamespace, name);
    Object [] sources =
      elementDecl == null ? null : new Object[] { elementDecl };
    if (items.size() == 0) {
      reportMessage(
        "6.5.20",
        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
        MessageCreator.createMessage(
          "edgarManual.err6_5_20_factmissing", new String [] { name }),
        sources,
        1);
      return false;
    } else if (items.size() > 1) {
      reportMessage(
        "6.5.20",
        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
        MessageCreator.createMessage(
          "edgarManual.err6_5_20_multifacts", new String [] { name }),
        sources,
        1);
      return false;
    } else {
      Item item = (Item) items.get(0);
      if (item.isNil()) {
        reportMessage(
          "6.5.20",
          "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
          MessageCreator.createMessage(
            "edgarManual.err6_5_20_factmissing", new String [] { name }),
          sources,
          1);
        return false;
      }
      return true;
    }
  }

  private boolean checkEntityInfoByDocType(Instance instance) {
    if (context == null) return true;

    String targetNamespace = lastErrorText;
    boolean isOK = true;
    String docType = getDocumentType(instance, context);
    if (docType == null) return true;

    if (docType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityRegistrantName") && isOK;
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityCentralIndexKey") && isOK;
    }

    if (docType.matches("10-K|20-F|40-F")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityCurrentReportingStatus") && isOK;
    }
    if (docType.matches("10-K")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityVoluntaryFilers") && isOK;
    }
    if (docType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "CurrentFiscalYearEndDate") && isOK;
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "DocumentFiscalYearFocus") && isOK;
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "DocumentFiscalPeriodFocus") && isOK;
    }
    if (docType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityFilerCategory") && isOK;
    }
    if (docType.matches("10-K|20-F")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityWellKnownSeasonedIssuer") && isOK;
    }
    if (docType.matches("10-K")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityPublicFloat") && isOK;
    }

    return isOK;
  }

}
