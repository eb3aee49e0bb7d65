/*
 * Static helpers that work on XBRL documents only through the processor library's public API.
 * QName strings are resolved against a document's namespace declarations and then, if asked,
 * checked against a taxonomy set. Instances and taxonomy sets can be loaded, created, saved or
 * copied without their facts, and each such operation builds its own processor that forwards
 * warnings and errors to the caller's SRCD error handler. XPath 2 expressions run over the
 * instance's dimension data model, from the root or from a given element, and give either a
 * Boolean or the list of matching facts. Instance methods rewrite entity identifiers, schemes and
 * period dates across every context in place.
 */
package com.belnonex.xml.xbrl.gl.srcd.util;

import com.belnonex.xml.xbrl.function.XBRLFunctionExprContext;
import com.belnonex.xml.xbrl.function.XPath2DimensionDataModelManager;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorErrorHandler;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorException;
import com.belnonex.xml.xbrl.gl.srcd.resource.SRCDMessages;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2UserElemNodeBase;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.EmptyVariableSet;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExprParser;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XWandアクセス基本アクセスクラス.<br />
 * 内部仕様に基づいてデータ操作をするのではなく、
 *  XBRL-LIB API を通したデータ操作のみを行う。
 *
 */
public class XWandAccessKit {

    /**
     * 空ドキュメントを生成する.<br />
     *
     * @return Document オブジェクト
     * @throws ParserConfigurationException ParserConfigurationException 発生時
     */
    public static final Document createEmptyDocument()throws ParserConfigurationException {
        // A namespace-aware factory is needed so that elements later made with createElementNS
        // keep their namespace URI and prefix; the returned document has no children at all.
        DocumentBuilderFactory xmlDocFactory = DocumentBuilderFactory.newInstance();
        xmlDocFactory.setNamespaceAware(true);
        DocumentBuilder builder = xmlDocFactory.newDocumentBuilder();
        return builder.newDocument();
    }

    /**
     * rootノードを持つ空ドキュメントを生成する.<br />
     * rootノードの名前はdocとする。
     *
     * @param nsuri rootノードの名前空間
     * @param prefix rootノードの名前空間の接頭語
     * @return rootノードを持つ空ドキュメント
     * @throws ParserConfigurationException ParserConfigurationException 発生時
     */
    public static final Document createEmptyDocument(String nsuri , String prefix)
                                           throws ParserConfigurationException {
        // Builds the same namespace-aware empty document as the no-argument overload, then adds a
        // single root element whose local name is always "doc".
        Document doc = null;
        DocumentBuilderFactory xmlDocFactory = DocumentBuilderFactory.newInstance();
        xmlDocFactory.setNamespaceAware(true);
        DocumentBuilder builder = xmlDocFactory.newDocumentBuilder();
        doc =  builder.newDocument();
        String elementName = "doc";
        // A null or empty prefix leaves the name unqualified, so with prefix "gl" the root is
        // named "gl:doc" and with "" it stays "doc"; in both cases it is bound to nsuri.
        if(prefix != null && prefix.length() > 0){
            elementName = prefix + ":" + elementName;
        }
        Element e = doc.createElementNS(nsuri, elementName);
        doc.appendChild(e);
        return doc;
    }

    /**
     * QName(ELEMENT)をElementDeclのリストに変換する.<br />
     * @param sQName 半角空白区切りの qnames 文字列
     * @param doc XBRL インスタンスドキュメント
     * @param tset TaxonomySetオブジェクト
     * @param erroHandler エラーハンドラ
     * @return 変換後の ElementDecl のアレイリスト
     */
    public static ArrayList<ElementDecl> parseQNames(String sQName , XBRLDocument doc ,
                              TaxonomySet tset  ,
                              SRCDProcessorErrorHandler erroHandler){
        // StringTokenizer's default delimiters are whitespace, so runs of spaces, tabs or newlines
        // separate names, and an empty or blank string yields an empty list.
        ArrayList<ElementDecl> eArray = new ArrayList<ElementDecl>();
        StringTokenizer stkn = new StringTokenizer(sQName);
        while (stkn.hasMoreTokens()){
            String sQname = stkn.nextToken();
            ElementDecl elementDecl = parseQName(sQname , doc , tset , erroHandler);
            // Tokens that parseQName rejects have already been reported to the handler and are
            // dropped here, so the list can be shorter than the token count: "a:x :y b:z" gives
            // three tokens but at most two declarations, kept in input order.
            if(elementDecl!=null){
                eArray.add(elementDecl);
            }
        }
        return eArray;
    }

    /**
     * QNameをElementDeclに変換する.<br />
     * @param sQName QName文字列
     * @param doc XBRL インスタンスドキュメント
     * @param tset TaxonomySetオブジェクト
     * @param erroHandler エラーハンドラ
     * @return 変換後の ElementDecl オブジェクト
     */
    public static final ElementDecl parseQName(String sQName , XBRLDocument doc ,
                                 TaxonomySet tset  ,
                                 SRCDProcessorErrorHandler erroHandler){
        // The result stays null on every failure path, and each failure is reported to erroHandler
        // before returning, so callers need only the null check.
        ElementDecl elementDecl = null;

        sQName = sQName.trim();
        String nsuri = "";
        String localName = "";
        String prefix = "";
        // Only the first colon splits the name: "gl-cor:entryHeader" gives prefix "gl-cor" and
        // local name "entryHeader", while "a:b:c" gives prefix "a" and local name "b:c".
        int indexColon = sQName.indexOf(":");
        if(indexColon >= 0){
            // A colon at either end would leave an empty prefix or local name, as in ":amount" or
            // "gl:", so such names are rejected with an illegal-QName error before any lookup.
            if( indexColon == 0 || indexColon == sQName.length()-1 ){
                String errorMsg = SRCDMessages.createMessage
                            ( 12339
                              , new String[]{sQName});
                erroHandler.error(new SRCDProcessorException
                            (SRCDProcessorException.ILLEGAL_QNAME_STRING
                             , errorMsg));
                return elementDecl;
            }

            prefix = sQName.substring(0 , indexColon);
            // The prefix is mapped back to a URI by scanning every namespace URI the document
            // declares and asking for its prefix; the first URI whose prefix equals the token
            // wins. If none matches, nsuri stays empty and the taxonomy lookup below runs with an
            // empty namespace.
            Enumeration nsenum = doc.getNamespaceURIs();
            while (nsenum.hasMoreElements()){
                String us = (String)nsenum.nextElement();
                String ns = doc.getNamespacePrefix(us);
                if(prefix.equals(ns)){
                    nsuri = us;
                    break;
                }
            }
            localName = sQName.substring(indexColon+1);
        }else{
            // An unprefixed name takes the URI that the document binds to the empty prefix, that
            // is its default namespace; with no such binding the namespace stays empty.
            Enumeration nsenum = doc.getNamespaceURIs();
            while (nsenum.hasMoreElements()){
                String us = (String)nsenum.nextElement();
                String ns = doc.getNamespacePrefix(us);
                if("".equals(ns)){
                    nsuri = us;
                    break;
                }
            }
            localName = sQName;
        }

        // The declaration is looked up in the supplied taxonomy set, not in doc; doc only supplies
        // the prefix bindings.
        elementDecl = tset.getElementDecl(nsuri , localName);
        // A missing declaration is reported but null is returned rather than thrown, so batch
        // callers such as parseQNames go on with the next token.
        if(elementDecl == null){
            String errorMsg = SRCDMessages.createMessage
                (12342 , new String[]{sQName});
            erroHandler.error(new SRCDProcessorException
                  (SRCDProcessorException.COULD_NOT_FIND_APPROPRIATE_ELEMENT_DECL  , errorMsg));
        }
        return elementDecl;
    }

