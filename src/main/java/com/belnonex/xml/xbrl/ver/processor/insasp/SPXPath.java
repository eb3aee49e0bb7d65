package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.XPath;
import com.belnonex.xml.xbrl.ver.insasp.impl.XPathImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * XPath の処理を規定するクラスです。
 * 
 */
public final class SPXPath extends SubProcessorBase {

    /**
     *  コンポーネント種別
     */
    public final static VersioningComponent.VersioningComponentType TYPE =
        VersioningComponent.COMPONENT_TYPE_XPATH;

    /**
     * コンストラクタ。
     * 
     * @see SPXPath
     */
    public SPXPath() {
        super();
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
     * @return 要素が xpath 要素の場合は実装コンポーネント、<br>
     * それ以外の場合は <code>null</code>
     */
    @Override
    public VersioningComponentInt createComponent(VersioningComponent contextComponent,
        Node element, int level, boolean isParsing, ProcessInformation info) {
        XPathImpl ret = null;
        InnerInformation intInfo = info.getInnerInformation();
        VersioningOption opt = info.getVersioningOption();
        // Only the xpath element in the versioning-tuples namespace matches, not the
        // instance-aspects namespace used by period and unit. Any other element returns null.
        if (isElement(element, level, "http://xbrl.org/2010/versioning-tuples", "xpath", isParsing, info)) { // 要素名で判定
            // The owner is the context component's report. The parse nesting level is kept on the
            // component.
            ret = new XPathImpl(contextComponent.getOwnerReport(), // インスタンス作成
                element.getNamespaceURI(), element.getLocalName(), level,
                intInfo, opt);
        }
        return ret;
    }

    /**
     * 新規コンポーネントの構築完了通知を受け取るためのイベントリスナーです。
     *  
     * <br>
     * 要素の文字列内容を XPath 値としてコンポーネントに設定します。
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
        XPath co = (XPath) c; // コンポーネントのキャスト
        try {
            // The element's whole string content is passed through getNonEmpty before it is
            // stored. A value the component rejects is reported as a wrapped error instead of
            // being thrown.
            co.setValue(StringUtils.getNonEmpty(XMLUtils.getString(element))); // 設定
        } catch (VersioningDataException e) {
            reportError_WRAPPED_ERROR(co, e, info);
        }
    }

    /**
     * コンポーネントを検証します。<br>
     * XPath 値が妥当な述語であるかを検証します。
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
        // The base validation runs before the value check.
        super.validateComponent(c, element, info);
        XPath co = (XPath) c; // コンポーネントのキャスト
        String value = co.getValue();
        // 値が無い場合は検証しない
        if (value != null) {
            // Any value that fails isValidPredicate is reported with the ordinal-position error
            // code, and validation continues.
            if (!VersioningUtils.isValidPredicate(value)) {
                reportError_ERROR_IA_FJ_XPATH_EXPRESSION_MUST_NOT_BE_ORDINAL_POSITION(
                    c, value, info);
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
        // Returns a new factory on every call. Nothing is shared between the returned factories.
        return new ComponentFactoryImpl();
    }

    /**
     * XPathImpl を生成するコンポーネントファクトリです。
     */
    private final static class ComponentFactoryImpl extends VersioningComponentFactoryBase {
		private static final long serialVersionUID = 1948128407763454697L;

		/**
         * XPathImpl を生成します。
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
            // Passes -1 where the parsing path passes the element's nesting level. The given
            // report is used directly as the owner.
            return new XPathImpl(contextComponent, namespaceURI,
                    localName, -1, intInfo, opt);
        }
        @Override
        public VersioningComponent.VersioningComponentType getComponentType() {
            return TYPE;
        }

	    /**
         * コンストラクタです。
         */
        private ComponentFactoryImpl(){
            super();
        }
    }
    
}
