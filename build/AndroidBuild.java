/*
 * Everything runs in one pass of main, which takes the target directory as args[0] and must be
 * started from the project root, since src/main is resolved relative to the working directory.
 * Each AAR in sorted order adds three things to state shared across the loop: its classes go into
 * target/classes, its non-empty res directory goes into resDirs, and its manifest adds to
 * components and packages. Only after the loop does that state feed the merged manifest and the
 * aapt command line. The manifest must be written before aapt runs, because aapt reads it through
 * -M. The test config is written last and points at both outputs. fixResources, jars and unzip are
 * helpers that only main calls.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build: unpacks the AARs that Maven copied to target/aars (jetifying
 * the ones still on the support library), puts their classes into target/classes, links the app's
 * and the libraries' resources with Debian's aapt into R classes and target/resources.ap_, merges
 * the libraries' components into target/AndroidManifest.xml, and writes Robolectric's test config.
 */
public class AndroidBuild {
    /**
     * Fills the ${applicationId} placeholder in library manifests, is dropped from the extra R
     * packages, and becomes Robolectric's custom package.
     */
    static final String PACKAGE = "com.cyvolix.telugucalender";
    /**
     * An absolute path that aapt links against through -I, so it must exist on the build machine.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is required; a missing argument throws before anything is written.
        Path target = Path.of(args[0]).toAbsolutePath();
        Path classes = Files.createDirectories(target.resolve("classes"));
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        StringBuilder components = new StringBuilder();
        // Precondition: target/aars must exist, because listFiles gives null for a missing
        // directory and the sort below would then fail.
        File[] aars = target.resolve("aars").toFile().listFiles((d, n) -> n.endsWith(".aar"));
        // Sorting by file name keeps the order the same across runs, and that order decides which
        // same-named class file is left in target/classes and the order of the -S arguments.
        java.util.Arrays.sort(aars);
        for (File aar : aars) {
            String name = aar.getName().replaceAll("\\.aar$", "");
            // Only this library is jetified; every other AAR is used exactly as Maven copied it.
            if (name.startsWith("material-calendarview")) {
                File out = target.resolve("aars-jetified").resolve(aar.getName()).toFile();
                out.getParentFile().mkdirs();
                // Writes the transformed copy under target/aars-jetified with the same file name,
                // and the rest of the loop reads that copy instead of the original.
                Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                        .transform2(Set.of(new FileMapping(aar, out)), true, false);
                aar = out;
            }
            // Each AAR is unpacked into its own directory, named after the file without .aar, so
            // resources and manifests of different libraries never mix.
            Path dir = target.resolve("aar").resolve(name);
            unzip(Files.newInputStream(aar.toPath()), dir);
            for (Path jar : jars(dir)) {
                unzip(Files.newInputStream(jar), classes);
            }
            String manifest = Files.readString(dir.resolve("AndroidManifest.xml"));
            // The lazy match stops at the first </application>. For a self-closing <application
            // .../>, group 1 is "/>" and group 2 is null, so that library adds no components.
            Matcher app = Pattern.compile("<application[^>]*?(/>|>(.*?)</application>)", Pattern.DOTALL).matcher(manifest);
            if (app.find() && app.group(2) != null) {
                // Components are appended as raw text in AAR order, with the placeholder turned
                // into the app's package.
                components.append(app.group(2).replace("${applicationId}", PACKAGE));
            }
            Path res = dir.resolve("res");
            // A missing or empty res directory is skipped, so it adds neither an -S argument nor
            // an extra R package.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                fixResources(res);
                resDirs.add(res.toString());
                // Takes the first package="..." in the manifest. An AAR with resources must
                // declare one, or group(1) throws IllegalStateException because find() found
                // nothing.
                Matcher pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                pkg.find();
                packages.add(pkg.group(1));
            }
        }
        // The app's own R class is already generated from its manifest package, so listing it
        // again as an extra package is avoided.
        packages.remove(PACKAGE);

        Path main = Path.of("src/main").toAbsolutePath();
        String appManifest = Files.readString(main.resolve("AndroidManifest.xml"));
        Path merged = target.resolve("AndroidManifest.xml");
        // Every </application> in the app manifest gets the library components inserted before it.
        // An app manifest without that closing tag silently receives none.
        Files.writeString(merged, appManifest.replace("</application>", components + "</application>"));

        Path gen = Files.createDirectories(target.resolve("generated-sources/r"));
        Path apk = target.resolve("resources.ap_");
        // -f overwrites earlier output, -m creates package directories under -J, and
        // --auto-add-overlay lets library resources that the app does not define be added, not
        // rejected.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", FRAMEWORK, "-S", main.resolve("res").toString()));
        // Library res directories follow the app's own, in the sorted AAR order.
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // -J receives R.java for the app package and, through the colon-separated --extra-packages
        // list, one R.java per library package. -F receives the packaged resources.
        cmd.addAll(List.of("-A", main.resolve("assets").toString(), "-J", gen.toString(),
                "--extra-packages", String.join(":", packages), "-F", apk.toString()));
        // inheritIO puts aapt's output in the build log. A non-zero exit stops the build before
        // the test config is written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Robolectric reads com/android/tools/test_config.properties from the test classpath, so
        // this file tells it to use the merged manifest, the resource APK and the app package.
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools"));
        Files.writeString(config.resolve("test_config.properties"),
                "android_merged_manifest=" + merged + "\nandroid_resource_apk=" + apk
                        + "\nandroid_custom_package=" + PACKAGE + "\n");
    }

    /** The three things in the libraries' res that aapt v1 rejects, fixed in place. */
    static void fixResources(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            // Only XML files are changed. The directory prefix test also matches qualified
            // directories such as values-v21 or layout-land.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(file);
                String fixed = text;
                if (file.getParent().getFileName().toString().startsWith("values")) {
                    // For example, <id name="foo" /> becomes <item type="id" name="foo"/>.
                    fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // Drops format only when it comes directly before an android: name. For
                    // example, <attr format="color" name="android:textColor" becomes <attr
                    // name="android:textColor".
                    fixed = fixed.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
                } else if (file.getParent().getFileName().toString().startsWith("layout")) {
                    // Turns every id reference into a declaration. For example, "@id/title"
                    // becomes "@+id/title", so the id is created even when no values file defines
                    // it.
                    fixed = fixed.replace("\"@id/", "\"@+id/");
                }
                // Files that need no change are left untouched, so their timestamps stay the same.
                if (!fixed.equals(text)) {
                    Files.writeString(file, fixed);
                }
            }
        }
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    /**
     * Closing the ZipInputStream also closes the stream it wraps, so callers hand over an open
     * stream and never close it themselves.
     */
    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Path out = dir.resolve(entry.getName()).normalize();
                // Directory entries are skipped because parents are created on demand. META-INF
                // entries are never copied into the shared output. An entry such as "../x", which
                // normalizes to a path outside dir, is skipped.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/") || !out.startsWith(dir)) {
                    continue;
                }
                // Needed because directory entries were skipped, so a file's parent may not exist
                // yet.
                Files.createDirectories(out.getParent());
                // Copies only the current entry's bytes. REPLACE_EXISTING lets a later archive
                // overwrite an earlier file of the same path.
                Files.copy(zip, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
