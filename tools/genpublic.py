#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that res/ defines and that the
project's resource tables (the R$*.java files and the app/util id holders) name gets that number.
Run from the project root after adding resources."""
import glob, os, re, sys

J = "src/main/java/"
TABLES = {
    "color": ["com/jallalor/base/R$color", "app/util/ColorRes"],
    "drawable": ["com/jallalor/base/R$drawable", "app/util/DrawableIds"],
    "id": ["com/jallalor/base/R$id", "com/valtavik/jallalor/R$id", "app/util/ViewIds"],
    "string": ["com/valtavik/jallalor/R$string", "app/util/StringIds"],
    "style": ["com/jallalor/base/R$style", "com/valtavik/jallalor/R$style", "app/util/DialogTheme"],
}
FIELD = re.compile(r"static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(-?\w+)\s*;")

def table(kind):
    ids = {}
    for f in TABLES[kind]:
        for name, val in FIELD.findall(open(J + f + ".java").read()):
            v = int(val, 0) & 0xFFFFFFFF
            if ids.setdefault(name, v) != v:
                sys.exit(f"{kind}/{name}: two numbers")
    return ids

def defined():
    out = {k: set() for k in TABLES}
    for path in glob.glob("src/main/res/*/*"):
        folder = os.path.basename(os.path.dirname(path)).split("-")[0]
        name = os.path.basename(path).split(".")[0]
        if folder in ("drawable", "color") and folder in out and not path.endswith("public.xml"):
            out[folder].add(name)
        if folder == "values" and not path.endswith("public.xml"):
            text = open(path).read()
            for kind, n in re.findall(r'<(color|string|style|drawable)\s+name="([^"]+)"', text):
                out[kind].add(n.replace(".", "_"))
            for kind, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text) + \
                           [(k, n) for n, k in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text)]:
                if kind in out:
                    out[kind].add(n)
        if folder == "layout" or folder == "menu":
            for n in re.findall(r'@\+id/(\w+)', open(path).read()):
                out["id"].add(n)
    return out

def xmlname(kind, name, dotted):
    return dotted.get(name, name) if kind == "style" else name

lines = ['<?xml version="1.0" encoding="utf-8"?>',
         "<!-- Made by tools/genpublic.py: the numbers of the R$*.java tables and app/util/*Ids holders, for what res/ defines. -->",
         "<resources>"]
d = defined()
dotted = {}
for path in glob.glob("src/main/res/values*/*.xml"):
    for n in re.findall(r'<style\s+name="([^"]+)"', open(path).read()):
        dotted[n.replace(".", "_")] = n
for kind in TABLES:
    ids = table(kind)
    for name in sorted(d[kind] & set(ids), key=lambda n: ids[n]):
        lines.append(f'  <public type="{kind}" name="{xmlname(kind, name, dotted)}" id="0x{ids[name]:08x}"/>')
lines.append("</resources>")
os.makedirs("src/main/res/values", exist_ok=True)
open("src/main/res/values/public.xml", "w").write("\n".join(lines) + "\n")
