#!/usr/bin/env bash
# Builds the game and starts it in MicroEmulator on a 320x480 phone.
set -e
cd "$(dirname "$0")"
mvn -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main \
	--resizableDevice 320 480 --propertiesjad game.jad com.hz.GameMIDlet
