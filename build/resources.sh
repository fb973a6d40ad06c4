#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (and target/test-aars), puts their classes on
# the class path (target/classes, target/test-aar-classes), makes aapt v1 accept their resources,
# and runs Debian's aapt once: R for the app and every library package, and the resource apk
# (with the assets) that Robolectric reads.
# Usage: resources.sh <target dir> <generated R dir>
set -euo pipefail
target=$1
gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar-unpacked

rm -rf "$unpacked" "$gen" "$target/test-aar-classes"
mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-aar-classes"

unpack() { # <aar> <class dir>
    local aar=$1 classes=$2 dir
    dir=$unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    rm -rf "$classes/META-INF"
    return 0
}

for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-aar-classes"; done
rm -rf "$unpacked"/*/META-INF 2>/dev/null || true

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    if [ -d "$dir/res" ]; then
        # aapt v1 fixes: plain <id name=".."/> entries, styleable attrs of android: with a format,
        # and forward @id/ references outside values.
        find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g'
        find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
    --extra-packages "$extra" -J "$gen" -F "$target/app-resources.ap_"
