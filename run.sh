#!/usr/bin/env bash
# Starts 海贼辅助 as its users run it: the stand-in game server (stubs/GameServer.java) on
# 127.0.0.1:5926, then the MIDlet in MicroEmulator's window, or without a window with --headless.
# Settings saved with 确定 live in a file record store under ~/.microemulator and come back at the
# next start.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -DskipTests compile
java stubs/GameServer.java 5926 --http-port 5927 > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
main=org.microemu.app.Main
flags=()
if [ "${1:-}" = "--headless" ]; then
  main=org.microemu.app.Headless
  flags=(-Djava.awt.headless=true)
fi
java "${flags[@]}" -cp "target/classes:$(cat target/classpath.txt)" $main \
  --appclassloader system --rms file --quit --propertiesjad robber.jad cn.jalvotia.robber.Robber
