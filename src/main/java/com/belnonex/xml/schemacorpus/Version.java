package com.belnonex.xml.schemacorpus;

/** Provides the version string of this library. */
public final class Version {

    public static String getVersion (){
        // A fixed literal; nothing here reads it from the build.
        return "0900.0001.0079.0" ;
    }

}
