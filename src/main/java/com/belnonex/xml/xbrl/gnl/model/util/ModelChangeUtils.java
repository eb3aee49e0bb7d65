package com.belnonex.xml.xbrl.gnl.model.util;

import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameExpression;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameType;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberVariableType;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLMemberQNameTypeImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLMemberVariableTypeImpl;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModelList;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameTypeImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl.FLUnitRuleImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.util.xml.XMLCharCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A utility to update a data model.
 */
public class ModelChangeUtils {

    /**
     * Returns the changed resources, not link models. Finalize is not run, and each call starts
     * with a fresh visited set.
     */
    public static List<GNLResource> changeElementName(
            GNLResource resource, QName oldQName, QName newQName) {

        Set existResources = new HashSet();
        List changedXLinkDecls = new ArrayList();
        changeElementNameImpl(resource, oldQName, newQName, changedXLinkDecls,
                existResources, false);
        return changedXLinkDecls;
    }

    /**
     * The same as above, but finalize can be run on each changed resource and link model.
     */
    public static List<GNLResource> changeElementName(
            GNLResource resource, QName oldQName, QName newQName,
            boolean runsFinalizeInternal) {

        Set existResources = new HashSet();
        List changedXLinkDecls = new ArrayList();
        changeElementNameImpl(resource, oldQName, newQName, changedXLinkDecls,
                existResources, runsFinalizeInternal);
        return changedXLinkDecls;
    }

    private static void changeElementNameImpl(GNLResource resource,
            QName oldQName, QName newQName, List changedXLinkDecls,
            Set existResources, boolean runsFinalizeInternal) {

        changeQNameImpl(resource, oldQName, newQName, changedXLinkDecls, null,
                existResources, runsFinalizeInternal, null);
    }

    /**
     * Shared walk for element-name and namespace changes. When linkbase is null, objects in any
     * linkbase may change. When modelsToChange is null, changed link models are not collected.
     */
    private static void changeQNameImpl(GNLResource resource, QName oldQName,
            QName newQName, List changedXLinkDecls, List modelsToChange,
            Set existResources, boolean runsFinalizeInternal,
            GNLLinkbase linkbase) {

        // If it already exists, this is a multi-call.
        if (existResources.contains(resource)) {
            // A resource reached through several link models, or through a cycle, is processed
            // only once.
            return;
        }
        // The resource is marked before recursing, so a cycle back to it returns immediately.
        existResources.add(resource);

        // QName for resource
        if (changeQNameInTarget(resource, oldQName, newQName, linkbase)) {
            // Despite the list's name, it collects resources.
            changedXLinkDecls.add(resource);
            if (runsFinalizeInternal) {
                // A finalize failure is swallowed, so the QName change stays applied even when
                // finalize fails. The cast requires GNLResourceImpl.
                try {
                    ((GNLResourceImpl) resource)
                            .getGNLGenericLink()
                            .finalize(
                                    resource.getOwnerLinkbase(),
                                    ((GNLResourceImpl) resource).getDefinitionLocatorOwnerLinkDecl(),
                                    resource);
                } catch (GNLDataModelException e) {
                    // Finalize errors are ignored.
                }
            }
        }

        // Check LinkModels.
        GNLLinkModelList modelList = resource.getChildLinkModels(
                GNLLinkObject.FILTER_DO_NOTHING, null, null, false);
        int childNum = modelList.size();
        for (int i = 0; i < childNum; i++) {
            GNLLinkModel model = modelList.get(i);
            // A link model is checked whatever its destination, and the linkbase filter applies to
            // it as well.
            if (changeQNameInTarget(model, oldQName, newQName, linkbase)) {
                if (modelsToChange != null) {
                    modelsToChange.add(model);
                }
                if (runsFinalizeInternal) {
                    try {
                        ((GNLLinkModelImpl) model)
                                .getGNLGenericLink()
                                .finalize(
                                        model.getOwnerXLinkDecl(),
                                        model);
                    } catch (GNLDataModelException e) {
                        // Finalize errors are ignored.
                    }
                }
            }
            // Only resource destinations are followed, so other destination types end the walk on
            // that branch.
            GNLLinkObject linkObject = model.getDestinationLinkObject();
            // Link object type 2: the destination is a resource
            if (linkObject.getLinkObjectType() == GNLLinkObject.LINK_OBJECT_TYPE_RESOURCE) {
                changeQNameImpl((GNLResource) linkObject, oldQName, newQName,
                        changedXLinkDecls, modelsToChange, existResources,
                        runsFinalizeInternal, linkbase);
            }
        }
    }

