package com.belnonex.xml.xbrl.frta;

import com.belnonex.xml.xbrl.frta.util.ArcOverrideChecker;
import com.belnonex.xml.xbrl.frta.util.PrefferedLabelChecker;
import com.belnonex.xml.xbrl.frta.util.XMLDocumentManager;
import com.belnonex.xml.xbrl.frta.util.linkfilter.BaseSetRelationLinkFilter;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Checks FRTA rules against a taxonomy. Each public check reports a violation through reportError
 * and returns false, or returns true when the rule holds.
 */
public class FRTAValidator {

    private FRTAMessageReporter messageReporter = null;
    private final XMLDocumentManager documentManager = new XMLDocumentManager();
    private final RoleExtractor roleExtractor = new RoleExtractor();
    private PrefferedLabelChecker labelChecker;
    private boolean enableTrimLabelCompare = false;
    private ArcOverrideChecker arcOverrideChecker = null;
    private LinkRoleRegistryDataModel linkRoleRegistry = null;

    /**
     * A mutable holder, so that recursive calls can append to one log string that the caller reads
     * afterwards.
     */
    private class StringContainer {
        String text = "";
    }

    /**
     * Walks the presentation tree under link and consumes elementSet. A non-abstract concept found
     * in elementSet moves to checkedSet, so a later appearance of it is not reported as illegal.
     * Returns false at the first non-abstract concept found in neither set, after appending its
     * name to testlog.
     */
    private boolean checkPresentationTree(PresentationLink link, String arcRole,
        String role, HashSet elementSet, HashSet checkedSet,
        StringContainer testlog, Set parsedPresentationSet) {

        // Cycle guard: a link already visited counts as passed, so a looping tree still ends.
        if (parsedPresentationSet.contains(link))
            return true;

        parsedPresentationSet.add(link);

        Anchor fromAnchor = link.getAnchor();
        if (fromAnchor == null) {
            return true;
        }
        // The filter is built for each parent from the parent's owning schema. The cast assumes a
        // non-null anchor is always an ElementDecl.
        BaseSetRelationLinkFilter linkFilter = new BaseSetRelationLinkFilter(
            arcOverrideChecker, ((ElementDecl)fromAnchor).getOwnerXMLSchema(),
            RelationLink.FILTER_RESOLVING_AND_ORDERING);


        LinkModelList linkModelList =
            link.getChildModels(linkFilter, role, arcRole);
        for (int i = 0; i < linkModelList.size(); i++) {
            PresentationLink childLink =
                (PresentationLink)linkModelList.get(i).getLink();
            ElementDecl childElement =
                (ElementDecl)childLink.getAnchor();

            // A child with no anchor is skipped and its subtree is not visited.
            if (childElement == null)
                continue;

            // Abstract concepts are exempt from the membership test, but they are still descended
            // into below.
            if (childElement.isAbstract() == false) {
                if (elementSet.contains(childElement)) {
                    elementSet.remove(childElement);
                    checkedSet.add(childElement);
                // Check illegal concept appeared.
                } else if (checkedSet.contains(childElement) == false) {
                    testlog.text +=
                        " (check) PresentationLink role=" + role +
                        "  Illegal concept appeared. Concept Name=" +
                        childElement.getName();
                    return false;   // illegal element appeared
                }
            }
            if (checkPresentationTree(childLink, arcRole, role, elementSet,
                checkedSet, testlog, parsedPresentationSet) == false)
                return false;
        }
        return true;
    }

