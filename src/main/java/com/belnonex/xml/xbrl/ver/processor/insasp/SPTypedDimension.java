/*
 * Turns typedDimension elements of the 2013 versioning-dimensions namespace into
 * TypedDimensionImpl components, then fills them and checks their contents. componentAdded
 * resolves the name attribute to an element declaration and stores it with its typed dimension
 * item. It then stores the element content as a document fragment, retrying without schema
 * validation when the fragment is rejected. validateComponent compares each element in that
 * fragment with the dimension's typed domain declaration, caching that lookup per
 * ProcessInformation. Calls must therefore run in order: init, setUp(info), the component
 * callbacks, tearDown(info), then dispose.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.QName;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.TypedDimension;
import com.belnonex.xml.xbrl.ver.insasp.impl.TypedDimensionImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.DimensionUtils;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Typed Dimension の処理を規定するクラスです。
 * 
 */
public final class SPTypedDimension extends SubProcessorBase {

    /**
     *  コンポーネント種別
     */
    public final static VersioningComponent.VersioningComponentType TYPE =
        VersioningComponent.COMPONENT_TYPE_TYPED_DIMENSION;

    /**
     * ドメイン参照要素の検索結果をキャッシュするマップです。<br>
     * キーは処理情報です。
     */
    private Map<ProcessInformation, Map<ElementDecl, ElementDecl>> domainRefCache;

    /**
     * コンストラクタ。
     * 
     * @see SPTypedDimension
     */
    public SPTypedDimension() {
        super();
    }

    /**
     * このサブプロセッサを初期化します。<br>
     * @param timing 初期化タイミング。<br>
     */
    @Override
    public void init(short timing) {
        super.init(timing);
        // A fresh map replaces any earlier one and drops every per-info cache. setUp writes into
        // this map, so init must run first.
        domainRefCache = new HashMap<>();
    }

    /**
     * このサブプロセッサを破棄します。<br>
     * 
     * @param timing 破棄タイミング。<br>
     */
    @Override
    public void dispose(short timing) {
        super.dispose(timing);
        // After dispose the map is gone, and setUp or validateComponent would throw
        // NullPointerException until init runs again.
        domainRefCache = null;
    }

    /**
     * 処理情報ごとのキャッシュを用意します。
     * 
     * @param info このプロセッサの処理情報
     * @see #tearDown(ProcessInformation)
     */
    @Override
    public void setUp(ProcessInformation info){
        super.setUp(info);
        // put replaces any cache already held for the same info, so a second setUp for it starts
        // from an empty cache.
        domainRefCache.put(info, new HashMap<ElementDecl, ElementDecl>());
    }

    /**
     * 処理情報ごとのキャッシュを解放します。
     *
     * @param info このサブプロセッサの処理情報
     * @see #setUp(ProcessInformation)
     */
    @Override
    public void tearDown(ProcessInformation info){
        super.tearDown(info);
        // Once the cache is removed, validateComponent for this info would get a null cache.
        domainRefCache.remove(info);
    }

    /**
     * 要素ノードに対応する実装コンポーネントを生成します。
     * 
     * @param contextComponent コンテキストコンポーネント
     * @param element パースイベントが発生した要素
     * @param level ネストレベル
     * @param isParsing 構造解析済みか否かを示す真偽値
     * @param info 処理情報
     * 
     * @return 要素が typedDimension 要素の場合は実装コンポーネント、<br>
     * それ以外の場合は <code>null</code>
     */
    @Override
    public VersioningComponentInt createComponent(VersioningComponent contextComponent,
        Node element, int level, boolean isParsing, ProcessInformation info) {
        TypedDimensionImpl ret = null;
        InnerInformation intInfo = info.getInnerInformation();
        VersioningOption opt = info.getVersioningOption();
        // A component is built only when isElement accepts typedDimension in this namespace for
        // the given level, isParsing and info; otherwise null is returned.
        if (isElement(element, level, "http://xbrl.org/2013/versioning-dimensions", "typedDimension", isParsing, info)) { // 要素名で判定
            ret = new TypedDimensionImpl(contextComponent.getOwnerReport(), // インスタンス作成
                element.getNamespaceURI(), element.getLocalName(), level,
                intInfo, opt);
        }
        return ret;
    }
    
