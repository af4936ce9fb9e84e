/*
 * Unpacks the AARs named in two list files and then runs aapt to generate R sources and a packaged
 * resource file. main reads both lists through readList and drops from the test list any AAR that
 * is also in the main list. It unpacks each AAR through unpack, which relies on unzip, into its
 * own numbered directory under target/aars. For main AARs only, it also collects every non-empty
 * res directory and every manifest package name. It then assembles one aapt command from these and
 * fails the build when aapt exits with a nonzero code.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources: Maven puts no AAR on a class path, so this unpacks
 * each AAR listed in target/aars-main.txt (classes into target/classes) and target/aars-test.txt
 * (the rest into target/test-classes), then runs aapt over the app's and the AARs' resources to
 * make R and target/resources.ap_. Arguments: the build directory and framework-res.apk.
 */
public class AndroidBuild {
    /**
     * Matches the first package="..." attribute in a manifest's raw text; this is a regex search,
     * not XML parsing, and group 1 is the package name.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /** Its R is a source of the project, so aapt leaves it out. */
    private static final String OWN_R_PACKAGE = "com.facebook.ads";

    public static void main(String[] args) throws Exception {
        // args[0] is the build directory; its parent is the project root that the src/main paths
        // below are resolved against.
        Path target = Paths.get(args[0]);
        Path base = target.getParent();
        List<String> mainAars = readList(target.resolve("aars-main.txt"));
        // The copy is needed because readList may return a fixed-size Arrays.asList list, on which
        // removeAll cannot remove entries.
        List<String> testAars = new ArrayList<>(readList(target.resolve("aars-test.txt")));
        // An AAR that appears in both lists is unpacked only once, with its classes going to
        // target/classes.
        testAars.removeAll(mainAars);

        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // n numbers the unpack directories across both loops. For example, two main AARs get
        // aars/0 and aars/1 and the first test AAR gets aars/2, so no two AARs share a directory.
        int n = 0;
        for (String aar : mainAars) {
            Path dir = unpack(aar, target.resolve("aars").resolve(String.valueOf(n++)), target.resolve("classes"));
            Path res = dir.resolve("res");
            // Only a res directory that holds at least one entry is passed to aapt as an extra -S.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) resDirs.add(res.toString());
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
                // Only the first package match counts, and OWN_R_PACKAGE is skipped. The
                // LinkedHashSet drops repeated names and keeps them in first-seen order.
                if (m.find() && !m.group(1).equals(OWN_R_PACKAGE)) packages.add(m.group(1));
            }
        }
        // For test AARs only the classes are used; their res directories and manifests are not
        // given to aapt.
        for (String aar : testAars) {
            unpack(aar, target.resolve("aars").resolve(String.valueOf(n++)), target.resolve("test-classes"));
        }

        Path gen = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(gen);
        // -m writes R under package directories below -J, -F writes the packaged resources, and -I
        // adds the framework APK passed as args[1]. --auto-add-overlay lets later -S directories
        // add resources that the first one lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // The app's own res directory comes first, so when a resource name clashes, aapt uses the
        // app's version over an AAR's.
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // The package names are joined with ':', so for example a and b become "a:b", and aapt
        // writes an R class for each of them.
        cmd.addAll(Arrays.asList("-A", base.resolve("src/main/assets").toString(),
                "--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output to this process's console, and waitFor blocks until aapt
        // exits.
        int code = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (code != 0) throw new IllegalStateException("aapt failed: " + code);
    }

    /**
     * The file holds paths joined by File.pathSeparator; for example, "x.aar:y.aar" on Unix gives
     * two entries. A blank file gives an empty list rather than one empty path.
     */
    private static List<String> readList(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), "UTF-8").trim();
        return text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split(File.pathSeparator));
    }

    /** Unzips the AAR to dir and the classes of its classes.jar and libs/*.jar into classes. */
    private static Path unpack(String aar, Path dir, Path classes) throws IOException {
        // The whole AAR is extracted apart from directory entries, so res, AndroidManifest.xml,
        // classes.jar and libs end up under dir.
        unzip(Files.newInputStream(Paths.get(aar)), dir, false);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        // Every entry of libs is treated as a jar and unzipped.
        if (Files.isDirectory(dir.resolve("libs"))) Files.list(dir.resolve("libs")).forEach(jars::add);
        // Only .class entries are copied. When two jars hold the same class, the jar unzipped
        // later overwrites the earlier one.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classes, true);
        return dir;
    }

    /**
     * The try-with-resources on ZipInputStream also closes the stream that was passed in.
     */
    private static void unzip(InputStream in, Path dir, boolean classesOnly) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                if (e.isDirectory() || (classesOnly && !e.getName().endsWith(".class"))) continue;
                Path out = dir.resolve(e.getName());
                // Parent directories are created per file because directory entries are skipped.
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry, because ZipInputStream reports end of
                // stream at the end of each entry. REPLACE_EXISTING lets a rerun overwrite the
                // output of a previous run.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
