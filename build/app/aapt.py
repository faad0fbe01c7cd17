#!/usr/bin/env python3
"""Makes the app's resource table and R classes with Debian's aapt (Android 10 framework-res).

  aapt.py <app target dir> <android-libs target dir> <project root> <android-all jar>

1. Copies each AAR's res into target/aar-res/<name>, cleaned of what aapt1 can't read.
2. Builds target/android-addon.apk: the android.R resources of API 35 that API 29's framework-res lacks
   (lStar, system colours ...), with their real ids, so that newer libraries' resources link.
3. Runs aapt once: target/resources.ap_ and the full R of the manifest's package (io.te2.refapp).
4. Writes the other R classes: each AAR package gets the names of its R.txt, each app package that the
   code takes R from gets the names that src/ uses; the ids are the table's. The three committed R.java
   files (com.dranoren.*) are left alone: res/values/public.xml keeps their ids.
5. Writes com/android/tools/test_config.properties so that Robolectric loads this table.
"""
import os, re, shutil, subprocess, sys, zipfile

target, libs, root, android_all = sys.argv[1:5]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
COMMITTED_R = {"com.dranoren.slandroidalterrawl", "com.dranoren.slandroidresortinfo", "com.dranoren.slandroidui"}
main_res, manifest = os.path.join(root, "src/main/res"), os.path.join(root, "src/main/AndroidManifest.xml")
main_assets = os.path.join(root, "src/main/assets")  # the app's bundled defaults (home tiles, brand cards)
gen = os.path.join(target, "generated-sources/r")

def stamp():
    newest = 0
    for top in (main_res, main_assets, os.path.join(root, "src/main/java"), os.path.join(root, "src/test/java")):
        for d, _, fs in os.walk(top):
            for f in fs:
                newest = max(newest, os.path.getmtime(os.path.join(d, f)))
    return max(newest, os.path.getmtime(manifest), os.path.getmtime(__file__))

done = os.path.join(target, "aapt.done")
if os.path.exists(done) and os.path.getmtime(done) >= stamp():
    sys.exit(0)

def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit("aapt.py: %s failed:\n%s%s" % (cmd[:2], r.stdout, r.stderr))
    return r.stdout

# 1. AAR resources, cleaned
aar_dir, aar_res, aar_pkgs = os.path.join(libs, "aars"), os.path.join(target, "aar-res"), {}
shutil.rmtree(aar_res, ignore_errors=True)
MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')
for name in sorted(os.listdir(aar_dir)):
    base = os.path.join(aar_dir, name)
    pkg = re.search(r'package="([^"]+)"', open(os.path.join(base, "AndroidManifest.xml")).read()).group(1)
    rtxt = os.path.join(base, "R.txt")
    if os.path.exists(rtxt) and os.path.getsize(rtxt):
        aar_pkgs[pkg] = rtxt
    if not os.path.isdir(os.path.join(base, "res")):
        continue
    out = os.path.join(aar_res, name)
    shutil.copytree(os.path.join(base, "res"), out)
    macros = {}
    for d, _, fs in os.walk(out):
        for f in fs:
            if f.endswith(".xml"):
                macros.update(MACRO.findall(open(os.path.join(d, f), encoding="utf-8").read()))
    for d, _, fs in os.walk(out):
        for f in fs:
            p = os.path.join(d, f)
            if not f.endswith(".xml"):
                continue
            s = open(p, encoding="utf-8").read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            t = re.sub(r'<attr ([^>]*name="android:[^>]*)>', lambda m: "<attr " + re.sub(r'\s*format="[^"]*"', "", m.group(1)) + ">", t)
            t = MACRO.sub("", t)
            for m, v in macros.items():
                t = t.replace("@macro/" + m, v.strip())
            t = re.sub(r'<dimen name="([^"]+)"(\s+format="fraction")?>(-?[0-9.]+%p?)</dimen>',
                       r'<item type="dimen" name="\1" format="fraction">\3</item>', t)
            t = re.sub(r'(<item name="[^"]+" type="dimen")>(-?[0-9.]+%p?)</item>', r'\1 format="fraction">\2</item>', t)
            if not os.path.basename(d).startswith("values"):
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, "w", encoding="utf-8").write(t)

# 2. the API 35 framework add-on
addon = os.path.join(target, "android-addon.apk")
if not os.path.exists(addon):
    have = set(re.findall(r"spec resource 0x[0-9a-f]+ android:([\w.]+/[\w.]+)", run("aapt", "dump", "resources", FRAMEWORK)))
    defs, pubs = [], []
    for typ in ("attr", "color", "dimen", "drawable", "string", "style", "id", "integer", "bool", "array", "anim", "layout"):
        out = run("javap", "-constants", "-cp", android_all, "android.R$" + typ)
        for name, val in re.findall(r"public static final int (\w+) = (-?\d+);", out):
            rname = name.replace("_", ".") if typ == "style" else name
            if "%s/%s" % (typ, rname) in have:
                continue
            pubs.append('<public type="%s" name="%s" id="0x%08x"/>' % (typ, rname, int(val) & 0xffffffff))
            defs.append({"attr": '<attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>',
                         "color": '<color name="%s">#ff000000</color>', "dimen": '<dimen name="%s">0dp</dimen>',
                         "style": '<style name="%s" parent=""/>', "id": '<item type="id" name="%s"/>',
                         "integer": '<integer name="%s">0</integer>', "bool": '<bool name="%s">false</bool>',
                         "string": '<string name="%s">%%s</string>'}.get(typ, '<item type="%s" name="%%s">@null</item>' % typ) % rname
                        if typ != "string" else '<string name="%s"></string>' % rname)
    ad = os.path.join(target, "android-addon")
    shutil.rmtree(ad, ignore_errors=True)
    os.makedirs(os.path.join(ad, "res/values"))
    open(os.path.join(ad, "AndroidManifest.xml"), "w").write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>')
    open(os.path.join(ad, "res/values/addon.xml"), "w").write("<resources>\n" + "\n".join(defs + pubs) + "\n</resources>\n")
    run("aapt", "package", "-f", "-x", "-M", os.path.join(ad, "AndroidManifest.xml"), "-S", os.path.join(ad, "res"), "-F", addon)

