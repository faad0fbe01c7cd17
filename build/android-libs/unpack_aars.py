#!/usr/bin/env python3
"""Unpacks each AAR of target/aar-files into target/aars/<name>/ and its classes.jar (and libs/*.jar)
into target/classes, so that the app compiles and runs against them. Skips AARs already unpacked."""
import os, sys, zipfile, io
target = sys.argv[1]
src, out, classes = (os.path.join(target, d) for d in ("aar-files", "aars", "classes"))
os.makedirs(classes, exist_ok=True)
for name in sorted(os.listdir(src)):
    if not name.endswith(".aar"):
        continue
    dest = os.path.join(out, name[:-4])
    if os.path.isdir(dest):
        continue
    with zipfile.ZipFile(os.path.join(src, name)) as aar:
        aar.extractall(dest)
        jars = [n for n in aar.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for j in jars:
            with zipfile.ZipFile(io.BytesIO(aar.read(j))) as jar:
                for entry in jar.namelist():
                    if entry.endswith("/") or entry.startswith("META-INF/") and not (
                            entry.startswith("META-INF/services/") or entry.endswith(".kotlin_module")):
                        continue
                    path = os.path.join(classes, entry)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, "wb") as f:
                        f.write(jar.read(entry))
