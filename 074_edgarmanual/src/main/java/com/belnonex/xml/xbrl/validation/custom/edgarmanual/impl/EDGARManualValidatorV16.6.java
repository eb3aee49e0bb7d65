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

public class EDGARManualValidatorV16 implements EDGARManualValidator
{
  private String usTypeURI = "";
  private String usDeiURI = "";

  /** The required context in the instance */
  private Context requiredContext = null;

  /**
   * 6.5.15 / 6.5.16 : checks the content of text block facts.
   */
  private boolean checkEM_6_5_15__16(Instance instance
    , boolean errorOccurred, boolean hasUserDeclaredRes)
  {
    boolean result = true;

    if(!errorOccurred && !hasUserDeclaredRes) return result;

    // gathering validation target elements.
    InstanceElementList textBlocks
      = instance.getDescendantsAndSelf(new InstanceElementFilter()
      {
        public boolean accept(InstanceElement elem)
        {
          if(elem.getElementType() == 3)
          {
            ElementDecl elemDecl = ((Item)elem).getElementDecl();

            // criteria A
            if(isRestrictedItemType(elemDecl, usTypeURI, "textBlockItemType")
            // criteria B
            || isRestrictedItemType(elemDecl
                , "http://www.xbrl.org/dtr/type/non-numeric", "escapedItemType"))
            {
              return true;
            }
          }
          return false;
        }
      });

    // creating new DocumentBuilder
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    dbf.setValidating(true);
    DocumentBuilder builder = null;
    try
    {
      builder = dbf.newDocumentBuilder();
    }
    catch(ParserConfigurationException e)
    {
      // excluded case (Configuration is valid).
    }

    int tbsize = textBlocks.size();
    for(int ii=0; ii<tbsize; ii++)
    {
      Item elem = (Item)textBlocks.get(ii);

      String specifiedValue = elem.getSpecifiedValue();

      if( specifiedValue == null )
      {
        continue;
      }

      // determine whether the content of the text block is
      // a html block fragment.
      //
      // Only if a QName can be separated by <, string 
      // after that is treated as HTML.
      if(EDGARManualHTMLUtils.containsTag(specifiedValue))
      {
        // non-ASCII characters are reported for html content
        StringBuffer buf1 = new StringBuffer();
        if(this.containsNonASCIIChars(specifiedValue, buf1))
        {
          // invalidation
          this.reportError("6.5.16"
            , "Facts of type \"text block\" whose un-escaped " +
              "content contains markup must satisfy the content " +
              "model of the BODY tag as defined in 5.2.2."
            , MessageCreator.createMessage("edgarManual.err6_5_16_nonascii"
                , new String[]{ getElementDeclQName(elem.getElementDecl())
                  , elem.getContext() != null? elem.getContext().getId() : "null"
                  , buf1.toString()})
            , new Item[]{elem}, 1);
        }

        // addition of tags (to html-like string)
        StringBuffer sb = new StringBuffer();
        // parse errors are reported through the thrown exception only
        builder.setErrorHandler(new ErrorHandler()
        {
          public void	error(SAXParseException e) throws SAXException {}
          public void	fatalError(SAXParseException e) throws SAXException {}
          public void	warning(SAXParseException e) throws SAXException {}
        });

        //
        // resolves the DTD used for validation of the HTML string
        //
        builder.setEntityResolver(new EntityResolver()
        {
          public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException
          {
            // DTDs are loaded from the dtd/ resources next to this class
            if(systemId != null)
            {
              systemId = "dtd/" + URIUtils.getFileName(systemId);
              InputStream stream
                = EDGARManualValidatorV16.class.getResourceAsStream(systemId);
              if(stream != null)
                return new InputSource(stream);
            }
            return null;
          }
        });

        sb.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
        sb.append("<body>\n");
        sb.append(specifiedValue);
        sb.append("</body>");

        int instanceStr = 2; // number of lines added before the content.

        //
        // Validation of the HTML string by DOM
        //
        try
        {
          Document document = builder.parse(
            new InputSource(new StringReader(sb.toString())));

          if(hasUserDeclaredRes)
          {
            // undefined entity
            String[] undefinedNames
              = EDGARManualHTMLUtils.getUnresolvedEntityNames(
                document.getDoctype().getEntities(), specifiedValue);
            if(undefinedNames.length > 0)
            {
              StringBuffer entities = new StringBuffer("Entities : ");
              for (String name : undefinedNames) {
                if (entities.length() > 11) { // 11 is the length of "Entities : "
                  entities.append(", ");
                }
                entities.append('\'');
                entities.append(name);
                entities.append('\'');
              }
              // invalidation
              this.reportError("6.5.16"
                , "Facts of type \"text block\" whose un-escaped " +
                  "content contains markup must satisfy the content " +
                  "model of the BODY tag as defined in 5.2.2."
                , MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity"
                    , new String[]{getElementDeclQName(elem.getElementDecl())
                      , elem.getContext() != null? elem.getContext().getId() : "null"
                      , entities.toString()})
                , new Item[]{elem}, 1);
            }

            // valid tag and attribute
            EDGARManualHTMLUtils.ProhibitedContent invalidName
              = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(
                document.getDocumentElement().getChildNodes());
            if(!invalidName.isEmpty())
            {
              result = false;
              String[] invalidTags = invalidName.getTags();
              String[] invalidAttrs = invalidName.getAttributes();
              StringBuffer sbuf = new StringBuffer();

              if(invalidTags.length > 0)
              {
                sbuf.append("Tags : ");
                for (String invalidTag : invalidTags)
                {
                  if (sbuf.length() > 7)
                  { // 7 is the length of "Tags : "
                    sbuf.append(", ");
                  }
                  sbuf.append("'");
                  sbuf.append(invalidTag);
                  sbuf.append("'");
                }
              }

              if(invalidAttrs.length > 0)
              {
                if(sbuf.length() > 0)
                {
                  sbuf.append(", ");
                }
                sbuf.append("Attributes : ");
                for (int ij = 0; ij < invalidAttrs.length; ij++)
                {
                  String attrName = invalidAttrs[ij];
                  if (ij > 0)
                  {
                    sbuf.append(", ");
                  }
                  sbuf.append("'");
                  sbuf.append(attrName);
                  sbuf.append("'");
                }
              }
              // invalidation
              this.reportError("6.5.16"
                , "Facts of type \"text block\" whose un-escaped " +
                  "content contains markup must satisfy the content " +
                  "model of the BODY tag as defined in 5.2.2."
                , MessageCreator.createMessage("edgarManual.err6_5_16_invalidtagattr"
                  , new String[]{getElementDeclQName(elem.getElementDecl())
                    , elem.getContext() != null? elem.getContext().getId() : "null"
                    , sbuf.toString()})
                , new Item[]{elem}, 1);
            }

            // invalid href attribute
            Attr[] invalidAttrs
              = EDGARManualHTMLUtils.getInvalidHrefAttr(
                instance.getSystemId(), document.getDocumentElement());
            if(invalidAttrs != null && invalidAttrs.length > 0)
            {
              for(Attr invalidAttr : invalidAttrs)
              {
                this.reportError("6.5.16"
                  , "Facts of type \"text block\" whose un-escaped content " +
                    "contains markup must satisfy the content " +
                    "model of the BODY tag as defined in 5.2.2."
                  , MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr"
                      , new String[]{getElementDeclQName(elem.getElementDecl())
                        , elem.getContext() != null? elem.getContext().getId() : "null"
                        , invalidAttr.getNodeValue()})
                  , new Item[]{elem}, 1);
              }
            }

            // invalid src attribute
            invalidAttrs
              = EDGARManualHTMLUtils.getInvalidSrcAttr(
                instance.getSystemId(), document.getDocumentElement());

            if(invalidAttrs != null && invalidAttrs.length > 0)
            {
              for(Attr invalidAttr : invalidAttrs)
              {
                this.reportError("6.5.16"
                  , "Facts of type \"text block\" whose un-escaped " +
                    "content contains markup must satisfy the content " +
                    "model of the BODY tag as defined in 5.2.2."
                  , MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr"
                      , new String[]{getElementDeclQName(elem.getElementDecl())
                        , elem.getContext() != null? elem.getContext().getId() : "null"
                        , invalidAttr.getNodeValue()})
                  , new Item[]{elem}, 1);
              }
            }
          }
        }
        catch(Exception e)
        {
          if(errorOccurred)
          {
            result = false;
            Throwable th = e;
            if(th instanceof SAXException && ((SAXException)th).getException() != null)
            {
              th = ((SAXException)th).getException();
            }
            Class< ? extends Throwable> targetClass = th.getClass();
            if("com.belnonex.xml.parser.FjParseException".equals(targetClass.getName()))
            {
              try
              {
                // modification of line number
                int lineNo
                  = ((Integer)targetClass.getDeclaredMethod(
                    "getLineNumber", (Class[])null).invoke(th, (Object[])null)).intValue();
                targetClass.getDeclaredMethod(
                  "setLineNumber", int.class)
                  .invoke(th, new Object[]{new Integer(lineNo - instanceStr)});
              }
              catch(Exception ex)
              {
                ex.printStackTrace();
              }
            }
            this.reportError("6.5.15"
              , "If the un-escaped content of a fact with base type " +
                "us-types:textBlockItemType or a type derived by " +
                "restriction of the type 'escapedItemType' in a standard " +
                "taxonomy schema namespace contains the \"<\" character " +
                "followed by a QName and whitespace, \"/>\" or \">\", " +
                "then the un-escaped content must contain " +
                "only a sequence of text and XML nodes."
              , MessageCreator.createMessage("edgarManual.err6_5_15"
                , new String[]{getElementDeclQName(elem.getElementDecl())
                  , elem.getContext() != null? elem.getContext().getId() : "null"
                  , th.getMessage()})
              , new Item[]{elem}, 1);
          }
        }
      }
    }
    return result;
  }

  /**
   * Returns whether the text contains non-ASCII characters.
   *
   * @param str the text.
   * @param buf the buffer where the non-ASCII chars are stored.
   */
  private boolean containsNonASCIIChars(String str, StringBuffer buf)
  {
    // making chars list
    List<Character> list = new ArrayList<Character>();
    for(int ij=0, ijsize=str.length(); ij<ijsize; ij++)
    {
      char ch = str.charAt(ij);
      if(ch > 127)
      {
        Character obj = new Character(ch);
        if(!list.contains(obj))
        {
          list.add(obj);
        }
      }
    }

    if(!list.isEmpty())
    {
      Collections.sort(list);
      int lastIndex = list.size() - 1;
      for(int ikk=0, ikksize = list.size(); ikk<ikksize; ikk++)
      {
        Character obj = (Character)list.get(ikk);
        buf.append(obj.charValue());
        buf.append(" (code: ");
        buf.append((int)obj.charValue());
        buf.append(")");
        if(ikk < lastIndex)
        {
          buf.append(", ");
        }
      }
      return true;
    }
    return false;
  }

  /**
   * 6.5.17 : The xbrli:xbrl element must not have any facts with the precision attribute.
   */
  private boolean checkEM_6_5_17(Instance instance)
  {
    // checks all numeric facts below the root element
    return checkEM_6_5_17_Sub(instance.getChildren());
  }

  /**
   * 6.5.17 : sub function
   */
  private boolean checkEM_6_5_17_Sub(InstanceElementList list)
  {
    boolean result = true;
    for(int ii=0, size=list.size(); ii<size; ii++)
    {
      InstanceElement elem = list.get(ii);
      switch(elem.getElementType())
      {
        case 3:
          // non-numeric items are skipped
          break;

        case 2:
          NumericItem nUser = (NumericItem)elem;
          String decimals = nUser.getDecimals();
          if(!nUser.isNil() && decimals == null)
          {
            // non-nil numeric fact without 'decimals' attribute
            this.reportError("6.5.17"
              , "The xbrli:xbrl element must not have any facts with the " +
                "precision attribute."
              , MessageCreator.createMessage("edgarManual.err6_5_17"
                , new String[]{getElementDeclQName(nUser.getElementDecl()), (nUser.getContext() != null? nUser.getContext().getId() : "null")})
              , new NumericItem[]{nUser}, 1);
          }
          break;

        default:
          if(!checkEM_6_5_17_Sub(elem.getChildren()))
          {
            result = false;
          }
          break;
      }
    }
    return result;
  }

  /**
   * 6.5.18
   */
  private boolean checkEM_6_5_18(Instance instance)
  {
    this.reportError("6.5.18"
      , "A fact is defined to have a footnote if it has an id " +
        "attribute and a link:footnoteArc to a nonempty link:footnote " +
        "in the same instance."
      , MessageCreator.createMessage("edgarManual.err6_5_18")
      , null, 3);

    return true;
  }

  /**
   * 6.5.19
   */
  private boolean checkEM_6_5_19(Instance instance)
  {
    if(requiredContext == null)
    {
      // not include a required context in this instance.
      this.reportError("6.5.19"
        , "An instance covering a reporting period must contain a " +
          "Required Context that is an xbrli:context having xbrli:startDate " +
          "equal to 00:00:00 on the first day of the reporting period and " +
          "xbrli:endDate equal to 24:00:00 on its last day."
        , MessageCreator.createMessage("edgarManual.err6_5_19")
        , null, 1);
      return false;
    }

    return true;
  }

  /**
   * 6.5.20
   */
  private boolean checkEM_6_5_20(Instance instance)
  {
    if(requiredContext == null)
    {
      // automatic success
      return true;
    }

    boolean flag = true;
    String namespace = this.usDeiURI;

    // (1) Document Type
    String elementName = "DocumentType";
    boolean f_documentType = this.checkEM_6_5_20_sub(instance, namespace, elementName);

    flag &= f_documentType;

    List<Item> facts = this.getUserElementOfRequiredContext(instance, namespace, elementName);

    // invalid document pattern error.
    if(f_documentType == true && facts.size() == 1)
    {
      Item fact = facts.get(0);
      FacetList flist = XWandUtils.getFacetList(fact.getElementDecl());
      boolean isValidFact = false;
      if(flist != null)
      {
        for(int ikk=0, ikksize=flist.size();ikk<ikksize; ikk++)
        {
          // facet type 11: pattern
          if(flist.get(ikk).getFacetType() == 11)
          {
            isValidFact = true;
            break;
          }
        }
      }

      if(!isValidFact)
      {
        if(!"Other".equalsIgnoreCase(fact.getSpecifiedValue())
          && fact.getSpecifiedValue().matches(".*[a-z].*"))
        {
          this.reportError("6.5.20"
            , "For each required Document Information element, an instance " +
              "must contain a fact with that element and a contextRef " +
              "attribute referring to its Required Context."
            , MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype"
              , new String[]{fact.getSpecifiedValue()})
            , new Object[]{fact}, 1);
          return false;
        }
      }
    }

    // (2) Document Period End Date
    elementName = "DocumentPeriodEndDate";
    boolean f_documentEndDate = this.checkEM_6_5_20_sub(instance, namespace, elementName);

    flag = (flag && f_documentEndDate);

    // (3) Amendment Flag
    elementName = "AmendmentFlag";
    boolean f_amendmentFlag = this.checkEM_6_5_20_sub(instance, namespace, elementName);

    flag = (flag && f_amendmentFlag);

    facts = this.getUserElementOfRequiredContext(instance, namespace, elementName);

    // (4) Amendment Description.
    // if the value of the AmendmentFlag element is true
    if(facts.size() == 1)
    {
      Item fact = facts.get(0);
      if("true".equals(fact.getSpecifiedValue()))
      {
        elementName = "AmendmentDescription";

        if(facts.size() == 1)
        {
          boolean f_amdDesc = this.checkEM_6_5_20_sub(instance, namespace, elementName);

          flag = (flag && f_amdDesc);
        }
      }
      else
      { // must not have a fact
        elementName = "AmendmentDescription";
        facts = this.getUserElementOfRequiredContext(instance, namespace, elementName);

        if(facts.size() > 0)
        {
          for(int ii=0, size=facts.size(); ii<size; ii++)
          {
            fact = facts.get(ii);
            if(!fact.isNil())
            {
              this.reportError("6.5.20"
                , "For each required Document Information element, an instance " +
                  "must contain a fact with that element and a contextRef " +
                  "attribute referring to its Required Context."
                , MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", new String[0])
                , new Object[]{fact}, 1);
              break;
            }
          }
        }
      }
    }

    return flag;
  }

  private List<Item> getUserElementOfRequiredContext(Instance instance, String namespace, String elementName)
  {
    InstanceElementList elements
      = instance.getUserElementsByElementDecl(namespace, elementName);
    List<Item> facts = new ArrayList<Item>(elements.size());
    Item fact = null;

    for(int ii=0, size=elements.size(); ii<size; ii++)
    {
      fact = (Item)elements.get(ii);
      // except text fact (omitting not-English language text)
      if(fact.getElementType() != 3
        || ( ((NonNumericItem)fact).getLanguage() == null)
        || ( ((NonNumericItem)fact).getLanguage().startsWith("en")) )
      {
        if("duration"
          .equals(fact.getElementDecl().getPeriodType()))
        {
          if(fact.getContext() == this.requiredContext)
          {
            facts.add(fact);
          }
        }
        else
        {
          Context context = fact.getContext();
          if(context != null)
          {
            ContextEntity entity = context.getEntity();
            Period period = context.getPeriod();
            Scenario scenario = context.getScenario();

            if(period != null && period.getPeriodType() == 1
              && entity != null && entity.s_equals(this.requiredContext.getEntity())
              && (scenario == this.requiredContext.getScenario()
                  || scenario.s_equals(this.requiredContext.getScenario())))
            {
              facts.add(fact);
            }
          }
        }
      }
    }
    return facts;
  }

  private boolean checkEM_6_5_20_sub(Instance instance, String namespace, String elementName)
  {
    List<Item> facts = this.getUserElementOfRequiredContext(instance, namespace, elementName);
    ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(namespace, elementName);
    Object[] obj = null;
    if(elemDecl != null)
    {
      obj = new Object[]{elemDecl};
    }

    // simple errors
    if(facts.size() == 0)
    {
      this.reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", new String[]{elementName}), obj, 1);
      return false;
    }
    else if(facts.size() > 1)
    {
      this.reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_multifacts", new String[]{elementName}), obj, 1);
      return false;
    }

    Item fact = facts.get(0);
    if(fact.isNil()) // must not have nil
    {
      this.reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", new String[]{elementName}), obj, 1);
      return false;
    }

    return true;
  }
}
