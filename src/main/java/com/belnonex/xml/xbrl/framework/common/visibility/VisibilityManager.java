/*
 * Declares the contract for storing visibility and customizability per ID. Customizability is a
 * closed set of three constants.
 */
package com.belnonex.xml.xbrl.framework.common.visibility;

/**
 * メニュ、ペイン、ビューの表示・非表示を ID ごとに管理します。
 * ID ごとに、誰が表示を変えられるか(カスタマイズ性)も持ちます。
 */
public interface VisibilityManager {

	/**
	 * 表示を変えられる利用者の種類です。
	 */
	public static final class Customizability {

		/** 変えられない */
		public static final Customizability NON_CUSTOMIZABLE = new Customizability("NON_CUSTOMIZABLE");

		/** スーパーユーザだけが変えられる */
		public static final Customizability SUPER_USER_CUSTOMIZABLE = new Customizability("SUPER_USER_CUSTOMIZABLE");

		/** 一般ユーザも変えられる */
		public static final Customizability GENERAL_USER_CUSTOMIZABLE = new Customizability("GENERAL_USER_CUSTOMIZABLE");

		private final String name;

		/**
		 * A private constructor keeps the three constants as the only instances, so they can be
		 * compared by identity.
		 */
		private Customizability(String name) {
			this.name = name;
		}

		/**
		 * Returns the constant's name, which PaneCustomizabilityManager matches against the
		 * customizability text in its XML.
		 */
		public String toString() {
			return name;
		}
	}

	/**
	 * 指定の ID が表示されるかどうかを返します。登録されていない ID は表示されます。
	 */
	boolean isVisible(String id);

	void setVisible(String id, boolean visible);

	Customizability getCustomizability(String id);

	void setCustomizability(String id, Customizability customizability);

	/**
	 * 登録されている ID を取得します。
	 */
	String[] getIds();

	/**
	 * 指定の利用者が表示を変えられる ID があるかどうかを判定します。
	 */
	boolean containsCustomizableComponents(Customizability user);

	/**
	 * 他の管理の内容で置き換えます。
	 */
	void copyFrom(VisibilityManager source);
}