# 3. one aapt run for the table and the main R (new ids: the classes that inlined the old ones compile again)
shutil.rmtree(gen, ignore_errors=True)
shutil.rmtree(os.path.join(target, "classes"), ignore_errors=True)
os.makedirs(gen)
# navigation graphs: aapt1 has no "navigation" type, so they go in as xml resources and
# R.navigation gets their ids (NavInflater reads a graph with getXml)
nav_dir = os.path.join(main_res, "navigation")
navs = sorted(f[:-4] for f in os.listdir(nav_dir) if f.endswith(".xml")) if os.path.isdir(nav_dir) else []
res_in = main_res
if navs:
    res_in = os.path.join(target, "main-res")
    shutil.rmtree(res_in, ignore_errors=True)
    shutil.copytree(main_res, res_in, ignore=shutil.ignore_patterns("navigation"))
    os.makedirs(os.path.join(res_in, "xml"), exist_ok=True)
    for n in navs:
        shutil.copy(os.path.join(nav_dir, n + ".xml"), os.path.join(res_in, "xml", n + ".xml"))
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
       "-I", addon, "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(target, "resources.ap_"), "-S", res_in]
for name in sorted(os.listdir(aar_res)):
    cmd += ["-S", os.path.join(aar_res, name)]
if os.path.isdir(main_assets):
    cmd += ["-A", main_assets]
run(*cmd)

# 4. the other R classes
app_pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
full_r = open(os.path.join(gen, *app_pkg.split("."), "R.java")).read()
table = {}
for typ, body in re.findall(r"public static final class (\w+) \{(.*?)\n    \}", full_r, re.S):
    table[typ] = dict((m.group(2), m.group(0).strip()) for m in
                      re.finditer(r"public static final (int\[\]|int) (\w+)\s*=\s*([^;]*);", body))
if navs:
    table["navigation"] = dict((n, table["xml"][n]) for n in navs)
    nav_class = "    public static final class navigation {\n" + "".join("        %s\n" % table["navigation"][n] for n in navs) + "    }\n"
    open(os.path.join(gen, *app_pkg.split("."), "R.java"), "w").write(full_r.replace("public final class R {\n", "public final class R {\n" + nav_class, 1))

def write_r(pkg, wanted, final=True):
    lines = ["package %s;" % pkg, "", "public final class R {"]
    for typ in sorted(wanted):
        fields = [table.get(typ, {}).get(n) for n in sorted(wanted[typ])]
        fields = [f if final else f.replace("static final", "static") for f in fields if f]
        if fields:
            lines += ["    public static final class %s {" % typ] + ["        " + f for f in fields] + ["    }"]
    lines.append("}")
    d = os.path.join(gen, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write("\n".join(lines) + "\n")

for pkg, rtxt in aar_pkgs.items():
    if pkg == app_pkg:
        continue
    wanted = {}
    for line in open(rtxt):
        parts = line.split()
        if len(parts) >= 3:
            wanted.setdefault(parts[1], set()).add(parts[2])
    write_r(pkg, wanted, final=False)

used, code_pkgs = {}, set()
REF = re.compile(r"\b\w*R\.(anim|animator|array|attr|bool|color|dimen|drawable|font|fraction|id|integer|interpolator|"
                 r"layout|menu|mipmap|navigation|plurals|raw|string|style|styleable|transition|xml)\.(\w+)")
for top in ("src/main/java", "src/test/java"):
    for d, _, fs in os.walk(os.path.join(root, top)):
        for f in fs:
            if not f.endswith((".kt", ".java")):
                continue
            s = open(os.path.join(d, f), encoding="utf-8", errors="replace").read()
            for typ, n in REF.findall(s):
                used.setdefault(typ, set()).add(n)
            code_pkgs.update(re.findall(r"^import ([\w.]+)\.R(?:\s+as\s+\w+)?;?$", s, re.M))
            if re.search(r"(^|[^\w.])R\.\w+\.\w+", s, re.M) and not re.search(r"^import [\w.]+\.R;?$", s, re.M):
                m = re.search(r"^package ([\w.]+)", s, re.M)
                if m:
                    code_pkgs.add(m.group(1))
for typ in list(used):
    if typ == "styleable":
        used[typ] |= {n for n in table.get(typ, {}) if any(n == u or n.startswith(u + "_") for u in used[typ])}
for pkg in sorted(code_pkgs - COMMITTED_R - set(aar_pkgs) - {app_pkg}):
    write_r(pkg, used)

# 5. Robolectric's view of the table
cfg = os.path.join(target, "generated-test-resources/com/android/tools")
os.makedirs(cfg, exist_ok=True)
open(os.path.join(cfg, "test_config.properties"), "w").write(
    "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
    % (manifest, os.path.join(target, "resources.ap_"), app_pkg))
open(done, "w").close()
