#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs' classes onto the class paths,
compiles the app's and the libraries' resources with Debian's aapt into R classes and a resource
package, and writes the file that tells Robolectric where they are."""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar, classes_dir):
    """Unzips one AAR; its jars go into classes_dir. Returns (res dir or None, package)."""
    out = os.path.join(T, "aar", "x", os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if not name.startswith("META-INF") and not name.endswith("/"):
                        z.extract(name, classes_dir)
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(out, "res")
    return (res if os.path.isdir(res) and os.listdir(res) else None), package


def main():
    main_aars = sorted(glob.glob(os.path.join(T, "aar", "main", "*.aar")))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(T, "aar", "all", "*.aar")))
                 if os.path.basename(a) not in names]
    res_dirs, packages = [], []
    for aar in main_aars:
        res, package = unpack(aar, os.path.join(T, "classes"))
        packages.append(package)
        if res:
            res_dirs.append(res)
    for aar in test_aars:
        unpack(aar, os.path.join(T, "test-classes"))

    gen = os.path.join(T, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    apk = os.path.join(T, "app.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src/main/res")]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-A", os.path.join(ROOT, "src/main/assets"), "-I", FRAMEWORK, "-J", gen,
            "--extra-packages", ":".join(sorted(set(packages))), "-F", apk]
    subprocess.run(cmd, check=True)

    conf = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.sg.sollerel\n"
                % (os.path.join(ROOT, "src/main/AndroidManifest.xml"), apk))


if __name__ == "__main__":
    main()
