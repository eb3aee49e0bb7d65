/*
 * Finds the formula resource that stands for the same resource as a given FLResource. find starts
 * at the visitor's current position and unwraps link models to their destination object. It stops
 * at the first FLResource whose anchor from FormulaResourceUtils.getAnchor is the same object as
 * the target's anchor.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.search;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.pane.FilterPane;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 具体的なリソースオブジェクトを直接指定してそのリソースを検索するFinderです。 {@link #setResource(FLResource)}を呼び出して
 * リソースを指定します。
 * 
 * <br>
 * nullが指定された場合は、 {@link #find(FormulaResourceVisitor)}は常にfalseを返します。
 * 
 * @see com.belnonex.xml.xbrl.tool.formula.panel.search.FormulaFinder
 */
public class ResourceFormulaFinder implements FormulaFinder {

	private FLResource resource;

	// メッセージリソースを登録します。
	static {
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
				FilterPane.class.getClassLoader());
	}

	/*
	 * find the resource in the resources of visitor
	 */
	public boolean find(FormulaResourceVisitor visitor) {
		// not find : resource is null
		if (resource == null)
			return false;
		// This is a do-while, so the visitor's current object is checked before any next(). On a
		// match the visitor is left positioned on it.
		do {
			Object current = visitor.current();
			if (current instanceof GNLLinkModel)
				current = ((GNLLinkModel) current).getDestinationLinkObject();
			// Anchors are compared by identity (==), not by equals, so a match needs the very same
			// anchor object.
			if (current instanceof FLResource) {
				FLResource res = (FLResource) current;
				// if found in the resources
				if (FormulaResourceUtils.getAnchor(resource) == FormulaResourceUtils
						.getAnchor(res)) {
					return true;
				}
			}
		} while (visitor.next());

		// not found
		return false;
	}

	public String getFinderName() {
		return MessageCreator.createMessage(
				"formulaEditor.labelResourceSearch");
	}

	/** 検索対象のリソースを返します。 */
	public FLResource getResource() {
		return resource;
	}

	/** 検索対象のリソースを設定します。 */
	public void setResource(FLResource resource) {
		this.resource = resource;
	}

}
