#!/usr/bin/env bash
# Called by the pom in generate-sources: unpacks each AAR and puts its classes.jar into the class path
# (target/classes), links src/main/res with every AAR's res through aapt 1 (R for the app and each
# library, and the resource package) and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
out=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=() packages=()
for file in "$out"/aars/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out/classes"
  [ -d "$aar/res" ] || continue
  # aapt 1 rejects <id name="x"/> inside values files: rewrite it to <item type="id" name="x"/>
  { grep -rl '<id name=' "$aar/res" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)[^>]*\/>/<item type="id" name=\1\/>/g'
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  # R of androidx.cardview and Play core-common ship with the sources, numbers and all
  case $package in androidx.cardview|com.google.android.play.core.common|com.google.android.play.corecommon) ;; *) packages+=("$package") ;; esac
  res_args+=(-S "$aar/res")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$out/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.dalriza.online_teer_return
PROPS
