#!/usr/bin/env bash
# Puts the classes of every AAR on the class path (main AARs into target/classes, test-only ones into
# target/test-classes), makes R with aapt from src/main/res and the AARs' resources, packs the resources
# for Robolectric and writes the test_config.properties it reads.
set -euo pipefail
target=$1; framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars; exploded=$aars/exploded
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$exploded"
packages=com.cb.locker:com.qq.e:com.cs.bd.ad
resdirs=()
for aar in "$aars"/all/*.aar; do
    name=$(basename "$aar" .aar)
    out=$target/classes
    [ -e "$aars/main/$name.aar" ] || out=$target/test-classes
    dir=$exploded/$name
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && { unzip -qo "$jar" -x "META-INF/*" -d "$out" || [ $? = 11 ]; }
        done
    fi
    [ "$out" = "$target/classes" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages=$packages:$pkg
    [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$root/src/main/res" "${resdirs[@]}" "${assets[@]}" --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=cleanmaster.cleanupspeedup
PROPS
