#!/usr/bin/env bash
# Builds the stand-in JNI libraries (stubs/native/*.c -> OUT_DIR/lib<name>.so) with gcc.
# usage: build.sh OUT_DIR
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=${1:?out dir}
mkdir -p "$out"
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for c in "$here"/*.c; do
    [ -e "$c" ] || continue
    n=$(basename "$c" .c)
    if [ ! -f "$out/lib$n.so" ] || [ "$c" -nt "$out/lib$n.so" ]; then
        gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/lib$n.so" "$c"
    fi
done
