#!/usr/bin/env bash
# Stand-in cloud backend: starts stubs/server/server.py in the background unless something
# already answers on the port (env STUB_SERVER_PORT, default 18080), then waits up to ~10 s.
# Usage: bash stubs/server/start.sh && <command>
set -u
dir="$(cd "$(dirname "$0")" && pwd)"
port="${STUB_SERVER_PORT:-18080}"
pidfile="/tmp/stub-server-$port.pid"
log="/tmp/stub-server-$port.log"

answers() {
	python3 -c 'import sys, urllib.request; urllib.request.urlopen(sys.argv[1], timeout=2)' \
		"http://127.0.0.1:$port/7/sent" 2>/dev/null
}

if answers; then
	exit 0
fi
nohup python3 "$dir/server.py" "$port" </dev/null >"$log" 2>&1 &
pid=$!
echo "$pid" >"$pidfile"
for _ in $(seq 1 50); do
	if answers; then
		echo "stub server started on port $port (pid $pid, log $log)"
		exit 0
	fi
	if ! kill -0 "$pid" 2>/dev/null; then
		break
	fi
	sleep 0.2
done
echo "stub server did not answer on port $port; see $log" >&2
cat "$log" >&2
exit 1