    /**
     * QName(ELEMENT)を String[] のリストに変換する<br />.
     * @param sQName 半角空白区切りの qnames 文字列
     * @param doc XBRL インスタンスドキュメント
     * @param checkExist 要素が存在するかのチェックを行う場合:true エラーを出さずに要素を追加する場合:false
     * @param errorHandler エラーハンドラ
     * @return 変換後の String[]のリスト。<br />String配列の１番目は名前空間、２番目はエレメント名
     */
    public static ArrayList<String[]> parseQNamesToStringArrayList(String sQName , XBRLDocument doc ,boolean checkExist,
            SRCDProcessorErrorHandler errorHandler){
        // Tokenizes like parseQNames; each accepted token becomes a two-element array of namespace
        // URI and local name, and rejected tokens are skipped after being reported.
        ArrayList<String[]> resultArray = new ArrayList<String[]>();
        StringTokenizer stkn = new StringTokenizer(sQName);
        while (stkn.hasMoreTokens()){
            String sQname = stkn.nextToken();
            String[] resultString = parseQNameToStringArray(sQname , doc ,checkExist, errorHandler);
            if(resultString!=null){
                resultArray.add(resultString);
            }
        }
        return resultArray;
    }

    /**
     * QNameをString[]に変換する.<br />
     * String配列の１番目は名前空間、２番目はエレメント名
     * @param sQName QName文字列
     * @param doc XBRL インスタンスドキュメント
     * @param checkExist 要素が存在するかのチェックを行う場合:true エラーを出さずに要素を追加する場合:false
     * @param errorHandler エラーハンドラ
     * @return 変換後の String 配列
     */
    public static final String[] parseQNameToStringArray(String sQName , XBRLDocument doc ,boolean checkExist,
            SRCDProcessorErrorHandler errorHandler){
        // Shares parseQName's splitting and prefix resolution but returns the raw namespace URI
        // and local name instead of a declaration, and looks at a taxonomy set only when
        // checkExist is true.
        String[] resultString = null;

        sQName = sQName.trim();
        String nsuri = "";
        String localName = "";
        String prefix = "";
        int indexColon = sQName.indexOf(":");
        if(indexColon >= 0){
            if( indexColon == 0 || indexColon == sQName.length()-1 ){
                String errorMsg = SRCDMessages.createMessage
                            ( 12339
                              , new String[]{sQName});
                errorHandler.error(new SRCDProcessorException
                            (SRCDProcessorException.ILLEGAL_QNAME_STRING
                             , errorMsg));
                return resultString;
            }

            // As in parseQName, an unmatched prefix leaves nsuri as the empty string.
            prefix = sQName.substring(0 , indexColon);
            Enumeration nsenum = doc.getNamespaceURIs();
            while (nsenum.hasMoreElements()){
                String us = (String)nsenum.nextElement();
                String ns = doc.getNamespacePrefix(us);
                if(prefix.equals(ns)){
                    nsuri = us;
                    break;
                }
            }
            localName = sQName.substring(indexColon+1);
        }else{
            Enumeration nsenum = doc.getNamespaceURIs();
            while (nsenum.hasMoreElements()){
                String us = (String)nsenum.nextElement();
                String ns = doc.getNamespacePrefix(us);
                if("".equals(ns)){
                    nsuri = us;
                    break;
                }
            }
            localName = sQName;
        }

        // With checkExist false no taxonomy lookup happens, so any well-formed name is returned,
        // even one no schema declares.
        if(checkExist){
            TaxonomySet tset = null;
            // The taxonomy set comes from the document itself: an instance uses its own set, while
            // a schema or linkbase uses the set that owns it. Any other document type leaves tset
            // null.
            int docType = doc.getDocumentType();
            switch(docType){
                case XBRLDocument.DOCUMENT_TYPE_INSTANCE:
                    tset = ((Instance)doc).getTaxonomySet();
                    break;
                case XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA:
                    tset = ((XMLSchema)doc).getOwnerTaxonomySet();
                    break;
                case XBRLDocument.DOCUMENT_TYPE_LINKBASE:
                    tset = ((Linkbase)doc).getOwnerTaxonomySet();
                    break;
            }

            // When no taxonomy set was found the existence check is skipped without any report,
            // and the pair is returned as if checkExist were false.
            if(tset!=null){
                ElementDecl elementDecl = tset.getElementDecl(nsuri, localName);
                if(elementDecl == null){
                    String errorMsg = SRCDMessages.createMessage
                        (12342 , new String[]{sQName});
                    errorHandler.error(new SRCDProcessorException
                          (SRCDProcessorException.COULD_NOT_FIND_APPROPRIATE_ELEMENT_DECL  , errorMsg));
                    return resultString;
                }
            }
        }

        // Index 0 holds the namespace URI, possibly the empty string, and index 1 the local name;
        // "gl-cor:entryHeader" gives the URI bound to gl-cor and "entryHeader".
        resultString = new String[]{nsuri , localName};

        return resultString;
    }

