#!/usr/bin/env python3
"""Rewrites aapt2-only syntax in the unpacked AARs' resources so that Debian's aapt (v1) reads them:
<macro> definitions are inlined where @macro/NAME is used, then dropped. Usage: aar-res-fix.py AAR_DIR"""
import glob, os, re, sys

root = sys.argv[1]
files = [f for f in glob.glob(os.path.join(root, "*", "res", "**", "*.xml"), recursive=True)]
macro_def = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
macros = {}
for f in files:
    text = open(f, encoding="utf-8").read()
    if "<macro" in text:
        macros.update(dict(macro_def.findall(text)))
        open(f, "w", encoding="utf-8").write(macro_def.sub("", text))
if macros:
    use = re.compile(r"@macro/([A-Za-z0-9_.]+)")
    for f in files:
        text = open(f, encoding="utf-8").read()
        if "@macro/" in text:
            for _ in range(5):  # a macro may name another macro
                text = use.sub(lambda m: macros[m.group(1)], text)
            open(f, "w", encoding="utf-8").write(text)

# Folders for API levels above framework-res.apk's (29) name framework resources that aapt can't see: drop them.
import shutil
for d in glob.glob(os.path.join(root, "*", "res", "*-v[0-9]*")):
    if int(re.search(r"-v(\d+)", d).group(1)) > 29:
        shutil.rmtree(d)
# aapt2 takes a forward @id/ reference to an id that the same layout declares later; aapt wants @+id/.
for f in glob.glob(os.path.join(root, "*", "res", "layout*", "*.xml")):
    text = open(f, encoding="utf-8").read()
    if '"@id/' in text:
        open(f, "w", encoding="utf-8").write(text.replace('"@id/', '"@+id/'))
# aapt reads a fraction only as <item type="dimen">, not as <dimen>.
for f in glob.glob(os.path.join(root, "*", "res", "values*", "*.xml")):
    text = open(f, encoding="utf-8").read()
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    if new != text:
        open(f, "w", encoding="utf-8").write(new)