    private static boolean changeQNameInTarget(Object qnameTargetModel,
            QName oldQName, QName newQName, GNLLinkbase linkbase) {

        // Objects that do not implement ModelChanger are skipped, not rejected.
        if (isChangeableModel(qnameTargetModel, linkbase)) {
            return ((ModelChanger) qnameTargetModel).changeQName(oldQName,
                    newQName);
        } else {
            return false;
        }
    }

    private static boolean isChangeableModel(Object model, GNLLinkbase linkbase) {
        if (model instanceof ModelChanger) {
            // With no target linkbase, every ModelChanger is eligible.
            if (linkbase == null) {
                return true;
            }
            if (includedInTargetLinkbase(model, linkbase)) {
                return true;
            }
        }
        return false;
    }

    private static boolean includedInTargetLinkbase(Object model,
            GNLLinkbase linkbase) {

        // Objects that are neither resources nor link models have no owner linkbase, so they never
        // match a given linkbase.
        GNLLinkbase modelLinkbase = null;
        if (model instanceof GNLResource) {
            modelLinkbase = ((GNLResource) model).getOwnerLinkbase();
        } else if (model instanceof GNLLinkModel) {
            modelLinkbase = ((GNLLinkModel) model).getOwnerXLinkDecl()
                    .getOwnerLinkbase();
        }

        return isSameLinkbase(modelLinkbase, linkbase);
    }

    private static boolean isSameLinkbase(GNLLinkbase linkbase1,
            GNLLinkbase linkbase2) {
        if (linkbase1 != null && linkbase2 != null) {
            // This compares the underlying xwand linkbases by identity, so two wrappers over the
            // same document count as the same.
            return ((GNLLinkbaseImpl) linkbase1).getXWandLinkbase() == ((GNLLinkbaseImpl) linkbase2)
                    .getXWandLinkbase();
        }
        return false;
    }

    public static List<GNLResource> changeVariableName(
            GNLResource resource, QName oldQName, QName newQName) {

        // Defaults: a fresh visited set, the scope rule ignored, and finalize not run.
        return changeVariableName(resource, oldQName, newQName, new HashSet(),
                false, false);
    }

    public static List<GNLResource> changeVariableName(
            GNLResource resource, QName oldQName, QName newQName,
            Set<GNLResource> existResources, boolean scopeIsConsidered,
            boolean changesReferenceInfo) {

        List changedXLinkDecls = new ArrayList();
        // A caller can pass one set across several calls so that resources already handled are
        // skipped. Null starts a new set.
        if (existResources == null) {
            existResources = new HashSet();
        }
        changeVariableNameImpl(resource, oldQName, newQName, changedXLinkDecls,
                existResources, scopeIsConsidered, true, changesReferenceInfo);
        return changedXLinkDecls;
    }

