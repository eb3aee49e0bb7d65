/*
 * Holds one textblock fact that carries embedding commands, together with the positional tokens
 * parsed from those commands and the outcome of three checks. The object is built from the fact's
 * Item and a string value; then createIterators is called once per command, and each returned
 * EmbeddingCommandIterators is filled through createFirstToken to createFourthToken. Each create
 * method turns a token string into a numeric type code and keeps the token as that position's
 * token. The result6_26_* fields hold check outcomes and the is*Checked flags record that a check
 * has run; all of them start false.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.util;

import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 埋込情報が1つ分のFactを保持
 * </p>
 *
 */
public class TextblockEmbeddingCommandFact {
	/**
	 * Not set by the constructor; stays null until setRoleUri is called.
	 */
	private String roleUri;
	/**
	 * Null until the first createIterators or setIteratorsList call; after that it holds one entry
	 * per embedding command, in creation order.
	 */
	private List<EmbeddingCommandIterators> iteratorsList;
	private Item item;
	private String value;

	// バーチャートか否か
	boolean isBarchartRole;

	// 6.26.4チェック結果
	boolean result6_26_4;
	// 6.26.5チェック結果
	boolean result6_26_5;
	// 6.26.6チェック結果
	boolean result6_26_6;

	// 6.26.4チェック完了フラグ
	boolean is4Checked = false;
	// 6.26.5チェック完了フラグ
	boolean is5Checked = false;
	// 6.26.6チェック完了フラグ
	boolean is6Checked = false;

	/** 項目のコンストラクタ */
	public TextblockEmbeddingCommandFact(Item item,String uri){
		// The second argument becomes the value returned by getValue; roleUri and the iterator
		// list stay null here.
		this.item = item;
		this.value = uri;
	}

	/** バーチャートか否かのゲッター */
	public boolean isBarchartRole() {
		// False until setBarchartRole is called, since the field has no initializer.
		return isBarchartRole;
	}
	/** バーチャートか否かのセッター */
	public void setBarchartRole(boolean isBarchartRole) {
		this.isBarchartRole = isBarchartRole;
	}

	/** 項目のゲッター */
	public Item getItem() {
		return item;
	}
	/** 項目のセッター */
	public void setItem(Item item) {
		this.item = item;
	}
	/** 値のゲッター */
	public String getValue() {
		return value;
	}
	/** 値のセッター */
	public void setValue(String value) {
		this.value = value;
	}
	public String getRoleUri() {
		return roleUri;
	}
	public void setRoleUri(String roleUri) {
		this.roleUri = roleUri;
	}
	public List<EmbeddingCommandIterators> getIteratorsList() {
		return iteratorsList;
	}
	public void setIteratorsList(List<EmbeddingCommandIterators> iteratorsList) {
		this.iteratorsList = iteratorsList;
	}
	/**
	 * A false result cannot by itself tell a failed check from one that has not run, because both
	 * start false; read it together with the matching is*Checked flag.
	 */
	public boolean isResult6_26_4() {
		return result6_26_4;
	}
	public void setResult6_26_4(boolean result6_26_4) {
		this.result6_26_4 = result6_26_4;
	}
	public boolean isResult6_26_5() {
		return result6_26_5;
	}
	public void setResult6_26_5(boolean result6_26_5) {
		this.result6_26_5 = result6_26_5;
	}
	public boolean isResult6_26_6() {
		return result6_26_6;
	}
	public void setResult6_26_6(boolean result6_26_6) {
		this.result6_26_6 = result6_26_6;
	}
	public boolean isIs4Checked() {
		return is4Checked;
	}
	public void setIs4Checked(boolean is4Checked) {
		this.is4Checked = is4Checked;
	}
	public boolean isIs5Checked() {
		return is5Checked;
	}
	public void setIs5Checked(boolean is5Checked) {
		this.is5Checked = is5Checked;
	}
	public boolean isIs6Checked() {
		return is6Checked;
	}
	public void setIs6Checked(boolean is6Checked) {
		this.is6Checked = is6Checked;
	}

	/** EmbeddingCommandIteratorsインスタンスを生成して返す */
	public EmbeddingCommandIterators createIterators (){
		// The list is created lazily, so a fact with no commands keeps it null, and readers of
		// getIteratorsList must allow for null.
		if(iteratorsList == null){
			iteratorsList = new ArrayList<EmbeddingCommandIterators>();
		}

		// EmbeddingCommandIterators is an inner class, so each instance is created here bound to
		// this fact.
		EmbeddingCommandIterators obj = new EmbeddingCommandIterators();
		// Each call appends a fresh entry, so calling twice for one command leaves an extra empty
		// entry in the list.
		iteratorsList.add(obj);
		return obj;
	}


