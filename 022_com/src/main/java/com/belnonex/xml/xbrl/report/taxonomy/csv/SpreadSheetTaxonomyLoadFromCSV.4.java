package com.belnonex.xml.xbrl.report.taxonomy.csv;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import java.util.Hashtable;

public class SpreadSheetTaxonomyLoadFromCSV {

	private Hashtable arcCache = null;
	private Hashtable cache = null;
	private Hashtable itemTable = null; // Cache for locators
    DefaultValueResolver valueResolver = new DefaultValueOptionModel();
    private LabelLocator getOrCreateLabelLocator(XLinkDecl owner,Label label,ElementDecl element) {
		// Locators are tracked per owning link, so labels need only be unique within one link;
		// cache must be assigned before this call.
		Hashtable table = (Hashtable)this.cache.get(owner);
		if (table == null) {
			table = new Hashtable();
			this.cache.put(owner, table);
		}

		String locLabel = LinkbaseUtils.createLocatorLabel((short) 4, owner, null, element, label, null, valueResolver,null);

		String targetLabel = locLabel;
		LabelLocator loc = (LabelLocator) table.get(targetLabel);
		if (loc != null) {
			// Append a numeric suffix until the label is unique within this link
			int counter = 2;
			while (loc != null) {
				StringBuffer buff = new StringBuffer(locLabel);
				// The suffix is appended to the base label each round, so collisions give "x_2",
				// then "x_3", never "x_2_3".
				buff.append('_').append(counter++);
				targetLabel = buff.toString();
				loc = (LabelLocator) table.get(targetLabel);
			}

		}
		// A new locator is always created, even when one exists for this element; the lookups
		// above only choose a label not yet used in this link.
		loc = owner.createLabelLocator();
		loc.setLabel(targetLabel);
		// Registering the label makes the next call for the same element take the next suffix.
		table.put(targetLabel, loc);
		return loc;
	}
    private ReferenceLocator getOrCreateReferenceLocator(XLinkDecl owner,Reference ref,ElementDecl element) {
		// Reference locators use itemTable, a per-link table kept apart from label locators.
		Hashtable table = (Hashtable)this.itemTable.get(owner);
		if (table == null) {
			table = new Hashtable();
			this.itemTable.put(owner, table);
		}
		String locLabel = LinkbaseUtils.createLocatorLabel((short) 5, owner, null, element, ref, null, valueResolver,null);
		String targetLabel = locLabel;
		ReferenceLocator loc = (ReferenceLocator) table.get(targetLabel);
		if (loc != null) {
			// Append a numeric suffix until the label is unique within this link
			int counter = 2;
			while (loc != null) {
				StringBuffer buff = new StringBuffer(locLabel);
				buff.append('_').append(counter++);
				targetLabel = buff.toString();
				loc = (ReferenceLocator) table.get(targetLabel);
			}

		}
		loc = owner.createReferenceLocator();
		loc.setLabel(targetLabel);
		table.put(targetLabel, loc);
		return loc;
	}

	
}