    /**
     * Contextをコピーする.<br />
     *
     * @param dstContainerInstance コピー先DocumentContainerオブジェクト
     * @param srcContext コピー元 Context オブジェクト
     * @param errorHandler エラーハンドラ
     * @return コピー先の Contextオブジェクト
     */
    public static final Context copyContext(Instance dstContainerInstance
                               , Context srcContext , SRCDProcessorErrorHandler errorHandler){
        // The new context comes from the destination instance's factory, but this method does not
        // call addContext, so the caller must add it, as copyInstanceWithoutData does, if it
        // should appear in the output.
        Context dstContext = dstContainerInstance.createContext();
        // The importer copies the source context's content into the empty destination context.
        InstanceImporter imp = new InstanceImporter();
        try {
            imp.importContext(dstContext, srcContext);
        } catch (Exception e) {
            // On failure the error is reported with the source context's id, yet the partly filled
            // context is still returned below, so a non-null result does not prove the copy
            // succeeded.
            String errorMsg = SRCDMessages.createMessage
                        ( 12340
                          , new String[]{srcContext.getId()});
            errorHandler.error(new SRCDProcessorException
                        (SRCDProcessorException.MISSED_COPY_CONTEXT
                         , errorMsg));
            e.printStackTrace();
        }
        return dstContext;
    }

    /**
     * Instance文書をコピーする.<br />
     * コピーは以下の要素に限る<br />
     * 1. TaxonomySet<br />
     * 2. 名前空間接頭辞<br />
     * 3. Context<br />
     * 4. Unit<br />
     *
     * @param srcInstance コピー元 Instance オブジェクト
     * @param errorHandler エラーハンドラ
     * @param entityResolver XBRLEntityResolver オブジェクト
     * @return コピー先の Instance オブジェクト
     */
    public static final Instance copyInstanceWithoutData(
            Instance srcInstance
            , SRCDProcessorErrorHandler errorHandler
            , XBRLEntityResolver entityResolver){
        // Builds a skeleton of srcInstance with the same taxonomy set, namespace prefixes,
        // contexts and units, but no facts. All steps share one try, so a failure at any step
        // stops the remaining copies.
        Instance dstContainerInstance = null;
        InstanceImporter imp = new InstanceImporter();
        try {
            // A fresh processor is built for this copy, with its error callbacks sent to
            // errorHandler.
            XBRLProcessor xwand = createXWand(errorHandler, entityResolver);
            // The copy is bound to the source's taxonomy set, so the element declarations the
            // source uses are available to it.
            dstContainerInstance = xwand.newInstance(srcInstance.getTaxonomySet());
            //名前空間を設定
            imp.importNamespacePrefixes(dstContainerInstance, srcInstance);
            //Contextをコピー
            ContextList contextList = srcInstance.getContexts();
            // Contexts are copied in list order; each is created, filled by the importer and then
            // added explicitly with addContext.
            int contextLength = contextList.size();
            for( int i = 0 ; i < contextLength ; i++){
                Context srcContext = contextList.get(i);
                Context dstContext = dstContainerInstance.createContext();
                imp.importContext(dstContext, srcContext);
                dstContainerInstance.addContext(dstContext);
            }
            //単位をコピー
            UnitList unitList = srcInstance.getUnits();
            // Units are copied in order, branching on unit type because divide and multiply units
            // each need their own factory and import methods.
            int unitLength = unitList.size();
            for(int i = 0 ; i < unitLength ; i++){
                Unit unit = unitList.get(i);
                //単位種別 2 は Divide
                if(unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE){
                    Divide srcDivide = (Divide) unit;
                    Divide dstDivide = dstContainerInstance.createDivide();
                    imp.importDivide(dstDivide,srcDivide);
                    dstContainerInstance.addUnit(dstDivide);
                }else{
                    // Every unit whose type is not divide is handled as a multiply unit.
                    Multiply srcMultipy = (Multiply) unit;
                    Multiply dstMultiply = dstContainerInstance.createMultiply();
                    imp.importMultiply(dstMultiply,srcMultipy);
                    dstContainerInstance.addUnit(dstMultiply);
                }
            }
            // The copy takes the source's system ID, so a later saveInstance, which writes to the
            // system ID, targets the same location as the source unless the caller changes it.
            dstContainerInstance.setSystemId(srcInstance.getSystemId());
        } catch (Exception e) {
            // The error names the source's system ID. The return value is whatever had been built:
            // null if the processor or newInstance failed, otherwise a copy lacking the remaining
            // contexts or units.
            String errorMsg = SRCDMessages.createMessage
                            ( 12341
                                  , new String[]{srcInstance.getSystemId()});
            errorHandler.error(new SRCDProcessorException
                               (SRCDProcessorException.MISSED_COPY_INSTANCE
                                   , errorMsg));
            e.printStackTrace();
        }
        return dstContainerInstance;
    }

