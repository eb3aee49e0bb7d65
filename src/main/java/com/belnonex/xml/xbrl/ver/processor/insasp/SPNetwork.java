/*
 * Turns network elements of the 2013 versioning-dimensions namespace into NetworkImpl components,
 * then fills and checks them. createComponent builds the component when isElement accepts the
 * node. componentAdded reads the link and arc attributes as QNames and stores their namespace and
 * local parts. validateComponent reads those values back, with the arcrole and linkrole, and
 * reports each invalid one. Data errors go through the reportError_ methods instead of being
 * thrown, so processing continues past a bad attribute.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.QName;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.Network;
import com.belnonex.xml.xbrl.ver.insasp.impl.NetworkImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Network の処理を規定するクラスです。
 * 
 */
public final class SPNetwork extends SubProcessorBase {

    /**
     *  コンポーネント種別
     */
    public final static VersioningComponent.VersioningComponentType TYPE =
        VersioningComponent.COMPONENT_TYPE_NETWORK;

    /**
     * コンストラクタ。
     * 
     * @see SPNetwork
     */
    public SPNetwork() {
        // Nothing is set up here, because the class holds no instance state, only the static TYPE.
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
     * @return 要素が network 要素の場合は実装コンポーネント、<br>
     * それ以外の場合は <code>null</code>
     */
    @Override
    public VersioningComponentInt createComponent(VersioningComponent contextComponent,
        Node element, int level, boolean isParsing, ProcessInformation info) {
        NetworkImpl ret = null;
        InnerInformation intInfo = info.getInnerInformation();
        VersioningOption opt = info.getVersioningOption();
        // A component is built only when isElement accepts this namespace and local name for the
        // given level, isParsing and info. Otherwise ret stays null, which is the documented
        // result for any element that is not network.
        if (isElement(element, level, "http://xbrl.org/2013/versioning-dimensions", "network", isParsing, info)) { // 要素名で判定
            // The component is owned by the owner report of contextComponent, not by
            // contextComponent itself. It keeps the element's namespace URI, local name and
            // nesting level.
            ret = new NetworkImpl(contextComponent.getOwnerReport(), // インスタンス作成
                element.getNamespaceURI(), element.getLocalName(), level,
                intInfo, opt);
        }
        return ret;
    }

    /**
     * 新規コンポーネントの構築完了通知を受け取るためのイベントリスナーです。
     *  
     * <br>
     * link 属性と arc 属性の値をコンポーネントに設定します。
     * <br> 
     * @param c 構築されたコンポーネントです。
     * @param element 要素ノード
     * @param info 処理情報
     * @throws VersioningProcessorException プロセッサ例外が発生した場合にスローされます。
     * @throws IOException IO例外が発生した場合にスローされます。
     * @throws SAXException パース例外が発生した場合にスローされます。
     */
    @Override
    public void componentAdded(VersioningComponent c, Node element,
        ProcessInformation info) throws VersioningProcessorException, IOException, SAXException {
        super.componentAdded(c, element, info); // 実行済み処理の呼び出し（必須）
        // The cast expects c to be a Network; any other component type throws ClassCastException
        // here.
        Network co = (Network) c; // コンポーネントのキャスト
        // Link
        QName link = getSpecifiedAttributeValueAsQName(c, null, "link");
        // When the link attribute yields no QName, both parts are null and setLink receives (null,
        // null). validateComponent then skips the link check, because that check needs both parts.
        String linkNS = link != null ? link.getNamespaceURI() : null;
        String linkLN = link != null ? link.getLocalName() : null;
        // Arc
        QName arc = getSpecifiedAttributeValueAsQName(c, null, "arc");
        // The arc attribute follows the same rule: no QName gives (null, null), and no arc check
        // is made later.
        String arcNS = arc != null ? arc.getNamespaceURI() : null;
        String arcLN = arc != null ? arc.getLocalName() : null;
        // 設定
        try {
            // setLink and setArc sit in separate try blocks, so a VersioningDataException from the
            // link does not stop the arc from being stored. Each failure is reported as a wrapped
            // error on this component.
            co.setLink(linkNS, linkLN);
        } catch (VersioningDataException e) {
            this.reportError_WRAPPED_ERROR(co, e, info);
        }
        try {
            co.setArc(arcNS, arcLN);
        } catch (VersioningDataException e) {
            this.reportError_WRAPPED_ERROR(co, e, info);
        }
    }

    /**
     * コンポーネントを検証します。<br>
     * Link 要素、Arc 要素、arcrole、linkrole の妥当性を検証します。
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
        super.validateComponent(c, element, info); // Super
        Network co = (Network) c; // Cast
        // Link and arc are each checked only when both the namespace and the local name are
        // present; a value with one part missing is passed over.
        String linkNS = co.getLinkNamespaceURI();
        String linkLN = co.getLinkLocalName();
        String arcNS = co.getArcNamespaceURI();
        String arcLN = co.getArcLocalName();
        // An arcrole fails when it is either not valid or not in use, and both cases give the same
        // invalid-URI error carrying the arcrole value.
        String arcrole = co.getArcrole();
        String linkrole = co.getLinkrole();
        // ルールチェック
        // Link の検証
        if (linkNS != null && linkLN != null)
            if (!VersioningUtils.isValidLink(c, linkNS, linkLN))
                this.reportError_ERROR_DIM_INVALID_LINK_ELEMENT(
                    c, linkNS, linkLN, info);
        // Arcの検証
        if (arcNS != null && arcLN != null)
            if (!VersioningUtils.isValidArc(c, arcNS, arcLN))
                this.reportError_ERROR_DIM_INVALID_ARC_ELEMENT(
                    c, arcNS, arcLN, info);
        // Arcrole と Linkrole の検証
        if (arcrole != null)
            if (!VersioningUtils.isValidArcrole(c, arcrole) || !VersioningUtils.isUsedArcrole(c, arcrole))
                this.reportError_ERROR_DIM_INVALID_URI(
                    c, arcrole, info);
        // The linkrole gets the same two-part test, so one network can carry two invalid-URI
        // errors, one for each role.
        if (linkrole != null)
            if (!VersioningUtils.isValidLinkrole(c, linkrole) || !VersioningUtils.isUsedLinkrole(c, linkrole))
                this.reportError_ERROR_DIM_INVALID_URI(
                    c, linkrole, info);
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
     * NetworkImpl を生成するコンポーネントファクトリです。
     */
    private static final class ComponentFactoryImpl 
            extends VersioningComponentFactoryBase{
        /**
         * NetworkImpl を生成します。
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
            // The factory has no element node, so it takes the report directly and fixes the
            // nesting level at -1.
            return new NetworkImpl(contextComponent, 
                    namespaceURI, localName, -1, intInfo, opt);
        }
        /**
         * The factory reports the same TYPE as the enclosing subprocessor.
         */
        @Override
        public VersioningComponent.VersioningComponentType getComponentType() {
            return TYPE;
        }

		/**
		 * シリアライゼーション
		 */
		private static final long serialVersionUID = -5022346524448991681L;
        
        /**
         * コンストラクタです。
         */
        private ComponentFactoryImpl(){
            // The constructor is private, so factory instances come only from newComponentFactory.
            super();
        }
    }
}