    /**
     * Rule 3.2.6. Passes as soon as one tree rooted at the tuple contains every concept from its
     * content model and no foreign non-abstract concept. Otherwise it reports one error that
     * gathers the findings from every role and tree.
     */
    public boolean checkTupleContentModelWithPresentation3_2_6(
        ElementDecl tupleElement, TaxonomySet taxonomySet) {
// error code
        String errorCode = "3.2.6";
        String ruleText =
"For every tuple there SHOULD be at least one tree of presentation parent-child "+
"relationships in which every concept that can appear as a descendant of the tuple "+
"in an instance appears as a descendant of the tuple in that presentation tree, "+
"and there SHOULD NOT exist any tree of presentation parent-child relationships in "+
"which a non-abstract concept that cannot appear as a descendant of the tuple in "+
"an instance appears as a descendant of the tuple in that presentation tree.";

// only tuple concept definitions are checked
        if (tupleElement.isTupleDecl() == false)
            return true;

// create concept set from content model.
        HashSet tupleConceptSet = new HashSet();
        ComplexContent contentModel = getComplexContent(tupleElement);
        ModelGroup graph = null;
        HashSet parsedParticle = null;
        if (contentModel != null) {
            graph = contentModel.getModelGroup();
            // parsedParticle is shared by the own model group, the group reference and the base
            // types, so a particle reached along several paths is collected once.
            parsedParticle = new HashSet();
            collectElementDecls(graph, tupleConceptSet, tupleElement,
                parsedParticle);

            ModelGroup groupRefGraph = getGroupRefModelGroup(contentModel);
            collectElementDecls(groupRefGraph, tupleConceptSet, tupleElement,
                parsedParticle);
// get content model recursively
            if (contentModel.isExtension()) {
                ContentType baseModel =
                    findBaseContentType(contentModel);
                if (baseModel != null) {
                    // A base type is followed only when it has complex content, the same kind the
                    // cast expects.
                    if (baseModel.getContentType() == 2) {
                        collectTupleContent((ComplexContent)baseModel,
                            new HashSet(), tupleConceptSet, tupleElement,
                            parsedParticle);
                    }
                }
            }
        }

//
// Get all presentation roles
//

        List roleList =
            roleExtractor.getXLinkRoles((short) 1);
// no test if neither tuple content nor roles exist.
        if (tupleConceptSet.size() == 0 && roleList.size() == 0)
            return true;

        String testlog = " Test Log: ";
        List messageArg = new ArrayList();
        // Shared by every role and tree, so illegal-concept messages accumulate across the whole
        // search.
        StringContainer childtestlog = new StringContainer();

// for each role available for presentation linkbase
        for (int roleCount = 0;
            roleCount < roleList.size(); roleCount++) {

            String role = (String)roleList.get(roleCount);
// retrieve parent-child presentation links in specified role.
            LinkList presentationLinks =
                taxonomySet.getRootPresentationLinks(role,
                    "http://www.xbrl.org/2003/arcrole/parent-child");


            // Reset for each role, so duplicates are skipped only within the same role.
            List tracedTupleElementLinkList = new ArrayList();

// search all links from specified link list.
            for (int linkCount = 0;
                linkCount < presentationLinks.size(); linkCount++) {

                PresentationLink rootLink =
                    (PresentationLink)presentationLinks.get(linkCount);

                PresentationLink tupleElementPresentationLink;
// find the tuple occurrence from the root link recursively into lower occurrences.
                tupleElementPresentationLink =
                    (PresentationLink)rootLink.getRelationLinkByAnchor(tupleElement,
                        RelationLink.FILTER_RESOLVING_AND_ORDERING, role,
                        "http://www.xbrl.org/2003/arcrole/parent-child");
                if (tupleElementPresentationLink == null)
                    continue;

//
// skip links that were already traced.
//
                boolean duplication = false;
                for (int link = 0; link < tracedTupleElementLinkList.size(); link++) {
                    if (tupleElementPresentationLink.equals(
                        tracedTupleElementLinkList.get(link))) {
                        duplication = true;
                        break;
                    }
                }
                if (duplication == true)
                    continue;
// add a traced tupleLinkList.
                tracedTupleElementLinkList.add(tupleElementPresentationLink);

                // Each tree gets a fresh copy of the concept set and a fresh checked set, so
                // consumption in one tree never affects another.
                HashSet clonedTupleConceptSet = new HashSet(tupleConceptSet);
                HashSet parsedPresentationSet = new HashSet();

// Check presentation tree appearance.

                boolean valid = checkPresentationTree(tupleElementPresentationLink,
                                            "http://www.xbrl.org/2003/arcrole/parent-child",
                                            role, clonedTupleConceptSet, new HashSet(), childtestlog, parsedPresentationSet);

// an illegal concept is logged in childtestlog and reported after all roles.
                if (valid) {
                    if (clonedTupleConceptSet.isEmpty()) {
                        // The first complete tree ends the check, and later trees and roles are
                        // not examined. For example, with concepts {A, B}, a tree showing only A
                        // logs "Not All", and a later tree showing A and B returns true.
                        return true;
                    }
                    else {
                        String elmname = "";
                        Iterator it = clonedTupleConceptSet.iterator();
                        while ( it.hasNext()){
                            elmname += " '" + ((ElementDecl)it.next()).getName() + "'";
                        }
                        testlog += " (check) PresentationLink role=" + role +
                            "  Not All concepts appeared. " +
                            "Concept Names=" + elmname;
                        // Each incomplete tree adds a triple of message code 1, the role and the
                        // missing names.
                        messageArg.add(new Integer(1));
                        messageArg.add(role);
                        messageArg.add(elmname);
                    }
                }
            }
        }

         testlog += childtestlog.text;
         // The log is unchanged only if no tree contained the tuple. Every tree that was found
         // either returned or appended text.
         if (" Test Log: ".equals(testlog)) {
            testlog += " Tuple never appeared in any PresentationLink.";
            messageArg.add(new Integer(2));
        } else {

            // Code 4 is added even when childtestlog is empty, which happens when only incomplete
            // trees were found.
            messageArg.add(new Integer(4));
            messageArg.add(childtestlog.text);
        }
        List arg = new ArrayList();
        arg.add(new Integer(3));
        arg.add(tupleElement.getOwnerXMLSchema().getTargetNamespace());
        arg.add(tupleElement.getName());
        Object[] messageArray = MsgUtils.toArray(arg, messageArg);

        FRTAException err =
            new FRTAException(errorCode, ruleText,
                "Element Decl URI=" +
                    tupleElement.getOwnerXMLSchema().getTargetNamespace() +
                "  Name=" + tupleElement.getName() + testlog, messageArray,
                tupleElement, (short) 2);

        reportError(err, ruleText, errorCode);

        return false;
    }

