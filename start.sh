#!/bin/sh
# Starts the app as another app does: ChannelsActivity with a playlist URL and intent extras, run
# under Robolectric (src/test/java/com/xbele/stplayer/Launcher.java). Prints the window's title,
# tabs and channels; where native graphics runs (x86-64 Linux, macOS) also target/ChannelsActivity.png.
#   ./start.sh URL [extra=value ...]   e.g. ./start.sh http://127.0.0.1:8000/list.m3u hide_all_channels_tab=true
set -e
cd "$(dirname "$0")"
[ $# -ge 1 ] || { echo "usage: $0 URL [extra=value ...]" >&2; exit 2; }
url=$1; shift
n=$#
while [ "$n" -gt 0 ]; do set -- "$@" "-Dextra.$1"; shift; n=$((n - 1)); done
case "$(uname -s) $(uname -m)" in "Linux x86_64"|Darwin*) graphics=NATIVE ;; *) graphics=LEGACY ;; esac
mvn -q test-compile org.apache.maven.plugins:maven-dependency-plugin:3.8.1:build-classpath \
    -DincludeTypes=jar -Dmdep.outputFile=target/test.classpath
java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode=$graphics \
    -Dlaunch.url="$url" "$@" -cp "target/test-classes:target/classes:$(cat target/test.classpath)" \
    org.junit.runner.JUnitCore com.xbele.stplayer.Launcher
