/*
 * Defines the built-in language type as a restriction of token, adding a check of the text's shape
 * on top of token processing. toCanonicalRepresentation and toString each take the superclass
 * result and pass it to isLanguage, throwing when it fails. validateSimpleTypeXMLRepresentation
 * chooses between them depending on whether a pattern is set. isLanguage is a hand-written scanner
 * over letters and dashes.
 */
package com.belnonex.xml.xmlschema.component;

class XSCLanguageTypeDefinition extends XSCTokenTypeDefinition {

  protected static final  XSCSimpleTypeDefinition m_baseTypeInstance = new XSCLanguageTypeDefinition();

  /**
   * Only the base type is linked here; unlike deriveByRestriction, no primitive definition is
   * assigned.
   */
  public XSCLanguageTypeDefinition() {
     setName("language");
     setTargetNamespace("http://www.w3.org/2001/XMLSchema");
     m_basetype = XSCTokenTypeDefinition.m_baseTypeInstance;
  }


  public XSCLanguageTypeDefinition(XSCSchema root ) {
     this();
     m_root = root;
  }


  public String toCanonicalRepresentation(String strLexical) 
     throws XMLSchemaException
  {
     String strValue = super.toCanonicalRepresentation(strLexical);

     // The error reports both the type name and the rejected text.
     if(!isLanguage(strValue)){
        String[] strParam0 = new String[2];

        strParam0[0] = this.getName();
        strParam0[1] = strValue;
        if( strParam0[0] == null ){
           strParam0[0] = "anonymous";
        }

        throw new XMLSchemaException( (short) 6189,
                                      strParam0 );
     }
     return strValue;
  }

  
  public String toString(String strLexical)
     throws XMLSchemaException
  {
     String strValue = super.toString(strLexical);
     if(!isLanguage(strValue)){
        String[] strParam0 = new String[2];

        strParam0[0] = this.getName();
        strParam0[1] = strValue;
        if( strParam0[0] == null ){
           strParam0[0] = "anonymous";
        }

        throw new XMLSchemaException( (short) 6189,
                                      strParam0 );
     }
     return strValue;
  }



  public String validateSimpleTypeXMLRepresentation(String strLexical)
     throws XMLSchemaException
  {    
     // With no pattern the checked canonical form is returned; with one, toString checks the value
     // and the whitespace-normalized input is returned.
     if (m_pattern == null) {
        return toCanonicalRepresentation(applyWhiteSpaceFacet(strLexical, m_whiteSpace));
     } else {
        toString(strLexical);      //check value(s);
        return applyWhiteSpaceFacet(strLexical, m_whiteSpace);
     }
  }


  protected XSCSimpleTypeDefinition deriveByRestriction(){
     XSCLanguageTypeDefinition newDef = new XSCLanguageTypeDefinition();
     newDef.clone(this);

     // Unlike the numeric types, no facet flags are moved to the new type.
     newDef.m_basetype                  = this;
     newDef.m_primitiveTypeDefinition   = m_baseTypeInstance;
     newDef.m_derivedByUser             = true;
 
     return newDef;

  }

  public int getBuiltInType() {
      if(isBuiltIn()){
          return 23;
      }else{
          return getBaseTypeDefinition().getBuiltInType();
      }
  }


  /**
   * Accepts two letters, or "i-" or "x-" followed by letters, optionally followed by subtags of 1
   * to 8 letters, each introduced by a single '-'; digits and other characters fail anywhere. So
   * "en" and "en-US" pass, while "eng", "en-", "en--US" and "en-1" fail.
   */
  private boolean isLanguage(String value) {
     final int GRAN_TYPE     = 2;
     final int X_TYPE        = 3;
     final int DASH_FOUND    = 6;

     final int MAX_SUBCODE   = 8;

     if (value == null) {
        return false;
     }

     int len = value.length();

     // Every accepted value has at least two characters, so a single letter fails.
     if (len < 2) {
        return false;
     }

     int i = 0;
     int state;
     // true while the last '-' read has not been followed by a letter yet
     boolean dashPending = false;
     char ch = value.charAt(i);

     // After an 'i', a letter makes a two-letter primary subtag such as "it"; only a '-' as second
     // character starts the "i-" form, and "i-" alone fails.
     if (ch == 'i' || ch == 'I') {
        state = GRAN_TYPE;
        ch  = value.charAt(++i);
        if (('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z')) {
           if (len == 2) {
              return true;
           }
           if (value.charAt(++i) != '-') {
              return false;
           }
           dashPending = true;
           state = DASH_FOUND;
           i++;
        } else {
           if (ch != '-') {
              return false;
           }
           if (len == 2) {
              return false;
           }
        }
        // Reads the letters after "i-" up to the next '-'; a dash right after "i-", as in "i--x",
        // fails, and reaching the end without a dash leaves nothing pending, so "i-klingon" passes
        // through the check below.
        if (state == GRAN_TYPE) {
           i++;
           while (i < len) {
              ch  = value.charAt(i);
              if (ch == '-') {
                 if (i == 2) {
                    return false;
                 }
                 dashPending = true;
                 i++;
                 break;
              }
              if (!(('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z'))) {
                 return false;
              }
              i++;
           }
           state = DASH_FOUND;
        }
     } else if (ch == 'x' || ch == 'X') {
        state = X_TYPE;
        ch  = value.charAt(++i);
        if (('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z')) {
           if (len == 2) {
              return true;
           }
           if (value.charAt(++i) != '-') {
              return false;
           }
           dashPending = true;
           state = DASH_FOUND;
           i++;
        } else {
           if (ch != '-') {
              return false;
           }
           if (len == 2) {
              return false;
           }
        }
        // Counts the letters after "x-"; the end of the text accepts at once, and a ninth letter
        // fails, so "x-abcdefgh" passes and "x-abcdefghi" fails.
        if (state == X_TYPE) {
           i++;
           int xCount = 0;
           while (true) {
              if (i == len) {
                 return true;
              }
              ch  = value.charAt(i);
              if (ch == '-') {
                 if (i == 2) {
                    return false;
                 }
                 dashPending = true;
                 state = DASH_FOUND;
                 i++;
                 break;
              }
              if (!(('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z'))) {
                 return false;
              }
              xCount++;
              if (xCount == MAX_SUBCODE + 1) {
                 return false;
              }
              i++;
           }
        }
     } else {
        // Without a prefix the primary subtag must be exactly two letters, followed by the end of
        // the text or '-'.
        if (!(('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z'))) {
           return false;
        }
        ch  = value.charAt(++i);
        if (!(('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z'))) {
           return false;
        }
        if (len == 2) {
           return true;
        }
        if (value.charAt(++i) != '-') {
           return false;
        }
        dashPending = true;
        i++;
        state = DASH_FOUND;
     }

     // Each later subtag needs 1 to 8 letters: xCount restarts at every dash, the first letter
     // clears dashPending, a second dash while pending fails, and text ending right after a dash
     // fails through !dashPending. Tracing "en-US": 'U' clears the pending dash, 'S' makes two
     // letters, then the end returns true.
     if (state == DASH_FOUND) {
        int xCount = 0;
        while (true) {
           if (i == len) {
              return !dashPending;
           }
           ch  = value.charAt(i);
           if (ch == '-') {
              if (dashPending) {
                 return false;
              }
              dashPending = true;
              xCount = 0;
           } else {
              if (!(('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z'))) {
                 return false;
              }
              xCount++;
              if (xCount == 1) {
                 dashPending = false;
              } else if (xCount == MAX_SUBCODE + 1) {
                 return false;
              }
           }
           i++;
        }
     }
     return false;
  }
}
