/*
 * Finds class names by walking source folders, loads each class, and asks the package manager
 * whether each concrete Activity or Service subclass is declared in the manifest. Misses are
 * collected rather than failing at the first one, so a single run lists every undeclared class.
 */
package com.ralrorex.happy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** Every screen and service of the app (src/main and stubs/) is declared in the manifest, so starting it doesn't throw ActivityNotFoundException. */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void everyConcreteActivityAndServiceIsDeclared() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<String> undeclared = new ArrayList<>();
        for (String folder : new String[]{"src/main/java", "stubs"}) {
            // The folders resolve against the working directory, so the test must run from the
            // module root.
            Path root = Paths.get(System.getProperty("user.dir"), folder);
            for (String name : classNames(root)) {
                // Loading with initialize=false avoids running static initializers of classes that
                // are never started.
                Class<?> type = Class.forName(name, false, getClass().getClassLoader());
                // Abstract classes, and interfaces, which also carry the abstract modifier, are
                // skipped because they cannot be started.
                if (Modifier.isAbstract(type.getModifiers())) {
                    continue;
                }
                ComponentName component = new ComponentName(RuntimeEnvironment.getApplication(), name);
                try {
                    // Classes that are neither activities nor services are not checked.
                    if (Activity.class.isAssignableFrom(type)) {
                        pm.getActivityInfo(component, 0);
                    } else if (Service.class.isAssignableFrom(type)) {
                        pm.getServiceInfo(component, 0);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    undeclared.add(name);
                }
            }
        }
        // Comparing with an empty list makes a failure print the missing names.
        assertEquals(new ArrayList<String>(), undeclared);
    }

    /**
     * Turns each .java path into a class name, so com/x/Foo.java becomes com.x.Foo. Only classes
     * named after their file are found; nested classes are not checked.
     */
    private static List<String> classNames(Path root) throws IOException {
        List<String> names = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            // Path.startsWith compares whole name elements, so only a top folder named exactly
            // "server" is skipped, not one like "servers".
            files.filter(f -> f.toString().endsWith(".java") && !root.relativize(f).startsWith("server"))
                    .forEach(f -> names.add(root.relativize(f).toString().replace(".java", "").replace('/', '.')));
        }
        return names;
    }
}
