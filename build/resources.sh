#!/usr/bin/env bash
# Makes R and the resource package with Debian's aapt, from the app's res and each AAR's res,
# unpacks the AARs' classes into target/classes, writes Robolectric's test_config.properties and
# compiles the protobuf messages with protoc.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
T=$base/target
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/generated-sources/protobuf"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/generated-sources/protobuf" "$T/classes" "$T/test-classes/com/android/tools"

pkgs=com.telmeno.core:com.telmeno.core.statistics:com.telmeno.core.antiaddictionsdk:com.telmeno.core.csjcore:com.telmeno.core.kuaishoucore:com.qq.e
res=(-S src/main/res)
for aar in "$T"/aar/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-x/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # This aapt knows neither the <id name=...> tag nor android:lStar.
        find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
        res+=(-S "$d/res")
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        [ -n "$p" ] && pkgs="$pkgs:$p"
    fi
done

aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.guoyuan.zjgy
EOF

protoc --java_out="$T/generated-sources/protobuf" -I src/main/proto src/main/proto/*.proto
