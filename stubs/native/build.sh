#!/usr/bin/env bash
# Builds the native stand-ins (libPackageUtils.so, libifly-hwr.so) with gcc into OUTDIR; put OUTDIR on
# java.library.path (-Djava.library.path=OUTDIR).
# usage: bash stubs/native/build.sh OUTDIR      (jni.h from $JAVA_HOME, else /usr/lib/jvm/default-java, else javac's JDK)
set -e
out=${1:?usage: build.sh OUTDIR}
here=$(cd "$(dirname "$0")" && pwd)
jdk=${JAVA_HOME:-/usr/lib/jvm/default-java}
if [ ! -f "$jdk/include/jni.h" ] && command -v javac >/dev/null; then
    jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
[ -f "$jdk/include/jni.h" ] || { echo "build.sh: no jni.h (set JAVA_HOME to a JDK)" >&2; exit 1; }
mkdir -p "$out"
flags="-shared -fPIC -O2 -Wall -Wno-unused-parameter -I$jdk/include -I$jdk/include/linux"
gcc $flags -o "$out/libPackageUtils.so" "$here/PackageUtils.c"
gcc $flags -o "$out/libifly-hwr.so" "$here/RecognizeUtils.c"
