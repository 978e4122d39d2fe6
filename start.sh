#!/usr/bin/env bash
# Builds the game, starts the stand-in game server (port 8000, photo channel 2000, replies from
# stubs/server/replies.txt or the file given) and opens the game in MicroEmulator on a 320x480 phone.
set -e
cd "$(dirname "$0")"
mvn -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" server.Server 8000 "${1:-stubs/server/replies.txt}" 2000 &
trap 'kill $!' EXIT
java -cp "$CP" org.microemu.app.Main --resizableDevice 320 480 --propertiesjad game.jad com.hz.GameMIDlet
