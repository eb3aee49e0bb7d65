/*
 * Builds a DOM document for an XBRL instance model and reports problems found along the way
 * through the error handler. process creates the xbrl root element, then appends schema
 * references, linkbase references, a placeholder comment, contexts, units and the fact tree, in
 * that order. When there are links or referenced roles, footnote output goes to the two helper
 * makers, and role and arcrole references are inserted at the placeholder. Optional checks (alias
 * consistency, required elements, calculation, tuple completeness, duplicates) run according to
 * flags set through the setters. The node type resolver field holds a value only while process
 * runs, and the configuration setters pass each setting on to both helper makers.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.UserElementImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.MakerBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * 
 * XBRL インスタンスの処理系です。
 */
public final class InstanceMaker
        extends MakerBase
        implements XBRLNamespaceURIs, XBRLWords {

    /**
     * XBRL フットノートリンク文書の処理系です。
     */
    private FootnoteLinkMaker flMaker;
    
    /**
     * XBRL フットノートリレーションシップリンク文書の処理系です。
     */
    private FootnoteRelationLinkMaker frlMaker;
    
    /**
     * 整合性がチェックされるか否かを表します。
     */
    private boolean checkConsistency;

    /**
     * 計算リンクがチェックされるか否かを表します。
     */
    private boolean checkCalculation;

    /**
     * 出力したタプルが必須フィールドを有するか否かをチェックするか否か
     * を表します。
     */
    private boolean m_validateTuple;
    
    /**
     * 要素の重複をチェックするか否かを表します。
     */
    private boolean m_dupCheck;
    
    /**
     * 計算オプションへの参照です。
     */
    private CalculationOption m_option;

    /**
     * 計算リンクのエラーを警告として報告するか否かを表します。
     */
    private boolean m_repCalErrorAsWarning;
    
    /**
     * XML ノードの種別を解決する際に使用するオブジェクトです。
     */
    protected XMLUtils.NodeTypeResolver m_nodeTypeResolver;

    /**
     * インスタンス作成のためのオブジェクトを生成します。
     * 
     * @param parser
     *          XML 文書のパーサーです。
     * @param serializer
     *          XML 文書のシリアライザーです。
     * @param errHandler
     *          エラーハンドラーです。
     * @param entRes
     *          エンティティリゾルバーです。
     */
    public InstanceMaker(
            DocumentBuilder parser,
            Transformer serializer,
            XBRLErrorHandler errHandler,
            XBRLEntityResolver entRes) {
        // The base class receives the four collaborators, and the same four go to both link makers
        // below, so footnote output uses the same parser, serializer, handler and resolver as the
        // rest of the document.
        super(parser, serializer, errHandler, entRes);
        // Footnote links are written by this maker and footnote relationships by the one below;
        // both are later called with the same role sets and awareness maps.
        this.flMaker = new FootnoteLinkMaker(
                parser, serializer, errHandler, entRes);
        this.frlMaker = 
                new FootnoteRelationLinkMaker(
                    parser, serializer, errHandler, entRes);
        // Consistency checking is on by default; calculation checking only runs inside the
        // consistency block, so both flags must be true for a calculation check during process.
        this.checkConsistency = true;
        this.checkCalculation = true;
        // Tuple completeness is checked by default, while duplicate-sibling detection is off
        // unless setDuplicationCheckEnabled(true) is called.
        this.m_validateTuple = true;
        this.m_dupCheck = false;
        // A fresh default option object is created here, and setCalculationOption replaces null
        // with another default, so m_option is never null when checkCalLink is called.
        this.m_option = new CalculationOption();
        // Calculation inconsistencies are reported as errors by default;
        // setReportCalculationErrorAsWarning(true) downgrades them in both calculation check
        // calls.
        this.m_repCalErrorAsWarning = false;
    }
    
    /**
     * 指定したインスタンスを処理します。
     * 
     * @param xbrl
     *          XBRL インスタンスです。
     * @return
     *          XBRL インスタンスからつくられる XML 文書の DOM オブジェク
     *          ト表現です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    public Document process(Instance xbrl)
            throws XBRLProcessorException, IOException {
        // When the instance yields no validator, the resolver field keeps the null value left by
        // the previous finally block, and that null is what optimizeNamespace and embedAttributes
        // receive during this run.
        XBRLValidator validator = XBRLUtils.getValidator(xbrl);
        if (validator != null) {
            m_nodeTypeResolver = new NodeTypeResolverImpl(validator);
        }
        // The real work runs inside try so the resolver is cleared even when a fatal error throws
        // out of process_sub.
        try {
            return process_sub(xbrl);
        } finally {
            // Clearing the field keeps a resolver tied to one instance from being used by a later
            // call; because it is a field, it is shared by every method called during this one
            // invocation.
            m_nodeTypeResolver = null;
        }
    }

    /**
     * 指定したインスタンスを処理します。
     * 
     * @param xbrl
     *          XBRL インスタンスです。
     * @return
     *          XBRL インスタンスからつくられる XML 文書の DOM オブジェク
     *          ト表現です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private Document process_sub(Instance xbrl)
            throws XBRLProcessorException, IOException {

        // xbrl:xbrl 要素をつくります。
        
        String systemId = xbrl.getSystemId();
        // The instance system id is required up front because embedSchemaRef turns it into the
        // base URL for relative hrefs and every later error cites it as the source location.
        if (systemId == null || systemId.length() == 0) {
            // No internal message arguments are needed; the instance itself is passed so the
            // handler can point at the offending object.
            String[] internalMessageArgs = null;
            Object[] args = new Object[] { xbrl };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_INSTANCE,
                            internalMessageArgs,
                            args));
        }
        
        Document doc; 
        // DocumentBuilder is not guaranteed to be thread-safe, so creating the document under the
        // parser's monitor serializes use of a parser shared by several makers.
        synchronized (parser) {
            doc = parser.newDocument();
        }
        
        // Called before the root element is appended, so any nodes it adds to the document come
        // ahead of the xbrl element in document order.
        embedProlog(doc, xbrl);
        
        // The root uses whatever namespace getXbrlInstanceNsURI returns; context, entity, period,
        // unit and measure elements use the same call, while divide, numerator and similar
        // elements below use the literal 2003 instance namespace.
        Element rootElem = 
                createElementNS(xbrl, doc, getXbrlInstanceNsURI(), "xbrl");
        // The root must be attached before anything else is appended under it, because later steps
        // reach the document through rootElem.getOwnerDocument().
        doc.appendChild(rootElem);

        // スキーマの位置情報を表す属性を設定します。
        
        String schemaLocation = xbrl.getSchemaLocation();
        // The schemaLocation value is checked and reported first, but writing continues
        // regardless: an xmlns declaration for the schema-instance prefix is added, then the
        // normalized and escaped xsi:schemaLocation attribute.
        if (schemaLocation != null) {
            ValidationUtils.validateSchemaLocation(xbrl, schemaLocation, errHandler);
            setAttributeNS(xbrl, rootElem,
                    "http://www.w3.org/2000/xmlns/",
                    getXmlSchemaInstancePrefix(xbrl), "http://www.w3.org/2001/XMLSchema-instance");
            setAttributeNS(xbrl, rootElem,
                    "http://www.w3.org/2001/XMLSchema-instance", "schemaLocation",
                    XMLUtils.normalizeAndEscapeSchemaLocation(schemaLocation));
        }
       
        // id 属性を設定します。
        
        if (xbrl.getId() != null) {
            // An empty namespace makes id an unqualified attribute, as with contextRef, unitRef
            // and the other plain attributes written in this file.
            setAttributeNS(xbrl, rootElem, "", "id", xbrl.getId());
        }
        
        if (xbrl.getLanguage() != null) {
            // xml:lang is set directly on the element rather than through the setAttributeNS
            // helper, with the fixed XML namespace and the literal xml prefix.
            rootElem.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", xbrl.getLanguage());
        }
        
        if (xbrl.getBaseURI() != null) {
            // The base URI is escaped before it is written; the same unescaped value is reused by
            // embedSchemaRef to compute relative schema hrefs.
            rootElem.setAttributeNS(
                    "http://www.w3.org/XML/1998/namespace", "xml:base", Utils.toEscapedURIString(xbrl.getBaseURI()));
        }
        
        // ルート要素に名前空間宣言を出力します。
        
        embedNamespaceDeclarations(xbrl, rootElem);

        // スキーマへの参照を表す要素を出力します。
        
        embedSchemaRefs(xbrl, rootElem);
        
        // 参照されるロールおよびアーク・ロールを集める集合です。
        
        Set referencedRoles = new TreeSet();
        // Both sets are TreeSets, so each role or arcrole is kept once and in sorted order; roles
        // are first collected by embedLinkbaseRefs and both sets are then filled further by the
        // link makers.
        Set referencedArcroles = new TreeSet();

        // リンクベースへの参照を表す要素を出力します。

        embedLinkbaseRefs(xbrl, rootElem, referencedRoles);
        
        // ダミーのノードを作ります - ロールへの参照およびアーク・ロー
        // ルへの参照を出力する位置として使うためです。
        
        Comment dummy = doc.createComment("remove me");
        // The comment marks the spot after the schema and linkbase references and before the
        // contexts; roleRef and arcroleRef elements are inserted relative to it later, once
        // footnote output has finished adding to the role sets.
        rootElem.appendChild(dummy);
        
        // コンテキストを出力します。
        
        embedContexts(xbrl, rootElem);
       
        // ユニットを出力します。
        
        embedUnits(xbrl, rootElem);
        
        // ルート要素の直下にある要素を出力します。
        
        embedInstanceElements(xbrl, rootElem);
        
        // 脚注およびリレーションシップを出力します。

        if (xbrl.getXLinkDecls().size() > 0
                || xbrl.getReferencedRoleTypes().size() > 0
                || xbrl.getReferencedArcroleTypes().size() > 0
                || referencedRoles.size() > 0
                || referencedArcroles.size() > 0) {
        
            // Link output runs only when the instance has XLink declarations, referenced role or
            // arcrole types, or roles already collected; these two collections start empty and are
            // passed to both makers so the second sees what the first recorded.
            HashSet awareRoles = new HashSet();
            HashMap awareArcroles = new HashMap();
            // Footnote links are written first, appending after the facts, and may add to the
            // referenced role and arcrole sets used just below.
            this.flMaker.embedLinks(
                    xbrl, rootElem, 
                    referencedRoles, referencedArcroles, 
                    awareRoles, awareArcroles);
            
            // Relationship links come second with the same sets and maps, so roles met in either
            // kind of link end up in one set of role references.
            this.frlMaker.embedLinks(
                    xbrl, rootElem, 
                    referencedRoles, referencedArcroles, 
                    awareRoles, awareArcroles);
            
            // ロールへの参照およびアーク・ロールへの参照を出力します。

            embedRoleRefs(xbrl, rootElem, dummy, referencedRoles);
            
            // Role references go in first, then arcrole references, both relative to the
            // placeholder; they must come after both link makers because those makers are what
            // complete the two sets.
            embedArcroleRefs(xbrl, rootElem, dummy, referencedArcroles);

        }
        
        // ダミーのノードを削除します。
        
        rootElem.removeChild(dummy);

        // エイリアスの整合性／必須要素のチェックを行います。
        
        if (checkConsistency) {
            
            // 入力時に不正なエイリアスがあった項目を列挙します。

            InstanceElementList invalidItems = 
                    ((InstanceImpl) xbrl).getInvalidAliasItems();
            // Items whose alias did not match at input time are each reported at error level
            // through the handler, so one bad item does not stop the others from being reported;
            // the cast requires the InstanceImpl implementation.
            for (int i = 0, len = invalidItems.size(); i < len; i++) {
                reportError_ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM(
                        (Item) invalidItems.get(i));
            }
            
            // 出力されなかった必須要素をレポートします。

            ElementDeclList requiredElems = ((InstanceImpl) xbrl).getRequiredElems();
            // Every required element declaration that never got output is reported through
            // fatalError with its target namespace and name, citing the instance system id and -1
            // for line and column.
            for (int i = 0, len = requiredElems.size(); i < len; i++) {
                ElementDecl reqElemDecl = requiredElems.get(i);
                String ns = 
                        reqElemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
                String name = reqElemDecl.getName();
                String srcSystemId = xbrl.getSystemId();
                String[] internalMessageArgs = new String[] { ns, name };
                Object[] args = new Object[] { reqElemDecl };
                fatalError(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_REQUIRED_ITEM_OR_TUPLE_NOT_FOUND, internalMessageArgs, args, null,
                                srcSystemId, -1, -1));
            }
            
            // 計算妥当性をチェックします。
    
            if (this.checkCalculation) {
                // The instance-wide calculation check uses the current option object and warning
                // flag; the public checkCalLink makes the same call without the two enabling
                // flags.
                InstanceUtils.checkCalLink(
                        xbrl, m_option, errHandler, m_repCalErrorAsWarning, false);
            }
        }
        
        // タプルが必須フィールドをすべて有するかを検証します。
        
        if (m_validateTuple) {
            // The filter collects every tuple in the whole fact tree, at any depth, using the
            // instance's descendants-and-self walk.
            InstanceElementList tupleElems = 
                    xbrl.getDescendantsAndSelf(new InstanceElementFilter() {
                public boolean accept(InstanceElement elem) {
                    return (elem.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE);
                }
            });
            for (int i = 0, len = tupleElems.size(); i < len; i++) {
                Tuple tuple = (Tuple) tupleElems.get(i);
                // Nil tuples are skipped, since a nil tuple is expected to have no children at
                // all.
                if (! tuple.isNil()) {
                    // A tuple that lacks any required child is reported through fatalError, naming
                    // the tuple declaration's namespace and local name.
                    boolean hasRequiredFields = tuple.hasAllRequiredChildren();
                    if (! hasRequiredFields) {
                        ElementDecl tupleElemDecl = tuple.getElementDecl();
                        String ns = 
                                tupleElemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
                        String name = tupleElemDecl.getName();
                        String srcSystemId = xbrl.getSystemId();
                        String[] internalMessageArgs = new String[] { ns, name };
                        Object[] args = new Object[] { tuple };
                        fatalError(
                                new XBRLProcessorException(
                                        XBRLProcessorException.ERROR_INVALID_TUPLE_CONTENT, internalMessageArgs, args, null,
                                        srcSystemId, -1, -1));
                    }
                }
            }
        }

        // 再びルート要素に名前空間宣言を出力します。
        
        embedNamespaceDeclarations(xbrl, rootElem);

        // Namespace declarations were written a second time just above because embedMeasure can
        // register new prefixes with putNamespacePrefix during output, and repeating the step
        // after all output covers them.
        return doc;
        
    }

    /**
     * 指定された項目のエイリアス整合性エラーを報告します。
     * 
     * @param invalidItem
     *          不正なエイリアスを有する項目です。
     */
    private void reportError_ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM(
            Item invalidItem)
            throws XBRLProcessorException {

        // The owner instance supplies the source system id; the element declaration supplies the
        // namespace and name used as message arguments.
        Instance xbrl = invalidItem.getOwnerInstance();
        ElementDecl itemDecl = invalidItem.getElementDecl();
        String ns = 
                itemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String name = itemDecl.getName();
        String srcSystemId = xbrl.getSystemId();
        String[] internalMessageArgs = new String[] { ns, name };
        Object[] args = new Object[] { invalidItem };
        // Reported at error level rather than through fatalError, which is what lets the loop in
        // process_sub report every invalid alias item.
        errHandler.error(
                new XBRLProcessorException(
                        XBRLProcessorException.ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM, internalMessageArgs, args, null, 
                        srcSystemId, -1, -1));

    }
    
    /**
     * スキーマ参照を表す要素を出力します。
     * 
     * @param xbrl
     *          インスタンスです。
     * @param rootElem
     *          ルートとなる xbrl:xbrl 要素です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private void embedSchemaRefs(Instance xbrl, Element rootElem)
            throws XBRLProcessorException, IOException {
        // Each schema in the instance's list gets one schemaRef, in list order, appended directly
        // under the root.
        XBRLDocumentList schemas = xbrl.getSchemas();
        for (int i = 0, len = schemas.size(); i < len; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            embedSchemaRef(xbrl, schema, rootElem);
        }
    }

    /**
     * スキーマ参照を表す要素を出力します。
     * 
     * @param xbrl
     *          インスタンスです。
     * @param schema
     *          スキーマです。
     * @param rootElem
     *          ルートとなる xbrl:xbrl 要素です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private void embedSchemaRef(Instance xbrl, XMLSchema schema, Element rootElem)
            throws XBRLProcessorException, IOException {
        // The instance system id is made absolute here and later reduced to a directory form,
        // which is the base used when m_outputRelativePath asks for relative hrefs.
        String baseString = Utils.toAbsoluteURLString(xbrl.getSystemId());
        String systemId = schema.getSystemId();
        // A schema with no system id cannot be referenced, so it is a fatal error; the schema
        // object is passed so the message can identify it.
        if (systemId == null || systemId.length() == 0) {
            String[] internalMessageArgs = null;
            Object[] args = new Object[] { schema };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_XML_SCHEMA,
                            internalMessageArgs,
                            args));
        }

        // xlink:type="simple" 属性やリンクベースのロールを表す属性を
        // 表すプロパティを読み出します。

        SimpleLinkProps props = xbrl.getSchemaRefProps(schema);
        // Null properties mean the instance has no schemaRef entry for this schema, so nothing is
        // written for it.
        if (props == null)
            return;     // 出力する必要がない場合
        String lang = props.getLanguage();
        String title = props.getTitle();
        String show = props.getShow();
        String actuate = props.getActuate();
        String itemRole = props.getRole();
        String arcrole = props.getArcrole();
        String fragId = props.getFragmentIdentifier();
        // With a base URI set on the instance, that base is resolved against the instance's
        // directory form, and the result is reduced to a directory again, so hrefs are made
        // relative to the same base that xml:base declares on the root.
        if (xbrl.getBaseURI() != null) {
            String linkBaseURIString = xbrl.getBaseURI();
            baseString =
                Utils.toAbsoluteURLString(Utils.toShortDirectory(baseString), linkBaseURIString);
            baseString = Utils.toShortDirectory(baseString);
        } else {
            // Without a base URI the instance's own directory form is the base, so both branches
            // leave baseString in the same directory form.
            baseString = Utils.toShortDirectory(baseString);
        }
        String uriString;
        // The base-class flag selects between an escaped path relative to baseString and the
        // schema's escaped absolute URI.
        if (m_outputRelativePath) {
            uriString = Utils.toEscapedRelativeURLString(baseString, systemId);
        } else {
            uriString = Utils.toEscapedAbsoluteURIString(systemId);
        }
        String hrefVal;
        // A null or empty fragment identifier leaves the href as the bare URI; otherwise the
        // escaped fragment follows a '#', so a URI of s.xsd with fragment f1 gives s.xsd#f1.
        if (fragId == null || fragId.length() == 0) {
            hrefVal = uriString;
        } else {
            StringBuffer buf = new StringBuffer();
            buf.append(uriString);
            buf.append('#');
            buf.append(Utils.toEscapedURIString(fragId));
            hrefVal = buf.toString();
        }

        // The schemaRef element is in the 2003 linkbase namespace and is appended at once, so
        // schema references follow each other in list order.
        Element re =
            createElementNS(xbrl,
                rootElem.getOwnerDocument(),
                    "http://www.xbrl.org/2003/linkbase", "schemaRef");
        rootElem.appendChild(re);

        // 属性を出力します。

        setAttributeNS(xbrl, re, "http://www.w3.org/1999/xlink", "type", "simple");
        // The computed href is always written next to xlink:type simple; the remaining attributes
        // are optional.
        setAttributeNS(xbrl, re, "http://www.w3.org/1999/xlink", "href", hrefVal);
        // xml:lang, title, role and arcrole are skipped when null or empty, while show and actuate
        // are skipped only when null, so an empty show or actuate string is still written.
        if (lang != null && lang.length() > 0)
            re.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", lang);
        if (title != null && title.length() > 0)
            setAttributeNS(xbrl, re, "http://www.w3.org/1999/xlink", "title", title);
        if (show != null)
            setAttributeNS(xbrl, re, "http://www.w3.org/1999/xlink", "show", show);
        if (actuate != null)
            setAttributeNS(xbrl, re, "http://www.w3.org/1999/xlink", "actuate", actuate);
        if (itemRole != null && itemRole.length() > 0)
            setAttributeNS(xbrl, re, "http://www.w3.org/1999/xlink", "role", itemRole);
        if (arcrole != null && arcrole.length() > 0)
           setAttributeNS(xbrl, re, "http://www.w3.org/1999/xlink", "arcrole", arcrole);
    }

    /**
     * リンクベースへの参照を表す要素を出力します。
     * 
     * @param xbrl
     *          インスタンスです。
     * @param rootElem
     *          ルートとなる xbrl:xbrl 要素です。
     * @param referencedRoles
     *          参照されているロールの集合です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private void embedLinkbaseRefs(Instance xbrl, Element rootElem, Set referencedRoles)
            throws XBRLProcessorException, IOException {
        // getLinkbases is called with each value from 0 through 5, six calls in all, so linkbase
        // references are grouped by that value in ascending order.
        for (short k = 0; k <= 5; k++) {
            XBRLDocumentList list = xbrl.getLinkbases(k);
            for (int i = 0, len = list.size(); i < len; i++) {
                Linkbase linkbase = (Linkbase) list.get(i);
                // Each reference is written by the base-class helper, which also receives
                // referencedRoles, the set later used for roleRef output.
                embedLinkbaseRef(xbrl, linkbase, k, rootElem, referencedRoles);
            }
        }
    }

    /**
     * ルート要素の子要素を XML に出力します。
     * 
     * @param xbrl
     *          インスタンスです。
     * @param rootElem
     *          ルートとなる xbrl:xbrl 要素です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private void embedInstanceElements(Instance xbrl, Element rootElem)
            throws XBRLProcessorException, IOException {

        // Only the top-level facts are listed here; their descendants are reached by the recursive
        // overload.
        InstanceElementList instanceElems = xbrl.getChildren();
        // One map is created per instance and passed unchanged through the whole recursion, so
        // duplicate detection keeps its state across all facts of the run.
        Map tupleEnv = new HashMap();
        for (int i = 0, len = instanceElems.size(); i < len; i++) {
            InstanceElement instanceElem = instanceElems.get(i);
            embedInstanceElements(instanceElem, rootElem, tupleEnv);
        }

    }

    /**
     * 指定したインスタンスの要素を XML に出力します。
     * 
     * @param instanceElem
     *          インスタンスの要素です。
     * @param rootElem
     *          出力先となる親要素です。
     * @param tupleEnv
     *          重複チェックに使う環境です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private void embedInstanceElements(
            InstanceElement instanceElem,
            Element rootElem,
            final Map tupleEnv)
            throws XBRLProcessorException, IOException {
        Map tupleEnvCopy = null;
        // The duplicate check runs before the element is written and only reports a warning, so
        // duplicates are still emitted.
        if (m_dupCheck) {
            checkDuplication(instanceElem, tupleEnv);
        }

        Element elem = null;
        // The element type chooses one of three writers; each returns the created element so
        // children and user attributes can be attached to it.
        short type = instanceElem.getElementType();
        if (type == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
            elem = embedNonNumericItem((NonNumericItem) instanceElem, rootElem);
        } else if (type == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
            elem = embedNumericItem((NumericItem) instanceElem, rootElem);
        } else if (type == InstanceElement.ELEMENT_TYPE_TUPLE) {
            elem = embedTuple((Tuple) instanceElem, rootElem);
        } else {
            // An unknown element type is reported as an internal error and the method returns, so
            // neither that element nor any of its children are written.
            String[] internalMessageArgs = new String[] {
                    "Unknown element type: " + type
            };
            errHandler.error(new XBRLProcessorException(XBRLProcessorException.INTERNAL_ERROR, internalMessageArgs, null));
            return;
        }

        // Implementation objects are asked for children only when hasChildren is true; any other
        // InstanceElement is always asked, and children are written beneath the element just
        // created so the DOM nesting mirrors the model.
        if (! (instanceElem instanceof InstanceElementImpl)
                || ((InstanceElementImpl) instanceElem).hasChildren()) {

            InstanceElementList list = instanceElem.getChildren();
            for (int j = 0, llen = list.size(); j < llen; j++) {
                InstanceElement child = list.get(j);
                // The same shared map and the child's own element as parent are passed down, so
                // nested tuples end up inside their parent tuple element.
                embedInstanceElements(child, elem, tupleEnv);
            }
        }

        // 非標準の属性を出力する。
        if (instanceElem instanceof UserElement) {
            // User-defined attributes are added after the children have been written; the cast
            // requires the UserElementImpl implementation, and embedAttributes receives the
            // current resolver.
            UserElement ue = (UserElement) instanceElem;
            if (((UserElementImpl) ue).hasUserAttrs()) {
                XBRLUtils.embedAttributes(
                        ue.getOwnerInstance(), ue.getUserAttrs(), 
                        elem, m_nodeTypeResolver, errHandler);
            }
        }
    }

    /**
     * 重複要素があるかを調べます。
     * 
     * @param elem 要素。
     * @param ctx 評価コンテキスト。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     */
    private void checkDuplication(InstanceElement elem, Map ctx) 
            throws XBRLProcessorException {
        // Only UserElement instances are checked; hasDuplicateSiblings compares against the state
        // kept in ctx across calls.
        if (elem instanceof UserElement) {
            UserElement ue = (UserElement) elem;
            boolean hasDupSibling = InstanceUtils.hasDuplicateSiblings(ue, ctx);
            if (hasDupSibling) {
                String systemId = ue.getOwnerInstance().getSystemId();
                ElementDecl decl = ue.getElementDecl();
                String ns = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
                String localName = decl.getName();
                String[] internalMessageArgs = { ns, localName };
                Object[] args = new Object[] { elem };
                // Duplicates are reported at warning level with the element's namespace and local
                // name and the instance system id.
                errHandler.warning(
                        new XBRLProcessorException(
                                XBRLProcessorException.WARNING_ITEMS_OR_TUPLES_ARE_DUPLICATES, internalMessageArgs, args, null, 
                                systemId, -1, -1));
            }
        }
    }

    /**
     * 指定した非数値項目を XML 要素として出力します。
     * 
     * @param nonNumItem
     *          非数値項目です。
     * @param rootElem
     *          出力先となる親要素です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private Element embedNonNumericItem(NonNumericItem nonNumItem, Element rootElem)
            throws XBRLProcessorException, IOException {

        // The owner instance is read from the item, so messages cite the instance that holds the
        // item.
        Instance xbrl = nonNumItem.getOwnerInstance();
        String value = nonNumItem.getSpecifiedValue();
        String lang = nonNumItem.getLanguage();
        
        // A non-nil item with a null value is a fatal error; an empty string passes here, unlike
        // the numeric case, which rejects empty values too.
        if (! nonNumItem.isNil() && value == null) {
            ElementDecl decl = nonNumItem.getElementDecl();
            XMLSchema schema = decl.getOwnerXMLSchema();
            String systemId = xbrl.getSystemId();
            String[] internalMessageArgs = { 
                schema.getTargetNamespaceOfIncludingSchema(),
                decl.getName()
            };
            Object[] args = new Object[] { 
                nonNumItem
            };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_VALUE_OF_ITEM_NOT_SPECIFIED, internalMessageArgs, args, null,
                            systemId, -1, -1));
        }
        
        Document doc = rootElem.getOwnerDocument();
        // The element is created and appended first, so xml:lang and the context attribute land on
        // that same element.
        Element elem = embedUserElement(nonNumItem, rootElem);
        if (lang != null && lang.length() > 0) {
            // xml:lang is written only for a non-empty language, with the fixed XML namespace.
            elem.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", lang);
        }

        // コンテキスト／ユニットなどを表す属性を出力します。
        
        this.embedItemAttributes(nonNumItem, elem);
        
        // 項目の値を出力します。

        if (value != null) {
            // Text is appended only when a value exists, so a nil item with no value gets an empty
            // element.
            Text text = doc.createTextNode(value);
            elem.appendChild(text);
        }

        return elem;
    }

    /**
     * 数値項目を XML 要素として出力します。
     * 
     * @param numItem
     *          数値項目です。
     * @param rootElem
     *          出力先となる親要素です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private Element embedNumericItem(NumericItem numItem, Element rootElem)
            throws XBRLProcessorException, IOException {

        // Precision, decimals and value are read as strings and written without being parsed.
        Instance xbrl = numItem.getOwnerInstance();
        String precision = numItem.getPrecision();
        String decimals = numItem.getDecimals();
        String value = numItem.getSpecifiedValue();
        // Whether the declaration is a fraction item decides between the value text and
        // numerator/denominator children, and whether precision and decimals are written at all.
        boolean fractionItem = numItem.getElementDecl().isFractionItemDecl();

        // A non-nil item fails when it is a plain numeric item with a null or empty value, or a
        // fraction item missing its numerator or denominator; a fraction item with numerator 1 and
        // no denominator is fatal.
        if (! numItem.isNil()
                && 
                ((! fractionItem && 
                    ((value == null || value.length() == 0)))
                || (fractionItem &&
                    (numItem.getNumerator() == null || numItem.getDenominator() == null)))) {
            ElementDecl decl = numItem.getElementDecl();
            XMLSchema schema = decl.getOwnerXMLSchema();
            String systemId = xbrl.getSystemId();
            String[] internalMessageArgs = { 
                schema.getTargetNamespaceOfIncludingSchema(),
                decl.getName()
            };
            Object[] args = new Object[] { 
                numItem
            };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_VALUE_OF_ITEM_NOT_SPECIFIED, internalMessageArgs, args, null,
                            systemId, -1, -1));
        }
        
        Document doc = rootElem.getOwnerDocument();
        Element elem = embedUserElement(numItem, rootElem);

        // Missing both precision and decimals on a non-fraction item is an error unless the item
        // is nil with no value; a nil item without value or precision is not reported, while a
        // non-nil one is.
        if (precision == null && decimals == null
                && ! fractionItem && ((! numItem.isNil())
                    || (value != null && value.length() != 0))) { // エラー
            // Reported at error level, so the element is still written without either attribute.
            reportError_ERROR_NEITHER_PRECISION_NOR_DECIMALS_SPECIFIED(numItem);
        }
        // Precision and decimals are never written on fraction items, even when they are set in
        // the model.
        if (precision != null && (! fractionItem)) {
            setAttributeNS(xbrl, elem, "", "precision", precision);
        }
        if (decimals != null && (! fractionItem)) {
            setAttributeNS(xbrl, elem, "", "decimals", decimals);
        }
        
        // コンテキスト／ユニットなどを表す属性を出力します。
        
        this.embedItemAttributes(numItem, elem);
        
        // 項目の値を出力します。

        if (value != null) {
            // A non-null value always wins: a fraction item that also has a value gets the text
            // and no numerator or denominator children.
            Text text = doc.createTextNode(value);
            elem.appendChild(text);
        } else if (fractionItem &&
                numItem.getNumerator() != null && numItem.getDenominator() != null) {
            // Numerator is appended before denominator, both in the 2003 instance namespace, each
            // holding the text that Utils.toString produces for the model value.
            Element numeratorElem =
                createElementNS(
                    xbrl, 
                    doc,
                    "http://www.xbrl.org/2003/instance", "numerator");
            Element denominatorElem =
                createElementNS(
                    xbrl, 
                    doc,
                    "http://www.xbrl.org/2003/instance", "denominator");
            elem.appendChild(numeratorElem);
            elem.appendChild(denominatorElem);
            Text numeratorTextNode = 
                    doc.createTextNode(Utils.toString(numItem.getNumerator()));
            Text denominatorTextNode = 
                    doc.createTextNode(Utils.toString(numItem.getDenominator()));
            numeratorElem.appendChild(numeratorTextNode);
            denominatorElem.appendChild(denominatorTextNode);
        }

        return elem;
    }

    /**
     * 指定された数値項目に精度も小数点以下桁数も指定されていないエラー
     * を報告します。
     * 
     * @param numItem
     *          エラー項目です。
     */
    private void reportError_ERROR_NEITHER_PRECISION_NOR_DECIMALS_SPECIFIED(
            NumericItem numItem)
            throws XBRLProcessorException {

        // Message arguments are built the same way as for the other item errors: target namespace
        // and declaration name, with the item as the object.
        Instance xbrl = numItem.getOwnerInstance();
        ElementDecl itemDecl = numItem.getElementDecl();
        XMLSchema schema = itemDecl.getOwnerXMLSchema();
        String srcSystemId = xbrl.getSystemId();
        String[] internalMessageArgs = {
                schema.getTargetNamespaceOfIncludingSchema(),
                itemDecl.getName()
        };
        Object[] args = new Object[] { numItem };
        // Error level rather than fatalError, which lets embedNumericItem go on and write the
        // item's other attributes.
        errHandler.error(
                new XBRLProcessorException(
                        XBRLProcessorException.ERROR_NEITHER_PRECISION_NOR_DECIMALS_SPECIFIED,
                        internalMessageArgs,
                        args, null, srcSystemId, -1, -1));

    }

    /**
     * 指定されたタプルを XML 要素として出力します。
     * @param tuple
     *          タプルです。
     * @param rootElem
     *          出力先となる親要素です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private Element embedTuple(Tuple tuple, Element rootElem)
            throws XBRLProcessorException, IOException {

            // タプル要素を出力します。
        
            Element tElem = embedUserElement(tuple, rootElem);
        
            // A tuple gets only its element, id and nil attribute; no contextRef or unitRef is
            // written, and its children are appended by the caller's recursion.
            return tElem;
    }

    /**
     * 指定された UserElement インスタンスを XML 要素として出力します。
     * 
     * @param ue
     *          指定された UserElement インスタンスです。
     * @param rootElem
     *          出力先となる親要素です。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private Element embedUserElement(UserElement ue, Element rootElem)
            throws XBRLProcessorException {
        
        // The element's name comes from its declaration and the namespace from the owning schema's
        // target namespace as taken from the including schema.
        ElementDecl decl = ue.getElementDecl();
        XMLSchema schema = decl.getOwnerXMLSchema();
        Instance xbrl = ue.getOwnerInstance();
        String localName = decl.getName();
        // The namespace goes through getNonNullString, and the check below still tests both null
        // and zero length before the element is created.
        String ns = Utils.getNonNullString(
                schema.getTargetNamespaceOfIncludingSchema());
        String id = ue.getId();
        boolean nilValue = ue.isNil();
        
        // A declaration without a name is fatal; this error and the missing-namespace one cite the
        // schema's system id instead of the instance's.
        if (localName == null || localName.length() == 0) {
            String systemId = schema.getSystemId();
            String[] internalMessageArgs = {};
            Object[] args = new Object[] { decl };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_NAME_OF_ELEMENT_DECL_NOT_SPECIFIED,
                            internalMessageArgs,
                            args, null, systemId, -1, -1));
        }
        
        if (ns == null || ns.length() == 0) {
            String systemId = schema.getSystemId();
            String[] internalMessageArgs = {};
            Object[] args = new Object[] { schema };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_NO_TARGET_NAMESPACE_OF_XML_SCHEMA,
                            internalMessageArgs,
                            args, null, systemId, -1, -1));
        }
        
        Element elem = 
            createElementNS(
                xbrl, 
                rootElem.getOwnerDocument(),
                ns,
                localName);
        // The element is appended at once, before attributes are set and before optimizeNamespace
        // runs, so it already sits in the tree at that point.
        rootElem.appendChild(elem);
        
        // id 属性を設定します。
        
        if (id != null && id.length() > 0) {
            // The id attribute is written only when non-null and non-empty.
            setAttributeNS(xbrl, elem, "", "id", id);
        }

        // xsi:nil 属性を設定します。
        
        if (nilValue || (ue.isNilSpecified() && ! m_omitDefAttr)) {
            // xsi:nil is written when the element is nil, or when nil was explicitly specified and
            // defaults are not omitted; isNil false with isNilSpecified true gives nil="false"
            // only while m_omitDefAttr is false.
            setAttributeNS(xbrl, elem, 
                    "http://www.w3.org/2001/XMLSchema-instance", "nil", String.valueOf(nilValue));
        }
        
        // A non-null culprit from namespace optimization is reported through
        // reportError_ERROR_INVALID_NODE, and the element is still returned.
        Element culprit = XMLUtils.optimizeNamespace(elem, m_nodeTypeResolver);
        if (culprit != null) {
            reportError_ERROR_INVALID_NODE(xbrl, culprit);
        }
        
        return elem;
        
    }

    /**
     * 指定された項目に対するコンテキスト／ユニットなどを表す属性を出力します。
     * 
     * @param item
     *          項目です。
     * @param elem
     *          項目を表すノードに対応する要素です。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private void embedItemAttributes(Item item, Element elem)
            throws XBRLProcessorException, 
                NumberFormatException, NullPointerException, IndexOutOfBoundsException {                                   
        // Every item must have a context; the checks below run in a fixed order, and contextRef is
        // written only after the period checks.
        Instance xbrl = item.getOwnerInstance();
        Context ctx = item.getContext();
        ElementDecl itemDecl = item.getElementDecl();

        // A missing context is fatal, reported with the item's declaration namespace and name.
        if (ctx == null) {
            XMLSchema schema = itemDecl.getOwnerXMLSchema();
            String systemId = xbrl.getSystemId();
            String[] internalMessageArgs = { 
                    schema.getTargetNamespaceOfIncludingSchema(),
                    itemDecl.getName()
            };
            Object[] args = new Object[] { item };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_ITEM_REFERS_NO_CONTEXT, internalMessageArgs, args, null,
                            systemId, -1, -1));
        }
        // A null period is skipped here; embedContext makes a missing period fatal when contexts
        // are written.
        Period period = ctx.getPeriod();
        if (period != null) {
            // An instant declaration requires an instant period, and a duration declaration
            // accepts duration or forever; a forever context on an instant item is fatal, while on
            // a duration item it passes.
            if (XBRLStringManager.isPeriodInstant(itemDecl.getPeriodType()) 
                    && (period.getPeriodType() != Period.PERIOD_TYPE_INSTANT)) {
                XMLSchema schema = itemDecl.getOwnerXMLSchema();
                String systemId = xbrl.getSystemId();
                String[] internalMessageArgs = { 
                        schema.getTargetNamespaceOfIncludingSchema(),
                        itemDecl.getName()
                };
                Object[] args = new Object[] { item };
                fatalError(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_INVALID_PERIOD_FOR_INSTANT_ITEM, internalMessageArgs, args, null,
                                systemId, -1, -1));
            } else if (XBRLStringManager.isPeriodDulation(itemDecl.getPeriodType()) &&
                    (period.getPeriodType() != Period.PERIOD_TYPE_DURATION) &&
                    (period.getPeriodType() != Period.PERIOD_TYPE_FOREVER)) {
                XMLSchema schema = itemDecl.getOwnerXMLSchema();
                String systemId = xbrl.getSystemId();
                String[] internalMessageArgs = { 
                        schema.getTargetNamespaceOfIncludingSchema(),
                        itemDecl.getName()
                };
                Object[] args = new Object[] { item };
                fatalError(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_INVALID_PERIOD_FOR_DURATION_ITEM, internalMessageArgs, args, null,
                                systemId, -1, -1));
            }
        }
        // A context without an id cannot be referenced, so it is fatal here as well as in
        // embedContext.
        String ctxId = ctx.getId();
        if (ctxId == null || ctxId.length() == 0) {
            String systemId = xbrl.getSystemId();
            String[] internalMessageArgs = {};
            Object[] args = new Object[] { ctx };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_ID_OF_CONTEXT_NOT_SPECIFIED,
                            internalMessageArgs,
                            args, null, systemId, -1, -1));
        }
        
        // contextRef is an unqualified attribute holding the context's id.
        setAttributeNS(xbrl, elem, "", "contextRef", ctxId);

        // 数値項目の場合にはユニット ID 属性を出力します。
        
        if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
            NumericItem numItem = (NumericItem) item;
            Unit unit = numItem.getUnit();
            // A numeric item without a unit is fatal, including nil numeric items, since this
            // check does not look at nil.
            if (unit == null) {
                XMLSchema schema = itemDecl.getOwnerXMLSchema();
                String systemId = xbrl.getSystemId();
                String[] internalMessageArgs = { 
                        schema.getTargetNamespaceOfIncludingSchema(),
                        itemDecl.getName()
                };
                Object[] args = new Object[] { numItem };
                fatalError(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_NUMERIC_ITEM_REFERS_NO_UNIT, internalMessageArgs, args, null,
                                systemId, -1, -1));
            }
            String unitId = unit.getId();
            // The unit must have a non-empty id because that id becomes the unitRef value.
            if (unitId == null || unitId.length() == 0) {
                String systemId = xbrl.getSystemId();
                String[] internalMessageArgs = {};
                Object[] args = new Object[] { unit };
                fatalError(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_ID_OF_UNIT_NOT_SPECIFIED,
                                internalMessageArgs,
                                args, null, systemId, -1, -1));
            }
            // The cast requires the UnitImpl implementation, which supplies the currency and
            // shares tests.
            UnitImpl unitImpl = (UnitImpl) unit;
            // A monetary declaration requires a currency unit; otherwise the unit is rejected
            // through fatalError.
            if (itemDecl.isMonetaryItemDecl() && (! unitImpl.isCurrency())) { // 不正
                XMLSchema schema = itemDecl.getOwnerXMLSchema();
                String systemId = xbrl.getSystemId();
                String[] internalMessageArgs = { 
                        schema.getTargetNamespaceOfIncludingSchema(),
                        itemDecl.getName()
                };
                Object[] args = new Object[] { numItem };
                fatalError(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_INVALID_UNIT_FOR_MONETARY_ITEM, internalMessageArgs, args, null,
                                systemId, -1, -1));
            }
            // A shares declaration likewise requires a shares unit.
            if (itemDecl.isSharesItemDecl() && (! unitImpl.isShares())) { // 不正
                XMLSchema schema = itemDecl.getOwnerXMLSchema();
                String systemId = xbrl.getSystemId();
                String[] internalMessageArgs = { 
                        schema.getTargetNamespaceOfIncludingSchema(),
                        itemDecl.getName()
                };
                Object[] args = new Object[] { numItem };
                fatalError(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_INVALID_UNIT_FOR_SHARES_ITEM, internalMessageArgs, args, null,
                                systemId, -1, -1));
            }
            // unitRef is written last, after every unit check has run.
            setAttributeNS(xbrl, elem, "", "unitRef", unitId);
        }

        return;
    }

    /**
     * 指定された全てのコンテキストを XML に出力します。
     * 
     * @param xbrl
     *          XBRL インスタンスです。
     * @param rootElem
     *          ルートとなる xbrl:xbrl 要素です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private void embedContexts(Instance xbrl, Element rootElem)
            throws XBRLProcessorException, IOException {
        // Contexts are written in list order, all before the units and the facts.
        ContextList ctxList = xbrl.getContexts();
        for (int i = 0, len = ctxList.size(); i < len; i++) {
            Context ctx = ctxList.get(i);
            embedContext(ctx, rootElem);
        }
    }

    /**
     * 指定したコンテキストを XML に出力します。
     * 
     * @param ctx
     *          コンテキストです。
     * @param rootElem
     *          ルートとなる xbrl:xbrl 要素です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private void embedContext(Context ctx, Element rootElem)
            throws XBRLProcessorException, IOException {

        // Messages about the context cite its owner instance's system id.
        Instance xbrl = ctx.getOwnerInstance();
        
        ContextEntity entity = ctx.getEntity();
        Period period = ctx.getPeriod();
        Scenario scenario = ctx.getScenario();
        String id = ctx.getId();
        
        // Id, entity and period are each checked in turn; a missing one is reported through
        // fatalError with the context as the object.
        if (id == null || id.length() == 0) {
            String systemId = xbrl.getSystemId();
            String[] internalMessageArgs = {};
            Object[] args = new Object[] { ctx };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_ID_OF_CONTEXT_NOT_SPECIFIED,
                            internalMessageArgs,
                            args, null, systemId, -1, -1));
        }
        
        if (entity == null) {
            String systemId = xbrl.getSystemId();
            String[] internalMessageArgs = {};
            Object[] args = new Object[] { ctx };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_ENTITY_OF_CONTEXT_NOT_SPECIFIED,
                            internalMessageArgs,
                            args, null, systemId, -1, -1));
        }
        
        if (period == null) {
            String systemId = xbrl.getSystemId();
            String[] internalMessageArgs = {};
            Object[] args = new Object[] { ctx };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_PERIOD_OF_CONTEXT_NOT_SPECIFIED,
                            internalMessageArgs,
                            args, null, systemId, -1, -1));
        }
        
        Element ctxElem =
            createElementNS(
                xbrl, 
                rootElem.getOwnerDocument(), 
                    "http://www.xbrl.org/2003/instance", "context");
        // The context element is appended before its children are built, and its children come in
        // the order entity, period, then an optional scenario.
        rootElem.appendChild(ctxElem);
        
        // id 属性を設定します。

        setAttributeNS(xbrl, ctxElem, "", "id", id);
        
        // entity 要素を出力します。
        
        embedEntity(xbrl, entity, ctxElem);
        
        // period 要素を出力します。

        embedPeriod(xbrl, period, ctxElem);
        
        // scenario 要素を出力します。
        
        if (scenario != null) {
            // Scenario is optional; without one no scenario element is written.
            embedScenario(xbrl, scenario, ctxElem);
        }
    }

    /**
     * 指定したコンテキストエンティティを XML に出力します。
     * 
     * @param xbrl
     *          インスタンスです。
     * @param entity
     *          コンテキストエンティティです。
     * @param ctxElem
     *          コンテクスト要素に対応する要素です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private void embedEntity(Instance xbrl, ContextEntity entity, Element ctxElem)
            throws XBRLProcessorException, IOException {

        // The identifier is required; the segment is optional.
        Identifier identifier = entity.getIdentifier();
        Segment segment = entity.getSegment();

        if (identifier == null) {
            String systemId = xbrl.getSystemId();
            String[] internalMessageArgs = {};
            Object[] args = new Object[] { entity };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_IDENTIFIER_OF_ENTITY_NOT_SPECIFIED,
                            internalMessageArgs,
                            args, null, systemId, -1, -1));
        }
        
        String scheme = identifier.getScheme();
        String value = identifier.getValue();

        // Scheme and value are checked only for null, so an empty scheme or empty identifier text
        // is still written.
        if (scheme == null) {
            String systemId = xbrl.getSystemId();
            String[] internalMessageArgs = {};
            Object[] args = new Object[] { identifier };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_SCHEME_OF_IDENTIFIER_NOT_SPECIFIED,
                            internalMessageArgs,
                            args, null, systemId, -1, -1));
        }
        
        if (value == null) {
            String systemId = xbrl.getSystemId();
            String[] internalMessageArgs = {};
            Object[] args = new Object[] { identifier };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_VALUE_OF_IDENTIFIER_NOT_SPECIFIED,
                            internalMessageArgs,
                            args, null, systemId, -1, -1));
        }
        
        Document doc = ctxElem.getOwnerDocument();
        // entity and identifier both use the namespace getXbrlInstanceNsURI returns.
        String entityNsUri = getXbrlInstanceNsURI();
 
        // entity エレメントを出力します。

        Element entityElem = 
            createElementNS(xbrl, doc, entityNsUri, "entity");
        ctxElem.appendChild(entityElem);

        // identifier エレメントを出力します。
        
        Element identifierElem =
            createElementNS(xbrl, doc, entityNsUri, "identifier");
        entityElem.appendChild(identifierElem);
        // scheme is an unqualified attribute, and the identifier value becomes the element's only
        // text.
        setAttributeNS(xbrl, identifierElem,
            "", "scheme", scheme);
        identifierElem.appendChild(doc.createTextNode(value));

        // segment を出力します。
        
        if (segment != null) {
            // The segment goes inside entity, after identifier, because entityElem rather than the
            // context element is passed.
            embedSegment(xbrl, segment, entityElem);
        }

    }

    /**
     * 指定した期間を XML 要素として出力します。
     * 
     * @param xbrl
     *          インスタンスです。
     * @param period
     *          期間です。
     * @param ctxElem
     *          コンテクスト要素に対応する要素です。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private void embedPeriod(Instance xbrl, Period period, Element ctxElem)
            throws XBRLProcessorException,
                NumberFormatException, NullPointerException, IndexOutOfBoundsException {

        // The period element is appended before the type is examined, so an unknown type leaves an
        // empty period element plus an internal error.
        Document doc = ctxElem.getOwnerDocument();
        String periodUri = getXbrlInstanceNsURI();
        
        Element periodElem = 
            createElementNS(xbrl, doc,
                periodUri, "period");
        ctxElem.appendChild(periodElem);
        
        short periodType = period.getPeriodType();
        // The cast to Instant relies on getPeriodType matching the object's class; the same holds
        // for Duration below.
        if (periodType == Period.PERIOD_TYPE_INSTANT) {
            Instant instant = (Instant) period;
            String date = instant.getDate();
            // A null date is fatal; the date string is written exactly as stored, with no format
            // check here.
            if (date == null) {
                String systemId = xbrl.getSystemId();
                String[] internalMessageArgs = {};
                Object[] args = new Object[] { instant };
                fatalError(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_DATE_OF_PERIOD_NOT_SPECIFIED,
                                internalMessageArgs,
                                args, null, systemId, -1, -1));
            }
            
            // instant 要素を出力します。

            Element instantElem =
                createElementNS(xbrl, doc,
                    periodUri, "instant");
            periodElem.appendChild(instantElem);
            // The date becomes the only text of the instant element.
            instantElem.appendChild(doc.createTextNode(date));
 
        } else if (periodType == Period.PERIOD_TYPE_FOREVER) {

            // forever 要素を出力します。

            periodElem.appendChild(
                createElementNS(xbrl, doc, periodUri, "forever"));

        } else if (periodType == Period.PERIOD_TYPE_DURATION) {

            // duration を出力します。
            
            Duration duration = (Duration) period; 
            // Both dates must be present, and either one missing is reported with the same error
            // code used for instant dates.
            String startDate = duration.getStartDate();
            String endDate = duration.getEndDate();
            if (startDate == null || endDate == null) {
                String systemId = xbrl.getSystemId();
                String[] internalMessageArgs = {};
                Object[] args = new Object[] { duration };
                fatalError(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_DATE_OF_PERIOD_NOT_SPECIFIED,
                                internalMessageArgs,
                                args, null, systemId, -1, -1));
            }
            
            // startDate 要素と endDate 要素を作ります。

            Element startDateElem =
                createElementNS(xbrl, doc, periodUri, "startDate");
            // startDate is appended before endDate, and each holds its stored string unchanged.
            periodElem.appendChild(startDateElem);
            startDateElem.appendChild(doc.createTextNode(startDate));
            Element endDateElem =
                createElementNS(xbrl,
                    doc,
                        periodUri, "endDate");
            periodElem.appendChild(endDateElem);
            endDateElem.appendChild(doc.createTextNode(endDate));
            
        } else {
            // An unrecognised period type is reported at error level as an internal error rather
            // than through fatalError.
            String[] internalMessageArgs = {
                "Unknown period type: " + periodType
            };
            errHandler.error(new XBRLProcessorException(XBRLProcessorException.INTERNAL_ERROR, internalMessageArgs, null));
            return;
        }

        return;

    }

    /**
     * 指定された全ユニットを XML に出力します。
     * 
     * @param xbrl
     *          XBRL インスタンスです。
     * @param rootElem
     *          ルートとなる xbrl:xbrl 要素です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private void embedUnits(Instance xbrl, Element rootElem)
            throws XBRLProcessorException, IOException {
        // Units are written in list order, after all contexts and before the facts.
        UnitList unitList = xbrl.getUnits();
        for (int i = 0, len = unitList.size(); i < len; i++) {
            Unit unit = unitList.get(i);
            embedUnit(unit, rootElem);
        }
    }

    /**
     * 指定されたユニットを XML に出力します。
     * 
     * @param unit
     *          ユニットです。
     * @param rootElem
     *          ルートとなる xbrl:xbrl 要素です。
     * @exception java.io.IOException
     *          入出力エラーが発生した場合に、このエラーがスローされます。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          処理中に何らかのエラーが発生した場合に、このエラーがスロー
     *          されます。 
     */
    private void embedUnit(Unit unit, Element rootElem)
            throws XBRLProcessorException, IOException {

        Instance xbrl = unit.getOwnerInstance();
        // The id is required because items refer to units through unitRef.
        String id = unit.getId();
        if (id == null || id.length() == 0) {
            String systemId = xbrl.getSystemId();
            String[] internalMessageArgs = {};
            Object[] args = new Object[] { unit };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_ID_OF_UNIT_NOT_SPECIFIED,
                            internalMessageArgs,
                            args, null, systemId, -1, -1));
        }
        
        Document doc = rootElem.getOwnerDocument();
        
        // unit 要素を出力します。

        Element unitElem =
            createElementNS(xbrl,
                doc,
                    getXbrlInstanceNsURI(), "unit");
        // The unit element and its id attribute are written before the measures are checked.
        rootElem.appendChild(unitElem);
        setAttributeNS(xbrl, unitElem, "", "id", id);
        short unitType = unit.getUnitType();
        // A multiply unit needs at least one measure; each measure becomes a measure element
        // directly under unit.
        if (unitType == Unit.UNIT_TYPE_MULTIPLY) {
            MeasureList measureList = ((Multiply) unit).getMeasures();
            if (measureList.size() == 0) {
                String systemId = xbrl.getSystemId();
                String[] internalMessageArgs = {};
                Object[] args = new Object[] { unit };
                fatalError(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_MEASURE_OF_UNIT_NOT_SPECIFIED,
                                internalMessageArgs,
                                args, null, systemId, -1, -1));
            }

            // measure 要素を出力します。
            
            for (int i = 0, len = measureList.size(); i < len; i++) {
                embedMeasure(xbrl, measureList.get(i), unitElem);
            }

        } else if (unitType == Unit.UNIT_TYPE_DIVIDE) {

            // divide 要素を出力します。
            
            Divide divide = (Divide) unit;
            // A divide unit needs at least one numerator and one denominator measure; one
            // numerator with zero denominators is fatal.
            MeasureList numeratorList = divide.getNumeratorMeasures();
            MeasureList denominatorList = divide.getDenominatorMeasures();
            if (numeratorList.size() == 0 || denominatorList.size() == 0) {
                String systemId = xbrl.getSystemId();
                String[] internalMessageArgs = {};
                Object[] args = new Object[] { unit };
                fatalError(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_MEASURE_OF_UNIT_NOT_SPECIFIED,
                                internalMessageArgs,
                                args, null, systemId, -1, -1));
            }
            // divide holds unitNumerator then unitDenominator, each filled with measures in list
            // order.
            Element divideElem =
                createElementNS(xbrl,
                    doc,
                        "http://www.xbrl.org/2003/instance", "divide");
            unitElem.appendChild(divideElem);

            // unitNumerator 要素を出力します。
            
            Element unitNumeratorElem =
                createElementNS(xbrl,
                    doc,
                        "http://www.xbrl.org/2003/instance", "unitNumerator");
            divideElem.appendChild(unitNumeratorElem);
            for (int i = 0, len = numeratorList.size(); i < len; i++) {
                Measure measure = numeratorList.get(i);
                embedMeasure(xbrl, measure, unitNumeratorElem);
            }

            // unitDenominator 要素を出力します。
            
            Element unitDenominatorElem =
                createElementNS(xbrl,
                    doc,
                        "http://www.xbrl.org/2003/instance", "unitDenominator");
            divideElem.appendChild(unitDenominatorElem);
            for (int i = 0, len = denominatorList.size(); i < len; i++) {
                Measure measure = denominatorList.get(i);
                embedMeasure(xbrl, measure, unitDenominatorElem);
            }

        } else {
            // An unknown unit type is reported as an internal error, leaving the unit element with
            // only its id.
            String[] internalMessageArgs = {
                "Unknown unit type: " + unit.getUnitType()
            };
            errHandler.error(new XBRLProcessorException(XBRLProcessorException.INTERNAL_ERROR, internalMessageArgs, null));
            return;
        }

        return;

    }

    /**
     * 指定されたセグメントを XML に出力します。
     * 
     * @param xbrl
     *          インスタンスです。
     * @param segment
     *          セグメントです。
     * @param entityElem
     *          segment 要素を出力する entity 要素です。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          何らかのエラーが発生した場合に、このエラーがスローされます。 
     */
    private void embedSegment(Instance xbrl, Segment segment, Element entityElem)
            throws XBRLProcessorException {
        // The fragment is read and then passed back through setSegmentElements, so a
        // RuntimeException from the setter is turned into a reported error by
        // dataModelCreationError instead of escaping.
        DocumentFragment segElems = segment.getSegmentElements();
        try {
            segment.setSegmentElements(segElems);
        } catch (RuntimeException e) { // エラーは変換して報告します。
            this.dataModelCreationError(e, segElems, xbrl.getSystemId());
        }
                
        Document doc = entityElem.getOwnerDocument();

        // segment エレメントを出力します。

        Element segElem = 
            createElementNS(xbrl,
                doc,
                    getXbrlInstanceNsURI(), "segment");
        // The segment element is appended even when the fragment is null, which yields an empty
        // segment with no report, while a fragment with no child nodes is fatal.
        entityElem.appendChild(segElem);

        if (segElems != null) {
            NodeList nodes = segElems.getChildNodes();
            if (nodes.getLength() == 0) {
                String systemId = xbrl.getSystemId();
                String[] internalMessageArgs = {};
                Object[] args = new Object[] { segment };
                fatalError(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_SEGMENT_MUST_NOT_BE_EMPTY,
                                internalMessageArgs,
                                args, null, systemId, -1, -1));
            }
            for (int i = 0, len = nodes.getLength(); i < len; i++) {
                // importNode makes a deep copy owned by the output document, so the model's
                // fragment is left as it was and can be output again.
                Node node = doc.importNode(nodes.item(i), true /* deep */);
                segElem.appendChild(node);
                
                // Namespace optimization runs on each imported top-level node, and any culprit is
                // reported while output continues.
                Element culprit = XMLUtils.optimizeNamespace(node, m_nodeTypeResolver);
                if (culprit != null) {
                    reportError_ERROR_INVALID_NODE(xbrl, culprit);
                }
            }
        }

        return;

    }

    /**
     * 指定されたシナリオを XML に出力します。
     * 
     * @param xbrl
     *          インスタンスです。
     * @param scenario
     *          シナリオです。
     * @param ctxElem
     *          コンテクスト要素に対応する要素です。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          何らかのエラーが発生した場合に、このエラーがスローされます。 
     */
    private void embedScenario(Instance xbrl, Scenario scenario, Element ctxElem)
            throws XBRLProcessorException {

        // The same read-and-set round trip as for segments converts a RuntimeException from
        // setScenarioElements into a reported error.
        DocumentFragment scenElems = scenario.getScenarioElements();
        try {
            scenario.setScenarioElements(scenElems);
        } catch (RuntimeException e) { // エラーは変換して報告します。
            this.dataModelCreationError(e, scenElems, xbrl.getSystemId());
        }
             
        Document doc = ctxElem.getOwnerDocument();
        
        // scenario エレメントを出力します。

        Element scenElem = 
            createElementNS(xbrl,
                doc,
                    getXbrlInstanceNsURI(), "scenario");
        // As with segments, a null fragment yields an empty scenario element with no report, while
        // an empty fragment is fatal.
        ctxElem.appendChild(scenElem);

        if (scenElems != null) {
            NodeList nodes = scenElems.getChildNodes();
            if (nodes.getLength() == 0) {
                String systemId = xbrl.getSystemId();
                String[] internalMessageArgs = {};
                Object[] args = new Object[] { scenario };
                fatalError(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_SCENARIO_MUST_NOT_BE_EMPTY,
                                internalMessageArgs,
                                args, null, systemId, -1, -1));
            }
            for (int i = 0, len = nodes.getLength(); i < len; i++) {
                // Each child node is deep-copied into the output document, leaving the scenario's
                // own fragment unchanged.
                Node node = doc.importNode(nodes.item(i), true /* deep */);
                scenElem.appendChild(node);
                
                Element culprit = XMLUtils.optimizeNamespace(node, m_nodeTypeResolver);
                if (culprit != null) {
                    reportError_ERROR_INVALID_NODE(xbrl, culprit);
                }
            }
        }

        return;
    }

    /**
     * 指定された度量から measure 要素を XML に出力します。
     * 
     * @param document
     *          XBRL 文書です。
     * @param measure
     *          度量です。
     * @param unitElem
     *          measure 要素を出力する要素です。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException
     *          何らかのエラーが発生した場合に、このエラーがスローされます。 
     */
    private void embedMeasure(
            XBRLDocument document, Measure measure, Element unitElem)
            throws XBRLProcessorException {
        
        // A null namespace goes through getNonNullString, and the zero-length check further down
        // then treats it as no namespace.
        Document doc = unitElem.getOwnerDocument();
        String ns = Utils.getNonNullString(measure.getNamespaceURI());
        String localName = measure.getLocalName();
        // The prefix is looked up in the document's own prefix map before any fallback is tried.
        String prefix = document.getNamespacePrefix(ns);
        
        // A measure needs a local name; the namespace may be empty.
        if (localName == null || localName.length() == 0) {
            String systemId = document.getSystemId();
            String[] internalMessageArgs = {};
            Object[] args = new Object[] { measure };
            fatalError(
                    new XBRLProcessorException(
                            XBRLProcessorException.ERROR_VALUE_OF_MEASURE_NOT_SPECIFIED,
                            internalMessageArgs,
                            args, null, systemId, -1, -1));
        }
        
        // The measure element is appended before its content is known, so a namespace without a
        // prefix leaves it empty after the error.
        Element measureElem =
            createElementNS(document, doc, 
                getXbrlInstanceNsURI(), "measure");
        unitElem.appendChild(measureElem);

        // 接頭辞が登録されていない場合には、推奨される接頭辞を登録
        // します。
        
        if (prefix == null) {
            // A missing prefix is filled from the preferred prefix, registered on the document
            // with a warning; that registration is why process_sub writes namespace declarations a
            // second time.
            prefix = XBRLUtils.getPreferredPrefix(document, ns);
            if (prefix != null) {
                XBRLUtils.reportWarning_WARNING_PREFIX_ADDED(document, ns, prefix, errHandler);
                document.putNamespacePrefix(ns, prefix);
            }
        }

        // With no namespace the measure text is just the local name and no declaration is added.
        if (ns.length() == 0) {
            measureElem.appendChild(doc.createTextNode(localName));
        } else if (prefix != null) {
            // The prefix is declared on the measure element itself through the xmlns namespace, so
            // the text value resolves there; optimizeNamespace runs afterwards.
            setAttributeNS(document, measureElem,
                "http://www.w3.org/2000/xmlns/", prefix, ns);
            
            // An empty prefix leaves the bare local name as text; otherwise createQName combines
            // prefix and local name.
            if (prefix.length() == 0) {
                measureElem.appendChild(doc.createTextNode(localName));
            } else {
                measureElem.appendChild(doc.createTextNode(
                        XMLUtils.createQName(prefix, localName)));
            }
        } else {
            // When no prefix can be found or registered, the measure is reported and left without
            // text.
            reportError_ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE(document, ns);
        }

        // 名前空間宣言を最適化します。
        
        Element culprit = XMLUtils.optimizeNamespace(measureElem, m_nodeTypeResolver);
        // The measure element goes through namespace optimization like fact, segment and scenario
        // nodes.
        if (culprit != null) {
            reportError_ERROR_INVALID_NODE(document, culprit);
        }
    }

    /**
     * 指定したインスタンスの計算リンクの妥当性を検査し、その妥当性違反
     * を報告します。
     * 
     * @param instance インスタンスです。
     * @exception com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException 処
     *              理中に何らかのエラーが発生した場合に、このエラーがスローさ
     *              れます。 
     * @see #setReportCalculationErrorAsWarning(boolean)
     */
    public void checkCalLink(Instance instance) throws XBRLProcessorException {
        // Runs the same calculation check as process, but regardless of the consistency and
        // calculation flags, using the current option and warning setting.
        InstanceUtils.checkCalLink(instance, m_option, errHandler, m_repCalErrorAsWarning, false);
    }
    
    /**
     * ノードの種別を解決するためのリゾルバです。
     * 
     * @return ノードの種別を解決するためのリゾルバです。
     */
    protected final XMLUtils.NodeTypeResolver getNodeTypeResolver() {
        // Returns null outside a process call because the field is cleared in process's finally
        // block.
        return m_nodeTypeResolver;
    }
    
    /**
     * ドキュメントビルダーを設定します。
     * 
     * @param parser ドキュメントビルダーです。
     */
    public void setDocumentBuilder(DocumentBuilder parser) {
        // Each setter that has a counterpart in the link makers updates the base class first, then
        // both makers, so all three use the same settings.
        super.setDocumentBuilder(parser);
        this.flMaker.setDocumentBuilder(parser);
        this.frlMaker.setDocumentBuilder(parser);
    }
    
    /**
     * トランスフォーマを設定します。
     * 
     * @param serializer トランスフォーマです。
     */
    public void setTransformer(Transformer serializer) {
        super.setTransformer(serializer);
        // The serializer reaches both makers too, keeping them the same as this maker's.
        this.flMaker.setTransformer(serializer);
        this.frlMaker.setTransformer(serializer);
    }
    
    /**
     * エラーハンドラを設定します。
     * 
     * @param errHandler エラーハンドラです。
     */
    public void setErrorHandler(XBRLErrorHandler errHandler) {
        super.setErrorHandler(errHandler);
        // Both link makers report to the same handler, so all messages from one process call
        // arrive in one place.
        this.flMaker.setErrorHandler(errHandler);
        this.frlMaker.setErrorHandler(errHandler);
    }
    
    /**
     * エンティティリゾルバを設定します。
     * 
     * @param entRes エンティティリゾルバです。
     */
    public void setEntityResolver(XBRLEntityResolver entRes) {
        super.setEntityResolver(entRes);
        // Entity resolution is shared in the same way across all three makers.
        this.flMaker.setEntityResolver(entRes);
        this.frlMaker.setEntityResolver(entRes);
    }
    
    /**
     * xml:base 属性を出力するか否かを指定します。
     * 
     * @param outputXMLBase xml:base 属性を出力する場合には true です。
     */
    public void setXMLBase(boolean outputXMLBase) {
        super.setXMLBase(outputXMLBase);
        // The xml:base setting reaches both makers; the root element's xml:base attribute itself
        // is written in process_sub whenever the instance has a base URI.
        this.flMaker.setXMLBase(outputXMLBase);
        this.frlMaker.setXMLBase(outputXMLBase);
    }

    /**
     * エイリアスの同値性などの検査を行うか否かを指定します。
     * 
     * <p>
     * デフォルトでは検査を行います。
     * </p>
     * @param check
     *          必要な場合は true です。
     */
    public void setCheckConsistencyEnabled(boolean check) {
        // Disabling this also skips the calculation check during process, since that check is
        // nested inside the consistency block.
        this.checkConsistency = check;
    }
    
    /**
     * 計算リンクの妥当性を検査するか否かを指定します。
     * 
     * <p>
     * デフォルトでは妥当性を検査します。
     * </p>
     * 
     * @param check 妥当性を検査する場合には true です。
     */
    public void setCheckCalculationEnabled(boolean check) {
        // Takes effect during process only while consistency checking is also enabled; the public
        // checkCalLink ignores it.
        this.checkCalculation = check;
    }

    /**
     * タプルが必須フィールドを有するか否かを調べる場合には、
     * その旨を指定します。
     * 
     * <p>
     * デフォルトでは調べます。
     * </p>
     * 
     * @param validate 必要な場合は true です。
     */
    public void setValidateTupleEnabled(boolean validate) {
        // Controls the tuple completeness pass in process_sub, which skips nil tuples.
        m_validateTuple = validate;
    }

    /**
     * 要素が重複しているか否かをチェックする場合には、その旨を指定します。
     * 
     * <p>
     * デフォルトではチェックを行いません。
     * </p>
     * 
     * @param duplicationCheck 必要な場合は true です。
     */
    public void setDuplicationCheckEnabled(boolean duplicationCheck) {
        // When true, every emitted fact is checked against the map shared for the run, producing
        // warnings only.
        m_dupCheck = duplicationCheck;
    }

    /**
     * コメントの集合を設定します。
     * 
     * @param comments コメントの集合です。
     */
    public void setComments(List comments) {
        // The same list object is handed to all three makers.
        super.setComments(comments);
        this.flMaker.setComments(comments);
        this.frlMaker.setComments(comments);
    }
    
    /**
     * 文書への参照を相対パスで出力するか否かを指定します。
     * 
     * @param outputRelativePath
     *          相対パスを用いる場合は true です。
     */
    public void setOutputRelativePath(boolean outputRelativePath) {
        super.setOutputRelativePath(outputRelativePath);
        this.flMaker.setOutputRelativePath(outputRelativePath);
        // Decides between relative and absolute hrefs in embedSchemaRef and is passed on to both
        // link makers.
        this.frlMaker.setOutputRelativePath(outputRelativePath);
    }
    
    /**
     * 冗長な XML を出力するか否かを指定します。
     * 
     * @param verbose
     *          冗長な XML を出力する場合は true です。
     */
    public void setOutputVerboseXML(boolean verbose) {
        super.setOutputVerboseXML(verbose);
        // Passed on to both link makers so all three use the same setting.
        this.flMaker.setOutputVerboseXML(verbose);
        this.frlMaker.setOutputVerboseXML(verbose);
    }
    
    /**
     * 計算オプションを取得します。
     * 
     * @return
     *          現在の計算オプションです。
     */
    public CalculationOption getCalculationOption() {
        // Returns the live option object, so changes made to it affect later calculation checks.
        return m_option;
    }
    
    /**
     * 計算オプションを設定します。
     * 
     * <p>
     * null を指定した場合には、新しい既定の計算オプションが使われます。
     * </p>
     * 
     * @param option
     *          計算オプションです。
     */
    public void setCalculationOption(CalculationOption option) {
        // A null argument is replaced with a new default option, so m_option stays non-null.
        if (option == null) {
            option = new CalculationOption();
        }
        m_option = option;
    }
    
    /**
     * XLink の属性が出力される順番を指定します。
     * 
     * @param order
     *          属性の出力順です。
     */
    public void setXLinkElementOrder(short order) {
        super.setXLinkElementOrder(order);
        // The ordering value is passed unchanged to the base class and both link makers.
        this.flMaker.setXLinkElementOrder(order);
        this.frlMaker.setXLinkElementOrder(order);
    }

    /**
     * 各メッセージ (エラー、警告、情報など) を報告するか否かを指定します。
     * 
     * @param report true の場合は報告が行われます。
     */
    public void setReportMessage(boolean report) {
        super.setReportMessage(report);
        // Passed on so both link makers follow the same reporting switch as this maker.
        this.flMaker.setReportMessage(report);
        this.frlMaker.setReportMessage(report);
    }
    
    /**
     * 著作権にかかわる情報を埋め込む場合には、その旨を指定します。
     * 
     * @param embedCopyRight 
     *          著作権関係の情報を埋め込む場合は true です。
     */
    public void setEmbedCopyrightEnabled(boolean embedCopyRight) {
        super.setEmbedCopyrightEnabled(embedCopyRight);
        // Passed on to the base class and both link makers alike.
        this.flMaker.setEmbedCopyrightEnabled(embedCopyRight);
        this.frlMaker.setEmbedCopyrightEnabled(embedCopyRight);
    }
    
    /**
     * デフォルト値と同じ属性の出力を省略するか否かを指定します。 
     * 
     * @param omit
     *          デフォルト値の属性を出力しない場合は true です。
     */
    public void setOmitDefaultAttribute(boolean omit) {
        // Besides reaching the link makers, the base-class setting is what embedUserElement reads
        // through m_omitDefAttr when deciding whether to write xsi:nil="false".
        super.setOmitDefaultAttribute(omit);
        this.flMaker.setOmitDefaultAttribute(omit);
        this.frlMaker.setOmitDefaultAttribute(omit);
    }

    /**
     * 計算リンクのエラーを警告として報告するか否かを設定します。
     *
     * <p>
     * デフォルトでは計算リンクのエラーをエラーとして報告します。
     * なお、詳細は {@link #checkCalLink(Instance)} を参照して下さい。
     * </p>
     * @param value true の場合、エラーとしてではなく、警告として報告します。
     * @see #checkCalLink(Instance)
     */
    public void setReportCalculationErrorAsWarning(boolean value) {
        // The flag is passed to both calculation check calls, during process and in checkCalLink.
        m_repCalErrorAsWarning = value;
    }

}
