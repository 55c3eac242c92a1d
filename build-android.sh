#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the aars listed in target/aars.txt into target/classes,
# makes R and the resource package (.ap_) with aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
aars=target/aars
gen=target/generated-sources/r
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" target/classes target/test-classes/com/android/tools

res=()
packages=()
IFS=: read -r -a list < target/aars.txt || true
for aar in "${list[@]}"; do
    dir="$aars/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=()
if [ ${#packages[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk "${extra[@]}" \
    -J "$gen" -F target/hindicalendar2019.ap_

cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$base/target/hindicalendar2019.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=mr.hindicalendar2019
EOF
