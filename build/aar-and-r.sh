#!/bin/bash
# Unpacks each AAR into its own folder and its classes into the given class folder. For the app's AARs
# (class folder = target/classes) it then runs Debian's aapt over the app's and the AARs' resources:
# R sources, the resource apk and Robolectric's test_config.properties.
set -e
out=$1; classes=$2; shift 2
mkdir -p "$classes"
S=(); P=""; i=0
for f in "$@"; do
  i=$((i + 1)); d="$out/aar/$(basename "$classes")-$i"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$classes" -x 'META-INF/*' || [ $? = 11 ]; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S+=(-S "$d/res")
    P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
[ "$(basename "$classes")" = classes ] || exit 0
r="$out/generated-sources/r"; apk="$out/resources.ap_"
rm -f "$apk"; mkdir -p "$r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  ${P:+--extra-packages "${P#:}"} -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$r" -F "$apk"
test -f "$apk"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$apk" "$PWD/src/main/AndroidManifest.xml" \
  > "$out/test-classes/com/android/tools/test_config.properties"
