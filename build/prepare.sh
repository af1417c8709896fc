#!/bin/bash
# Unpacks the AARs' classes into target/classes and links the app's and the libraries' res with aapt2:
# the app's res is an overlay over the libraries'. Writes com.cqzj.tksb.R and each library's R, target/resources.ap_ and Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/res-zip $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
LIBS=() PKGS=()
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d $T/classes; done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f $T/res-zip/$n.zip ] || aapt2 compile --dir "$d/res" -o $T/res-zip/$n.zip
    LIBS+=($T/res-zip/$n.zip)
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
rm -f $T/res-zip/app.zip
aapt2 compile --dir src/main/res -o $T/res-zip/app.zip
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS_DIR=()
[ -d src/main/assets ] && ASSETS_DIR=(-A src/main/assets)
aapt2 link -o $T/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml "${ASSETS_DIR[@]}" \
  --java $T/generated-sources/r --auto-add-overlay --extra-packages "$EXTRA" "${LIBS[@]}" -R $T/res-zip/app.zip
ASSETS=
[ -d src/main/assets ] && ASSETS="android_merged_assets=$PWD/src/main/assets"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cqzj.tksb
$ASSETS
P
