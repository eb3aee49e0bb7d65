package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

/**
 * Old/Newで表示される列インタフェース。
 */
public interface OldNewDiffColumn extends DiffColumn
{
    /**
     * Old列かどうか取得。
     * @return true の場合Old列、false の場合New列。
     */
    public boolean isOld();

    /**
     * both列かどうか取得。
     * @return true の場合 both列。
     */
    public boolean isBoth();
    /**
     * both列かどうか設定。
     * @param b both列か。
     */
    public void setBoth(boolean b);
}
