/*
 * Packs the app's resources with aapt and unpacks each AAR dependency so Robolectric can run
 * against them. Every AAR found under target/aar/main or target/aar/test has its jars extracted
 * into the matching class folder and its res and manifest copied, with small XML rewrites, into
 * target/aar-unpacked. Only main-scope AARs add their res folder and package name to a single aapt
 * call. That call writes R sources into generated-sources/r and the resource package app.ap_. Once
 * aapt succeeds, test_config.properties is written to point Robolectric at the manifest, that
 * package and the app's package name.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin): puts the classes of every AAR that Maven copied into
 * target/aar/main (and target/aar/test) on the class paths, and runs Debian's aapt over the app's
 * res and every AAR's res, which gives R for each package and the resource apk Robolectric loads.
 * Usage: java src/build/AarTool.java TARGET_DIR FRAMEWORK_RES_APK
 */
public class AarTool {

    public static void main(String[] args) throws Exception {
        File target = new File(args[0]);
        // The project folder is taken as the parent of the target folder, so TARGET_DIR must sit
        // directly inside the project.
        File project = target.getAbsoluteFile().getParentFile();
        List<String> command = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        File manifest = new File(project, "src/main/AndroidManifest.xml");
        command.add("aapt");
        command.add("package");
        // -f overwrites existing output, -m puts R files in package folders under -J, and
        // --auto-add-overlay accepts resources from later -S folders that the app's res does not
        // declare.
        for (String option : new String[]{"-f", "-m", "--auto-add-overlay", "--no-version-vectors"}) {
            command.add(option);
        }
        command.add("-M");
        command.add(manifest.getPath());
        command.add("-I");
        command.add(args[1]);
        command.add("-S");
        // The app's res is the first -S, so aapt gives it priority over the AAR res folders added
        // after it.
        command.add(new File(project, "src/main/res").getPath());
        for (String scope : new String[]{"main", "test"}) {
            File[] aars = new File(target, "aar/" + scope).listFiles();
            // listFiles returns null when the scope folder is missing, so a project with no test
            // AARs just skips that scope.
            if (aars == null) {
                continue;
            }
            // Main AAR classes go to target/classes and test AAR classes go to
            // target/test-classes, which places them on the matching class path.
            File classes = new File(target, scope.equals("main") ? "classes" : "test-classes");
            for (File aar : aars) {
                // Each AAR gets its own unpack folder named after the archive file, so two AARs
                // never share a res tree.
                File unpacked = new File(target, "aar-unpacked/" + aar.getName());
                unzip(Files.readAllBytes(aar.toPath()), unpacked, classes);
                File res = new File(unpacked, "res");
                if (scope.equals("main") && res.isDirectory()) {
                    command.add("-S");
                    command.add(res.getPath());
                }
                // Every AAR must contain AndroidManifest.xml, because a missing one makes
                // readAllBytes throw and stops the step.
                String aarManifest = new String(Files.readAllBytes(new File(unpacked, "AndroidManifest.xml").toPath()), StandardCharsets.UTF_8);
                Matcher matcher = Pattern.compile("package=\"([^\"]+)\"").matcher(aarManifest);
                // Test-scope AARs are unpacked for their classes only, and neither their res nor
                // their package goes into aapt.
                if (scope.equals("main") && matcher.find()) {
                    packages.add(matcher.group(1));
                }
            }
        }
        command.add("--extra-packages");
        // Passing the AAR packages joined by colons makes aapt write an R class for each one as
        // well as for the app.
        command.add(String.join(":", packages));
        command.add("-J");
        File rDir = new File(target, "generated-sources/r");
        rDir.mkdirs();
        command.add(rDir.getPath());
        command.add("-F");
        File apk = new File(target, "app.ap_");
        command.add(apk.getPath());
        // inheritIO sends aapt's output to this process's console.
        Process process = new ProcessBuilder(command).inheritIO().start();
        // A nonzero exit throws before the properties file is written, so Robolectric never sees a
        // stale or missing resource package.
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + command);
        }
        // The app package is the first package attribute value in the manifest.
        String appPackage = read(manifest).replaceAll("(?s).*?package=\"([^\"]+)\".*", "$1");
        // Robolectric reads com/android/tools/test_config.properties from the test class path.
        File config = new File(target, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        String properties = "android_merged_manifest=" + manifest.getAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.getAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n";
        Files.write(config.toPath(), properties.getBytes(StandardCharsets.UTF_8));
    }

    /** Unpacks an AAR: res and manifest into unpacked, classes.jar and libs/*.jar into classes. */
    private static void unzip(byte[] aar, File unpacked, File classes) throws IOException {
        // The whole AAR is held in memory and read as a zip stream.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(aar))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (entry.isDirectory()) {
                    continue;
                }
                byte[] bytes = readAll(zip);
                // classes.jar and every jar under libs/ are merged into the same class folder, so
                // a class with the same path in two jars keeps the one written last.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    extractJar(bytes, classes);
                } else if (name.startsWith("res/") || name.equals("AndroidManifest.xml")) {
                    // Only XML under res/ is rewritten; the manifest and binary resources are
                    // copied as they are.
                    if (name.startsWith("res/") && name.endsWith(".xml")) {
                        bytes = fixForAapt(name, new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    }
                    write(new File(unpacked, name), bytes);
                }
            }
        }
    }

    private static void extractJar(byte[] jar, File classes) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // META-INF entries are skipped, so jar manifests and signature files are not mixed
                // into the class folder.
                if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
                    write(new File(classes, entry.getName()), readAll(zip));
                }
            }
        }
    }

    /** The three things aapt v1 rejects in these AARs, rewritten in the unpacked copies. */
    private static String fixForAapt(String name, String xml) {
        if (name.startsWith("res/values")) {
            // An <id name=…> declaration becomes the <item type="id" …> form of the same id.
            xml = xml.replaceAll("<id name=", "<item type=\"id\" name=");
            // For attrs in the android: namespace, the format attribute is dropped whether it
            // comes before name or after it, which is why there are two patterns.
            xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            xml = xml.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
        } else if (name.startsWith("res/layout")) {
            // In layouts every @id/ reference becomes @+id/, so aapt creates an id that is not
            // declared elsewhere instead of failing on it.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        // On a ZipInputStream, read returns -1 at the end of the current entry, so this collects
        // exactly one entry.
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }

    private static void write(File file, byte[] bytes) throws IOException {
        // Parent folders are created first because entries can sit at any depth, and Files.write
        // then overwrites any file already there.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }
}
