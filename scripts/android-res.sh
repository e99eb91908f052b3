#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class paths,
# makes R.java for the app and every library with resources, and the .ap_ Robolectric loads.
set -euo pipefail
AAPT=${1:-aapt}
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res); pkgs=()
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  if [[ $aar == */test/* ]]; then
    [ -e "$T/aar/main/$name.aar" ] && continue
    dest=$T/test-classes
  else
    dest=$T/classes
  fi
  x=$T/aar/x/$name
  mkdir -p "$x" && unzip -qo "$aar" -d "$x"
  if [ -f "$x/classes.jar" ]; then unzip -qo "$x/classes.jar" -d "$dest" || [ $? = 11 ]; fi
  if [[ $dest == "$T/classes" && -d $x/res && -n $(ls -A "$x/res") ]]; then
    res+=(-S "$x/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}"):com.facebook
"$AAPT" package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$FW" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.EvneZa
PROPS
