#!/bin/bash
# The Android part of the build, run by Maven (pom.xml, generate-sources):
# unpacks each AAR, puts its's classes.jar on the class path (target/classes, test AARs in
# target/test-classes), runs aapt over the app's and the AARs' resources to make every R class
# and the resource table, and writes the config through which Robolectric finds them.
set -e
target=$1; framework=$2; base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # $1: unpacked AAR dir, $2: class output dir
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$2"
  done; true
}
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do # from maven-dependency-plugin
  [ -d "${aar%.aar}" ] || unzip -qo "$aar" -d "${aar%.aar}"
done
res=(); pkgs=()
for aar in "$target"/aars/*/; do
  unpack "$aar" "$target/classes"
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res+=(-S "$aar/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
for aar in "$target"/test-aars/*/; do
  [ -d "$target/aars/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
# the R classes join the class path as compiled classes, beside the first commit's R.java,
# which stays out of the build
javac -nowarn -d "$target/classes" $(find "$target/generated-sources/r" -name R.java)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.renlevik.app
PROPS