    /**
     * xpathを評価する<br />
     * xpathからのルートノードはroot以外のnodeが指定された場合にはそのノードからとなる<br />
     * @param instance xWAND インスタンスオブジェクト
     * @param node ロケーション設定の基準となるノード
     * @param xpathValue 評価XPath 文字列
     * @param namespaceMap 名前空間Map
     * @param exprErrorHandler exprErrorHandler オブジェクト
     * @param sRCDProcessorErrorHandler SRCDProcessorErrorHandler オブジェクト
     * @return true の場合:評価式の評価結果がtrue 、 false の場合:評価式の評価結果がfalse
     */
    public static final Boolean evaluateXPathAsBoolean(Instance instance , InstanceElement node , String xpathValue ,
            ExprNamespacePrefixMap namespaceMap , ExprErrorHandler exprErrorHandler, SRCDProcessorErrorHandler sRCDProcessorErrorHandler){
        // Returns a boxed Boolean: the expression's true or false, or null when building the data
        // model or expression context, parsing or evaluation fails, so callers must check for null
        // before unboxing. This overload builds a new data model manager and expression context on
        // every call.
        Boolean b = false;

        XPath2DimensionDataModelManager x2Manager = null;
        try{
            // The XPath 2 view of the instance is built here; a failure is only printed, not
            // reported to either handler.
            x2Manager = new XPath2DimensionDataModelManager(instance );
        }catch(Exception e){e.printStackTrace();return null;}

        // The root data-model node is the default context item and also supplies the schema corpus
        // passed to the parser.
        Node rootDoc = x2Manager.getRootXPath2DataModel();
        Node contextNode  = rootDoc;
        //root要素以外からのxpathの場合
        if(node.getElementType()!=InstanceElement.ELEMENT_TYPE_ROOT){
            contextNode = x2Manager.getXPath2DataModel((UserElement)node);
        }
        // Expressions run with no external variables bound, and the expression context is given
        // exprErrorHandler for errors raised during evaluation.
        EmptyVariableSet vs = new EmptyVariableSet();
        XBRLFunctionExprContext exprContext = null;
        try{
            exprContext = new XBRLFunctionExprContext(vs);
            exprContext.setErrorHandler(exprErrorHandler);
        }catch(Exception e){
            e.printStackTrace();return null ;
        }

        ItemIteratorExpr expr = null;
        try {
            // namespaceMap resolves the prefixes written inside the expression, separately from
            // the instance's own prefix declarations; a syntax error is reported to the SRCD
            // handler and yields null.
            expr = ExprParser.parseExpr(xpathValue, namespaceMap , rootDoc.getSchemaCorpus());
        } catch (XPathParseException e) {
            sRCDProcessorErrorHandler.error
            (new SRCDProcessorException(SRCDProcessorException.ERROR_XPATH_EXPRESSION_EVALUATE
                                                 , e.getMessage()
                                    , e));
            return null;
        }
        ItemIterator itr = null;
        try {
            itr = expr.eval(contextNode , exprContext);
            // The result sequence is wrapped in an ItemIteratorVariant and converted to a single
            // boolean with the same expression context.
            b = new ItemIteratorVariant(itr).convertToBoolean(exprContext).booleanValue();
        } catch (XPathException e) {
            sRCDProcessorErrorHandler.error
            (new SRCDProcessorException(SRCDProcessorException.ERROR_XPATH_EXPRESSION_EVALUATE
                                                 , e.getMessage()
                                    , e));
            e.printStackTrace();
            // Evaluation errors are both reported and printed, and null is returned instead of
            // false, so a failed evaluation cannot be mistaken for a false result.
            return null;
        }
        return b;
    }

    /**
     * xpathを評価する<br />
     * xpathからのルートノードはroot以外Nodeが指定された場合にはそのノードからとなる<br />
     * @param instance xWAND インスタンスオブジェクト
     * @param node ロケーション設定の基準となるノード
     * @param xpathValue 評価XPath 文字列
     * @param namespaceMap 名前空間Map
     * @param exprErrorHandler exprErrorHandler オブジェクト
     * @param sRCDProcessorErrorHandler SRCDProcessorErrorHandler オブジェクト
     * @return 評価XPathで評価された要素リスト(UserElementの配列)
     */
    public static final ArrayList<UserElement> evaluateXPathAsFacts(Instance instance , InstanceElement node , String xpathValue ,
            ExprNamespacePrefixMap namespaceMap , ExprErrorHandler exprErrorHandler, SRCDProcessorErrorHandler sRCDProcessorErrorHandler){
        // On every failure path this overload returns an empty list, never null; failures before
        // parsing are only printed. Unlike the Boolean variant it accepts a null node.
        ArrayList<UserElement> aList = new ArrayList<UserElement>();

        XPath2DimensionDataModelManager x2Manager = null;
        try{
            x2Manager = new XPath2DimensionDataModelManager(instance );
        }catch(Exception e){e.printStackTrace();return aList;}

        Node rootDoc = x2Manager.getRootXPath2DataModel();
        Node contextNode = rootDoc;
        // A null node and the root element both leave the context at the document root.
        if(node != null){
            //root要素以外からのxpathの場合
            if(node.getElementType()!=InstanceElement.ELEMENT_TYPE_ROOT){
                contextNode = x2Manager.getXPath2DataModel((UserElement)node);
            }
        }
        EmptyVariableSet vs = new EmptyVariableSet();
        XBRLFunctionExprContext exprContext = null;
        try{
            exprContext = new XBRLFunctionExprContext(vs);
            exprContext.setErrorHandler(exprErrorHandler);
        }catch(Exception e){
            e.printStackTrace();return aList ;
        }
        ItemIteratorExpr expr = null;
        try {
            // A parse failure is reported and the still empty list is returned.
            expr = ExprParser.parseExpr(xpathValue, namespaceMap , rootDoc.getSchemaCorpus());
        } catch (XPathParseException e) {
            sRCDProcessorErrorHandler.error
            (new SRCDProcessorException(SRCDProcessorException.ERROR_XPATH_EXPRESSION_EVALUATE
                                                 , e.getMessage()
                                    , e));
            return aList;
        }
        ItemIterator itr = null;
        try {
            itr = expr.eval(contextNode , exprContext);
            // Only items backed by instance user elements survive the conversion, so atomic
            // results such as numbers or strings are dropped, and an expression yielding only
            // values gives an empty list.
            aList = toUserElements(itr);
        } catch (XPathException e) {
            sRCDProcessorErrorHandler.error
            (new SRCDProcessorException(SRCDProcessorException.ERROR_XPATH_EXPRESSION_EVALUATE
                                                 , e.getMessage()
                                    , e));
            e.printStackTrace();
        }
        // If evaluation fails the error is reported and the list is still empty, since aList is
        // replaced only after toUserElements finishes.
        return aList;
    }

