/*
 * Turns a Maven build's AAR dependency lists into linked resources and matching R classes. Each
 * AAR is unpacked under target/aar. Its jars go into classes or test-classes, and its res folder
 * is rewritten by copyRes into res-fixed and added as another -S dir. Its R.txt is recorded under
 * its manifest package. A single aapt run then links the app and every library and writes the
 * symbol table. Only after that can checkAppR compare the committed R.java against it and
 * writeLibraryR emit each library's R with the linked ids.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven before compiling: unpacks the AAR dependencies, links the app's and the
 * libraries' resources with Debian's aapt into target/resources.ap_, checks that the committed app
 * R.java carries the linked ids, writes each library's R.java and unpacks the libraries' classes.
 * Arguments: project dir, target dir, framework-res.apk.
 */
public class AndroidResources {
    /**
     * Matches a self-closing id declaration in a values file, such as <id name="title"/>.
     */
    static final Pattern LOCAL_ID = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    /**
     * Captures name="android:..." in an attr element whether format comes before or after it, so
     * the replacement drops format. For example, <attr format="color" name="android:textColor"/>
     * becomes <attr name="android:textColor"/>.
     */
    static final Pattern ANDROID_ATTR_FORMAT =
            Pattern.compile("<attr\\s+(?:format=\"[^\"]*\"\\s+)?(name=\"android:[^\"]+\")(?:\\s+format=\"[^\"]*\")?");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2];
        List<Path> runtime = aars(target.resolve("aars-runtime.txt"));
        List<Path> testOnly = new ArrayList<>(aars(target.resolve("aars-test.txt")));
        // An AAR on both lists counts as runtime, so its classes land in classes rather than
        // test-classes.
        testOnly.removeAll(runtime);

        Path unpacked = target.resolve("aar");
        // -m puts R.java under package folders in the -J dir. --auto-add-overlay lets later -S
        // dirs add new resources. The app's res is the first -S, and aapt gives the leftmost match
        // precedence over library dirs.
        List<String> aaptArgs = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-S", base.resolve("src/main/res").toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            aaptArgs.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        }
        Map<String, Path> libraryRTxt = new LinkedHashMap<>();
        // This goes true once one library's values get the android_lStar declaration. The flag is
        // passed as !lStarDeclared, so the declaration appears at most once across all res-fixed
        // dirs.
        boolean lStarDeclared = false;
        List<Path> all = new ArrayList<>(runtime);
        all.addAll(testOnly);
        for (Path aar : all) {
            // target/aar/foo.aar unpacks to target/aar/foo.
            Path dir = unpacked.resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir);
            Path classes = target.resolve(testOnly.contains(aar) ? "test-classes" : "classes");
            for (Path jar : jars(dir)) {
                unzip(jar, classes);
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                Path fixed = dir.resolve("res-fixed");
                lStarDeclared |= copyRes(res, fixed, !lStarDeclared);
                aaptArgs.addAll(List.of("-S", fixed.toString()));
            }
            Path rTxt = dir.resolve("R.txt");
            // Empty R.txt files are skipped. Two AARs with the same package share one key, and the
            // later one replaces the earlier.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                libraryRTxt.put(packageOf(dir.resolve("AndroidManifest.xml")), rTxt);
            }
        }
        // The symbols folder must exist before aapt writes R.txt into it.
        Path symbols = target.resolve("aapt-symbols");
        Files.createDirectories(symbols);
        Files.createDirectories(target.resolve("aapt-gen"));
        aaptArgs.addAll(List.of("-J", target.resolve("aapt-gen").toString(),
                "-F", target.resolve("resources.ap_").toString(), "--output-text-symbols", symbols.toString()));
        // inheritIO puts aapt's messages in the build log. Any non-zero exit stops the build
        // before any R check or R generation.
        Process aapt = new ProcessBuilder(aaptArgs).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Map<String, String> linked = readRTxt(symbols.resolve("R.txt"));
        checkAppR(base.resolve("src/main/java/com/valvadex/secondamexams/R.java"), linked);
        Path generated = target.resolve("generated-sources/r");
        for (Map.Entry<String, Path> library : libraryRTxt.entrySet()) {
            writeLibraryR(library.getKey(), library.getValue(), linked, generated);
        }
    }

    /**
     * Reads a File.pathSeparator-separated list of AAR paths. A blank file gives an empty list
     * rather than one empty path.
     */
    static List<Path> aars(Path list) throws IOException {
        String text = Files.readString(list).trim();
        if (text.isEmpty()) {
            return List.of();
        }
        return Arrays.stream(text.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    /**
     * Skips directory entries and creates each file's parents as needed. REPLACE_EXISTING lets
     * reruns, and a later jar with the same class, overwrite earlier files.
     */
    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                Path out = into.resolve(entry.getName());
                if (entry.isDirectory()) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies a library's res folder with the rewrites that aapt v1 needs; true when lStar was declared. */
    static boolean copyRes(Path res, Path fixed, boolean mayDeclareLStar) throws IOException {
        boolean declared = false;
        List<Path> files;
        try (Stream<Path> walk = Files.walk(res)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path file : files) {
            // Keeps the folder layout: res/values-v21/x.xml becomes res-fixed/values-v21/x.xml.
            Path out = fixed.resolve(res.relativize(file).toString());
            Files.createDirectories(out.getParent());
            if (!file.toString().endsWith(".xml")) {
                Files.copy(file, out, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String text = Files.readString(file, StandardCharsets.UTF_8);
            // Any folder whose name starts with values (values, values-v21, values-de) counts as a
            // values folder.
            if (file.getParent().getFileName().toString().startsWith("values")) {
                text = LOCAL_ID.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                text = ANDROID_ATTR_FORMAT.matcher(text).replaceAll("<attr $1");
                // Only attr elements written as <attr name="android:lStar" are renamed to the
                // local android_lStar. The declaration is appended inside </resources> of the
                // first such file, and only when the caller allows it.
                if (text.contains("\"android:lStar\"")) {
                    text = text.replace("<attr name=\"android:lStar\"", "<attr name=\"android_lStar\"");
                    if (mayDeclareLStar && !declared) {
                        text = text.replace("</resources>", "<attr name=\"android_lStar\" format=\"float\"/></resources>");
                        declared = true;
                    }
                }
            } else {
                // Other XML gets ids created where they are referenced: "@id/title" becomes
                // "@+id/title". Only double-quoted values are rewritten.
                text = text.replace("\"@id/", "\"@+id/");
            }
            Files.writeString(out, text, StandardCharsets.UTF_8);
        }
        return declared;
    }

    /**
     * Returns the first package="..." in the manifest and fails when there is none.
     */
    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }

    /** "type name" to the value text of each line of an R.txt. */
    static Map<String, String> readRTxt(Path rTxt) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) {
                values.put(parts[1] + " " + parts[2], parts[3]);
            }
        }
        return values;
    }

    /** Fails the build when an app resource is linked under another id than the committed R.java gives. */
    static void checkAppR(Path rJava, Map<String, String> linked) throws IOException {
        // Holds the nested class name currently being read. A field before any class gives a "null
        // ..." key, which never matches.
        String type = null;
        List<String> wrong = new ArrayList<>();
        Pattern clazz = Pattern.compile("class (\\w+) \\{");
        // Only non-final int fields with decimal values match, so int[] arrays are not checked.
        Pattern field = Pattern.compile("public static int (\\w+) = (\\d+);");
        for (String line : Files.readAllLines(rJava, StandardCharsets.UTF_8)) {
            Matcher c = clazz.matcher(line), f = field.matcher(line);
            if (c.find()) {
                type = c.group(1);
            } else if (f.find()) {
                String value = linked.get(type + " " + f.group(1));
                // Long.decode reads aapt's hex and parseLong reads R.java's decimal. For example,
                // 0x7f080001 must equal 2131230721. Resources that aapt did not link are ignored.
                if (value != null && Long.decode(value) != Long.parseLong(f.group(2))) {
                    wrong.add(type + "/" + f.group(1) + " is " + value + ", R.java has " + f.group(2));
                }
            }
        }
        // All mismatches are collected first, so one failure lists every id that moved.
        if (!wrong.isEmpty()) {
            throw new IllegalStateException("resource ids differ from R.java (pin them in res/values/public.xml):\n"
                    + String.join("\n", wrong));
        }
    }

    /**
     * The TreeMap sorts the nested classes by type name. Fields keep their R.txt order within each
     * class.
     */
    static void writeLibraryR(String pkg, Path rTxt, Map<String, String> linked, Path generated) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) {
                continue;
            }
            // The linked id is preferred so that library code refers to the ids in resources.ap_.
            // The library's own value is kept when aapt has no entry for the name.
            String value = linked.getOrDefault(parts[1] + " " + parts[2], parts[3]);
            String javaType = parts[0].equals("int[]") ? "int[]" : "int";
            types.computeIfAbsent(parts[1], t -> new StringBuilder())
                    .append("    public static final ").append(javaType).append(' ').append(parts[2])
                    .append(" = ").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> type : types.entrySet()) {
            java.append("  public static final class ").append(type.getKey()).append(" {\n")
                    .append(type.getValue()).append("  }\n");
        }
        java.append("}\n");
        // The file is written under the package's folder path, for example com.foo.bar becomes
        // com/foo/bar/R.java.
        Path out = generated.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java.toString());
    }
}