    private static void changeVariableNameImpl(GNLResource resource,
            QName oldQName, QName newQName, List changedXLinkDecls,
            Set existResources, boolean scopeIsConsidered,
            boolean checksVariableReference, boolean runsFinalizeInternal) {

        // If it already exists, this is a multi-call.
        if (existResources.contains(resource)) {
            // The first path that reaches a resource decides whether its references change. Later
            // paths are ignored.
            return;
        }
        existResources.add(resource);

        // If the variable scope rule is considered and this resource declares
        // the variable locally, references below it are not changed
        if (scopeIsConsidered && resource instanceof ModelChanger) {
            // A local declaration of the old name shadows it. This resource and everything reached
            // below it keep their references.
            if (((ModelChanger) resource).hasLocalVariableNameScope(oldQName)) {
                checksVariableReference = false;
            }
        }

        // Variable's name and associated scope setting
        if (checksVariableReference && resource instanceof ModelChanger) {
            // Only resources that implement ModelChanger can change. Other resources are still
            // walked for their children.
            if (((ModelChanger) resource).changeReferenceVariableName(oldQName,
                    newQName)) {
                changedXLinkDecls.add(resource);
                if (runsFinalizeInternal) {
                    try {
                        ((GNLResourceImpl) resource)
                                .getGNLGenericLink()
                                .finalize(
                                        resource.getOwnerLinkbase(),
                                        ((GNLResourceImpl) resource).getDefinitionLocatorOwnerLinkDecl(),
                                        resource);
                    } catch (GNLDataModelException e) {
                        // Finalize errors are ignored.
                    }
                }
            }
        }

        // Check LinkModels.
        GNLLinkModelList modelList = resource.getChildLinkModels(
                GNLLinkObject.FILTER_DO_NOTHING, null, null, false);
        int childNum = modelList.size();
        for (int i = 0; i < childNum; i++) {
            GNLLinkModel model = modelList.get(i);
            // Unlike changeQNameImpl, link models themselves are not changed here. Only
            // destination resources are visited, and they inherit the current
            // checksVariableReference flag.
            GNLLinkObject linkObject = model.getDestinationLinkObject();
            // Link object type 2: the destination is a resource
            if (linkObject.getLinkObjectType() == GNLLinkObject.LINK_OBJECT_TYPE_RESOURCE) {
                changeVariableNameImpl((GNLResource) linkObject, oldQName,
                        newQName, changedXLinkDecls, existResources,
                        scopeIsConsidered, checksVariableReference,
                        runsFinalizeInternal);
            }
        }
    }

    /**
     * Variable name in XPath expression is replaced in text including XPath
     * expression where variable reference appears.
     * 
     * @return The expression that the variable name is replaced, or null if
     *         nothing was replaced or a namespace has no prefix.
     */
    public static String replaceVariableNames(GNLLinkbase linkbase,
            String text, QName oldQName, QName newQName) {

        // With returnsNullIfNoPrefix set, a namespace with no declared prefix gives null, and the
        // string overload then returns null.
        String oldNameStr = getQNameString(
                ((GNLLinkbaseImpl) linkbase).getXWandLinkbase(),
                oldQName.getNamespaceURI(), oldQName.getLocalName(), true);
        String newNameStr = getQNameString(
                ((GNLLinkbaseImpl) linkbase).getXWandLinkbase(),
                newQName.getNamespaceURI(), newQName.getLocalName(), true);

        return replaceVariableNames(text, oldNameStr, newNameStr);
    }

    private static String getQNameString(XBRLDocument xdoc, String namespace,
            String localName) {
        return getQNameString(xdoc, namespace, localName, false);
    }

    private static String getQNameString(XBRLDocument doc, String namespace,
            String localName, boolean returnsNullIfNoPrefix) {

        // Example: if namespace "urn:x" is bound to prefix "v", local name "a" gives "v:a". A null
        // or empty namespace, or an empty prefix, gives just "a".
        String result = localName;
        if (namespace != null && namespace.length() > 0) {
            String prefix = doc.getNamespacePrefix(namespace);

            if (returnsNullIfNoPrefix && prefix == null) {
                return null;
            }

            if (prefix != null && prefix.length() > 0) {
                result = prefix + ":" + localName;
            }
        }
        return result;
    }

