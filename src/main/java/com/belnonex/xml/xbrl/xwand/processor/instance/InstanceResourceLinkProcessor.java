package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.ResourceLinkProcessorBase;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Node;

/**
 * An abstract class inherits {@link ResourceLinkProcessorBase} class
 * to process resource links of an instance.
 *
 */
public abstract class InstanceResourceLinkProcessor extends ResourceLinkProcessorBase {

    /*------------------ implemented methods ------------------*/

    /** Pass all objects to an inherited constructor. */
    public InstanceResourceLinkProcessor(DocumentBuilder docBuilder,
                                         Transformer transformer,
                                         XBRLErrorHandler errHandler,
                                         XBRLEntityResolver entityResolver) {
        super(docBuilder, transformer, errHandler, entityResolver);
    }

    /*--------------------- implementing methods ---------------------*/

    /**
     * In addition to the checks performed in super-class,
     * this method checks a locator that does not point any resource.<br>
     */
    protected final void checkLocator(XBRLDocument document_in,
                                      Locator locator_in)
        throws XBRLProcessorException, NullPointerException, UnsupportedEncodingException, IndexOutOfBoundsException, NumberFormatException {
        // The superclass checks run first; the checks below only add the case where the locator
        // resolved to no resources.
        super.checkLocator(document_in, locator_in);

        NodeSet     resSet = locator_in.getResources();
        Address address = locator_in.getHref();
        
        // A locator with zero resources is always an error here. With an href, the target is taken
        // to be an external document; without one, the locator itself is malformed. A non-empty
        // set reports nothing at this point.
        if (resSet.getLength() == 0) {
            if (address != null) {
                reportError_ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK(document_in, locator_in);
            } else {
                reportError_ERROR_INVALID_LOCATOR_FORMAT(document_in, locator_in);
            }
        }
    }
    
    /**
     * Returns the user elements pointed by a locator, or the single
     * user element resolved through the instance map if there are none.
     */
    protected final Anchor[] getAnchors(Object owner_in,
                                        Locator locator_in,
                                        ProcessInformation procInfo_in) throws XBRLProcessorException {
        Anchor[]    ancs = getUserElements(locator_in);
        
        // When the locator yields no user elements, this falls back to resolving one through
        // sysIdToInstanceMap. The result is then always a one-element array holding whatever
        // getUserElement returns.
        if (ancs.length == 0) {
            ancs = new Anchor[] { getUserElement(locator_in, procInfo_in.sysIdToInstanceMap) };
        }
        return ancs;
    }
    
    /**
     * Overrides the super-class's abstract method in order to adapt to the interface
     * {@link Instance}.<br>
     */
    protected final Resource createResource(Object owner_in,
                                            Node element_in,
                                            XBRLDocument document_in,
                                            RoleRefChecker roleChk_in,
                                            Set userElements_in
                                           ) throws XBRLProcessorException, IOException {
        // The owner must be an Instance, or the cast throws ClassCastException. Subclasses receive
        // the typed owner through the abstract overload.
        return createResource((Instance) owner_in, 
                              element_in, 
                              document_in, 
                              roleChk_in, 
                              userElements_in);
    }
    
    /**
     * Overrides the super-class's abstract method in order to adapt to the interface
     * {@link Instance}.<br>
     */
    protected final ResourceLink getResourceLink(Object owner_in) {
        return getResourceLink((Instance) owner_in);
    }
    
    /**
     * Overrides the super-class's abstract method in order to adapt to the interface
     * {@link Instance}.<br>
     */
    protected final XBRLValidator getValidator(Object owner_in) {
        return XBRLUtils.getValidator((Instance) owner_in);
    }

    /**
     * Overrides the super-class's abstract method.<br>
     * In this class, disable the checking of xlink:label's declaration container.
     */
    protected final boolean isXLinkDeclContainerCheckEnabled() {
        // This is a constant: instance resource links never get the declaration-container check
        // from the superclass.
        return false;
    }
    
    /**
     * Overrides the super-class's abstract method.<br>
     * In this class, disable the checking of the document reloading.
     */
    protected final boolean isDocumentReloadEnabled() {
        // This is a constant: documents are never reloaded for instance resource links.
        return false;
    }

    /**
     * Overrides the super-class's abstract method.<br>
     * Reports an error when a locator points no anchor: either a non user
     * element, or nothing at all.
     */
    protected final void noAnchorsFound(XBRLDocument document_in,
                                        Locator locator_in,
                                        Node node_in) throws XBRLProcessorException {
        // A non-null node means the locator did resolve to something, but it is not a user
        // element.
        if (node_in != null) {
            reportError_ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR(document_in, locator_in, node_in);
        } else {
            reportError_ERROR_ANCHOR_NOT_FOUND(document_in, locator_in);
        }
    }
    
    /**
     * Overrides the super-class's abstract method.<br>
     * Reports an error when a locator points no resource: either an
     * unexpected node, or nothing at all.
     */
    protected final void noResourcesFound(XBRLDocument document_in,
                                          com.belnonex.xml.xbrl.xwand.common.Locator locator_in,
                                          Locator oldLocator_in,
                                          Node node_in) throws XBRLProcessorException {
        // With no node, the error is reported against the old locator, not the new one, matching
        // the noAnchorsFound message.
        if (node_in != null) {
            reportError_ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR(document_in, locator_in, oldLocator_in, node_in);
        } else {
            reportError_ERROR_ANCHOR_NOT_FOUND(document_in, oldLocator_in);
        }
    }

    /**
     * This method reports an error,
     * ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK.<br>
     * 
     * @param  document_in        : An instance document that includes an
     *                              error.
     * @param  locator_in         : A locator that points an external document.
     * @exception XBRLProcessorException
     */
    private void reportError_ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK(XBRLDocument document_in,
                                                                              Locator locator_in
                                                                             ) throws XBRLProcessorException, NullPointerException, UnsupportedEncodingException, IndexOutOfBoundsException, NumberFormatException{
        Node        loc      = locator_in.getDefinition();
        Address     loc_addr = locator_in.getHref();
        String      sysId    = document_in.getSystemId();

        // Message 12565 takes one parameter, the unescaped absolute URI of the href. Line and
        // column are -1 because no source position is supplied. The caller reaches this only when
        // getHref() was non-null, so loc_addr is not dereferenced as null.
        errHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK,                               // messageNumber
                                                    new String[] { Utils.toUnescapedURIString(loc_addr.getEncodedAbsoluteURI()) },  // parms
                                                    new Object[] { loc },
                                                    null,
                                                    sysId,
                                                    -1, // line number
                                                    -1 //column number
                                                    ));
    }
    
    protected UserResource createUserResource(Object owner_in) {
        // Unlike the casts to Instance above, this requires the concrete InstanceImpl, so other
        // Instance implementations fail here.
        return ((InstanceImpl) owner_in).getTaxonomySet().createUserResource();
    }
    
    protected UnresolvedAnchor createUnresolvedAnchor(Object owner_in) {
        return ((InstanceImpl) owner_in).getTaxonomySet().createUnresolvedAnchor();
    }
    
    /*--------------------- abstract methods ---------------------*/

    /**
     * Creates a resource model object from a resource element of an instance.
     */
    protected abstract Resource createResource(Instance owner_in,
                                            Node element_in,
                                            XBRLDocument document_in,
                                            RoleRefChecker roleChk_in,
                                            Set userElements_in
                                           ) throws XBRLProcessorException, IOException;
    
    /**
     * Returns a resource link model object of the given instance.
     * 
     * @param  instance_in : The manipulated instance of processing.
     */
    protected abstract ResourceLink getResourceLink(Instance instance_in);
    
}