    /**
     * 新規コンポーネントの構築完了通知を受け取るためのイベントリスナーです。
     *  
     * <br>
     * name 属性が示す要素宣言と、要素の内容をコンポーネントに設定します。
     * <br> 
     * @param c 構築されたコンポーネントです。
     * @param element 要素ノード
     * @param info 処理情報
     * @throws VersioningProcessorException プロセッサ例外が発生した場合にスローされます。
     * @throws IOException IO例外が発生した場合にスローされます。
     * @throws SAXException パース例外が発生した場合にスローされます。
     */
    @Override
    public void componentAdded(VersioningComponent c, Node element, ProcessInformation info)
        throws VersioningProcessorException, IOException, SAXException {
        super.componentAdded(c, element, info); // 実行済み処理の呼び出し（必須）
        TypedDimension co = (TypedDimension) c; // コンポーネントのキャスト
        InnerInformation intInfo = info.getInnerInformation();
        
        // name
        ElementDecl decl = getElementDeclByQName(c, null, "name", "http://xbrl.org/2013/versioning-dimensions/error", info);
        // The typed dimension item is looked up in the dimensional taxonomy of co before decl is
        // checked. It is stored only in the branch where decl is a typed dimension.
        TypedDimensionItem typedDimensionItem = DimensionUtils.getTypedDimensionItem(VersioningUtils.getDimensionalTaxonomy(co), decl);
        // This is the error case: either no declaration was found, or it is not a typed dimension.
        // The name attribute is read again as a QName so the error can name it, with null parts
        // when no QName is returned.
        if (decl == null || !DimensionUtils.isTypedDimensionItem(decl)) {
            // name 属性が型付きディメンションを指していない場合はエラー
            QName qn = getSpecifiedAttributeValueAsQName(c, null, "name");
            this.reportError_ERROR_DIM_INVALID_TYPED_DIMENSION_IDENTIFIER(
                c, qn == null ? null : qn.getNamespaceURI(),
                    qn == null ? null : qn.getLocalName(), info);
        } else {
            // Both setters share one try block, so if setElementDecl throws, setTypedDimensionItem
            // is skipped and one wrapped error is reported.
            try {
                co.setElementDecl(decl);
                co.setTypedDimensionItem(typedDimensionItem);
            } catch (VersioningDataException e) {
                this.reportError_WRAPPED_ERROR(co, e, info);
            }
        }
        // contents
        DocumentFragment df = XMLUtils.getDocumentFragment(
            intInfo.getDocument(), element, true);
        // The fragment is built from the element content within the document held by intInfo.
        // setContents receives the value returned by getNonEmptyDocumentFragment, and
        // validateComponent skips its check when the stored contents is null.
        df = XMLUtils.getNonEmptyDocumentFragment(df);
        try {
            co.setContents(df);
        } catch (VersioningDataException e) {
            reportError_WRAPPED_ERROR(co, e, info);
            // 不正なフラグメントの場合は、スキーマ検証なしで再設定する
            if (e.getCode() == VersioningDataException.ERROR_INVALID_FRAGMENT) {
                // Only ERROR_INVALID_FRAGMENT triggers a retry, and only after the error has
                // already been reported; other codes get no retry.
                VersioningOption opt = info.getVersioningOption();
                // opt comes from info, so its flag is shared with later processing. The saved
                // value is restored in finally, even if setComponentContents throws. For example,
                // when schema validation is true, it is false only during the retry and true again
                // afterwards.
                boolean current = opt.isSchemaValidation();
                try {
                    // スキーマ検証無効化
                    opt.setSchemaValidation(false);
                    // リトライ
                    co.setComponentContents(df);
                } finally {
                    opt.setSchemaValidation(current);
                }
            }
        }
    }