    /**
     * Collects the element declarations of contentModel and of its complex-content base chain into
     * tupleConceptSet.
     */
    private void collectTupleContent(ComplexContent contentModel,
        HashSet parsedContentModels, HashSet tupleConceptSet,
        ElementDecl tupleElement, HashSet parsedParticle) {

        if (contentModel == null)
            return;
// duplication check for circular definition.
        if (parsedContentModels.contains(contentModel))
            return;

        // Marked before recursing, so a base chain that loops back stops here.
        parsedContentModels.add(contentModel);
// collect concept into Set.
        ModelGroup graph = contentModel.getModelGroup();
        collectElementDecls(graph, tupleConceptSet, tupleElement,
                parsedParticle);

        ModelGroup groupRefGraph = getGroupRefModelGroup(contentModel);
        collectElementDecls(groupRefGraph, tupleConceptSet, tupleElement,
            parsedParticle);

// get base content model and recursive call.
        if (contentModel.isExtension()) {
            ContentType baseModel =
                findBaseContentType(contentModel);
            if (baseModel != null) {
                if (baseModel.getContentType() == 2) {
                    collectTupleContent((ComplexContent)baseModel, parsedContentModels,
                        tupleConceptSet, tupleElement, parsedParticle);
                }
            }
        }
    }

