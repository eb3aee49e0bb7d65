package com.belnonex.xml.xbrl.inscrt2.table;

/**
 * 脚注一覧パネルの脚注表です。インスタンスのすべての脚注を並べる {@link FootnoteListTable} です。
 */
public class FootnoteListTable2 extends FootnoteListTable {
}