    /**
     * Replaces every "$oldNameStr" variable reference in the expression with
     * "$newNameStr".
     * 
     * @return The new expression, or null if nothing was found.
     */
    public static String replaceVariableNames(String xpathExpression,
            String oldNameStr, String newNameStr) {

        // A null name means no usable prefix was found, so nothing is replaced.
        if (oldNameStr == null || newNameStr == null) {
            return null;
        }
        if (xpathExpression == null) {
            return null;
        }
        // Only variable references are matched. A bare name without "$" is left alone.
        oldNameStr = "$" + oldNameStr;
        newNameStr = "$" + newNameStr;

        int startIndex, keywordIndex;
        startIndex = 0;

        // Null is returned only when "$old" never occurs as a substring. A text where it occurs
        // only as the start of a longer name comes back as an unchanged non-null copy.
        if (xpathExpression.indexOf(oldNameStr) == -1) {
            return null;
        }

        // Search the expression string by keyword (old variable name) and make
        // a new expression string.
        StringBuffer buf = new StringBuffer();
        while (startIndex < xpathExpression.length()) {

            // Matching is plain and case-sensitive. The character before "$" is not examined.
            keywordIndex = xpathExpression.indexOf(oldNameStr, startIndex);
            if (keywordIndex == -1) {
                buf.append(xpathExpression.substring(startIndex));
                break;
            }

            buf.append(xpathExpression.substring(startIndex, keywordIndex));

            int nextIndex = keywordIndex + oldNameStr.length();
            // Example: old "a", new "b". "$a + $ab" becomes "$b + $ab", because "b" after "$a" is
            // a name character.
            if (nextIndex == xpathExpression.length()
                    || !XMLCharCheckUtils.isNameChar(xpathExpression
                            .charAt(nextIndex))) {
                // Next char is not a name char, so the whole variable name
                // matched.
                buf.append(newNameStr);

            } else {
                // Next char is a name char, so this is a longer, different
                // variable name.
                buf.append(oldNameStr);
            }
            // The index always moves past the keyword, so the loop ends, and an inserted new name
            // is never searched again.
            startIndex = nextIndex;
        }
        return buf.toString();
    }

    /**
     * Variable names in FLUnitRule are replaced:
     * <p>-measure expression
     * <p>-source Attribute
     * 
     * @return If the variable name is replaced: true, or false.
     */
    public static boolean replaceVariableNames(GNLLinkbase linkbase,
            FLUnitRule rule, QName oldQName, QName newQName) {

        if (rule == null) {
            return false;
        }
        boolean changed = false;

        // measure
        String measureNew = null;
        // A measure whose text has no reference is left as is and does not count as a change.
        String measureOld = rule.getMeasure();
        if (measureOld != null) {
            measureNew = replaceVariableNames(linkbase, measureOld, oldQName,
                    newQName);
            if (null != measureNew) {
                rule.setMeasure(measureNew);
                changed = true;
            }
        }

        // source
        if (oldQName.equals(rule.getSource())) {
            ((FLUnitRuleImpl) rule).setSource(new QNameValue(newQName));
            // The source is compared as a QName value, so the prefix used in the document does not
            // matter.
            changed = true;
        }

        return changed;
    }

