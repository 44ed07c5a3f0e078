#!/usr/bin/env python3
"""git merge driver for not-built.txt (see .gitattributes): a line that either side removed stays removed,
so two branches that each brought files into the build merge without conflict. Usage: BASE OURS THEIRS"""
import sys

def read(p):
    return open(p, encoding="utf-8").read().splitlines()

base, ours, theirs = (read(p) for p in sys.argv[1:4])
b, o, t = set(base), set(ours), set(theirs)
merged = [l for l in ours if l in t or l not in b] + [l for l in theirs if l not in b and l not in o]
open(sys.argv[2], "w", encoding="utf-8").write("\n".join(merged) + "\n")
