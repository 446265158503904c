#!/bin/sh
# build-android.sh <basedir> <build-dir> <app-package> [extra-app-R-packages...]
# Runs in generate-sources after dependency:copy-dependencies filled <build-dir>/aars (compile+runtime
# AARs) and <build-dir>/aars-test (all scopes): unpacks the AARs' classes, compiles src/main/res with
# the AARs' res through Debian's aapt into R.java files and resources.ap_, and writes Robolectric's
# test_config.properties.
set -eu
BASE=$1; T=$2; APP_PKG=$3; shift 3
EXTRA_APP_PKGS=$(echo "$@" | tr ' ' ':')
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXPLODED=$T/aar-exploded
GEN=$T/generated-sources/r
rm -rf "$EXPLODED" "$GEN"
mkdir -p "$EXPLODED" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

RES_ARGS=""; AAR_PKGS=""
# $1 = aar, $2 = where its classes go, $3 = 1 if its res / R package take part in aapt
explode() {
  d=$EXPLODED/$(basename "$1" .aar)
  mkdir -p "$d"; unzip -qo "$1" -d "$d"
  # keep META-INF/*.kotlin_module: kotlinc needs it for top-level/extension functions
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  if [ "$3" != 1 ]; then return 0; fi
  has_res=0
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then has_res=1; fi
  if [ $has_res = 1 ]; then
    RES_ARGS="$RES_ARGS -S $d/res"
    # aapt2-only syntax -> aapt1: <id name="x"/> becomes <item type="id" name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  # library code references its own R (non-empty R.txt or res/): generate that package's R,
  # unless the sources already hold it
  if [ -s "$d/R.txt" ] || [ $has_res = 1 ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ ! -f "$BASE/src/main/java/$(echo "$pkg" | tr . /)/R.java" ]; then
      AAR_PKGS="$AAR_PKGS:$pkg"
    fi
  fi
  return 0
}
for aar in "$T"/aars/*.aar; do
  if [ -f "$aar" ]; then explode "$aar" "$T/classes" 1; fi
done
# test-only AARs (androidx.test:monitor from robolectric, ...) -> test-classes
for aar in "$T"/aars-test/*.aar; do
  if [ -f "$aar" ] && [ ! -f "$T/aars/$(basename "$aar")" ]; then explode "$aar" "$T/test-classes" 0; fi
done

# app res first (wins), AAR res as overlays; every R class comes from the same resource table
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" $RES_ARGS \
  -I "$FRAMEWORK_RES" \
  --custom-package "$APP_PKG" \
  --extra-packages "${EXTRA_APP_PKGS}${AAR_PKGS}" \
  -J "$GEN" -F "$T/resources.ap_"

# Robolectric's build system API: binary resources from resources.ap_
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
