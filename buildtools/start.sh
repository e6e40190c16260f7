#!/usr/bin/env bash
# Starts the app: the stand-in store server on this machine, then the app under Robolectric
# (StartLauncher) pointed at it through the store.server setting. Prints the Store tab's first
# page and writes target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
PORT=${PORT:-8642}
node stubs/store-server/server.js "$PORT" > target/store-server.log &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B -ntp -q test -Dtest=StartLauncher -Dstore.server="http://127.0.0.1:$PORT" | grep -E "(Tab|Sort|Filter|Screenshot): |^  "
