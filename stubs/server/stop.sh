#!/usr/bin/env bash
# Stops the stand-in for the app's backend (stubs/server) by the pid start.sh wrote.
set -uo pipefail
run="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)/run"
if [ ! -f "$run/server.pid" ]; then
    echo "stub server not running (no pid file)"
    exit 0
fi
pid="$(cat "$run/server.pid")"
if kill -0 "$pid" 2>/dev/null; then
    kill "$pid"
    for _ in $(seq 1 50); do
        kill -0 "$pid" 2>/dev/null || break
        sleep 0.1
    done
    kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
    echo "stub server stopped (pid $pid)"
else
    echo "stub server was not running (stale pid $pid)"
fi
rm -f "$run/server.pid"
