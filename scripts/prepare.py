#!/usr/bin/env python3
"""The build's generate-sources step (run by pom.xml).

1. Copies src/main/java and stubs/java into target/src-build, leaving out the files and folders
   that build-excludes.txt names (the one list of sources still out of the build).
2. Unzips each AAR on the class path (target/aar-classpath.txt, from maven-dependency-plugin) into
   target/aars, and its classes.jar and libs/*.jar into target/classes, where Kotlin, javac and
   surefire find them.
3. Runs Debian's aapt over src/main/res and the AARs' res: R classes into target/src-build, and
   target/resources.ap_ with com/android/tools/test_config.properties for Robolectric.
4. Builds the native stand-ins in stubs/native into target/native.
"""
import glob, os, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
T = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.beltenor.omnienjoy"
# Packages whose code reads a bare R, and so get a copy of the app's R.
APP_R_PACKAGES = ["com.beltenor.common", "com.beltenor.medialib"]


def copy_sources():
    excluded = set()
    for line in open("build-excludes.txt", encoding="utf-8"):
        line = line.split("#", 1)[0].strip()
        if line:
            excluded.add(line.rstrip("/"))
    out = os.path.join(T, "src-build")
    shutil.rmtree(out, ignore_errors=True)
    for base in ("src/main/java", "stubs/java"):
        for folder, dirs, files in os.walk(base):
            rel_dir = os.path.relpath(folder, base)
            rel_dir = "" if rel_dir == "." else rel_dir + "/"
            dirs[:] = [d for d in dirs if rel_dir + d not in excluded]
            for name in files:
                rel = rel_dir + name
                if rel in excluded or not name.endswith((".kt", ".java")):
                    continue
                os.makedirs(os.path.join(out, rel_dir), exist_ok=True)
                shutil.copy2(os.path.join(folder, name), os.path.join(out, rel))


def unzip_aars():
    res_dirs, packages = [], []
    listing = os.path.join(T, "aar-classpath.txt")
    paths = open(listing).read().strip().split(os.pathsep) if os.path.exists(listing) else []
    for aar in sorted(p for p in paths if p.endswith(".aar")):
        dest = os.path.join(T, "aar", os.path.basename(aar)[:-4])
        if not os.path.isdir(dest):
            zipfile.ZipFile(aar).extractall(dest)
            for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        # META-INF keeps the *.kotlin_module files that Kotlin needs for top-level functions.
                        z.extractall(os.path.join(T, "classes"),
                                     [n for n in z.namelist() if not n.startswith("META-INF/MANIFEST")])
        if os.path.isdir(os.path.join(dest, "res")) and os.listdir(os.path.join(dest, "res")):
            res_dirs.append(os.path.join(dest, "res"))
        rtxt = os.path.join(dest, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
            packages.append(manifest.split('package="', 1)[1].split('"', 1)[0])
    return res_dirs, packages


def fix_library_values(res_dirs):
    # aapt v1 reads <item type="id"/> where AARs write the aapt2 form <id/>.
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "values*", "*.xml")):
            text = open(path, encoding="utf-8").read()
            if "<id name=" in text:
                import re
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                open(path, "w", encoding="utf-8").write(text)
            # aapt v1 refuses an attr named twice in one declare-styleable (constraintlayout)...
            import re
            def dedupe(m):
                seen, lines = set(), []
                for line in m.group(0).split("\n"):
                    name = re.search(r'<attr name="([^"]+)"\s*/>', line)
                    if name and name.group(1) in seen:
                        continue
                    if name:
                        seen.add(name.group(1))
                    lines.append(line)
                return "\n".join(lines)
            fixed = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)
            # ... and a format given again to a framework attr.
            fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', fixed)
            if fixed != text:
                open(path, "w", encoding="utf-8").write(fixed)
        # aapt v1 resolves a layout's @id/x only once declared; aapt2 takes forward references.
        for path in glob.glob(os.path.join(res, "layout*", "*.xml")):
            text = open(path, encoding="utf-8").read()
            if '"@id/' in text:
                open(path, "w", encoding="utf-8").write(text.replace('"@id/', '"@+id/'))


def newer_attrs():
    # A tiny "android" package with the framework attributes newer than Debian's framework-res
    # that AndroidX resources name, under their real public ids.
    out = os.path.join(T, "android-attrs")
    apk = out + ".apk"
    if os.path.exists(apk):
        return apk
    os.makedirs(os.path.join(out, "res", "values"), exist_ok=True)
    open(os.path.join(out, "AndroidManifest.xml"), "w").write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    open(os.path.join(out, "res", "values", "attrs.xml"), "w").write(
        '<resources>\n'
        '  <attr name="lStar" format="float"/>\n'
        '  <attr name="windowOptOutEdgeToEdgeEnforcement" format="boolean"/>\n'
        '  <public type="attr" name="lStar" id="0x01010647"/>\n'
        '  <public type="attr" name="windowOptOutEdgeToEdgeEnforcement" id="0x0101069a"/>\n'
        '</resources>\n')
    subprocess.check_call(["aapt", "package", "-f", "-x", "-M", os.path.join(out, "AndroidManifest.xml"),
                           "-S", os.path.join(out, "res"), "-F", apk])
    return apk


def run_aapt(res_dirs, packages):
    extra = [p for p in packages + APP_R_PACKAGES if p != PACKAGE]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
    for res in res_dirs:
        cmd += ["-S", res]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    cmd += ["-I", FRAMEWORK, "-I", newer_attrs(), "-J", os.path.join(T, "src-build"),
            "--extra-packages", ":".join(sorted(set(extra))), "-F", os.path.join(T, "resources.ap_")]
    subprocess.check_call(cmd)
    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s/src/main/AndroidManifest.xml\n" % ROOT)
        f.write("android_resource_apk=%s/%s/resources.ap_\n" % (ROOT, T))
        f.write("android_custom_package=%s\n" % PACKAGE)
        if os.path.isdir("src/main/assets"):
            f.write("android_merged_assets=%s/src/main/assets\n" % ROOT)


def build_natives():
    java_home = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    out = os.path.join(T, "native")
    os.makedirs(out, exist_ok=True)
    for src in glob.glob("stubs/native/*"):
        name = os.path.basename(src)
        sources = sorted(glob.glob(os.path.join(src, "*.c")))
        if sources:
            subprocess.check_call(["gcc", "-shared", "-fPIC", "-O2", "-o", os.path.join(out, "lib%s.so" % name),
                                   "-I", java_home + "/include", "-I", java_home + "/include/linux"]
                                  + sources + ["-lpthread"])


os.makedirs(T, exist_ok=True)
copy_sources()
res, pkgs = unzip_aars()
fix_library_values(res)
run_aapt(res, pkgs)
build_natives()
