#!/usr/bin/env bash
# Makes the stand-in server's self-signed certificate for every host in stubs/server/hosts (no committed binaries).
# usage: bash stubs/server/mkcert.sh OUTDIR
#   OUTDIR/stubserver.p12  key + certificate for StubServer.startHttps(443, data, OUTDIR/stubserver.p12, "changeit")
#   OUTDIR/truststore.p12  the certificate alone; the client JVM trusts it with
#     -Djavax.net.ssl.trustStore=OUTDIR/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
set -e
out=${1:?usage: mkcert.sh OUTDIR}
here=$(cd "$(dirname "$0")" && pwd)
keytool=keytool
if [ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/keytool" ]; then keytool="$JAVA_HOME/bin/keytool"; fi
mkdir -p "$out"
[ -f "$out/stubserver.p12" ] && [ "$out/stubserver.p12" -nt "$here/hosts" ] && exit 0
rm -f "$out/stubserver.p12" "$out/truststore.p12" "$out/stubserver.crt"
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) print $i }' "$here/hosts" | sort -u | sed 's/^/dns:/' | paste -sd,)
san="$san,ip:127.0.0.1"
"$keytool" -genkeypair -noprompt -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=stub server" -ext "SAN=$san" -storetype PKCS12 \
    -keystore "$out/stubserver.p12" -storepass changeit -keypass changeit
"$keytool" -exportcert -noprompt -alias stubserver -keystore "$out/stubserver.p12" -storepass changeit \
    -file "$out/stubserver.crt"
"$keytool" -importcert -noprompt -alias stubserver -file "$out/stubserver.crt" -storetype PKCS12 \
    -keystore "$out/truststore.p12" -storepass changeit
