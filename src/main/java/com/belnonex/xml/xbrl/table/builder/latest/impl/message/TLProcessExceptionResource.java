/*
 * Holds the English message templates for the Table Linkbase builder's errors, warnings,
 * validation failures and fatal errors as a Java resource bundle keyed by numeric code strings.
 * The standard ResourceBundle machinery calls getContents to obtain the key and template pairs,
 * then looks messages up by key. The templates carry numbered placeholders such as {0} and {1},
 * written in the java.text.MessageFormat style, which the caller fills with element ids, QNames,
 * coordinates or causes. No formatting or argument checking happens here, so a template and the
 * code that formats it must agree on how many arguments there are and what order they come in.
 */
package com.belnonex.xml.xbrl.table.builder.latest.impl.message;

import java.util.ListResourceBundle;

/**
 * Being public with only the implicit public no-argument constructor lets ResourceBundle.getBundle
 * create it by its fully qualified class name. Being final means no subclass can override
 * getContents. Lookups such as getString("4004") return the raw template, and a code with no
 * entry, for example "4011", makes ResourceBundle throw MissingResourceException rather than
 * return null.
 */
public final class TLProcessExceptionResource extends ListResourceBundle {

	final static Object[][] contents = {
		{String.valueOf(1), "Internal error is occurred. error=\"{0}\""},
		{String.valueOf(3001), "Hypercube which has all dimensional aspect information of value cell is not existed or not all hypercube is existed. Fact or context is not created. @id=\"{0}\", (x, y)=\"{1}\""},
		{String.valueOf(3010), "Specified value is not appropriate as typed dimension value."},
		{String.valueOf(3011), "Specified element declaration is not defined as typed dimension."},
		{String.valueOf(3012), "Element declaration of specified value is not defined in taxonomy."},
		{String.valueOf(3013), "Element declaration of child element of specified typed dimension is not simpleType."},
		
		//warning
		{String.valueOf(2001), "The warning is detected during creating the data model of Table Linkbase.  warning=\"{0}\""},
		{String.valueOf(2002), "The warning is detected during saving the data model of Table Linkbase. warning=\"{0}\""},
		{String.valueOf(2006), "There are some contexts which have specified aspects. First context is used. @id=\"{0}\", used context id=\"{1}\", other context id=\"{2}\", (x, y)=\"{3}\""},
		{String.valueOf(2007), "There are some units which have specified aspects. First unit is used. @id=\"{0}\", used unit id=\"{1}\", other unit id=\"{2}\", (x, y)=\"{3}\""},
		{String.valueOf(2008), "The warning is detected during filtering process. cause=\"{0}\""},
		// error 
		{String.valueOf(1001), "The error is detected during creating the data model of Table Linkbase. error=\"{0}\""},					
		{String.valueOf(1002), "The error is detected during saving the data model of Table Linkbase. error=\"{0}\""},					
		{String.valueOf(1003), "XPath expression of selection node select attribute is mismatch with coveredAspect attribute. @id=\"{0}\", @coveredAspect=\"{1}\", result=\"{2}\""},
		{String.valueOf(1004), "Dimension relationship node source is not unique in dimension tree walk. @id=\"{0}\", source=\"{1}\", {2}{3}"},
		{String.valueOf(1005), "relationshipSource element value or relationshipSourceExpression element XPath result cannot be specified not QName value. @id=\"{0}\", source=\"{1}\""},
		{String.valueOf(1006), "Specified concept qname not existed in taxonomy definition. @id=\"{0}\", QName=\"{1}\""},
		{String.valueOf(1007), "formulaAxisExpression element of relationship node is invalid value. @id=\"{0}\", XPath=\"{1}\", value=\"{2}\""},
		{String.valueOf(1008), "generationsExpression element of relationship node is not integer value. @id=\"{0}\", XPath=\"{1}\", value=\"{2}\""},
		{String.valueOf(1009), "The aspect which is not specified in Table linkbase is not resolved. aspectType=\"{0}\""},
		{String.valueOf(1010), "The aspect type which is specified to RNAspectResolver is different with returned object. requiredAspect=\"{0}\", returnedAspectType=\"{1}\", object=\"{2}\""},
		{String.valueOf(1011), "The hypercube which has all explicit dimensions, typed dimension and members is not defined. @id=\"{0}\", (x, y)=\"{1}\""},
		{String.valueOf(1012), "XPath expression processing is failed. @id=\"{0}\", expression=\"{1}\", cause=\"{2}\""},
		{String.valueOf(10122), "XPath expression processing is failed. @id=\"{0}\", cause=\"{1}\""},
		{String.valueOf(1013), "Same namespace prefix is specified by different namespace uri. prefix=\"{0}\", nsURI1=\"{1}\", SysId1=\"{2}\", nsURI2=\"{3}\", SysId2=\"{4}\""},		
		{String.valueOf(1014), "Dimension of dimension relationship node cannot resolved. @id=\"{0}\", source=\"{1}\", linkrole=\"{2}\""},
		{String.valueOf(1015), "There is no linkrole of dimension relationship node in definition linkbase. @id=\"{0}\", @linkrole=\"{1}\""},
		{String.valueOf(1016), "Concept aspect cannot be resolved when fact is created. It is possible to specify missing concept aspect or to specify no exist concept in taxonomy. @id=\"{0}\", column=\"{1}\", row=\"{2}\""},
		{String.valueOf(1017), "Invalid data is specified as aspect value when fact, context or unit is created. @id=\"{0}\", expect=\"{1}\", object=\"{2}\", cause=\"{3}\""},
		{String.valueOf(1018), "There are some XPath expression results. @id=\"{0}\", expression=\"{1}\""},
		{String.valueOf(1019), "There is no XPath expression result. @id=\"{0}\", expression=\"{1}\""},	
		{String.valueOf(1020), "XPath expression result type is not expected. @id=\"{0}\", expression=\"{1}\", expect type=\"{2}\""},				
		{String.valueOf(1021), "Filtering process is failed. message=\"{0}\""},				
		{String.valueOf(1022), "Relationship Node cannot convert the layout model cell. There might be some mistakes in definition of Relationship Node. @id=\"{0}\""},
		{String.valueOf(1023), "@name attribute and @conceptname attribute of Relationship Node have same attribute value. Expected label may not be gotten. @id=\"{0}\", @name=\"{1}\", @conceptname=\"{2}\""},
		{String.valueOf(1024), "generations element value or generationsExpression element XPath expression result is not non negative integer value. @id=\"{0}\", generations=\"{1}\""},
		{String.valueOf(1025), "dimension element value or dimensionExpression element XPath result cannot be specified not QName value. @id=\"{0}\", source=\"{1}\""},
		{String.valueOf(1026), "Creation of aspect information is failed. cause=\"{0}\", \"{1}\""},
		{String.valueOf(1027), "The error is detected during filtering process. cause=\"{0}\""},
		{String.valueOf(1028), "The user element which is included in different instance from layout model cannot be specified. SysId=\"{0}\", other SysId=\"{1}\", element@Id=\"{2}\""},
		{String.valueOf(1029), "The network of arcs constitutes a cycle. role=\"{0}\", arcrole=\"{1}\", {2}"},
		
		// validation error
		{"4001", "Node aspect has no aspect value. @id=\"{0}\""},
		{"4002", "More than two axes in a table that cover common aspects. node1@id=\"{0}\", node2@id=\"{1}\", aspect type=\"{2}\""},
		{"4003", "@aspectModel attribute of table is not corresponded to node aspect. @id=\"{0}\", @aspectModel=\"{1}\", coveredAspect=\"{2}\""},
		{"4004", "Node covers no aspects. @id=\"{0}\""},
		{"4005", "Filter in a filter node that covers no aspects. @id=\"{0}\""},
		{"4006", "closedDefinitionNode node neither specifies a @parentChildOrder attribute nor is there one to inherit from a parent <table:predefinedAxis> or <table:table> element."},
		{"4007", "openDefinitionNode that covers more than one aspect."},
		{"4008", "closedDefinitionNode cardinality is zero. @id=\"{0}\""},
		{"4009", "Table element aspectModel attribute must be \"dimensional\" or \"non-dimensional\". @id=\"{0}\", @aspectModel=\"{1}\""},
		{"4010", "abstract ruleNode must have child node. @id=\"{0}\""},
		{"4012", "The parent resource of the following arc is not allowed. arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
		{"4013", "The child resource of the following arc is not allowed. arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
		{"4014", "The parent resource of the following arc is not allowed. arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
		{"4015", "The child resource of the following arc is not allowed. arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
		{"4016", "The ruleSets which is defined in same rule node must have same aspect. @id=\"{0}\", ruleSetA@tag=\"{1}\", ruleSetB@tag=\"{2}\""},
		{"4017", "The parent resource of the following arc is not allowed. arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
		{"4018", "The child resource of the following arc is not allowed. arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
		{"4019", "The ruleSets which is defined in same rule node has same tagSelector attribute value. @id=\"{0}\", ruleSetA@tag=\"{1}\", ruleSetB@tag=\"{2}\""},
		{"4020", "There is no element declaration which is specified in relationshipSource element value or relationshipSourceExpression element XPath result qname of concept relationship node or QName do not specify element decl of concept or domain member. @id=\"{0}\", QName=\"{1}\""},
		{"4021", "There is no element declaration which is specified in dimensional aspect node. @id=\"{0}\", QName=\"{1}\""},
		{"40221", "There is no element declaration which is specified in relationshipSource element value or relationshipSourceExpression element XPath result qname of dimension relationship node or QName do not specify element decl of domain member. @id=\"{0}\", QName=\"{1}\""},
		{"40222", "xfi:root cannot be specified in relationshipSource element value or relationshipSourceExpression element XPath result qname of dimension relationship node or QName do not specify element decl of domain member. @id=\"{0}\", QName=\"{1}\""},
		{"4023", "There is no element declaration which is specified in dimension element value or dimensionExpression element XPath result qname of dimension relationship node, or QName do not specify element decl of explicit dimension. @id=\"{0}\", QName=\"{1}\""},
		{"4024", "There is no element declaration which is specified in QName of rule node or QName do not specify element decl of concept or domain member. @id=\"{0}\", QName=\"{1}\""},
		{"4025", "The merged rule node must not have any labels. @id=\"{0}\", label@id=\"{1}\""},
		{"4026", "The merged rule node must not have tagged rule set. @id=\"{0}\""},
		{"4027", "Each leaf node in a breakdown must have an associated aspect value per constraint set for all aspects in that breakdown. NodeA do not contains aspect of nodeB. table@id=\"{0}\", nodeA@id=\"{1}\", nodeB@id=\"{2}\", aspectType=\"{3}\""},
		{"4028", "There is no ruleSet which has specified @tag attribute value by @tagSelector attribute in this table. node@id=\"{0}\", @tagSelector=\"{1}\""},
		{"4029", "Merged rule node must be abstract node. node@id=\"{0}\""},
		{"4030", "The parent resource of the following arc is not allowed. arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
		{"4031", "If the value of formulaAxis of relationship node is child, child-or-self, sibling or sibling-or-self then the value of generations must be either 0 or 1. node@id=\"{0}\", formulaAxis=\"{1}\", generations=\"{2}\""},
		{"4032", "The parent resource of the following arc is not allowed. arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
		{"4033", "The child resource of the following arc is not allowed. arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
		{"4034", "The parent resource of the following arc is not allowed. arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
		{"4035", "The child resource of the following arc is not allowed. arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
		{"4036", "Concept aspect must be specified in table. id=\"{0}\""},
		{"4037", "The parent resource of the following arc is not allowed. arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
		{"4038", "The child resource of the following arc is not allowed. arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
		{"4039", "Multiple constraint sets which are defined in same ruleNode are specified by any of tag selectors. ruleNode@id=\"{0}\", nodeA@id=\"{1}\", nodeA@tagSelector=\"{2}\", nodeB@id=\"{3}\", nodeB@tagSelector=\"{4}\""},
		{"4040", "Concept relationship node source is not unique in dimension tree walk.{4} @id=\"{0}\", source=\"{1}\", {2}{3}"},
		{"40401", "That is in multiple linkroles."},
		{"40402", "That is not exist."},
		{"4041", "Several nodes defined on different axes cover same aspect. table@id=\"{0}\", node1@id=\"{1}\", node2@id=\"{2}\", aspect type=\"{3}\""},
		{"4042", "Node aspect has no aspect value. @id=\"{0}\""},
		{"4043", "There must not be more than one aspect rule for the same aspect in a single constraint set. @id=\"{0}\", node @id=\"{1}\""},
		{"4044", "The value of the @name attribute on a table-parameter relationship must be unique within the scope of a single table. table@id=\"{0}\", {1}@name=\"{2}\", {1}@name=\"{3}\""},
		{"4045", "The {2} must not have any labels. @id=\"{0}\", label@id=\"{1}\""},
		{"4046", "XPath expression is encountered that is not castable to the required type. @id=\"{0}\", expression=\"{1}\", value=\"{2}\""},
		{"4047", "The aspect rule for an aspect which is not part of the dimensional aspect model is defined. @id=\"{0}\", rule=\"{1}\""},
		{"4048", "Preferred Label and Generic Preferred Label are set to same concept of presentation linkbase specified concept relationship node. arc=\"{0}\", prefLabel=\"{1}\", genPrefLabel=\"{2}\""},
		
		// fatal error
		{String.valueOf(5001), "The fatal error is detected during creating the data model of Table Linkbase. fatalError=\"{0}\""},
		{String.valueOf(5002), "The fatal error is detected during saving the data model of Table Linkbase. fatalError=\"{0}\""},		
		{String.valueOf(5003), "Exception is thrown in user definition handler or resolver. fatalError=\"{0}\", class=\"{1}\""},		
		{String.valueOf(5004), "Schema error is detached."},
		{String.valueOf(5005), "Input dimensional instance is invalid. Please check it again. cause=\"{0}\""},
		{"6001", "badSubsequentOCCValue({0}) is noteced. Dimension aspect is specified in OCC rule. @id=\"{2}\", rule:{1}"}
		
	};	

	
	/**
	 * Returns the shared static array itself, not a copy. ListResourceBundle calls this when it
	 * first builds its lookup table for the bundle and then answers each later lookup from that
	 * table, so keys and templates must already be complete when the array is initialised. A key
	 * added to the array only after that first load would not be visible to lookups. Subclasses
	 * cannot change this method because the class is final.
	 */
	public Object[][] getContents(){
		return contents;
	}
	
}
