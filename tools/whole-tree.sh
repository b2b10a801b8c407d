#!/usr/bin/env bash
# Compiles the whole of src/main/java (nothing left out) and prints the errors per file.
# Kotlin first; then javac with Kotlin skipped, so Java's errors show even while .kt files fail
# (Java's references to Kotlin classes then count as errors too). Not run by CI.
# BUILD_DIR (default target-whole) is where it builds; the logs go to $BUILD_DIR-logs.
set -u
cd "$(dirname "$0")/.."
out=${BUILD_DIR:-$PWD/target-whole}; log=$out-logs; mkdir -p "$log"
mvn -B -Pwhole-tree -DskipTests -Dbuild.dir="$out" compile > "$log/kotlin.log" 2>&1
mvn -B -Pwhole-tree -DskipTests -Dbuild.dir="$out" -Dkotlin.compile.phase=none compile > "$log/javac.log" 2>&1
grep -oE '^\[ERROR\] /[^:]+\.kt' "$log/kotlin.log" | sed 's|^\[ERROR\] ||' > "$log/errors.txt"
grep -oE '^\[ERROR\] /[^:]+\.java' "$log/javac.log" | sed 's|^\[ERROR\] ||' >> "$log/errors.txt"
sed -i "s|^.*/build-src/||" "$log/errors.txt"
sort "$log/errors.txt" | uniq -c | sort -rn
echo "files with errors: $(sort -u "$log/errors.txt" | wc -l)  errors: $(wc -l < "$log/errors.txt")  (logs in $log/)"
