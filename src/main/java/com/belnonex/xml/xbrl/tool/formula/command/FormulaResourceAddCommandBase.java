/*
 * Shared execute and undo for commands that add one new formula resource to a linkbase. A subclass
 * builds the resource element and names the id prefix. execute finds or creates the XLink
 * declaration for the role, turns the element into a user resource with a locator and anchor,
 * wraps them as isolated link information, and adds that to the declaration. The created
 * declaration and information are kept in fields, so a redo after undo reattaches the same objects
 * instead of building new ones. Providers reading getModel therefore see the same information each
 * time.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaIsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

abstract public class FormulaResourceAddCommandBase extends FormulaCommandBase
{
    protected DocumentBuilder documentBuilder;
    protected Linkbase linkbase;
    protected String xlinkRole;
    /**
     * Set only when this command had to create the declaration; undo removes it and redo re-adds
     * it.
     */
    protected XLinkDecl addedXLinkDecl;
    /**
     * Null until the first execute; after that it is reused by every redo.
     */
    protected IsolatedLinkInformation createdIsolatedLinkInformation;


    protected FormulaResourceAddCommandBase(Object source, Linkbase linkbase,
            String xlinkRole, DocumentBuilder documentBuilder)
    {
        super(source);
        this.linkbase = linkbase;
        this.xlinkRole = xlinkRole;
        this.documentBuilder = documentBuilder;
    }

    /**
     * The prefix is used both for generated ids and for locator labels.
     */
    abstract protected String getIdPrefix();

    abstract protected Element createResourceElement(DocumentBuilder documentBuilder);


    public void execute() throws CommandExecutionException
    {
        UserXLinkDecl xlinkDecl = FormulaResourceUtils.getTargetXLinkDecl(
                                    linkbase, xlinkRole);

        // The linkbase has no declaration for this role.
        if(xlinkDecl == null)
        {
            // The first run creates a generic declaration; a redo re-adds the one created then, so
            // the same object comes back.
            if(addedXLinkDecl == null)
            {
                xlinkDecl = FormulaResourceUtils.createGenericXLinkDecl(
                                        linkbase, xlinkRole);
                addedXLinkDecl = xlinkDecl;
            }
            else
            {
                xlinkDecl = (UserXLinkDecl)addedXLinkDecl;
                linkbase.addXLinkDecl(addedXLinkDecl);
            }
        }

        // Only the first run builds the resource; later runs go straight to re-adding the stored
        // information.
        if (createdIsolatedLinkInformation == null)
        {
	        Element resourceElement = createResourceElement(documentBuilder);
	        UserResource resource =
	            linkbase.getOwnerTaxonomySet().createUserResource(resourceElement.getNamespaceURI(),
	                						resourceElement.getLocalName());

	        // importNode with deep set copies each child and its descendants rather than moving
	        // it, so the element's live child list keeps its length while the loop reads it.
	        DocumentFragment docFragment = resourceElement.getOwnerDocument().createDocumentFragment();

	        NodeList goalChildList = resourceElement.getChildNodes();
	        int size = goalChildList.getLength();
	        for(int i = 0; i < size; ++i)
	        {
	            Node child = goalChildList.item(i);
	            docFragment.appendChild(resourceElement.getOwnerDocument().importNode(child, true));
	        }

	        resource.setChildNodes(docFragment);

	        UserLocator definitionLocator = xlinkDecl.createUserLocator(
	                                        resource.getNamespaceURI(), resource.getLocalName());

	        UserAttrList userAttrList = definitionLocator.getUserAttrs();
	        NamedNodeMap attrs = resourceElement.getAttributes();
	        String id = null;
	        int attrSize = attrs.getLength();
	        // For an element with id="f1", xml:lang="en" and a plain attribute, "f1" becomes the
	        // locator id, "en" becomes the resource language and the plain attribute is copied to
	        // the locator's user attributes; any XLink attribute is dropped. An empty id is not
	        // taken as the id and falls through to the plain-attribute branch.
	        for (int i = 0; i < attrSize; ++i)
	        {
	            Attr attr = (Attr)attrs.item(i);
	            if ("id".equals(attr.getName()) && attr.getValue() != null
	                    && attr.getValue().length() > 0)
	            {
	                id = attr.getValue();
	            }
	            else if ("http://www.w3.org/1999/xlink".equals(attr.getNamespaceURI()))
	            {
	                // xlink attributes are not copied to the locator
	            }
	            else if ("http://www.w3.org/XML/1998/namespace".equals(attr.getNamespaceURI()) &&
	                        "lang".equals(attr.getLocalName()))
	            {
	                try
	                {
	                    resource.setLanguage(attr.getValue());
	                }
	                catch(XBRLDataException e)
	                {
	                    // Before failing, a declaration that this command created is taken back
	                    // out of the linkbase.
	                    if(addedXLinkDecl != null)
	                    {
	                        linkbase.removeXLinkDecl(addedXLinkDecl);
	                    }

                        throw new CommandExecutionException(this, e);
	                }
	            }
	            else
	            {
                    userAttrList.setAttribute(attr.getNamespaceURI(), attr.getLocalName(),
                                                attr.getValue());
	            }
	        }

	        // The element had no usable id, so one is generated from the linkbase and the prefix.
	        if (id == null)
	        {
                id = FormulaResourceUtils.createId(linkbase, getIdPrefix());
	        }
	        definitionLocator.setId(id);

	        // The generated label serves as both the locator's label and its title.
	        String label = FormulaResourceUtils.createLocatorLabel(xlinkDecl, getIdPrefix());
	        definitionLocator.setLabel(label);
	        definitionLocator.setTitle(label);

	        // The anchor ties the locator to the resource; subclasses then get a chance to add
	        // locator attributes before the information is formed.
	        ResourceAnchor anchor = linkbase.createResourceAnchor(definitionLocator);
	        anchor.setDefinitionLocator(definitionLocator);
	        anchor.setResource(resource);

            setupUserLocatorAttribute(definitionLocator);

	        createdIsolatedLinkInformation =
                xlinkDecl.createIsolatedLinkInformation(definitionLocator, anchor);
        }

        // Runs on the first execute and on every redo.
        xlinkDecl.addIsolatedLinkInformation(createdIsolatedLinkInformation);
    }

    public ModelEventType getExecuteEventType()
    {
        return FormulaIsolatedLinkInformationModel.FORMULA_ISOLATED_MODEL_ADDED;
    }

    public Model getModel()
    {
        return new FormulaIsolatedLinkInformationModel(
                                        createdIsolatedLinkInformation);
    }

    public ModelEventType getUndoEventType()
    {
        return FormulaIsolatedLinkInformationModel.FORMULA_ISOLATED_MODEL_REMOVED;
    }


    /**
     * Reverses execute: the information is detached from whichever declaration owns it, then the
     * declaration is dropped if this command created it. The fields are kept for redo.
     */
    public void undo() throws CommandExecutionException
    {
        createdIsolatedLinkInformation.getOwnerXLinkDecl()
            .removeIsolatedLinkInformation(createdIsolatedLinkInformation);

        if(addedXLinkDecl != null)
        {
            linkbase.removeXLinkDecl(addedXLinkDecl);
        }
    }


    /**
     * The default does nothing; subclasses override it to add attributes to the new locator.
     */
    protected void setupUserLocatorAttribute(UserLocator locator)
    {
        return;
    }
}