    /**
     * コンポーネントを検証します。<br>
     * 内容の要素が、ディメンションの型付きドメイン要素と一致するかを検証します。
     * @param c コンポーネントです。
     * @param element 要素ノード
     * @param info 処理情報
     * @throws VersioningProcessorException プロセッサ例外が発生した場合にスローされます。
     * @throws IOException IO例外が発生した場合にスローされます。
     * @throws SAXException パースエラーが発生した場合にスローされます。
     */
    @Override
    public void validateComponent(VersioningComponent c, Node element, ProcessInformation info)
        throws VersioningProcessorException, IOException, SAXException {
        super.validateComponent(c, element, info);
        TypedDimension co = (TypedDimension) c;
        ElementDecl dimElementDecl = co.getElementDecl();
        // No check is made when componentAdded stored no declaration, for example after an invalid
        // name attribute.
        if (dimElementDecl != null) {
            // The cache comes from setUp; without setUp for this info it is null and cache.get
            // throws NullPointerException.
            Map<ElementDecl, ElementDecl> cache = this.domainRefCache.get(info);
            // キャッシュ
            ElementDecl ed = cache.get(dimElementDecl);
            if (ed == null) {
                // Only non-null results are cached, so a dimension without a typed domain
                // declaration is looked up again on every validation.
                ed = DimensionUtils.getTypedDomainRefElementDecl(dimElementDecl);
                if (ed != null)
                    cache.put(dimElementDecl, ed); // キャッシュ
            }
            // 内容の要素がドメイン要素と一致するか検証
            DocumentFragment contents = co.getContents();
            if (ed != null && contents != null) {
                // Every child node is visited, but only element nodes are compared; text and
                // comment nodes pass unchecked.
                NodeList nl = contents.getChildNodes();
                int nlLength = nl.getLength();
                for (int cnt = 0; cnt < nlLength; cnt++) {
                    // 比較
                    Node item = nl.item(cnt);
                    // Children match by local name and namespace only, ignoring the prefix, and
                    // each mismatching element gets its own error, so two wrong children give two
                    // errors. The dimension's prefix is resolved from co or its ancestors; the
                    // child's prefix is taken from the node itself.
                    if (item.getNodeType() == Node.ELEMENT_NODE && !(StringUtils.equals(item.getLocalName(), ed.getName()) && StringUtils.equals(item.getNamespaceURI(), ed.getNamespace()))) // 判定
                        reportError_ERROR_DIM_FJ_INVALID_DOMAIN_MEMBER(
                            c, new QName(dimElementDecl.getNamespace(), dimElementDecl.getName(), co.getPrefixByNamespaceURIFromAncestorOrSelf(dimElementDecl.getNamespace())),
                            new QName(item.getNamespaceURI(), item.getLocalName(), item.getPrefix()), info);
                }
            }
        }
    }

    /**
     * このサブプロセッサが扱うコンポーネント種別を返します。
     * @return コンポーネント種別
     */
    @Override
    public VersioningComponent.VersioningComponentType getComponentType() {
        return TYPE;
    }

    /**
     * コンポーネントファクトリを生成します。
     * 
     * @return コンポーネントファクトリ
     */
    @Override
    public VersioningComponentFactory newComponentFactory(){
        // Each call returns a new factory instance.
        return new ComponentFactoryImpl();
    }

    /**
     * TypedDimensionImpl を生成するコンポーネントファクトリです。
     */
    private final static class ComponentFactoryImpl extends VersioningComponentFactoryBase {
        
		private static final long serialVersionUID = -7206399164026460754L;

		/**
         * TypedDimensionImpl を生成します。
         * @param contextComponent 所属するレポートです。
         * @param namespaceURI 要素の名前空間URIです。
         * @param localName 要素の局所名です。
         * @param intInfo 内部情報です。
         * @param opt バージョニングオプションです。
         * @return 生成された実装型のコンポーネントです。
         */
        @Override
        public VersioningComponentInt createComponent(
                Report contextComponent, String namespaceURI, 
                String localName, InnerInformation intInfo, 
                VersioningOption opt) {
            // The factory has no element node, so the report is passed directly and the nesting
            // level is fixed at -1.
            return new TypedDimensionImpl(contextComponent, 
                    namespaceURI, localName, -1, intInfo, opt);
        }
        @Override
        public VersioningComponent.VersioningComponentType getComponentType() {
            return TYPE;
        }
        
        /**
         * コンストラクタです。
         */
        private ComponentFactoryImpl(){
            // The constructor is private, so instances come only from newComponentFactory.
            super();
        }
    }
}