    /**
     * Rule 3.3.5, checked over direct children only. The source anchor must be non-null. The first
     * mismatch is reported and the remaining children go unchecked.
     */
    public boolean checkCalculationWithDifferentPeriod3_3_5(
        CalculationLink fromLink) {
        String errorCode = "3.3.5";
        String ruleText =
"The declarations of the source and target concepts of a "+
"summation-item relationship MUST have identical values of the "+
"periodType attribute.";

        LinkList childLinks = fromLink.getChildren();
        String parentPeriodType = ((ElementDecl)fromLink.getAnchor()).getPeriodType();
// Check period type attribute.
        for (int childCount = 0;
            childCount < childLinks.size(); childCount++) {
            CalculationLink childLink = (CalculationLink)childLinks.get(childCount);
// In case of underitem connected with regular extended link, item NULL value may occerred.
            if (childLink.getAnchor() == null)
                continue;

            // A child whose period type is null compares as different and is reported.
            if (parentPeriodType.equals(
                ((ElementDecl)childLink.getAnchor()).getPeriodType()) == false) {
                Object[] messageArg = new Object[2];
                messageArg[0] = ((ElementDecl)fromLink.getAnchor()).getName();
                messageArg[1] = ((ElementDecl)childLink.getAnchor()).getName();
                FRTAException err =
                    new FRTAException(errorCode, ruleText,
                    "Parent = '" + ((ElementDecl)fromLink.getAnchor()).getName() + "'  Child='"
                    + ((ElementDecl)childLink.getAnchor()).getName() + "' Remove differency "+
                    "by deleteing different period type child, or change concept defitnion itself.",
                    messageArg
                    , fromLink, (short) 1);
                reportError(err, ruleText, errorCode);

                return false;
            } // end if
        } // end for

        return true;
    }

    /**
     * Rule 3.3.6, checked over direct children only. It stops at the first child equal to the
     * source.
     */
    public boolean checkDistinctCalculation3_3_6(CalculationLink declLink) {
        String errorCode = "3.3.6";
        String ruleText = "The source and target concepts of a "+
            "summation-item relationship MUST be distinct";

        Anchor fromAnchor = declLink.getAnchor();
	CalculationLink childLink = null;
		LinkList childLinks = declLink.getChildren();
        for (int childCount = 0;
            childCount < childLinks.size(); childCount++) {
            childLink = (CalculationLink)childLinks.get(childCount);
            Anchor toAnchor = childLink.getAnchor();
            // This is an identity comparison: only the very same anchor object counts as the same
            // concept.
            if(fromAnchor == toAnchor){
                Object[] messageArg = new Object[2];
                messageArg[0] = ((ElementDecl)declLink.getAnchor()).getName();
                messageArg[1] = ((ElementDecl)childLink.getAnchor()).getName();
                FRTAException err =
                    new FRTAException(errorCode, ruleText,
                    "Parent = '" + ((ElementDecl)declLink.getAnchor()).getName() + "'  Child='"
                    + ((ElementDecl)childLink.getAnchor()).getName() + "' Remove the relationship."
                    , messageArg
                    ,declLink, (short) 1);
                reportError(err, ruleText, errorCode);
                return false;
            }// end if
        } // end for
        return true;
    }

