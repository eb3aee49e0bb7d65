/*
 * Chooses which specification version's assertion message rules apply, using a fixed list of
 * singleton managers checked in order. getAssertionMessageTypeManager returns the first manager
 * that reports support for a taxonomy set. The two static tests answer true if any version matches
 * the given resource or arcrole. getRecommendationAssertionTypeManager returns the REC manager
 * without checking any taxonomy set.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * タクソノミセットで使えるアサーションメッセージ種別管理クラスを選ぶ。
 */
public class AssertionMessageTypeManagerFactory {

	/**
	 * The order sets precedence: REC comes before IWD, so a taxonomy set that enables both gets
	 * the REC manager.
	 */
	private static final AssertionMessageTypeManager[] MANAGERS = {
		RECAssertionMessageTypeManager.getInstance(),
		IWDAssertionMessageTypeManager.getInstance()};

	/**
	 * タクソノミセットがメッセージのアークロールとロールを宣言している版の管理クラス
	 * (REC を優先)。どちらも宣言していなければ null。
	 */
	public static AssertionMessageTypeManager getAssertionMessageTypeManager(TaxonomySet taxonomySet) {
		if (taxonomySet == null) {
			return null;
		}
		for (int i = 0; i < MANAGERS.length; i++) {
			if (MANAGERS[i].isAssertionMessageEnabled(taxonomySet)) {
				return MANAGERS[i];
			}
		}
		return null;
	}

	/** 勧告版 (REC 2010) の管理クラス */
	public static AssertionMessageTypeManager getRecommendationAssertionTypeManager() {
		return RECAssertionMessageTypeManager.getInstance();
	}

	/** いずれかの版のメッセージリソースか */
	public static boolean isAssertionMessageResource(GNLResource resource) {
		// The resource is first resolved to its anchored resource, and only UserResource instances
		// go on to the QName comparison.
		Resource anchored = FormulaResourceUtils.getAnchor(resource).getResource();
		if (!(anchored instanceof UserResource)) {
			return false;
		}
		// The namespace URI and local name form a QName, which is compared with equals against
		// each version's message resource QName.
		QName qname = new QName(((UserResource) anchored).getNamespaceURI(), ((UserResource) anchored).getLocalName());
		for (int i = 0; i < MANAGERS.length; i++) {
			if (MANAGERS[i].getAssertionMessageResourceQName().equals(qname)) {
				return true;
			}
		}
		return false;
	}

	/** いずれかの版の、結果が NG の場合のメッセージアークロールか */
	public static boolean isUnsatisfiedMessageArcrole(String arcrole) {
		for (int i = 0; i < MANAGERS.length; i++) {
			// The manager's arcrole is the receiver of equals, so a null argument simply gives
			// false.
			if (MANAGERS[i].getUnsatisfiedMessageArcrole().equals(arcrole)) {
				return true;
			}
		}
		return false;
	}
}
