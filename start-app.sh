#!/usr/bin/env bash
# Starts the replacement server, launches the app's launcher activity under Robolectric and prints its first screen.
set -euo pipefail
cd "$(dirname "$0")"
bash stubs/server/start.sh
trap 'bash stubs/server/stop.sh' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false | sed -n '/Screen:/,/^$/p'