    /**
     * xpathを評価する<br />
     * xpathからのルートノードはroot以外のnodeが指定された場合にはそのノードからとなる<br />
     * @param manager XPath2DimensionDataModelManager オブジェクト
     * @param referenceContext XPath での評価時に使用されるコンテキスト
     * @param namespaceMap 名前空間Map
     * @param node ロケーション設定の基準となるノード
     * @param xpathValue 評価XPath 文字列
     * @param exprErrorHandler exprErrorHandler オブジェクト
     * @param sRCDProcessorErrorHandler SRCDProcessorErrorHandler オブジェクト
     * @return 評価XPathで評価された要素リスト(UserElementの配列)
     */
    public static ArrayList<UserElement> evaluateXPathAsFacts(
            XPath2DimensionDataModelManager manager , XBRLFunctionExprContext referenceContext , ExprNamespacePrefixMap namespaceMap ,
            InstanceElement node , String xpathValue
            , ExprErrorHandler exprErrorHandler, SRCDProcessorErrorHandler sRCDProcessorErrorHandler){
        // Uses a manager and expression context the caller built, so the data model is not rebuilt
        // per call and any variables or handler set on referenceContext apply. aList starts null,
        // so this overload returns null, not an empty list, when parsing or evaluation fails.
        ArrayList<UserElement> aList = null;

        Node rootDoc = manager.getRootXPath2DataModel();
        Node contextNode = rootDoc;
        //root要素以外からのxpathの場合
        if(node.getElementType()!=InstanceElement.ELEMENT_TYPE_ROOT){
            contextNode = manager.getXPath2DataModel((UserElement)node);
        }

        XBRLFunctionExprContext exprContext = referenceContext;

        ItemIteratorExpr expr = null;
        try {
            expr = ExprParser.parseExpr(xpathValue, namespaceMap , rootDoc.getSchemaCorpus());
        } catch (XPathParseException e) {
            sRCDProcessorErrorHandler.error
            (new SRCDProcessorException(SRCDProcessorException.ERROR_XPATH_EXPRESSION_EVALUATE
                                                 , e.getMessage()
                                    , e));
            return aList;
        }
        ItemIterator itr = null;
        try {
            itr = expr.eval(contextNode , exprContext);
            aList = toUserElements(itr);
        } catch (XPathException e) {
            sRCDProcessorErrorHandler.error
            (new SRCDProcessorException(SRCDProcessorException.ERROR_XPATH_EXPRESSION_EVALUATE
                                                 , e.getMessage()
                                    , e));
            e.printStackTrace();
        }
        return aList;
    }

    /**
     * xpathを評価する<br />
     * xpathからのルートノードはroot以外のnodeが指定された場合にはそのノードからとなる<br />
     * @param manager XPath2DimensionDataModelManager オブジェクト
     * @param referenceContext XPath での評価時に使用されるコンテキスト
     * @param namespaceMap 名前空間Map
     * @param instance xWAND インスタンスオブジェクト
     * @param node ロケーション設定の基準となるノード
     * @param xpathValue 評価XPath 文字列
     * @param exprErrorHandler exprErrorHandler オブジェクト
     * @param sRCDProcessorErrorHandler SRCDProcessorErrorHandler オブジェクト
     * @return true の場合:評価式の評価結果がtrue 、 false の場合:評価式の評価結果がfalse
     */
    public static final Boolean evaluateXPathAsBoolean(
            XPath2DimensionDataModelManager manager, XBRLFunctionExprContext referenceContext , ExprNamespacePrefixMap namespaceMap ,Instance instance , InstanceElement node , String xpathValue ,
            ExprErrorHandler exprErrorHandler, SRCDProcessorErrorHandler sRCDProcessorErrorHandler){
        // Same result contract as the first Boolean overload, true, false or null on failure, but
        // evaluated with the caller's manager and context.
        Boolean b = false;
        Node rootDoc = manager.getRootXPath2DataModel();
        Node contextNode = rootDoc;
        //root要素以外からのxpathの場合
        if(node.getElementType()!=InstanceElement.ELEMENT_TYPE_ROOT){
            contextNode = manager.getXPath2DataModel((UserElement)node);
        }
        // The caller's context is used as it is; no error handler is set on it here.
        XBRLFunctionExprContext exprContext = referenceContext;

        ItemIteratorExpr expr = null;
        try {
            expr = ExprParser.parseExpr(xpathValue, namespaceMap , rootDoc.getSchemaCorpus());
        } catch (XPathParseException e) {
            sRCDProcessorErrorHandler.error
            (new SRCDProcessorException(SRCDProcessorException.ERROR_XPATH_EXPRESSION_EVALUATE
                                                 , e.getMessage()
                                    , e));
            return null;
        }
        ItemIterator itr = null;
        try {
            itr = expr.eval(contextNode , exprContext);
            b = new ItemIteratorVariant(itr).convertToBoolean(exprContext).booleanValue();
        } catch (XPathException e) {
            sRCDProcessorErrorHandler.error
            (new SRCDProcessorException(SRCDProcessorException.ERROR_XPATH_EXPRESSION_EVALUATE
                                                 , e.getMessage()
                                    , e));
            e.printStackTrace();
            return null;
        }
        return b;
    }

