#!/usr/bin/env python3
"""Rewrites build/excluded.txt: compiles src/main/java and stubs/ (Kotlin, then javac) in a scratch folder, drops the
files that have errors, and again, until what is left compiles; the files dropped are the ones still out.
Needs one `mvn compile` (or -Pfull compile) first, for the class path and R.  Usage: build/include.py"""
import os, re, shutil, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
home = os.path.expanduser('~')
roots = ['src/main/java', 'stubs']
every = sorted(os.path.join(dp, f) for r in roots if os.path.isdir(r) for dp, _, fs in os.walk(r)
               for f in fs if f.endswith(('.java', '.kt')))
cp = open('target/classpath.txt').read().strip() + ':' + os.path.abspath('target/aar-classes')
kcp = open('target/kotlin-compiler.cp').read().strip()
ext = f'{home}/.m2/repository/org/jetbrains/kotlin/kotlin-android-extensions/1.7.22/kotlin-android-extensions-1.7.22.jar'
ERR = re.compile(r'^(?:\S*?/in/)?((?:src/main/java|stubs)/\S+?\.(?:java|kt)):\d+(?::\d+)?: error:', re.M)

def failing(files):
    tmp = tempfile.mkdtemp(prefix='include.')
    src = os.path.join(tmp, 'in')
    for f in files:
        os.makedirs(os.path.dirname(os.path.join(src, f)), exist_ok=True)
        shutil.copy(f, os.path.join(src, f))
    bad = set()
    if any(f.endswith('.kt') for f in files):
        k = subprocess.run(['java', '-Xmx4g', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-d', tmp + '/k',
                            '-classpath', cp, '-no-stdlib', '-no-reflect', '-jvm-target', '1.8', '-nowarn',
                            '-Xskip-metadata-version-check', '-Xnullability-annotations=@android.annotation:ignore', '-Xplugin=' + ext,
                            '-P', 'plugin:org.jetbrains.kotlin.android:package=com.alvevex.tmap',
                            '-P', 'plugin:org.jetbrains.kotlin.android:variant=main;' + os.path.abspath('src/main/res'),
                            src + '/src/main/java', src + '/stubs', 'target/generated-sources/r'], capture_output=True, text=True)
        bad |= set(ERR.findall(k.stdout + k.stderr))
    if not bad:
        java = [os.path.join(src, f) for f in files if f.endswith('.java')]
        r = [os.path.join(dp, f) for dp, _, fs in os.walk('target/generated-sources/r') for f in fs]
        open(tmp + '/files', 'w').write('\n'.join(java + r))
        j = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '17', '-target', '17', '-Xmaxerrs',
                            '1000000', '-d', tmp + '/j', '-cp', cp + ':' + tmp + '/k', '-sourcepath',
                            f'{src}/src/main/java:{src}/stubs:target/generated-sources/r', '-implicit:none',
                            '@' + tmp + '/files'], capture_output=True, text=True)
        bad |= set(ERR.findall(j.stdout + j.stderr))
        if j.returncode and not bad:
            sys.exit('javac failed with no file to blame:\n' + j.stderr[-3000:])
    shutil.rmtree(tmp)
    return bad

files = list(every)
while True:
    bad = failing(files)
    print(f'{len(files)} files, {len(bad)} with errors', flush=True)
    if not bad:
        break
    files = [f for f in files if f not in bad]
keep = set(files)
open('build/excluded.txt', 'w').write(''.join(f + '\n' for f in every if f not in keep))
print(f'in the build: {len(keep)} of {len(every)}')
