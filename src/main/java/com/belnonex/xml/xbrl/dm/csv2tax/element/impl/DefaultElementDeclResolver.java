/*
 * Turns one CSV row of the form label, type, period type, balance, code1, code2 and so on into the
 * attribute values and labels of one element declaration. initialize must run before resolveId or
 * resolveLabels, because they read the prefix and default language from the stored
 * ElementDeclInfo; dispose clears it again. The name is built from the code columns, joined with
 * dots and repaired into an NCName, and the id puts the prefix in front of the name. Type, period
 * type and balance come trimmed from columns 1 to 3, and are null when blank or missing; the type
 * namespace and nillable are fixed.
 */
package com.belnonex.xml.xbrl.dm.csv2tax.element.impl;

import com.belnonex.xml.xbrl.dm.csv2tax.element.ElementDeclInfo;
import com.belnonex.xml.xbrl.dm.csv2tax.element.ElementDeclResolver;
import com.belnonex.xml.xbrl.dm.csv2tax.element.LabelInfo;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.dm.util.XMLCharCheckUtils;
import com.belnonex.xml.xbrl.dm.util.XMLStringCheckUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * {@link ElementDeclResolver ElementDeclResolver}の実装クラスです。
 * <p>CSVの1行の入力値は以下の形式です。<br/>
 *   <code>[label, TYPE, PERIODTYPE, BALANCE, CODE1, CODE2, CODE3, ...]</code>
 *   なお、CODE2以降の指定は任意です。
 * </p>
 *
 */
public final class DefaultElementDeclResolver implements ElementDeclResolver {

  /**
   * Index of the first code column; columns 0 to 3 hold the label, type, period type and balance.
   */
  private static final int CODE_INDEX = 4;
  private ElementDeclInfo m_elemDeclInfo;

  public void initialize(ElementDeclInfo info) {
    if (info == null) {
      throw new NullPointerException();
    }

    m_elemDeclInfo = info;
  }


  public void dispose(){
    m_elemDeclInfo = null;
  }


  public String resolveName(String[] row) {
    String code = getCode(row);

    // With code columns " 12", "" and "A" the codes join to 12.A and the name becomes code_12.A. A
    // row with exactly four columns has no code, so its name is null, and so is its id.
    return code != null ? getNCName("code_" + code) : null;
  }

  public String resolveId(String[] row) {
    // Requires initialize first, because getPrefix reads the stored info whenever the name is
    // non-null.
    String name = resolveName(row);
    return name != null ? (getPrefix() + "_"  + name) : null;
  }

  public String resolveTypeNamespaceURI(String[] row) {
    return "http://www.xbrl.org/2003/instance";
  }

  public String resolveTypeLocalName(String[] row) {
    // The length check makes a short row give null instead of an index error; the same holds for
    // period type and balance.
    return row.length > 1 ? getNonEmptyString(trim(row[1])) : null;
  }

  public String resolvePeriodType(String[] row) {
    return row.length > 2 ? getNonEmptyString(trim(row[2])) : null;
  }

  public String resolveBalance(String[] row) {
    return row.length > 3 ? getNonEmptyString(trim(row[3])) : null;
  }

  public boolean resolveNillable(String[] row) {
    return true;
  }

  public LabelInfo[] resolveLabels(String[] row) {
    // One slot for the label in column 0 plus one for each code column. A 6-column row gives 3
    // labels, a 4-column row gives only the standard label, and a row of 3 or fewer columns gives
    // an empty array.
    int len = row.length - CODE_INDEX + 1;
    if (len <= 0) {
      return new LabelInfo[0];
    }

    String language = getLanguage();
    LabelInfo[] result = new LabelInfo[len];

    // The standard label is null when column 0 is empty. Code labels below are neither trimmed nor
    // turned into null; a null cell becomes "".
    String label = getNonEmptyString(row[0]);
    result[0] = new LabelInfo(label, language, "http://www.xbrl.org/2003/role/label");

    for (int i = CODE_INDEX; i < row.length; i++) {
      label = getNonNullString(row[i]);
      result[i - CODE_INDEX + 1] = new LabelInfo(label, language, "http://xml.belnonex.com/xbrl/mapping/codeLabel");
    }

    return result;
  }


  private String getCode(String[] row) {
    // A single code is used trimmed as it is. Several codes are each trimmed, blank ones are
    // dropped, and the rest are joined with dots.
    int len = row.length - CODE_INDEX;
    if (len == 0) {
      return null;
    } else if (len == 1) {
      return getNonEmptyString(trim(row[CODE_INDEX]));
    } else {
      List list = new ArrayList();

      for (int i = CODE_INDEX; i < row.length; i++) {
        String code = trim(row[i]);
        if (code != null && code.length() > 0) {
          list.add(code);
        }
      }

      String[] codes = new String[list.size()];
      list.toArray(codes);

      return getNonEmptyString(DMUtils.join(codes, "."));
    }
  }

  private String getPrefix() {
    // A null prefix falls back to "id", so an id reads like id_code_12.
    String prefix = m_elemDeclInfo.getPrefix();
    if (prefix == null) {
      prefix = "id";
    }
    return prefix;
  }

  private String getLanguage() {
    String language = m_elemDeclInfo.getDefaultLanguage();
    if (language == null) {
      // With no configured language, the language code of the JVM default locale is used.
      language = Locale.getDefault().getLanguage();
    }
    return language;
  }

  private String getNCName(String name) {
    // Only a name that is not already an NCName is rebuilt. fj_ is put in front when the first
    // character cannot start a name or is a colon, and every colon and every character that is not
    // a name character is dropped. For example, code_1 2 becomes code_12.
    if (name != null && name.length() > 0 && !XMLStringCheckUtils.isNCName(name)) {
      StringBuffer buffer = new StringBuffer();

      char ch = name.charAt(0);

      if (!XMLCharCheckUtils.isNameStartChar(ch) || ch == ':') {
        buffer.append("fj_");
      }

      for (int i = 0, len = name.length(); i < len; i++) {
        ch = name.charAt(i);
        if (XMLCharCheckUtils.isNameChar(ch) && ch !=  ':') {
          buffer.append(ch);
        }
      }

      name = buffer.toString();
    }

    return name;
  }

  private String trim(String str) {
    return str != null ? str.trim() : null;
  }

  private String getNonEmptyString(String str) {
    return str != null && str.length() > 0 ? str : null;
  }

  private String getNonNullString(String str) {
    return str != null ? str : "";
  }
}