    /**
     * Rule 4.2.1. A schema falls into exactly one of three groups: parts, concepts together with
     * role and arcrole types, or other elements. An empty schema passes.
     */
    private boolean checkSchemaDeclarationKinds(XMLSchema schema) {
// error code
        String errorCode = "4.2.1";
        String ruleText = "A schema document MUST contain only declarations of " +
            "reference parts OR declarations of concepts, roles and arc roles " +
            "OR declarations that are not concepts and not reference parts.";

        boolean containsParts = false;
        boolean containsOthers = false;
        boolean containsConceptsAndROTs = false;
        boolean check = true;

// role type and arc role type
         int rotCount = schema.getArcroleTypes().size() + schema.getRoleTypes().size();
         // Role and arcrole types are counted before the elements. A schema with any role type and
         // any part or plain element therefore fails, even when that element comes first.
         if (rotCount > 0)
            containsConceptsAndROTs = true;

// element decl
         ElementDeclList elements = schema.getElementDecls();
         for (int elementCount = 0; elementCount < elements.size(); elementCount++) {
             ElementDecl theElement = elements.get(elementCount);
// concept
             if (theElement.isTupleDecl() || theElement.isItemDecl()) {
                // Stops at the first element whose group conflicts with an earlier one, so a
                // schema gets at most one error.
                if (containsParts || containsOthers) {
                    check = false;
                    break;
                }
                containsConceptsAndROTs = true;
             }
// PartDecl
             else if (theElement.isPartDecl()) {
                if (containsOthers || containsConceptsAndROTs) {
                    check = false;
                    break;
                }
                containsParts = true;
             }
// General element decl
             else {
                if (containsParts || containsConceptsAndROTs) {
                    check = false;
                    break;
                }
                containsOthers = true;
             }
         }

// report Error
        if (check == false) {
                Object[] messageArg = new Object[1];
                messageArg[0] = schema.getSystemId();
                FRTAException err =
                    new FRTAException(errorCode, ruleText,
                    "Taxonomy Schema Sysid = '" + schema.getSystemId() +
                    "' Devide the schema file into schemas to satisfy the rule."
                    , messageArg
                    ,schema, (short) 1);
                reportError(err, ruleText, errorCode);

        } // end if
        return check;
    }

    private boolean checkRootSchemaElement(Document doc,
        XMLSchema schema, String systemId) {
// error code
        String errorCode = "4.2.2";
        String ruleText = "Taxonomy schemas MUST be defined in XML documents " +
            "in which the XML Schema 'schema' element appears once only as" +
            " the root element.";

        // One error per document, whatever the number of extra schema elements.
        boolean result = documentManager.checkRootSchema(doc);
        if (result == false) {
                Object[] messageArg = new Object[1];
                messageArg[0] = systemId;
                FRTAException err =
                    new FRTAException(errorCode, ruleText,
                    "Taxonomy Schema Sysid = '" + systemId +
                    "' Extract schema part and create XML Schema file which root element is the extracted schmea."
                    , messageArg
                    ,schema, (short) 1);
                reportError(err, ruleText, errorCode);
        } // end if
        return result;

    }

    /**
     * Rule 4.2.2. A parse failure is reported as a processor error, not as a 4.2.2 violation, and
     * the check fails.
     */
    public boolean checkOneSchemaForOneFile4_2_2(XMLSchema schema) {
        String systemId = schema.getSystemId();
        Document doc = null;
        try {
            doc = documentManager.parse(
                systemId, schema.getTargetNamespace()
                );
        } catch (Exception e) {
                reportProcessorError(e, systemId);
                return false;
        }
        return checkRootSchemaElement(doc, schema, systemId);
    }

    private boolean checkNoEmbeddedLinkbase(XMLSchema schema) {
// error code
        String errorCode = "4.2.3";
        String ruleText = "Taxonomy schemas MUST NOT contain embedded linkbases.";

// check linkbase element of schema.
        if (schema.getXLinkDecls().size() > 0) {
            Object[] messageArg = new Object[1];
            messageArg[0] = schema.getSystemId();
            FRTAException err =
                new FRTAException(errorCode, ruleText,
                "Taxonomy Schema Sysid = '" + schema.getSystemId() +
                "' Create new linkbase file and put embedded linkbase into the new linkbase file."

                , messageArg
                ,schema, (short) 1);
            reportError(err, ruleText, errorCode);
            return false;
        } // end if
        return true;

    }



