// Build helper, run by Maven (exec-maven-plugin) in generate-sources with the JDK's java.
// Maven cannot put an .aar on the class path, so this unpacks every AAR that Maven resolved
// (their paths are in target/aars-main.txt and target/aars-test.txt), copies its classes into
// target/classes (test-only AARs into target/test-classes), runs Debian's aapt over the app's
// and the AARs' resources to make R and target/resources.ap_, and writes Robolectric's
// com/android/tools/test_config.properties, which points it at that resources apk.
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Every step sits in main, in this order: main AARs are unpacked before aapt runs because aapt
 * reads their res folders, and the test config is written only after aapt exits with 0.
 */
public class AndroidResources {

    public static void main(String[] args) throws Exception {
        // args[0] is the build output folder, made absolute so every derived path, including those
        // written to the config, is absolute; args[1] is the framework resource package given to
        // aapt -I.
        Path target = Paths.get(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        List<String> mainAars = readPaths(target.resolve("aars-main.txt"));
        List<String> testAars = readPaths(target.resolve("aars-test.txt"));
        // An AAR listed for both main and test is kept only as main, so its classes land in
        // target/classes once and its res joins aapt.
        testAars.removeAll(mainAars);

        Path generated = target.resolve("generated-sources/r");
        Files.createDirectories(generated);
        // With several -S folders the leftmost match wins, so src/main/res overrides the AARs'
        // resources; --auto-add-overlay lets the later folders still add names the app lacks.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml", "-I", frameworkRes,
                "-J", generated.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", "src/main/res"));
        List<String> packages = new ArrayList<>();
        for (String aar : mainAars) {
            Path dir = unpack(Paths.get(aar), target.resolve("aars"), target.resolve("classes"));
            Path res = dir.resolve("res");
            Path symbols = dir.resolve("R.txt");
            // Only an AAR whose code uses its own R gets one generated under its package.
            if (Files.isDirectory(res) && Files.exists(symbols) && Files.size(symbols) > 0) {
                command.add("-S");
                command.add(res.toString());
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        // Test AARs give classes only; their resources never reach aapt.
        for (String aar : testAars) {
            unpack(Paths.get(aar), target.resolve("aars"), target.resolve("test-classes"));
        }
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            // aapt takes the packages as one colon-separated value, e.g. two AARs give "a.b:c.d",
            // and writes an R for each.
            command.add(String.join(":", packages));
        }
        // inheritIO sends aapt's output to the build log; a nonzero exit stops the build with the
        // full command in the message.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + command);
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config,
                "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                        + "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                        + "android_custom_package=com.quavofen.monstaxlockscreen\n");
    }

    static List<String> readPaths(Path file) throws IOException {
        List<String> paths = new ArrayList<>();
        // The file holds one line of paths split by the platform path separator; trim drops the
        // trailing newline and empty pieces are skipped, so an empty file gives an empty list, and
        // "x.aar:y.aar\n" on Unix gives [x.aar, y.aar].
        for (String path : Files.readString(file).trim().split(java.io.File.pathSeparator)) {
            if (!path.isEmpty()) {
                paths.add(path);
            }
        }
        return paths;
    }

    /** Unzips the AAR into its own folder and its classes.jar and libs/*.jar into classes. */
    static Path unpack(Path aar, Path aarsDir, Path classes) throws IOException {
        // foo-1.0.aar unpacks to aars/foo-1.0; AARs with the same file name share one folder.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = aarsDir.resolve(name);
        unzip(aar, dir);
        List<Path> jars = new ArrayList<>();
        jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (var libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        // Jars that do not exist are skipped; a class copied by an earlier jar is overwritten by a
        // later one.
        for (Path jar : jars) {
            if (Files.exists(jar)) {
                unzip(jar, classes);
            }
        }
        return dir;
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // normalize then startsWith drops entries whose name leads outside into, such as
                // ../x; directory entries and module-info.class are skipped too, and folders come
                // from each file's parent.
                Path out = into.resolve(entry.getName()).normalize();
                if (entry.isDirectory() || !out.startsWith(into) || entry.getName().endsWith("module-info.class")) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                try (InputStream in = file.getInputStream(entry)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // The first package="..." attribute in the text is used, e.g. package="a.b" gives a.b; a
        // manifest without one stops the build.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }
}
