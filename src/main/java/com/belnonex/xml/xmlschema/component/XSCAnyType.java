/*
 * Builds the single shared anyType complex type in the XML Schema namespace, with itself as base
 * type. Its content model is a particle that occurs exactly once. That particle's term is a
 * sequence holding one particle with minOccurs 0 and unbounded maxOccurs, whose term is a
 * namespace wildcard. A separate wildcard with the same namespace constraint type serves as the
 * attribute wildcard. Both occurrence blocks use constant values and discard any
 * XMLSchemaException thrown.
 */
package com.belnonex.xml.xmlschema.component;

class XSCAnyType extends XSCComplexTypeDefinition {
		protected static final XSCComplexTypeDefinition m_baseTypeInstance = new XSCAnyType();
		XSCAnyType(){
			super();
			XSCWildcard	wildcard = new XSCWildcard();
			XSCParticle	particle = new XSCParticle();
			XSCModelGroup	modelgroup = new XSCModelGroup();
			m_ContentModel = new XSCParticle();
			m_Wildcard = new XSCWildcard();
			setName("anyType");
			setTargetNamespace("http://www.w3.org/2001/XMLSchema");
			setBaseTypeDefinition(this);
			setDerivationMethod(2);
			setContentType( 4 );
			try {
				// <particle minOccurs="0" maxOccurs="unbounded">
				particle.setMinOccurs(0);
				particle.setMaxOccurs(XSCParticle.UNBOUNDED);
			}
			catch (XMLSchemaException e) {}
			// <wildcard namespace="##any">
			wildcard.setNamespaceConstraintType(1);
			particle.setTerm(wildcard);
			// <sequence>
			modelgroup.setCompositor(3);
			modelgroup.addParticle(particle); // </sequence>
			try {
				// <complexType>
				// <particle minOccurs="1"-->
				((XSCParticle)m_ContentModel).setMinOccurs(1);
				// maxOccurs="1">
				((XSCParticle)m_ContentModel).setMaxOccurs(1);
			} catch (XMLSchemaException e1) {} // </particle>
			// <modelgroup>
			((XSCParticle)m_ContentModel).setTerm(modelgroup);
			// The content model is complete only at this point: its term has been attached and its
			// occurrences set.
			setContentModel(m_ContentModel); // </modelgroup>
			// <wildcard namespace="##any"
			m_Wildcard.setNamespaceConstraintType(1); // </wildcard>
			setAttributeWildcard(m_Wildcard);
			setAbstract(false);
		}
}
