#!/usr/bin/env bash
# Build step (Maven generate-sources): puts the library AARs' classes on the class path and
# compiles the app's resources with Debian's aapt into R.java and a resource APK for Robolectric.
# $1: the build directory (target), $2: the variant's res folder that overlays src/main/res.
set -euo pipefail
target=$1; variant=$2; base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/aar-classes/test" "$target/generated-sources/r" \
  "$target/test-classes/com/android/tools"
res_args=()
if [ "$variant" != "$base/src/main/res" ]; then res_args+=(-S "$variant"); fi
res_args+=(-S "$base/src/main/res")
for aar in "$target"/aars/main/*.aar "$target"/aars/test/*.aar; do
  dir=${aar%.aar}
  if [ ! -f "$dir.done" ] || [ "$aar" -nt "$dir.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    case "$aar" in */test/*) out="$target/aar-classes/test";; *) out="$target/classes";; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
    done
    touch "$dir.done"
  fi
  if [[ $aar == */main/* && -d $dir/res ]]; then res_args+=(-S "$dir/res"); fi
done
# aapt writes to a temporary place first, so a build running beside this one never sees half a file
tmp=$(mktemp -d "$target/aapt.XXXX"); mkdir -p "$tmp/r"
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" --auto-add-overlay \
  --extra-packages com.actionbarsherlock:com.fourmob.datetimepicker \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$tmp/r" -F "$tmp/resources.ap_" 2>&1 | grep -v 'libpng warning' || true
[ -f "$tmp/resources.ap_" ] || { rm -rf "$tmp"; echo "aapt failed" >&2; exit 1; }
cp -r "$tmp/r/." "$target/generated-sources/r/"; mv -f "$tmp/resources.ap_" "$target/resources.ap_"
rm -rf "$tmp"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.bralatro
PROPS