    // element Decl check for elementFormDefault and attributeFormDefault
    public boolean checkSchemaFromDefaultAttributes4_2_4(XMLSchema schema) {
// error code
        String errorCode = "4.2.4";
        String ruleText = "Taxonomy schemas MUST declare elementFormDefault to be"+
              " 'qualified,' attributeFormDefault MUST have the value 'unqualified',"+
              " and the 'form' attribute MUST NOT appear on element and attribute declarations.";

// check
        boolean checkElement = true;
        boolean checkAttribute = true;
        UserAttrList attributes = schema.getUserAttrs();
// formDefault assertion

// element (missing elementFormDefault is an error as well)
        int attrIndex = attributes.getIndex(null, "elementFormDefault");
        if (attrIndex <= -1 || "qualified".equals(
                attributes.getValue(attrIndex)) == false)
        {
                    Object[] messageArg = new Object[2];
                    messageArg[0] = new Integer(1);
                    messageArg[1] = schema.getSystemId();
                    FRTAException err =
                new FRTAException(errorCode, ruleText,
                "elementFormDefault is not qualified. Schema = '" +
                schema.getSystemId() + "'"

                , messageArg ,schema, (short) 1);
            reportError(err, ruleText, errorCode);
            checkElement = false;
        }
// attribute
        attrIndex = attributes.getIndex(null, "attributeFormDefault");
        // Unlike elementFormDefault, a missing attributeFormDefault passes. Only a present value
        // other than "unqualified" fails.
        if (attrIndex > -1 &&
            "unqualified".equals(
            attributes.getValue(attrIndex)) == false)
        {
            Object[] messageArg = new Object[2];
            messageArg[0] = new Integer(2);
            messageArg[1] = schema.getSystemId();
            FRTAException err =
                new FRTAException(errorCode, ruleText,
                "attributeFormDefault is not unqualified.  Schema = '" +
                schema.getSystemId() + "'"
                , messageArg ,schema, (short) 1);
            reportError(err, ruleText, errorCode);
            checkAttribute = false;
        }

// Check further element and attribute declaration's behavior.
// If an illegal form default was already reported,
// no further form check is executed.
        boolean checkAllSucceeded = true;

        if (checkElement && checkAttribute) {
// check for all element decl
            ElementDeclList elements = schema.getElementDecls();
            for (int elementCount = 0;
                elementCount < elements.size() ; elementCount++) {
                ElementDecl theElement = elements.get(elementCount);

                ElementDecl inherited = null;
                // Each element with a form attribute gets its own error, and the scan continues.
                if (theElement.getForm() != null) {
                    // if has form attribute, report error.
                    // with suggestion for schema creation modification
                    Object[] messageArg = new Object[2];
                    // The first message argument picks the message variant: 1 and 2 for the
                    // defaults, 3 for a global element, 4 for an attribute, 5 for a local element.
                    messageArg[0] = new Integer(3);
                    messageArg[1] = schema.getSystemId();
                    FRTAException err =
                new FRTAException(errorCode, ruleText,
                "Element declaration have 'form' attribute." +
                "  Schema = '" +   schema.getSystemId() + "' Remove 'form' attribute."

                , messageArg ,schema, (short) 1);
                    reportError(err, ruleText, errorCode);
                    checkAllSucceeded = false;
                }
//content type check (embedded component)
                ContentType contentModel = theElement.getContentType();
                // Anonymous types of elements are checked here. Named types are checked in the
                // loop below, so an element typed by a named type is not checked twice.
                if (contentModel != null) { // inline content modeled element
                    if (checkContentTypeForm(contentModel, schema) == false)
                        checkAllSucceeded = false;
                }
            }

// check for all type decl
            ContentTypeList types = schema.getContentTypes();
            for (int typeCount = 0; typeCount < types.size() ; typeCount++) {
                    if (checkContentTypeForm(types.get(typeCount),
                        schema) == false)
                        checkAllSucceeded = false;
            }
        }
        if (checkElement == false || checkAttribute == false)
            checkAllSucceeded = false;
        return checkAllSucceeded;
    }

