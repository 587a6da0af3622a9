package com.alvevex.tmap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** View ids the code writes as numbers (findViewById(2131298644), case 2131298645:) must be ids the build gives out. */
public class ViewIdNumbersTest {

    @Test
    public void everyNumericIdInTheCodeIsAPinnedViewId() throws Exception {
        Set<Integer> ids = new HashSet<>();
        for (Field field : R.id.class.getFields()) {
            ids.add(field.getInt(null));
        }
        Set<String> unknown = new TreeSet<>();
        Pattern number = Pattern.compile("\\b(2131\\d{6}|0x7f0[0-9a-fA-F]{5})\\b");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            files.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).forEach(p -> {
                Matcher m = number.matcher(read(p));
                while (m.find()) {
                    String n = m.group(1);
                    int value = n.startsWith("0x") ? Integer.parseUnsignedInt(n.substring(2), 16) : Integer.parseInt(n);
                    if (!ids.contains(value)) {
                        unknown.add(p.getFileName() + ": " + n);
                    }
                }
            });
        }
        assertTrue("numbers the build gives no view: " + unknown, unknown.isEmpty());
    }

    private static String read(Path path) {
        try {
            return new String(Files.readAllBytes(path), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
