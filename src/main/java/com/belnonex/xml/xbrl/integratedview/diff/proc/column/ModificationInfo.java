/*
 * Holds a diff type code together with its display text as an immutable pair. Both fields are
 * final and set only by the constructor.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

/**
 * Modification情報。
 */
public final class ModificationInfo
{
    private final short m_diffType;
    private final String m_text;

    public ModificationInfo(short diffType, String text)
    {
        m_diffType = diffType;
        m_text = text;
    }

    public short getDiffType() { return m_diffType; }
    public String getText() { return m_text; }
}
