#!/usr/bin/env bash
# Compiles the whole tree, the pom's exclude list ignored, to see what is left.
# Run `mvn -q compile` once first. Usage: build/compile-all.sh [path filter]; errors go to target/compile-all.log.
set -uo pipefail
cd "$(dirname "$0")/.."
[ -f target/classpath.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
out=$(mktemp -d)
find src/main/java stubs target/generated-sources/r -name '*.java' > "$out/sources"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d "$out" -cp "target/classes:$(cat target/classpath.txt)" @"$out/sources" > target/compile-all.log 2>&1
grep -E '^(src|stubs)/.*\.java:[0-9]+: error' target/compile-all.log | grep -E "${1:-.}" | cut -d: -f1 | sort | uniq -c | sort -rn
echo "errors: $(grep -E '^(src|stubs)/.*\.java:[0-9]+: error' target/compile-all.log | grep -cE "${1:-.}")"
rm -rf "$out"