    /**
     * xpathを評価する<br />
     * xpathからのルートノードはroot以外のnodeが指定された場合にはそのノードからとなる<br />
     * @param manager XPath2DimensionDataModelManager オブジェクト
     * @param referenceContext XPath での評価時に使用されるコンテキスト
     * @param namespaceMap 名前空間Map
     * @param instance xWAND インスタンスオブジェクト
     * @param node ロケーション設定の基準となるノード
     * @param xpathValue 評価XPath 文字列
     * @param exprErrorHandler exprErrorHandler オブジェクト
     * @param sRCDProcessorErrorHandler SRCDProcessorErrorHandler オブジェクト
     * @return 評価XPathで評価された要素リスト(UserElementの配列)
     */
    public static final ArrayList<UserElement> evaluateXPathAsFacts(
            XPath2DimensionDataModelManager manager , XBRLFunctionExprContext referenceContext , ExprNamespacePrefixMap namespaceMap ,
            Instance instance , InstanceElement node , String xpathValue
            , ExprErrorHandler exprErrorHandler, SRCDProcessorErrorHandler sRCDProcessorErrorHandler){
        // Starts with an empty list, so unlike the overload without an instance parameter this one
        // returns an empty list on failure, and a null node means the document root.
        ArrayList<UserElement> aList = new ArrayList<UserElement>();
        Node rootDoc = manager.getRootXPath2DataModel();
        Node contextNode = rootDoc;
        //root要素以外からのxpathの場合
        if(node != null){
            if(node.getElementType()!=InstanceElement.ELEMENT_TYPE_ROOT){
                contextNode = manager.getXPath2DataModel((UserElement)node);
            }
        }
        XBRLFunctionExprContext exprContext = referenceContext;

        ItemIteratorExpr expr = null;
        try {
            expr = ExprParser.parseExpr(xpathValue, namespaceMap , rootDoc.getSchemaCorpus());
        } catch (XPathParseException e) {
            sRCDProcessorErrorHandler.error
            (new SRCDProcessorException(SRCDProcessorException.ERROR_XPATH_EXPRESSION_EVALUATE
                                                 , e.getMessage()
                                    , e));
            return aList;
        }
        ItemIterator itr = null;
        try {
            itr = expr.eval(contextNode , exprContext);
            aList = toUserElements(itr);
        } catch (XPathException e) {
            sRCDProcessorErrorHandler.error
            (new SRCDProcessorException(SRCDProcessorException.ERROR_XPATH_EXPRESSION_EVALUATE
                                                 , e.getMessage()
                                    , e));
            e.printStackTrace();
        }
        return aList;
    }

    /**
     * ItemIterator のデータを UserElementのArrayListに変換する<br />
     * @param itr itemIterator オブジェクト
     * @return 変換の結果のArrayList
     * @throws XPathException xpathException が発生した場合
     */
    private static final ArrayList<UserElement> toUserElements(ItemIterator itr)throws XPathException{
        // Drains the iterator until next() returns null and keeps iteration order; a result of
        // three fact nodes and one string gives a three-element list.
        ArrayList<UserElement> aList = new ArrayList<UserElement>();
        Item it = null;
        while( (it = itr.next()) != null){
           UserElement f = item2Fact(it);
           if(f!=null){
               aList.add(f);
           }
        }
        return aList;
    }

    /**
     * ItemIterator のデータを UserElement に変換する<br />
     * @param it item オブジェクト
     * @return 変換の結果のUserElement
     */
    public static final UserElement item2Fact(Item it){
        // Only data-model nodes that wrap instance user elements map back, through their
        // underlying model object cast to UserElement; every other item gives null.
        if(it instanceof XPath2UserElemNodeBase){
            return (UserElement)( (XPath2UserElemNodeBase)it).getXWandDataModel();
        }
        return null;
    }

    /**
     * TaxonomySetのロードする.<br />
     * @param taxonomySetURI TaxonomySetのURI
     * @param errorHandler エラーハンドラ
     * @param entityResolver XBRLEntityResolver オブジェクト
     * @return TaxonomySet オブジェクト。URIが判別できない場合はnull
     */
    public static final TaxonomySet loadTaxonomySet(String taxonomySetURI, SRCDProcessorErrorHandler errorHandler,
            XBRLEntityResolver entityResolver){
        // Any exception, whether from building the processor, resolving or loading, leaves tset
        // null and is not reported to errorHandler; only problems the processor passes to its own
        // error handler reach the caller.
        TaxonomySet tset = null;
        try{
            XBRLProcessor xwand = createXWand(errorHandler,entityResolver);
            Source source = null;
            // The resolver is asked first, with a null public ID and the URI as system ID; with no
            // resolver or a null answer the URI is read directly as a stream source.
            if(entityResolver != null){
                source = entityResolver.resolveInputEntity(null, taxonomySetURI);
            }
            if(source == null){
                source = new StreamSource(taxonomySetURI);
            }
            tset = xwand.loadTaxonomySet(source);
        }catch(Exception e){
        }
        return tset;
    }

    /**
     * Instance文書のロードする.<br />
     * @param instanceURI Instance文書のURI
     * @param errorHandler エラーハンドラ
     * @param entityResolver XBRLEntityResolverオブジェクト
     * @return Instance オブジェクト。URIが判別できない場合、またはインスタンス文書が破損している場合はnull
     */
    public static final Instance loadInstance(String instanceURI, SRCDProcessorErrorHandler errorHandler,
            XBRLEntityResolver entityResolver){
        // Resolves the URI in the same order as loadTaxonomySet; exceptions are printed, not
        // reported, and leave the result null.
        Instance instance = null;
        try{
            XBRLProcessor xwand = createXWand( errorHandler, entityResolver);
            Source source = null;
            if(entityResolver != null){
                source = entityResolver.resolveInputEntity(null, instanceURI);
            }
            if(source == null){
                source = new StreamSource(instanceURI);
            }
            instance = xwand.loadInstance(source);
        }catch(Exception e){e.printStackTrace();}
        return instance;
    }
    /**
     * Instance文書の保存を行う<br />
     * @param instance インスタンスオブジェクト
     * @param errorHandler エラーハンドラ
     * @param entityResolver XBRLEntityResolverオブジェクト
     * @return true:成功 false:失敗
     */
    public static final boolean saveInstance(Instance instance
            , SRCDProcessorErrorHandler errorHandler
            , XBRLEntityResolver entityResolver){
        try{
            XBRLProcessor xwand = createXWand(errorHandler , entityResolver );
            // The output location is the instance's own system ID; for a copy made by
            // copyInstanceWithoutData that is the source's location.
            String strUri = instance.getSystemId();
            Result destination = new StreamResult(strUri);
            xwand.saveInstance(instance, destination);
            // true is returned once saveInstance returns without throwing; any exception gives
            // false after a printed stack trace.
            return true;
        }catch(Exception e){e.printStackTrace();}
        return false;
    }

