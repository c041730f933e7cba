#!/usr/bin/env bash
# Makes what the Android Gradle plugin would: R classes for both apps and every aar (Debian's aapt),
# the resource apk that Robolectric reads, and the aars' classes in the output directory.
# Arguments: the build directory, framework-res.apk.
set -euo pipefail
target=$1 framework=$2
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=() packages=(com.quadevan.shuzhihui)
for file in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  dir=${file%.aar}; rm -rf "$dir"; unzip -qo "$file" -d "$dir"
done
for aar in "$target"/aars/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qqo "$aar/classes.jar" -d "$target/classes"
  if [ -d "$aar/res" ]; then
    # the old aapt knows only <item type="id" name="x"/>
    { grep -rlZ '<id name=' "$aar/res" || true; } | xargs -0 -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
  -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.sollerex.shanzhiwang
PROPS
