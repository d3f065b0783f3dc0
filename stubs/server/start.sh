#!/usr/bin/env bash
# Starts the stand-in for the app's backend (stubs/server; not part of the app) in the background.
# Idempotent: does nothing if it already runs. Writes run/{hosts,server.p12,truststore.p12,server.pid,server.log}.
# Listens on 127.0.0.1:8080 (all app hosts), :80 and :443 (connectivity probe).
set -euo pipefail
here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
run="$here/run"
mkdir -p "$run"

answers() {
    curl -s -o /dev/null --max-time 2 http://127.0.0.1:8080/ 2>/dev/null
}

if [ -f "$run/server.pid" ] && kill -0 "$(cat "$run/server.pid")" 2>/dev/null; then
    for _ in $(seq 1 25); do
        if answers; then
            echo "stub server already running (pid $(cat "$run/server.pid"))"
            exit 0
        fi
        sleep 0.2
    done
    # our own earlier server is alive but does not answer: replace it
    kill "$(cat "$run/server.pid")" 2>/dev/null || true
    sleep 1
fi

# Host names the app calls, plus this machine's own name (InetAddress.getLocalHost() needs it).
{ cat "$here/hosts"; echo "127.0.0.1 $(hostname)"; } > "$run/hosts"

# Key for https (the probe asks https://www.google.com and https://google.com/) and a trust store for it.
if [ ! -f "$run/server.p12" ] || [ ! -f "$run/truststore.p12" ]; then
    rm -f "$run/server.p12" "$run/truststore.p12" "$run/server.cer"
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.google.com" \
        -ext "SAN=dns:www.google.com,dns:google.com,dns:localhost,ip:127.0.0.1" \
        -keystore "$run/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
    keytool -exportcert -rfc -alias server -keystore "$run/server.p12" -storetype PKCS12 -storepass changeit \
        -file "$run/server.cer" >/dev/null 2>&1
    keytool -importcert -noprompt -alias server -file "$run/server.cer" -keystore "$run/truststore.p12" \
        -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi

rm -rf "$run/classes"
mkdir -p "$run/classes"
javac -nowarn -d "$run/classes" $(find "$here/src" -name '*.java')

nohup java -Djava.awt.headless=true -cp "$run/classes" stubserver.Main \
    "$here/data.json" "$run/server.p12" changeit > "$run/server.log" 2>&1 &
echo $! > "$run/server.pid"

for _ in $(seq 1 100); do
    if answers; then
        echo "stub server started (pid $(cat "$run/server.pid")), log in $run/server.log"
        exit 0
    fi
    if ! kill -0 "$(cat "$run/server.pid")" 2>/dev/null; then
        break
    fi
    sleep 0.2
done
echo "stub server did not start; see $run/server.log" >&2
cat "$run/server.log" >&2 || true
exit 1
