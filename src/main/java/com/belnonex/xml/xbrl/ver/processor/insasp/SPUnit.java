/*
 * Turns unit elements of the 2010 versioning-instance-aspects namespace into UnitImpl components.
 * The class overrides neither componentAdded nor validateComponent, so filling and checking a unit
 * rest on the behaviour inherited from SubProcessorBase. The nested factory builds the same
 * UnitImpl type when no element node is at hand.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.impl.UnitImpl;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;

import org.w3c.dom.Node;

/**
 * Unit の処理を規定するクラスです。
 * 
 */
public final class SPUnit extends SubProcessorBase {

    /**
     *  コンポーネント種別
     */
    public final static VersioningComponent.VersioningComponentType TYPE =
        VersioningComponent.COMPONENT_TYPE_UNIT;

    /**
     * コンストラクタ。
     * 
     * @see SPUnit
     */
    public SPUnit() {
        // Nothing is set up here, because the class holds only the static TYPE.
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
     * @return 要素が unit 要素の場合は実装コンポーネント、<br>
     * それ以外の場合は <code>null</code>
     */
    @Override
    public VersioningComponentInt createComponent(VersioningComponent contextComponent,
        Node element, int level, boolean isParsing, ProcessInformation info) {
        UnitImpl ret = null;
        InnerInformation intInfo = info.getInnerInformation();
        VersioningOption opt = info.getVersioningOption();
        // A component is built only when isElement accepts the unit name in this namespace for the
        // given level, isParsing and info. Otherwise ret stays null, which is the documented
        // result for other elements.
        if (isElement(element, level, "http://xbrl.org/2010/versioning-instance-aspects", "unit", isParsing, info)) { // 要素名で判定
            // The component is owned by the owner report of contextComponent and keeps the
            // element's namespace URI, local name and nesting level.
            ret = new UnitImpl(contextComponent.getOwnerReport(), // インスタンス作成
                element.getNamespaceURI(), element.getLocalName(), level,
                intInfo, opt);
        }
        return ret;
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
     * UnitImpl を生成するコンポーネントファクトリです。
     */
    private final static class ComponentFactoryImpl extends VersioningComponentFactoryBase {
		private static final long serialVersionUID = -7206399164026460754L;
		/**
         * UnitImpl を生成します。
         * @param contextComponent 所属するレポートです。
         * @param namespaceURI 要素の名前空間URIです。
         * @param localName 要素の局所名です。
         * @param intInfo 内部情報です。
         * @param opt バージョニングオプションです。
         * @return 生成された実装型のコンポーネントです。
         */
        @Override
        public VersioningComponentInt createComponent(Report contextComponent, String namespaceURI, String localName, InnerInformation intInfo, VersioningOption opt) {
            // The factory has no element node, so the report is passed directly and the nesting
            // level is fixed at -1.
            return new UnitImpl(contextComponent, namespaceURI, localName, -1, intInfo, opt);
        }
        /**
         * The factory reports the same TYPE as SPUnit.
         */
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
