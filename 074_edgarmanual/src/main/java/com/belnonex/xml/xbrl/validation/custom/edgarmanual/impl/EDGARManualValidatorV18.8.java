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
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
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
 * EDGARマニュアル検証処理
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator{
    
    /**
     * EM-6.5.32 reads its href findings from this validator and calls it without a null check, so
     * it must be set before that check runs.
     */
    private EDGARManualDOMValidator domValidator;
    /**
     * This field initializer runs only after the static set iso4217 has been assigned, because
     * static fields are initialized when the class loads, before any instance exists.
     */
    private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV18(iso4217); 
    /**
     * This flag decides the severity that EM-6.5.35 reports.
     */
    private boolean containsUTRElementInStandardNamespace;
    
    /**
     * This is the set of currency codes that checkiso4217 looks up, and it is also handed to the
     * UTR manager. Membership is an exact, case-sensitive string match.
     */
    private static final HashSet iso4217;
    
    /**
     * EM-6.5.32 
     */
    private boolean checkEM_6_5_32(Instance document){
        
        // One error is reported for each offending loc, all against the whole instance. The check
        // passes only when the list is empty.
        boolean valid = true;
        
        try{
            //xlink:hrefの値を確認
            EDGARManualDOMValidator.InvalidFootnoteLocHref[] result = domValidator.getInvalidFootnoteLocHrefs();
            //違反が検出されたら違反内容を出力
            for(EDGARManualDOMValidator.InvalidFootnoteLocHref errorDetail : result){
                String errorTarget = MessageCreator.createMessage("edgarManual.err6_5_32", new String[]{errorDetail.getXLinkRole(), errorDetail.getHref()});
                reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", errorTarget, new Object[]{document}, 1);         
            }
            valid = (result.length == 0);           
        
        }catch(IOException ex){
            // A read or parse failure while collecting hrefs counts as a violation, reported with
            // the exception message and no target objects.
            reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", ex.getMessage(), null, 1);         
            valid = false;
        }catch(SAXException ex){
            reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", ex.getMessage(), null, 1);         
            valid = false;
        }
        
        return valid;
    }
        
    /**
     * EM-6.5.33 
     */
    private boolean checkEM_6_5_33(Instance document){
        
         boolean valid = true;
        
         XLinkDeclList declList = document.getXLinkDecls();
         int declSize = declList.size();
            
         for(int i=0; i<declSize; i++){
            //未接続リソースを取得
            IsolatedLinkInformationList isolatedLinkInformationList = declList.get(i).getIsolatedLinkInformationList();
            if (isolatedLinkInformationList.size() > 0) { 
                //未接続リソースを格納するリスト
                List invalidResources = new ArrayList();
                valid = false; 
                boolean InvalidResourceFound = false;
                String errorTarget = "Unconnected footnotes : ";
                
                int size = isolatedLinkInformationList.size();
                for(int j=0; j<size; j++) {
                    //未接続リソースを取得
                    Anchor anchor = isolatedLinkInformationList.get(j).getAnchor(); 
                    if (anchor instanceof ResourceAnchor) { //リソースの場合
                       Resource resource = ((ResourceAnchor)anchor).getResource();
                       // Resource type 6 is the footnote case, and the cast to Footnote on the
                       // next line depends on this test.
                       if (resource.getResourceType() == 6) { //脚注リソースの場合
                           Footnote footnote = (Footnote)((ResourceAnchor)anchor).getResource();
                           // An empty footnote may stay unconnected; only footnotes with text are
                           // reported.
                           if (footnote.getFootnoteElementsAsString().length() > 0){ //意味のある内容を含む場合
                                //エラー内容の追記
                                if(InvalidResourceFound){
                                    errorTarget += ",";
                                }
                                String footnoteContent = footnote.getFootnoteElementsAsString();
                                // This keeps the message short. A 250-character footnote shows its
                                // first 200 characters followed by "...".
                                if(footnoteContent.length() > 200){
                                    footnoteContent = footnoteContent.substring(0,200) + "...";
                                }                                
                                errorTarget  += " footnote '" + footnoteContent + "'"; 
                               
                                InvalidResourceFound = true;
                                invalidResources.add(footnote);
                            }
                         }
                    }
                }
            // One error is reported per link declaration, listing all of its nonempty isolated
            // footnotes separated by commas.
            if(InvalidResourceFound){
                    reportError("6.5.33", "Every nonempty link:footnote element must be linked to at least one fact.", MessageCreator.createMessage("edgarManual.err6_5_33", new String[]{errorTarget}), invalidResources.toArray(), 1);         
                }
            }
        }
        return valid;
    }
    
    /**
     * EM-6.5.34 
     */
    private boolean checkEM_6_5_34(Instance document){
               
        boolean valid = true;
              
        // The parser is validating and namespace-aware so that the DOCTYPE's external DTD is read
        // and its entities appear in the document type.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);            
        factory.setValidating(true);
            
        org.w3c.dom.Document tmpdoc = null;
        
        try {
            //ドキュメントビルダを作成
            DocumentBuilder parser = factory.newDocumentBuilder();
            // Every parse error, even a fatal one, is swallowed. This document exists only to load
            // the DTD and expose its entity declarations, not to be validated.
            parser.setErrorHandler(new ErrorHandler() {
                public void error(SAXParseException exception) throws SAXException {
                }
                public void fatalError(SAXParseException exception) throws SAXException {
                }
                public void warning(SAXParseException exception) throws SAXException {
                }
            });
            //外部エンティティ解決用にEntityResolverを設定
            parser.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                    InputSource inputSource = null;
                    if (systemId != null) {
                        // DTDs are loaded from the "dtd/" resource folder next to this class, by
                        // file name only. Returning null when no resource matches lets the parser
                        // fall back to its default resolution of the system id.
                        String location = "dtd/" + URIUtils.getFileName(systemId);
                        InputStream inputStream = EDGARManualValidatorV18.class.getResourceAsStream(location);
                        if (inputStream != null) {
                            inputSource = new InputSource(inputStream);
                        }
                    }
                    return inputSource;
                }
            });
            
            //エンティティー解決用のDOMを作成
            //DOCTYPE,ROOT要素は適当なもので構わない
            StringBuffer sb = new StringBuffer();
            // The DOCTYPE is all that matters here; the body root is a placeholder.
            sb.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n"); 
            sb.append("<body/>"); 
            
            tmpdoc = parser.parse(new InputSource(new StringReader(sb.toString())));
        }catch(ParserConfigurationException ex){
            //無視
        }catch(SAXException ex){
            //無視                
        }catch(IOException ex){
           //無視                
        }
            
        // If the placeholder document could not be built, no entity map exists and the whole
        // footnote content check is skipped and reported as passing.
        if(tmpdoc == null){
            return true;
        }
            
        //エンティティ参照用のマップを取得
        NamedNodeMap entities = tmpdoc.getDoctype().getEntities();
            
        XLinkDeclList declList = document.getXLinkDecls();
        
        //footnoteのリソースは重複を除いてチェックするのでそのためのコレクション
        Set<Resource> footNoteResources = new HashSet<Resource>(); 
        
        int declSize = declList.size();                              
        for(int i=0; i<declSize; i++){
            XLinkDecl declaration = declList.get(i);
            
            //フットノートはリソースとして接続されている場合
            LinkInformationList linkInformationList = declaration.getLinkInformationList();
            int size = linkInformationList.size();
            for (int j=0; j<size; j++){
               LinkInformation linkInformation = linkInformationList.get(j);
               // Only links owned by a resource model can carry a footnote resource.
               if (linkInformation.getOwnerLinkModel() instanceof ResourceLinkModel){
                    Resource resource = ((ResourceLinkModel)linkInformation.getOwnerLinkModel()).getResource();
                    //フットノートリソースであり、既に存在しないか?
                    if (!footNoteResources.contains(resource) && resource.getResourceType() == 6) {
                        //検証済みのリソースとして登録
                        footNoteResources.add(resource);
                        //フットノートの中身のチェック
                        valid &= checkFootnoteContent(document, (Footnote)resource, entities);
                    }
                }
            }
            //フットノートは未接続リソースの場合
            IsolatedLinkInformationList isolatedLinkInformationList = declaration.getIsolatedLinkInformationList();
            // Isolated footnotes are checked as well, skipping any footnote already seen in a
            // link.
            if(isolatedLinkInformationList.size() > 0){
                 int isize = isolatedLinkInformationList.size();
                 for(int j=0; j<isize; j++) {
                    Anchor anchor = isolatedLinkInformationList.get(j).getAnchor(); 
                    //リソースか?
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor resourceAnchor = (ResourceAnchor)anchor;
                        //既に存在しないか?
                        if (!footNoteResources.contains(resourceAnchor.getResource()) && resourceAnchor.getResource().getResourceType() == 6){
                            //フットノートの中身のチェック
                            Footnote footnote = (Footnote)((ResourceAnchor)anchor).getResource();
                            //検証済みのリソースとして登録
                            footNoteResources.add(footnote);
                            // The &= keeps going after the first failing footnote, so every
                            // footnote gets checked and reported.
                            valid &= checkFootnoteContent(document, footnote, entities);
                        }
                    }
                }
            }
            
        }
   
        return valid;
    }
         
    /**
     * EM-6.5.35
     */
    private boolean checkEM_6_5_35(Instance document){
    
        boolean valid = true;
        
        // Elements of kind 2 are cast to NumericItem below, so every element this call returns
        // must be a NumericItem.
        InstanceElementList elements = document.getDescendantsAndSelf((short) 2);
        
        // The UTR violation is reported at severity 1 when the UTR element sits in a standard
        // namespace, and at 2 otherwise.
        int severity = containsUTRElementInStandardNamespace? 1:2;
        
        int size = elements.size();
        for(int i=0; i<size; i++){
            ElementDecl elementDecl = ((UserElement)elements.get(i)).getElementDecl();
            NumericItem elem = (NumericItem)elements.get(i);
            Unit unit = elem.getUnit();
            // Facts without a unit are not checked.
            if(unit != null){
                //情報取得
                String unitID = unit.getId();
                String elem_QName = getElementDeclQName(elem.getElementDecl());
                // A fact with no context shows the text "null" as its context id in the message.
                String context_ID = elem.getContext()==null?"null":elem.getContext().getId();
                String reason = "";
                //エラー発生時のオブジェクト
                Object[] errorTargets = {elem};
                
                // A null reason means the unit is consistent with the element's type. Any other
                // string is the reason shown in the error.
                reason = UTRManager.isValidUnit(elementDecl, unit);
                if(reason != null){
                    String errorTarget = MessageCreator.createMessage("edgarManual.err6_5_35", new String[]{elem_QName, context_ID, unitID, reason});
                    reportError("6.5.35", "If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.", errorTarget, errorTargets, severity);
                    valid = false;
                }
            }
        }
        
        return valid;
            
    }
    
    /**
     * EM-6.5.36 
     */
    private boolean checkEM_6_5_36(Instance document){
    
        boolean valid = true;
        
        // A null instance passes.
        if(document != null){
            UnitList unitList = document.getUnits();

            int size = unitList.size(); 
            for(int j=0; j<size; j++){
                Unit unit = unitList.get(j);
               
                // Type 2 is the divide form and type 1 the multiply form, as the casts show. Units
                // of any other type are not checked.
                if(unit.getUnitType() == 2){
                    Divide divide = (Divide)unit;
                    // Denominator and numerator measures are checked separately, each measure on
                    // its own, and each one too long gives its own error.
                    valid &= checkEM_6_5_36_sub(unit, divide.getDenominatorMeasures());
                    valid &= checkEM_6_5_36_sub(unit, divide.getNumeratorMeasures());
                }else if(unit.getUnitType() == 1){
                    Multiply multiply = (Multiply)unit;
                    valid &= checkEM_6_5_36_sub(unit, multiply.getMeasures());
                }
            }
        }
        return valid;
    }
    
    /**
     * EM-6.5.36 (SUB) 
     */
    private boolean checkEM_6_5_36_sub(Unit unit, MeasureList measureList){
            
        boolean valid = true;       
            
        int msize = measureList.size();
        for(int m=0; m<msize; m++){
            Measure measure = measureList.get(m);
                
            // Length is counted in UTF-8 bytes, not characters. For example, a 100-character name
            // made only of 3-byte characters is 300 bytes and is reported against the 200 limit.
            if(this.isStringExceedInUTF8ByteCount(measure.getLocalName(), 200)){
                reportError("6.5.36", "The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.", MessageCreator.createMessage("edgarManual.err6_5_36", new String[]{unit.getId(), measure.getLocalName()}), new Unit[]{unit}, 1);
            } 
        }      
        return valid;
    }
    
    /**
     * 単位の種類がperShareItemTypeか判定する
     */
    private boolean checkperShareItemType(Unit unit){
           
        //unitが「割算」の場合
        if(unit.getUnitType() != 2){
            return false;
        }
            
        // This returns true only for a single currency measure over a single xbrli:shares measure,
        // such as a currency code from the set divided by shares.
        Divide divide = (Divide)unit;
        MeasureList mList1 = divide.getNumeratorMeasures();
        if(mList1.size()!=1){
            return false;
        }
            
        //分子のMeasureはiso4217:XXXか
        String muri1_numeratorNamespaceURI = mList1.get(0).getNamespaceURI();
        String muri1_localName = mList1.get(0).getLocalName();
        // The numerator must be in the iso4217 namespace and its local name must be in the
        // currency set; either failing gives false.
        if( !"http://www.xbrl.org/2003/iso4217".equals(muri1_numeratorNamespaceURI) || !this.checkiso4217(muri1_localName)){
            return false;
        }
        MeasureList mList2= divide.getDenominatorMeasures();
        if(mList2.size()!=1){
            return false;
        }
            
        //分母のMeasureはxbrli:sharesか
        String muri1_denominatorNamespaceURI = mList2.get(0).getNamespaceURI();
        String muri2_localName = mList2.get(0).getLocalName();
        // Both the instance namespace and the local name "shares" must match.
        if( "http://www.xbrl.org/2003/instance".equals(muri1_denominatorNamespaceURI) && "shares".equals(muri2_localName) ){
            return true;
        }else{
            return false;
        }
           
    }
    
    /**
     * 単位の種類がareaItemTypeか判定する
     */
    private boolean checkareaItemType(Unit unit){
        
        //unitが「掛算」の場合
        if(unit.getUnitType() != 1){
            return false;
        }

        // This requires exactly one measure whose local name is one of the listed area units. The
        // measure's namespace is not compared.
        Multiply multiply = (Multiply)unit;
        MeasureList mList = multiply.getMeasures();
        //Measureが1あるのみ
        if(mList.size()!=1){
            return false;
        }           

        //Measureはsqft,sqyd,sqmi,acre,sqm,sqkm,
        String localName = mList.get(0).getLocalName();
        if(   "sqft".equals(localName)
           || "sqyd".equals(localName)
           || "sqmi".equals(localName)
           || "acre".equals(localName)
           || "sqm".equals(localName)
           || "sqkm".equals(localName)){
            return true;
        }else{
            return false;
        }
    }   
    
    /**
     * 通貨コードcodeはISO4217の定める通貨コードと等しい場合true、不等の場合falseを返却する
     */
    private  boolean checkiso4217(String code){
    
        // A null code gives false.
        if(    code != null 
             && iso4217.contains(code)){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * フットノート要素のチェック
     */
    private boolean checkFootnoteContent(Instance document, Footnote footnote, NamedNodeMap entityMap){
        
        // A null fragment passes without checks, while an empty fragment still goes through all
        // three checks.
        DocumentFragment fragment = footnote.getFootnoteElements();
            
        //内容が空の場合はチェック不要
        if(fragment == null){
            return true;
        }
            
        boolean valid = true;
        String str = XMLUtils.documentFragmentToString(fragment);
        //エラー内容表示用に、内容が一定の文字数を超える場合は切り詰める
        if(str.length() > 200){
            str = str.substring(0,200) + "...";
        }
        String errorPrefix = "Footnote : '" + str + "'";
             
        //EM-6.5.34_1 (禁止されたtag及びattributeのcheck) 
        {
            // All prohibited tags and attributes go into one error. For example, one bad tag and
            // one bad attribute read as "Tags : 'x', Attributes : 'y'".
            EDGARManualHTMLUtils.ProhibitedContent prohibitedElements = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(fragment.getChildNodes());
            if(!prohibitedElements.isEmpty()){
                
                //valid判定
                valid = false;
                
                //要素名、属性名を取り出す
                String[] elemNames = prohibitedElements.getTags();
                String[] attrNames = prohibitedElements.getAttributes();
                
                //エラー表示で使う文字列を生成する
                StringBuffer errorList = new StringBuffer();
                if(elemNames.length > 0){
                    errorList.append("Tags : ");
                    for(int i=0; i<elemNames.length; i++){
                        String name = elemNames[i];
                        if(i>0){
                            errorList.append(", ");
                        }
                        errorList.append("'").append(name).append("'");
                    }
                }
                if(attrNames.length > 0){
                    // A comma separates the attribute list from a tag list that comes before it.
                    if(errorList.length() > 0){
                        errorList.append(", ");
                    }
                    errorList.append("Attributes : ");
                    for(int i=0; i<attrNames.length; i++){
                        String name = attrNames[i];
                        if(i>0){
                            errorList.append(", ");
                        }
                        errorList.append("'").append(name).append("'");
                    }
                }
                String msg = MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr", new String[]{errorPrefix + ", " + errorList.toString()});
                reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.", msg, new Object[]{footnote}, 1);
            }   
        }
        //フットノートの内容を一時要素の下に取り込み、href属性及びsrc属性のチェックに使用する
        Element dummyNode = fragment.getOwnerDocument().createElementNS(null, "dummy");
        Node childNode = fragment.getOwnerDocument().importNode(fragment, true);
        dummyNode.appendChild((DocumentFragment)childNode);

        //EM-6.5.34_2 (href属性のcheck)
        {
            Attr[] invalidattrs = EDGARManualHTMLUtils.getInvalidHrefAttr(document.getSystemId(), dummyNode);
            //正しくないhref属性を含んでいる場合
            if(invalidattrs != null && invalidattrs.length > 0){
                for(int i=0; i<invalidattrs.length; i++){
                    Attr invalidattr = invalidattrs[i];
                    String msg = MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr", new String[]{errorPrefix, invalidattr.getNodeValue()});
                    reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.", msg, new Object[]{footnote}, 1);
                }
            }
        }
        //EM-6.5.34_3 (src属性のcheck)
        {
            Attr[] invalidsrcattrs = EDGARManualHTMLUtils.getInvalidSrcAttr(document.getSystemId(), dummyNode);
            //正しくないsrc属性を含んでいる場合
            if(invalidsrcattrs != null && invalidsrcattrs.length > 0){
                for(int i=0; i<invalidsrcattrs.length; i++){
                    Attr invalidsrcattr = invalidsrcattrs[i];
                    String msg = MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr", new String[]{errorPrefix, invalidsrcattr.getNodeValue()});
                    reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.", msg, new Object[]{footnote}, 1);
                }
            }
        }
            
        return valid;
    }
    
    /**
     * EM-6.6.1
     */
    private boolean checkEM_6_6_1(Instance document){
        
        //無条件対象外
        reportError("6.6.1", "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
        // This rule cannot be decided from the instance. It is always reported as a severity 3
        // not-testable note and never fails the instance.
        return true;
    }
    
    
    /**
     * EM-6.6.2
     */
    private boolean checkEM_6_6_2(Instance document){
        
        //無条件対象外
        reportError("6.6.2", "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
        return true;
    }
    
    /**
     * EM-6.6.3
     */
    private boolean checkEM_6_6_3(Instance document){
        
        //Manual DOM Check
        reportError("6.6.3", "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        // This follows the same pattern as EM-6.6.1. The rule is only noted at severity 3, here
        // pointing to manual checking, and the method always returns true.
        return true;
    }
    
    /**
     * EM-6.6.4
     */
    private boolean checkEM_6_6_4(Instance document){
        
        //Manual DOM Check
        reportError("6.6.4", "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    
    /**
     * EM-6.6.5
     */
    private boolean checkEM_6_6_5(Instance document){
        
        //Manual DOM Check
        reportError("6.6.5", "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        // The note points to a query as an aid, and the method always returns true.
        return true;
    }
    
    /**
     * EM-6.6.6
     */
    private boolean checkEM_6_6_6(Instance document){
        
        //Manual DOM Check
        reportError("6.6.6", "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    
    /**
     * EM-6.6.7
     */
    private boolean checkEM_6_6_7(Instance document){
        
        //Manual DOM Check
        reportError("6.6.7", "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);       
        return true;
    }
    
    /**
     * EM-6.6.8
     */
    private boolean checkEM_6_6_8(Instance document){
        
        //Manual DOM Check
        reportError("6.6.8", "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }
    
    /**
     * EM-6.6.9
     */
    private boolean checkEM_6_6_9(Instance document){
        
        //Manual DOM Check
        reportError("6.6.9", "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }
    
    /**
     * EM-6.6.10
     */
    private boolean checkEM_6_6_10(Instance document){
        
        //Manual DOM Check
        reportError("6.6.10", "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementClassOfStockAxis.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }
    
    /**
     * EM-6.6.11
     */
    private boolean checkEM_6_6_11(Instance document){
        
        //無条件対象外
        reportError("6.6.11", "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }
}
