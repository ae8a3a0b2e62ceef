#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml, which keeps the given resource numbers.

Usage: python3 scripts/gen-public.py [REPO]     (REPO defaults to the current git checkout)

Numbers come from the given copies of the app's R, which stay out of the build:
  src/main/java/com/zb/global/R.java            (nested classes: string, ...)
  src/main/java/com/zb/global/R$drawable.java   (type drawable)
  src/main/java/com/zb/global/R$id.java         (type id)
  src/main/java/app/res/StringResIds.java       (strings)
  src/main/java/app/kline/ResourceIds.java      (type found from the number's type byte)
Every resource that src/main/res defines (values*/ entries and files in drawable*/, layout*/, ...)
and that one of these files numbers gets a <public> line with that number. An id counts as defined
only when values/ declares it (<item type="id" name="x"/>): aapt rejects a public id that only a
layout's @+id makes; such ids are listed on stderr. Conflicting numbers are reported on stderr too
(the R copies win). Rerun after resources are added or renamed, and commit the output.
"""
import os
import re
import subprocess
import sys
import xml.etree.ElementTree as ET

repo = sys.argv[1] if len(sys.argv) > 1 else subprocess.check_output(
    ['git', 'rev-parse', '--show-toplevel'], text=True).strip()
java = os.path.join(repo, 'src/main/java')
res = os.path.join(repo, 'src/main/res')
out = os.path.join(res, 'values/public.xml')

numbers = {}      # (type, name) -> number
byte_type = {}    # type byte -> type name


def warn(msg):
    print('gen-public: ' + msg, file=sys.stderr)


def add(rtype, name, value, source):
    key = (rtype, name)
    if key in numbers and numbers[key] != value:
        warn('%s/%s: %s gives 0x%08x, kept 0x%08x' % (rtype, name, source, value, numbers[key]))
        return
    numbers[key] = value
    byte_type.setdefault((value >> 16) & 0xff, rtype)


def fields(text):
    """Yields (name, number) for every `name = <int literal>;` in a Java source."""
    for m in re.finditer(r'\b([^\s=;(){}]+)\s*=\s*(0[xX][0-9a-fA-F]+|-?\d+)\s*;', text):
        yield m.group(1), int(m.group(2), 0)


def read(path):
    path = os.path.join(java, path)
    if not os.path.exists(path):
        warn('missing ' + path)
        return ''
    with open(path, encoding='utf-8') as f:
        return f.read()


# com/zb/global/R.java: `public static final class <type> { ... }` blocks.
text = read('com/zb/global/R.java')
for m in re.finditer(r'static\s+final\s+class\s+(\w+)\s*\{(.*?)\n\s*\}', text, re.S):
    for name, value in fields(m.group(2)):
        add(m.group(1), name, value, 'R.java')
for path, rtype in (('com/zb/global/R$drawable.java', 'drawable'), ('com/zb/global/R$id.java', 'id')):
    for name, value in fields(read(path)):
        add(rtype, name, value, path)
for name, value in fields(read('app/res/StringResIds.java')):
    add('string', name, value, 'StringResIds')
for name, value in fields(read('app/kline/ResourceIds.java')):
    rtype = byte_type.get((value >> 16) & 0xff)
    if rtype is None:
        warn('ResourceIds.%s = 0x%08x: unknown type byte, skipped' % (name, value))
    else:
        add(rtype, name, value, 'ResourceIds')

# What src/main/res defines.
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array',
              'plurals': 'plurals', 'bool': 'bool', 'integer': 'integer', 'attr': 'attr',
              'drawable': 'drawable', 'fraction': 'fraction', 'declare-styleable': 'styleable'}
defined = set()
layout_ids = set()
for d in sorted(os.listdir(res)):
    base = os.path.join(res, d)
    if not os.path.isdir(base):
        continue
    rtype = d.split('-')[0]
    for f in sorted(os.listdir(base)):
        path = os.path.join(base, f)
        if rtype == 'values':
            if f == 'public.xml' or not f.endswith('.xml'):
                continue
            for el in ET.parse(path).getroot():
                name = el.get('name')
                if not name:
                    continue
                t = el.get('type') if el.tag == 'item' else VALUE_TAGS.get(el.tag)
                if t:
                    defined.add((t, name))
                if el.tag == 'declare-styleable':
                    for a in el.iter('attr'):
                        if a.get('name') and not a.get('name').startswith('android:'):
                            defined.add(('attr', a.get('name')))
        else:
            name = f.split('.')[0]
            defined.add((rtype, name))
            if f.endswith('.xml'):
                with open(path, encoding='utf-8', errors='replace') as x:
                    layout_ids.update(re.findall(r'"@\+id/(\w+)"', x.read()))

undeclared = sorted(n for n in layout_ids if ('id', n) in numbers and ('id', n) not in defined)
if undeclared:
    warn('%d numbered ids come only from @+id, add <item type="id"> for them in values: %s'
         % (len(undeclared), ' '.join(undeclared)))

entries = sorted(((v, t, n) for (t, n), v in numbers.items() if (t, n) in defined))
with open(out, 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n')
    f.write('<!-- Made by gen-public.py from the given R copies; rerun it, do not edit. -->\n')
    f.write('<resources>\n')
    for v, t, n in entries:
        f.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (t, n, v))
    f.write('</resources>\n')
print('gen-public: %d public entries -> %s' % (len(entries), os.path.relpath(out, repo)))
