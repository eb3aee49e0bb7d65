/*
 * Defines the anyURI simple type: a shared built-in instance whose base and primitive type are
 * anySimpleType, plus copies derived by restriction. A derived copy takes this definition as its
 * base and the built-in instance as its primitive. The whitespace facet accepts only "collapse" or
 * null, and once it is fixed it cannot be set back to unfixed. getFacets caches the superclass's
 * facet list and rebuilds it after a whitespace facet has been set. Validation without a pattern
 * returns the canonical form of the whitespace-processed value. With a pattern, it checks the raw
 * value and returns it whitespace-processed.
 */
package com.belnonex.xml.xmlschema.component;

class XSCAnyURITypeDefinition extends XSCStringDerivedTypeDefinition {
		static protected final XSCSimpleTypeDefinition		m_baseTypeInstance = new XSCAnyURITypeDefinition();
		XSCAnyURITypeDefinition(){
			super();
			setName("anyURI");
			setTargetNamespace("http://www.w3.org/2001/XMLSchema");
			m_basetype =XSCAnySimpleType.m_baseTypeInstance;
			m_primitiveTypeDefinition=XSCAnySimpleType.m_baseTypeInstance;
			m_whiteSpace = 4;
		}
		/**
		 * This constructor uses the default setup and then attaches the given schema as root.
		 */
		XSCAnyURITypeDefinition(XSCSchema Schema){
			this();
			m_root = Schema;
		}
		/**
		 * The cache is filled on first use. m_facetset, which setWhiteSpaceFacet sets to true,
		 * forces one rebuild.
		 */
		private FacetCollection	m_facetlist = null;
		public FacetCollection	getFacets(){
			if(m_facetlist==null || m_facetset){
				m_facetlist = super.getFacets();
				m_facetset=false;
			}
			return m_facetlist;
		}
		/**
		 * collapseのみに設定する.
		 * @exception XMLSchemaException
		 */
		void setWhiteSpaceFacet(String value, boolean m_fixed, XSCAnnotation m_annotation) throws XMLSchemaException{
			setWhiteSpaceFacet(value, m_fixed);
			m_whiteSpaceAnnotation = m_annotation;
		}
		//Validation時はannotationを不要
		void setWhiteSpaceFacet(String value, boolean m_fixed) throws XMLSchemaException{
			// A null value passes this check. Values are trimmed first, so " collapse " passes
			// while "preserve" throws.
			if(value!=null && value.trim().equals("collapse")==false){
				throw new XMLSchemaException((short) 6175);
			}
			// A fixed facet cannot later be made unfixed, so fixed true followed by fixed false
			// throws. Setting fixed true again is allowed.
			if(m_whiteSpaceFixed==true && m_fixed == false){
				throw new XMLSchemaException((short) 5970);
			}
			m_whiteSpaceFixed = m_fixed;
			m_facetset = true;
		}
		public String toCanonicalRepresentation(String lexicalRepresentation) throws XMLSchemaException{
			return super.toCanonicalRepresentation(lexicalRepresentation);
		}
		public String toString(String lexicalRepresentation) throws XMLSchemaException{
			return super.toString(lexicalRepresentation);
		}
		public String validateSimpleTypeXMLRepresentation(String lexicalRepresentation) throws XMLSchemaException{
			if(m_pattern==null){
				return toCanonicalRepresentation(
						applyWhiteSpaceFacet(
								lexicalRepresentation, m_whiteSpace));
			}
			else{
				// The result is not used; the call is there for the exception it may throw on the
				// raw value.
				toString(lexicalRepresentation);
				return applyWhiteSpaceFacet(lexicalRepresentation, m_whiteSpace);
			}
		}
		protected XSCSimpleTypeDefinition deriveByRestriction(){
			XSCAnyURITypeDefinition def = new XSCAnyURITypeDefinition();
			def.clone(this);
			def.m_basetype = this;
			//primitive default
			def.m_primitiveTypeDefinition = m_baseTypeInstance;
			def.m_derivedByUser = true;
			return def;
		}
		/**
		 *	getBuiltInType
		 *	@return built-in type code
		 */
		public int getBuiltInType(){
			// A user-derived type asks its base. A chain of restrictions is therefore walked up
			// until a built-in definition answers with its code.
			return isBuiltIn()? 18 : getBaseTypeDefinition().getBuiltInType();
		}
		/**
		 * このオブジェクトの基本情報をコピーする.
		 * @param data	XSCAnyURITypeDefinition;
		 */
		void clone(XSCAnyURITypeDefinition data){
			super.clone(data);
		}
	}
