package com.belnonex.xml.xbrl.util.xwand.repository.common.impl;

import com.belnonex.xml.xbrl.util.xwand.repository.common.UserInfo;

/**
 * ユーザ情報インタフェースの実装クラスです。
 */
public final class UserInfoImpl implements UserInfo {
    //------------------------------------------------------------
    // Instance Variables
    //------------------------------------------------------------

    /**
     * ユーザ ID を保持します。
     */
    private final String userId;

    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------

    /**
     * UserInfoImpl オブジェクトを構築します。
     * @param userId ユーザ ID
     */
    public UserInfoImpl(String userId) {
        // The id must be non-null and non-empty, so hashCode, equals and toString can use getId
        // without checks.
        if (userId == null) throw new NullPointerException();
        if (userId.length() == 0) throw new IllegalArgumentException();
        
        this.userId = userId;
    }

    //------------------------------------------------------------
    // implements UserInfo
    //------------------------------------------------------------

    /**
     * ユーザ ID を返します。
     * @return ユーザ ID
     */
    public String getId() {
        return userId;
    }

    //------------------------------------------------------------
    // overrides Object
    //------------------------------------------------------------

    /**
     * ハッシュコードを返します。
     * @return ハッシュコード
     */
    public int hashCode() {
        // The interface's class hash plus the id hash, consistent with equals comparing ids.
        return UserInfo.class.hashCode() + getId().hashCode();
    }

    /**
     * このオブジェクトが等しいかどうかを判定します。
     * @param o 比較するオブジェクト
     * @return 等しい場合は true
     */
    public boolean equals(Object o) {
        if (o instanceof UserInfo) {
            // Equality is a case-sensitive id match against any UserInfo implementation. The other
            // object's getId must not return null.
            return ((UserInfo)o).getId().equals(getId());
        } else {
            return super.equals(o);
        }
    }

    /**
     * 情報文字列を返します。
     * @return 情報文字列
     */
    public String toString() {
        return getId();
    }
}
