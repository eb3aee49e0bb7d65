/*
 * A named model-group definition: a name, a target namespace, one model group, an annotation and a
 * build position. Package code fills it through package-private setters, and other code reads it
 * through public getters. clone copies every field from another definition by reference, so both
 * share the same model group and annotation objects.
 */
package com.belnonex.xml.xmlschema.component;

/**
 *
 * ModelGroupDefinitionを表すクラスです<br>
 *
 */
public class XSCModelGroupDefinition  implements XMLSchemaComponent {

    /******************************************************************
     * private fields.
     ******************************************************************
     */
    private XSCSchema               m_root ;
    private XMLSchemaComponent      m_parent;

    // instance variables.
    private int                         m_buildPosition  = 0;

    private String                      m_name           = null;
    private String                      m_namespaceURI   = null;
    private XSCModelGroup               m_ModelGroup     = null;

    private XSCAnnotation               m_annotation        = null;

    /*--------------------------------------------/
    / constructor
    /--------------------------------------------*/
    XSCModelGroupDefinition() {
        m_root = null;
        m_parent = null;
    }

    /**
     * Records the owning schema and the parent component; the no-argument constructor leaves both
     * null.
     */
    XSCModelGroupDefinition(XSCSchema rootComp, XMLSchemaComponent parent) {
        m_root = rootComp;
        m_parent = parent;
    }

    /*--------------------------------------------/
    / get and set methods.
    /--------------------------------------------*/

    /**
     * ModelGroupDefinition名を設定します<br>
     */
    final void setName(String name) {
        m_name = name;
    }
    /**
     * ModelGroupDefinition名を返します<br>
     *
     * @return ModelGroupDefinition名
     */
    public final String getName() {
        return m_name;
    }

    /**
     * TargetNamespaceを設定します<br>
     */
    final void setTargetNamespace(String namespaceURI) {
        m_namespaceURI = namespaceURI;
    }
    /**
     * TargetNamespaceを返します<br>
     *
     * @return TargetNamespace
     */
    public final String getTargetNamespace() {
        return m_namespaceURI;
    }

    /**
     * ModelGroupを設定します<br>
     */
    final void setModelGroup(XSCModelGroup mgroup) {
        m_ModelGroup = mgroup;
    }
    /**
     * ModelGroupを返します<br>
     *
     * @return ModelGroup
     */
    public final XSCModelGroup getModelGroup() {
        return m_ModelGroup;
    }

    /**
     * アノテーションを設定します<br>
     */
    final void setAnnotation(XSCAnnotation anno) {
        m_annotation = anno;
    }
    /**
     * アノテーションを返します<br>
     *
     * @return アノテーション
     */
    public final XSCAnnotation getAnnotation() {
        return m_annotation;
    }

    // Internally invoked methods.
    final void setBuildPosition(int pos) {
        m_buildPosition = pos;
    }
    final int getBuildPosition() {
        return m_buildPosition;
    }

    /**
     * All seven fields are copied by assignment, so later changes to the shared model group are
     * seen through both definitions.
     */
    final void clone(XSCModelGroupDefinition comp) {
        m_root           = comp.m_root;
        m_parent         = comp.m_parent;
        m_name           = comp.m_name;
        m_namespaceURI   = comp.m_namespaceURI;
        m_buildPosition  = comp.m_buildPosition;
        m_ModelGroup     = comp.m_ModelGroup;
        m_annotation        = comp.m_annotation;
    }
}
