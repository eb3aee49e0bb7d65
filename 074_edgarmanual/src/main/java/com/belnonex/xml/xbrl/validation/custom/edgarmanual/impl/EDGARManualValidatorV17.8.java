package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Validator for the rules of the EDGAR Filer Manual.
 */

public class EDGARManualValidatorV17 implements EDGARManualValidator
{
    /**
     * Selects the error level used by the 6.5.35 unit checks.
     */
    private boolean containsStandardNumericSchema = false;
    /**
     * ISO 4217 codes against which checkiso4217 tests the per-share numerator.
     */
    private static final HashSet iso4217; 
    private EDGARManualDOMValidator domValidator;

    /**
     * 6.5.32 Each link:footnoteLink link:loc xlink:href attribute must start with the
     * sharp sign "#".
     */
    private boolean checkEM_6_5_32(Instance ins) {
        try {
            // The problem list comes from the DOM validator; each entry gives the role and href
            // for one error message.
            EDGARManualDOMValidator.InvalidFootnoteLocHref[] result = domValidator.getInvalidFootnoteLocHrefs();
            
            // If any problems are found, report them as errors
            for (EDGARManualDOMValidator.InvalidFootnoteLocHref hrefAtt : result) {
                reportError("6.5.32",
                        "A link:footnoteLink link:loc xlink:href attribute must start " +
                        "with the sharp sign \"#\".",
                        MessageCreator.createMessage("edgarManual.err6_5_32", new String[] {
                               hrefAtt.getXLinkRole(),
                               hrefAtt.getHref() }),
                        new Object[] { ins },
                        1);
            }
            
            // If no problems descriptions were returned, the check was successful
            return (result.length == 0); 
        }
        catch (IOException e) {
            // Failing to read the document counts as failing the rule; the exception message is
            // reported with no related objects.
            reportError("6.5.32",
                    "A link:footnoteLink link:loc xlink:href attribute must start " +
                    "with the sharp sign \"#\".",
                    e.getMessage(),
                    null,
                    1);
            return false;
        } catch (SAXException e) {
            reportError("6.5.32",
                    "A link:footnoteLink link:loc xlink:href attribute must start " +
                    "with the sharp sign \"#\".",
                    e.getMessage(),
                    null,
                    1);
            return false;
        }

    }
    
    
    
    private boolean checkEM_6_5_33(Instance instance) {
        boolean ok = true;
        XLinkDeclList linkModelList = instance.getXLinkDecls();
        final int listSize = linkModelList.size();
        for (int i = 0; i < listSize; i++) {
            XLinkDecl xlinkModel = linkModelList.get(i);
            IsolatedLinkInformationList isoInfoList = xlinkModel.getIsolatedLinkInformationList();
            if (isoInfoList.size() > 0) {
                List lcFootnoteList = new ArrayList();
                // Any isolated link information makes the result false, even when every
                // unconnected footnote is empty and nothing is reported.
                ok = false;
                String detailMsg = "Unconnected footnotes : ";
                boolean errFlag = false;
                // Collect the nonempty footnotes that are not connected to any fact.
                final int size = isoInfoList.size();
                for (int ii = 0; ii < size; ii++) {
                    Anchor anchor = isoInfoList.get(ii).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        Resource resource = ((ResourceAnchor) anchor).getResource();
                        if (resource.getResourceType() == 6) {
                            Footnote footnote = (Footnote) ((ResourceAnchor) anchor)
                                    .getResource();
                            String footnoteElementsString = footnote
                                    .getFootnoteElementsAsString();
                            // Empty footnotes may stay unconnected; only nonempty ones are listed
                            // and reported.
                            if (footnoteElementsString.length() > 0) {
                                // errFlag also records that an entry is already in the message, so
                                // entries are comma-separated: "Unconnected footnotes :  footnote
                                // 'a', footnote 'b'".
                                if (errFlag) {
                                    detailMsg += ",";
                                }
                                /* Shorten message string for this error */
                                String footnoteStringToPrint = footnoteElementsString;
                                if (footnoteStringToPrint.length() > 200) {
                                    footnoteStringToPrint = 
                                        footnoteStringToPrint.substring(0, 200) + "...";
                                }
                                detailMsg += " footnote '" + footnoteStringToPrint + "'";
                                errFlag = true;
                                // The unconnected footnotes are passed as the related objects of
                                // the single error reported for this XLinkDecl.
                                lcFootnoteList.add(footnote);
                            }
                        }
                    }
                }
                if (errFlag) {
                    
                    reportError("6.5.33",
                                "Every nonempty link:footnote element must be linked to at " +
                                "least one fact.",
                                MessageCreator.createMessage("edgarManual.err6_5_33",
                                new String[] { detailMsg }),
                                lcFootnoteList.toArray(),
                                1);
                }
            }
        }

