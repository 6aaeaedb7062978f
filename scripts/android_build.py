#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for; run by exec-maven-plugin in generate-sources.

Usage: android_build.py FRAMEWORK_RES_APK MERGER_CLASSPATH

1. Unpacks each AAR that dependency:build-classpath listed (target/aars-main.txt, target/aars-test.txt)
   into target/aar/<name>/, and its classes.jar and libs/*.jar into target/classes (main) or
   target/test-classes (test only).
2. Merges the library manifests into src/main/AndroidManifest.xml (target/AndroidManifest.xml).
3. Compiles src/main/res and the libraries' res with Debian's aapt into target/resources.ap_ and
   com.torlarix.stems.R, then writes an R class for each library package that has an R.txt,
   holding its own names with the app's ids (androidx.cardview.R is a source file of the app).
4. Writes com/android/tools/test_config.properties, which tells Robolectric where all this is.
"""
import os
import re
import subprocess
import sys
import zipfile

PACKAGE = "com.torlarix.stems"
OWN_R_PACKAGES = {PACKAGE, "androidx.cardview"}

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")
framework_res, merger_classpath = sys.argv[1], sys.argv[2]


def read_list(name):
    path = os.path.join(target, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith(".aar")] if text else []


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-len(".aar")]
    dest = os.path.join(target, "aar", name)
    marker = os.path.join(dest, ".unpacked")
    if not os.path.exists(marker):
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        open(marker, "w").close()
    os.makedirs(classes_dir, exist_ok=True)
    jars = [os.path.join(dest, "classes.jar")]
    libs = os.path.join(dest, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if not entry.upper().startswith("META-INF/MANIFEST"):
                        z.extract(entry, classes_dir)
    return dest


def library_package(aar_dir):
    manifest = open(os.path.join(aar_dir, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', manifest).group(1)


def run(cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)
    return result.stdout


def read_symbols(path):
    """R.txt lines: 'int id name 0x7f..' or 'int[] styleable Name { .. }' -> {(type, name): (java type, value)}."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_r(package, names, app_symbols, out_root):
    by_type = {}
    for key in names:
        if key in app_symbols:
            by_type.setdefault(key[0], []).append((key[1],) + app_symbols[key])
    lines = ["package %s;" % package, "", "public final class R {"]
    for res_type in sorted(by_type):
        lines.append("    public static final class %s {" % res_type)
        for name, java_type, value in sorted(by_type[res_type]):
            lines.append("        public static %s %s = %s;" % (java_type, name, value))
        lines.append("    }")
    lines.append("}")
    folder = os.path.join(out_root, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("\n".join(lines) + "\n")


def main():
    main_aars = read_list("aars-main.txt")
    test_aars = [a for a in read_list("aars-test.txt") if a not in main_aars]
    main_dirs = [unpack(a, os.path.join(target, "classes")) for a in main_aars]
    for a in test_aars:
        unpack(a, os.path.join(target, "test-classes"))

    manifest = os.path.join(target, "AndroidManifest.xml")
    libs = [os.path.join(d, "AndroidManifest.xml") for d in main_dirs]
    run(["java", "-cp", merger_classpath, "com.android.manifmerger.Merger",
         "--main", os.path.join(base, "src", "main", "AndroidManifest.xml"),
         "--libs", os.pathsep.join(libs), "--placeholder", "applicationId=" + PACKAGE,
         "--out", manifest])

    r_out = os.path.join(target, "generated-sources", "r")
    symbols_dir = os.path.join(target, "r-symbols")
    os.makedirs(r_out, exist_ok=True)
    os.makedirs(symbols_dir, exist_ok=True)
    res_dirs = [os.path.join(base, "src", "main", "res")]
    res_dirs += [os.path.join(d, "res") for d in main_dirs if os.path.isdir(os.path.join(d, "res"))]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", framework_res, "-J", r_out, "--custom-package", PACKAGE,
           "--output-text-symbols", symbols_dir, "-F", os.path.join(target, "resources.ap_")]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for d in res_dirs:
        cmd += ["-S", d]
    run(cmd)

    app_symbols = read_symbols(os.path.join(symbols_dir, "R.txt"))
    for d in main_dirs:
        r_txt = os.path.join(d, "R.txt")
        package = library_package(d)
        if package in OWN_R_PACKAGES or not os.path.exists(r_txt) or os.path.getsize(r_txt) == 0:
            continue
        write_r(package, read_symbols(r_txt).keys(), app_symbols, r_out)

    config_dir = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=%s\n" % PACKAGE)


main()
