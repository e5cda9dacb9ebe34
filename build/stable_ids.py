"""Reads the committed R.java: prints aapt2 --stable-ids lines for it, or (--check GEN R) fails when
aapt2's R gives a resource of the committed R another id."""
import re, sys

def ids(path):
    out, kind = {}, None
    for line in open(path):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
        if m and kind:
            out[(kind, m.group(1))] = int(m.group(2), 16)
    return out

if sys.argv[1] == '--check':
    gen, committed = ids(sys.argv[2]), ids(sys.argv[3])
    bad = [f'{k}/{n}' for (k, n), v in committed.items() if gen.get((k, n)) not in (None, v)]
    missing = [f'{k}/{n}' for (k, n) in committed if (k, n) not in gen]
    if missing:
        print(f'{len(missing)} resources of R.java are not in res/ (none of the built jobs uses them)', file=sys.stderr)
    if bad:
        sys.exit('ids differ from R.java: ' + ' '.join(bad))
else:
    for (kind, name), v in ids(sys.argv[1]).items():
        if kind == 'style':
            name = name.replace('_', '.')
        print(f'{sys.argv[2]}:{kind}/{name} = 0x{v:08x}')
