#!/usr/bin/env bash
# Android build steps that Maven has no plugin for:
#  1. unpacks the AARs that Maven copied (their classes for the class path, their res for aapt),
#  2. runs aapt over the app's and the libraries' resources (R sources and the resource apk),
#  3. hands the apk, manifest and assets to Robolectric (com/android/tools/test_config.properties),
#  4. lays out the source set: src/main/java less the files of build-excluded.txt, plus the stand-ins in stubs/.
# Usage: android-res.sh <basedir> <target dir> <app package>
set -euo pipefail
BASE=$1; T=$2; PKG=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # <aar> <dir>
  rm -rf "$2"; mkdir -p "$2"; (cd "$2" && jar xf "$1")
}

# 1. AARs
mkdir -p "$T/aar-classes" "$T/test-classes" "$T/aars"
EXTRA="app:app.control:app.control.core"
RES_ARGS=()
for aar in "$T"/aar-files/main/*.aar; do
  name=$(basename "$aar" .aar); d="$T/aars/$name"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    unpack "$aar" "$d"
    if [ -f "$d/classes.jar" ]; then (cd "$T/aar-classes" && jar xf "$d/classes.jar"); fi
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/aar-classes" && jar xf "$j"); done
    if [ -d "$d/res" ]; then
      # aapt (v1) clean-ups of library resources
      find "$d/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
      find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    p=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && EXTRA="$EXTRA:$p"
  fi
done
for aar in "$T"/aar-files/test/*.aar; do
  [ -f "$aar" ] || continue
  d="$T/aars-test/$(basename "$aar" .aar)"; unpack "$aar" "$d"
  [ -f "$d/classes.jar" ] && (cd "$T/test-classes" && jar xf "$d/classes.jar")
done

# 2. aapt
mkdir -p "$T/generated-sources/r" "$BASE/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" -J "$T/generated-sources/r" \
  --custom-package "$PKG" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"

# 3. Robolectric
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=$PKG
EOF

# 4. source set
S="$T/src-included"
rm -rf "$S"; mkdir -p "$S"
cp -r "$BASE/src/main/java/." "$S/"
{ grep -v -E "^[[:space:]]*(#|$)" "$BASE/build-excluded.txt" || true; } | sed -E 's/[[:space:]]+#.*//' | while read -r f; do
  rm -f "$S/$f"
done
for d in "$BASE"/stubs/*/; do
  [ -d "$d" ] && [ "$(basename "$d")" != backend ] || continue
  cp -r "$d." "$S/"
done
find "$S" -name '*.md' -delete
