// Build step, run by maven-antrun-plugin in generate-sources (see pom.xml):
// jetifies the support-library artifacts, unpacks every aar, rewrites the aapt2-era resource forms
// that Debian's aapt v1 rejects, puts the aar classes on the class path, runs aapt once for all R
// classes and the resource apk, and writes the test_config.properties that Robolectric reads.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AndroidPrep {

    /** R packages the sources import besides the manifest's and the aars' own. */
    static final String[] SOURCE_R_PACKAGES = {
            "com.android.OpenMtaSDK", "com.android.OpenAdSDK", "gdut.bsx.share2",
            "com.xinlan.imageeditlibrary", "com.kongzue.dialogx.iostheme", "com.intuit.sdp",
            "com.evnevex.musicalbum"};

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2];
        Path aars = target.resolve("aars"), unpacked = target.resolve("aar");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");

        jetify(aars.resolve("jetify"), aars.resolve("jetified"), target);

        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // This order decides which scope's files get written last and the order of the resource
        // folders passed to aapt.
        for (String scope : new String[]{"compile", "runtime", "jetified", "test"}) {
            Path dir = aars.resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path out = scope.equals("test") ? testClasses : classes;
            for (Path artifact : list(dir)) {
                String name = artifact.getFileName().toString();
                if (name.endsWith(".jar")) {
                    extract(artifact, out);
                    continue;
                }
                // An aar whose directory already exists counts as unpacked and rewritten, so
                // reruns skip both steps. Deleting the directory makes the next run unpack it and
                // rewrite it again.
                Path aar = unpacked.resolve(name.replaceAll("\\.aar$", ""));
                if (!Files.isDirectory(aar)) {
                    unzip(artifact, aar);
                    rewriteResources(aar.resolve("res"));
                }
                if (Files.exists(aar.resolve("classes.jar"))) extract(aar.resolve("classes.jar"), out);
                if (Files.isDirectory(aar.resolve("libs"))) {
                    for (Path jar : list(aar.resolve("libs"))) if (jar.toString().endsWith(".jar")) extract(jar, out);
                }
                Path res = aar.resolve("res");
                // Test-scope aars add classes only. They contribute no resources and no R package,
                // and an empty res folder is skipped too.
                if (!scope.equals("test") && Files.isDirectory(res) && list(res).size() > 0) {
                    resDirs.add(res);
                    // Each aar's package gets its own R class from the same aapt run. The set
                    // drops duplicates and keeps their first order.
                    packages.add(manifestPackage(aar.resolve("AndroidManifest.xml")));
                }
            }
        }
        for (String p : SOURCE_R_PACKAGES) packages.add(p);

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) cmd.addAll(List.of("-S", res.toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        // aapt takes the extra packages as one colon-separated list.
        cmd.addAll(List.of("-I", frameworkRes, "--extra-packages", String.join(":", packages),
                "-J", rDir.toString(), "-F", apk.toString()));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The paths are written absolute so Robolectric can resolve them from whatever working
        // directory it runs in.
        Files.writeString(config, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n");
    }

    /** Rewrites support-library artifacts to AndroidX once; an artifact with nothing to rewrite is copied as it is. */
    static void jetify(Path in, Path out, Path target) throws Exception {
        if (!Files.isDirectory(in)) return;
        Files.createDirectories(out);
        Processor processor = null;
        for (Path artifact : list(in)) {
            Path done = out.resolve(artifact.getFileName());
            // Outputs that already exist are skipped, so the processor is only built when some
            // artifact still needs it.
            if (Files.exists(done)) continue;
            if (processor == null) {
                processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                        false, false, true, false, false, null);
            }
            processor.transform2(Set.of(new FileMapping(artifact.toFile(), done.toFile())), false, false);
            if (!Files.exists(done)) Files.copy(artifact, done);
        }
    }

    static final Pattern ATTR_FORMAT = Pattern.compile("<attr (format=\"[^\"]*\" )?name=\"(android:[^\"]+)\"( format=\"[^\"]*\")?");
    static final Pattern ID = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");

    /** aapt v1 rejects a format on android: attrs in declare-styleable, &lt;id&gt; items and @id before its @+id. */
    static void rewriteResources(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                // A prefix test also matches qualified folders such as values-v21 or layout-land.
                String folder = f.getParent().getFileName().toString();
                String text = Files.readString(f, StandardCharsets.UTF_8), changed = text;
                if (folder.startsWith("values")) {
                    // quoteReplacement stops a $ or \ in the name from being read as a group
                    // reference. For example, <attr format="color" name="android:textColor"
                    // becomes <attr name="android:textColor".
                    changed = ATTR_FORMAT.matcher(changed).replaceAll(m -> Matcher.quoteReplacement("<attr name=\"" + m.group(2) + "\""));
                    // For example, <id name="title"/> becomes <item type="id" name="title"/>.
                    changed = ID.matcher(changed).replaceAll("<item type=\"id\" name=\"$1\"/>");
                } else if (folder.startsWith("layout")) {
                    // Every "@id/ in a layout becomes "@+id/, so the id is declared wherever it is
                    // first used.
                    changed = changed.replace("\"@id/", "\"@+id/");
                }
                // Unchanged files are left untouched.
                if (!changed.equals(text)) Files.writeString(f, changed, StandardCharsets.UTF_8);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        // Only the first package attribute in the file is used, and a manifest without one stops
        // the build.
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting keeps the order of extraction and of the -S arguments the same from run to
            // run.
            return s.sorted().collect(Collectors.toList());
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                Path dest = to.resolve(entry.getName()).normalize();
                // Entries whose normalized path falls outside the target directory are skipped.
                if (!dest.startsWith(to)) continue;
                if (entry.isDirectory()) {
                    Files.createDirectories(dest);
                    continue;
                }
                Files.createDirectories(dest.getParent());
                try (InputStream in = z.getInputStream(entry)) {
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Class files (and resources) of a jar, without its manifest and signatures. */
    static void extract(Path jar, Path to) throws IOException {
        try (ZipFile z = new ZipFile(jar.toFile())) {
            for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
                Path dest = to.resolve(entry.getName()).normalize();
                if (!dest.startsWith(to)) continue;
                File f = dest.toFile();
                // Existing files of the same size are kept, so reruns copy little. If the entry
                // size is unknown, getSize() is -1, which never matches a length, so the file is
                // always copied. A file of a different size is overwritten, so among same-named
                // classes the later jar wins.
                if (f.exists() && f.length() == entry.getSize()) continue;
                Files.createDirectories(dest.getParent());
                try (InputStream in = z.getInputStream(entry)) {
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
