// Build step (run by exec-maven-plugin, no compile step): puts the AARs' classes on the class path, links the app's
// resources together with the AARs' resources by Debian's aapt into the resource table that Robolectric reads, and
// writes the R classes of the library packages from the linked symbols (the R.java files that the sources hold stay).
// Args: <project dir> <target dir> <framework-res.apk>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Keeps its state in static fields, so that expand and fixXml, which run once per AAR, share one
 * framework attribute set and one renamed-attribute set across all AARs in a run.
 */
public class AarPrep {
    static Path base, target;
    /**
     * Filled by loadFrameworkAttrs before any AAR is expanded; fixXml keeps an android: attribute,
     * style item or styleable entry only when its name is in this set.
     */
    static Set<String> frameworkAttrs = new HashSet<>();
    /**
     * Collects android: attribute names that some styleable declares but the framework lacks. main
     * declares each one as a float app attribute, and the TreeSet keeps the generated attrs.xml in
     * a stable order.
     */
    static Set<String> renamedAttrs = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        base = Path.of(args[0]);
        target = Path.of(args[1]);
        String framework = args[2];
        Path prep = target.resolve("aar-prep");
        List<Path> mainAars = list(target.resolve("aars/main"));
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // A test AAR whose file name also appears among the main AARs is dropped, so each library
        // is unpacked once and into classes rather than test-classes.
        List<Path> testAars = list(target.resolve("aars/test")).stream()
                .filter(p -> !mainNames.contains(p.getFileName().toString())).collect(Collectors.toList());

