package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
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

public class EDGARManualValidatorV18 
    implements EDGARManualValidator {

    private static final HashSet ENTRY_SET;

    private List schemas = null;
    
    private List items = null;
    
    private List arcroles = null;

    /** The DEI namespace. */
    private String deiNamespace = "";

    private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();
    
    private ValidationState validationContext = null;
    
    private SQLXBRLQuery query = null;
    
    /** The Required Context. */
    private Context context = null;
    
    private DimensionalInstance dimensionalInstance = null;

    private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();

    // 要素の検証を行う。
    private boolean validateTextBlocks(Instance instance, boolean required, boolean checkHTMLSchema){
        // 要素を収集
        if (!required && !checkHTMLSchema){
            return true;
        }

        boolean success = true;
        
        InstanceElementFilter filter = new InstanceElementFilter(){
                // accepts items whose type is textBlockItemType or escapedItemType
                public boolean accept(InstanceElement e){
                    if (e.getElementType() == 3){
                        Item item = (Item)e;
                        ElementDecl decl = item.getElementDecl();
                        String prefix = getMessagePrefix(EDGARManualValidatorV18.this);
                        if (checkTypeHierarchy(EDGARManualValidatorV18.this, decl, prefix, "textBlockItemType") ||
                            checkTypeHierarchy(EDGARManualValidatorV18.this, decl, "http://www.xbrl.org/dtr/type/non-numeric", "escapedItemType")){
                            return true;
                        }
                    }
                    return false;
                }
            };
        InstanceElementList blocks = instance.getDescendantsAndSelf(filter);

        // Set up DOM Parser
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setValidating(true);
        DocumentBuilder db = null;
        try{
            db = dbf.newDocumentBuilder();
        }catch(ParserConfigurationException pce){
            // ignored; the builder stays null
        }
                
        // 収集された要素すべてについて、検証あるいはXML整形式チェックを行う。
        int num = blocks.size();
        for(int i = 0; i < num; i++){
            Item item = (Item)blocks.get(i);
            String text = item.getSpecifiedValue();
            if (text == null){
                continue;
            }
            boolean containsMarkup = EDGARManualHTMLUtils.containsTag(text);
            if (containsMarkup){
                // ASCII文字以外が含まれるかどうか調べる
                StringBuffer messageASCII = new StringBuffer();
                boolean containsNonAscii = appendNonAsciiChars(text, messageASCII); 
                    
                if (containsNonAscii){
                    // markup content with non-ASCII characters
                    reportIssue("6.5.16",
                                "Facts of type \"text block\" whose un-escaped content " +
                                "contains markup must satisfy the content " +
                                "model of the BODY tag as defined in 5.2.2.", 
                                MessageCreator.createMessage("edgarManual.err6_5_16_nonascii",
                                                             new String[]{getQualifiedName(item.getElementDecl()), 
                                                                          (item.getContext() != null) ? item.getContext().getId() : "null",
                                                                          messageASCII.toString()      }),
                                new Item[]{item}, 1);
                }

                // wrap by body tag and validate
                StringBuffer wrapped = new StringBuffer();

                // set ignored SAX handler
                db.setErrorHandler(new ErrorHandler(){
                        public void error(SAXParseException xe) throws SAXException{}
                        public void fatalError(SAXParseException xe) throws SAXException{}
                        public void warning(SAXParseException xe) throws SAXException{}
                    });

                // set entity resolver
                db.setEntityResolver(new EntityResolver(){
                        public InputSource resolveEntity(String uri, String systemId) throws SAXException,
                                                                                             IOException{
                            // システムID
                            if (systemId == null){
                                return null;
                            }
                            
                            String filename = new StringBuffer().append("dtd/").append(URIUtils.getFileName(systemId)).toString();
                            Class clazz = (EDGARManualValidatorV18.class);
                            InputStream is = clazz.getResourceAsStream(filename);
                            if (is != null){
                                return new InputSource(is);
                            }
                            return null;
                        }
                    });

                final String str = "<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n";
                wrapped.append(str);
                wrapped.append("<body>\n");
                int offset = 2;
                wrapped.append(text);
                wrapped.append("</body>");

                try{
                    // detect parsing error
                    Document doc = db.parse(new InputSource(new StringReader(wrapped.toString())));
                    if (checkHTMLSchema){
                        // undefined entity check
                        String[] undefinedEntityNames = EDGARManualHTMLUtils.getUnresolvedEntityNames(doc.getDoctype().getEntities(), text);
                        if (undefinedEntityNames.length > 0){
                            StringBuffer entityNmaes = new StringBuffer("Entities : ");
                            int len = undefinedEntityNames.length;
                            for (int j = 0; j < len; j++){
                                String entityName = undefinedEntityNames[j];
                                if (j > 0){
                                    entityNmaes.append(", ");
                                }
                                entityNmaes.append('\'');
                                entityNmaes.append(entityName);
                                entityNmaes.append('\'');
                            }
                            reportIssue("6.5.16", 
                                        "Facts of type \"text block\" whose un-escaped content " +
                                        "contains markup must satisfy the content " +
                                        "model of the BODY tag as defined in 5.2.2.", 
                                        MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity",
                                                                     new String[]{getQualifiedName(item.getElementDecl()), 
                                                                                  (item.getContext() != null) ? item.getContext().getId() : "null",
                                                                                  entityNmaes.toString()               }),
                                        new Item[]{item}, 1);
                        }
                        // EDGAR HTML Schema Check
                        EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] he = htmlSchemaValidator.validate(text);
                        for (int j = 0; j < he.length; j++){
                            EDGARHTMLSchemaValidator.EDGARHTMLSchemaException e = he[j];
                            reportIssue("6.5.16", 
                                        "Facts of type \"text block\" whose un-escaped content " +
                                        "contains markup must satisfy the content " +
                                        "model of the BODY tag as defined in 5.2.2.", 
                                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidcontent",
                                                                     new String[]{e.getPlainMessage(), 
                                                                                  getQualifiedName(item.getElementDecl()), 
                                                                                  (item.getContext() != null) ? item.getContext().getId() : "null",
                                                                                  String.valueOf(e.getLine()),
                                                                                  String.valueOf(e.getColumn())}),
                                        new Object[]{item, new Integer(e.getLine()), new Integer(e.getColumn())}, 1);
                        }

                        // href attributes whose URIs are not accepted
                        Attr[] invalidHrefAttr = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(),doc.getDocumentElement());
                        if (invalidHrefAttr != null && invalidHrefAttr.length > 0){
                            for(int j = 0; j < invalidHrefAttr.length; j++){
                                Attr attr = invalidHrefAttr[j];

                                reportIssue("6.5.16", 
                                            "Facts of type \"text block\" whose un-escaped content " +
                                            "contains markup must satisfy the content " +
                                            "model of the BODY tag as defined in 5.2.2.", 
                                            MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr",
                                                                         new String[]{getQualifiedName(item.getElementDecl()), 
                                                                                      (item.getContext() != null) ? item.getContext().getId() : "null",
                                                                                      attr.getNodeValue()}),
                                            new Item[]{item}, 1);
                            }
                        }
                        
                        // src attributes whose URIs are not accepted
                        Attr[] invalidSrcAttr = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(),doc.getDocumentElement());
                        if (invalidSrcAttr != null && invalidSrcAttr.length > 0){
                            for(int j = 0; j < invalidSrcAttr.length; j++){
                                Attr attr = invalidSrcAttr[j];

                                reportIssue("6.5.16", 
                                            "Facts of type \"text block\" whose un-escaped content " +
                                            "contains markup must satisfy the content " +
                                            "model of the BODY tag as defined in 5.2.2.", 
                                            MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr",
                                                                         new String[]{getQualifiedName(item.getElementDecl()), 
                                                                                      (item.getContext() != null) ? item.getContext().getId() : "null",
                                                                                      attr.getNodeValue()}),
                                            new Item[]{item}, 1);
                            }
                        }

                        if (EDGARManualHTMLUtils.containsNestedTable(doc.getDocumentElement())){
                            reportIssue("6.5.16", 
                                        "Facts of type \"text block\" whose un-escaped content " +
                                        "contains markup must satisfy the content " +
                                        "model of the BODY tag as defined in 5.2.2.", 
                                        MessageCreator.createMessage("edgarManual.err6_5_16_nestedtable",
                                                                     new String[]{getQualifiedName(item.getElementDecl()), 
                                                                                  (item.getContext() != null) ? item.getContext().getId() : "null"}),
                                        new Item[]{item}, 1);
                        }
                    }
                }catch (Exception se){
                    // Content that cannot be parsed as XML [Validation Rule: 6.5.15]
                    if (required){
                        success = false;
                        if (se instanceof SAXException && ((SAXException)se).getException() != null){
                            SAXException wse = (SAXException)se;
                            se = wse.getException();
                        }
                        // adjust the line number for the lines added before the content
                        Class clazz = se.getClass();
                        if ("com.belnonex.xml.parser.FjParseException".equals(clazz.getName())){
                            try{
                                Method method = clazz.getDeclaredMethod("getLineNumber", null);
                                int lineNumber = ((Integer)method.invoke(se, null)).intValue();
                                method = clazz.getDeclaredMethod("setLineNumber", new Class[]{int.class});                 
                                method.invoke(se, new Object[]{new Integer(lineNumber - offset)});
                            } catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                        reportIssue("6.5.15", 
                                    "If the un-escaped content of a fact with base type " + 
                                    "us-types:textBlockItemType or a type equal to " +
                                    "or derived by restriction of the type " +
                                    "'escapedItemType' in a standard taxonomy " +
                                    "schema namespace contains the \"<\" character followed by a QName " +
                                    "and whitespace, \"/>\" or \">\", then the " +
                                    "un-escaped content must contain only a sequence " +
                                    "of text and XML nodes.", 
                                    MessageCreator.createMessage("edgarManual.err6_5_15",
                                                                 new String[]{getQualifiedName(item.getElementDecl()), 
                                                                              (item.getContext() != null) ? item.getContext().getId() : "null",
                                                                              se.getMessage()      }),
                                    new Item[]{item}, 1);
                    }
                }
            }
        }
        return success;
    }
    
    /**
     * Appends each distinct non-ASCII character of the text, sorted and with its code,
     * to the buffer. Returns true if the text has any.
     */
    private boolean appendNonAsciiChars(String text, StringBuffer buffer){

        List chars = new ArrayList();
        int len = text.length();
        for(int i = 0; i < len; i++){
            char c = text.charAt(i);
            if (c > 0x7f){
                Character chr = new Character(c);
                if (!chars.contains(chr)){
                    chars.add(chr);
                }
            }
        }
        if (! chars.isEmpty()){
            Collections.sort(chars);
            int num = chars.size();
            for(int i = 0; i < num; i++){
                Character chr = (Character)chars.get(i);
                buffer.append(chr.charValue());
                buffer.append(" (code: ");
                buffer.append((int)chr.charValue());
                buffer.append(")");
                if (i < num - 1){
                    buffer.append(", ");
                }
            }
            return true;
        }
        return false;
    }

    private boolean validateChildren(Instance instance){
        boolean success = true;
        InstanceElementList children = instance.getChildren();
        if (! validateElements(children)){
            success = false;
        }
        return success;
    }

    private boolean validateElements(InstanceElementList children){
        boolean success = true;
        int size = children.size();
        for(int j = 0; j < size; j++){
            InstanceElement elem = children.get(j);
            switch(elem.getElementType()){
            case 2:
            {
                NumericItem numItem = (NumericItem)elem;
                // precision属性が存在するかを判定
                String decimals = numItem.getDecimals();
                if (!numItem.isNil() && decimals == null){
                    reportIssue("6.5.17",
                                "The xbrli:xbrl element must not have any facts with " +
                                "the precision attribute.",
                                MessageCreator.createMessage("edgarManual.err6_5_17",
                                                             new String[]{getQualifiedName(numItem.getElementDecl()), 
                                                                          (numItem.getContext() != null) ? numItem.getContext().getId() : "null"}),
                                new NumericItem[]{numItem}, 1);
                }
                break;
                
            }
            case 3:
                // non-numeric items are not checked
                break;
            default:
                // 再帰的に呼び出し
                if (! validateElements(elem.getChildren())){
                    success = false;
                }
                break;
            }
        }
        return success;
    }

    private boolean checkFootnoteFacts(Instance instance){
        // Footnotes are not checked; only a message is issued.
        reportIssue("6.5.18",
                    "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc " +
                    "to a nonempty link:footnote in the same instance.",
                    MessageCreator.createMessage("edgarManual.err6_5_18"), null, 3);
        return true;
    }

    private boolean checkRequiredContext(Instance instance){
        // An instance covering a reporting period must contain a Required Context that is
        // an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the 
        // reporting period and xbrli:endDate equal to 24:00:00 on its last day
        
        if (context == null){
            reportIssue("6.5.19",
                        "An instance covering a reporting period must contain a Required Context that is " +
                        "an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the " +
                        "reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
                        MessageCreator.createMessage("edgarManual.err6_5_19"),
                        null, 1);
            return false;
        }
        return true;
    }

    private boolean validateDocumentInformation(Instance instance){
        // [Validation Rule: 6.5.20]

        if (context == null){
            return true;
        }
            
        boolean success = true;
        
        String namespace = deiNamespace;
        
        String name = "DocumentType";
        boolean result = checkRequiredFact(instance, namespace, name);
        success = (success && result);
        
        List list = findMatchingFacts(instance, namespace, name);
        
        if (result && list.size() == 1){
            Item item = (Item)list.get(0);
            FacetList facets = XWandUtils.getFacetList(item.getElementDecl());
            boolean isSchemeDocumenttypeList = false;
            if (facets != null){
                int size = facets.size();
                // look for a facet of type 11 on the DocumentType declaration
                for (int j = 0; j < size; j++){
                    if (facets.get(j).getFacetType() == 11){
                        isSchemeDocumenttypeList = true;
                        break;
                    }
                }
            }
        
            if (! isSchemeDocumenttypeList && ! "Other".equalsIgnoreCase(item.getSpecifiedValue())){
                if (item.getSpecifiedValue().matches(".*[a-z].*")){
                    reportIssue("6.5.20",
                                "For each required Document Information element, an instance " +
                                "must contain a fact with that element and a contextRef " +
                                "attribute referring to its Required Context.",
                                MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype", new String[]{item.getSpecifiedValue()}),
                                new Object[]{item}, 1);
                    return false;
                }
            }else if (isSchemeDocumenttypeList){
                if (item.getSpecifiedValue() == null){
                    reportIssue("6.5.20",
                                "For each required Document Information element, an instance " +
                                "must contain a fact with that element and a contextRef " +
                                "attribute referring to its Required Context.",
                                MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype_noValue", new String[]{}),
                                new Object[]{item}, 1);
                    return false;
                }
            }
        }

        
        name = "DocumentPeriodEndDate";
        result = checkRequiredFact(instance, namespace, name);
        success = (success && result);
        
        name = "AmendmentFlag";
        result = checkRequiredFact(instance, namespace, name);
        success = (success && result);

        list = findMatchingFacts(instance, namespace, name);
        if (list.size() == 1){
             Item item = (Item)list.get(0);
             // AmendmentFlag is "true": AmendmentDescription is required
             if ("true".equals(item.getSpecifiedValue())){
                 name = "AmendmentDescription";
                 if (list.size() == 1){
                     result = checkRequiredFact(instance, namespace, name);
                     success = (success && result);
                 }
             }else{
                 // If the value of AmendmentFlag fact is not "true", there must be no facts having AmendmentDescription element 
                 // and a contextRef attribute referring to its Required Context.
                 
                 // Retrieve AmendmentDescription facts for information message.
                 List amendList = findMatchingFacts(instance, namespace, "AmendmentDescription");
                 if (amendList.size() > 0){
                     int len = amendList.size();
                     for(int i = 0; i < len; i++){
                         Item amendItem = (Item)amendList.get(i);
                         // if there is a AmendmentDescription fact and not nil
                         if (!amendItem.isNil()){
                             reportIssue("6.5.20",
                                         "For each required Document Information element, an instance " +
                                         "must contain a fact with that element and a contextRef " +
                                         "attribute referring to its Required Context.",
                                         MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", new String[]{}),
                                         new Object[]{amendItem}, 1);
                             break;
                         }
                     }
                 }
             }
        }
        return success;
    }

    private List findMatchingFacts(Instance instance, String namespace, String localName){
        InstanceElementList elements = instance.getUserElementsByElementDecl(namespace, localName);
        List matchingElements = new ArrayList(elements.size());
        int size = elements.size();
            
        for(int i = 0; i < size; i++){
            Item item = (Item)elements.get(i);
            // 英語以外の言語のファクトは除外する
            String lang = null;
            if ((item.getElementType() == 3) &&
                (lang = ((NonNumericItem)item).getLanguage()) != null && 
                !lang.startsWith("en")){
                    continue;
            }
            
            // duration facts must use the Required Context itself
            if ("duration".equals(item.getElementDecl().getPeriodType())){
                if (item.getContext() == context){
                    matchingElements.add(item);
                }
            }else{
                Context ctx = item.getContext();
                if (ctx != null){
                    ContextEntity entity = ctx.getEntity();
                    Period period = ctx.getPeriod();
                    Scenario scenario = ctx.getScenario();
                    // instant facts must share the entity and scenario of the Required Context
                    if (period != null && period.getPeriodType() == 1){
                        if (entity != null && entity.s_equals(context.getEntity())){
                            if (scenario == context.getScenario() || (scenario != null && scenario.s_equals(context.getScenario()))){
                                matchingElements.add(item);
                            }
                        }
                    }
                }
            }
        }
        return matchingElements;
    }

    private boolean checkRequiredFact(Instance instance, String namespace, String localName){
        List matchingElements = findMatchingFacts(instance, namespace, localName);
        ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(namespace, localName);
        Object[] obj = (elemDecl != null) ? new Object[]{elemDecl} : null;

        if (matchingElements.size() == 0){
            reportIssue("6.5.20",
                        "For each required Document Information element, an instance " +
                        "must contain a fact with that element and a contextRef " +
                        "attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
                                                     new String[]{localName}),
                        obj, 1);
            return false;
        }
        if (matchingElements.size() > 1){
            reportIssue("6.5.20",
                        "For each required Document Information element, an instance "+
                        "must contain a fact with that element and a contextRef "+
                        "attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_multifacts",
                                                     new String[]{localName}),
                        obj, 1);
            return false;
        }
        Item item = (Item)matchingElements.get(0);
        // a nil fact counts as missing
        if (item.isNil()){
            reportIssue("6.5.20",
                        "For each required Document Information element, an instance "+
                        "must contain a fact with that element and a contextRef "+
                        "attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
                                                     new String[]{localName}),
                        obj, 1);
            return false;
        }
        return true;
    }
    
    private boolean validateRequiredElementsByDocumentType(Instance instance){
        if (context == null){
            return true;
        }
        boolean success = true;        
        String namespace = deiNamespace;
        String documentType = getDocumentType(instance, context);
        if (documentType == null){
            return true;
        }
        // the required entity information facts depend on the document type
        if (documentType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|6-K|N-CSR|NCSR|N-Q|NCSRS|N-CSRS|10|S-1|S-3|S-4|S-11|POS AM|8-K|F-1|F-3|F-10|497|485BPOS")){
            boolean  result = checkEntityInfoFact(instance, namespace, "EntityRegistrantName");
            success = (success && result);
            result = checkEntityInfoFact(instance, namespace, "EntityCentralIndexKey");
            success = (success && result);
        }
        
        if (documentType.matches("10-K|10-KT|20-F|40-F")){
            boolean  result = checkEntityInfoFact(instance, namespace, "EntityCurrentReportingStatus");
            success = (success && result);
        }

        if (documentType.matches("10-K|10-KT")){
            boolean  result = checkEntityInfoFact(instance, namespace, "EntityVoluntaryFilers");
            success = (success && result);
        }
        
        if (documentType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|6-K|NCSR|N-CSR|N-Q|NCSRS|N-CSRS")){
            boolean  result = checkEntityInfoFact(instance, namespace, "CurrentFiscalYearEndDate");
            success = (success && result);
            result = checkEntityInfoFact(instance, namespace, "DocumentFiscalYearFocus");
            success = (success && result);
            result = checkEntityInfoFact(instance, namespace, "DocumentFiscalPeriodFocus");
            success = (success && result);
        }

        if (documentType.matches("10-K|10-KT|10-Q|10-QT|20-F|10|S-1|S-3|S-4|S-11|POS AM")){
            boolean  result = checkEntityInfoFact(instance, namespace, "EntityFilerCategory");
            success = (success && result);
        }
        
        if (documentType.matches("10-K|10-KT|20-F")){
            boolean  result = checkEntityInfoFact(instance, namespace, "EntityWellKnownSeasonedIssuer");
            success = (success && result);
        }

        if (documentType.matches("10-K|10-KT")){
            boolean  result = checkEntityInfoFact(instance, namespace, "EntityPublicFloat");
            success = (success && result);
        }
        
        return success;
    }
}
