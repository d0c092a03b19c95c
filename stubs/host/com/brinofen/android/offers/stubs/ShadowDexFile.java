/*
 * Host part that Robolectric lacks (not app code): Sugar finds its record classes by listing the
 * classes of the app's dex file, which the host has not got. This shadow lists the app's compiled
 * classes instead, as a phone's dex file would.
 */
package com.brinofen.android.offers.stubs;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * Unlike a real DexFile, which lists the classes in its own dex, entries() here lists every
     * .class under target/classes in the working directory, whatever file was opened; with no such
     * folder it gives none.
     */
    private static final File CLASSES = new File("target/classes");

    @Implementation
    protected Enumeration<String> entries() {
        List<String> names = new ArrayList<>();
        walk(CLASSES, names);
        return Collections.enumeration(names);
    }

    private static void walk(File folder, List<String> names) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, names);
            } else if (file.getName().endsWith(".class")) {
                String path = CLASSES.toURI().relativize(file.toURI()).getPath();
                names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
            }
        }
    }
}
