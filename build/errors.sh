#!/usr/bin/env bash
# Prints the full build's remaining errors: Kotlin, then javac, over every file of src/main/java, stubs/ and R,
# into a scratch folder (target/classes is left alone, so it may run beside a build).
# Usage: build/errors.sh [pattern]  (only errors whose first line matches the pattern, with 2 lines of context)   Needs one `mvn compile` (or -Pfull compile) first for the class path and R.
set -uo pipefail
cd "$(dirname "$0")/.."
[ -f target/kotlin-compiler.cp ] || { echo "run: mvn -q -Pfull compile  (once)"; exit 2; }
out=$(mktemp -d /tmp/errors.XXXX)
cp="$(cat target/classpath.txt):$PWD/target/aar-classes"
{
  java -Xmx4g -cp "$(cat target/kotlin-compiler.cp)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -d "$out/k" \
    -classpath "$cp" -no-stdlib -no-reflect -jvm-target 1.8 -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore -nowarn \
    -Xplugin="$HOME/.m2/repository/org/jetbrains/kotlin/kotlin-android-extensions/1.7.22/kotlin-android-extensions-1.7.22.jar" \
    -P plugin:org.jetbrains.kotlin.android:package=com.alvevex.tmap \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    src/main/java stubs target/generated-sources/r 2>&1
  find src/main/java stubs target/generated-sources/r -name '*.java' > "$out/files"
  javac -nowarn -encoding UTF-8 -source 17 -target 17 -Xmaxerrs 100000 -d "$out/j" -cp "$cp:$out/k" \
    -sourcepath src/main/java:stubs:target/generated-sources/r @"$out/files" 2>&1
} > "$out.log"
rm -rf "$out"
grep -E -A2 ': error:' "$out.log" | grep -E -A2 "${1:-.}" | grep -v '^--$'
echo "errors: $(grep -c ': error:' "$out.log")  (whole log: $out.log)"
