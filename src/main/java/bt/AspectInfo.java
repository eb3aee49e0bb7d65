/*
 * Recognizes aspect strings by a fixed set of type-name prefixes and splits them into a type id
 * and a value. Instances only pair a name with a member list. extractAspectType drives the other
 * two static methods.
 */
package bt;

import java.util.List;

public class AspectInfo{
	public String name = null;
   public List members = null;
   
   public static final int ASPECT_TYPE_ID_NOT_SPECIFIED = -1;
   public static final int ASPECT_TYPE_ID_CONCEPT = 0;
   public static final int ASPECT_TYPE_ID_ENTITY_IDENTIFIER = 1;
   public static final int ASPECT_TYPE_ID_PERIOD = 2;
   public static final int ASPECT_TYPE_ID_UNIT = 3;
   public static final int ASPECT_TYPE_ID_OCC = 4;

   /**
    * Order matters here. Each prefix's index is the id that extractAspectType returns, and it
    * matches ASPECT_TYPE_IDS position for position.
    */
   public static final String[] ASPECT_TYPE_STRINGS = {"Concept", "EntityIdentifier", "Period", "Unit", "Occ"};
   public static final int[] ASPECT_TYPE_IDS = {ASPECT_TYPE_ID_CONCEPT, ASPECT_TYPE_ID_ENTITY_IDENTIFIER, ASPECT_TYPE_ID_PERIOD, ASPECT_TYPE_ID_UNIT, ASPECT_TYPE_ID_OCC};

	public AspectInfo(String name1, List members1){
		this.name = name1;
		this.members = members1;
	}
	
   public static boolean isAspectName(String str){
      return (AspectInfo.extractAspectType(str) != ASPECT_TYPE_ID_NOT_SPECIFIED);
   }
    
   public static int extractAspectType(String str){
   	 if(str==null){
    	   return -1;
    	 }
      int ASPECT_TYPE_STRINGS_len = ASPECT_TYPE_STRINGS.length;
      for (int i = 0; i < ASPECT_TYPE_STRINGS_len; i++) {
         // The first matching prefix wins, so "Unit:xyz" gives 3. A null string, or one matching
         // no prefix, gives -1.
         if (str.startsWith(ASPECT_TYPE_STRINGS[i])) {
            return i;
         }
      }
      return -1;
   }
    
   public static String extractAspectValue(String str){
      int type = AspectInfo.extractAspectType(str);
      String typeName = ASPECT_TYPE_STRINGS[type];
      String value;
      // the value follows the aspect type name and one separator character
      if (str.length() > typeName.length() + 1){
      	value = str.substring(typeName.length() + 1);
      }else {
     		value = null;
      }
      return value;
   }
}