    /**
     * Variable name in FLQNameInfo is replaced.
     * <p>The variable name in the expression of FLQNameInfo is replaced.
     * 
     * @return If the variable name is replaced: true, or false.
     */
    public static boolean replaceVariableNames(GNLLinkbase linkbase,
            FLQNameInfo qnameInfo, QName oldQName, QName newQName) {

        if (qnameInfo == null) {
            return false;
        }
        boolean changed = false;

        // FLQNameExpression (info type 1) -> expression
        if (FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION == qnameInfo.getInfoType()) {
            String expressionNew = null;
            // Other info types carry no expression and are left unchanged.
            String expressionOld = ((FLQNameExpression) qnameInfo)
                    .getExpression();
            expressionNew = replaceVariableNames(linkbase, expressionOld,
                    oldQName, newQName);
            if (null != expressionNew) {
                ((FLQNameExpression) qnameInfo).setExpression(expressionNew);
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Variable name in FLQNameModel is replaced.
     * 
     * @return If the variable name is replaced: true, or false.
     */
    public static boolean replaceVariableNames(GNLLinkbase linkbase,
            FLQNameModel model, QName oldQName, QName newQName) {

        if (model == null) {
            return false;
        }
        // A model with a null QName info returns false.
        return replaceVariableNames(linkbase, model.getQNameInfo(), oldQName,
                newQName);
    }

    /**
     * Variable name in FLQNameModelList is replaced.
     * 
     * @return If the variable name is replaced: true, or false.
     */
    public static boolean replaceVariableNames(GNLLinkbase linkbase,
            FLQNameModelList list, QName oldQName, QName newQName) {

        if (list == null || list.size() == 0) {
            return false;
        }
        boolean changed = false;

        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Assigning instead of using a short-circuit || makes every element get processed
            // after the first change.
            if (replaceVariableNames(linkbase, list.get(i), oldQName, newQName)) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Variable name in FLMemberModelList is replaced.
     * 
     * @return If the variable name is replaced: true, or false.
     */
    public static boolean replaceVariableNames(GNLLinkbase linkbase,
            FLMemberModelList list, QName oldQName, QName newQName) {

        if (list == null || list.size() == 0) {
            return false;
        }
        boolean changed = false;

        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Every element is visited. The result is true if any one of them changed.
            if (replaceVariableNames(linkbase, list.get(i), oldQName, newQName)) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Variable name in FLMemberModel is replaced.
     * 
     * @return If the variable name is replaced: true, or false.
     */
    public static boolean replaceVariableNames(GNLLinkbase linkbase,
            FLMemberModel model, QName oldQName, QName newQName) {

        if (model == null) {
            return false;
        }
        boolean changed = false;

        // FLMemberQNameExpression (info type 2) -> expression
        FLMemberInfo memberInfo = model.getMemberInfo();
        if (memberInfo != null) {
            // Only expression members (type 2) and variable members (type 0) hold variable names.
            // Other types are ignored.
            if (FLMemberInfo.INFO_TYPE_QNAME_EXPRESSION == memberInfo.getInfoType()) {
                String expressionNew = null;
                String expressionOld = ((FLMemberQNameExpression) memberInfo)
                        .getExpression();
                expressionNew = replaceVariableNames(linkbase, expressionOld,
                        oldQName, newQName);
                if (null != expressionNew) {
                    ((FLMemberQNameExpression) memberInfo)
                            .setExpression(expressionNew);
                    changed = true;
                }
            } else if (FLMemberInfo.INFO_TYPE_VARIABLE_TYPE == memberInfo.getInfoType()) {
                // FLMemberVariableType (info type 0) -> QName
                if (oldQName.equals(((FLMemberVariableType) memberInfo)
                        .getQName())) {
                    ((FLMemberVariableTypeImpl) memberInfo).setQName(newQName);
                    // The QName must match exactly, both namespace and local name.
                    changed = true;
                }
            }
        }

        return changed;
    }

    /**
     * Element name of a reference concept in FLQNameInfo is replaced.
     * 
     * @return If the element name is replaced: true, or false.
     */
    public static boolean replaceReferenceElementName(FLQNameInfo qnameInfo,
            QName oldQName, QName newQName) {

        if (qnameInfo == null) {
            return false;
        }
        boolean changed = false;

        // FLQNameType (info type 0) -> QName
        if (FLQNameInfo.INFO_TYPE_QNAME_TYPE == qnameInfo.getInfoType()) {
            // Only plain QName infos (type 0) hold an element name. Expression infos are not
            // rewritten here.
            QName qnameNew = replaceQNameIfNeeded(oldQName, newQName,
                    ((FLQNameType) qnameInfo).getQName());
            if (null != qnameNew) {
                ((FLQNameTypeImpl) qnameInfo).setQName(qnameNew);
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Element name of a reference concept in FLQNameModel is replaced.
     * 
     * @return If the element name is replaced: true, or false.
     */
    public static boolean replaceReferenceElementName(FLQNameModel model,
            QName oldQName, QName newQName) {

        if (model == null) {
            return false;
        }
        return replaceReferenceElementName(model.getQNameInfo(), oldQName,
                newQName);
    }

    /**
     * Element name of a reference concept in FLQNameModelList is replaced.
     * 
     * @return If the element name is replaced: true, or false.
     */
    public static boolean replaceReferenceElementName(FLQNameModelList list,
            QName oldQName, QName newQName) {

        if (list == null || list.size() == 0) {
            return false;
        }
        boolean changed = false;

        // FLQNameModelList -> FLQNameModel
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Every element is visited. The result is true if any one of them changed.
            if (replaceReferenceElementName(list.get(i), oldQName, newQName)) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Element name of a reference concept in FLMemberModel is replaced.
     * 
     * @return If the element name is replaced: true, or false.
     */
    public static boolean replaceReferenceElementName(FLMemberModel model,
            QName oldQName, QName newQName) {

        if (model == null) {
            return false;
        }
        boolean changed = false;

        // FLMemberQNameType (info type 1) -> QName
        FLMemberInfo memberInfo = model.getMemberInfo();
        if (memberInfo != null
                && FLMemberInfo.INFO_TYPE_QNAME_TYPE == memberInfo.getInfoType()) {
            // Only member QName types (type 1) hold an element name.
            QName qnameNew = replaceQNameIfNeeded(oldQName, newQName,
                    ((FLMemberQNameType) memberInfo).getQName());
            if (null != qnameNew) {
                ((FLMemberQNameTypeImpl) memberInfo).setQName(qnameNew);
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Element name of a reference concept in FLMemberModelList is replaced.
     * 
     * @return If the element name is replaced: true, or false.
     */
    public static boolean replaceReferenceElementName(FLMemberModelList list,
            QName oldQName, QName newQName) {

        if (list == null || list.size() == 0) {
            return false;
        }
        boolean changed = false;

        // FLMemberModelList -> FLMemberModel
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Every element is visited. The result is true if any one of them changed.
            if (replaceReferenceElementName(list.get(i), oldQName, newQName)) {
                changed = true;
            }
        }
        return changed;
    }

    public static QName replaceQNameIfNeeded(QName oldQName, QName newQName,
            QName inputQName) {

        // Returns null when inputQName is unaffected, and returns the replacement otherwise.
        QName qnameNew = null;

        // A null local name in newQName marks a namespace-only change, as built by
        // changeQNameNamespace.
        if (newQName.getLocalName() == null) {
            // Only namespace is changed.
            if (inputQName != null
                    && oldQName.getNamespaceURI().equals(
                            inputQName.getNamespaceURI())) {
                // Example: old namespace A, new namespace B, input {A}foo gives {B}foo, whatever
                // the local name is.
                qnameNew = new QName(newQName.getNamespaceURI(), inputQName
                        .getLocalName());
            }

        } else {
            // Change namespace and local name.
            // Compare oldQName and inputQName.
            if (oldQName.equals(inputQName)) {
                // The shared newQName instance is returned, not a copy.
                qnameNew = newQName;
            }
        }

        return qnameNew;
    }

    /**
     * Namespace of QName value which can be set in a model object is replaced
     * in the specified resources and children.
     * The namespace URI without a local name is given as oldQName/newQName.
     * 
     * @return Two ArrayList objects. The first object contains changed
     *         resource objects, and the second contains changed LinkModel
     *         objects.
     */
    public static Object[] changeQNameNamespace(GNLResource resource,
            String oldNamespaceURI, String newNamespaceURI,
            GNLLinkbase linkbase) {

        Set existResources = new HashSet();
        List changedXLinkDecls = new ArrayList();
        List changedModels = new ArrayList();

        // Null local names make every QName in old namespace change, keeping its local name.
        // Finalize is not run.
        changeQNameImpl(resource, new QName(oldNamespaceURI, null), new QName(
                newNamespaceURI, null), changedXLinkDecls, changedModels,
                existResources, false, linkbase);

        // Index 0 holds the changed resources and index 1 the changed link models. Both lists may
        // be empty.
        Object[] result = new Object[2];
        result[0] = changedXLinkDecls;
        result[1] = changedModels;
        return result;
    }
}
