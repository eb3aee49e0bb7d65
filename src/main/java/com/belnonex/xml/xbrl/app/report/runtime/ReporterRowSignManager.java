/*
 * Works out a display sign for each row of a sheet whose numeric, non-abstract element declaration
 * has a positive or negative label. It looks for these labels in the view's current link role
 * first and then in the standard link role. The values in the row then rule signs out: a positive
 * value cancels negative, a negative value cancels positive, and a zero counts as negative only
 * when its entered text starts with a minus. A row gets a sign only if it has at least one usable
 * numeric value and exactly one flag is left.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ReporterRowSignManager {


    private static final Integer POSITIVE_SIGN = new Integer(1);
    private static final Integer NEGATIVE_SIGN = new Integer(-1);
	/**
	 * Maps a row index to POSITIVE_SIGN or NEGATIVE_SIGN; rows without a decided sign have no
	 * entry.
	 */
	private Map rowSigns = new HashMap();

	/**
	 * clear current signs data.
	 */
	public void clear() {
		this.rowSigns.clear();
	}
	
	/**
	 * update sign data.
	 */
	public void update(InstanceSheet iSheet, EditorView view) {
		// Old signs are cleared first, so a sheet that has no row headers leaves no signs at all.
		this.rowSigns.clear();
		// only work when the sheet can get row header.
		if (!(iSheet instanceof HeaderInstanceSheet)) {
			return;
		}
		HeaderInstanceSheet sheet = (HeaderInstanceSheet)iSheet;

		// access each row.
		int rowCount = iSheet.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// get row header.
			InstanceSheetHeader header = sheet.getRowHeader(i);
			
			// validate header.
			if (!(header instanceof ElementDeclSheetHeader)) {
				continue;
			}
			
			// validate element declaration.
			ElementDecl decl = ((ElementDeclSheetHeader)header).getElmentDecl();
			if (decl.isAbstract() || !decl.isNumericItemDecl()) {
				continue;
			}
			
			// get positive and negative label information.
			boolean positive = view.hasLabel(decl, "http://www.xbrl.org/2003/role/positiveLabel");
			boolean negative = view.hasLabel(decl, "http://www.xbrl.org/2003/role/negativeLabel");
			// Falls back to the standard link role only when neither label was found and the view
			// is not already on that role. The previous role is restored afterwards, so the view's
			// state is left as it was.
			if (!positive && !negative &&
				!"http://www.xbrl.org/2003/role/link".equals(view.getXLinkRole())) {
				String roleBak = view.getXLinkRole();
				view.setXLinkRole("http://www.xbrl.org/2003/role/link");
				positive |= view.hasLabel(decl, "http://www.xbrl.org/2003/role/positiveLabel");
				negative |= view.hasLabel(decl, "http://www.xbrl.org/2003/role/negativeLabel");
				view.setXLinkRole(roleBak);
			}
			if (!positive && !negative) {
				continue;
			}
			
			// access each column.
			boolean numeric = false;
			int colCount = iSheet.getColumnCount();
			for (int j = 0; j < colCount; j++) {
				InstanceSheetValue value = iSheet.getValue(i, j);
				// skip non user element and not filled.
				if (value.isEmpty() || !(value.getUserElement().getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)) {
					continue;
				}
				NumericItem item = (NumericItem)value.getUserElement();
				// check nil.
				if (item.isNil()) {
					continue;
				}
				// check null.
				BigDecimal bd = item.getValue();
				String specVal = item.getSpecifiedValue();
				if (bd == null || specVal == null) {
					continue;
				}
				
				// update sign flags.
                numeric = true;
				// For example, with both labels present, the values 5 and -3 clear negative and
				// then positive, so the row gets no sign. A zero entered as "-0" clears only
				// positive, which leaves the row negative.
				switch(bd.signum()) {
				case 1: negative = false; break;
				case -1: positive = false; break;
				case 0: if (specVal != null && specVal.startsWith("-")) {
							positive = false;
				        } else {
				        	negative = false;
				        }
				        break;
				}
			}
			
			// numeric item not exists.
			if (!numeric) {
				continue;
			}
			// both signs found. 
			if (positive && negative) {
				continue;
			}
			// no sign information.
			if (!positive && !negative) {
				continue;
			}

			// register sign.
			if (negative) {
				this.rowSigns.put(new Integer(i), NEGATIVE_SIGN);
			} else {
				this.rowSigns.put(new Integer(i), POSITIVE_SIGN);
			}
		}
	}
	
	/**
	 * get sign information.
	 */
	public int getSignNum(int row) {
		// Returns 1 or -1 for a registered row, and 0 for any other row, including an index
		// outside the sheet.
		Integer signVal = (Integer)this.rowSigns.get(new Integer(row));
		if (signVal == null) {
			return 0;
		} else {
			return signVal.intValue();
		}
	}
}
