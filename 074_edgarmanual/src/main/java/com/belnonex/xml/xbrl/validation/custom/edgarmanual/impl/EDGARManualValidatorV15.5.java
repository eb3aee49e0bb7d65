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

public class EDGARManualValidatorV15 implements EDGARManualValidator {

    private String usTypeURI = "";
    private String usDeiURI  = "";
    private Context requiredContext = null;
    
    private boolean checkEM_6_5_15__16(final Instance instance, boolean parseErrorFlag, boolean invalidContentFlag){
        if(parseErrorFlag == false && invalidContentFlag == false) return true;
        boolean retValue = true;
        InstanceElementList ieList = instance.getDescendantsAndSelf(new InstanceElementFilter(){
            public boolean accept(InstanceElement instanceElement){
                if(instanceElement.getElementType() == 3){
                    ElementDecl elementDecl = ((Item)instanceElement).getElementDecl();
                    return usTypeURI.equals(elementDecl.getTypeNamespaceURI()) && "textBlockItemType".equals(elementDecl.getTypeLocalName());
                }
                return false;
            }
        });
        
        DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
        dfactory.setNamespaceAware(true);
        dfactory.setValidating(true);
        DocumentBuilder dbuilder = null;
        try{
            dbuilder = dfactory.newDocumentBuilder();
        }catch(ParserConfigurationException e){
        } 
        
        int imax = ieList.size();
        for(int i=0; i<imax; i++){
            Item item = (Item)ieList.get(i);
            String normalizedValue = item.getSpecifiedValue();
            if(normalizedValue == null || !EDGARManualHTMLUtils.containsTag(normalizedValue)) continue;
            
            // Check 6.5.16
            StringBuffer buffer = new StringBuffer();
            if(containsNonASCIIChars(normalizedValue, buffer)){
                reportError("6.5.16",
                            "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_16_nonascii", 
                                                         new String[]{ getElementDeclQName(item.getElementDecl()), item.getContext().getId(), buffer.toString()}), 
                            new Item[]{item}, 1);
            }
            
            // Check 6.5.15
            StringBuffer htmlString = new StringBuffer();
            dbuilder.setErrorHandler(new ErrorHandler(){
                                        public void error(SAXParseException e) throws SAXException{
                                        }
                                        
                                        public void fatalError(SAXParseException e) throws SAXException{
                                        }
                                        
                                        public void warning(SAXParseException e) throws SAXException{
                                        }
                                     });
            dbuilder.setEntityResolver(new EntityResolver(){
                                            public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException{
                                                if(systemId != null){
                                                    String dtdFileName = "dtd/" + URIUtils.getFileName(systemId);
                                                    InputStream is = EDGARManualValidatorV15.class.getResourceAsStream(dtdFileName);
                                                    if(is != null){
                                                        return new InputSource(is);
                                                    }
                                                }
                                                return null;
                                            }
                                        });
            htmlString.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
    
            htmlString.append("<body>\n");
            htmlString.append(normalizedValue);
            htmlString.append("</body>");
            
            // Number of lines added in front of the fact's content
            int errorSeq = 2;
            try{
                Document doc = dbuilder.parse(new InputSource(new StringReader(htmlString.toString())));
                
                if(invalidContentFlag){
                    // 6.5.16 for undeclared entites
                    String[] undefinedEntityNames = EDGARManualHTMLUtils.getUnresolvedEntityNames(doc.getDoctype().getEntities(), normalizedValue);
                    int jmax = undefinedEntityNames.length;
                    if(jmax > 0){
                        StringBuffer entityNameList = new StringBuffer("Entities : ");
                        for(int j=0; j<jmax; j++){
                            String elemName = undefinedEntityNames[j];
                            if(j>0){
                                entityNameList.append(", ");
                            }
                            entityNameList.append('\'');
                            entityNameList.append(elemName);
                            entityNameList.append('\'');
                        }
                        reportError("6.5.16",
                                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                                    MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity", 
                                                                 new String[]{ getElementDeclQName(item.getElementDecl()), item.getContext().getId(), entityNameList.toString()}), 
                                    new Item[]{item}, 1);
                    }
                    
                    // 6.5.16 for wrong attribute/tag
                    EDGARManualHTMLUtils.ProhibitedContent prohibitedContent = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(doc.getDocumentElement().getChildNodes());
                    if(!prohibitedContent.isEmpty()){
                        retValue = false;
                        String[] invalidElemNames = prohibitedContent.getTags();
                        String[] invalidAttrNames = prohibitedContent.getAttributes();
                        jmax = invalidElemNames.length;
                        StringBuffer msg = new StringBuffer();
                        if(jmax > 0){
                            msg.append("Tags : ");
                            for(int j=0; j<jmax; j++){
                                String elemName = invalidElemNames[j];
                                if(j>0){
                                    msg.append(", ");
                                }
                                msg.append("'");
                                msg.append(elemName);
                                msg.append("'");
                            }
                        }
                        if(invalidAttrNames.length > 0){
                            if(msg.length() > 0){
                                msg.append(", ");
                            }
                            msg.append("Attributes : ");
                            jmax = invalidAttrNames.length;
                            for(int j=0; j<jmax; j++){
                                String attrName = invalidAttrNames[j];
                                if(j>0){
                                    msg.append(", ");
                                }
                                msg.append("'");
                                msg.append(attrName);
                                msg.append("'");
                            }
                        }
                        reportError("6.5.16",
                                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                                    MessageCreator.createMessage("edgarManual.err6_5_16_invalidtagattr", 
                                                                 new String[]{ getElementDeclQName(item.getElementDecl()), item.getContext().getId(), msg.toString()}), 
                                    new Item[]{item}, 1);
                        
                    }
                    
                    // 6.5.16 (a/href)
                    Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), doc.getDocumentElement());
                    if(attrs!= null && attrs.length > 0){
                        jmax = attrs.length;
                        for(int j=0; j<jmax; j++){
                            reportError("6.5.16",
                                        "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr", 
                                                                     new String[]{ getElementDeclQName(item.getElementDecl()), item.getContext().getId(), attrs[j].getNodeValue()}), 
                                        new Item[]{item}, 1);
                        }
                    }
                    
                    // 6.5.16 (img/src, etc)
                    attrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), doc.getDocumentElement());
                    if(attrs!= null && attrs.length > 0){
                        jmax = attrs.length;
                        for(int j=0; j<jmax; j++){
                            reportError("6.5.16",
                                        "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr", 
                                                                     new String[]{ getElementDeclQName(item.getElementDecl()), item.getContext().getId(), attrs[j].getNodeValue()}), 
                                        new Item[]{item}, 1);
                        }
                    }
                }
            }
            catch(Exception e){
                if(parseErrorFlag){
                    retValue = false;
                    if(e instanceof SAXException && ((SAXException)e).getException() != null){
                        e = ((SAXException)e).getException();
                    }
                    
                    // Correct the line number for FJ 
                    Class clazz = e.getClass();
                    if("com.belnonex.xml.parser.FjParseException".equals(clazz.getName())){
                        try{
                            int lineNo = ((Integer)clazz.getDeclaredMethod("getLineNumber", null).invoke(e, null)).intValue();
                            clazz.getDeclaredMethod("setLineNumber", int.class).invoke(e, new Integer(lineNo-errorSeq));
                        }catch(Exception e2){
                            e2.printStackTrace();
                        }
                    }
                    
                    reportError("6.5.15",
                                "If the un-escaped content of a fact with base type us-types:textBlockItemType contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
                                MessageCreator.createMessage("edgarManual.err6_5_15", 
                                                             new String[]{ getElementDeclQName(item.getElementDecl()), item.getContext().getId(), e.getMessage()}), 
                                new Item[]{item}, 1);
                }
            }
        }
        return retValue;
    }

    private boolean containsNonASCIIChars(String str, StringBuffer nonASCIIBuffer){
        
        java.util.List list = new ArrayList();
        int num = str.length();
        for(int i=0; i<num; i++){
            char c = str.charAt(i);
            if(c > 127){
                Character character = new Character(c);
                if(!list.contains(character)){
                    list.add(character);
                }
            }
        }
        if(!list.isEmpty()){
            Collections.sort(list);
            int imax = list.size();
            for(int i=0; i<imax; i++){
                Character character = (Character)list.get(i);
                nonASCIIBuffer.append(character.charValue());
                nonASCIIBuffer.append(" (code: ");
                nonASCIIBuffer.append((int)character.charValue());
                nonASCIIBuffer.append(")");
                if(i<imax-1){
                    nonASCIIBuffer.append(", ");
                }
            }
            return true;
        }
        return false;
    }
    
    private boolean checkEM_6_5_17(Instance instance){
        return checkEM_6_5_17_Sub(instance.getChildren());
    }
    
    private boolean checkEM_6_5_17_Sub(InstanceElementList ieList){
        boolean retValue = true;
        int imax = ieList.size();
        for(int i=0; i<imax; i++){
            InstanceElement ie = ieList.get(i);
            switch(ie.getElementType()){
            case 2:
                {
                    NumericItem numItem = (NumericItem)ie;
                    String precision = numItem.getDecimals();
                    if(numItem.isNil() == false && precision == null){
                        reportError("6.5.17",
                                    "The xbrli:xbrl element must not have any facts with the precision attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_5_17", 
                                                                 new String[]{ getElementDeclQName(numItem.getElementDecl()), numItem.getContext().getId()}), 
                                    new NumericItem[]{numItem}, 1);
                    }
                }
                break;
            case 3:
                break;
            default:
                if(checkEM_6_5_17_Sub(ie.getChildren()) == false) retValue = false;
                break;
            }
        }
        return retValue;
    }
    
    private boolean checkEM_6_5_18(Instance instance){
        reportError("6.5.18",
                    "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.",
                    MessageCreator.createMessage("edgarManual.err6_5_18"), 
                    null, 3);
        // Auto-pass
        return true;
    }
    
    private boolean checkEM_6_5_19(Instance instance){
        if(requiredContext == null){
            reportError("6.5.19",
                        "An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
                        MessageCreator.createMessage("edgarManual.err6_5_19"), 
                        null, 1);
            return false;
        }
        return true;
    }
    
    private boolean checkEM_6_5_20(Instance instance){
        // Required Document Information elements
        //    dei:DocumentType
        //    dei:DocumentPeriodEndDate
        //    dei:AmendmentFlag
        //    If 'dei:AmendmentFlag' is "true", then 'dei:AmendmentDescription'
        if(requiredContext == null) return true;
        boolean retValue = true;

        boolean result = checkEM_6_5_20_sub(instance, usDeiURI, "DocumentType");
        boolean checkFixedDocType = retValue && result;
        List list = getUserElementOfRequiredContext(instance, usDeiURI, "DocumentType");
        if(result && list.size() == 1){
            Item item = (Item)list.get(0);
            FacetList facetList = XWandUtils.getFacetList(item.getElementDecl());
            boolean enumFacetFound = false;
            if(facetList != null){
                int imax = facetList.size();
                for(int i=0; i<imax; i++){
                    if(facetList.get(i).getFacetType() == 11){
                        enumFacetFound = true;
                        break;
                    }
                }
            }
            if(enumFacetFound == false && !"Other".equalsIgnoreCase(item.getSpecifiedValue()) && item.getSpecifiedValue().matches(".*[a-z].*")){
                reportError("6.5.20",
                            "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                            MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype", 
                                                         new String[]{item.getSpecifiedValue()}), 
                            new Object[]{item}, 1);
                return false;
            }
        }

        result = checkEM_6_5_20_sub(instance, usDeiURI, "DocumentPeriodEndDate");
        boolean checkFullDuration = checkFixedDocType && result;
        result = checkEM_6_5_20_sub(instance, usDeiURI, "AmendmentFlag");
        retValue = checkFullDuration && result;

        list = getUserElementOfRequiredContext(instance, usDeiURI, "AmendmentFlag");
        if(list.size() == 1){
            Item amendmentFlagElem = (Item)list.get(0);
            if("true".equals(amendmentFlagElem.getSpecifiedValue())){
                String elemName = "AmendmentDescription";
                if(list.size() == 1){
                    result = checkEM_6_5_20_sub(instance, usDeiURI, elemName);
                    retValue = retValue && result;
                }
            }
            else{
                List list2 = getUserElementOfRequiredContext(instance, usDeiURI, "AmendmentDescription");
                if(list2.size() > 0){
                    int imax = list2.size();
                    for(int i=0; i<imax; i++){
                        Item amendmentDescElem = (Item)list2.get(i);
                        if(amendmentDescElem.isNil() == false){
                            reportError("6.5.20",
                                        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                                        MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", 
                                                                     new String[]{}), 
                                        new Object[]{amendmentDescElem}, 1);
                            break;
                        }
                    }
                }
            }
        }
        return retValue;
    }
    
    private List getUserElementOfRequiredContext(Instance instance, String namespaceURI, String localName){
        InstanceElementList ieList = instance.getUserElementsByElementDecl(namespaceURI, localName);
        List list = new java.util.ArrayList(ieList.size());
        int imax = ieList.size();
        for(int i=0; i<imax; i++){
            Item userElement = (Item)ieList.get(i);
            if(userElement.getElementType() == 3){
                String lang = ((NonNumericItem)userElement).getLanguage();
                if(lang != null && lang.startsWith("en") == false) continue;
            }
            if("duration".equals(userElement.getElementDecl().getPeriodType())){
                if(userElement.getContext() == requiredContext){
                    list.add(userElement);
                }
            }
            else{
                Context context       = userElement.getContext();
                ContextEntity entity  = context.getEntity();
                Period period         = context.getPeriod();
                Scenario scenario     = context.getScenario();
                if(period != null && period.getPeriodType() == 1 && entity != null && 
                   entity.s_equals(requiredContext.getEntity()) && (scenario == requiredContext.getScenario() || (scenario != null && scenario.s_equals(requiredContext.getScenario())))){
                    list.add(userElement);
                }
            }
        }
        return list;
    }

    private boolean checkEM_6_5_20_sub(Instance instance, String namespaceURI, String localName){
        List list = getUserElementOfRequiredContext(instance, namespaceURI, localName);
        ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
        Object[] relatedData = (elemDecl != null? new Object[]{elemDecl} : null);
        
        if(list.size() == 0){
            reportError("6.5.20",
                        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", 
                                                     new String[]{ localName }), 
                        relatedData, 1);
            return false;
        }
        if(list.size() > 1){
            reportError("6.5.20",
                        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_multifacts", 
                                                     new String[]{ localName }), 
                        relatedData, 1);
            return false;
        }
        Item item = (Item)list.get(0);
        
        if(item.isNil()){
            reportError("6.5.20",
                        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", 
                                                     new String[]{ localName }), 
                        relatedData, 1);
            return false;
        }
        return true;
    }

}
