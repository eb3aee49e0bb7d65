package com.belnonex.xml.xbrl.frta;

import com.belnonex.xml.xbrl.frta.util.ArcOverrideChecker;
import com.belnonex.xml.xbrl.frta.util.PrefferedLabelChecker;
import com.belnonex.xml.xbrl.frta.util.XBRLDimensionURIBag;
import com.belnonex.xml.xbrl.frta.util.XBRLStandardURIBag;
import com.belnonex.xml.xbrl.frta.util.XMLDocumentManager;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

import org.w3c.dom.Document;

/**
 *
 * FRTAValidator is a validation class for FRTA rules.
 *
 */
public class FRTAValidator 
{
	/**
	 * enableTrimLabelCompare Is Label Compare will enable trim or not.
	 */
	private boolean enableTrimLabelCompare = false;
	
	/**
	 * standardUriSet is a set of standard uri.
	 */
	public static final XBRLStandardURIBag standardUriSet = new XBRLStandardURIBag();

	/**
	 * documentManager is utility class which is providing XMLDocument.
	 */
	private final XMLDocumentManager documentManager = new XMLDocumentManager();

	/**
	 * labelChecker is utility class for checking preffered label.
	 */
	private PrefferedLabelChecker labelChecker;

	/**
	 * Checker for overiding arc.
	 */
	private ArcOverrideChecker arcOverrideChecker = null;

	/**
	 * Database of Link Role Registry
	 */
	private LinkRoleRegistryDataModel linkRoleRegistry = null;

	/**
	 * Flag to activate support for dimensional arcroles.
	 */	
	private boolean dimensionalSupport = false;

	/**
	 * Valid dimension arcrole and its arcrole.
	 */
	private XBRLDimensionURIBag dimensionUriBag = null;

	/**
	 * Check 2.3.6: For each tuple the tuple definition and each of its descendent
	 * tuple definitions must not contain content models which contain cyclic references.
	 */
	public boolean checkTupleContentCycle2_3_6(ElementDecl elementDecl){
		// Content type code 2 is handled as complex content, as the cast shows. Otherwise the
		// element's named type is looked up in the taxonomy set by namespace and local name.
		ContentType contentType = elementDecl.getContentType();

		if(contentType != null && contentType.getContentType() == 2){
			ComplexContent complexContent = (ComplexContent)contentType;

			com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup modelGroup = complexContent.getModelGroup();
			// With no model group held directly, it is taken from a group reference.
			if(modelGroup == null){
				modelGroup = getGroupRefModelGroup(complexContent);
			}
			// A fresh set is used for each top-level check.
			return checkTupleCycle(modelGroup,elementDecl,new HashSet());
		}else{
			String typeLocalName = elementDecl.getTypeLocalName();
			String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
			// Types in the XBRL instance namespace are not inspected and pass.
			if(!"http://www.xbrl.org/2003/instance".equals(typeNamespaceURI)){
				TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
				if(typeNamespaceURI == null){
					// Must be errror.
					return true;
				}
				XMLSchema complexTypeSchema = taxonomySet.getXMLSchema(typeNamespaceURI);
				contentType = findContentType(complexTypeSchema,typeLocalName);
				if(contentType == null){
					return true;
				}

				ComplexContent complexContent = (ComplexContent)contentType;

				com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup modelGroup = complexContent.getModelGroup();
				if(modelGroup == null){
					modelGroup = getGroupRefModelGroup(complexContent);
				}
				return checkTupleCycle(modelGroup,elementDecl,new HashSet());
			}
			return true;
		}
	}

