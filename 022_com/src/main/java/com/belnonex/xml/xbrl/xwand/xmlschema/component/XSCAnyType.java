/*
 * Builds the built-in anyType complex type as a fixed structure. Its base type is itself. Its
 * content model is a particle occurring exactly once, whose term is a compositor-3 model group
 * holding one particle that occurs zero to unbounded times around a wildcard. A separate wildcard
 * with the same process-contents and namespace-constraint settings serves as the attribute
 * wildcard.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * anyTypeデータ型の定義です
 * 
 */
class XSCAnyType extends XSCComplexTypeDefinition
{
	/**
	 * 本クラスを初期化します。
	 * 
	 * @param namelist
	 *                スキーマ文書群で共有する文字列保持用のクラスです
	 */
	XSCAnyType(NamespaceNameList namelist)
	{
		super(namelist);
		
		XSCWildcard wildcard = new XSCWildcard(namespaceNameList);
		XSCParticle particle = new XSCParticle(namespaceNameList);
		XSCModelGroup modelgroup = new XSCModelGroup(null);

		m_ContentModel = new XSCParticle(namespaceNameList);
		m_Wildcard = new XSCWildcardOfUrType(namespaceNameList);

		wildcard.setProcessContents(2);
		m_Wildcard.setProcessContents(2);
		
		this.setName("anyType");
		this.setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		this.setBaseTypeDefinition(this);
		this.setDerivationMethod(2);
		this.setContentType(4);
		
		try
		{
			particle.setMinOccurs(0);
			particle.setMaxOccurs(  -1);	// unbounded
		}
		catch(XMLSchemaException e)
		{
			//絶対例外は発生しない
		};
		
		wildcard.setNamespaceConstraintType(1);
		particle.setTerm(wildcard);
		modelgroup.setCompositor(3);
		modelgroup.addParticle(particle);
		
		try
		{
			((XSCParticle)m_ContentModel).setMinOccurs(1);
			((XSCParticle)m_ContentModel).setMaxOccurs(1);
		}
		catch(XMLSchemaException e)
		{
		}
		((XSCParticle)m_ContentModel).setTerm(modelgroup);
		this.setContentModel(m_ContentModel);
		
		m_Wildcard.setNamespaceConstraintType(1);
		this.setAttributeWildcard(m_Wildcard);
		this.setAbstract(false);
	}
}
