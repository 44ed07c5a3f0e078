#!/usr/bin/env python3
"""Finds the files of not-built.txt that compile now: starts with every file in (except those that stay out
for good, see build/allin.sh), leaves out the files with errors, and repeats until the build is green.
Usage, from the repository root: python3 build/fixpoint.py [first-out.txt]  -> target/fixpoint-out.txt (the files still out).
A built file that breaks stops it: mend that first."""
import subprocess,re,sys
lines=[l.rstrip('\n') for l in open('not-built.txt') if l.strip()]
stay=re.compile(r'#.*(copy|R class|decompiled|nothing (calls|uses|in the app))')
fixed=set(l.split('#')[0].strip() for l in lines if stay.search(l))
cands=set(l.split('#')[0].strip() for l in lines)-fixed
# An optional file names files to leave out from the start (e.g. those that depend on a file with errors).
out=set(l.strip() for l in open(sys.argv[1]) if l.strip())&cands if len(sys.argv)>1 else set()
while True:
    open('target/fp-nb.txt','w').write('\n'.join(sorted(fixed|out))+'\n')
    subprocess.run('rm -rf target/classes',shell=True)  # classes of files left out must not linger
    r=subprocess.run('mvn -B -ntp -o -q compile -Dnotbuilt.file=target/fp-nb.txt',shell=True,capture_output=True,text=True)
    bad=set(re.findall(r'target/staged/(\S+?\.(?:kt|java))[:\[]',r.stdout+r.stderr))
    print(f'rc={r.returncode} files with errors {len(bad)} out {len(out)}',flush=True)
    if r.returncode==0: break
    if not bad or bad-cands: print('fix these first:',sorted(bad-cands)); sys.exit(1)
    out|=bad
open('target/fixpoint-out.txt','w').write('\n'.join(sorted(out))+'\n')
print('green;',len(cands)-len(out),'of',len(cands),'compile')
