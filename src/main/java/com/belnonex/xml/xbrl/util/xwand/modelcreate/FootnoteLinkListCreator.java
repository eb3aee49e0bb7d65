/*
 * Feeds footnotes to a ListCreateHandler, either for one user element or for every user element
 * anchored in the instance's footnote link. For each element it reads the resolved footnote link
 * models, filtered by the link role and footnote role if they are set, and passes on only Footnote
 * resources. Set the instance or user element and the roles before calling createList.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * 脚注を並べる ListCreator。対象のユーザ要素に結ばれた脚注、またはインスタンスのすべての脚注を、
 * 拡張リンクロール・脚注のロールが設定されていればそれに合うものだけ渡す (同じ脚注は複数回渡ることがある)。
 */
public class FootnoteLinkListCreator implements ListCreator {
	private Instance instance;
	private UserElement userElement;
	private String linkRole;
	private String footnoteRole;
	private boolean createAllFootnotes;

	public void setInstance(Instance instance) {
		this.instance = instance;
	}

	public void setUserElement(UserElement userElement) {
		this.userElement = userElement;
	}

	public String getLinkRole() {
		return linkRole;
	}

	public void setLinkRole(String linkRole) {
		this.linkRole = linkRole;
	}

	public String getFootnoteRole() {
		return footnoteRole;
	}

	public void setFootnoteRole(String footnoteRole) {
		this.footnoteRole = footnoteRole;
	}

	/**
	 * true の場合、対象のユーザ要素にかかわらずインスタンスのすべての脚注を並べる。
	 */
	public void setCreateAllFootnotes(boolean createAllFootnotes) {
		this.createAllFootnotes = createAllFootnotes;
	}

	public void createList(ListCreateHandler handler) {
		// In all-footnotes mode the single user element is ignored, and a missing instance gives
		// an empty result.
		if (createAllFootnotes) {
			if (instance == null) {
				return;
			}
			// Anchors that are not user elements are skipped below, so only footnotes linked from
			// user elements are collected.
			AnchorList anchors = instance.getFootnoteLink().getAnchors();
			for (int i = 0, size = anchors.size(); i < size; i++) {
				Anchor anchor = anchors.get(i);
				if (anchor instanceof UserElement) {
					addFootnotes((UserElement)anchor, handler);
				}
			}
		} else if (userElement != null) {
			// Without all-footnotes mode and without a user element, nothing is added.
			addFootnotes(userElement, handler);
		}
	}

	private void addFootnotes(UserElement element, ListCreateHandler handler) {
		// リンクの種類 6 は脚注リンク
		LinkModelList models = element.getResourceLinkModels((short)6, ResourceLink.FILTER_RESOLVING,
				null, linkRole, null, footnoteRole);
		// A footnote linked from several elements is added once for each of them, since no
		// duplicates are removed.
		for (int i = 0, size = models.size(); i < size; i++) {
			Resource resource = ((ResourceLinkModel)models.get(i)).getResource();
			// Other resource types on these links are not passed to the handler.
			if (resource instanceof Footnote) {
				handler.add(resource);
			}
		}
	}
}