    /**
     * Instanceをcreateする<br />
     * @param tsr インスタンス文書のTaxonomySetオブジェクト
     * @param instanceURI インスタンス文書のURI(systemID)
     * @param errorHandler エラーハンドラ
     * @param entityResolver XBRLEntityResolverオブジェクト
     * @return 作成されたInstanceオブジェクト
     */
    public static final Instance createInstance(TaxonomySet tsr , String instanceURI , SRCDProcessorErrorHandler errorHandler,
            XBRLEntityResolver entityResolver ){
        // Returns null when the taxonomy set is null or creation throws; a null or empty URI
        // selects the newInstance overload that takes no URI.
        Instance instance = null;
        try{
            // The processor is built before the null check, so its creation is attempted even when
            // tsr is null.
            XBRLProcessor xwand = createXWand(errorHandler ,entityResolver);
            if(tsr==null){
                return instance;
            }
            if(instanceURI == null || instanceURI.length() == 0){
                instance = xwand.newInstance(tsr);
            }else{
                instance = xwand.newInstance(tsr , instanceURI);
            }
        }catch(Exception e){e.printStackTrace();}
        return instance;
    }

    /**
     * XWand processor インスタンスを生成する.<br />
     *
     * @param errorHandler SRCD errorHandler オブジェクト
     * @param entityResolver XBRLEntityResolver オブジェクト
     * @return 作成された XBRLProcessor オブジェクト
     * @throws Exception Exception 発生時
     */
    private static final XBRLProcessor  createXWand(final SRCDProcessorErrorHandler errorHandler,
            XBRLEntityResolver entityResolver)
                    throws Exception{
        // A new processor is built on every call, so the helper methods share no processor state
        // with each other.
        XBRLProcessor xwand = new XBRLProcessor();
        // Without a resolver the processor keeps its default entity resolution.
        if(entityResolver != null){
            xwand.setEntityResolver(entityResolver);
        }
        // Adapter that forwards each of the processor's four severities to the matching method of
        // errorHandler, wrapping the exception with the matching SRCD code and keeping it as the
        // cause. errorHandler is final so the anonymous class can capture it, and it is called
        // whenever the processor reports, not only during this method.
        xwand.setErrorHandler(new XBRLErrorHandler(){
            public void warning(XBRLProcessorException exception)
                                                 throws XBRLProcessorException {
                SRCDProcessorException e = new SRCDProcessorException(
                             SRCDProcessorException.WARNING_XBRL_DOC_PROCESS , exception.getMessage(), exception);
                errorHandler.warning(e);
            }
            public void message(XBRLProcessorException exception)
                                                 throws XBRLProcessorException {
                SRCDProcessorException e = new SRCDProcessorException(
                                     SRCDProcessorException.MESSAGE_XBRL_DOC_PROCESS , exception.getMessage(), exception);
                errorHandler.message(e);
            }
            public void fatalError(XBRLProcessorException exception)
                                                  throws XBRLProcessorException {
                SRCDProcessorException e = new SRCDProcessorException(
                           SRCDProcessorException.FATAL_ERROR_XBRL_DOC_PROCESS , exception.getMessage(), exception);
                errorHandler.fatalError(e);
            }
            public void error(XBRLProcessorException exception)
                                                 throws XBRLProcessorException {
                SRCDProcessorException e = new SRCDProcessorException(
                           SRCDProcessorException.ERROR_XBRL_DOC_PROCESS , exception.getMessage(), exception);
                errorHandler.error(e);
            }
        });
        return xwand;
    }

    /**
     * Instance識別子のリプレイス処理<br />
     * @param srcIdentifier 置換対象識別子(null可)
     * @param dstIdentifier 置換先識別子
     * @param instance Instance オブジェクト
     */
    public void replaceEntityIdentifier(String srcIdentifier , String dstIdentifier , Instance instance){
        //Contextへのアクセス
        ContextList contexts = instance.getContexts();
        // Unlike the static helpers this is an instance method, so it needs a kit object. Each
        // context is visited in list order; with srcIdentifier null every identifier is replaced,
        // otherwise only values equal to it. With src "E1" and dst "E2", contexts identified by
        // "E1" change and "E3" stays.
        int conLen = contexts.size();
        for(int i = 0 ; i < conLen ; i++){
            Context con = contexts.get( i );
            Identifier identifier = con.getEntity().getIdentifier();
            if(srcIdentifier == null || srcIdentifier.equals(identifier.getValue())){
                // The identifier object inside the instance is modified in place, so no context
                // has to be re-added.
                identifier.setValue(dstIdentifier);
            }
        }
    }

    /**
     * Instance識別子スキームのリプレイス処理<br />
     * @param srcIdentifierScheme 置換対象識別子シェーマ(null可)
     * @param dstIdentifierScheme 置換先識別子シェーマ
     * @param instance Instance オブジェクト
     */
    public void replaceEntityScheme(String srcIdentifierScheme , String dstIdentifierScheme , Instance instance){
        //Contextへのアクセス
        ContextList contexts = instance.getContexts();
        // Same matching as replaceEntityIdentifier but on the identifier's scheme; a null source
        // scheme rewrites the scheme of every context.
        int conLen = contexts.size();
        for(int i = 0 ; i < conLen ; i++){
            Context con = contexts.get( i );
            Identifier identifier = con.getEntity().getIdentifier();
            if(srcIdentifierScheme == null || srcIdentifierScheme.equals(identifier.getScheme())){
                identifier.setScheme(dstIdentifierScheme);
            }
        }
    }

    /**
     * Instant 時点の日付のリプレイス処理<br />
     * @param srcDate 置換対象日付(null可)
     * @param dstDate 置換先日付
     * @param instance Instance オブジェクト
     * @return true 置換完了 false 置換未実施
    */
    public boolean replaceInstantDate(String srcDate , String dstDate , Instance instance)throws ParseException{
        // A null destination returns false without touching the instance.
        if(dstDate == null){
            return false;
        }
        // Parsing here only checks both strings against the yyyy-MM-dd pattern, throwing
        // ParseException before any context changes; the parsed values are discarded.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(srcDate!=null){
            sdf.parse(srcDate);
        }
        sdf.parse(dstDate);

