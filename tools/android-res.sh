#!/usr/bin/env bash
# Android step of the plain-Maven + Robolectric build (no Gradle, no Android SDK).
# Maven runs it in generate-sources (exec-maven-plugin); by hand:
#   bash tools/android-res.sh <project-basedir> <build-dir>
# Inputs, written just before by maven-dependency-plugin:build-classpath:
#   <build-dir>/android/aar-main.txt   .aar files of scopes compile+runtime (':'-separated)
#   <build-dir>/android/aar-all.txt    .aar files of all scopes (test included)
# What it does:
#   1. installs Debian's aapt + android-framework-res (+ unzip) when missing (as root, apt-get);
#   2. unpacks each AAR to <build-dir>/android/aar/<name>/ and copies its classes.jar (+ libs/*.jar)
#      content into <build-dir>/classes (main AARs) or <build-dir>/test-classes (test-only AARs,
#      e.g. androidx.test:monitor), so javac and surefire see them;
#   3. runs aapt over src/main/res + every main AAR's res/ (app first = highest priority), giving
#      <build-dir>/generated-sources/r/**/R.java (app package + one R per library package that has
#      resources, same ids everywhere) and the binary resource table <build-dir>/android/resources.ap_
#      that Robolectric loads (see com/android/tools/test_config.properties).
set -euo pipefail

BASEDIR=$(cd "${1:?project basedir}" && pwd)
TARGET=${2:?build dir}
mkdir -p "$TARGET"
TARGET=$(cd "$TARGET" && pwd)

FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES_DIR=$BASEDIR/src/main/res
ASSETS_DIR=$BASEDIR/src/main/assets
OUT=$TARGET/android
GEN=$TARGET/generated-sources/r

# ---- 1. tools --------------------------------------------------------------------------------
MISSING=()
command -v aapt >/dev/null 2>&1 || MISSING+=(aapt)
[ -f "$FRAMEWORK_RES" ] || MISSING+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || MISSING+=(unzip)
if [ ${#MISSING[@]} -gt 0 ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1; then
    echo "android-res: installing ${MISSING[*]} (apt-get)" >&2
    export DEBIAN_FRONTEND=noninteractive
    { apt-get install -y -q --no-install-recommends "${MISSING[@]}" \
      || { apt-get update -q && apt-get install -y -q --no-install-recommends "${MISSING[@]}"; }; } >&2
  else
    echo "android-res: missing ${MISSING[*]}; run: sudo apt-get install aapt android-framework-res unzip" >&2
    exit 1
  fi
fi

# ---- 2. unpack AARs --------------------------------------------------------------------------
# AAR resources are written for aapt2; patch the few aapt2-only forms that Debian's aapt (v1)
# rejects, in the unpacked copy only:
#  - <id name="x"/> shorthand (lifecycle 2.3+, savedstate 1.1+)   -> <item type="id" name="x"/>
#  - format="..." on android: attrs in declare-styleable (constraintlayout 2.x: "already defined")
#                                                                -> format dropped
#  - <dimen>30%</dimen> fractions (material 1.6)                  -> <item type="dimen" format="fraction">
#  - forward @id/x references in layouts (material 1.3+)         -> @+id/x
aapt2_to_aapt1() {
  local res=$1
  { grep -rlZ --include='*.xml' -e '<id ' -e 'name="android:' -e '%</dimen>' "$res" || true; } \
    | xargs -0 -r sed -i -E \
        -e 's#<id ([^>]*)/>#<item type="id" \1/>#g' \
        -e 's#(<attr )format="[^"]*" (name="android:[^"]*")#\1\2#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<dimen name="([^"]*)">(-?[0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  find "$res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

# unpack_aar <aar-file> <classes-dest-dir>: unpack once (redone if the .aar is newer or the
# destination was cleaned); prints the unpacked directory
unpack_aar() {
  local aar=$1 dest=$2 name dir jar
  name=$(basename "$aar" .aar)-$(printf '%s' "$aar" | cksum | cut -d' ' -f1)
  dir=$OUT/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ] || [ ! -f "$dest/.aar-$name" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then aapt2_to_aapt1 "$dir/res"; fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
    touch "$dir/.done" "$dest/.aar-$name"
  fi
  printf '%s\n' "$dir"
}

read_list() { if [ -s "$1" ]; then tr ':' '\n' < "$1" | grep -v '^$' || true; fi; }
mkdir -p "$OUT/aar" "$TARGET/classes" "$TARGET/test-classes"
mapfile -t MAIN_AARS < <(read_list "$OUT/aar-main.txt")
mapfile -t ALL_AARS < <(read_list "$OUT/aar-all.txt")

APP_PACKAGE=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
declare -A IS_MAIN=()
RES_ARGS=() ASSET_ARGS=() PACKAGES=()
for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  dir=$(unpack_aar "$aar" "$TARGET/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ]; then ASSET_ARGS+=(-A "$dir/assets"); fi
  # the library's classes reference <its package>.R only if it has symbols (non-empty R.txt)
  if [ -s "$dir/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then PACKAGES+=("$pkg"); fi
  fi
done
# the maker's network library reads R.string.* of its own package (HttpUtil, no import)
PACKAGES+=(com.module.tools.network)
for aar in "${ALL_AARS[@]}"; do
  [ -n "${IS_MAIN[$aar]:-}" ] || unpack_aar "$aar" "$TARGET/test-classes" >/dev/null
done

# ---- 3. aapt ---------------------------------------------------------------------------------
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | grep -v '^$' | sort -u | paste -sd: - || true)
APP_ASSETS=()
if [ -d "$ASSETS_DIR" ]; then APP_ASSETS=(-A "$ASSETS_DIR"); fi

# skip aapt when no input changed (keeps R.java untouched, so javac has nothing to recompile)
STAMP=$( { printf '%s\n' "$EXTRA" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" "${APP_ASSETS[@]}";
           find "$MANIFEST" "$RES_DIR" "${APP_ASSETS[@]:1}" -type f -printf '%p %s %T@\n' 2>/dev/null | sort;
           find "$OUT/aar" -maxdepth 2 -name .done -printf '%p %T@\n' | sort; } | md5sum | cut -d' ' -f1)
if [ -f "$OUT/resources.ap_" ] && [ -d "$GEN" ] && [ "$(cat "$OUT/aapt.stamp" 2>/dev/null)" = "$STAMP" ]; then
  exit 0
fi

rm -rf "$OUT/r.new"; mkdir -p "$OUT/r.new" "$GEN"
aapt package -f -m \
  --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$RES_DIR" "${RES_ARGS[@]}" \
  "${APP_ASSETS[@]}" "${ASSET_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$OUT/r.new" \
  -F "$OUT/resources.ap_"

# copy only R.java files whose content changed; drop ones no longer generated
(cd "$OUT/r.new" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$OUT/r.new/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$OUT/r.new/$f" "$GEN/$f"; fi
done
(cd "$GEN" && find . -name '*.java') | while read -r f; do
  if [ ! -f "$OUT/r.new/$f" ]; then rm -f "$GEN/$f"; fi
done
echo "$STAMP" > "$OUT/aapt.stamp"
