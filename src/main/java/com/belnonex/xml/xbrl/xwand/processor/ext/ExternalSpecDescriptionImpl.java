/*
 * Holds one description of a section of a specification other than XBRL 2.1. All six values are
 * set once by the constructor and only read afterwards through the getters, since the class has no
 * setters.
 */
package com.belnonex.xml.xbrl.xwand.processor.ext;

import java.io.Serializable;

/**
 * 外部仕様の記述の実装.
 */
public class ExternalSpecDescriptionImpl implements ExternalSpecDescription, Serializable {

    private static final long serialVersionUID = 2907512387316452262L;

    private String m_specTitle;
    private String m_specVersion;
    private String m_sectionNumber;
    private String m_sectionTitle;
    private String m_description;
    /**
     * The constructor's doc names MUST, SHOULD and MAY for this value, but no range is checked, so
     * any short is stored.
     */
    private short m_type;

    /**
     * コンストラクタ.
     *
     * @param specTitle 仕様の名前
     * @param specVersion 仕様のバージョン
     * @param sectionNumber セクション番号
     * @param sectionTitle セクションのタイトル
     * @param description 記述
     * @param type MUST, SHOULD, MAY
     */
    public ExternalSpecDescriptionImpl(String specTitle, String specVersion,
            String sectionNumber, String sectionTitle, String description, short type) {
        // Values are stored exactly as passed, nulls included; nothing is validated or copied.
        m_specTitle = specTitle;
        m_specVersion = specVersion;
        m_sectionNumber = sectionNumber;
        m_sectionTitle = sectionTitle;
        m_description = description;
        m_type = type;
    }

    public String getSpecTitle() {
        return m_specTitle;
    }

    public String getSpecVersion() {
        return m_specVersion;
    }

    public String getSectionNumber() {
        return m_sectionNumber;
    }

    public String getSectionTitle() {
        return m_sectionTitle;
    }

    public String getDescription() {
        return m_description;
    }

    public short getType() {
        return m_type;
    }
}
