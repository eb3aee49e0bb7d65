package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaIsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.HashSet;
import java.util.Set;

/**
 * Command for adding a UserLocator connected to an anchor as an isolated link.
 */
public class UserLocatorAddCommand extends FormulaCommandBase {

	/**
	 * Anchor to which the new UserLocator is connected.
	 */
    protected Anchor anchor;
	
    /**
     * The target linkbase to which the isolated link is added.
     */
    protected Linkbase linkbase;

    /**
     * The target xlink role to which the isolated link is added.
     */
    protected String xlinkRole;

    /**
	 * The UserLocator's element namespaceURI.
	 */
    protected String elementURI;

    /**
     * The UserLocator's element namespace prefix.
     */
    protected String elementPrefix;

    /**
	 * The UserLocator's element local name.
	 */
    protected String elementLocalName;

    /**
     * Description for this command.
     */
    protected String description;

    /**
     * The UserXLinkDecl added to the linkbase (if the specified linkbase did not contain UserXLinkDecl having specified xlinkRole).
     */
    protected XLinkDecl addedXLinkDecl;

    /**
     * The isolatedLinkInformation containing a UserLocator.
     */
    protected IsolatedLinkInformation createdIsolatedLinkInformation;

    /**
     * @param elementNamespaceURI IsolatedLink's locator.
     * @param elementPrefix IsolatedLink's locator.
     * @param elementLocalName IsolatedLink's locator.
     * @param anchor
     * @param description Description for this command.
     */
    public UserLocatorAddCommand(Object source, Linkbase linkbase, String xlinkRole, String elementNamespaceURI, String elementPrefix, String elementLocalName, Anchor anchor, String description) {
        // The constructor only stores its arguments; nothing is built or added to the linkbase
        // until execute runs.
        super(source);
        this.linkbase = linkbase;
        this.xlinkRole = xlinkRole;
        this.anchor = anchor;
        this.elementURI = elementNamespaceURI;
        this.elementPrefix = elementPrefix;
        this.elementLocalName = elementLocalName;
        this.description = description;
    }

    /**
     * Creates a new user locator of the specified element and adds it together with the anchor as a new isolated link.
     *
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
     */
    public void execute() throws CommandExecutionException {
        // For a resource anchor, the definition locator must have an id. Without one, the command
        // fails before anything is changed.
        if (anchor instanceof ResourceAnchor) {
            ResourceAnchor resourceAnchor = (ResourceAnchor) anchor;
            String id = resourceAnchor.getDefinitionLocator().getId();

            if (id == null) {
                throw new CommandExecutionException(this, MessageCreator.createMessage("formulaEditor.errIdNotSpecifiedAtResource"));
            }
        }

        // An existing declaration with this role is reused when the linkbase has one.
        UserXLinkDecl targetXLinkDecl = FormulaResourceUtils.getTargetXLinkDecl(linkbase, xlinkRole);

        // If there is no base set with the specified role.
        if (targetXLinkDecl == null) {
            // A new declaration is created only on the first execute. On redo, the same object is
            // added back, so undo can remove exactly that object.
            if (addedXLinkDecl == null) {
                // Create new UserXLinkDecl.
                targetXLinkDecl = FormulaResourceUtils.createGenericXLinkDecl(linkbase, xlinkRole);
                addedXLinkDecl = targetXLinkDecl;
            } else {
                // For undo/redo.
                targetXLinkDecl = (UserXLinkDecl) addedXLinkDecl;
                linkbase.addXLinkDecl(addedXLinkDecl);
            }
        }

        // The locator and link are created only on the first execute. On redo, the same object is
        // added again, so getModel and undo keep referring to it.
        if (createdIsolatedLinkInformation == null) {
            // The given prefix is declared only when the namespace has no prefix yet; an existing
            // prefix is kept.
            if (linkbase.getNamespacePrefix(elementURI) == null) {
                FormulaXMLUtils.putNewPrefix(linkbase, elementPrefix, elementURI);
            }

            // Only the local name is passed; the namespace is given separately through elementURI.
            String elementQName = elementLocalName;
            // Create new UserLocator.
            UserLocator destUserLocator = targetXLinkDecl.createUserLocator(elementURI, elementQName);

            // Set a unique id.
            destUserLocator.setId(createId(linkbase));

            // Set a label.
            String locatorLabel = createLabel(targetXLinkDecl);
            // Title and label are set to the same generated text.
            destUserLocator.setLabel(locatorLabel);
            destUserLocator.setTitle(locatorLabel);
            
            createdIsolatedLinkInformation = targetXLinkDecl.createIsolatedLinkInformation (destUserLocator, anchor);
        }

        // This runs on every execute, including redo.
        targetXLinkDecl.addIsolatedLinkInformation(createdIsolatedLinkInformation);
    }

