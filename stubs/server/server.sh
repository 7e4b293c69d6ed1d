#!/usr/bin/env bash
# Starts or stops the local stand-in server (stubs/server/Server.java) that answers every host the app calls.
#   stubs/server/server.sh start  - copies its libraries with Maven (dependency:copy@stub-server, into target/stub-server),
#       makes a throw-away CA and a server certificate whose SAN lists every name in stubs/server/hosts, writes
#       target/stub-certs/truststore.p12 (password changeit; the pom's surefire argLine trusts it), starts the server
#       on 127.0.0.1:443 in the background (log: target/stub-server/server.log) and waits until it answers.
#   stubs/server/server.sh stop   - stops it by the pid in target/stub-server/server.pid.
set -euo pipefail
cd "$(dirname "$0")/../.."
lib=target/stub-server certs=target/stub-certs pw=changeit
stop() {
  if [ -f $lib/server.pid ]; then kill "$(cat $lib/server.pid)" 2>/dev/null || true; rm -f $lib/server.pid; fi
}
case "${1:-}" in
  stop) stop; exit 0 ;;
  start) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
[ -f $lib/nanohttpd-websocket-2.3.1.jar ] || mvn -B -q dependency:copy@stub-server
rm -rf $certs && mkdir -p $certs
kt() { keytool -noprompt -storepass $pw -keypass $pw "$@" 2>/dev/null; }
san=$(awk '!/^#/ { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/server/hosts)
kt -genkeypair -alias ca -keyalg RSA -keysize 2048 -validity 30 -dname "CN=Local stub CA" -ext bc:c -keystore $certs/ca.p12
kt -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 30 -dname "CN=Local stub server" -keystore $certs/server.p12
kt -exportcert -rfc -alias ca -keystore $certs/ca.p12 -file $certs/ca.pem
kt -certreq -alias server -keystore $certs/server.p12 -file $certs/server.csr
kt -gencert -rfc -alias ca -keystore $certs/ca.p12 -infile $certs/server.csr -outfile $certs/server.pem -validity 30 \
  -ext "SAN=$san" -ext eku=serverAuth
kt -importcert -alias ca -file $certs/ca.pem -keystore $certs/server.p12
kt -importcert -alias server -file $certs/server.pem -keystore $certs/server.p12
kt -importcert -alias ca -file $certs/ca.pem -keystore $certs/truststore.p12
java -cp "$lib/*" stubs/server/Server.java $certs/server.p12 stubs/server/data > $lib/server.log 2>&1 &
echo $! > $lib/server.pid
for _ in $(seq 60); do
  grep -q '^listening' $lib/server.log && exit 0
  kill -0 "$(cat $lib/server.pid)" 2>/dev/null || break
  sleep 1
done
cat $lib/server.log >&2
stop
exit 1