    /**
     * One embedding command split into up to four positional tokens. Each create method builds a
     * token, replaces the stored token for that position and returns it, except for the "*" fourth
     * token. value and type change only through their setters.
     */
    public class EmbeddingCommandIterators {
    	private EmbeddingCommandToken firstToken;
    	private EmbeddingCommandToken secondToken;
    	private EmbeddingCommandToken thirdToken;
    	private EmbeddingCommandToken fourthToken;
    	private String value;
    	/**
    	 * No type constants are defined for this field; it stays 0 until setType is called.
    	 */
    	private int type;

		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public EmbeddingCommandToken getFirstToken() {
			return firstToken;
		}
		public void setFirstToken(EmbeddingCommandToken firstToken) {
			this.firstToken = firstToken;
		}
		public EmbeddingCommandToken getSecondToken() {
			return secondToken;
		}
		public void setSecondToken(EmbeddingCommandToken secondToken) {
			this.secondToken = secondToken;
		}
		public EmbeddingCommandToken getThirdToken() {
			return thirdToken;
		}
		public void setThirdToken(EmbeddingCommandToken thirdToken) {
			this.thirdToken = thirdToken;
		}
		public EmbeddingCommandToken getFourthToken() {
			return fourthToken;
		}
		public void setFourthToken(EmbeddingCommandToken fourthToken) {
			this.fourthToken = fourthToken;
		}

		/** EmbeddingCommandTokenインスタンスを生成して返す */
		public EmbeddingCommandToken createFirstToken(String value) {
			// Matching is exact and case-sensitive. "Column" or null falls to the last branch,
			// which leaves firstTokenType at 0, the unclassified code.
			if("column".equals(value)){
				// column
				EmbeddingCommandToken token =  new EmbeddingCommandToken();
				// 1番目のトークン
				token.setTokenType(EmbeddingCommandToken.FIRST_TOKEN);
				token.setValue(value);
				token.setFirstTokenType(EmbeddingCommandToken.FIRST_TOKEN_COLUMN_TYPE);
				this.firstToken = token;
				return token;
			}else if("row".equals(value)){
				// row
				EmbeddingCommandToken token =  new EmbeddingCommandToken();
				// 1番目のトークン
				token.setTokenType(EmbeddingCommandToken.FIRST_TOKEN);
				token.setValue(value);
				token.setFirstTokenType(EmbeddingCommandToken.FIRST_TOKEN_ROW_TYPE);
				this.firstToken = token;
				return token;
			}else{
				// その他
				EmbeddingCommandToken token =  new EmbeddingCommandToken();
				// 1番目のトークン
				token.setTokenType(EmbeddingCommandToken.FIRST_TOKEN);
				token.setValue(value);
				this.firstToken = token;
				return token;
			}
		}

		/** EmbeddingCommandTokenインスタンスを生成して返す */
		public EmbeddingCommandToken createSecondToken(String value,ElementDecl axis) {
			// The three keywords are tested before the underscore rule, so "period" is never
			// treated as an axis. The axis argument is kept only in the axis branch:
			// createSecondToken("period", decl) drops decl, and getSecondTokenAxis then returns
			// null.
			if("period".equals(value)){
				// period
				EmbeddingCommandToken token =  new EmbeddingCommandToken();
				// 2番目のトークン
				token.setTokenType(EmbeddingCommandToken.SECOND_TOKEN);
				token.setValue(value);
				token.setSecondTokenType(EmbeddingCommandToken.SECOND_TOKEN_PERIOD_TYPE);
				this.secondToken = token;
				return token;
			}else if("unit".equals(value)){
				// unit
				EmbeddingCommandToken token =  new EmbeddingCommandToken();
				// 2番目のトークン
				token.setTokenType(EmbeddingCommandToken.SECOND_TOKEN);
				token.setValue(value);
				token.setSecondTokenType(EmbeddingCommandToken.SECOND_TOKEN_UNIT_TYPE);
				this.secondToken = token;
				return token;
			}else if("primary".equals(value)){
				// primary
				EmbeddingCommandToken token =  new EmbeddingCommandToken();
				// 2番目のトークン
				token.setTokenType(EmbeddingCommandToken.SECOND_TOKEN);
				token.setValue(value);
				token.setSecondTokenType(EmbeddingCommandToken.SECOND_TOKEN_PRIMARY_TYPE);
				this.secondToken = token;
				return token;
			}else {
				// Any other string containing an underscore, for example "ns_SegmentAxis", is
				// classed as an axis and stores the given ElementDecl, which may itself be null. A
				// null value fails the null test and lands in the unclassified branch with type 0.
				if(value != null && value.contains("_")){
					// axis
					EmbeddingCommandToken token =  new EmbeddingCommandToken();
					// 2番目のトークン
					token.setTokenType(EmbeddingCommandToken.SECOND_TOKEN);
					token.setValue(value);
					token.setSecondTokenType(EmbeddingCommandToken.SECOND_TOKEN_AXIS_TYPE);
					token.setSecondTokenAxis(axis);
					this.secondToken = token;
					return token;
				}else{
					// その他
					EmbeddingCommandToken token =  new EmbeddingCommandToken();
					// 2番目のトークン
					token.setTokenType(EmbeddingCommandToken.SECOND_TOKEN);
					token.setValue(value);
					this.secondToken = token;
					return token;
				}
			}
		}

