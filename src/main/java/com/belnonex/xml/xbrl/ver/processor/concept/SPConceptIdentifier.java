/*
 * Creates the From/To concept identifiers of a concept event and attaches the element declaration
 * each one names. createComponent gives a fromConcept element role 1 and a toConcept element role
 * 2. componentAdded then resolves the name attribute's QName to an ElementDecl and stores it on
 * the identifier. The concept-event checks later read that declaration through getElementDecl and
 * skip sides where it is null. The nested factory rebuilds identifiers from a role short with no
 * source node.
 */
package com.belnonex.xml.xbrl.ver.processor.concept;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.concept.impl.ConceptIdentifierImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * このクラスは[Event]の[From,To Concept]の[Concept識別子]を処理します。
 * 
 */
public final class SPConceptIdentifier extends SubProcessorBase {

    /** {@link ConceptIdentifier}のタイプ。 */
    public static final VersioningComponent.VersioningComponentType TYPE
        = VersioningComponent.COMPONENT_TYPE_CONCEPT_IDENTIFIER;

    /** {@link SPConceptIdentifier}を生成します。 */
    public SPConceptIdentifier() {
        super();
    }

    /** {@link ConceptIdentifier}インスタンスを生成します。
     *  XMLフラグメントのデータからオブジェクトが生成される場合に呼び出されます。 */
    public VersioningComponentInt createComponent(
        VersioningComponent parentComponent,
        Node startNode,
        int depth,
        boolean isReference,
        ProcessInformation procInfo
    ) {
        // Any element other than fromConcept or toConcept leaves this null, and null is returned.
        VersioningComponentInt component = null;
        InnerInformation iinf = procInfo.getInnerInformation();
        VersioningOption versopt = procInfo.getVersioningOption();

        // <fromConcept>は1、<toConcept>は2。
        if (this.isElement(
                startNode, 
                depth, 
                "http://xbrl.org/2013/versioning-concept-use", 
                "fromConcept", 
                isReference, 
                procInfo)
        ) {
            // Role 1 marks the From side of the event.
            component = new ConceptIdentifierImpl(
                parentComponent.getOwnerReport(),
                startNode.getNamespaceURI(), 
                startNode.getLocalName(), 
                depth, 
                (short) 1, 
                iinf, 
                versopt);
        } else if (this.isElement(
                startNode, 
                depth, 
                "http://xbrl.org/2013/versioning-concept-use", 
                "toConcept", 
                isReference, 
                procInfo)
        ) {
            // Role 2 marks the To side of the event.
            component = new ConceptIdentifierImpl(
                parentComponent.getOwnerReport(),
                startNode.getNamespaceURI(), 
                startNode.getLocalName(), 
                depth, 
                (short) 2, 
                iinf, 
                versopt);
        }

        return component;
    }

    /**
     * name属性のQNameから要素宣言を取得し、Concept識別子に設定します。
     * 設定に失敗した場合はエラーを通知します。
     * 
     * @param myComponent 自コンポーネント。
     * @param startNode 開始ノード。
     * @param procInfo {@link ProcessInformation}。
     * @exception VersioningProcessorException 重大なVersioningエラー。
     * @exception IOException IOエラー。
     * @exception SAXException SAXエラー。
     */
    public void componentAdded(
        VersioningComponent myComponent,
        Node startNode,
        ProcessInformation procInfo)
        throws VersioningProcessorException, IOException, SAXException
    {
        // The base processing runs before the declaration lookup.
        super.componentAdded(myComponent, startNode, procInfo);

        ConceptIdentifier cpn = (ConceptIdentifier) myComponent;
        // Looks up the declaration from the unqualified name attribute, passing the concept-use
        // error namespace along to the helper.
        ElementDecl ed = this.getElementDeclByQName(
            myComponent,
            null,
            "name", 
            "http://xbrl.org/2013/versioning-concept-use/error",
            procInfo);

        // A VersioningDataException from setElementDecl is reported as a wrapped error instead of
        // propagating, so componentAdded still returns normally.
        try {
            cpn.setElementDecl(ed);
        } catch (VersioningDataException excpn) {
            this.reportError_WRAPPED_ERROR(
                cpn, excpn, procInfo);
        }
    }

    /**  {@inheritDoc} */
    public VersioningComponent.VersioningComponentType getComponentType() {
        return TYPE;
    }

    /**  {@inheritDoc} */
    public VersioningComponentFactory newComponentFactory() {
        return new ComponentFactoryImpl();
    }

    /** {@link ConceptIdentifier}用{@link VersioningComponentFactory}実装クラス。 */
    private final static class ComponentFactoryImpl
        extends VersioningComponentFactoryBase
    {
        private static final long serialVersionUID = 147184756556125272L;

        /** {@link ComponentFactoryImpl}を生成します。 */
        private ComponentFactoryImpl() {
            super();
        }

        /**  {@inheritDoc} */
        public VersioningComponentInt createComponent(
            Report ownerReport,
            String ns,
            String lname,
            short conceptRole,
            InnerInformation iinf,
            VersioningOption versopt)
        {
            // The role short is passed through unchanged, and depth is -1 because no source node
            // is involved.
            return new ConceptIdentifierImpl(
                ownerReport,
                ns,
                lname,
                -1,
                conceptRole,
                iinf,
                versopt);
        }

        /**  {@inheritDoc} */
        public VersioningComponent.VersioningComponentType getComponentType() {
            return SPConceptIdentifier.TYPE;
        }
    }

}
