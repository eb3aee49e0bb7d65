/*
 * Offers a Create Filter menu that builds a general filter and appends it to the tree model's
 * filter list. createFilter builds a general element whose test is ".", then adds it to the
 * rendering linkbase through a resource-add command. It wraps the resulting anchor in a link
 * object and a general filter and returns that as a FilterImpl. addFilter then stores the result
 * and refreshes the filters node. The rendering link and the document builder are kept across
 * calls.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.filter.model.general.impl.FLGeneralFilterImpl;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.rendering.edit.util.RenderingLinkEditUtils;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralFormulaResourceAddCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaIsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.rendering.model.formula.impl.RenderingLinkImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FilterImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FiltersEditor extends RenderingComponentEditorBase{

	private DefaultMenuItemInfo createFilter = new DefaultMenuItemInfo("010.rendering.filters.createfilter");

	/**
	 * Created lazily on the first createFilter call from the taxonomy set, then shared by every
	 * later filter.
	 */
	private RenderingLinkImpl renderingLink;

	/**
	 * Built once in the constructor; each new filter gets its own fresh Document from it.
	 */
	private DocumentBuilder documentBuilder;

	public FiltersEditor(RenderingComponentEditorManager editorManager) {
		super(editorManager);

		createFilter.setMenuString("Create Filter");
		createFilter.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				addFilter();
			}
		});

		this.addMenu(createFilter);
		documentBuilder = XMLUtils.createDocumentBuilder();
	}

	private void addFilter(){

		Filter filter = createFilter();
		// A null result means creation threw somewhere along the way; then neither the filter list
		// nor the tree changes.
		if (filter != null){

			getEditorManager().getTreeModel().getFilterList().add(filter);
			getEditorManager().getRenderingLinkTree().updateFiltersTreeNode();
		}
	}

	/**
	 * Returns null; filters are built by createFilter from the menu instead of through this
	 * factory.
	 */
	public Object createNewObject() {
		return null;
	}

	protected Filter createFilter(){

		try {
			if (renderingLink == null) {

				TaxonomySet taxonomySet = getEditorManager().getDimensionalInstance().getDimensionalTaxonomy().getTaxonomySet();

				// If the constructor throws, renderingLink stays null and the next createFilter
				// call tries to build it again.
				try {
					renderingLink = new RenderingLinkImpl(taxonomySet, new GNLDataModelContext());

				}
				catch (GNLDataModelException e){
				}
			}

			Linkbase linkbase = RenderingLinkEditUtils.getRenderingLinkbase(getEditorManager().getDimensionalInstance());

			// Reuses whatever prefix the linkbase already binds to the general filter namespace.
			// Only when none is bound is gf registered, so an existing binding is left in place.
			String prefix = linkbase.getNamespacePrefix("http://xbrl.org/2008/filter/general");
			if (prefix == null){
				prefix = "gf";
				linkbase.putNamespacePrefix("http://xbrl.org/2008/filter/general", prefix);
			}

			Document doc = documentBuilder.newDocument();
			Element element = doc.createElementNS("http://xbrl.org/2008/filter/general", prefix + ":" + "general");

			// The XPath test "." is the context item itself, a non-empty sequence whose boolean
			// value is true, so a new filter holds for any fact until its test is edited.
			element.setAttributeNS(null, "test", ".");

			String archiveRole = "http://www.xbrl.org/2003/role/link";
			// Adds the element to the linkbase under the standard link role. execute must run
			// before getModel is read below, since the anchor comes from the command's model.
			GeneralFormulaResourceAddCommand addGeneralFormulaResourceCommand = new GeneralFormulaResourceAddCommand(this, linkbase, archiveRole, element, "");
			addGeneralFormulaResourceCommand.execute();

			FormulaIsolatedLinkInformationModel isolatedLinkInformationModel = (FormulaIsolatedLinkInformationModel)addGeneralFormulaResourceCommand.getModel();

			ResourceAnchor anchor = (ResourceAnchor)isolatedLinkInformationModel.getIsolatedLinkInformation().getAnchor();
			XWDLinkObject linkObject = new XWDLinkObject(anchor);

			FLGeneralFilterImpl gfilter = new FLGeneralFilterImpl(linkObject, renderingLink);

			return new FilterImpl(gfilter);

		} catch (Exception e) {
			return null;
		}
	}
}