	/**
	 * Recurses through nested model groups and referenced groups. A null group passes. The first
	 * 'all' compositor found reports one 2.3.7 error and makes every level return false.
	 */
	private boolean checkTupleModelGroup(ModelGroup modelGroup, ElementDecl elementDecl)
	{
		if(modelGroup == null){
			return true;
		}
		String errorCode = "2.3.7";
		String errorDesc = "Tuple content models MUST NOT use the 'all' compositor.";
		short particleType = modelGroup.getParticleType();
		// 3: 'all' compositor
		if(particleType == 3){
			Object params[] = {
					elementDecl.getOwnerXMLSchema().getTargetNamespace(),
					elementDecl.getName(),
			};
			FRTAException e = new FRTAException(
					errorCode,errorDesc,
					"Namespace URI = '"+elementDecl.getOwnerXMLSchema().getTargetNamespace()+"'" +
					"  Element Decl = '" + elementDecl.getName()+"'" +
					" Change 'all' compositor to 'sequece' or 'choice'. "
					, params, elementDecl, (short) 1);

			reportError( e ,errorDesc, errorCode );
			return false;
		}

		ParticleList particleList = modelGroup.getParticlesEx();
		for(int i=0;i < particleList.size() ; i++){
			Particle particle = particleList.get(i);
			particleType = particle.getParticleType();
			// 4: element particle, ignored
			if(particleType != 4){
				if(particle instanceof ModelGroup){
					if(!checkTupleModelGroup((ModelGroup)particle,elementDecl))
						return false;
				}else{
					// 7: group reference
					if(particleType == 7){
						GroupRef groupRef = (GroupRef)particle;
						GroupDecl groupDecl = groupRef.getGroupDecl();
						if(groupDecl == null){
							return true;
						}
						ModelGroup gmodelGroup = groupDecl.getModelGroup();
						if(!checkTupleModelGroup(gmodelGroup,elementDecl)){
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Resolves the element's complex content the same way as the 2.3.6 check, then checks its
	 * model group for an 'all' compositor.
	 */
	public boolean checkTupleDecl2_3_7(ElementDecl elementDecl)
	{
		ContentType contentType = elementDecl.getContentType();

		if(contentType != null && contentType.getContentType() == 2){
			ComplexContent complexContent = (ComplexContent)contentType;
			com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup modelGroup = complexContent.getModelGroup();
			if(modelGroup == null){
				modelGroup = getGroupRefModelGroup(complexContent);
			}
			return checkTupleModelGroup(modelGroup ,elementDecl);
		}else{
			String typeLocalName = elementDecl.getTypeLocalName();
			String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
			if(!"http://www.xbrl.org/2003/instance".equals(typeNamespaceURI)){
				TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
				if(typeNamespaceURI == null){
					// Must be errror.
					return true;
				}
				XMLSchema complexTypeSchema = taxonomySet.getXMLSchema(typeNamespaceURI);
				contentType = findContentType(complexTypeSchema,typeLocalName);
				if(contentType == null){
					return true;
				}
				ComplexContent complexContent = (ComplexContent)contentType;
				com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup modelGroup = complexContent.getModelGroup();
				if(modelGroup == null){
					modelGroup = getGroupRefModelGroup(complexContent);
				}
				return checkTupleModelGroup(modelGroup ,elementDecl);
			}
			return true;
		}
	}

	private boolean checkTupleIdAttribute(ComplexContent complexContent,ElementDecl elementDecl){
		String errorCode = "2.3.9";
		String errorDesc = "Tuple content models MUST include an optional local attribute with name 'id' and type ID.";
//		 Search attribute decl.
		AttrDecl idAttrDecl = findIdAttrDecl(complexContent,new HashSet());
		// Fails when no "id" attribute is found, when its use is "prohibited", or when its type is
		// not ID in the XML Schema namespace.
		if(idAttrDecl == null || "prohibited".equals(idAttrDecl.getUse())  ||
				!"http://www.w3.org/2001/XMLSchema".equals(idAttrDecl.getTypeNamespaceURI()) ||
		   !"ID".equals(idAttrDecl.getTypeLocalName()) ){
			// Error
			Object params[] = {
					elementDecl.getOwnerXMLSchema().getTargetNamespace(),
					elementDecl.getName(),
			};
			FRTAException e = new FRTAException(
					errorCode,errorDesc,
					"Concept Namespace URI = '"+elementDecl.getOwnerXMLSchema().getTargetNamespace()+"'" +
					"  Name = '" + elementDecl.getName()+"'" +
					" Add attribute definiton which name is 'id' and whose type is 'xsd:ID' to the content declaration."
					, params, elementDecl, (short) 1);

			reportError( e ,errorDesc, errorCode );
			return false;
		}
		return true;
	}

	/**
	 * Applies the 2.3.9 check to the element's own complex content or to the named type it refers
	 * to.
	 */
	public boolean checkTupleIDDecl2_3_9(ElementDecl elementDecl)
	{
		ContentType contentType = elementDecl.getContentType();

		if(contentType != null && contentType.getContentType() == 2){
			ComplexContent complexContent = (ComplexContent)contentType;
			return checkTupleIdAttribute(complexContent,elementDecl);
		}else{
			String typeLocalName = elementDecl.getTypeLocalName();
			String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
			if(!"http://www.xbrl.org/2003/instance".equals(typeNamespaceURI)){
				TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
				// In this check an unresolvable type namespace or type gives false, with no error
				// reported. The 2.3.6 and 2.3.7 checks give true in the same cases.
				if(typeNamespaceURI == null){
					// Must be errror.
					return false;
				}
				XMLSchema complexTypeSchema = taxonomySet.getXMLSchema(typeNamespaceURI);
				contentType = findContentType(complexTypeSchema,typeLocalName);
				if(contentType == null){
					return false;
				}
				ComplexContent complexContent = (ComplexContent)contentType;
				return checkTupleIdAttribute(complexContent ,elementDecl);
			}
			return true;
		}
	}

	/**
	 * Looks for an attribute named "id" in this order: direct attribute declarations, then
	 * referenced attribute groups, then the base type. Only the name is matched here; use and type
	 * are checked by the caller. The shared set holds both content types and attribute groups, and
	 * it ends loops through group references or base chains.
	 */
	private AttrDecl findIdAttrDecl(ContentType contentType,Set checked)
	{
		if(checked.contains(contentType))
			return null;
		checked.add(contentType);
		AttrDeclList attrDecls = contentType.getAttrDecls();
		int num = attrDecls.size();
		for(int i=0;i < num ; i++){
			AttrDecl attrDecl = attrDecls.get(i);
			// Compare name.
			if("id".equals(attrDecl.getName())){
				return attrDecl;
			}
		}
		AttrGroupRefList attrGroupRefList = contentType.getAttrGroupRefs();
		int num2 = attrGroupRefList.size();
		for(int i=0;i < num2 ; i++){
			AttrGroupDecl attrGroupDecl = attrGroupRefList.get(i).getAttrGroupDecl();
			AttrDecl attrDecl = findIdAttrDecl(attrGroupDecl,checked);
			if(attrDecl != null){
				return attrDecl;
			}
		}

		// Check base.
		TaxonomySet taxonomySet = contentType.getOwnerXMLSchema().getOwnerTaxonomySet();
		String baseNamespaceURI = contentType.getBaseNamespaceURI();
		String baseLocalName = contentType.getBaseLocalName();

		// A null base namespace ends the base chain and yields null.
		if(baseNamespaceURI != null){
			XMLSchema complexTypeSchema = taxonomySet.getXMLSchema(baseNamespaceURI);
			ContentType baseContentType = findContentType(complexTypeSchema,baseLocalName);
			if(baseContentType != null){
				return findIdAttrDecl(baseContentType,checked);
			}
		}
		return null;
	}

	private AttrDecl findIdAttrDecl(AttrGroupDecl attrGroupDecl,Set checked)
	{
		if(checked.contains(attrGroupDecl))
			return null;
		checked.add(attrGroupDecl);
		AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
		int num = attrDecls.size();
		for(int i=0;i < num ; i++){
			AttrDecl attrDecl = attrDecls.get(i);
			// Compare name.
			if("id".equals(attrDecl.getName())){
				return attrDecl;
			}
		}
		AttrGroupRefList attrGroupRefList = attrGroupDecl.getAttrGroupRefs();
		int num2 = attrGroupRefList.size();
		for(int i=0;i < num2 ; i++){
			AttrGroupDecl agl = attrGroupRefList.get(i).getAttrGroupDecl();
			AttrDecl attrDecl = findIdAttrDecl(agl,checked);
			if(attrDecl != null){
				return attrDecl;
			}
		}
		return null;
	}

	/**
	 * Check the linkbase contains only XBRL standard link elements.
	 */
	private boolean checkLinkbaseElements(Document document,Linkbase linkbase, String uri){
		String errorCode = "3.1.1";
		String errorDesc = "A linkbase MUST NOT include any link elements (simple, resource, extended, or arc) not in an XBRL module or in the XBRL 2.1 Specification.";
		// A false result from checkOtherLink means one 3.1.1 error for the whole linkbase,
		// whatever the number of offending links.
		boolean result = documentManager.checkOtherLink(document);
		if(!result){
			Object[] params = {
					uri
			};
			FRTAException e = new FRTAException( errorCode, errorDesc,
					"Linkbase Sysid="+uri+"' " +
					"Remove all non XBRL Standard links." ,
					params, linkbase , (short) 1 );
			reportError( e ,errorDesc, errorCode );
		}
		return result;
	}
	/**
	 * Check whether extended-type link include only XBRL standard link/arcs.
	 * @param linkbase
	 * @return true if contains.
	 */
	public boolean checkXBRLLinkbaseElemntsOnly3_1_1(Linkbase linkbase){
		Document document = null;
		String uri = linkbase.getSystemId();
		// A parse failure is reported as a processor error and returns false, and the 3.1.1 check
		// is not run for this file.
		try {
			document = documentManager.parse(uri,null);
		} catch (Exception e) {
			this.reportProcessorError( e, uri);
			// Stop Checking this file.
			return false;
		}
		return checkLinkbaseElements(document,linkbase, uri);
	}
	/**
	 * Check whether extended-type link include only XBRL standard arc-roles.
	 * @param linkbase
	 * @return true if contains.
	 */	
	public boolean checkOnlyArcrolesInXBRLorLRR3_1_2(Linkbase linkbase)
	{
		// Every arc with a bad arcrole is reported; the result only records that at least one
		// failed.
		boolean result = true;
		String arcrole;
		String errorCode = "3.1.2";
		String errorDesc = "An arc MUST have only its standard or LRR approved arc role.";

		// linkbase and xlinkDecl arrays
		XLinkDeclList xlinkDecl = linkbase.getXLinkDecls();
		XLinkDecl xd;
		for(int i = 0; i < xlinkDecl.size(); i++) {
			xd = xlinkDecl.get(i);
			xd.getRole();
			LinkInformationList linkinfo = xd.getLinkInformationList();
			for(int z = 0; z < linkinfo.size(); z++) {
				Arc arc  = linkinfo.get(z).getArc();
				// An arc passes if its arcrole is standard, or if it is registered in the LRR.
				// With dimensional support on, an arc of type 3 with a dimension arcrole also
				// passes. dimensionUriBag must be set whenever dimensionalSupport is true.
				arcrole = arc.getArcrole();
				// Check Arcrole
				if( !standardUriSet.isStandardArcrole(arc) &&
				    !(dimensionalSupport && arc.getArcType()== 3 && dimensionUriBag.isDimensionArcrole(arc.getArcrole())) &&
					!hasRegisteredArcrole(arc)
				) {
					String notFound = "";
					// The "Check LRR." prefix marks failures found while no registry is loaded,
					// when only standard and dimension arcroles can pass.
					if(linkRoleRegistry == null) notFound = "Check LRR."; //LRR data not found.
					Object[] params = {
						notFound , arcrole, linkbase.getSystemId()
					};
					FRTAException fe = new FRTAException( errorCode, errorDesc ,
						notFound +" arcrole='"+ arcrole
							+"'  Schema file="+ linkbase.getSystemId()+"'"
								, params,
								linkbase,
								(short) 1 );
					reportError( fe, errorDesc, errorCode );
					result = false;
				}
			}
		}
		return result;
	}
	/**
	 * Check whether labels and references have only standard or LRR approved roles in role attribute.
	 * @param	concept
	 * @param	baseLabelLink base label link.
	 * @param	referenceLink reference link.
	 * @return	true if all roles are valid.
	 */	
	public boolean checkStandardRoleOnlyForResources3_1_3( ElementDecl concept, LabelLink baseLabelLink, ReferenceLink referenceLink)
	{
		// Both links are used without a null check, so callers must pass non-null label and
		// reference links.
		boolean result = true;
		String errorCode = "3.1.3";
		String errorDesc = "The label and reference elements MUST have only their standard or LRR approved resource roles.";
		// Check Label.
		// Get Label Resource
		LinkModelList labelResources = 
			baseLabelLink.getResourceModels( 
				concept, 
				ResourceLink.FILTER_ORDERING, 
				null, 
				"http://www.xbrl.org/2003/arcrole/concept-label"
				);
		// Each label resource of the concept is checked on its own, and each bad resource yields
		// one error.
		for(int i = 0; i < labelResources.size(); i++){
			ResourceLinkModel rm = (ResourceLinkModel)labelResources.get(i);
			LinkInformationList trans = baseLabelLink.getLinkInformationList(concept,rm.getResource());
			int z= 0;
			boolean isError = false;
			String role = null;
			for(;z < trans.size(); z++) {
				role = trans.get(z).getDestLocator().getRole();
				// Locators without a role are not checked.
				if(role == null) continue;
				if( !standardUriSet.isStandardLabelRole(role) &&
					!hasRegisteredRole(role,"http://www.xbrl.org/2003/linkbase","label") ) 
				{
					// Only the first bad role of a resource is reported.
					isError = true;
					break;
				}
			}
			if(isError){
				String comment = "";
				if(linkRoleRegistry == null) comment = "Check LRR.";
				// The first parameter tells the two error forms apart: 1 for a label role, 2 for a
				// reference role.
				Object[] params = {
						new Integer(1) 
						, comment
						, role
						, concept.getOwnerXMLSchema().getTargetNamespace()
						, concept.getName()
				};
				FRTAException e = new FRTAException( errorCode,  errorDesc ,
						comment + " Label Linkrole = '"+role+"'" 
						+ "Concept Namespace URI = '" + concept.getOwnerXMLSchema().getTargetNamespace() + "'"
						+ "  Name = '" + concept.getName() + "'"
							, params,
							concept,
							(short) 1 );
				reportError( e, errorDesc, errorCode );
				result = false;
			}
		}

		// Check reference if available
		// Get Reference Resource
		LinkModelList referenceResources = 
			referenceLink.getResourceModels( 
				concept, 
				ResourceLink.FILTER_ORDERING , 
				null,
				"http://www.xbrl.org/2003/arcrole/concept-reference"
				);
		for(int i = 0; i < referenceResources.size(); i++){
			ResourceLinkModel rm = (ResourceLinkModel)referenceResources.get(i);
			LinkInformationList trans = referenceLink.getLinkInformationList(concept , rm.getResource() );
			int z= 0;
			boolean isError = false;
			String role = null;
			for(; z < trans.size(); z++) {
				role = trans.get(z).getDestLocator().getRole();
				if(role == null) continue;

				if( standardUriSet.isStandardReferenceRole(role) == false &&
					hasRegisteredRole(role,"http://www.xbrl.org/2003/linkbase","reference") == false 
				) {
					isError = true;
					break;
				}
			}
			if(isError){
				String comment = "";
				if(linkRoleRegistry == null) comment = "Check LRR.";
				Object[] params = {
					new Integer(2) , comment
					, role
					, concept.getOwnerXMLSchema().getTargetNamespace()
					, concept.getName()
				};
				FRTAException e = new FRTAException( errorCode,  errorDesc ,
						comment + " Reference Linkrole = '"+role+"'"
						+ "Concept Namespace URI = '" + concept.getOwnerXMLSchema().getTargetNamespace() + "'"
						+ "  Name = '" + concept.getName() + "'"
						, params,
						concept,
						(short) 1 );
				reportError( e, errorDesc, errorCode );
				result = false;
			}
		}
		return result;
	}
	/**
	 * Check roleType does not have duplicated definition within DTS.
	 * @param schema
	 */	
	public boolean checkDuplicateRoleTypeDefinition3_1_5( XMLSchema schema) 
	{
		return checkDuplicateRoleTypes(schema,new HashSet(),new Stack());
	}

	/**
	 * Walks the schema and, recursively, its included and base schemas. Each schema's role URIs
	 * are checked against those already collected on the path from the starting schema. The first
	 * duplicate reports one 3.1.5 error and returns false.
	 */
	private boolean checkDuplicateRoleTypes( XMLSchema schema, HashSet roleSet,Stack schemaStack) 
	{
		// The stack holds only the schemas on the current path, so this stops cycles. A schema
		// reached by two separate paths is still visited once per path.
		if(schemaStack.contains(schema)){
			return true;
		}
		schemaStack.push(schema);
		try{
			String errorCode = "3.1.5";
			String errorDesc = "A schema MUST NOT define a role type that duplicates a " +
			"definition in the DTS whose starting point is the " +
			"schema defining that role type.";

			boolean result = true;
			// check roleType
			RoleTypeList roleTypes = schema.getRoleTypes();
			for(int z= 0; z < roleTypes.size(); z++) {
				RoleType type = roleTypes.get(z);
				String id = type.getRoleURI();
				if(roleSet.contains(id)) {
					Object[] params = {
							type.getRoleURI(), schema.getSystemId()
					};
					
					FRTAException e = new FRTAException( errorCode,  errorDesc ,
							"Role = "+type.getRoleURI() +" See File = '"+schema.getSystemId()+"' "+
							"Remove duplicated roleType definition from importing Taxonomy Schema.", params,
							schema,
							(short) 1 );
					reportError( e, errorDesc, errorCode );
					// Returns at the first duplicate, so later role types and child schemas are
					// not checked. The finally block still pops the stack.
					return false;
				}
				roleSet.add(id);
			}
			// get all child
			XBRLDocumentList included = schema.getIncludedSchemas();
			for(int i = 0; i < included.size() && result; i++) {
				// Each child gets its own copy of the set. Role URIs from sibling schemas are
				// therefore never compared with each other; only those from schemas higher on the
				// path are.
				result = checkDuplicateRoleTypes(
						(XMLSchema)(included.get(i)),
						new HashSet(roleSet),
						schemaStack );
			}
			// get all parents
			XBRLDocumentList base = schema.getBaseSchemas();
			for(int i = 0; i < base.size() && result; i++) {
				XMLSchema sch = (XMLSchema)(base.get(i));
				// Base schemas in an XBRL namespace are not descended into, so their role types
				// never enter the set.
				if( ! standardUriSet.isXBRLNamespaceURI( sch.getTargetNamespace() ) ) 
					result = checkDuplicateRoleTypes(	sch, new HashSet(roleSet), schemaStack);
			}
			return result;
		} finally{
			// Popping in finally keeps the stack matched to the path even on the early return
			// above.
			schemaStack.pop();
		}
	}

	/**
	 * Check xlink:extended-type link includes only one unique arcrole within its children.
	 * @param linkbase
	 * @return true if success.
	 */	
	public boolean checkXLinkDeclHasOnlyOneArcrole3_1_7(Linkbase linkbase)
	{
		final String errorCode = "3.1.7";
		final String errorDesc = "All arcs within an extended-type link MUST have the same arc role.";

		// linkbase and xlinkDecl arrays
		XLinkDeclList xlinkDecl = linkbase.getXLinkDecls();
		XLinkDecl xd;
		for(int i = 0; i < xlinkDecl.size(); i++) {
			xd = xlinkDecl.get(i);
			String currentArcRole = null;
			xd.getRole();
			// Holds the distinct arcroles of this extended link. An arc repeating an arcrole adds
			// nothing.
			Set arcrolesInRole = new HashSet();
			LinkInformationList linkinfo = xd.getLinkInformationList();
			for(int z = 0; z < linkinfo.size(); z++) {
				Arc a = linkinfo.get(z).getArc();
				currentArcRole = a.getArcrole();
				arcrolesInRole.add(currentArcRole);
			}
			// Check Arcrole
			if(arcrolesInRole.size() > 1) {
				// More than one arcrole is an error unless dimensional support is on and every
				// arcrole in the set is a dimension arcrole. Example: parent-child plus
				// summation-item gives a set size of 2, which fails. Two dimension arcroles with
				// support on pass.
				boolean signalThrow = true;
				if(dimensionalSupport){
					boolean isValid = true;
					for(Iterator j = arcrolesInRole.iterator(); j.hasNext();) {
						String arcRole = (String)j.next();
						if(!dimensionUriBag.isDimensionArcrole(arcRole)){
							isValid = false;
							break;
						}
					}
					if(isValid){
						signalThrow = false;
					}
				}
				if(signalThrow){
					String arc = "";
					// The arcroles are listed in hash set order, so their order in the message can
					// vary.
					for(Iterator a = arcrolesInRole.iterator(); a.hasNext();) {
						arc += " " + (String)a.next();
					}
					Object[] params = {
							"" + arcrolesInRole.size(), arc, linkbase.getSystemId()
					};
					FRTAException e = new FRTAException( errorCode,  errorDesc ,
							"There is "+arcrolesInRole.size()+" arcroles defined. Arcloles:" + arc
							+"See File = '" + linkbase.getSystemId() + "' "
							+"Create extended-type link separately for individual arcrole."
							, params,
							linkbase,
							(short) 1 );
					reportError( e, errorDesc, errorCode );
					// Returns at the first offending link, so later extended links in the linkbase
					// are not checked.
					return false;
				}
			}
		}
		return true;
	}

}
