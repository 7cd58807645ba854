#!/usr/bin/env bash
# Builds the game and starts it in MicroEmulator's window, with the stand-ins of stubs/: the ad
# server (the game's HTTP proxy) and ALSA's null sound device. The ad server stops with the game.
set -e
cd "$(dirname "$0")"
PORT=${ADSERVER_PORT:-18080}
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp target/test-classes adserver.AdServer "$PORT" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
ALSA_CONFIG_PATH=/usr/share/alsa/alsa.conf:$PWD/stubs/asound.conf \
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
    -cp "target/classes:$(cat target/classpath.txt)" \
    org.microemu.app.Main --resizableDevice 240 320 --appclassloader system DradeZa.ApplicationMidlet