		/** EmbeddingCommandTokenインスタンスを生成して返す */
		public EmbeddingCommandToken createThirdToken(String value) {
			// Same scheme as the first token: "compact" maps to 1, "nodisplay" maps to 2, and
			// anything else keeps thirdTokenType at 0.
			if("compact".equals(value)){
				// compact
				EmbeddingCommandToken token =  new EmbeddingCommandToken();
				// 3番目のトークン
				token.setTokenType(EmbeddingCommandToken.THIRD_TOKEN);
				token.setValue(value);
				token.setThirdTokenType(EmbeddingCommandToken.THIRD_TOKEN_COMPACT_TYPE);
				this.thirdToken = token;
				return token;
			}else if("nodisplay".equals(value)){
				// nodisplay
				EmbeddingCommandToken token =  new EmbeddingCommandToken();
				// 3番目のトークン
				token.setTokenType(EmbeddingCommandToken.THIRD_TOKEN);
				token.setValue(value);
				token.setThirdTokenType(EmbeddingCommandToken.THIRD_TOKEN_NO_DISPLAY_TYPE);
				this.thirdToken = token;
				return token;
			}else {
				// その他
				EmbeddingCommandToken token =  new EmbeddingCommandToken();
				// 3番目のトークン
				token.setTokenType(EmbeddingCommandToken.THIRD_TOKEN);
				token.setValue(value);
				this.thirdToken = token;
				return token;

			}
		}

		/** EmbeddingCommandTokenインスタンスを生成して返す */
		public EmbeddingCommandToken createFourthToken(String value,ElementDecl member,List<ElementDecl> memberList) {
			// The "*" test comes first, so member and memberList are ignored for it even when they
			// are supplied.
			if("*".equals(value)){
				// *
				EmbeddingCommandToken token =  new EmbeddingCommandToken();
				// 4番目のトークン
				token.setTokenType(EmbeddingCommandToken.FOURTH_TOKEN);
				token.setValue(value);
				token.setFourthTokenType(EmbeddingCommandToken.FOURTH_TOKEN_ALL_TYPE);
				this.fourthToken = token;
				// The token is stored but null is returned, so a caller must read getFourthToken
				// to reach the "*" token.
				return null;
			}else if (member != null && memberList == null){
				// Member
				EmbeddingCommandToken token =  new EmbeddingCommandToken();
				// 4番目のトークン
				token.setTokenType(EmbeddingCommandToken.FOURTH_TOKEN);
				token.setValue(value);
				token.setFourthTokenType(EmbeddingCommandToken.FOURTH_TOKEN_MEMBER_TYPE);
				token.setFourthTokenMember(member);
				this.fourthToken = token;
				return token;
			}else if(member == null && memberList != null){
				// MemberList
				EmbeddingCommandToken token =  new EmbeddingCommandToken();
				// 4番目のトークン
				token.setTokenType(EmbeddingCommandToken.FOURTH_TOKEN);
				token.setValue(value);
				token.setFourthTokenType(EmbeddingCommandToken.FOURTH_TOKEN_MEMBER_LIST_TYPE);
				token.setFourthTokenMemberList(memberList);
				this.fourthToken = token;
				return token;
			}else{
				// その他
				EmbeddingCommandToken token =  new EmbeddingCommandToken();
				// 4番目のトークン
				token.setTokenType(EmbeddingCommandToken.FOURTH_TOKEN);
				token.setValue(value);
				this.fourthToken = token;
				return token;
			}
		}
    }

    /**
     * Type codes restart at 1 for each position, so a code of 2 means row, unit, nodisplay or
     * member list depending on tokenType. A value of 0 in any type field means unset or
     * unclassified.
     */
    public class EmbeddingCommandToken {

    	/** 1番目のトークン */
    	public static final short FIRST_TOKEN = 1;
    	/** 2番目のトークン */
    	public static final short SECOND_TOKEN = 2;
    	/** 3番目のトークン */
    	public static final short THIRD_TOKEN = 3;
    	/** 4番目のトークン */
    	public static final short FOURTH_TOKEN = 4;

    	// 1番目のトークンtype-----------------------------------------------------------
    	/** column */
    	public static final short FIRST_TOKEN_COLUMN_TYPE = 1;
    	/** row */
    	public static final short FIRST_TOKEN_ROW_TYPE = 2;

