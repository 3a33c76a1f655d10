#!/bin/bash
# Makes what the stand-in backend (stubs/server) and the JVMs that talk to it need, under
# <build dir>/server: a self-signed certificate for every host name the app names (keystore.p12),
# the trust store holding it (truststore.p12) and a hosts file mapping those names to loopback
# (hosts), and the two loopback addresses the server binds (addresses). Password changeit. HTTP
# hosts go to <net>.1, socket-only (wss://) hosts to <net>.2, where <net> is a 127.x.y network
# picked from the project directory, so that builds in different folders don't share a server.
# Run by Maven (exec-maven-plugin); does nothing when the list of names is unchanged.
# usage: server-cert.sh <project dir> <build dir>
set -euo pipefail
base=$1
out=$2/server
mkdir -p "$out"

names() { grep -rhoE "\"$1://[^/\"?:]+" "$base/src/main/java" | sed -E 's#^"[a-z]+://##' | sort -u; }
http=$(names 'https?' | grep -v '^schemas\.android\.com$')
wss=$(comm -23 <(names 'wss?') <(echo "$http"))

sum=$(printf '%s' "$(cd "$base" && pwd)" | cksum | cut -d' ' -f1)
net=127.$((sum % 200 + 20)).$((sum / 200 % 250))
printf '%s.1\n%s.2\n' "$net" "$net" > "$out/addresses"
{
    echo "127.0.0.1 localhost $(uname -n)"
    for h in $http; do echo "$net.1 $h"; done
    for h in $wss; do echo "$net.2 $h"; done
} > "$out/hosts.new"

if [ -f "$out/keystore.p12" ] && [ -f "$out/truststore.p12" ] && cmp -s "$out/hosts.new" "$out/hosts"; then
    rm "$out/hosts.new"
    exit 0
fi

san=$(for h in $http $wss; do printf 'dns:%s,' "$h"; done)
rm -f "$out/keystore.p12" "$out/truststore.p12" "$out/server.crt"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=happy stand-in backend" -ext "SAN=${san%,}" \
    -keystore "$out/keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore "$out/keystore.p12" -storepass changeit -file "$out/server.crt"
keytool -importcert -noprompt -alias server -file "$out/server.crt" \
    -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit
mv "$out/hosts.new" "$out/hosts"
echo "server-cert: $(echo $http $wss | wc -w) host names -> $out"
