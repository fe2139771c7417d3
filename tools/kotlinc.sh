#!/usr/bin/env bash
# Compiles the Kotlin sources with the embeddable Kotlin compiler and the Kotlin Android Extensions plugin
# (synthetic view properties, read from src/main/res), then lays the AAR classes and the Kotlin classes
# into target/classes for javac, surefire and the start.
# Usage: kotlinc.sh <basedir> <target dir> <app package> <compile class path>
set -euo pipefail
BASE=$1; T=$2; PKG=$3; CP=$4
KV=1.7.21
rm -rf "$T/kotlin-classes"; mkdir -p "$T/kotlin-classes" "$T/classes"
echo "$CP" > "$T/kotlinc.classpath"
java -Xmx4g -Xss8m -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 17 -Xjvm-default=all-compatibility -nowarn \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore \
  -Xplugin="$T/kotlinc/kotlin-android-extensions-$KV.jar" \
  -P "plugin:org.jetbrains.kotlin.android:package=$PKG" \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$BASE/src/main/res" \
  -cp "$T/aar-classes:$CP" -d "$T/kotlin-classes" \
  "$T/src-included" "$T/generated-sources/r" 2>&1 | tee "$T/kotlinc.log"
status=${PIPESTATUS[0]}
[ "$status" -eq 0 ] || exit "$status"
cp -r "$T/aar-classes/." "$T/classes/"
cp -r "$T/kotlin-classes/." "$T/classes/"