    	// 2番目のトークンtype-----------------------------------------------------------
    	/** period */
    	public static final short SECOND_TOKEN_PERIOD_TYPE = 1;
    	/** unit */
    	public static final short SECOND_TOKEN_UNIT_TYPE = 2;
    	/** primary */
    	public static final short SECOND_TOKEN_PRIMARY_TYPE = 3;
    	/** axis */
    	public static final short SECOND_TOKEN_AXIS_TYPE = 4;

    	// 3番目のトークンtype-----------------------------------------------------------
    	/** compact */
    	public static final short THIRD_TOKEN_COMPACT_TYPE = 1;
    	/** nodisplay */
    	public static final short THIRD_TOKEN_NO_DISPLAY_TYPE = 2;

    	// 4番目のトークンtype-----------------------------------------------------------
    	/** * */
    	public static final short FOURTH_TOKEN_ALL_TYPE = 1;
    	/** axisNs_memberPrefix:MemberList */
    	public static final short FOURTH_TOKEN_MEMBER_LIST_TYPE = 2;
    	/** axisNs_memberPrefix:Member */
    	public static final short FOURTH_TOKEN_MEMBER_TYPE = 3;

    	/** トークンの位置 */
    	private short tokenType = 0;
    	/**
    	 * The raw token string exactly as passed to the create method, kept even when it matched
    	 * no keyword.
    	 */
    	private String value;

    	// 1番目のトークン
    	private short firstTokenType = 0;

    	// 2番目のトークン
    	private short secondTokenType = 0;
    	/**
    	 * Set only for an axis second token; every other token keeps it null.
    	 */
    	private ElementDecl secondTokenAxis;

    	// 3番目のトークン
    	private short thirdTokenType = 0;

    	// 4番目のトークン
    	private short fourthTokenType = 0;
    	/**
    	 * Set only by the member branch of createFourthToken.
    	 */
    	private ElementDecl fourthTokenMember;
    	/**
    	 * Holds the caller's list reference as passed to the setter.
    	 */
    	private List<ElementDecl> fourthTokenMemberList;

		public short getTokenType() {
			return tokenType;
		}
		public void setTokenType(short tokenType) {
			this.tokenType = tokenType;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		public short getFirstTokenType() {
			return firstTokenType;
		}
		public void setFirstTokenType(short firstTokenType) {
			this.firstTokenType = firstTokenType;
		}
		public short getSecondTokenType() {
			return secondTokenType;
		}
		public void setSecondTokenType(short secondTokenType) {
			this.secondTokenType = secondTokenType;
		}
		public ElementDecl getSecondTokenAxis() {
			// The axis is returned only when both the position and the type match, so a value
			// stored through the setter on any other token is hidden and null comes back.
			if(tokenType == EmbeddingCommandToken.SECOND_TOKEN &&
				secondTokenType == SECOND_TOKEN_AXIS_TYPE){
				return secondTokenAxis;
			}else{
				return null;
			}
		}
		public void setSecondTokenAxis(ElementDecl secondTokenAxis) {
			this.secondTokenAxis = secondTokenAxis;
		}
		public short getThirdTokenType() {
			return thirdTokenType;
		}
		public void setThirdTokenType(short thirdTokenType) {
			this.thirdTokenType = thirdTokenType;
		}
		public short getFourthTokenType() {
			return fourthTokenType;
		}
		public void setFourthTokenType(short fourthTokenType) {
			this.fourthTokenType = fourthTokenType;
		}
		/**
		 * Same guard as getSecondTokenAxis: the member is visible only on a fourth token of member
		 * type, and otherwise null is returned.
		 */
		public ElementDecl getFourthTokenMember() {
			if(tokenType == EmbeddingCommandToken.FOURTH_TOKEN &&
					fourthTokenType == FOURTH_TOKEN_MEMBER_TYPE){
				return fourthTokenMember;
			}else{
				return null;
			}
		}
		public void setFourthTokenMember(ElementDecl fourthTokenMember) {
			this.fourthTokenMember = fourthTokenMember;
		}
		public List<ElementDecl> getFourthTokenMemberList() {
			// Returns the stored list only on a fourth token of member-list type. The reference is
			// returned as held, so changes made through it reach the list the caller passed in.
			if(tokenType == EmbeddingCommandToken.FOURTH_TOKEN &&
					fourthTokenType == FOURTH_TOKEN_MEMBER_LIST_TYPE){
				return fourthTokenMemberList;
			}else{
				return null;
			}
		}
		public void setFourthTokenMemberList(List<ElementDecl> fourthTokenMemberList) {
			this.fourthTokenMemberList = fourthTokenMemberList;
		}
    }
}
