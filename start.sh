#!/bin/sh
# Builds the app and runs it on the device stand-in (stubs/device) in a 1280x720 window on $DISPLAY (under
# xvfb-run when there is none), with the stand-in game server. Settings, as -D arguments:
#   -Dmj.seconds=N     stop after N seconds (default: when the window is closed)
#   -Dmj.frame=f.png   save the last frame as a PNG
#   -Dmj.server=URL    use that game server instead of starting the stand-in (-Dmj.server.port=P: its port)
cd "$(dirname "$0")" || exit 1
if [ -n "$DISPLAY" ]; then exec mvn -q test -Dtest=device.Start "$@"; fi
exec xvfb-run -a -s "-screen 0 1280x720x24" mvn -q test -Dtest=device.Start "$@"