    /**
     * Reports each attribute declaration that carries form. Reports at most one error for all
     * local element declarations of the type.
     */
    private boolean checkContentTypeForm(ContentType contentType, XMLSchema schema) {
// error code
        String errorCode = "4.2.4";
        String ruleText = "Taxonomy schemas MUST declare elementFormDefault to be"+
              " 'qualified,' attributeFormDefault MUST have the value 'unqualified',"+
              " and the 'form' attribute MUST NOT appear on element and attribute declarations.";
        FRTAException err = null;
        boolean returnValue = true;
// attribute check.
        AttrDeclList attributes = contentType.getAttrDecls();
        for (int attrCount = 0; attrCount < attributes.size(); attrCount++) {
                    // if has form attribute, report error.
                // with suggestion for schema creation modification (embedded component)
            if (attributes.get(attrCount).getForm() != null) {
                Object[] messageArg = new Object[2];
                messageArg[0] = new Integer(4);
                messageArg[1] = schema.getSystemId();
                err =
                new FRTAException(errorCode, ruleText,
                        "attribute declaration has 'form' attribute.  Schema = '" +
                        schema.getSystemId() + "' " +
                        "Remove 'form' attribute."
                        , messageArg, schema, (short) 1);
                reportError(err, ruleText, errorCode);
                returnValue = false;
            }
        } // end for
// with complex Content, content model check.
        if (contentType.getContentType() == 2) {
            ComplexContent complexType = (ComplexContent)contentType;
            ModelGroup typeContentModel = complexType.getModelGroup();
            // The group reference is used only when the type has no direct model group. When it
            // has one, only the direct group is scanned.
            if (typeContentModel == null)
                typeContentModel = getGroupRefModelGroup(complexType);
            if (typeContentModel == null)
                return returnValue;
            if (checkParticlesUnqualified(typeContentModel.getParticlesEx()) == false) {
                Object[] messageArg = new Object[2];
                messageArg[0] = new Integer(5);
                messageArg[1] = schema.getSystemId();
                err =
                    new FRTAException(errorCode, ruleText,
                            "Element declaration has 'form' attribute." +
                            "  Schema = '" + schema.getSystemId() + "' Remove 'form' attribute."
                            , messageArg
                            , schema, (short) 1);
                reportError(err, ruleText, errorCode);
                returnValue = false;
            } // end if
        } // end if
        return returnValue;
    }

    /**
     * Returns false if any local element declaration reachable from particles carries form. It
     * reports nothing itself, and the caller reports.
     */
    private boolean checkParticlesUnqualified(ParticleList particles) {
        return checkParticlesRecursive(particles, new HashSet());
    }

    private boolean checkParticlesRecursive(ParticleList particles,
        HashSet parsedParticle) {
        // The lists already visited are kept so that recursive group references end. A list
        // reached again counts as passed.
        if (parsedParticle.contains(particles))
            return true;
        parsedParticle.add(particles);

        for (int count = 0; count < particles.size(); count++) {
            Particle particle = particles.get(count);
            // Particle types other than those listed are ignored.
            switch (particle.getParticleType()) {
                // model groups
                case 1:
                case 2:
                case 3:
                    ParticleList children =
                        ((ModelGroup)particle).getParticlesEx();
                    if (checkParticlesRecursive(children,
                        parsedParticle) == false)
                        return false;
                    break;
                // group reference
                case 7:
                    GroupRef groupRef = (GroupRef)particle;
                    GroupDecl decl = groupRef.getGroupDecl();
                    if (decl == null)
                        return true;
                    ModelGroup ref = decl.getModelGroup();
                    if (ref != null &&
                        checkParticlesRecursive(
                            ref.getParticlesEx(), parsedParticle) == false)
                            return false;
                    break;
                // element declaration
                case 5:
                    ElementDecl theElement = (ElementDecl)particle;
// element with form attribute is illegal.
                    if (theElement.getForm() != null)
                        return false;
                    break;
            }
        }
        return true;
    }

}
