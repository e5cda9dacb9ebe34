"""Rewrites an unpacked AAR's res/ for Debian's aapt2, which predates <macro>: each macro is inlined
where it is used, and the definitions dropped."""
import os, re, sys

res = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macro_re = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
macros = {}
for path in files:
    for name, value in macro_re.findall(open(path, encoding='utf-8').read()):
        macros[name] = value.strip()
if macros:
    def resolve(value, depth=0):
        m = re.fullmatch(r'@macro/(\S+)', value)
        return resolve(macros[m.group(1)], depth + 1) if m and depth < 10 else value
    for path in files:
        text = open(path, encoding='utf-8').read()
        new = macro_re.sub('', text)
        new = re.sub(r'@macro/([\w.]+)', lambda m: resolve(macros[m.group(1)]), new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
