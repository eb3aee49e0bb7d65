package com.belnonex.xml.xbrl.validation.custom.esma.impl;

/**
 * This class offers ESMA's utility functions.
 */
public class ESMAutil {
		/**
		 * Creates an object.
		 */
	public ESMAutil() {
		super();
	}
	
	/**
	 * This method extracts element contents.
	 * @param e element
	 * @return element contents
	 */
	public String getElementContent(org.w3c.dom.Element e) {
		StringBuffer out = new StringBuffer();
		getElementContentSub(e,out);
		return out.toString();
	}
	
	/**
	 * Implementation of method to extract element contents. 
	 * @param e element
	 * @param out output character string
	 */
	private void getElementContentSub(org.w3c.dom.Node e,StringBuffer out) {
		// Concatenates text and CDATA content in document order through all descendant elements.
		// Comments, processing instructions and other node types add nothing. If the argument is
		// not an element, the result is just its own text, or empty.
		org.w3c.dom.Node 	n;
		switch (e.getNodeType()) {
			case org.w3c.dom.Node.ELEMENT_NODE:
				org.w3c.dom.NodeList	nl = e.getChildNodes();
				int					num = nl.getLength();
				for (int i=0;i<num;i++) {
					n = nl.item(i);
					getElementContentSub(n,out);
				}
				break;
			case org.w3c.dom.Node.TEXT_NODE:
			case org.w3c.dom.Node.CDATA_SECTION_NODE:
				out.append(e.getNodeValue());
				break;
		}
	}
	
	/**
	 * This method does simple format check of LEI.
	 * @param lei LEI
	 * @return LEI format result
	 */
	public boolean leiFormatIdentifierValue(String lei) {
		boolean formatValid = true;
	
	    // If the object does not pass this test then it has formatting errors
	    if(!lei.matches("^[A-Z0-9]{20}$")){
	    	formatValid = false;
	    }
	    return formatValid;
	}
	
	/**
	 * This method does check of LEI checksum.
	 * @param lei LEI
	 * @return checksum result
	 */
	public boolean leiChecksumIdentifierValue(String lei) {
		boolean checksumValid = true;
		
		// check format of lei; the checksum is only evaluated when the format check passes
		if(!leiFormatIdentifierValue(lei) || !validateChecksum(lei)){
			checksumValid = false;
		}
		
		return checksumValid;
	}
	
	/**
	 * This method does check of LEI Modulus 97-10 check.
	 * @param lei LEI
	 * @return checksum result
	 */
	private boolean validateChecksum(String lei) {
		boolean result = true;
		StringBuilder scheme = new StringBuilder(); 
		
		int length = lei.length();
	    char c;
	    int value;
	    
	    // Digits map to 0-9 and letters map to 10-35, and the decimal values are concatenated. For
	    // example, "A1" becomes "101". Input is expected to hold only uppercase letters and
	    // digits, and other characters give values outside this range.
	    for(int i = 0; i < length; i++) {
	        c = lei.charAt(i);

	        if(c <= '9') value = c - '0';
	        else value = c - 'A' + 10;
	        scheme.append(value);
	    }
	    
	    int checksum = checksum97_10(scheme.toString());
	    // The digit string passes only when checksum97_10 returns exactly 1.
	    if(checksum != 1){
	    	result = false;
	    }
		return result;
	}
	
	/**
	 * This method does check of LEI Modulus 97-10 check.
	 * @param str0 LEI
	 * @return checksum result
	 */
	public int checksum97_10(String str0) {
	        int sum = 0;
	 
	        if(str0!=null && str0.length() > 1){
				sum = 10 * checksum97_10(str0.substring(0,str0.length()-1));
			}
	        return (sum + (str0.charAt(str0.length()-1) - '0')) % 97;
	}
	
	/**
	 * This method is a utility method for identification of the non-numeric element at item data type.
	 * @param uri uri
	 * @return decision
	 */
	public boolean isNonnumTypeURI(String uri){
		boolean nonum = false;
		// A null URI gives false. Only an exact string match counts.
		if (uri != null){
			if (uri.equals("http://www.xbrl.org/dtr/type/non-numeric")){
				nonum = true;
			}			
		}
		
		return nonum;
	}
}
