/*
 * Build step run by Maven in generate-sources with the JDK's source launcher:
 *   java -cp target/jetifier/* build/Prepare.java <basedir> <build-directory> <framework-res.apk>
 *
 * 1. Jetifies the AARs that still use the old support library (MaterialDialogs, its
 *    progress bar and Fresco) with the Jetifier processor.
 * 2. Unpacks every AAR of target/aars: its classes into target/classes (Robolectric's own test
 *    AARs into target/test-aar-classes), its res into target/aar-res, rewritten where aapt 1
 *    rejects them.
 * 3. Runs aapt: R for the app, for each library package and for the packages the code imports
 *    the app's resources through; and the resource apk that Robolectric loads.
 * 4. Writes com/android/tools/test_config.properties for Robolectric.
 */

import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Prepare {

    static final String APP_PACKAGE = "com.lorverix.musicplayerduo";
    /** Packages the code imports the app's own R through. */
    static final String[] APP_R_ALIASES = {"com.wang.avi", "core.app.main"};
    /** AAR files (group-prefixed names) that need the Jetifier. */
    static final String[] JETIFY = {"com.afollestad.", "me.zhanghai.", "com.facebook.fresco."};
    /** AARs whose classes belong on the test class path only. */
    static final String[] TEST_ONLY = {"androidx.test."};

    /**
     * Set once at the start of main from the arguments, and resolved against by runAapt and
     * writeTestConfig, so those two may only run after main has set them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // Made absolute so the paths handed to aapt and written into the test properties do not
        // depend on the working directory.
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        String frameworkRes = args[2];
        Path aarDir = target.resolve("aars");
        Path jetified = target.resolve("aars-jetified");
        Path resRoot = target.resolve("aar-res");
        Path stamp = target.resolve("aar-res/.stamp");

        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorted so the joined name list below comes out in the same order on every run,
            // whatever order the directory listing returns.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // The stamp text is every AAR file name, one per line, followed by the Jetifier prefixes,
        // so adding or removing an AAR or editing JETIFY makes it differ and forces a full redo.
        String names = aars.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"))
                + "\njetified: " + String.join(" ", JETIFY);
        // A matching stamp is not enough on its own: if target/classes was deleted, everything is
        // unpacked again.
        boolean fresh = Files.exists(stamp) && Files.readString(stamp).equals(names)
                && Files.exists(target.resolve("classes"));

        List<String> resDirs = new ArrayList<>();
        // A TreeSet drops duplicate package names and keeps them sorted, so the --extra-packages
        // value is stable between runs; the alias packages are always in it.
        Set<String> packages = new TreeSet<>(Arrays.asList(APP_R_ALIASES));
        if (!fresh) {
            // The stamp lives inside aar-res, so it is deleted here too; a run that fails before
            // the end leaves no stamp and the next run redoes everything.
            deleteTree(resRoot);
            deleteTree(jetified);
            Files.createDirectories(jetified);
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString();
            // Strips the 4 characters of ".aar"; the rest is used for the prefix checks and as the
            // folder name under aar-res.
            name = name.substring(0, name.length() - 4);
            Path source = aar;
            if (startsWithAny(name, JETIFY)) {
                source = jetified.resolve(aar.getFileName());
                if (!fresh) jetify(aar, source);
            }
            Path out = resRoot.resolve(name);
            if (!fresh) {
                // Classes of TEST_ONLY AARs go to a separate folder; unpacking overwrites files
                // already there.
                Path classes = target.resolve(startsWithAny(name, TEST_ONLY) ? "test-aar-classes" : "classes");
                unpackAar(source, out, classes);
                fixResources(out.resolve("res"));
            }
            Path manifest = out.resolve("AndroidManifest.xml");
            Path res = out.resolve("res");
            // This runs on fresh runs too, so resDirs and packages are rebuilt every time from the
            // unpacked tree; a res folder holding only empty subfolders is skipped.
            if (Files.isDirectory(res) && hasFiles(res) && !startsWithAny(name, TEST_ONLY)) {
                resDirs.add(res.toString());
                // The manifest's package attribute is found by regex; if there is none, the res
                // folder is still passed to aapt but no extra R package is added. Files.readString
                // throws when the AAR had res but no manifest.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) packages.add(m.group(1));
            }
        }
        // Written only after every AAR was handled, so an interrupted run is never mistaken for a
        // complete one.
        if (!fresh) Files.writeString(stamp, names);

        // aapt and the config step run on every invocation, fresh or not.
        runAapt(frameworkRes, resDirs, packages);
        writeTestConfig();
    }

    static boolean startsWithAny(String s, String[] prefixes) {
        // An empty prefix array gives false.
        for (String p : prefixes) if (s.startsWith(p)) return true;
        return false;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // Walks nested folders too and stops at the first regular file found.
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void jetify(Path from, Path to) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        // A single mapping: the jetified AAR is written to the path given as to, keeping the
        // original file name.
        processor.transform2(Collections.singleton(new FileMapping(from.toFile(), to.toFile())), true, false);
    }

    /** Puts the AAR's res, manifest and R.txt under out, and its classes (and libs/*.jar) under classes. */
    static void unpackAar(Path aar, Path out, Path classes) throws IOException {
        Files.createDirectories(out);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            // Directory entries are skipped because each copied file creates its own parent
            // folders; entries other than res, the manifest, R.txt and jars are not extracted.
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                    Path dest = out.resolve(n);
                    Files.createDirectories(dest.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                    }
                } else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        // The nested jar is read straight from the AAR's entry stream, without a
                        // temporary file.
                        unpackJar(in, classes);
                    }
                }
            }
        }
    }

    static void unpackJar(InputStream jar, Path classes) throws IOException {
        // Closing the underlying stream is left to the caller's try-with-resources.
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // Only .class entries are kept; other files inside the jar are not copied.
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path dest = classes.resolve(e.getName());
            Files.createDirectories(dest.getParent());
            // Copies just the current entry, since the ZipInputStream reports end of stream at the
            // entry's end; a class already unpacked from an earlier AAR in sorted order is
            // overwritten by a later one.
            Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Rewrites what aapt 1 rejects in the AARs' resources (never in the project's own res). */
    static void fixResources(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        // A TreeSet so the generated file lists the ids in sorted order.
        Set<String> usedIds = new TreeSet<>();
        Set<String> declaredIds = new HashSet<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        Pattern idRef = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        Pattern idDecl = Pattern.compile("<item[^>]*type=\"id\"[^>]*name=\"([^\"]+)\"|<item[^>]*name=\"([^\"]+)\"[^>]*type=\"id\"");
        for (Path f : files) {
            String text = Files.readString(f, StandardCharsets.UTF_8);
            String fixed = text;
            // Only files in folders whose name starts with values are rewritten and scanned for id
            // declarations, while id references are collected from every XML file, layouts
            // included.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // <id name=".."/> -> <item type="id" name=".."/>
                fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // no format on android: attributes inside a declare-styleable
                fixed = fixed.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                // The same rewrite for the other attribute order, name before format.
                fixed = fixed.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                // The two alternatives of idDecl cover both attribute orders, so exactly one of
                // group 1 and group 2 holds the name.
                Matcher d = idDecl.matcher(fixed);
                while (d.find()) declaredIds.add(d.group(1) != null ? d.group(1) : d.group(2));
            }
            Matcher m = idRef.matcher(fixed);
            while (m.find()) usedIds.add(m.group(1));
            // Files are rewritten only when a replacement changed them.
            if (!fixed.equals(text)) Files.writeString(f, fixed, StandardCharsets.UTF_8);
        }
        // What is left are ids referenced but never declared; ids containing a dot are dropped
        // too. Example: references {a, b, c.d} with declarations {a} leave only b.
        usedIds.removeAll(declaredIds);
        usedIds.removeIf(id -> id.contains("."));
        if (!usedIds.isEmpty()) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String id : usedIds) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
            sb.append("</resources>\n");
            Files.createDirectories(res.resolve("values"));
            // Every remaining id is declared once in this file, creating the values folder if the
            // AAR had none.
            Files.writeString(res.resolve("values/zz_used_ids.xml"), sb.toString());
        }
    }

    static void runAapt(String frameworkRes, List<String> resDirs, Set<String> packages) throws Exception {
        Path gen = target.resolve("generated-sources/r");
        // Cleared each run so R files of packages no longer listed do not linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -f overwrites existing output, -m creates package directories under -J, and
        // --auto-add-overlay lets the later -S folders add resources the first one lacks; the
        // project's own res is the first -S, so its resources take precedence over the AARs'. The
        // extra packages are joined with ':' and each gets an R class with the app's ids.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes,
                "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages),
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // inheritIO sends aapt's output to the build log; a non-zero exit code stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void writeTestConfig() throws IOException {
        Path dir = target.resolve("test-classes/com/android/tools");
        Files.createDirectories(dir);
        String props = "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n";
        Files.writeString(dir.resolve("test_config.properties"), props);
    }

    static void deleteTree(Path dir) throws IOException {
        // A missing folder is not an error.
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so a/b/c.txt is deleted before a/b
            // and a/b before a, and each folder is empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
