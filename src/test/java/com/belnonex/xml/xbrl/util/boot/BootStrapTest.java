/*
 * Checks that BootStrap.main takes a directory of jars, a class name and further arguments, loads
 * the class from a jar in that directory, and calls its main with only the remaining arguments.
 * The test compiles a tiny class at run time, packs it into a jar in a temporary folder, and reads
 * back the arguments the class records in a system property.
 */
package com.belnonex.xml.xbrl.util.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BootStrapTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void runsTheMainOfAClassInAJarOfTheDirectoryWithTheRemainingArguments() throws Exception {
    File src = tmp.newFolder("src");
    File java = new File(src, "Greeter.java");
    Files.write(java.toPath(), ("public class Greeter { public static void main(String[] a) {"
        + " System.setProperty(\"bootstrap.test.args\", String.join(\",\", a)); } }").getBytes("UTF-8"));
    // The compiler returns 0 on success. getSystemJavaCompiler returns null on a runtime that has
    // no compiler.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, java.getPath()));

    File lib = tmp.newFolder("lib");
    try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(lib, "greeter.jar")))) {
      // The class is in the default package, so its entry sits at the root of the jar.
      jar.putNextEntry(new JarEntry("Greeter.class"));
      jar.write(Files.readAllBytes(new File(src, "Greeter.class").toPath()));
      jar.closeEntry();
    }
    // System properties are shared by the whole JVM. The property must start unset so that the
    // check after main proves the call set it.
    assertNull(System.getProperty("bootstrap.test.args"));

    BootStrap.main(new String[] {lib.getPath(), "Greeter", "one", "two"});

    assertEquals("one,two", System.getProperty("bootstrap.test.args"));
  }
}
