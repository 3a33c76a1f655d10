#!/bin/bash
# Starts the stand-in backend (stubs/server) built by `mvn -B -ntp -o compile` or any later phase:
# HTTPS and WSS on port 443 of the two loopback addresses in target/server/addresses (root needed). Ctrl-C stops it.
# The app's JVM finds it through -Djdk.net.hosts.file=target/server/hosts and
# -Djavax.net.ssl.trustStore=target/server/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit.
cd "$(dirname "$0")/../.." || exit 1
if [ ! -f target/server.classpath ] || [ ! -f target/classes/server/Main.class ] || [ ! -f target/server/keystore.p12 ]; then
    echo "build first: mvn -B -ntp compile" >&2
    exit 1
fi
exec java -cp "target/classes:$(cat target/server.classpath)" server.Main "$@"
