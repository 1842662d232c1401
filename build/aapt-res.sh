#!/usr/bin/env bash
# Unzips the AARs' classes onto the class path, runs Debian's aapt over the app's and the AARs' resources,
# writes R for every package the code imports it from, and the resource apk Robolectric loads.
# usage: aapt-res.sh TARGET_DIR [R_OUT_DIR [APK_OUT]]
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
rout=${2:-$target/generated-sources/r}
apk=${3:-$target/resources.ap_}
ex=$target/aar-x
mkdir -p "$ex" "$target/classes" "$target/test-classes" "$rout"

unpack() { # aar-dir classes-dir
    for a in "$1"/*.aar; do
        [ -e "$a" ] || continue
        n=$(basename "$a" .aar)
        d=$ex/$n
        if [ ! -d "$d" ]; then
            mkdir -p "$d" && unzip -qo "$a" -d "$d"
        fi
        if [ ! -e "$2/.$n" ]; then
            [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true; }
            for j in "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; }; done
            touch "$2/.$n"
        fi
    done
}
unpack "$target/aar" "$target/classes"
if [ -d "$target/aar-test" ]; then
    for a in "$target/aar-test"/*.aar; do [ -e "$target/aar/$(basename "$a")" ] && rm -f "$a"; done
    unpack "$target/aar-test" "$target/test-classes"
fi

pkgs=(com.iflytek.app.framework com.iflytek.app.zxcorelib com.iflytek.report com.iflytek.homework
      com.iflytek.newclass.app_teacher_core com.iflytek.mark com.iflytek.ztf com.iflytek.zkk com.iflytek.onlineteach
      com.iflytek.lessoncoach com.iflytek.supervision com.iflytek.mention)
resargs=()
for d in "$ex"/*/; do
    [ -d "$d/res" ] && resargs+=(-S "$d/res")
    if [ -f "$d/AndroidManifest.xml" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -A "$base/src/main/assets" \
    -S "$base/src/main/res" "${resargs[@]}" \
    -J "$rout" -F "$apk" --extra-packages "$extra"
# com.iflytek.lib.tool.R is the first commit's own source
rm -rf "$rout/com/iflytek/lib/tool"
