#!/usr/bin/env bash
# Puts each AAR's classes into target/classes, then has aapt make every R class and the resources
# apk that Robolectric reads (target/resources.ap_).
set -euo pipefail
shopt -s nullglob
out=target/aar gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/classes
res=() pkgs=translator.text.all.languagetranslator.voice.translation.ad
for aar in "$@"; do
    d="$out/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        unzip -qo "$jar" -d target/classes -x 'META-INF/*'
    done
    if [ -d "$d/res" ]; then
        # Debian's aapt reads neither aapt2's <id name=".."/> nor android:lStar (its framework is API 29).
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
    -J "$gen" -F target/resources.ap_
