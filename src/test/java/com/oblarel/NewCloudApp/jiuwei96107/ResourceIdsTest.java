/*
 * Parses the R.java that aapt generated under target and compares its ids with the app's compiled
 * R by reflection. Names present in both must have equal values. Names only aapt knows must not
 * reuse the value of any int field in the compiled R.
 */
package com.oblarel.NewCloudApp.jiuwei96107;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** aapt must give each resource the id that the code's R holds (values/public.xml pins them). */
public class ResourceIdsTest {

    @Test
    public void aaptIdsMatchR() throws Exception {
        String aapt = new String(Files.readAllBytes(Paths.get(
                "target/aapt-r/com/oblarel/NewCloudApp/jiuwei96107/R.java")), "UTF-8");
        // Each match is one nested class, its body taken lazily up to the first line holding four
        // spaces and a closing brace.
        Matcher type = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(aapt);
        int checked = 0;
        while (type.find()) {
            // styleable holds arrays and attribute indexes rather than resource ids, so it is not
            // compared.
            if (type.group(1).equals("styleable")) continue;
            Class<?> ours = Class.forName(R.class.getName() + "$" + type.group(1));
            Matcher field = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);").matcher(type.group(2));
            while (field.find()) {
                int value = Integer.decode(field.group(2));
                String name = type.group(1) + "/" + field.group(1);
                try {
                    assertEquals(name, ours.getField(field.group(1)).getInt(null), value);
                    checked++;
                } catch (NoSuchFieldException unpinned) {
                    for (java.lang.reflect.Field f : ours.getFields()) {
                        assertTrue(name + " takes the id of " + f.getName(), f.getType() != int.class || f.getInt(null) != value);
                    }
                }
            }
        }
        // Fails when the patterns matched nothing, which would otherwise pass with no checks.
        assertTrue(checked > 0);
    }
}
