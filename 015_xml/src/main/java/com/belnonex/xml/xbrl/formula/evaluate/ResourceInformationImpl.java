/*
 * Adapts a GNL resource to the ResourceInformation interface. Identity queries (label, id, role,
 * language, owning linkbase) are delegated to the wrapped resource, and the label, message and
 * reference objects it finds are wrapped in the generic Impl classes. The three-argument label
 * methods fill in the element-label arcrole and forward to their four-argument forms. Subclasses
 * add the type-specific parts and reach the underlying resource through getGNLResource.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.GenericLabel;
import com.belnonex.xml.xbrl.formula.GenericMessage;
import com.belnonex.xml.xbrl.formula.GenericReference;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLReference;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;

/**
 * 
 *         Formulaリソース情報の基礎インタフェース実装
 * 
 */
public abstract class ResourceInformationImpl implements ResourceInformation {
    /**
     * The wrapped resource, set once by the constructor; every query reads from it.
     */
    private GNLResource resource;
    /**
     * Filled lazily by getXLinkRole; null means the role has not been looked up yet.
     */
    private String cachedXLinkRole = null;

    /**
     * コンストラクタ
     * @param resource リソース
     */
    public ResourceInformationImpl(GNLResource resource) {
        this.resource = resource;
    }

    @Override
    public String getLanguage() {
        return resource.getLanguage();
    }

    @Override
    public String getLabel() {
        return resource.getDefinitionLocatorLabel();
    }

    @Override
    public String getId() {
        return resource.getDefinitionLocatorId();
    }

    /**
     * Identifies the linkbase document that contains the resource, not the resource itself.
     */
    @Override
    public String getSystemId() {
        return resource.getOwnerLinkbase().getSystemId();
    }

    @Override
    public String getRole() {
        return resource.getDefinitionLocatorRole();
    }

    /**
     * Resolves the role of the extended link that declares this resource on the first call and
     * reuses it afterwards. If that role is null, the lookup repeats on each call, because null is
     * also the not-yet-cached marker.
     */
    @Override
    public String getXLinkRole() {
        if (cachedXLinkRole == null) {
            cachedXLinkRole =
                resource.getDefinitionLocatorOwnerLinkDecl().getRole();
        }
        return cachedXLinkRole;
    }

    /**
     * Fixes the arcrole to the generic element-label arc, so only label resources linked by that
     * arc are considered.
     */
    @Override
    public String getGenericLabelAsString(String labelRole, String lang,
        String extendedLinkRole) {
        return getGenericLabelAsString(
            labelRole,
            "http://xbrl.org/arcrole/2008/element-label",
            lang,
            extendedLinkRole);
    }

    @Override
    public GenericLabel[] getGenericLabels(String labelRole, String lang,
        String extendedLinkRole) {
        return getGenericLabels(
            labelRole,
            "http://xbrl.org/arcrole/2008/element-label",
            lang,
            extendedLinkRole);
    }

    @Override
    public GenericReference[] getGenericReferences(String referenceRole,
        String extendedLinkRole) {
        // Requests reference links with resolving and ordering applied, then wraps the destination
        // of each link. Every destination is expected to be a GNLReference, or the cast fails. The
        // returned array follows the list order and is empty when no link matches.
        GNLLinkModelList list =
            resource.getReferenceLinkModels(
                GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,
                referenceRole,
                extendedLinkRole);
        GenericReference[] ret = new GenericReference[list.size()];
        for (int i = 0, max = list.size(); i < max; i++) {
            GNLReference reference =
                (GNLReference) list.get(i).getDestinationLinkObject();
            ret[i] = new GenericReferenceImpl(reference);
        }
        return ret;
    }

    /**
     * 手続きリソースを返す
     * @return 手続きリソース
     */
    public GNLResource getGNLResource() {
        return resource;
    }

    @Override
    public GenericLabel[] getGenericLabels(String labelRole, String arcRole,
        String lang, String extendedLinkRole) {
        // FormulaUtils performs the label lookup; each result is wrapped one-for-one in a
        // GenericLabelImpl, so order and length are preserved.
        GNLLabel[] labels =
            FormulaUtils.getGNLLabels(
                resource,
                labelRole,
                arcRole,
                lang,
                extendedLinkRole);
        GenericLabel[] ret = new GenericLabel[labels.length];
        for (int i = 0, max = labels.length; i < max; i++) {
            GenericLabel label = new GenericLabelImpl(labels[i]);
            ret[i] = label;
        }
        return ret;
    }

    @Override
    public String getGenericLabelAsString(String labelRole, String arcRole,
        String lang, String extendedLinkRole) {
        // Unlike getGenericLabels, the string form is read straight from the resource rather than
        // through FormulaUtils.
        return resource.getLabel(labelRole, arcRole, lang, extendedLinkRole);
    }

    @Override
    public GenericMessage[] getGenericMessages(String labelRole,
        String arcRole, String lang, String extendedLinkRole) {
        // Mirrors getGenericLabels for message resources, wrapping each one in GenericMessageImpl.
        GNLMessage[] messages =
            FormulaUtils.getGNLMessages(
                resource,
                labelRole,
                arcRole,
                lang,
                extendedLinkRole);
        GenericMessage[] ret = new GenericMessage[messages.length];
        for (int i = 0, max = messages.length; i < max; i++) {
            GenericMessage message = new GenericMessageImpl(messages[i]);
            ret[i] = message;
        }
        return ret;
    }
}
