#!/usr/bin/env bash
# Starts the program: the config stand-in (stubs/server), then the app under Robolectric through its
# launcher intent (src/test/java/com/sysanor/AppLauncher.java), building first if needed. Prints the
# screen reached and writes target/screen.png; on exit stops the stand-in and prints its log.
set -eu
cd "$(dirname "$0")"
log=$(mktemp)
java stubs/server/ConfigServer.java > "$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true; echo "-- config stand-in:"; cat "$log"; rm -f "$log"' EXIT
for i in $(seq 100); do grep -q listening "$log" && break; kill -0 $server 2>/dev/null || exit 1; sleep 0.2; done
mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
