/*
 * Reads one XML Schema file per work() call and appends rows to three lists: concepts, roleTypes
 * and arcroleTypes. work parses the file, checks that the root is xs:schema and records the
 * targetNamespace, then scans the root's direct children. An xs:element becomes a concept row, and
 * an xs:annotation is searched by work_sub for linkbase roleType and arcroleType elements.
 * fileName, parentDirName and targetNamespace are set at the start of work, read by the addLine
 * methods and cleared again at the end. The lists keep growing across calls until clearAll, and
 * the option flags decide which lists are filled.
 */
package com.belnonex.xml.xbrl.analysis.schema;

import com.belnonex.xml.xbrl.analysis.ReportAnalysisButler;
import com.belnonex.xml.xbrl.analysis.util.DOMUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SchemaAnalysisButler implements ReportAnalysisButler {
	// technologies used
	public static final String NS_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	public static final String LOCAL_SCHEMA = "schema";
	public static final String LOCAL_ELEMENT = "element";
	public static final String LOCAL_ANNOTATION = "annotation";
	
	// attribute of xsd
	public static final String ATT_TARGETNAMESPACE = "targetNamespace";
	public static final String ATT_NAME = "name";
	public static final String ATT_ID = "id";
	public static final String ATT_TYPE = "type";
	public static final String ATT_SUBSTITUTIONGROUP = "substitutionGroup";
	public static final String ATT_ABSTRACT = "abstract";
	public static final String ATT_NILLABLE = "nillable";
	
	// xbrli
	public static final String NS_XBRLI = "http://www.xbrl.org/2003/instance";
	public static final String ATT_PERIODTYPE = "periodType";
	public static final String ATT_BALANCE = "balance";
	
	// xbrll
	public static final String NS_XBRLL = "http://www.xbrl.org/2003/linkbase";
	public static final String LOCAL_ARCROLETYPE = "arcroleType";
	public static final String LOCAL_ROLETYPE = "roleType";
	public static final String LOCAL_DEFINITION = "definition";
	public static final String LOCAL_USEDON = "usedOn";
	public static final String ATT_ROLEURI = "roleURI";
	public static final String ATT_ARCROLEURI = "arcroleURI";
	public static final String ATT_CYCLESALLOWED = "cyclesAllowed";
	
	// options
	private SchemaAnalysisButlerOption option = new SchemaAnalysisButlerOption();
	public SchemaAnalysisButlerOption getOption() {
		return option;
	}
	public void setOption(SchemaAnalysisButlerOption option) {
		this.option = option;
	}
	/**
	 * The getters return these same list objects, so clearing them also empties any list a caller
	 * already holds.
	 */
	public void clearAll(){
		queryTableForConcept.clear();
		queryTableForRoleType.clear();
		queryTableForArcroleType.clear();
		clearDocumentData();
	}
	
	// result tables
	public List getQueryTableForConcept(){
		return queryTableForConcept;
	}
	public List getQueryTableForRoleType(){
		return queryTableForRoleType;
	}
	public List getQueryTableForArcroleType(){
		return queryTableForArcroleType;
	}
	
	
	// private variables and methods
	private DOMUtilities xml_util = new DOMUtilities();
	
	// managed between each work() invoke
	private Document schema = null;
	private String parentDirName = "";
	private String fileName = "";
	private String targetNamespace = "";
	
	// variables to be exposed
	private ArrayList queryTableForConcept = new ArrayList();
	private ArrayList queryTableForRoleType = new ArrayList();
	private ArrayList queryTableForArcroleType = new ArrayList();
	
	/**
	 * After this runs, any row added would carry empty file, directory and namespace values, so
	 * rows are only added while work() is running.
	 */
	public void clearDocumentData(){
		schema = null;
		fileName = "";
		parentDirName = "";
		targetNamespace = "";
	}
	
	// body
	public boolean work(String currentDir, File current) {
		
		// housekeeping
		clearDocumentData();
		
		// start the routine
		schema = xml_util.build(current);
		this.fileName = current.getName();
		this.parentDirName = currentDir;
		if (schema==null){return false;}
		Element doc_ele = schema.getDocumentElement();
		String ele_uri = doc_ele.getNamespaceURI();
		if (!(LOCAL_SCHEMA.equals(doc_ele.getLocalName()) &&
				NS_SCHEMA.equals(ele_uri))){return false;}
		
		// DOM getAttribute gives "" for a missing attribute, so rows from a schema without
		// targetNamespace get an empty NamespaceURI.
		targetNamespace = doc_ele.getAttribute(ATT_TARGETNAMESPACE);
		
		// Only direct children of the root are scanned, so an xs:element nested inside a type
		// declaration never becomes a concept row.
		NodeList schild_nl = doc_ele.getChildNodes();
		int schild_nl_size = schild_nl.getLength();
		for (int i=0;i<schild_nl_size;i++){
			Node n = schild_nl.item(i);
			// Text, comment and other non-element nodes match no case and are skipped.
			switch (n.getNodeType()){
			case Node.ELEMENT_NODE:
				String n_uri = n.getNamespaceURI();
				String n_localname = n.getLocalName();
				if (LOCAL_ELEMENT.equals(n_localname) && NS_SCHEMA.equals(n_uri)){
					// concept
					if (option.isAnalyzeConcepts()){
						addLineToConceptTable((Element)n);
					}
				}else if (LOCAL_ANNOTATION.equals(n_localname) && NS_SCHEMA.equals(n_uri)){
					// roleTypes and arcroleTypes are found below annotations
					if (option.isAnalyzeRoleTypes() || option.isAnalyzeArcroleTypes()){
						work_sub(n);
					}
				}
				break;
			}
		}
		
		// reset variables to release memories
		clearDocumentData();
		
		return true;
	}
	
	// node processing
	private void work_sub(Node sub){
		NodeList sub_nl = sub.getChildNodes();
		int sub_nl_size = sub_nl.getLength();
		for (int i=0;i<sub_nl_size;i++){
			Node s = sub_nl.item(i);
			switch (s.getNodeType()){
			case Node.ELEMENT_NODE:
				String s_ns = s.getNamespaceURI();
				String s_localName = s.getLocalName();
				Element s_ele = (Element)s;
				
				if (NS_XBRLL.equals(s_ns)){
					
					if (option.isAnalyzeRoleTypes() && LOCAL_ROLETYPE.equals(s_localName)){
						addLineToRoleTypeTable(s_ele);
					}else if (option.isAnalyzeArcroleTypes() && LOCAL_ARCROLETYPE.equals(s_localName)){
						addLineToArcroleTypeTable(s_ele);
					}
				}else{
					// descend into non-linkbase elements
					work_sub(s);
				}
				break;
			}
		}
	}
	
	/**
	 * Result layout: 0 id, 1 arcroleURI, 2 cyclesAllowed, 3 definition, 4 usedOn, each "" when
	 * absent. Only direct linkbase children are read. If several definitions exist, the last one
	 * wins.
	 */
	private String[] extractArcroleTypeInfo(Element arcroletype){
		String[] ret = new String[]{"","","","",""};
		ret[0] = arcroletype.getAttribute(ATT_ID);
		ret[1] = arcroletype.getAttribute(ATT_ARCROLEURI);
		ret[2] = arcroletype.getAttribute(ATT_CYCLESALLOWED);
		NodeList arcroletype_nl = arcroletype.getChildNodes();
		int arcroletype_nl_size = arcroletype_nl.getLength();
		for (int j=0;j<arcroletype_nl_size;j++){
			Node a = arcroletype_nl.item(j);
			switch (a.getNodeType()){
			case Node.ELEMENT_NODE:
				String a_ns = a.getNamespaceURI();
				String a_localname = a.getLocalName();
				Element a_ele = (Element)a;
				if (NS_XBRLL.equals(a_ns)){
					if (LOCAL_DEFINITION.equals(a_localname)){
						ret[3] = xml_util.getTextValue(a_ele, "");
					}else if (LOCAL_USEDON.equals(a_localname)){
						// The space is added only when text is already present, so two usedOn
						// children "link:calculationArc" and "link:presentationArc" give
						// "link:calculationArc link:presentationArc" with no leading space.
						if (ret[4].length()>0){
							ret[4] = ret[4] + " ";
						}
						ret[4] = ret[4] + xml_util.getTextValue(a_ele, "");
					}
				}
				break;
			}
		}
		return ret;
	}
	
	private void addLineToArcroleTypeTable(Element arcroletype) {
		// columns : ID, ArcroleURI, CyclesAllowed, Definition, UsedOn
		String[] assets = extractArcroleTypeInfo(arcroletype);
		ArcroleTypeAnalysisLineItems sli = new ArcroleTypeAnalysisLineItems(
				fileName,
				parentDirName,
				targetNamespace,
				assets[0],//id
				assets[1],//arcroleuri
				assets[2],//cyclesallowed
				assets[3],//definition
				assets[4]//usedon
		);
		queryTableForArcroleType.add(sli);
	}
	
	/**
	 * Same walk as extractArcroleTypeInfo without cyclesAllowed: 0 id, 1 roleURI, 2 definition
	 * (the last one wins), 3 usedOn joined by single spaces.
	 */
	private String[] extractRoleTypeInfo(Element roletype){
		String[] ret = new String[]{"","","",""};
		ret[0] = roletype.getAttribute(ATT_ID);
		ret[1] = roletype.getAttribute(ATT_ROLEURI);
		NodeList roletype_nl = roletype.getChildNodes();
		int roletype_nl_size = roletype_nl.getLength();
		for (int j=0;j<roletype_nl_size;j++){
			Node a = roletype_nl.item(j);
			switch (a.getNodeType()){
			case Node.ELEMENT_NODE:
				String a_ns = a.getNamespaceURI();
				String a_localname = a.getLocalName();
				Element a_ele = (Element)a;
				if (NS_XBRLL.equals(a_ns)){
					if (LOCAL_DEFINITION.equals(a_localname)){
						ret[2] = xml_util.getTextValue(a_ele, "");
					}else if (LOCAL_USEDON.equals(a_localname)){
						if (ret[3].length()>0){
							ret[3] = ret[3] + " ";
						}
						ret[3] = ret[3] + xml_util.getTextValue(a_ele, "");
					}
				}
				break;
			}
		}
		return ret;
	}
	
	private void addLineToRoleTypeTable(Element roletype) {
		// columns : ID, RoleURI, Definition, UsedOn
		String[] assets = extractRoleTypeInfo(roletype);
		
		RoleTypeAnalysisLineItems sli = new RoleTypeAnalysisLineItems(
				fileName,
				parentDirName,
				targetNamespace,
				assets[0],//id
				assets[1],//roleuri
				assets[2],//definition
				assets[3]//usedon
		);
		queryTableForRoleType.add(sli);
	}
	
	/**
	 * Layout: 0 name, 1 id, 2 type, 3 substitutionGroup, 4 periodType, 5 balance, 6 abstract, 7
	 * nillable. periodType and balance are read with getAttributeNS in the xbrli namespace, and
	 * the others are read as unqualified attributes. A missing attribute gives "".
	 */
	private String[] extractConceptInfo(Element concept){
		String[] ret = new String[]{"","","","","","","",""};
		ret[0] = concept.getAttribute(ATT_NAME);
		ret[1] = concept.getAttribute(ATT_ID);
		ret[2] = concept.getAttribute(ATT_TYPE);
		ret[3] = concept.getAttribute(ATT_SUBSTITUTIONGROUP);
		ret[4] = concept.getAttributeNS(NS_XBRLI, ATT_PERIODTYPE);
		ret[5] = concept.getAttributeNS(NS_XBRLI, ATT_BALANCE);
		ret[6] = concept.getAttribute(ATT_ABSTRACT);
		ret[7] = concept.getAttribute(ATT_NILLABLE);
		return ret;
	}
	
	private void addLineToConceptTable(Element concept) {
		// columns : Name, ID, Type, SubstitutionGroup, PeriodType, Balance, Abstract, Nillable
		String[] assets = extractConceptInfo(concept);
		ConceptAnalysisLineItems sli = new ConceptAnalysisLineItems(
				fileName,
				parentDirName,
				targetNamespace,
				assets[0],//name
				assets[1],//id
				assets[2],//type
				assets[3],//substitutionGroup
				assets[4],//periodType
				assets[5],//balance
				assets[6],//abstract
				assets[7]//nillable
		);
		queryTableForConcept.add(sli);
	}
}
