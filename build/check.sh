#!/usr/bin/env bash
# Helpers' compile check: regenerates R, runs javac over the whole tree, prints the errors under the given prefixes.
# usage: bash build/check.sh PREFIX [PREFIX ...]   (prefixes relative to the repo, e.g. src/main/java/com/iflytek/report)
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$base"
[ -f target/check/cp.txt ] || { echo "build not ready (target/check/cp.txt missing)"; exit 2; }
tmp=$(mktemp -d /tmp/check.XXXXXX)
trap 'rm -rf "$tmp"' EXIT
if ! bash build/aapt-res.sh "$base/target" "$tmp/r" "$tmp/res.ap_" > "$tmp/aapt.log" 2>&1; then
    echo "AAPT FAILED (resources under src/main/res):"; grep -v '^$' "$tmp/aapt.log" | head -40; exit 1
fi
find src/main/java stubs/java stubs/server/java "$tmp/r" -name '*.java' 2>/dev/null > "$tmp/files"
# at most 3 javac runs at once
for i in 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20 21 22 23 24 25 26 27 28 29 30 31 32 33 34 35 36 37 38 39 40; do
    for s in 1 2 3; do
        exec 9>/tmp/check.slot$s
        if flock -n 9; then got=1; break 2; fi
    done
    sleep 15
done
javac -J-Xmx3g -nowarn -proc:none -encoding UTF-8 --release 8 -Xmaxerrs 200000 -XDshould-stop.ifError=FLOW -implicit:none \
    -cp "$(cat target/check/cp.txt):$base/target/check/aar-classes" -d "$tmp/out" @"$tmp/files" > "$tmp/javac.log" 2>&1
pat=$(printf '%s\n' "$@" | sed 's#^\./##; s#[.[\*^$]#\\&#g' | paste -sd'|')
awk -v pat="^($pat)" '
    /^[^ ].*\.java:[0-9]+: (error|warning)/ { show = ($0 ~ pat); if (show && $0 ~ /: error:/) n++ }
    /^[0-9]+ errors?$/ { next }
    show { print }
    END { print "== " n+0 " errors under the given prefixes" }' "$tmp/javac.log"
echo "== $(grep -c ': error:' "$tmp/javac.log") errors in the whole tree"
