#!/usr/bin/env python3
"""Rewrites the compiler excludes in pom.xml: every first-commit file under src/main/java that does
not compile, with the rest of the build, is listed; the rest join the build. Run it from the
project's root: python3 scripts/update-excludes.py (it runs the build's resource step first)"""
import os, re, subprocess, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
GIVEN = ['com/zb/global/R.java', 'com/zb/global/R$drawable.java', 'com/zb/global/R$id.java']
cpfile = 'target/update-excludes.cp'
subprocess.run(['mvn', '-q', 'generate-sources', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile], check=True,
               stdout=subprocess.DEVNULL)
cp = 'target/classes:' + open(cpfile).read().strip()
find = lambda *roots: sorted(subprocess.run(['find', *[r for r in roots if os.path.isdir(r)], '-name', '*.java'],
                                            capture_output=True, text=True).stdout.split())
sources = [f for f in find('src/main/java') if f[len('src/main/java/'):] not in GIVEN]
extra = find('stubs/java')
excluded = set()
out = tempfile.mkdtemp()
while True:
    with open(out + '/sources', 'w') as f:
        f.write('\n'.join([s for s in sources if s not in excluded] + extra))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-proc:none', '-Xmaxerrs', '100000', '-d', out,
                        '-cp', cp, '@' + out + '/sources'], capture_output=True, text=True)
    log = r.stdout + r.stderr
    bad = set(re.findall(r'^(src/main/java/\S*?\.java):\d+: error', log, re.M))
    if r.returncode and not bad:
        raise SystemExit('errors outside src/main/java:\n' + log[:5000])
    if not bad:
        break
    excluded |= bad
pom = open('pom.xml').read()
start = pom.index('\n', pom.index('<!-- Files that do not compile yet')) + 1
end = pom.index('          </excludes>', start)
lines = ''.join('            <exclude>%s</exclude>\n' % e[len('src/main/java/'):] for e in sorted(excluded))
open('pom.xml', 'w').write(pom[:start] + lines + pom[end:])
print('in the build: %d, left out: %d' % (len(sources) - len(excluded), len(excluded)))
