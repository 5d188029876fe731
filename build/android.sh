#!/bin/bash
# Build step for the Android parts that Maven has no plugin for here:
#   android.sh main <build dir> : unpacks the AARs copied to <build dir>/aars, puts their classes
#       into <build dir>/classes, and runs Debian's aapt to make R (mango.db and each library's
#       package) and the resource APK that Robolectric loads (<build dir>/resources.ap_).
#   android.sh test <build dir> : unpacks the test-only AARs into <build dir>/test-classes.
set -euo pipefail
mode=$1
out=$2
base=$(cd "$(dirname "$0")/.." && pwd)

unpack() { # $1: folder of .aar files, $2: classes folder
    local aar d
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d="$out/aar/$(basename "$aar" .aar)"
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
    done
    return 0
}

if [ "$mode" = test ]; then
    unpack "$out/test-aars" "$out/test-classes"
    exit 0
fi

unpack "$out/aars" "$out/classes"
res=(-S "$base/src/main/res")
pkgs=()
for d in "$out"/aar/*/; do
    name=$(basename "$d")
    [ -e "$out/aars/$name.aar" ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
mkdir -p "$out/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res[@]}" --extra-packages "$extra" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
