#!/usr/bin/env bash
# Runs in generate-sources (see pom.xml): unpacks the AARs that maven-dependency-plugin copied to
# target/aars (their classes into target/classes, where both compilers and Robolectric find them),
# links the app's and the AARs' resources with Debian's aapt2 into target/resources.ap_ and the R
# classes, and tells Robolectric where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$(realpath -m "${1:-target}")
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar $t/res-compiled $t/generated-sources/r
mkdir -p $t/aar $t/res-compiled $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
overlays=() packages=()
for a in $t/aars/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o $t/res-compiled/$n.zip
    overlays+=(-R $t/res-compiled/$n.zip)
  fi
done
aapt2 compile --dir src/main/res -o $t/res-compiled/app.zip
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -I $fw --auto-add-overlay "${overlays[@]}" -R $t/res-compiled/app.zip "${assets[@]}" \
  --manifest src/main/AndroidManifest.xml --stable-ids build/stable-ids.txt \
  --java $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}"):com.king.zxing" \
  -o $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.lanlavo.tudali
EOF
