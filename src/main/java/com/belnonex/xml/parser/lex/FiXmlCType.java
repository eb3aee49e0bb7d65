package com.belnonex.xml.parser.lex;

 final public
class FiXmlCType {
    

    static private final char[] spaceTable = {};


    private FiXmlCType() {}
 
    static boolean isAsciiDigit( int ch ) {
	return '0' <= ch && ch <= '9';
    }

    static boolean isAsciiAlpha( int ch ) {
	return 'a' <= ch && ch <= 'z' 
	    || 'A' <= ch && ch <= 'Z';
    }
	
    static boolean isUcs4Char( int ch ) {
	return
	    ( ( 0 <= ch   && ch < 0xD800 ) 
	      || ( 0xE000 <= ch && ch < 0x10000 ) ) 
	    && ( ( flagTable[
		(pageTable[ch >>  7] << 6) |
		( ( ch >> 1 )        & 0x003F ) ]
		>>> ( ( ch       & 1  ) << 2 ) ) & 0x0008 )
	    != 0
	    || 0x10000 <= ch && ch <= 0x10FFFF;
    }

    static public boolean isSpace(int ch){
	return ch < 0x30
	    && ( spaceTable[ch >>> 4]      >>> ( ch &0xF ) & 1 )
	    != 0;
    }
  
    static public boolean isNameChar(  int ch  )  {
	return ch < 0x10000 && 
	 ((flagTable[
                       (pageTable[ch >>> 7] << 6) |
                       ( ( ch >> 1 )        & 0x003F )
                      ] 
            >>> (( ch            & 0x0001 ) <<2)) & 0x0004) 
             != 0;
    }

    static public boolean isNameStartChar(int ch){
	return  ch < 0x10000 && 
	    ((flagTable[
	    (pageTable[ch >>> 7] << 6) |
	    ( ( ch >> 1 )    & 0x003F)]
	    >>> (( ch        & 0x0001)<<2)) & 0x0002) !=0
	    || ch ==  '_' || ch == ':' ;	    
    }
    static boolean isVersionNumChar(int ch){
        return ('0'<=ch && ch <='9') || ('a'<=ch && ch<='z') || 
               ('A'<=ch && ch<='Z') || ch=='.' || ch == '-' || ch=='_' ||
               ch == ':';
    }

    static boolean isEncNameChar(int ch){
        return ('0'<=ch && ch <='9') || ('a'<=ch && ch<='z') || 
               ('A'<=ch && ch<='Z') || ch=='.' || ch == '-' || ch=='_';
    }
    
     static boolean isAsciiXDigit(int ch){
        return ('0'<=ch && ch <='9') ||  ('a'<=ch && ch<='f')||
               ('A'<=ch && ch<='F') ;
    }

    static final String MergedPrimary = 
"";

    static final String MergedSecondary =
 "";  
   
    static final byte pageTable[] = new byte[514];
    static  final byte flagTable[] = new byte [2880];

    // Unpack each char of the merged strings into two bytes, low byte first
    static {
	int i;
	int l;
	char ch;
	for(i=0, l=MergedPrimary.length();
	    i<l;
	    i++) {
		ch= MergedPrimary.charAt(i);
		pageTable[i*2] =     (byte) ( 0x00FF & ch );
		pageTable[i*2+1] =   (byte) ( 0x00FF & ( ch >>>8) );
	    }
	for(i=0, l = MergedSecondary.length();i<l;i++){
	    ch= MergedSecondary.charAt(i);
	    flagTable[i*2] =  (byte) ( 0x00FF & ch );
	    flagTable[i*2+1] =  (byte) ( 0x00FF & ( ch >>>8) );
	}
    }

}