    /**
     * Returns FormulaIsolatedLinkInformationModel.FORMULA_ISOLATED_MODEL_ADDED.
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType() {
        return FormulaIsolatedLinkInformationModel.FORMULA_ISOLATED_MODEL_ADDED;
    }

    /**
     * Returns a FormulaIsolatedLinkInformationModel of the created isolated link information.
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
     */
    public Model getModel() {
        // A new model is built on each call. Before execute has run, it wraps null.
        return new FormulaIsolatedLinkInformationModel(createdIsolatedLinkInformation);
    }

    /**
     * Returns FormulaIsolatedLinkInformationModel.FORMULA_ISOLATED_MODEL_REMOVED.
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType() {
        return FormulaIsolatedLinkInformationModel.FORMULA_ISOLATED_MODEL_REMOVED;
    }

    /**
     * Returns a message.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Delete the IsolatedLinkInformation added in execute().
     */
    public void undo() throws CommandExecutionException {
        // This requires execute to have run first. The link is removed from whichever declaration
        // owns it.
        createdIsolatedLinkInformation.getOwnerXLinkDecl().removeIsolatedLinkInformation(createdIsolatedLinkInformation);

        // The declaration is removed only if this command created it; a declaration that already
        // existed stays.
        if (addedXLinkDecl != null) {
            linkbase.removeXLinkDecl(addedXLinkDecl);
        }
    }

    /**
     * @return    The prefix at the head of id (label).
     */
    protected String getIdPrefix() {
        // By default the element local name is used, so a skipFormula locator gets ids like
        // "skipFormula" and "skipFormula_2".
        String prefix = elementLocalName;
        return prefix;
    }
    
    /**
     * Creates an id not used in the linkbase.
     */
    private String createId(Linkbase linkbase) {
        // Ids must be unique across the whole linkbase, so the linkbase, every declaration and
        // every locator are scanned.
        Set<String> usedIdSet = new HashSet<String>();
        // collect linkbase id
        usedIdSet.add(linkbase.getId());
        // collect xlinkDecls' id
        XLinkDeclList xda = linkbase.getXLinkDecls();
        int xdaLength = xda.size();
        for (int i = 0; i < xdaLength; i++) {
            XLinkDecl xld = xda.get(i);
            usedIdSet.add(xld.getId());
            // collect linkInformation's id
            LinkInformationList ncLinkInformationList = xld.getLinkInformationList();
            int ncCount = ncLinkInformationList.size();
            for (int j = 0; j < ncCount; j++) {
                LinkInformation nonCommonArc = ncLinkInformationList.get(j);
                usedIdSet.add(nonCommonArc.getSrcLocator().getId());
                usedIdSet.add(nonCommonArc.getDestLocator().getId());
            }
            // collect isolatedLinkInformation's id
            IsolatedLinkInformationList linkInformationList = xld.getIsolatedLinkInformationList();
            int conceptLength = linkInformationList.size();
            for (int j = 0; j < conceptLength; j++) {
                IsolatedLinkInformation linkInformation = linkInformationList.get(j);
                usedIdSet.add(linkInformation.getLocator().getId());
            }
        }

        // The bare prefix is the first candidate, so numbering starts at 2. For example, if
        // "skipFormula" and "skipFormula_2" are taken, the result is "skipFormula_3".
        String prefix = getIdPrefix();
        String id = prefix;
        int i = 2;

        while (usedIdSet.contains(id)) {
            id = prefix + "_" + i;
            i++;
        }

        return id;
    }

    /**
     * Creates a label not used in the xlinkDecl.
     */
    private String createLabel(XLinkDecl xLinkDecl) {
        // Labels only need to be unique within one declaration, so only the locators of xLinkDecl
        // are scanned.
        Set<String> usedLabelSet = new HashSet<String>();
        // collect linkInformation's label
        LinkInformationList ncLinkInformationList = xLinkDecl.getLinkInformationList();
        int ncCount = ncLinkInformationList.size();
        for (int j = 0; j < ncCount; j++) {
            LinkInformation nonCommonArc = ncLinkInformationList.get(j);
            usedLabelSet.add(nonCommonArc.getSrcLocator().getLabel());
            usedLabelSet.add(nonCommonArc.getDestLocator().getLabel());
        }
        // collect isolatedLinkInformation's label
        IsolatedLinkInformationList linkInformationList = xLinkDecl.getIsolatedLinkInformationList();
        int conceptLength = linkInformationList.size();
        for (int j = 0; j < conceptLength; j++) {
            IsolatedLinkInformation linkInformation = linkInformationList.get(j);
            usedLabelSet.add(linkInformation.getLocator().getLabel());
        }

        // This uses the same numbering as createId. For example, if "skipFormula" is taken, the
        // label becomes "skipFormula_2".
        String prefix = getIdPrefix();
        String label = prefix;
        int i = 2;

        while (usedLabelSet.contains(label)) {
            label = prefix + "_" + i;
            i++;
        }

        return label;
    }
}