        //Contextへのアクセス
        ContextList contexts = instance.getContexts();
        int conLen = contexts.size();
        for(int i = 0 ; i < conLen ; i++){
            Context con = contexts.get( i );
            Period period = con.getPeriod();
            // Only instant periods are changed; other period types pass through the switch
            // untouched.
            switch(period.getPeriodType()){
                case Period.PERIOD_TYPE_INSTANT:
                    Instant instant = (Instant)period;
                    // The source string is compared with the stored date string exactly, not as a
                    // date, so it must be spelled the way the instant stores it; a null source
                    // rewrites every instant.
                    if(srcDate == null || srcDate.equals(instant.getDate())){
                        instant.setDate(dstDate);
                    }
                    break;
            }
        }
        // true means the inputs were accepted, not that any context matched; an instance with no
        // matching instant still returns true.
        return true;
    }

    /**
     * Duration 期間の日付のリプレイス処理<br />
     * @param srcStartDate 開始日付(null可)
     * @param srcEndDate 終了日付(null可)
     * @param dstStartDate 置換先開始日付
     * @param dstEndDate 置換先終了日付
     * @param instance Instance オブジェクト
     * @return true 置換完了 false 置換未実施
    */
    public boolean replaceDurationDate(String srcStartDate ,String srcEndDate , String dstStartDate ,
            String dstEndDate , Instance instance)throws ParseException{
        // Both destination dates are required; a null start or end returns false with no change.
        if(dstStartDate == null){
            return false;
        }
        if(dstEndDate == null){
            return false;
        }
        // Unlike replaceInstantDate, source dates are compared as Date values parsed with the
        // yyyy-MM-dd pattern, so matching depends on the day each string denotes rather than its
        // exact spelling.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date srcStSource = null;
        Date srcEdSource = null;
        Date dstStSource = null;
        Date dstEdSource = null;
        if(srcStartDate!=null){
            srcStSource = sdf.parse(srcStartDate);
        }
        if(srcEndDate!=null){
            srcEdSource = sdf.parse(srcEndDate);
        }
        dstStSource = sdf.parse(dstStartDate);
        dstEdSource = sdf.parse(dstEndDate);

        //同じ日付の場合には置換を行わない
        if(dstStSource.compareTo(dstEdSource) == 0){
            return false;
        }
        //Contextへのアクセス
        ContextList contexts = instance.getContexts();
        // Each context is visited in order; the two source parameters are filters that must both
        // match, and a null one matches any date.
        int conLen = contexts.size();
        for(int i = 0 ; i < conLen ; i++){
            Context con = contexts.get( i );
            Period period = con.getPeriod();
            switch(period.getPeriodType()){
                case Period.PERIOD_TYPE_DURATION:
                    Duration duration = (Duration)period;
                    // The stored dates come from the duration's own Date conversion and are
                    // compared with compareTo, so a match needs the same point in time, not just
                    // the same text.
                    Date durationStSource = duration.getStartDateAsDateObject();
                    Date durationEdSource = duration.getEndDateAsDateObject();
                    // With a source start given and a null source end, every duration starting on
                    // that day gets both new dates whatever its end; with both null every duration
                    // is rewritten.
                    if ( (   srcStartDate == null || srcStSource.compareTo(durationStSource) == 0) &&
                            (   srcEndDate == null || srcEdSource.compareTo(durationEdSource) == 0)) {
                        duration.setStartDate(dstStartDate);
                        duration.setEndDate(dstEndDate);
                    }
            }
        }
        // As with instants, true only reports that the inputs were accepted, whether or not any
        // duration matched.
        return true;
    }

    /**
     * Instance文書の保存を行う<br />
     * @param instance インスタンスオブジェクト
     * @param errorHandler エラーハンドラ
     * @param entityResolver XBRLEntityResolverオブジェクト
     * @param indent インデント処理をする( false : インデントしない)
     * @param indentAmount インデント形式( 空白の数)
     * @return true:成功 false:失敗
     */
    public static final boolean saveInstance(Instance instance
            , SRCDProcessorErrorHandler errorHandler
            , XBRLEntityResolver entityResolver , boolean indent , int indentAmount){
        try{
            // Same as the shorter saveInstance except for optional indentation; indentAmount is
            // ignored when indent is false.
            XBRLProcessor xwand = createXWand(errorHandler , entityResolver );
            String strUri = instance.getSystemId();
            Result destination = new StreamResult(strUri);
            // Indentation is set on the transformer of the processor createXWand just built for
            // this call, so it affects only this save.
            if(indent)
                setOutputInstanceIndentAmount( xwand , indentAmount );
            xwand.saveInstance(instance, destination);
            return true;
        }catch(Exception e){e.printStackTrace();}
        return false;
    }


  /**
   * 保存時のIndentAmount を設定します
   * @param xb XBRLProcessor
   * @param indentAmount IndentAmount
   */
  private static void setOutputInstanceIndentAmount(XBRLProcessor xb , int indentAmount)
  {
    // Tries every indentation setting the transformer might understand, each in its own try, so a
    // transformer that rejects one key still gets the rest; every failure is ignored.
    Transformer t = null;
    try {
      // The processor exposes its transformer as a property; if the property is unsupported the
      // exception is ignored, t stays null and the method does nothing.
      t = (Transformer) xb.getProperty("http://www.belnonex.com/xml/xwand/transformer");
    } catch (XBRLProcessorException ex) {
    }

    if (t != null)
    {
      try {
        // INDENT only switches indentation on; the width comes from the keys below.
        t.setOutputProperty(OutputKeys.INDENT, "yes");
      } catch (IllegalArgumentException ex1) {
      }
      try
      {
        // Two namespaced indent-amount keys are set because different transformer implementations
        // read different ones; indentAmount 4 sets both to "4".
        t.setOutputProperty(
                       "{http://xml.apache.org/xslt}indent-amount" ,
                       String.valueOf(indentAmount));
      } catch (IllegalArgumentException ex1) {
      }
      try
      {
        t.setOutputProperty(
                       "{http://xml.apache.org/xalan}indent-amount" ,
                       String.valueOf(indentAmount));
      }
      catch (IllegalArgumentException ex1) {
      }

      try
      {
        // The same width is also passed as the indent-number transformer parameter.
        t.setParameter("indent-number" , String.valueOf(indentAmount));
      }
      catch (IllegalArgumentException ex1) {
      }

      try {
        // The changed transformer is stored back on the processor so the following saveInstance
        // uses it; a failure here is ignored and the save goes on with whatever the processor then
        // holds.
        xb.setProperty(
                      "http://www.belnonex.com/xml/xwand/transformer" ,
                      t);
      }
      catch (XBRLProcessorException ex) {
      }
    }
  }
}
