/*
 * Shows the element of the first candidate whose condition is satisfied, or nothing when none is.
 * The choice is made at construction and made again at the end of update, after every candidate
 * element has been updated. Because of this, getText, getChild and getChildCount reflect the last
 * evaluation rather than live condition results. The document context is taken from the first
 * candidate that supplies one.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticConditionalElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContextHolder;

public class StaticConditionalElementImpl extends StaticElementBase implements StaticConditionalElement, DocumentContextHolder {

	private StaticConditionalElementCandidate[] candidates;
	private StaticConditionalElementCandidate currentContent;

	public StaticConditionalElementImpl(StaticConditionalElementCandidate[] candidates) {
		this.candidates = candidates;
		updateCurrentContent();
	}

	public void update() {
		DocumentContext dc = getDocumentContext();
		boolean ignoreDataUpateNotify = false;
		try {
			// notify once, then suppress further notifications while the candidates update
			if(dc != null && !dc.isIgnorableNotifyDataUpdated()) {
				dc.notifyDataUpdated();
				// Records that this call turned suppression on, so only this call turns it off. A
				// nested update sees the flag already set and neither notifies nor clears it.
				ignoreDataUpateNotify = true;
				dc.setIgnorableNotifyDataUpdated(true);
			}
			int size = candidates.length;
			for(int i = 0; i < size; i++) {
				candidates[i].getElement().update();
			}
		} finally {
			// The finally block restores notifications even if a candidate's update throws.
			if(ignoreDataUpateNotify) {
				dc.setIgnorableNotifyDataUpdated(false);
			}
		}
		// The choice is made after the candidate elements have updated and suppression has ended.
		updateCurrentContent();
	}

	private void updateCurrentContent() {
		currentContent = null;
		int size = candidates.length;
		// The first satisfied candidate in array order wins, even if later ones are also
		// satisfied.
		for(int i = 0; i < size; i++) {
			StaticConditionalElementCandidate cand = candidates[i];
			if(cand.getCondition().satisfies()) {
				currentContent = cand;
				break;
			}
		}
	}

	public String getText() {
		if(currentContent == null) {
			return "";
		} else {
			return currentContent.getElement().getText();
		}
	}

	public StaticElement getChild(int n) {
		// Ignores n. With no current content this throws NullPointerException, so check
		// getChildCount first.
		return currentContent.getElement();
	}

	public int getChildCount() {
		if(currentContent == null) {
			return 0;
		} else {
			return 1;
		}
	}

	public int getCandidateCount() {
		return candidates.length;
	}

	public StaticConditionalElementCandidate getCandidate(int index) {
		return candidates[index];
	}

	public boolean isBlock() {
		return false;
	}

	public StaticElement getCandidateElement(int index) {
		return candidates[index].getElement();
	}

	public int getCandidateElementCount() {
		return candidates.length;
	}

	public DocumentContext getDocumentContext() {
		int size = getCandidateCount();
		for(int i = 0; i < size; i++) {
			DocumentContext dc = getCandidate(i).getDocumentContext();
			if(dc != null) {
				return dc;
			}
		}
		return null;
	}
}