        String stamp = stampOf(mainAars, testAars);
        Path stampFile = prep.resolve("stamp");
        // The marker class check forces a rebuild when target/classes was cleaned but aar-prep and
        // its stamp survived. Touching one layout file changes its modification time, and so the
        // stamp, and the whole run repeats.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(target.resolve("classes/androidx/activity/ComponentActivity.class"))) {
            System.out.println("AarPrep: up to date");
            return;
        }
        // Clearing aar-prep first keeps resources of an AAR that has since been removed from being
        // passed to aapt.
        deleteTree(prep);
        Files.createDirectories(prep);
        // Must run before expand, because fixXml reads frameworkAttrs and fills renamedAttrs while
        // each AAR is unpacked.
        loadFrameworkAttrs(framework);

        Map<String, Set<String>> libSymbols = new TreeMap<>();   // package -> "type name" lines of its R.txt
        List<Path> resDirs = new ArrayList<>();
        for (Path aar : mainAars) expand(aar, target.resolve("classes"), prep, resDirs, libSymbols);
        for (Path aar : testAars) expand(aar, target.resolve("test-classes"), prep, resDirs, libSymbols);
        // Only known after every AAR has passed through fixXml. Each renamed attribute gets a
        // declaration here because the styleable entries that refer to it lost their format.
        if (!renamedAttrs.isEmpty()) {
            Path extra = prep.resolve("res-extra/res/values");
            Files.createDirectories(extra);
            StringBuilder sb = new StringBuilder("<resources>\n");
            for (String a : renamedAttrs) sb.append("  <attr name=\"").append(a).append("\" format=\"float\"/>\n");
            Files.writeString(extra.resolve("attrs.xml"), sb.append("</resources>\n"));
            resDirs.add(prep.resolve("res-extra/res"));
        }

        // Link.
        Path apk = target.resolve("resources/resources.ap_");
        Files.createDirectories(apk.getParent());
        Path rtxt = prep.resolve("rtxt"), rjava = prep.resolve("rjava");
        Files.createDirectories(rtxt);
        Files.createDirectories(rjava);
        // The app's own res folder is passed first, followed by each AAR folder in the sorted
        // order of resDirs.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework, "-F", apk.toString()));
        cmd.add("-S"); cmd.add(base.resolve("src/main/res").toString());
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        // R.txt in rtxt is what the following step reads to learn the linked ids.
        cmd.addAll(List.of("--output-text-symbols", rtxt.toString(), "-J", rjava.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Throwing here leaves the stamp unwritten, so the next run starts over.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Library R classes from the linked symbols.
        Map<String, String> linked = new HashMap<>();       // "type name" -> value
        // Lines look like "int attr foo 0x7f010000" or "int[] styleable Foo { 0x1, 0x2 }".
        // Splitting into at most four fields keeps an array literal whole, giving the key "attr
        // foo" and the value "int 0x7f010000".
        for (String line : Files.readAllLines(rtxt.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) linked.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        Path rOut = target.resolve("generated-sources/r");
        deleteTree(rOut);
        // Counter for symbols that a library's R.txt lists but the link did not produce. Each one
        // takes the next value across all packages: 0x7f3f0000, then 0x7f3f0001, and so on.
        int fresh = 0x7f3f0000;
        for (Map.Entry<String, Set<String>> e : libSymbols.entrySet()) {
            String pkg = e.getKey();
            // A package that already has an R.java under src/main/java gets no generated R, so the
            // two classes never clash.
            if (Files.exists(base.resolve("src/main/java").resolve(pkg.replace('.', '/')).resolve("R.java"))) continue;
            Map<String, List<String>> byType = new TreeMap<>();
            for (String sym : e.getValue()) {
                String[] tn = sym.split(" ");
                String v = linked.get(sym);
                // Library R.txt names an index field for a framework attribute as Foo_android_bar.
                // When fixXml renamed bar into an app attribute, aapt emits Foo_bar instead, so
                // that name is looked up as well.
                if (v == null && tn[0].equals("styleable") && tn[1].contains("_android_"))
                    v = linked.get("styleable " + tn[1].replace("_android_", "_"));
                String field;
                if (v != null) {
                    String[] kv = v.split(" ", 2);
                    // Array values are tightened from "{ 0x1, 0x2 }" to "{0x1, 0x2}"; scalar
                    // values are copied as linked.
                    field = kv[0].equals("int[]") ? "public static int[] " + tn[1] + " = " + kv[1].replace("{ ", "{").replace(" }", "}") + ";"
                            : "public static int " + tn[1] + " = " + kv[1] + ";";
                } else if (tn[0].equals("styleable") && !tn[1].contains("_")) {
                    // A styleable name with no underscore is the array itself, so a missing one
                    // must still be typed int[]; it becomes an empty array rather than a fresh id.
                    field = "public static int[] " + tn[1] + " = {};";
                } else {
                    field = "public static int " + tn[1] + " = 0x" + Integer.toHexString(fresh++) + ";";
                }
                // The TreeMap orders the inner classes by type name, and the fields inside each
                // class follow the sorted symbol set.
                byType.computeIfAbsent(tn[0], k -> new ArrayList<>()).add(field);
            }
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String>> t : byType.entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String f : t.getValue()) sb.append("    ").append(f).append('\n');
                sb.append("  }\n");
            }
            Path out = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n"));
        }
        // Written only after the link and every R class have succeeded.
        Files.writeString(stampFile, stamp);
        System.out.println("AarPrep: linked " + resDirs.size() + " resource folders, wrote R for " + libSymbols.size() + " packages");
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder yields an empty list. Sorting fixes the order of the stamp, of the -S
        // folders and of class overwrites.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    }

    /**
     * The stamp is the AAR file names plus relative path and modification time of every file under
     * the app's res, assets, manifest and this script. Paths that do not exist are skipped, and
     * Files.walk also lists each directory and the manifest file itself.
     */
    static String stampOf(List<Path> a, List<Path> b) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path p : a) sb.append(p.getFileName()).append(';');
        for (Path p : b) sb.append(p.getFileName()).append(';');
        for (String d : List.of("src/main/res", "src/main/assets", "src/main/AndroidManifest.xml", "build-tools/AarPrep.java")) {
            Path p = base.resolve(d);
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : s.sorted().collect(Collectors.toList()))
                    sb.append(base.relativize(f)).append(':').append(Files.getLastModifiedTime(f).toMillis()).append(';');
            }
        }
        return sb.toString();
    }

    static void loadFrameworkAttrs(String framework) throws Exception {
        // Error output is merged into the same stream so that reading it line by line drains both;
        // waitFor runs only after the output is exhausted.
        Process p = new ProcessBuilder("aapt", "dump", "resources", framework).redirectErrorStream(true).start();
        // Captures the name between "android:attr/" and the next colon in aapt's resource dump.
        Pattern pat = Pattern.compile("android:attr/(\\w+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = pat.matcher(l);
                if (m.find()) frameworkAttrs.add(m.group(1));
            }
        }
        p.waitFor();
    }

    static void expand(Path aar, Path classesDir, Path prep, List<Path> resDirs, Map<String, Set<String>> libSymbols) throws IOException {
        // Output goes to aar-prep/res/<name without .aar>/res, one folder per AAR.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path resRoot = prep.resolve("res").resolve(name).resolve("res");
        String pkg = null;
        Set<String> symbols = new TreeSet<>();
        boolean hasRes = false;
        // Resource entries are buffered instead of written at once, because every macro defined in
        // any values file must be known before any XML is rewritten, and the zip entry order need
        // not list values first.
        Map<String, byte[]> res = new TreeMap<>();
        Map<String, String> macros = new HashMap<>();
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Both classes.jar and any jar under libs/ are unpacked into the chosen class
                // directory.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unjar(in, classesDir); }
                } else if (n.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt")) {
                    // Of a line such as "int attr foo 0x7f010000", only "attr foo" is kept; blank
                    // or short lines have fewer than three fields and are skipped.
                    for (String l : new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        String[] f = l.trim().split(" ");
                        if (f.length >= 3) symbols.add(f[1] + " " + f[2]);
                    }
                } else if (n.startsWith("res/")) {
                    // dir is the resource folder name: values-v31 is skipped by the check below,
                    // while layout-v21 and unqualified folders are kept.
                    String dir = n.split("/")[1];
                    Matcher v = Pattern.compile("-v(\\d+)").matcher(dir);
                    if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    res.put(n, data);
                    if (dir.startsWith("values")) {
                        // Each macro name maps to its trimmed body for expandMacros.
                        Matcher m = MACRO.matcher(new String(data, StandardCharsets.UTF_8));
                        while (m.find()) macros.put(m.group(1), m.group(2).trim());
                    }
                }
            }
        }
        for (Map.Entry<String, byte[]> r : res.entrySet()) {
            String n = r.getKey();
            byte[] data = r.getValue();
            // Only XML is rewritten, with macros expanded before fixXml, which deletes the macro
            // definitions. The values flag comes from the folder name.
            if (n.endsWith(".xml")) data = fixXml(expandMacros(new String(data, StandardCharsets.UTF_8), macros), n.split("/")[1].startsWith("values")).getBytes(StandardCharsets.UTF_8);
            // Strips the leading "res/" so the entry lands under resRoot.
            Path out = resRoot.resolve(n.substring(4));
            Files.createDirectories(out.getParent());
            Files.write(out, data);
            hasRes = true;
        }
        // An AAR with no kept resource entries adds no -S folder.
        if (hasRes) resDirs.add(resRoot);
        // Two AARs that declare the same package merge their symbols into one R class.
        if (pkg != null && !symbols.isEmpty()) libSymbols.computeIfAbsent(pkg, k -> new TreeSet<>()).addAll(symbols);
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Directories, module-info classes and signature files are skipped. Since every jar
            // lands in one directory, REPLACE_EXISTING lets a later jar overwrite a same-named
            // class from an earlier one.
            if (e.isDirectory() || n.endsWith("module-info.class") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * The dotall flag lets a body span lines, and the lazy match keeps neighbouring macros apart.
     */
    static final Pattern MACRO = Pattern.compile("(?s)<macro name=\"(\\w+)\">(.*?)</macro>");

    static String expandMacros(String s, Map<String, String> macros) {
        // Up to five passes resolve macros that refer to other macros. With a → "@macro/b" and b →
        // "12dp", pass one gives "@macro/b" and pass two gives "12dp". An unknown name is left as
        // written, so its text keeps the loop running all five passes.
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/(\\w+)").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            s = sb.toString();
        }
        return s;
    }

    /**
     * The leading whitespace is part of the match, so removing an attribute leaves no extra space
     * behind.
     */
    static final Pattern ANDROID_ATTR_USE = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");

    // Rewrites what Debian's aapt (Android 10) can't read in resources written for aapt2 and newer frameworks.
    static String fixXml(String s, boolean values) {
        // Outside values folders, android: attributes unknown to the framework are removed, and
        // "@id/" references become "@+id/" so that an id used before its declaration is created
        // instead of failing.
        if (!values) {
            Matcher m = ANDROID_ATTR_USE.matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
            m.appendTail(sb);
            return sb.toString().replace("\"@id/", "\"@+id/");
        }
        // A short id declaration is rewritten as an item of type id.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Only percentages are rewritten: "50%" or "50%p" inside a dimen becomes a fraction item
        // of type dimen.
        s = s.replaceAll("<dimen name=\"(\\w+)\">([-\\d.]+%p?)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
        s = s.replaceAll("(?s)<overlayable.*?</overlayable>", "");
        s = s.replaceAll("(?s)<macro .*?</macro>", "");
        // Styles: drop items for framework attributes this framework lacks.
        Matcher it = Pattern.compile("\\s*<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(s);
        // Style items for unknown android: attributes are removed together with their leading
        // whitespace.
        StringBuilder sb = new StringBuilder();
        while (it.find()) it.appendReplacement(sb, frameworkAttrs.contains(it.group(1)) ? Matcher.quoteReplacement(it.group()) : "");
        it.appendTail(sb);
        s = sb.toString();
        // Styleables: framework attrs lose their format; unknown ones become app attrs; duplicates go.
        Matcher ds = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(s);
        // Each declare-styleable block goes through three passes in order: strip format from
        // android: entries, rename unknown ones, then drop duplicates.
        sb = new StringBuilder();
        while (ds.find()) {
            String block = ds.group();
            // Because format is stripped before renaming, a renamed attribute carries no format
            // here, and its only definition is the float declaration that main writes into
            // res-extra.
            Matcher fm = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>").matcher(block);
            StringBuilder fb = new StringBuilder();
            while (fm.find()) fm.appendReplacement(fb, Matcher.quoteReplacement(fm.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
            fm.appendTail(fb);
            block = fb.toString();
            Matcher am = Pattern.compile("<attr name=\"android:(\\w+)\"").matcher(block);
            StringBuilder bb = new StringBuilder();
            while (am.find()) {
                if (frameworkAttrs.contains(am.group(1))) am.appendReplacement(bb, Matcher.quoteReplacement(am.group()));
                else { renamedAttrs.add(am.group(1)); am.appendReplacement(bb, "<attr name=\"" + am.group(1) + "\""); }
            }
            am.appendTail(bb);
            block = bb.toString();
            // A duplicate can arise from renaming: a block holding both android:foo (unknown) and
            // foo ends up with two entries named foo, and only the first is kept.
            Set<String> seen = new HashSet<>();
            // Matches either a self-closing entry or one with a body up to its closing tag,
            // including leading whitespace.
            Matcher one = Pattern.compile("(?s)\\s*<attr name=\"([\\w:]+)\"(\\s*/>|[^/]*?>.*?</attr>)").matcher(block);
            StringBuilder ob = new StringBuilder();
            while (one.find()) one.appendReplacement(ob, seen.add(one.group(1)) ? Matcher.quoteReplacement(one.group()) : "");
            one.appendTail(ob);
            ds.appendReplacement(sb, Matcher.quoteReplacement(ob.toString()));
        }
        ds.appendTail(sb);
        return sb.toString();
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order visits children before their parent directory, so each directory is
            // empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
