/*
 * Evaluates the XPointer lang() test. The argument expression yields a language string, then the
 * context location and its ancestors are walked upward until one has an xml:lang attribute, and
 * the boolean result reflects whether that value matches, ignoring case.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * xml:lang 属性による言語判定を行う。<br>
 * lang() では、現時点の document のルートノードに向けて上方探索を行う<br>
 * 引数が言語コードのみのときは属性の言語コード部分と比較する
 * （たとえば xml:lang="en-US" のノードは lang("en") でも真になるが、その逆は認めない）
 */
class LangFunction extends Function {
    private Expression expression;
    private LangFunction(){ expression = null;}
    LangFunction(Expression expr) {expression = expr;}
    public final short getResultType() {return 4;}
    public ExprResult evaluate(ExprResult ctx) throws XPointerException {
    // The argument's result object is reused to carry the boolean answer.
    ExprResult newCtx = expression.evaluate(ctx);
    try{
        String lowLang = newCtx.stringValue().toLowerCase();
        String curLang = null;
        String testValue = null;
        Location loc = ctx.getContextLocation();
        do {
          if( null != ( testValue = findLangAttribute( loc ) )) {
            curLang = testValue.toLowerCase();
                // For example, "en-US" gives curLang "en-us" and baseLang "en", so lang("en") is
                // true while lang("en-gb") compares against "en-us" and is false.
                String baseLang = curLang.indexOf( '-' ) < 0 ?
                      curLang : curLang.substring( 0, curLang.indexOf( '-' ) );
            
                if( lowLang.indexOf( '-' ) < 0 ) {
                    newCtx.setBoolean( baseLang.equals( lowLang ) );
                } else {
                    newCtx.setBoolean( curLang.equals( lowLang ) );
                }
                
          // Only the nearest xml:lang decides; attributes on higher ancestors are never consulted.
          return newCtx;
          }
          loc = loc.getParentLocation();
        } while( loc != null );
    }catch( NullPointerException e ){}
    // Reached when no location up to the root carries xml:lang.
    newCtx.setBoolean (false);
    return newCtx;
    }
    private final String findLangAttribute( Location loc ) {
    LocationSet attribs = loc.getAttributeLocations();
    for (int i = 0; i < attribs.size(); i++) {
        Location curNode = attribs.getLocation(i);
        // The qualified name is compared literally, so only the exact "xml" prefix matches.
        if( "xml:lang".equals( curNode.getQName() ) ) {
            return curNode.getStringValue();
        }
    }
    return null;
    }
}