        return ok;
    }

    private boolean checkEM_6_5_34(Instance instance) {
        // Stays true unless a checked footnote's content fails.
        boolean ok = true;
      
      //Get the entities declared in the EDGAR XHTML DTD using DOM.

      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      // Validation is switched on so the parser reads the external DTD and fills the doctype's
      // entity map that checkFootnoteContent receives.
      dbf.setValidating(true);
      Document doc = null;
      NamedNodeMap nkElement;
      try {
          DocumentBuilder db = dbf.newDocumentBuilder();
          // Validating the dummy document below against the XHTML DTD may raise errors; these
          // empty handlers keep them from being printed or thrown, since only the entity
          // declarations are wanted.
          db.setErrorHandler(new ErrorHandler () {
              public void warning(SAXParseException e) throws SAXException{ }
              public void error  (SAXParseException e) throws SAXException{ }
              public void fatalError (SAXParseException e) throws SAXException { }
          });
          //Resolve the DTD from the resources of this class
          db.setEntityResolver(
              new EntityResolver() {
                  //Load the DTD file of the same name from the "dtd" resource directory
                  public InputSource resolveEntity(String publicId, String systemId)
                    throws SAXException,IOException{
                    if (systemId != null) {
                      // Only the name that URIUtils.getFileName returns is kept, so the DTD is
                      // always looked up under this class's "dtd/" resource directory, whatever
                      // path the system id carries.
                      String filePath = "dtd/" + URIUtils.getFileName(systemId);
                      InputStream is =
                      EDGARManualValidatorV17.class.
                              getResourceAsStream(filePath);
                      if(is != null){
                          return new InputSource(is);
                      }
                    }
                    // Returning null lets the parser fall back to its default resolution of the
                    // system id, which happens when there is no system id or no matching resource.
                    return null;
                  }
              });
          
          //Parse the xml text which is merged DTD with DOCTYPE statement.
          StringBuffer sbDoc = new StringBuffer();
          // A minimal document whose DOCTYPE names edxhtml.dtd; the parsed body itself is never
          // used, only the DTD's entities.
          sbDoc.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
          sbDoc.append("<body/>");
          doc = db.parse(new InputSource( new StringReader(sbDoc.toString()) ));
      } catch (ParserConfigurationException e) {
      } catch (SAXException e) {
      } catch (IOException e) {
      } 
      // If the DTD could not be configured, read or parsed, doc stays null, the footnote check is
      // skipped entirely, and it passes.
      if(doc == null){
          return true;
      }
      // The parsed string always carries a DOCTYPE, so getDoctype() is non-null once doc is.
      nkElement = doc.getDoctype().getEntities();
      
        XLinkDecl xlinkModel;
        XLinkDeclList linkModelList = instance.getXLinkDecls();
        // Shared across every XLinkDecl, so each footnote is checked once, even when several links
        // or both the connected and the isolated lists reach it.
        Set lcSet = new HashSet();
        final int size = linkModelList.size();
        for (int i = 0; i < size; i++) {
            xlinkModel = linkModelList.get(i);

            LinkInformationList linkInfoList = xlinkModel.getLinkInformationList();
            final int listSize = linkInfoList.size();
            for (int ii = 0; ii < listSize; ii++) {
                LinkInformation linkInfo = linkInfoList.get(ii);
                
                if (!(linkInfo.getOwnerLinkModel() instanceof ResourceLinkModel)) {
                    continue;
                }
                ResourceLinkModel resourceLinkModel =
                    (ResourceLinkModel) linkInfo.getOwnerLinkModel();
                Resource resource = resourceLinkModel.getResource();
                
                // Membership is tested before the type, so a resource is added to the set only
                // when it is a type-6 resource, cast to Footnote below.
                if (lcSet.contains(resource)) {
                    continue;
                }
                
                if (resource.getResourceType() != 6) {
                    continue;
                }
                lcSet.add(resource);
                // The &= keeps ok false once any footnote fails, yet every remaining footnote is
                // still checked, so all errors are reported in one run.
                ok &= checkFootnoteContent(instance, 
                        (Footnote) resource, nkElement);
            }
            
            // Footnotes no arc connects are checked too; this runs after the connected ones, so
            // any footnote they already covered is skipped.
            IsolatedLinkInformationList isoInfoList = xlinkModel.getIsolatedLinkInformationList();
            if (isoInfoList.size() > 0) {
                final int ListSize = isoInfoList.size();
                for (int ii = 0; ii < ListSize; ii++) {
                    Anchor anchor = isoInfoList.get(ii).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor ra = (ResourceAnchor) anchor;
                        if (lcSet.contains(ra.getResource())) {
                            continue;
                        }
                        if (ra.getResource().getResourceType() != 6) {
                            continue;
                        }
                        Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
                        lcSet.add(footnote);
                        ok &= checkFootnoteContent(instance, footnote, nkElement);
                    }
                }
            }
        }

        return ok;
    }

    

    

    
    /**
     * 6.5.35 
     * If a standard numeric data type registry namespace is in the DTS of
     * an instance, then the value of each unitRef attribute on each fact
     * of a type in that registry must refer to a unit declaration consistent
     * with the data type of that fact, where consistency is defined by that registry.
     */
    private boolean checkEM_6_5_35( Instance ins) {
        boolean ok = true;
        // The flag set elsewhere picks the level: 1 when a standard numeric schema is present,
        // otherwise 2.
        int errorLevel = (containsStandardNumericSchema) ? 1 :
                                                          2;
        InstanceElementList insElemList = ins.getDescendantsAndSelf( (short) 2);
        final int size = insElemList.size();
        for( int i = 0; i < size; i++){ // For all instance elements...
            UserElement uElem = ( UserElement) insElemList.get( i);
            ElementDecl ed = uElem.getElementDecl();
            ed.getTypeLocalName(); 
            // Only for NumericItem
            NumericItem nItem = ( NumericItem) insElemList.get( i);
            Unit unit = nItem.getUnit();
            // Facts with no unit are skipped without an error.
            if( unit != null){
              // Prepare parameters
    
              String unitId = unit.getId();
              String elementName = getElementDeclQName( nItem.getElementDecl());
              // The literal "null" stands in so the message can still be built when the fact has
              // no context.
              String cntxtId = (nItem.getContext()==null)?
                                    "null" : nItem.getContext().getId();
              String[] param = { elementName, cntxtId, unitId, ""};
              Object[] relObj = { nItem };
              
              // Type is derived from "perShareItemType"?
              if( isRestrictedItemType( ed, null, "perShareItemType")){
                if( ! checkperShareItemType( unit)){
                  // ERROR
                  param[ 3] = "iso4217:.../xbrli:shares";
                  reportError("6.5.35",
                      "If a standard numeric data type registry namespace is in the DTS of " +
                      "an instance, then the value of each 'unitRef' attribute on each " +
                      "fact of a type in that registry must refer to a unit declaration consistent " +
                       "with the data type of that fact, where consistency is defined by that "+
                       "registry.",
                      MessageCreator.createMessage("edgarManual.err6_5_35", param),
                      relObj,
                      errorLevel);
                  ok = false;
                }
              // Type is derived from "areaItemType"?
              } else if( isRestrictedItemType( ed, null, "areaItemType")){
                if( ! checkareaItemType( unit)){
                  // ERROR
                  param[ 3] = "a measure of area";
                  reportError("6.5.35",
                      "If a standard numeric data type registry namespace is in the DTS of " +
                      "an instance, then the value of each 'unitRef' attribute on each " +
                      "fact of a type in that registry must refer to a unit declaration consistent " +
                       "with the data type of that fact, where consistency is defined by that "+
                       "registry.",
                      MessageCreator.createMessage("edgarManual.err6_5_35", param),
                      relObj,
                      errorLevel);
                  ok = false;
                }
              }
            }
        }
        
        return ok;
    }
    
    /**
     * checkperShareItemType
     * The unitRef must be a <code>xbrli:divide</code> valued
     * qualified name as follows:
     * <code>
     *   xbrli:divide ( numerator='iso4217:<em>ISO code</em>' denominator='xbrli:shares')
     * </code>
     * 
     * @param unit Unit of the item
     * @return true--ok false--error
     */
    private boolean checkperShareItemType( Unit unit){
      
      boolean ok = true;
      // Only unit type 2 is cast to Divide; any other type fails at once.
      if( unit.getUnitType() != 2){
        return false;
      }
      Divide divide = ( Divide) unit;
      MeasureList mList = divide.getNumeratorMeasures();
      // Exactly one numerator measure is required: a single iso4217 measure passes this step,
      // while two measures fail even if both are currency codes.
      if( mList.size() != 1){
        return false;
      }
      String uri = mList.get( 0).getNamespaceURI();
      String name = mList.get( 0).getLocalName();
      // Check if the qualified name is ( iso4217:..)
      if( (
            ! "http://www.xbrl.org/2003/iso4217".equals( uri)
          )
      ||
        ! checkiso4217( name)){
        // ERROR
        return false;
      }
      mList = divide.getDenominatorMeasures();
      if( mList.size() != 1){
        return false;
      }
      uri = mList.get( 0).getNamespaceURI();
      name = mList.get( 0).getLocalName();

      // With numerator iso4217:USD and denominator xbrli:shares the unit passes, provided "USD" is
      // in the iso4217 set; any other denominator fails.
      if( ! "http://www.xbrl.org/2003/instance".equals( uri)
        || ! "shares".equals( name)){
        return false;
      }
      return ok;
    }
    
    /**
     * checkareaItemType
     * The unitRef must be a product <code>xbrli:multiply</code>
     * qualified with <code>sqft, sqyd, ....</code>
     * as follows:
     * <code>
     *   xbrli:multiply ( muliplicand = ( sqft|sqyd|...)
     * </code>
     * @param unit Unit of the item
     * @return true--ok false--error
     */
    private boolean checkareaItemType( Unit unit){
      
      boolean ok = true;
      // Only unit type 1 is cast to Multiply; a divide unit fails here.
      if( unit.getUnitType() != 1){
        return false;
      }
      MeasureList mList = ( ( Multiply) unit).getMeasures();
      // A single measure is required, so a product such as sqft times sqft fails.
      if( mList.size() != 1){
        return false;
      }
      String name = mList.get( 0).getLocalName();
      // Check if the local name is ( sqft|sqyd|...)
      if( ! "sqft".equals( name) && ! "sqyd".equals( name) && ! "sqmi".equals( name)
          && ! "acre".equals( name) && ! "sqm".equals( name) && ! "sqkm".equals( name)){
        return false;
      }
      return ok;
    }
        
    /**
     * Determines if the value is in the list of ISO 4217 codes.
     * @param value   value to be checked
     * @return  true--ok false--error
     */
    private boolean checkiso4217(String value){
        // A null value is rejected; otherwise the match is an exact, case-sensitive lookup in the
        // iso4217 set.
        if ((value != null) && iso4217.contains(value)) {
          return true;
        }
      return false;
    }
    
    /**
     * Footnote content contains prohibited tags or attributes
     * and check links
     */
    private boolean checkFootnoteContent(Instance ins,
                                         Footnote footnote,
                                         NamedNodeMap nkElement){
        DocumentFragment docFragment = footnote
                .getFootnoteElements();
        // Return if empty
        if( docFragment == null){
          // A null fragment means the footnote has no content, which cannot break the rule.
          return true;
        }
        boolean ok = true;
        
        String footnoteElementsString = XMLUtils
                .documentFragmentToString(docFragment);
        // Footnote string
        /* shorten message string for this error */
        String footnoteStringToPrint = footnoteElementsString;
        // A 250-character footnote prints as its first 200 characters plus "...", 203 in all;
        // shorter ones print whole.
        if (footnoteStringToPrint.length() > 200) {
            footnoteStringToPrint = footnoteStringToPrint.substring(0,
                200) + "...";
        }
        String commonMsg = "Footnote : '" + footnoteStringToPrint+"'";

        EDGARManualHTMLUtils.ProhibitedContent pc =
            EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(docFragment.getChildNodes());
            
        // Only prohibited tags or attributes change the return value; the href and src findings
        // further down are reported without affecting it.
        if (!pc.isEmpty()) {
            ok = false;
            // error
            String[] prohibitedTags = pc.getTags();
            String[] prohibitedAttrs = pc.getAttributes();

            StringBuffer prohibitedErrorMsgBuf = new StringBuffer();
            // Builds, for example, "Tags : 'x', 'y', Attributes : 'z'"; the ", " before
            // "Attributes" is added only when tags were written first.
            if (prohibitedTags.length > 0) {
                prohibitedErrorMsgBuf.append("Tags : ");
                for (int i = 0; i < prohibitedTags.length; i++) {
                    String elementName = prohibitedTags[i];
                    if (i > 0) {
                        prohibitedErrorMsgBuf.append(", ");
                    }
                    prohibitedErrorMsgBuf.append("'");
                    prohibitedErrorMsgBuf.append(elementName);
                    prohibitedErrorMsgBuf.append("'");

                }
            }
            if (prohibitedAttrs.length > 0) {
                if (prohibitedErrorMsgBuf.length() > 0) {
                    prohibitedErrorMsgBuf.append(", ");
                }
                prohibitedErrorMsgBuf.append("Attributes : ");
                for (int i = 0; i < prohibitedAttrs.length; i++) {
                    String attrName = prohibitedAttrs[i];
                    if (i > 0) {
                        prohibitedErrorMsgBuf.append(", ");
                    }
                    prohibitedErrorMsgBuf.append("'");
                    prohibitedErrorMsgBuf.append(attrName);
                    prohibitedErrorMsgBuf.append("'");
                }
            }
            

            reportError(
                    "6.5.34" ,
                    "The content of a link:footnote element must satisfy the " +
                    "content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage(
                            "edgarManual.err6_5_34_invalidtagattr",
                            new String[] { commonMsg + ", " + prohibitedErrorMsgBuf.toString() }),
                    new Object[] { footnote },
                    1);
        }
        
        // Wrap a copy of the footnote content in a dummy element
        // to look for invalid href and src attributes.
        Document ownerDoc = docFragment.getOwnerDocument();
        Element tmpNode = null;
        // The wrapper gives the href and src searches one element to work from; it is never
        // attached to the owner document.
        tmpNode = ownerDoc.createElementNS(null, "dummy");
        // importNode with deep=true makes a copy, so appending it below moves the copy's children
        // into the wrapper and leaves the footnote's own fragment untouched.
        Node importedDocFragment = ownerDoc.importNode(docFragment, true);
        tmpNode.appendChild ((DocumentFragment) importedDocFragment);

        Attr[] invalidHrefAttr = 
            EDGARManualHTMLUtils.getInvalidHrefAttr(ins.getSystemId(), tmpNode);
        if (invalidHrefAttr != null && invalidHrefAttr.length > 0) {
            for (int i = 0; i < invalidHrefAttr.length; i++) {
                Attr invalidAttr = invalidHrefAttr[i];
                reportError(
                        "6.5.34" ,
                        "The content of a link:footnote element must satisfy the " +
                        "content model of the BODY tag as defined in 5.2.2.",
                        MessageCreator.createMessage(
                                "edgarManual.err6_5_34_invalidhrefattr",
                                new String[] { commonMsg, invalidAttr.getNodeValue() }),
                        new Object[] { footnote },
                        1);
            }
        }

        Attr[] invalidSrcAttr = 
            EDGARManualHTMLUtils.getInvalidSrcAttr(ins.getSystemId(), tmpNode);
        if (invalidSrcAttr != null && invalidSrcAttr.length > 0) {
            for (int i = 0; i < invalidSrcAttr.length; i++) {
                Attr invalidAttr = invalidSrcAttr[i];
                reportError(
                        "6.5.34" ,
                        "The content of a link:footnote element must satisfy the " +
                        "content model of the BODY tag as defined in 5.2.2.",
                        MessageCreator.createMessage(
                                "edgarManual.err6_5_34_invalidsrcattr",
                                new String[] { commonMsg , invalidAttr.getNodeValue()}),
                        new Object[] { footnote },
                        1);
            }
        }
        return ok;
    }
    
    /**
     * 6.6.1 In an instance reporting a fiscal year, non-numeric facts containing text about any portion
     * of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.
     */
    private boolean checkEM_6_6_1( Instance ins){
      // This rule is not tested automatically: a level-3 notice pointing to checking numeric items
      // is always issued, with no related objects, and the method always returns true.
      reportError("6.6.1",
                  "In an instance reporting a fiscal year, non-numeric facts containing text about "+ 
                  "any portion of that or a prior year must have a contextRef attribute to an xbrli:context "+
                  "for the reporting period year.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
                  null,
                  3);

      return true;
    }


    /**
     * 6.6.2 In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion
     * of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.
     */
    private boolean checkEM_6_6_2( Instance ins){
      reportError("6.6.2",
                  "In an instance reporting a fiscal year-to-date, the non-numeric facts containing "+
              "text about any portion "+
              "of the year-to-date or prior year must have a contextRef attribute to an xbrli:context "+
              "representing the year-to-date.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
                  null,
                  3);
    
      return true;
    }

    /**
     * 6.6.3 Facts about a registrant must have an xbrli:context element in the default legal
     * entity, except for facts that apply only to a reportable segment or a subsidiary with separate
     * reporting obligations to the Commission.
     */
    private boolean checkEM_6_6_3( Instance ins){
      // Like 6.6.1, this only issues a level-3 notice, here asking for a manual check, and always
      // returns true.
      reportError("6.6.3",
                  "Facts about a registrant must have an xbrli:context element in the default legal " +
              "entity, except for facts that apply only to a reportable segment or a subsidiary " +
              "with separate reporting obligations to the Commission.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                  null,
                  3);
      return true;
    }
    /**
     * 6.6.4 If facts about a Consolidated Entity and one or more of its subsidiaries, each with
     * separate reporting obligations to the Commission, appear in a single instance, it is a
     * consolidating instance.
     */
    private boolean checkEM_6_6_4( Instance ins){
      
      reportError("6.6.4",
                  "If facts about a Consolidated Entity and one or more of its subsidiaries, "+
              "each with separate reporting obligations to the Commission, appear in a single "+
              "instance, it is a consolidating instance.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                  null,
                  3);
    
      return true;
    }
    /**
     * 6.6.5 The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit
     * Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.
     */
    private boolean checkEM_6_6_5( Instance ins){

      // Only a level-3 notice is issued, saying a query can help; the method always returns true
      // whatever the contexts hold.
      reportError("6.6.5",
                  "The contexts for facts about entities other than the Consolidated Entity "+
              "must have xbrli:explicit Member "+
              "with a dimension attribute equal to dei:LegalEntityAxis and distinct values.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                  null,
                  3);

      return true;
    }
    /**
     * 6.6.6 Facts in a consolidating instance with a context that names an entity with subsidiaries,
     * applies collectively to subsidiaries within that subset.
     */
    private boolean checkEM_6_6_6( Instance ins){

      reportError("6.6.6",
                  "Facts in a consolidating instance with a context that names an entity with subsidiaries, "+
                          "applies collectively to subsidiaries within that subset.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                  null,
                  3);
    
      return true;
    }
    /**
     * 6.6.7 In a consolidating instance, facts that apply only to the parent company and not to any
     * specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a
     * dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.
     */
    private boolean checkEM_6_6_7( Instance ins){

      reportError("6.6.7",
                  "In a consolidating instance, facts that apply only to the parent company "+
                  "and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember "+
                  "elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                  null,
                  3);

      return true;
    }
    /**
     * 6.6.8 Facts in a consolidating instance that apply only to eliminations between subsidiaries
     * must have contexts whose xbrldi:explicitMember elements have a dimension attribute
     * of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.
     */
    private boolean checkEM_6_6_8( Instance ins){

      reportError("6.6.8",
                  "In a consolidating instance, facts that apply only to eliminations between subsidiaries "+
                  "must have contexts whose xbrldi:explicitMember elements have a dimension attribute of "+
                  "dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                  null,
                  3);

      return true;
    }
    /**
     * 6.6.9 Facts that apply to all classes of stock in a submission must have an xbrli:context
     * element "without a dimension attribute equal to us-gaap:StatementClassOfStockAxis".
     */
    private boolean checkEM_6_6_9( Instance ins){

      reportError("6.6.9",
                  "Facts that apply to all classes of stock in a submission "+
                  "must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                  null,
                  3);

    
      return true;
    }
    /**
     * 6.6.10 An instance containing facts that are only specific to distinct stock classes in a statement
     * must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember
     * elements have a dimension attribute of us-gaap:StatementClassOfStockAxis.
     */
    private boolean checkEM_6_6_10( Instance ins){

      reportError("6.6.10",
                  "An instance containing facts that are only specific to distinct stock classes in a statement must "+ 
                  "distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements "+
                  "have a dimension attribute of us-gaap:StatementClassOfStockAxis.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                  null,
                  3);
    
      return true;
    }
    /**
     * 6.6.11 An instance containing multiple reports about the same entity for the same periods under
     * different reporting assumptions must distinguish the facts in different reports using
     * xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute
     * of us-gaap:StatementScenarioAxis.
     */
    private boolean checkEM_6_6_11( Instance ins){
    
      reportError("6.6.11",
                  "An instance containing multiple reports about the same entity for the same periods "+
                  "under different reporting assumptions must distinguish the facts in different reports "+
                  "using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute "+
                  "of us-gaap:StatementScenarioAxis.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                  null,
                  3);

      return true;
    }
    /**
     * 6.6.12 An instance must contain a fact for each combination of line item and period that appears
     * on the face of the financial statements of the corresponding official HTML/ASCII document.
     */
    private boolean checkEM_6_6_12( Instance ins){

      reportError("6.6.12",
                  "An instance must contain a fact for each combination of line item and period "+
                  "that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                  null,
                  3);
    
      return true;
    }
  
}
