package bt;

import java.util.HashMap;

/**
 * Raw HashMap subclass that adds no members, only a type name.
 */
public class CommonProperties extends HashMap {
   
}
