/*
 * Robolectric shadow for the router's class scan. It lists the classes of one package from the
 * test class path. It searches each class path root that contains the package, whether a jar or a
 * directory. It keeps only classes that sit directly in that package, and the set merges names
 * found in more than one root.
 */
package com.calvatix.society.linfen_app;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Host side of the router under Robolectric: ARouter finds its generated route classes by reading the
 * app's dex files, which this host does not have, so the same package is listed from the class path.
 */
@Implements(ClassUtils.class)
public class ShadowRouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        // A package "a.b" becomes the resource path "a/b", which is how both jars and directories
        // name it.
        String dir = packageName.replace('.', '/');
        Set<String> names = new HashSet<>();
        Enumeration<URL> urls = ShadowRouterClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                // The whole jar is enumerated, so `add` has to drop entries from other packages.
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    add(names, e.nextElement().getName(), dir);
                }
            } else {
                // `listFiles` gives null when the path is not a readable directory; that case is
                // treated as empty. Names are prefixed with `dir` so `add` can apply one rule to
                // both kinds of root.
                File[] files = new File(url.toURI()).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    add(names, dir + "/" + file.getName(), dir);
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String entry, String dir) {
        // Keeps only class files with no further slash after the package path. With dir "a/b",
        // "a/b/C.class" becomes "a.b.C", while "a/b/c/D.class" is skipped. The 6 removed
        // characters are ".class".
        if (entry.startsWith(dir + "/") && entry.endsWith(".class") && entry.indexOf('/', dir.length() + 1) < 0) {
            names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
        }
    }
}
